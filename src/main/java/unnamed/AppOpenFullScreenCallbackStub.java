/*
 * Binder stub for the app-open full-screen content callback: it turns incoming transaction codes
 * into calls on the abstract callback methods, which subclasses implement.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppOpenFullScreenCallbackStub extends BinderStub implements AppOpenFullScreenContentCallback {
    public AppOpenFullScreenCallbackStub() {
        super("com.google.android.gms.ads.internal.appopen.client.IAppOpenFullScreenContentCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 to 5 map to clicked, dismissed, failed-to-show, impression and shown; only code
        // 3 reads a payload, an AdErrorParcel taken from data. Any other code returns false, which
        // tells the binder the transaction was not handled, and nothing is written to the reply.
        switch (code) {
            case 1:
                onClicked();
                break;
            case 2:
                onDismissed();
                break;
            case 3:
                onFailedToShow(ParcelHelper.createParcelable(data, AdErrorParcel.CREATOR));
                break;
            case 4:
                onImpression();
                break;
            case 5:
                onShown();
                break;
            default:
                return false;
        }
        // Reached only for the five known codes, so the caller gets a reply with no exception
        // recorded in it.
        reply.writeNoException();
        return true;
    }
}
