/*
 * Builds lamp frames as 0x7e, the body bytes, then 0xef, and passes them to DeviceManager.write.
 * That write drops any frame whose address is not the connected device.
 */
package wl.smartled.util;

import android.content.Context;

import lombok.Getter;

import wl.smartled.manager.DeviceManager;

public final class LedCommander {
    @Getter
    private static final LedCommander instance = new LedCommander();

    public void sendTiming(Context context, String address, int hour, int minute, int week, int brightness, int type, boolean set) {
        // In the frame, type comes before brightness, unlike the argument order; set chooses
        // whether the write is acknowledged.
        send(address, set, 0x08, 0x82, hour, minute, week, type, brightness);
    }

    public void sendStatusRequest(Context context, String address) {
        send(address, true, 0x04, 0x85, 0xff, 0xff, 0xff, 0xff, 0xff);
    }

    public void sendQuery(Context context, String address) {
        send(address, true, 0x04, 0x83, 0xff, 0xff, 0xff, 0xff, 0xff);
    }

    public void sendBrightness(Context context, String address, int value) {
        send(address, false, 0x04, 0x01, value, 0xff, 0xff, 0xff, 0x00);
    }

    void send(String address, boolean acknowledged, int... body) {
        // Seven body values make a nine-byte frame. The byte cast keeps the low 8 bits, so 0xff is
        // stored as -1.
        byte[] frame = new byte[body.length + 2];
        frame[0] = 0x7e;
        for (int i = 0; i < body.length; i++) {
            frame[i + 1] = (byte) body[i];
        }
        frame[body.length + 1] = (byte) 0xef;
        DeviceManager.getInstance().write(address, frame, acknowledged);
    }
}
