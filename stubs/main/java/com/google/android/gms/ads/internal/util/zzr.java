// Stand-in for the ad SDK's utilities (zzr): the main-thread handler and the calls the internals make.
package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class zzr {
    public static final Handler zza = new Handler(Looper.getMainLooper());

    /** Not rebuilt: the ad service is not part of this app. */
    public static boolean zzI(Context context) {
        throw new UnsupportedOperationException("ad service stand-in");
    }

    /** Not rebuilt: the ad service is not part of this app. */
    public String zze(Context context, String value) {
        throw new UnsupportedOperationException("ad service stand-in");
    }
}
