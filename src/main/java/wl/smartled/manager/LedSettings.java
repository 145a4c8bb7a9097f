/*
 * Single shared store for the start and end timer values that the timing screen reads and writes.
 */
package wl.smartled.manager;

import lombok.Getter;
import lombok.Setter;

/** Brightness is kept as the raw byte; its getters return the low 7 bits. */
@Getter
@Setter
public final class LedSettings {
    @Getter
    private static final LedSettings instance = new LedSettings();

    int startHour, startMinute, startWeek, startBrightness;
    int endHour, endMinute, endWeek, endBrightness;
    boolean startEnabled, endEnabled;

    /**
     * A raw 0xb2 (178) gives 50.
     */
    public int getStartBrightness() { return startBrightness & 0x7f; }

    public int getEndBrightness() { return endBrightness & 0x7f; }
}
