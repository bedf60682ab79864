// Stand-in for the ad SDK's ad event interface (zzf): impression, click and ping callbacks.
package com.google.android.gms.ads.internal;

import android.view.View;

public interface zzf {
    void zza(View view);

    void zzb();

    void zzc();
}
