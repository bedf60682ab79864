/*
 * Base for cache workers that belong to an engine, holding it only through a weak reference so the
 * worker never keeps it alive. The constructor reads the engine's context and derives cacheKey
 * from it once. Subclasses decide which URLs are accepted and how to release resources, and they
 * may override the empty progress and list hooks. Every post method only queues a new event object
 * on yu1.b, so nothing is delivered inline.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.zzs;

import java.lang.ref.WeakReference;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract class AdCacheBase {
    public final Context context;
    public final String cacheKey;
    /**
     * Read through get(). A cleared reference means the engine is gone, and events are then
     * dropped.
     */
    public final WeakReference<ox1> owner;

    public AdCacheBase(ox1 engine) {
        this.context = engine.getContext();
        // Computed once from the context and the engine's zzt().c value, so later changes on the
        // engine are not reflected.
        this.cacheKey = zzs.zzc().zze(this.context, engine.zzt().c);
        this.owner = new WeakReference(engine);
    }

    public static void dispatchPrecacheEvent(AdCacheBase jobQueueElem, String eventName, Map info) {
        kg1 engine = jobQueueElem.owner.get();
        if (engine != null) {
            engine.D("onPrecacheEvent", info);
        }
    }

    /**
     * The default ignores pendingDownloads and answers from isAllowed alone.
     */
    public boolean shouldHandle(String url, String[] pendingDownloads) {
        return this.isAllowed(url);
    }

    public abstract boolean isAllowed(String url);

    public abstract void release();

    public void onIndexChanged(int index) {
    }

    public void onItemAdded(int index) {
    }

    public void onItemRemoved(int index) {
    }

    public void onProgress(int progress) {
    }

    public void onInitialize() {
    }

    public final void postLoadEvent(String job, String error, long bytesPerSecond, long delay, boolean kilobitsPerSecond, long latency, long packetLoss, long clockDriftMs, int expectedSeekOffset, int fromType) {
        yu1.b.post(new jz1(this, job, error, bytesPerSecond, delay, latency, packetLoss, clockDriftMs, kilobitsPerSecond, expectedSeekOffset, fromType));
    }

    public final void postMetricsEvent(String queue, String cacheKey, int interval, int expectedSeekOffset, long timeout, long latency, boolean clockDriftMs, int expectedPingInterval, int errorId) {
        yu1.b.post(new kz1(this, queue, cacheKey, interval, expectedSeekOffset, timeout, latency, clockDriftMs, expectedPingInterval, errorId));
    }

    public final void postIntEvent(String cacheKey, String queue, int offset) {
        yu1.b.post(new lz1(this, cacheKey, queue, offset));
    }

    public final void postTimingEvent(String cacheKey, String queue, long timeout) {
        yu1.b.post(new mz1(this, cacheKey, queue, timeout));
    }

    public final void postStringEvent(String cacheKey, String queue, String expectedPing, String actualPing) {
        yu1.b.post(new nz1(this, cacheKey, queue, expectedPing, actualPing));
    }
}
