/*
 * Destroys the given AdWebView when run, so the destruction can be handed to any executor or
 * handler.
 */
package unnamed;

public final class DestroyTask implements Runnable {
  public final AdWebView webView;

  public DestroyTask(AdWebView webView) {
    this.webView = webView;
  }

  public static Runnable create(AdWebView webView) {
    return new DestroyTask(webView);
  }

  @Override
  public final void run() {
    webView.destroy();
  }
}
