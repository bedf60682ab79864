/*
 * Hands the outcome of a network request to the thread of a given Handler. Each post method tags
 * the request and posts a task built from the request and a result, which then runs on that
 * handler's thread.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.internal.ads.zzhz;

import java.util.concurrent.Executor;

public final class ExecutorDelivery {
    /**
     * Built once in the constructor; its handler is the one that both post methods post through.
     */
    public final Executor executor;

    public ExecutorDelivery(Handler handler) {
        // Must stay a DeliveryExecutor, because both post methods cast executor to reach its
        // handler.
        this.executor = new DeliveryExecutor(this, handler);
    }

    /**
     * The runnable is carried in the posted task together with the response.
     */
    public final void postResponse(NetworkRequest<?> request, tz4<?> response, Runnable runnable) {
        // Marked delivered before the post, so the flag is already set when the posted task runs.
        // postError does not set it.
        request.markDelivered();
        request.addMarker("post-response");
        ((DeliveryExecutor) this.executor).handler.post(new fz4(request, response, runnable));
    }

    public final void postError(NetworkRequest<?> request, zzhz error) {
        request.addMarker("post-error");
        // The error is wrapped as a response, so both paths post the same task type; errors carry
        // no follow-up runnable.
        tz4<?> response = tz4.b(error);
        ((DeliveryExecutor) this.executor).handler.post(new fz4(request, response, null));
    }
}
