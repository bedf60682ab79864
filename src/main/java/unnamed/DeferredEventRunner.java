/*
 * Wraps an AdRegistrationTask in a Runnable so it can be scheduled; when run, it passes the task
 * to method d of the object that zzs.zzy returns.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzs;

public final class DeferredEventRunner implements Runnable {
    public final AdRegistrationTask target;

    public DeferredEventRunner(AdRegistrationTask adRegistrationTask) {
        this.target = adRegistrationTask;
    }

    @Override
    public final void run() {
        zzs.zzy().d(this.target);
    }
}
