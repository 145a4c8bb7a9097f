/*
 * Stores the start time picked in a time dialog, shows it zero-padded (7 and 5 give "07:05") and
 * posts message 101, which TimingHandler handles by sending the start timer to the device.
 */
package wl.smartled.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Locale;

import wl.smartled.manager.LedSettings;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimingFragment fragment;

    StartTimeSetListener(TimingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        LedSettings.getInstance().setStartHour(hourOfDay);
        LedSettings.getInstance().setStartMinute(minute);

        fragment.startTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute));
        fragment.handler.sendEmptyMessage(101);
    }
}
