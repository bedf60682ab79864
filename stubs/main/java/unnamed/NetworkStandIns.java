// Stand-ins for the ad SDK's network request, response and executor types that ResponseDelivery, ExecutorDelivery and StreamPipeUtils name.
package unnamed;

import android.os.Handler;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.ads.zzhz;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

interface NetworkRequest<T> {
    void prepareDelivery();

    void deliverResult(T result);

    void deliverError(zzhz error);

    void addMarker(String marker);

    void finish(String reason);

    void markDelivered();
}

/** A parsed response or an error (NetworkResponse). */
final class NetworkResponse {
    Object result;
    zzhz error;
    boolean intermediate;

    boolean isSuccess() {
        return error == null;
    }
}

/** A parsed response or an error (tz4); b wraps an error. */
final class tz4<T> {
    final T result;
    final zzhz error;

    private tz4(T result, zzhz error) {
        this.result = result;
        this.error = error;
    }

    static <T> tz4<T> b(zzhz error) {
        return new tz4<>(null, error);
    }
}

/** Delivers a response to its request on the handler's thread (fz4). */
final class fz4 implements Runnable {
    final NetworkRequest<?> request;
    final tz4<?> response;
    final Runnable runnable;

    fz4(NetworkRequest<?> request, tz4<?> response, Runnable runnable) {
        this.request = request;
        this.response = response;
        this.runnable = runnable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Volley's delivery runnable does more around this step, and this stub does not. Volley
        // first finishes a cancelled request without delivering. After delivering, it marks an
        // intermediate response or finishes the request as done. This stub does none of these.
        if (response.error == null) {
            ((NetworkRequest<Object>) request).deliverResult(response.result);
        } else {
            request.deliverError(response.error);
        }
        if (runnable != null) {
            runnable.run();
        }
    }
}

/** Runs tasks on a handler. */
final class DeliveryExecutor implements Executor {
    final ExecutorDelivery owner;
    final Handler handler;

    DeliveryExecutor(ExecutorDelivery owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}

final class BackgroundExecutors {
    static final Executor executor = Executors.newCachedThreadPool();
}

/** Copies a stream into the write end of a pipe, then closes both. */
final class PipeWriteTask implements Runnable {
    final InputStream stream;
    final ParcelFileDescriptor writeEnd;

    PipeWriteTask(InputStream stream, ParcelFileDescriptor writeEnd) {
        this.stream = stream;
        this.writeEnd = writeEnd;
    }

    @Override
    public void run() {
        try (InputStream in = stream;
             OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(writeEnd)) {
            in.transferTo(out);
        } catch (IOException ignored) {
        }
    }
}
