/*
 * Streaming screen that binds to StreamingService and receives its volume reports. The service
 * calls onVolume on its recording thread, so the brightness and decibel values are only packed
 * into message 103 for StreamingHandler. Those values then reach the views and, through
 * ledController, the lamp.
 */
package wl.smartled.fragment;

import android.app.Fragment;
import android.content.*;
import android.os.Bundle;
import android.view.*;
import android.widget.TextView;

import wl.smartled.playlearn.R;
import wl.smartled.service.StreamingService;
import wl.smartled.util.LedController;
import wl.smartled.view.BrightnessView;

public final class StreamingFragment extends Fragment implements StreamingService.OnVolumeListener {
    StreamingService service;
    final StreamingHandler handler = new StreamingHandler(this);
    final StreamingServiceConnection connection = new StreamingServiceConnection(this);
    LedController ledController;
    TextView statusView;
    BrightnessView brightnessIndicator;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_streaming, container, false);
        statusView = view.findViewById(R.id.status);
        brightnessIndicator = view.findViewById(R.id.indicator);
        ledController = new LedController(getContext());
        // BIND_AUTO_CREATE creates the service if it is not running, and its onCreate starts the
        // recording thread.
        getContext().bindService(new Intent(getContext(), StreamingService.class), connection, Context.BIND_AUTO_CREATE);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener first stops new reports. Removing message 103 afterwards drops
        // reports already queued, so none reach views that are gone.
        if (service != null) {
            service.setListener(null);
        }
        getContext().unbindService(connection);
        handler.removeMessages(103);
    }

    @Override
    public final void onVolume(int brightness, int db) { handler.obtainMessage(103, brightness, db).sendToTarget(); }
}
