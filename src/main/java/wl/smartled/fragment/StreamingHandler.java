/*
 * Applies brightness readings posted to the streaming fragment as message 103. arg1 carries the
 * brightness and arg2 the dB value. Each reading sets the LED controller, the status text and the
 * indicator.
 */
package wl.smartled.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of any other value are ignored.
 */
final class StreamingHandler extends Handler {
    final StreamingFragment fragment;

    StreamingHandler(StreamingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 103) {
            // Skipped while a newer one is queued, so the latest is applied.
            if (hasMessages(103)) return;
            int value = message.arg1;
            int db = message.arg2;
            fragment.ledController.setBrightness(value);

            fragment.statusView.setText("Brightness=" + value + "\nDB=" + db);
            fragment.brightnessIndicator.setValue(value);
        }
    }
}
