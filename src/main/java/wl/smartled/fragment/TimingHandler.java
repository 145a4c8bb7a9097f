/*
 * Reads and writes the device's timers as a chain of delayed messages on the fragment's own
 * handler. The fragment's step field records which reply DeviceResponseTask should accept. Message
 * 100 polls the current device every second. A new or unread LED device runs 201, 203, 202, 204,
 * 205, 206, and any other device runs 207, 205, 206. Each chain ends in 200, which restarts the
 * poll. Messages 101 and 102 send the start and end timers picked in the time dialogs.
 */
package wl.smartled.fragment;

import android.os.Handler;
import android.os.Message;

import wl.smartled.beans.DeviceBean;
import wl.smartled.manager.DeviceManager;
import wl.smartled.manager.LedSettings;
import wl.smartled.util.LedCommander;

final class TimingHandler extends Handler {
    final TimingFragment fragment;

    TimingHandler(TimingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Brightness goes in the low seven bits and the enabled flag in bit 7; brightness 50 when
        // enabled gives 50 | 128 = 178. The second-last argument is the timer index, 0 for start
        // and 1 for end.
        if (msg.what == 101) {
            //开始定时
            LedCommander.getInstance().sendTiming(fragment.getContext(), fragment.address,
                    LedSettings.getInstance().getStartHour(),
                    LedSettings.getInstance().getStartMinute(),
                    0,
                    LedSettings.getInstance().getStartBrightness() & 0x7f | (LedSettings.getInstance().isStartEnabled() ? (1 << 7) : 0),
                    0, true
            );
        } else if (msg.what == 102) {
            //结束定时
            LedCommander.getInstance().sendTiming(fragment.getContext(), fragment.address,
                    LedSettings.getInstance().getEndHour(),
                    LedSettings.getInstance().getEndMinute(),
                    0,
                    LedSettings.getInstance().getEndBrightness() & 0x7f | (LedSettings.getInstance().isEndEnabled() ? (1 << 7) : 0),
                    1, true);
        } else if (msg.what == 203 || msg.what == 204) {
            // Asks for status and arms a 200 ms timeout as message 200. DeviceResponseTask removes
            // that timeout on a valid reply, so with no reply the chain stops at 200 instead of
            // going on.
            fragment.step = msg.what;
            LedCommander.getInstance().sendStatusRequest(fragment.getContext(), fragment.address);
            fragment.handler.sendEmptyMessageDelayed(200, 200);

        } else if (msg.what == 201) {
            //查询开始定时
            fragment.step = 201;
            LedCommander.getInstance().sendTiming(fragment.getContext(), fragment.address,
                    255,
                    255,
                    255,
                    0,
                    0, false);
            // The reply to this request is then expected at step 203, 200 ms later.
            fragment.handler.sendEmptyMessageDelayed(203, 200);

        } else if (msg.what == 202) {
            //查询结束计时
            fragment.step = 202;
            LedCommander.getInstance().sendTiming(fragment.getContext(), fragment.address,
                    255,
                    255,
                    255,
                    0,
                    1, false);
            fragment.handler.sendEmptyMessageDelayed(204, 200);

        } else if (msg.what == 205) {
            fragment.step = 205;
            LedCommander.getInstance().sendQuery(fragment.getContext(), fragment.address);
            fragment.handler.sendEmptyMessageDelayed(206, 200);

        } else if (msg.what == 206) {
            // Marks the timers as read, so message 100 stops querying the same address again.
            fragment.timersRead = true;
            fragment.step = 206;
            fragment.handler.sendEmptyMessageDelayed(200, 200);

        } else if (msg.what == 200) {
            fragment.step = 200;
            fragment.handler.sendEmptyMessageDelayed(100, 1000);

        } else if (msg.what == 100) {
            // address is non-null only when device is, so getDeviceType() below never sees a null
            // device.
            DeviceBean device = DeviceManager.getInstance().getDevice();
            String address = device != null ? device.getAddress() : null;

            // Returns early when no device is connected or the current one has already been read.
            // Polling goes on only while step is 200, because each chain ends in 200, which
            // restores that step and schedules the next 100.
            if (address == null || (fragment.timersRead && address.equals(fragment.address))) {
                if (fragment.step == 200) {

                    if (fragment.address != null && address == null) {
                        // device gone: query again once it is back
                        fragment.timersRead = false;
                    }
                    fragment.handler.sendEmptyMessageDelayed(100, 1000);
                }
                return;
            }

            // Any other case is a new device, or the same one not yet read, and it starts that
            // device's read chain.
            fragment.address = address;
            fragment.deviceType = device.getDeviceType();
            fragment.timersRead = false;


            if (fragment.deviceType == DeviceBean.TYPE_LED) {
                fragment.handler.sendEmptyMessage(201);
            } else {
                fragment.handler.sendEmptyMessage(207);
            }

            // Holds only until the queued 201 or 207 runs and sets its own step.
            fragment.step = 100;

        } else if (msg.what == 207) {
            // Both timers come in one status reply, parsed at step 207. Message 205 follows after
            // 200 ms whether or not that reply arrived.
            fragment.step = 207;
            LedCommander.getInstance().sendStatusRequest(fragment.getContext(), fragment.address);
            fragment.handler.sendEmptyMessageDelayed(205, 200);

        }
    }
}
