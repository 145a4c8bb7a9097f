/*
 * Sends a brightness value to the connected device through LedCommander; nothing is sent while no
 * device is ready.
 */
package wl.smartled.util;

import android.content.Context;

import lombok.AllArgsConstructor;

import wl.smartled.beans.DeviceBean;
import wl.smartled.manager.DeviceManager;

@AllArgsConstructor
public final class LedController {
    final Context context;

    public void setBrightness(int value) {
        DeviceBean device = DeviceManager.getInstance().getDevice();
        if (device != null) {
            LedCommander.getInstance().sendBrightness(context, device.getAddress(), value);
        }
    }
}
