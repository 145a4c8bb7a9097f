/*
 * Singleton GATT callback that owns the single lamp connection. scan connects to the first device
 * advertising service fff0. After service discovery it enables notifications on fff4 and records
 * the device; a non-null device is what allows writes to fff3. Notifications are passed with the
 * device address to one DataListener, on the Bluetooth callback thread.
 */
package wl.smartled.manager;

import android.bluetooth.*;
import android.bluetooth.le.*;
import android.content.Context;
import android.os.ParcelUuid;

import java.util.*;

import lombok.*;

import wl.smartled.beans.DeviceBean;

public final class DeviceManager extends BluetoothGattCallback {
    public interface DataListener {
        void onDataReceived(String address, byte[] data);
    }

    @Getter
    private static final DeviceManager instance = new DeviceManager();
    @Getter
    DeviceBean device;
    BluetoothGatt gatt;
    @Setter
    DataListener dataListener;

    /**
     * Puts a 16-bit id into the Bluetooth base UUID: "fff0" gives
     * 0000fff0-0000-1000-8000-00805f9b34fb.
     */
    public static UUID uuid(String id) { return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb"); }

    /**
     * Clears the listener only if it is still the given one, so a later registration by another
     * screen survives.
     */
    public void removeDataListener(DataListener listener) {
        if (dataListener == listener) {
            dataListener = null;
        }
    }

    public void scan(Context context) {
        var scanner = context.getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner();
        var filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid("fff0"))).build();
        scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), new ScanCallback() {
            @Override
            public final void onScanResult(int callbackType, ScanResult result) {
                // Stopping on the first match means one matching device gets connected.
                scanner.stopScan(this);
                // autoConnect: the link comes back with the lamp
                result.getDevice().connectGatt(context, true, DeviceManager.this);
            }
        });
    }

    public void write(String address, byte[] frame, boolean acknowledged) {
        // Frames for another address, or sent before service discovery finished, are dropped
        // silently.
        if (device != null && device.getAddress().equals(address)) {
            var characteristic = gatt.getService(uuid("fff0")).getCharacteristic(uuid("fff3"));
            characteristic.setWriteType(acknowledged ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            characteristic.setValue(frame);
            gatt.writeCharacteristic(characteristic);
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else {
            // Any state other than connected clears device, so writes stop. gatt is kept, and the
            // autoConnect link can report connected again later.
            device = null;
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        var notify = gatt.getService(uuid("fff0")).getCharacteristic(uuid("fff4"));
        gatt.setCharacteristicNotification(notify, true);
        var config = notify.getDescriptor(uuid("2902"));
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(config);
        // gatt and device are set last, so writes are accepted only after notifications have been
        // requested.
        this.gatt = gatt;
        // String.valueOf turns a missing name into "null", so an unnamed device gets TYPE_LAMP
        // instead of throwing.
        String name = String.valueOf(gatt.getDevice().getName());
        device = new DeviceBean(gatt.getDevice().getAddress(), name.startsWith("LED") ? DeviceBean.TYPE_LED : DeviceBean.TYPE_LAMP);
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Runs on the Bluetooth callback thread, which is why TimingFragment posts the data to its
        // handler.
        if (dataListener != null) {
            dataListener.onDataReceived(gatt.getDevice().getAddress(), characteristic.getValue());
        }
    }
}
