/*
 * Callback contract for an ad view's lifecycle and user interaction, its layout and window
 * visibility changes, and messages or events coming from JavaScript; the annotation makes every
 * parameter non-null by default.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface AdViewListener {

    void onAdLoaded();

    void onAdFailed();

    void onAdOpened();

    void onAdClosed();

    void onAdShown();

    void onAdImpression();

    void onAdClicked();

    void onAdLeftApplication();

    void onLayoutChanged(int left, int top);

    void onWindowVisibilityChanged(int visibility);

    void onJsMessage(String messageId, String message);

    void onJsEvent(String name, String data);
}
