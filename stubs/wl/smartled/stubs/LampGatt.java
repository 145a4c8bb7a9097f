/*
 * BluetoothGatt shadow that acts as a lamp. inRange delivers a scan result to DeviceManager and
 * offers service fff0. Each written frame then updates the static timers or brightness, or
 * triggers a reply.
 */
package wl.smartled.stubs;

import static org.robolectric.Shadows.shadowOf;
import static wl.smartled.manager.DeviceManager.uuid;

import android.bluetooth.*;
import android.bluetooth.le.ScanResult;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** Stand-in for the lamp: keeps its timers and brightness and answers each frame by its protocol. */
@Implements(BluetoothGatt.class)
public class LampGatt extends ShadowBluetoothGatt {
    static final String ADDRESS = "00:11:22:33:44:55";
    /** Start and end timer: hour, minute, week, brightness (bit 7: on). */
    public static byte[][] timers = new byte[2][4];
    public static byte brightness;
    static int asked;
    static boolean led;
    static BluetoothGatt gatt;

    /** A lamp of this name comes in range. */
    public static void inRange(String name) {
        var adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        if (gatt == null) {
            led = name.startsWith("LED");
            var device = adapter.getRemoteDevice(ADDRESS);
            shadowOf(device).setName(name);
            shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().forEach(callback -> callback.onScanResult(1, new ScanResult(device, null, 0, 0)));
            gatt = shadowOf(device).getBluetoothGatts().get(0);
            var service = new BluetoothGattService(uuid("fff0"), 0);
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff3"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
            var notify = new BluetoothGattCharacteristic(uuid("fff4"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), 0));
            service.addCharacteristic(notify);
            shadowOf(gatt).addDiscoverableService(service);
        }
        shadowOf(gatt).notifyConnection(ADDRESS);
    }

    public static void outOfRange() { shadowOf(gatt).notifyDisconnection(ADDRESS); }

    public static void reset() {
        if (gatt != null) {
            outOfRange();
            gatt = null;
        }
    }

    @Override
    public boolean writeIncomingCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] frame = characteristic.getValue(), start = timers[0], end = timers[1], timer = timers[asked], reply = null;
        // -126 is 0x82, -125 0x83, -123 0x85, -17 0xef
        if (frame[2] == -126 && led && (frame[3] & frame[4] & frame[5]) == -1) {
            asked = frame[6];
        } else if (frame[2] == -126) {
            timers[frame[6]] = new byte[]{frame[3], frame[4], led ? frame[5] : 0, frame[7]};
        } else if (frame[2] == -123) {
            reply = led ? new byte[]{0x7e, 8, -126, timer[0], timer[1], timer[2], (byte) asked, timer[3], -17}
                    : new byte[]{0x7e, 9, -123, start[0], start[1], start[3], end[0], end[1], end[3], -17};
        } else if (frame[2] == -125) {
            reply = new byte[]{0x7e, 7, -125, brightness, 0, 0, 0, -1, -17};
        } else if (frame[2] == 1) {
            brightness = frame[3];
        }
        if (reply != null) {
            var notify = characteristic.getService().getCharacteristic(uuid("fff4"));
            notify.setValue(reply);
            // The reply is delivered inside the write call itself, unlike a real BluetoothGatt,
            // where notifications arrive later on a separate callback thread.
            getGattCallback().onCharacteristicChanged(gatt, notify, reply);
        }
        return super.writeIncomingCharacteristic(characteristic);
    }
}
