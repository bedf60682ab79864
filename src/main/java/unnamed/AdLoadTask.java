/*
 * Runs one request through the handler and decides who gets its result. A caller that claims the
 * task first through tryClaim receives the result from the future. Otherwise the finished result
 * is handed to the store and the future yields null. The claimed and done flags are read and
 * written only under this object's lock, so claiming and completion cannot interleave.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import javax.annotation.concurrent.GuardedBy;

public final class AdLoadTask<R extends AdSource<AdT>, AdT extends RequestParams> {
    @GuardedBy("this")
    public boolean claimed = false;
    @GuardedBy("this")
    public boolean done = false;
    public final ListenableFuture<ez3<R, AdT>> future;
    public final TaskScheduler<R, AdT> request;

    public AdLoadTask(ly3 store, RequestHandler<R, AdT> requestHandler, TaskScheduler<R, AdT> scheduler) {
        this.request = scheduler;
        this.future = Futures.catchingAsync(Futures.transformAsync(requestHandler.startRequest(scheduler), result -> {
            synchronized (this) {
                done = true;
                requestHandler.finishRequest(result);
                // An unclaimed result is handed to the store instead of being returned.
                if (!this.claimed) {
                    store.c(scheduler.getRequestFactory(), result);
                    return Futures.immediateFuture(null);
                }
                return Futures.immediateFuture(new ez3<>(result, scheduler));
            }
        }, scheduler.getExecutor()), Exception.class, new mz3(this, requestHandler), scheduler.getExecutor());
    }

    public final synchronized void addListener(FutureCallback<Void> callback) {
        Futures.addCallback(Futures.transformAsync(this.future, nz3.a, this.request.getExecutor()), callback, this.request.getExecutor());
    }

    /**
     * Succeeds once, before completion, and only when both request factories are non-null and
     * equal. A second claim, a finished task or a factory mismatch all get null.
     */
    public final synchronized ListenableFuture<ez3<R, AdT>> tryClaim(TaskScheduler<R, AdT> other) {
        if (!(this.done || this.claimed)) {
            if (!(this.request.getRequestFactory() == null || other.getRequestFactory() == null || !this.request.getRequestFactory().equals(other.getRequestFactory()))) {
                this.claimed = true;
                return this.future;
            }
        }
        return null;
    }

    /**
     * Marks the task done so no later claim succeeds, then rethrows so the future stays failed.
     */
    public final ListenableFuture markDoneAndRethrow(RequestHandler requestHandler, Exception e) throws Exception {
        synchronized (this) {
            done = true;
            throw e;
        }
    }
}
