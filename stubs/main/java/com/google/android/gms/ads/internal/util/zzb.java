// Stand-in for the ad SDK's background task base (zzb): zza holds the work.
package com.google.android.gms.ads.internal.util;

public abstract class zzb {
    public abstract void zza();
}
