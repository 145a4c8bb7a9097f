/*
 * Parses one reply frame from the device and, when it matches the reply TimingHandler is waiting
 * for, copies the timer fields into the LedSettings singleton and the fragment's switches and
 * brightness bars. The fragment's step field picks the expected reply. For LED devices it is 203
 * for the start timer, 204 for the end timer and 206 after the general query. For other device
 * types it is 207, a single frame holding both timers. After a parsed LED timer reply it cancels
 * the pending timeout message 200 and schedules the next query, so the read chain moves on as soon
 * as a valid reply arrives.
 */
package wl.smartled.fragment;

import wl.smartled.beans.DeviceBean;
import wl.smartled.manager.LedSettings;

final class DeviceResponseTask implements Runnable {
    final TimingFragment fragment;
    final String address;
    final byte[] data;

    DeviceResponseTask(TimingFragment fragment, String address, byte[] data) {
        this.fragment = fragment;
        this.address = address;
        this.data = data;
    }

    @Override
    public final void run() {
        //循环发送的结果
        if (fragment.deviceType == DeviceBean.TYPE_LED) {
            if (fragment.step == 203) {
                // A null address, or a frame from any device other than the one being read, is
                // ignored.
                if (address == null || !address.equals(fragment.address)) {
                    return;
                }
                // An LED timer reply starts with 0x7e, 0x08 and needs at least nine bytes, because
                // indices up to 8 are read below.
                if (data == null || data.length < 9 || data[0] != 0x7e || data[1] != 0x08) {
                    return;
                }

                // Byte 2 must be 0x82 and byte 8 must be 0xEF (−17 as a signed Java byte). Byte 6
                // must be timer index 0, the index TimingHandler sends for the start timer; the
                // end branch requires 1.
                if ((data[2] & 0xff) != 0x82 || data[8] != -17 || data[6] != 0) {
                    return;
                }

                // Bytes 3 to 5 are hour, minute and week. Byte 7 holds the brightness in its low
                // seven bits and the enabled flag in bit 7, as TimingHandler encodes it. Because
                // the byte is signed, a set bit makes data[7] >> 7 equal −1, and & 1 turns that
                // into 1; for 0x85 the flag reads as on.
                LedSettings.getInstance().setStartHour(data[3]);
                LedSettings.getInstance().setStartMinute(data[4]);
                LedSettings.getInstance().setStartWeek(data[5]);
                LedSettings.getInstance().setStartBrightness(data[7]);
                LedSettings.getInstance().setStartEnabled((data[7] >> 7 & 1) == 1);

                if (LedSettings.getInstance().isStartEnabled()) {
                    fragment.startSwitch.turnOn();
                } else {
                    fragment.startSwitch.turnOff();
                }

                fragment.startBrightnessBar.setProgress(LedSettings.getInstance().getStartBrightness());
                fragment.updateViews();

                // Cancels the timeout armed by message 203 and goes on to query the end timer
                // through 202 after 200 ms.
                fragment.handler.removeMessages(200);
                fragment.handler.sendEmptyMessageDelayed(202, 200);


            } else if (fragment.step == 204) {
                if (address == null || !address.equals(fragment.address)) {
                    return;
                }
                if (data == null || data.length < 9 || data[0] != 0x7e || data[1] != 0x08) {
                    return;
                }
                if ((data[2] & 0xff) != 0x82 || data[8] != -17 || data[6] != 1) {
                    return;
                }
                LedSettings.getInstance().setEndHour(data[3]);
                LedSettings.getInstance().setEndMinute(data[4]);
                LedSettings.getInstance().setEndWeek(data[5]);
                LedSettings.getInstance().setEndBrightness(data[7]);
                LedSettings.getInstance().setEndEnabled((data[7] >> 7 & 1) == 1);

                if (LedSettings.getInstance().isEndEnabled()) {
                    fragment.endSwitch.turnOn();
                } else {
                    fragment.endSwitch.turnOff();
                }
                fragment.endBrightnessBar.setProgress(LedSettings.getInstance().getEndBrightness());
                fragment.updateViews();

                // The same hand-off as the start branch, except that the next step is 205, the
                // general query.
                fragment.handler.removeMessages(200);
                fragment.handler.sendEmptyMessageDelayed(205, 200);


            } else if (fragment.step == 206) {
                if (address == null || !address.equals(fragment.address)) {
                    return;
                }
                if (data == null || data.length < 9 || data[0] != 0x7e || data[1] != 0x07) {
                    return;
                }
                if ((data[2] & 0xff) != 0x83 || data[7] != -1 || data[8] != -17) {
                    return;
                }
            }
        } else {
            // Non-LED devices answer step 207 with one frame (byte 1 is 0x09, byte 2 is 0x85).
            // Bytes 3 to 5 hold the start timer and bytes 6 to 8 the end timer, each as hour,
            // minute, and brightness with the enabled flag in the top bit. Week is set to 0
            // because the frame carries none.
            if (fragment.step == 207) {
                if (address == null || !address.equals(fragment.address)) {
                    return;
                }
                if (data == null || data.length < 9 || data[0] != 0x7e || data[1] != 0x09) {
                    return;
                }
                if ((data[2] & 0xff) != 0x85) {
                    return;
                }
                LedSettings.getInstance().setStartHour(data[3]);
                LedSettings.getInstance().setStartMinute(data[4]);
                LedSettings.getInstance().setStartWeek(0);
                LedSettings.getInstance().setStartBrightness(data[5]);
                LedSettings.getInstance().setStartEnabled((data[5] >> 7 & 1) == 1);

                if (LedSettings.getInstance().isStartEnabled()) {
                    fragment.startSwitch.turnOn();
                } else {
                    fragment.startSwitch.turnOff();
                }

                fragment.startBrightnessBar.setProgress(LedSettings.getInstance().getStartBrightness());
                fragment.updateViews();

                LedSettings.getInstance().setEndHour(data[6]);
                LedSettings.getInstance().setEndMinute(data[7]);
                LedSettings.getInstance().setEndWeek(0);
                LedSettings.getInstance().setEndBrightness(data[8]);
                LedSettings.getInstance().setEndEnabled((data[8] >> 7 & 1) == 1);

                if (LedSettings.getInstance().isEndEnabled()) {
                    fragment.endSwitch.turnOn();
                } else {
                    fragment.endSwitch.turnOff();
                }

                fragment.endBrightnessBar.setProgress(LedSettings.getInstance().getEndBrightness());
                fragment.updateViews();
            }
        }
    }
}
