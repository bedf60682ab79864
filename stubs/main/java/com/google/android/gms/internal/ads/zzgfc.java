// Stand-in for the ad SDK's protobuf decoding error (zzgfc); l() is the invalid UTF-8 error.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public class zzgfc extends IOException {
    public zzgfc(String message) {
        super(message);
    }

    public static zzgfc l() {
        return new zzgfc("Protocol message had invalid UTF-8.");
    }
}
