/*
 * One song row from the device's audio library: title, artist, length in milliseconds and file
 * path.
 */
package wl.smartled.beans;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public final class MusicInfo {
    final String title;
    final String artist;
    final long duration;
    final String path;
}
