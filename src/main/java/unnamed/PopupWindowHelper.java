/*
 * Shows a view inside a 1x1 PopupWindow placed at (-1, -1) on an Activity's decor view and
 * dismisses it later. showOffscreenPopup keeps the window and its context only when showing
 * succeeded, and dismissPopup uses and clears that pair. The show step runs only when
 * ApiLevelChecks.hasMinimumApi() is true and hasNewerApi() is false; otherwise both fields keep
 * their earlier values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

@TargetApi(19)
public final class PopupWindowHelper {
    public PopupWindow popupWindow;
    public Context popupWindowContext;

    public final void showOffscreenPopup(Context context, View view) {
        Window window;
        if (ApiLevelChecks.hasMinimumApi() && !ApiLevelChecks.hasNewerApi()) {
            if (context instanceof Activity) {
                window = ((Activity) context).getWindow();
            } else {
                window = null;
            }
            // A non-null window comes only from an Activity, so the cast here cannot fail; a
            // destroyed Activity gets no popup.
            if (window != null && window.getDecorView() != null && !((Activity) context).isDestroyed()) {
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                frameLayout.addView(view, -1, -1);
                // 1x1 and not focusable; with clipping off the window may sit outside the screen
                // bounds.
                this.popupWindow = new PopupWindow(frameLayout, 1, 1, false);
                this.popupWindow.setOutsideTouchable(true);
                this.popupWindow.setClippingEnabled(false);
                AdLog.logDebug("Displaying the 1x1 popup off the screen.");
                try {
                    PopupWindow shownWindow = this.popupWindow;
                    View decorView = window.getDecorView();
                    // Gravity 0 with offsets of -1 places the popup just past the decor view's
                    // top-left corner.
                    shownWindow.showAtLocation(decorView, 0, -1, -1);
                } catch (Exception unused) {
                    // Any failure to show drops the popup, so the check below clears the context
                    // as well.
                    this.popupWindow = null;
                }
            } else {
                this.popupWindow = null;
            }
            // Keeps popupWindow and popupWindowContext set or null together, which dismissPopup
            // relies on.
            if (this.popupWindow == null) {
                context = null;
            }
            this.popupWindowContext = context;
        }
    }

    public final void dismissPopup() {
        Context context = this.popupWindowContext;
        if (context != null && this.popupWindow != null) {
            // A destroyed Activity is not asked to dismiss, but both fields are still cleared.
            if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                PopupWindow shownWindow = this.popupWindow;
                if (shownWindow.isShowing()) {
                    shownWindow.dismiss();
                }
            }
            // Clearing both makes later calls do nothing until another popup is shown.
            this.popupWindowContext = null;
            this.popupWindow = null;
        }
    }
}
