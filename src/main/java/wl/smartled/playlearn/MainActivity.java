/*
 * Single activity that shows one of four screens in R.id.container, opening on the timing screen.
 * It requests Bluetooth scan and connect, recording and audio-media permissions, and the device
 * scan starts from the permission result.
 */
package wl.smartled.playlearn;

import static android.Manifest.permission.*;

import android.app.*;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import wl.smartled.fragment.*;
import wl.smartled.manager.DeviceManager;

public final class MainActivity extends Activity {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showTab(findViewById(R.id.timing));
        requestPermissions(new String[]{BLUETOOTH_SCAN, BLUETOOTH_CONNECT, RECORD_AUDIO, READ_MEDIA_AUDIO}, 1);
    }

    public void showTab(View tab) {
        int id = tab.getId();
        // Any id other than music, streaming or playlearn gives the timing screen, which onCreate
        // relies on.
        Fragment fragment = id == R.id.music ? new MusicFragment() : id == R.id.streaming ? new StreamingFragment()
                : id == R.id.playlearn ? new PlaylearnWebViewFragment() : new TimingFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, for BLUETOOTH_SCAN, decides whether scanning starts; the request
        // code is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DeviceManager.getInstance().scan(this);
        }
    }
}
