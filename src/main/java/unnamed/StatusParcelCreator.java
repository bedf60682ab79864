/*
 * Parcelable creator that rebuilds a StatusParcel from a parcel and makes typed arrays of it.
 * createFromParcel reads headers while the parcel position is below the bound returned by
 * SafeParcelReader.t, routes each header by the id that k returns for it into one of seven locals,
 * and passes them to the StatusParcel constructor in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new StatusParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.t(parcel);
        // Fields missing from the parcel keep these defaults: 0, or null for field5.
        int field1 = 0;
        int field2 = 0;
        int field3 = 0;
        int field4 = 0;
        String field5 = null;
        int field6 = 0;
        int field7 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.n(parcel);
            // Ids 1 to 4, 6 and 7 are read with p and id 5 with f; a repeated id overwrites the
            // earlier value.
            switch (SafeParcelReader.k(header)) {
                case 1:
                    field1 = SafeParcelReader.p(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.p(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.p(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.p(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.f(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.p(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.p(parcel, header);
                    break;
                default:
                    // Headers with unrecognized ids go to SafeParcelReader.s, not to any local.
                    SafeParcelReader.s(parcel, header);
                    break;
            }
        }
        // Called with the same bound once the loop ends, before the object is built.
        SafeParcelReader.j(parcel, end);
        return new StatusParcel(field1, field2, field3, field4, field5, field6, field7);
    }
}
