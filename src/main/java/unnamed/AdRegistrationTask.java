/*
 * Runs one registration step: zza calls shouldHandle on the cache with the single ID and the ID
 * array, then posts a DeferredEventRunner wrapping this task, even when that call throws.
 */
package unnamed;

import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.ads.internal.util.zzr;
import com.google.android.gms.ads.internal.zzs;

public final class AdRegistrationTask extends zzb {
    public final AdCacheBase dispatcher;
    public final String[] adUnitIds;
    public final String adUnitId;
    public final RegistrationListener listener;

    public AdRegistrationTask(RegistrationListener listener, AdCacheBase adCache, String identifier, String[] adUnits) {
        this.listener = listener;
        this.dispatcher = adCache;
        this.adUnitId = identifier;
        this.adUnitIds = adUnits;
        zzs.zzy().c(this);
    }

    @Override
    public final void zza() {
        try {
            this.dispatcher.shouldHandle(this.adUnitId, this.adUnitIds);
        } finally {
            // Because this is in finally, the post happens whether or not shouldHandle returns
            // normally.
            zzr.zza.post(new DeferredEventRunner(this));
        }
    }
}
