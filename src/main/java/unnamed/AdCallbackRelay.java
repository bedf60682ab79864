/*
 * Forwards ad callbacks from six listener interfaces to delegates that can be swapped at runtime.
 * Each callback checks its matching delegate field and does nothing when that field is null.
 * Events that arrive before setDelegates, or after a delegate is set to null, are therefore
 * dropped. Every callback and setDelegates synchronize on the same instance. As a result, a
 * callback runs against one complete set of delegates written through setDelegates, never a set
 * that is only partly replaced.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.ads.internal.overlay.zzo;
import com.google.android.gms.ads.internal.overlay.zzv;

public final class AdCallbackRelay implements AdClickListener, AppEventListener, zzo, StringEventListener, zzv, ResultListener {
    public AdClickListener adClickListener;
    public AppEventListener appEventListener;
    public zzo overlayListener;
    public StringEventListener stringEventListener;
    public zzv overlayCallback;
    public ResultListener resultListener;

    @Override
    public final synchronized void onStringEvent(String str, String str2) {
        if (this.stringEventListener != null) {
            this.stringEventListener.onStringEvent(str, str2);
        }
    }

    @Override
    public final synchronized void onAppEvent(String str, Bundle bundle) {
        if (this.appEventListener != null) {
            this.appEventListener.onAppEvent(str, bundle);
        }
    }

    @Override
    public final synchronized void onAdClicked() {
        if (this.adClickListener != null) {
            this.adClickListener.onAdClicked();
        }
    }

    @Override
    public final synchronized void onResult() {
        if (this.resultListener != null) {
            this.resultListener.onResult();
        }
    }

    /**
     * All six zzo callbacks, including zzbM with its integer argument, go to overlayListener; only
     * zzg uses overlayCallback.
     */
    @Override
    public final synchronized void zzbF() {
        if (this.overlayListener != null) {
            this.overlayListener.zzbF();
        }
    }

    @Override
    public final synchronized void zzbI() {
        if (this.overlayListener != null) {
            this.overlayListener.zzbI();
        }
    }

    @Override
    public final synchronized void zzbJ() {
        if (this.overlayListener != null) {
            this.overlayListener.zzbJ();
        }
    }

    @Override
    public final synchronized void zzbK() {
        if (this.overlayListener != null) {
            this.overlayListener.zzbK();
        }
    }

    @Override
    public final synchronized void zzbL() {
        if (this.overlayListener != null) {
            this.overlayListener.zzbL();
        }
    }

    @Override
    public final synchronized void zzbM(int i) {
        if (this.overlayListener != null) {
            this.overlayListener.zzbM(i);
        }
    }

    @Override
    public final synchronized void zzg() {
        if (this.overlayCallback != null) {
            this.overlayCallback.zzg();
        }
    }

    /**
     * Replaces all six delegates at once under the lock; passing null for one turns off forwarding
     * of its events.
     */
    public final synchronized void setDelegates(AdClickListener adClickListener, AppEventListener appEventListener, zzo overlayListener, StringEventListener stringEventListener, zzv overlayCallback, ResultListener resultListener) {
        this.adClickListener = adClickListener;
        this.appEventListener = appEventListener;
        this.overlayListener = overlayListener;
        this.stringEventListener = stringEventListener;
        this.overlayCallback = overlayCallback;
        this.resultListener = resultListener;
    }
}
