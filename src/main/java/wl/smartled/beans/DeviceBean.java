/*
 * Immutable pair of a connected device's Bluetooth address and its type, TYPE_LED or TYPE_LAMP.
 */
package wl.smartled.beans;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public final class DeviceBean {
    public static final int TYPE_LED = 0;
    public static final int TYPE_LAMP = 1;

    final String address;
    final int deviceType;
}
