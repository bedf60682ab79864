// Stand-in for the ad SDK's network error (zzhz).
package com.google.android.gms.internal.ads;

public class zzhz extends Exception {
    public zzhz(String message) {
        super(message);
    }
}
