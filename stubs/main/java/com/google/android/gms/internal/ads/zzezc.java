// Stand-in for the ad SDK's response parse error (zzezc).
package com.google.android.gms.internal.ads;

public class zzezc extends Exception {
    public zzezc(String message, Throwable cause) {
        super(message, cause);
    }
}
