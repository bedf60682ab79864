/*
 * Gives an Executor and a RequestFactory, typed by an AdSource and its RequestParams.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface TaskScheduler<U extends AdSource<A>, A extends RequestParams> {
    Executor getExecutor();

    RequestFactory getRequestFactory();
}
