/*
 * Formats milliseconds as minutes:seconds, for example 200000 gives 03:20.
 */
package wl.smartled.util;

import java.util.Locale;

public final class TimeFormat {
    public static String format(long ms) {
        return String.format(Locale.getDefault(), "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
