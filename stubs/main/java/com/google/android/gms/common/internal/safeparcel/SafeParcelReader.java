// Stand-in for Play services' SafeParcelReader: the field reads StatusParcelCreator makes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class SafeParcelReader {
    private SafeParcelReader() {
    }

    /** Reads a field header. */
    public static int n(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field id of a header. */
    public static int k(int header) {
        return header & 0xFFFF;
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int t(Parcel parcel) {
        // The header's field id is not checked, and neither is the end against the parcel's size.
        // Play services' SafeParcelReader checks both and throws its ParseException, so a
        // malformed parcel it would refuse gets through here.
        int size = size(parcel, n(parcel));
        return parcel.dataPosition() + size;
    }

    /** Reads an int field. */
    public static int p(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt();
    }

    /** Reads a String field. */
    public static String f(Parcel parcel, int header) {
        int size = size(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(position + size);
        return value;
    }

    /** Skips a field. */
    public static void s(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** Checks that the object ended where its header said. */
    public static void j(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }
}
