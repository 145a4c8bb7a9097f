/*
 * Links the streaming fragment to its bound service. On connect the binder is cast to
 * ServiceBinder, and the fragment is registered as the service's listener. On disconnect the field
 * is cleared, so fragment code must expect service to be null.
 */
package wl.smartled.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import wl.smartled.service.ServiceBinder;

final class StreamingServiceConnection implements ServiceConnection {
    final StreamingFragment fragment;

    StreamingServiceConnection(StreamingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        fragment.service = ((ServiceBinder) iBinder).getService();
        fragment.service.setListener(fragment);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        fragment.service = null;
    }
}
