/*
 * Result listener that, on success, treats the result as an AdWebView and dispatches the stored
 * event name and data to it; failures are ignored.
 */
package unnamed;

public final class WebViewEventCallback implements ResultListener {
    public final String eventName;
    public final JsonValue eventData;

    @Override
    public final void onSuccess(Object it) {
        // Throws ClassCastException if the result is not an AdWebView.
        AdWebView adWebView = (AdWebView) it;
        adWebView.dispatchEvent(eventName, eventData);
    }

    @Override
    public final void onFailure(Throwable t) {

    }

    public WebViewEventCallback(AdContext adContext, String eventName, JsonValue eventData) {
        this.eventName = eventName;
        this.eventData = eventData;
    }
}
