/*
 * Sits between a caller and a ResultListener. Failures go straight to the delegate. Each success
 * is validated, then delivered either on the calling thread or through BackgroundExecutor, chosen
 * from the stage stored beforehand and a runtime flag.
 */
package com.lorradex.mainthread;

import com.lorradex.config.RuntimeFlags;
import com.lorradex.executor.BackgroundExecutor;
import com.lorradex.request.ResultApi.ResultListener;
import com.lorradex.result.ResultInfo;
import com.lorradex.result.ResultPayload;
import com.lorradex.validation.ResultValidator;

/**
 * 中转监听器：包装真正的监听器，按阶段决定直接回调还是经 BackgroundExecutor 转发。
 */
@com.lorradex.annotation.ClassMarker(value = {0, 1, 143, 19})
public class ListenerForwarder implements ResultListener {

    // May be null; the posted task uses the listener that was set when onSuccess was called.
    public ResultListener delegate;
    // Only onSuccess reads this; onFailure passes on its own stage argument instead.
    public int stage;


    public ListenerForwarder(ResultListener delegate) {
        this.delegate = delegate;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    @Override
    public void onFailure(int stage, String msg, ResultInfo resultInfo) {
        if (delegate != null) {
            delegate.onFailure(stage, msg, resultInfo);
        }
    }

    @Override
    public void onSuccess(final ResultPayload payload, final ResultInfo resultInfo) {
        // Runs before the delegate null check, so validation happens even when no listener will
        // receive the result.
        ResultValidator.validate(payload);

        // 阶段 3、4 且标志位 bit0 打开时直接回调，其余情况经 BackgroundExecutor 转发
        final boolean isParse = (stage == 3 || stage == 4);
        // The flags are read only for stages 3 and 4. For example, stage 4 with flags 0b101 calls
        // back at once, while flags 0b100 goes to post.
        final boolean callBackDirectly = isParse && ((RuntimeFlags.getInstance().getFlags() & 1) == 1);

        if (callBackDirectly) {
            if (delegate != null) {
                delegate.onSuccess(payload, resultInfo);
            }
            return;
        }

        final ResultListener target = delegate;
        if (target == null) {
            return;
        }

        Runnable callbackTask = new Runnable() {
            @Override
            public void run() {
                target.onSuccess(payload, resultInfo);
            }
        };
        // Outside stages 3 and 4, submit is used whatever the flags are.
        if (isParse) {
            BackgroundExecutor.post(callbackTask);
        } else {
            BackgroundExecutor.submit(callbackTask);
        }

    }

    public static ResultListener getDelegate(ListenerForwarder fw) {
        return fw.delegate;
    }
}
