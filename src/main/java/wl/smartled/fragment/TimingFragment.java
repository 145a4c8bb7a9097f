/*
 * Timing screen for the lamp's start and end timers, whose values live in the LedSettings
 * singleton. Time pickers, enable switches and brightness bars store each change there. They then
 * send message 101 for the start timer or 102 for the end timer to TimingHandler; message 100 goes
 * out once the view is built. Lamp replies arrive from DeviceManager on the Bluetooth thread and
 * are posted to the same handler as DeviceResponseTask.
 */
package wl.smartled.fragment;

import android.app.*;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

import java.util.Locale;

import wl.smartled.manager.*;
import wl.smartled.playlearn.R;
import wl.smartled.view.SwitchView;

public final class TimingFragment extends Fragment implements DeviceManager.DataListener, SeekBar.OnSeekBarChangeListener {
    int deviceType;
    int step = 200;
    String address;
    boolean timersRead;
    final TimingHandler handler = new TimingHandler(this);
    SwitchView startSwitch, endSwitch;
    SeekBar startBrightnessBar, endBrightnessBar;
    TextView startTimeView, endTimeView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timing, container, false);
        LedSettings settings = LedSettings.getInstance();
        startTimeView = view.findViewById(R.id.start_time);
        // The picker opens in 24-hour mode at the stored time; LedSettings is read at each click,
        // not when the view is built.
        startTimeView.setOnClickListener(v -> new TimePickerDialog(getContext(), new StartTimeSetListener(this),
                settings.getStartHour(), settings.getStartMinute(), true).show());
        endTimeView = view.findViewById(R.id.end_time);
        endTimeView.setOnClickListener(v -> new TimePickerDialog(getContext(), new EndTimeSetListener(this),
                settings.getEndHour(), settings.getEndMinute(), true).show());
        startSwitch = view.findViewById(R.id.start_switch);
        // A click listener fires only on user taps, so setting the switch from code with turnOn or
        // turnOff sends nothing.
        startSwitch.setOnClickListener(v -> {
            settings.setStartEnabled(startSwitch.isChecked());
            handler.sendEmptyMessage(101);
        });
        endSwitch = view.findViewById(R.id.end_switch);
        endSwitch.setOnClickListener(v -> {
            settings.setEndEnabled(endSwitch.isChecked());
            handler.sendEmptyMessage(102);
        });
        startBrightnessBar = view.findViewById(R.id.start_brightness);
        startBrightnessBar.setOnSeekBarChangeListener(this);
        endBrightnessBar = view.findViewById(R.id.end_brightness);
        endBrightnessBar.setOnSeekBarChangeListener(this);
        updateViews();
        // DeviceManager keeps a single listener, so this replaces whichever screen registered
        // before.
        DeviceManager.getInstance().setDataListener(this);
        handler.sendEmptyMessage(100);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message and every posted DeviceResponseTask, so none
        // runs after the views are gone.
        handler.removeCallbacksAndMessages(null);
        DeviceManager.getInstance().removeDataListener(this);
    }

    @Override
    public final void onDataReceived(String address, byte[] data) {
        handler.post(new DeviceResponseTask(this, address, data));
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        if (bar == startBrightnessBar) {
            LedSettings.getInstance().setStartBrightness(bar.getProgress());
            handler.sendEmptyMessage(101);
        } else {
            LedSettings.getInstance().setEndBrightness(bar.getProgress());
            handler.sendEmptyMessage(102);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) { }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) { }

    void updateViews() {
        LedSettings settings = LedSettings.getInstance();
        // Two-digit fields: hour 6 and minute 30 give 06:30.
        startTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d", settings.getStartHour(), settings.getStartMinute()));
        endTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d", settings.getEndHour(), settings.getEndMinute()));
    }
}
