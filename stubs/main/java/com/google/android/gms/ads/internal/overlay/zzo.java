// Stand-in for the ad SDK's ad overlay listener (zzo).
package com.google.android.gms.ads.internal.overlay;

public interface zzo {
    void zzbF();

    void zzbI();

    void zzbJ();

    void zzbK();

    void zzbL();

    void zzbM(int reason);
}
