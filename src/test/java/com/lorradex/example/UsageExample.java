package com.lorradex.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorradex.mainthread.ListenerForwarder;
import com.lorradex.mainthread.MainThreadRecorderA;
import com.lorradex.model.ErrorItem;
import com.lorradex.perf.PerfSampler;
import com.lorradex.request.ResultApi;
import com.lorradex.result.ResultInfo;
import com.lorradex.result.ResultPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The caller's part, run under Robolectric: mvn -B test -Dtest=UsageExample
 */
@RunWith(RobolectricTestRunner.class)
public class UsageExample {

    @Test
    public void run() throws Exception {
        // A recorder hands each callback to the function on the main thread.
        MainThreadRecorderA recorder = new MainThreadRecorderA(params -> {
            System.out.println("recorder: " + params + " on " + Thread.currentThread().getName());
            return null;
        });
        Thread worker = new Thread(() -> recorder.onLoaded(Collections.singletonList(new ErrorItem())), "worker");
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle(); // the host runs the main looper

        // A forwarder relays a result to the caller's listener.
        CountDownLatch delivered = new CountDownLatch(1);
        ListenerForwarder forwarder = new ListenerForwarder(new ResultApi.ResultListener() {
            @Override
            public void onFailure(int stage, String msg, ResultInfo resultInfo) {
                System.out.println("forwarder: failure " + stage + " " + msg);
            }

            @Override
            public void onSuccess(ResultPayload payload, ResultInfo resultInfo) {
                System.out.println("forwarder: success on " + Thread.currentThread().getName());
                delivered.countDown();
            }
        });
        forwarder.onSuccess(new ResultPayload(), new ResultInfo());
        delivered.await(5, TimeUnit.SECONDS);

        // A sampler reports memory as JSON.
        PerfSampler sampler = new PerfSampler();
        System.out.println("sampler: " + sampler.sample(System.currentTimeMillis()).toJsonWithStage("example"));
    }
}
