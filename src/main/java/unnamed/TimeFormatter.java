/*
 * Turns millisecond durations into zero-padded clock strings. Both methods drop the sub-second
 * part by integer division first, so 1999 ms counts as one second.
 */
package unnamed;

import java.util.Locale;

/**
 * Formats a time in milliseconds for the time fields.
 */
public class TimeFormatter {

    /** "HH:MM:SS", e.g. 3723000 ms gives "01:02:03". */
    public static String toHms(long ms) {
        long seconds = ms / 1000;
        // Locale.US keeps ASCII digits whatever the device's locale.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** "MM:SS", the minutes counting past an hour, e.g. 83000 ms gives "01:23". */
    public static String toShortTime(long ms) {
        long seconds = ms / 1000;
        // Minutes are not wrapped at 60, so 3723000 ms gives "62:03".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
