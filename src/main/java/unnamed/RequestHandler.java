package unnamed;

public interface RequestHandler<U extends AdSource<A>, A extends RequestParams> {
    Future2<RequestResult<U, A>> startRequest( TaskScheduler<U, A> adSources );

    void finishRequest( RequestResult<U, A> adSourceResult );
}
