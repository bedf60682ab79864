// Stand-ins for the ad SDK's future utilities and request types that AdLoadTask, TaskPool and RequestHandler name.
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future that takes callbacks (Future2). */
interface Future2<V> extends Future<V> {
}

/** Turns a value into a future of another value. */
interface AsyncTransform<I, O> {
    Future2<O> apply(I input) throws Exception;
}

/** Future callback (ve4): a on success, b on failure. */
interface ve4<V> {
    void a(V result);

    void b(Throwable t);
}

/** Submits work to a pool and returns its future. */
interface TaskCreator {
    <T> Future2<T> submit(Callable<T> task);
}

/** Keeps ad results that nobody claimed (ly3). */
interface ly3 {
    void c(RequestFactory factory, RequestResult<?, ?> result);
}

interface RequestFactory {
}

interface SignalsRequest {
}

interface AdSourceDelegate {
}

interface AdEventListener<AdT> {
}

interface AdRenderer {
}

/** The result of one ad request. */
final class RequestResult<U, A> {
}

/** The parameters of one ad request. */
class RequestParams implements SignalsRequest {
    AdRequestSpec spec;
    String extra;

    RequestParams(Object unused) {
    }
}

/** A claimed ad result with the scheduler that made it (ez3). */
final class ez3<R extends AdSource<AdT>, AdT extends RequestParams> {
    final RequestResult<R, AdT> result;
    final TaskScheduler<R, AdT> scheduler;

    ez3(RequestResult<R, AdT> result, TaskScheduler<R, AdT> scheduler) {
        this.result = result;
        this.scheduler = scheduler;
    }
}

/** AdLoadTask's failure fallback (mz3). */
@SuppressWarnings({"rawtypes", "unchecked"})
final class mz3 implements AsyncTransform {
    final AdLoadTask task;
    final RequestHandler requestHandler;

    mz3(AdLoadTask task, RequestHandler requestHandler) {
        this.task = task;
        this.requestHandler = requestHandler;
    }

    @Override
    public Future2 apply(Object input) throws Exception {
        return task.markDoneAndRethrow(requestHandler, (Exception) input);
    }
}

/** Maps any result to a completed future of null (nz3). */
final class nz3 {
    static final AsyncTransform<Object, Void> a = result -> ze4.a(null);
}

/** Future helpers (ze4). Not rebuilt: the ad service is not part of this app. */
final class ze4 {
    static <V> Future2<V> a(V value) {
        throw new UnsupportedOperationException("ad service stand-in");
    }

    static <I, O> Future2<O> i(Future2<I> input, AsyncTransform<? super I, ? extends O> transform, Executor executor) {
        throw new UnsupportedOperationException("ad service stand-in");
    }

    static <V, X extends Throwable> Future2<V> g(Future2<? extends V> input, Class<X> type, AsyncTransform<? super X, ? extends V> fallback, Executor executor) {
        throw new UnsupportedOperationException("ad service stand-in");
    }

    static <V> void p(Future2<V> future, ve4<? super V> callback, Executor executor) {
        throw new UnsupportedOperationException("ad service stand-in");
    }
}
