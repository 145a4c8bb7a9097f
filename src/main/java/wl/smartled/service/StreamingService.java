/*
 * Bound service that records the microphone on its own thread at 8000 Hz, mono, 16-bit, from
 * creation until destruction. For every read it reports the level in decibels, and as a 0 to 100
 * brightness, to the listener on that thread.
 */
package wl.smartled.service;

import static android.media.AudioFormat.*;

import android.app.Service;
import android.content.Intent;
import android.media.*;
import android.os.IBinder;

import lombok.Setter;

public final class StreamingService extends Service implements Runnable {
    public interface OnVolumeListener {
        void onVolume(int brightness, int db);
    }

    @Setter
    volatile OnVolumeListener listener;
    volatile boolean running = true;

    @Override
    public final void onCreate() { new Thread(this).start(); }

    @Override
    public final IBinder onBind(Intent intent) { return new ServiceBinder(this); }

    @Override
    public final void onDestroy() { running = false; }

    @Override
    public final void run() {
        var record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, CHANNEL_IN_MONO, ENCODING_PCM_16BIT,
                AudioRecord.getMinBufferSize(8000, CHANNEL_IN_MONO, ENCODING_PCM_16BIT));
        // 800 samples at 8000 Hz make one report every 100 ms.
        short[] buffer = new short[800];
        record.startRecording();
        while (running) {
            int read = record.read(buffer, 0, buffer.length);
            // The listener is read once, so one cleared between the check and the call cannot be
            // dereferenced as null.
            OnVolumeListener current = listener;
            if (read > 0 && current != null) {
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += buffer[i] * buffer[i];
                }
                // A square wave of ±1000 has an RMS of 1000, so 20 * log10(1000) = 60. Silence
                // gives -Infinity, which casts to Integer.MIN_VALUE and is clamped to 0.
                int db = Math.max(0, (int) (20 * Math.log10(Math.sqrt(sum / read))));
                // 60 dB gives 6000 / 90 = 66; from 90 dB on, brightness stays at 100.
                current.onVolume(Math.min(100, db * 100 / 90), db);
            }
        }
        record.release();
    }
}
