/*
 * Gates ad callbacks behind a one-time impression: the first zza call reports and starts tracking
 * the given view, and only after it do zzb forward clicks and zzc send a ping and a render notice.
 * Calls to zzb or zzc before zza do nothing.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.internal.zzf;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdEventTracker implements zzf {

    /**
     * Set once by zza and never cleared, so clicks and renders count only after an impression.
     */
    public final AtomicBoolean impressed = new AtomicBoolean(false);
    public final AdClickListener clickListener;
    public final AdPingHandler pingHandler;
    public final AdRenderHandler renderHandler;
    public final AdViewTracker viewTracker;
    public final AdReporter reporter;

    public AdEventTracker(AdClickListener clickListener, AdPingHandler pingHandler, AdRenderHandler renderHandler, AdViewTracker viewTracker, AdReporter reporter) {
        this.clickListener = clickListener;
        this.pingHandler = pingHandler;
        this.renderHandler = renderHandler;
        this.viewTracker = viewTracker;
        this.reporter = reporter;
    }

    @Override
    public final synchronized void zza(View view) {
        // Only the first call is handled; later calls are ignored.
        if (!impressed.compareAndSet(false, true)) {
            return;
        }
        reporter.report();
        viewTracker.trackView(view);
    }

    @Override
    public final void zzb() {
        if (impressed.get()) {
            clickListener.onAdClicked();
        }
    }

    @Override
    public final void zzc() {
        if (impressed.get()) {
            pingHandler.sendPing();
            renderHandler.onRendered();
        }
    }

}
