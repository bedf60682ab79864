/*
 * Moves the ad web view's viewport controller to the left and top of each viewport event's
 * rectangle, passing false as the third argument.
 */
package unnamed;

public final class ViewportRectListener implements ViewportListener {
    public final AdWebView adWebView;

    public ViewportRectListener(AdWebView adWebView) {
        this.adWebView = adWebView;
    }

    @Override
    public final void onViewportEvent(ViewportEvent viewportEvent) {
        this.adWebView.getViewportController().updatePosition(viewportEvent.rect.left, viewportEvent.rect.top, false);
    }
}
