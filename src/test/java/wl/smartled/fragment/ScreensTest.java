/*
 * Robolectric tests that open each tab of MainActivity against the LampGatt lamp and the phone set
 * up by Start, then check view text and lamp state. Time moves only when idle advances the main
 * looper clock. shot saves the window as a PNG in target/screens.
 */
package wl.smartled.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.graphics.*;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wl.smartled.playlearn.*;
import wl.smartled.stubs.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * JUnit makes a new instance per test, so every test launches a fresh activity with the lamp
     * and streaming service reset.
     */
    final MainActivity activity = Start.launch();
    TimingFragment timing;

    <T> T show(int tab) {
        activity.findViewById(tab).performClick();
        idle(100);
        return (T) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Runs main-looper tasks due within ms of simulated time, including the 500 ms music ticks.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    void shot(String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        var bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new java.io.File("target/screens").mkdirs();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screens/" + name + ".png"));
    }

    String read(String lamp, int hour) {
        timing = show(R.id.timing);
        // The start timer is 06:30, on, at brightness 50: 0xb2 has bit 7 set, and 0xb2 & 0x7f =
        // 50. The end timer is 22:15, off, at 20.
        LampGatt.timers = new byte[][]{{(byte) hour, 30, 0, (byte) 0xb2}, {22, 15, 0, 20}};
        // The lamp connects only after the timing screen is shown, so its replies reach that
        // screen's listener.
        LampGatt.inRange(lamp);
        idle(3000);
        return timing.startTimeView.getText() + " " + timing.startSwitch.isChecked() + " " + timing.startBrightnessBar.getProgress() + " "
                + timing.endTimeView.getText() + " " + timing.endSwitch.isChecked() + " " + timing.endBrightnessBar.getProgress();
    }

    @Test
    public void timingReadsLedLampAndSendsTheTimeSet() throws Exception {
        assertEquals("06:30 true 50 22:15 false 20", read("LED lamp", 6));
        shot("timing");
        timing.startTimeView.performClick();
        var dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(7, 5);
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // -78 is 0xb2 as a signed byte: the new time is written while week and brightness stay as
        // read.
        assertEquals("07:05 [7, 5, 0, -78]", timing.startTimeView.getText() + " " + Arrays.toString(LampGatt.timers[0]));
    }

    @Test
    public void timingReadsOtherLampFromOneReply() {
        // A name not starting with LED selects the lamp that answers both timers in one 0x85
        // reply.
        assertEquals("07:30 true 50 22:15 false 20", read("Lamp", 7));
    }

    @Test
    public void musicPlaysAndPauses() throws Exception {
        MusicFragment music = show(R.id.music);
        music.playButton.performClick();
        // After 50.5 s, playback is 50000 ms into the 200000 ms Song A: 00:50 of 03:20, and 25
        // percent.
        idle(50500);
        assertEquals("Song A Artist A 03:20 00:50 25", music.titleView.getText() + " " + music.artistView.getText() + " "
                + music.durationView.getText() + " " + music.elapsedView.getText() + " " + music.seekBar.getProgress());
        shot("music");
        music.playButton.performClick();
        idle(500);
        assertEquals(R.drawable.ic_muisc_stop, shadowOf(music.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void streamingSendsToneToScreenAndLamp() throws Exception {
        LampGatt.inRange("LED lamp");
        StreamingFragment streaming = show(R.id.streaming);
        // The service thread records in real time, so each round sleeps 100 ms and then runs due
        // main-looper messages. The loop gives up after about 5 s.
        for (int i = 0; i < 50 && LampGatt.brightness != 66; i++) {
            LockSupport.parkNanos(100_000_000L);
            idle(100);
        }
        // The ±1000 tone is 60 dB, which maps to brightness 66 on the label, the indicator and the
        // lamp.
        assertEquals("Brightness=66\nDB=60 66 66", streaming.statusView.getText() + " " + streaming.brightnessIndicator.getProgress() + " "
                + LampGatt.brightness);
        shot("streaming");
        show(R.id.timing);
    }

    @Test
    public void playlearnShowsLoadProgress() throws Exception {
        PlaylearnWebViewFragment playlearn = show(R.id.playlearn);
        var web = shadowOf(playlearn.webView);
        assertEquals("http://localhost:8080/", web.getLastLoadedUrl());
        // Calls the chrome client directly to report that 40 percent has loaded.
        web.getWebChromeClient().onProgressChanged(playlearn.webView, 40);
        assertEquals(40, playlearn.progressBar.getProgress());
        shot("playlearn");
        web.getWebChromeClient().onProgressChanged(playlearn.webView, 100);
        assertEquals(View.GONE, playlearn.progressBar.getVisibility());
    }
}
