/*
 * Per-character helpers for a UTF-8 decoder. The is* tests classify a byte by its signed value.
 * Each decode* method checks the lead and trailing bytes, throws what zzgfc.l() returns on a bad
 * sequence, and otherwise writes the UTF-16 result into the caller's array at the given position.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgfc;

public final class Utf8Decoder {
    public static void decodeTwoByte(byte twoThirdsOfMagicByte, byte b, char[] resultArray, int outputPosition) throws zzgfc {
        if (twoThirdsOfMagicByte < -62 || isContinuation(b)) {
            throw zzgfc.l();
        }
        // Combines the low six bits of the second byte with the low five bits of the lead, shifted
        // up six.
        resultArray[outputPosition] = (char) ((b & 63) | ((twoThirdsOfMagicByte & 31) << 6));
    }

    public static void decodeThreeByte(byte twoThirdsOfMagicByte, byte b2, byte b3, char[] resultArray, int outputPosition) throws zzgfc {
        if (isContinuation(b2) || (twoThirdsOfMagicByte == -32 && b2 < -96) || ((twoThirdsOfMagicByte == -19 && b2 >= -96) || isContinuation(b3))) {
            throw zzgfc.l();
        }
        resultArray[outputPosition] = (char) ((((b2 & 63) << 6) | ((twoThirdsOfMagicByte & 15) << 12)) | (b3 & 63));
    }

    public static void decodeFourByte(byte twoThirdsOfMagicByte, byte b2, byte b3, byte b4, char[] resultArray, int outputPosition) throws zzgfc {
        // Besides the per-byte checks, the arithmetic test on the lead and second byte must come
        // out 0, or the sequence is rejected.
        if (isContinuation(b2) || (((twoThirdsOfMagicByte << 28) + (b2 + 112)) >> 30) != 0 || isContinuation(b3) || isContinuation(b4)) {
            throw zzgfc.l();
        }
        int codepoint = ((((twoThirdsOfMagicByte & 7) << 18) | ((b2 & 63) << 12)) | ((b3 & 63) << 6)) | (b4 & 63);
        // Writes two chars, a high surrogate from the upper bits and a low one from the low 10
        // bits, so the array needs room at outputPosition + 1.
        resultArray[outputPosition] = (char) ((codepoint >>> 10) + 55232);
        resultArray[outputPosition + 1] = (char) ((codepoint & 1023) + Character.MIN_LOW_SURROGATE);
    }

    public static boolean isOneByte(byte b) {
        return b >= 0;
    }

    public static boolean isTwoByteLead(byte b) {
        // Also true for bytes that isThreeByteLead accepts, so callers must test the lead kinds in
        // order from shortest to longest.
        return b < -32;
    }

    public static boolean isThreeByteLead(byte b) {
        return b < -16;
    }

    public static boolean isContinuation(byte b) {
        // True for any byte above -65, that is outside the signed range -128 to -65; the decode
        // methods reject a trailing byte when this returns true.
        return b > -65;
    }
}
