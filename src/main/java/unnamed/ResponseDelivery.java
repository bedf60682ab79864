/*
 * Delivers one network response to its request as a Runnable, so the caller can run it on
 * whichever thread it posts it to.
 */
package unnamed;

public final class ResponseDelivery implements Runnable {
    public final NetworkRequest request;
    public final NetworkResponse response;
    public final Runnable onDelivered;

    public ResponseDelivery(NetworkRequest request, NetworkResponse response, Runnable onDelivered) {
        this.request = request;
        this.response = response;
        this.onDelivered = onDelivered;
    }

    @Override
    public final void run() {
        // Delivery is prepared first, then the result or the error is passed on. Only after that
        // is the request marked intermediate or finished with "done". An intermediate response
        // only adds a marker and does not call finish. onDelivered, when given, runs last.
        request.prepareDelivery();
        if (response.isSuccess())
            request.deliverResult(response.result);
        else
            request.deliverError(response.error);
        if (response.intermediate)
            request.addMarker("intermediate-response");
        else
            request.finish("done");

        if (onDelivered != null)
            onDelivered.run();

    }
}
