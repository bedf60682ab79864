// Stand-ins for the ad SDK's request and result types that AdLoadTask and RequestHandler name.
package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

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
final class mz3 implements AsyncFunction {
    final AdLoadTask task;
    final RequestHandler requestHandler;

    mz3(AdLoadTask task, RequestHandler requestHandler) {
        this.task = task;
        this.requestHandler = requestHandler;
    }

    @Override
    public ListenableFuture apply(Object input) throws Exception {
        return task.markDoneAndRethrow(requestHandler, (Exception) input);
    }
}

/** Maps any result to a completed future of null (nz3). */
final class nz3 {
    static final AsyncFunction<Object, Void> a = result -> Futures.immediateFuture(null);
}
