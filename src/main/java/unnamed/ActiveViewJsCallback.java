/*
 * A result listener that ignores success and, on failure, passes the throwable and the tag given
 * at construction to logException on the object from zzs.zzg().
 */
package unnamed;

import com.google.android.gms.ads.internal.zzs;

public final class ActiveViewJsCallback implements ResultListener<Object> {
    public final String tag;

    public ActiveViewJsCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public final void onFailure(Throwable tr) {
        zzs.zzg().logException(tr, this.tag);
    }

    @Override
    public final void onSuccess(Object nullableResult) {
    }
}
