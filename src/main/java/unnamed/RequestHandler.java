/*
 * Two-step request contract: startRequest begins work from a TaskScheduler and returns a future of
 * the result, and finishRequest takes such a result.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface RequestHandler<U extends AdSource<A>, A extends RequestParams> {
    ListenableFuture<RequestResult<U, A>> startRequest( TaskScheduler<U, A> adSources );

    void finishRequest( RequestResult<U, A> adSourceResult );
}
