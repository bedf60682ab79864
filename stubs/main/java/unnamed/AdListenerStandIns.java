// Stand-ins for the ad SDK's listener, web view and logging types that the ad internals name.
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

/** Outcome callbacks; implementations take the ones they need. */
interface ResultListener<T> {
    default void onSuccess(T result) {
    }

    default void onFailure(Throwable t) {
    }

    default void onResult() {
    }
}

interface AdClickListener {
    void onAdClicked();
}

interface AppEventListener {
    void onAppEvent(String name, Bundle info);
}

interface StringEventListener {
    void onStringEvent(String name, String value);
}

interface AdPingHandler {
    void sendPing();
}

interface AdRenderHandler {
    void onRendered();
}

interface AdViewTracker {
    void trackView(View view);
}

interface AdReporter {
    void report();
}

interface RegistrationListener {
}

interface Holder {
}

interface HolderDelegate {
}

interface HolderArgument {
}

interface AdContext {
}

interface JsonValue {
}

/** The web view that shows an ad. */
interface AdWebView {
    void destroy();

    Context getContext();

    AdConfig getAdConfiguration();

    AdResponse getAdResponse();

    ViewportController getViewportController();

    void dispatchEvent(String name, JsonValue data);
}

final class AdResponse {
    String responseId;
}

interface ViewportController {
    void updatePosition(int left, int top, boolean animate);
}

interface ViewportListener {
    void onViewportEvent(ViewportEvent event);
}

final class ViewportEvent {
    final Rect rect;

    ViewportEvent(Rect rect) {
        this.rect = rect;
    }
}

interface ReportSender {
    void send(TimestampedSignal signal);
}

interface ReportSink {
    void report(String signal);
}

/** A signal with the time it was taken. */
final class TimestampedSignal {
    final long timestamp;
    final String responseId;
    final String signal;
    final int state;

    TimestampedSignal(long timestamp, String responseId, String signal, int state) {
        this.timestamp = timestamp;
        this.responseId = responseId;
        this.signal = signal;
        this.state = state;
    }
}

final class AdLog {
    private static final String TAG = "Ads";

    static void logDebug(String message) {
        Log.d(TAG, message);
    }

    static void logError(String message) {
        Log.e(TAG, message);
    }
}

/** The API levels PopupWindowHelper needs: at least 19, below 21. */
final class ApiLevelChecks {
    static boolean hasMinimumApi() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }

    static boolean hasNewerApi() {
        return android.os.Build.VERSION.SDK_INT >= 21;
    }
}
