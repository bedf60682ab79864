// Stand-ins for the ad SDK's binder and parcel types that AppOpenFullScreenCallbackStub and StatusParcelCreator name.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** A binder that answers for the given interface descriptor. */
abstract class BinderStub extends Binder implements IInterface {
    BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

interface AppOpenFullScreenContentCallback {
    void onClicked();

    void onDismissed();

    void onFailedToShow(AdErrorParcel error);

    void onImpression();

    void onShown();
}

final class ParcelHelper {
    /** Reads a presence flag, then the object if it is there. */
    static <T> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}

/** An ad error: code, message and the error that caused it. */
final class AdErrorParcel {
    static final Parcelable.Creator<AdErrorParcel> CREATOR = new Parcelable.Creator<AdErrorParcel>() {
        @Override
        public AdErrorParcel createFromParcel(Parcel parcel) {
            return new AdErrorParcel(parcel.readInt(), parcel.readString(), null);
        }

        @Override
        public AdErrorParcel[] newArray(int size) {
            return new AdErrorParcel[size];
        }
    };

    final int code;
    final String message;
    final AdErrorParcel cause;

    AdErrorParcel(int code, String message, AdErrorParcel cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }
}

/** The seven fields StatusParcelCreator reads. */
final class StatusParcel {
    final int[] ints;
    final String text;

    StatusParcel(int field1, int field2, int field3, int field4, String field5, int field6, int field7) {
        this.ints = new int[]{field1, field2, field3, field4, field6, field7};
        this.text = field5;
    }
}
