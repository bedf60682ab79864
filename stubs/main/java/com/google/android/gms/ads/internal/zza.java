// Stand-in for the ad SDK's ads service handle (zza), only passed around by the internals.
package com.google.android.gms.ads.internal;

public final class zza {
}
