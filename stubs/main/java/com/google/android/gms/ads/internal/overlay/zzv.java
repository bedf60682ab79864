// Stand-in for the ad SDK's overlay callback (zzv).
package com.google.android.gms.ads.internal.overlay;

public interface zzv {
    void zzg();
}
