/*
 * Tests that the MainThreadRecorder classes hand each callback to parserKeyParams on the main
 * looper thread. Under Robolectric the test thread is the main looper thread and posted work stays
 * queued until the looper is idled, so calls made here must arrive at once while calls from a
 * worker must arrive only after idle. The parser records the keyed parameters in key order with
 * the receiving thread appended, and assertArrived compares that record as a list.
 */
package com.lorradex.mainthread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;

import com.lorradex.model.BatchItem;
import com.lorradex.model.CallItem;
import com.lorradex.model.CommandItem;
import com.lorradex.model.DataItem;
import com.lorradex.model.ErrorItem;
import com.lorradex.model.EventItem;
import com.lorradex.model.ResultItem;
import com.lorradex.model.StatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class MainThreadRecorderTest {
    // Each call that reaches parserKeyParams, with the thread it arrived on at the end.
    private final BlockingQueue<Object[]> arrived = new LinkedBlockingQueue<>();
    /**
     * Copies keys 0 to size minus 1 by position, which assumes keys 0, 1, 2 with no gaps as
     * KeyParamsCallback.call lays them out; onCallResult(call, result) records onCallResult, call,
     * result, then the thread.
     */
    private final Function<SparseArray<Object>, Object> parser = params -> {
        Object[] call = new Object[params.size() + 1];
        for (int i = 0; i < params.size(); i++) {
            call[i] = params.get(i);
        }
        call[params.size()] = Thread.currentThread();
        arrived.add(call);
        return null;
    };

    /**
     * Joining the worker means its call has returned before the asserts run, so anything still
     * missing was posted rather than delivered on the worker.
     */
    private static void fromWorker(Runnable call) throws InterruptedException {
        Thread worker = new Thread(call);
        worker.start();
        worker.join();
    }

    /**
     * Polls without waiting; a missing record compares as null, so the assertion fails with a
     * message instead of throwing.
     */
    private void assertArrived(Thread thread, Object... expected) {
        Object[] call = arrived.poll();
        Object[] withThread = Arrays.copyOf(expected, expected.length + 1);
        withThread[expected.length] = thread;
        assertEquals(Arrays.asList(withThread), call == null ? null : Arrays.asList(call));
    }

    /**
     * The first emptiness check shows the worker call only posted its delivery, idle then runs it
     * on the main thread, and the last check shows it ran once.
     */
    private void assertPostedToMain(Runnable call, Object... expected) throws InterruptedException {
        fromWorker(call);
        assertTrue(arrived.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertArrived(Looper.getMainLooper().getThread(), expected);
        assertTrue(arrived.isEmpty());
    }

    @Test
    public void recorderADeliversErrorItemsOnMainThread() throws Exception {
        // The recorder tests pair each letter with the item type it is tested with: A errors, B
        // stats, C data, D events, E calls and results, F commands, G batches.
        MainThreadRecorderA recorder = new MainThreadRecorderA(parser);
        List<ErrorItem> items = Collections.singletonList(new ErrorItem());
        assertPostedToMain(() -> recorder.onLoaded(items), "onLoaded", items);
    }

    @Test
    public void recorderBDeliversStatItemsOnMainThread() throws Exception {
        MainThreadRecorderB recorder = new MainThreadRecorderB(parser);
        List<StatItem> items = Collections.singletonList(new StatItem());
        assertPostedToMain(() -> recorder.onLoaded(items), "onLoaded", items);
    }

    @Test
    public void recorderCDeliversDataItemsOnMainThread() throws Exception {
        MainThreadRecorderC recorder = new MainThreadRecorderC(parser);
        List<DataItem> items = Collections.singletonList(new DataItem());
        assertPostedToMain(() -> recorder.onLoaded(items), "onLoaded", items);
    }

    @Test
    public void recorderDDeliversEventsOnMainThread() throws Exception {
        MainThreadRecorderD recorder = new MainThreadRecorderD(parser);
        EventItem event = new EventItem();
        assertPostedToMain(() -> recorder.onEvent(event), "onEvent", event);
        // onComplete has no arguments, so its record is just the name and the thread.
        assertPostedToMain(recorder::onComplete, "onComplete");
    }

    @Test
    public void recorderEDeliversCallsAndResultsOnMainThread() throws Exception {
        MainThreadRecorderE recorder = new MainThreadRecorderE(parser);
        CallItem call = new CallItem();
        ResultItem result = new ResultItem();
        assertPostedToMain(() -> recorder.onCallResult(call, result), "onCallResult", call, result);
    }

    @Test
    public void recorderFDeliversCommandsOnMainThread() throws Exception {
        MainThreadRecorderF recorder = new MainThreadRecorderF(parser);
        CommandItem command = new CommandItem();
        assertPostedToMain(() -> recorder.onCommandLoaded(command), "onCommandLoaded", command);
    }

    @Test
    public void recorderGDeliversBatchItemsOnMainThread() throws Exception {
        MainThreadRecorderG recorder = new MainThreadRecorderG(parser);
        List<BatchItem> items = Collections.singletonList(new BatchItem());
        assertPostedToMain(() -> recorder.onLoaded(items), "onLoaded", items);
    }

    @Test
    public void callOnMainThreadArrivesAtOnce() {
        MainThreadRecorderA recorder = new MainThreadRecorderA(parser);
        List<ErrorItem> items = Collections.emptyList();
        // On the main thread nothing is posted: the record is there right after the call, even for
        // an empty list, and a null CallItem still fills key 1.
        recorder.onLoaded(items);
        assertArrived(Thread.currentThread(), "onLoaded", items);
        new MainThreadRecorderE(parser).onCallLoaded(null);
        assertArrived(Thread.currentThread(), "onCallLoaded", null);
    }

    @Test
    public void nullErrorMessageArrivesAsUnknownError() throws Exception {
        Thread main = Looper.getMainLooper().getThread();
        // Every recorder with onError, called with a null message, delivers the same fixed
        // replacement text instead of null, both directly on the main thread and, for A, after
        // posting from a worker.
        new MainThreadRecorderA(parser).onError(1, null);
        assertArrived(main, "onError", 1, "未知异常");
        assertPostedToMain(() -> new MainThreadRecorderA(parser).onError(1, null), "onError", 1, "未知异常");
        new MainThreadRecorderB(parser).onError(2, null);
        assertArrived(main, "onError", 2, "未知异常");
        new MainThreadRecorderC(parser).onError(3, null);
        assertArrived(main, "onError", 3, "未知异常");
        new MainThreadRecorderD(parser).onError(4, null);
        assertArrived(main, "onError", 4, "未知异常");
        new MainThreadRecorderF(parser).onError(5, null);
        assertArrived(main, "onError", 5, "未知异常");
        new MainThreadRecorderG(parser).onError(6, null);
        assertArrived(main, "onError", 6, "未知异常");
    }

    @Test
    public void recorderECallLoadedOffMainThreadArrivesOnBackgroundThread() throws Exception {
        MainThreadRecorderE recorder = new MainThreadRecorderE(parser);
        CallItem call = new CallItem();
        // Unlike the other calls here, onCallLoaded from a worker is expected on a background
        // thread rather than the main looper, so the test waits on the queue instead of idling the
        // looper; index 2 of the record is that thread.
        fromWorker(() -> recorder.onCallLoaded(call));
        Object[] arrival = arrived.poll(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onCallLoaded", call), Arrays.asList(arrival).subList(0, 2));
        assertNotSame(Looper.getMainLooper().getThread(), arrival[2]);
    }
}
