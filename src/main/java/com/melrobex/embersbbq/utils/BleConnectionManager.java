/*
 * Manages one app-wide Bluetooth LE link to the grill. It sets up the adapter, connects to a
 * chosen or saved device, finds the profile's service, turns on notifications and writes commands,
 * or routes commands over TcpClient when that client is marked connected. State lives in the
 * lazily created singleton (gatt, write and notify characteristics, mtu, connected flag) and in
 * static fields that other classes read, such as connectionId and device. The inner GattCallback
 * drives the sequence: a connection triggers delayed service discovery, discovery requests a
 * larger MTU and enables notifications, incoming packets with the expected header are parsed by
 * GrillMonitor and posted on EventBus, and a disconnection schedules a reconnect to the saved
 * address. Writes wait up to busyTimeoutMs for the stack's busy flag before sending.
 */
package com.melrobex.embersbbq.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import com.melrobex.embersbbq.app.AppConstants;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.ble.BleDevice;
import com.melrobex.embersbbq.greendao.GreenDaoManager;
import com.melrobex.embersbbq.model.DeviceHolder;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.model.ToggleState;
import com.melrobex.embersbbq.tcp.TcpClient;
import com.melrobex.embersbbq.ui2.BleListActivity;
import com.melrobex.embersbbq.ui2.MainActivity2;
import com.hjq.toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public final class BleConnectionManager {
    /**
     * The ATT default MTU. writeNextChunk sends mtu - 3 bytes per chunk, which is 20 bytes until
     * onMtuChanged reports a larger value.
     */
    public static final int DEFAULT_MTU = 23;

    /**
     * Drawn at random in onConnectionStateChange on each connection and set back to 0 on
     * disconnection, so 0 means no live link.
     */
    public static volatile Long connectionId = 0L;

    /**
     * Compared with the first four hex characters, two bytes, of each notification; only matching
     * packets are handed to GrillMonitor.
     */
    public static final String packetHeader = "0019";
    private static volatile BleConnectionManager instance;
    /**
     * The last device passed to connectToDevice; connectToSavedDevice does not update it.
     */
    public static BleDevice device;
    private static final String TAG = "g";
    /**
     * Bound to the main looper, so delayed reconnects, service discovery and event posts run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first connectDelayed call and reused by every later call.
     */
    private Runnable reconnectTask = null;

    /**
     * Upper bound in milliseconds for the busy wait in sendText and writeData.
     */
    private static long busyTimeoutMs = 2000L;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Set by the connection-state callbacks and by disconnect; connectToSavedDevice does nothing
     * while it is true.
     */
    private Boolean connected = false;
    /**
     * Only assigned by connectToDevice; onConnectionStateChange uses it to leave BleListActivity
     * and then clears it.
     */
    private Context context;

    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristicTx;
    public BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Negotiated MTU, updated by onMtuChanged and reset to DEFAULT_MTU when negotiation fails.
     */
    public int mtu = DEFAULT_MTU;
    /**
     * Filled by initAdapter, which appends another filter for the profile's service UUID on each
     * call.
     */
    List<ScanFilter> scanFilters = new ArrayList<>();

    /**
     * Double-checked locking over the volatile field, so concurrent first calls still create a
     * single manager.
     */
    public static BleConnectionManager getInstance() {
        if (instance == null) {
            synchronized (BleConnectionManager.class) {
                if (instance == null) {
                    instance = new BleConnectionManager();
                }
            }
        }
        return instance;
    }

    public static boolean isAdapterEnabled(BluetoothAdapter bluetoothAdapter) {

        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Reads the framework's private mDeviceBusy flag of the current gatt by reflection. If the
     * field is missing or inaccessible, the exception is printed and false is returned, so callers
     * stop waiting at once.
     */
    private boolean isDeviceBusy() {
        boolean deviceBusy = false;
        try {
            deviceBusy = (Boolean) readField(gatt, "mDeviceBusy");
            Log.e("potter123", "isDeviceBusy:" + deviceBusy);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return deviceBusy;
    }

    /**
     * 检查程序是否支持BLE
     */
    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 发送字节数组
     */
    public void writeBytes(byte[] b, boolean viaTcp) {
        // The TCP route skips BLE entirely, including the busy wait.
        if (viaTcp) {
            TcpClient.getInstance().sendBytes(b);
            return;
        }
        // The BLE route always uses the singleton's gatt and the active profile's service.
        getInstance().writeData(b, AppConfig.BLE_PROFILE.getServiceUuid(), getInstance().gatt);
    }

    public void connectDelayed(Context context, BluetoothGattCallback gattCallback) {
        // Cancelling before reposting keeps at most one reconnect pending, so repeated disconnect
        // events do not stack attempts.
        if (reconnectTask != null) {
            handler.removeCallbacks(reconnectTask);
        }

        if (reconnectTask == null) {
            reconnectTask = new Runnable() {
                @Override
                public void run() {
                    LogUtils.logDebug("====" + Thread.currentThread().getName());
                    connectToSavedDevice(context, gattCallback);
                }
            };
        }
        // 重新连接
        handler.postDelayed(reconnectTask, 2000);
    }

    public void disconnect() {
        try {
            // The profile is reset before the link is torn down, so a later connection starts
            // from the default profile.
            AppConfig.BLE_PROFILE.reset();
            if (gatt != null) {
                // The toggle is switched off only when a link was up, so closing an idle gatt
                // posts no event.
                if (getConnected()) {
                    ToggleState toggleState = new ToggleState();
                    toggleState.enabled = false;
                    EventBus.getDefault().post(toggleState);
                }
                gatt.disconnect();
                gatt.close();
                // A closed gatt reports no disconnection, so the state is cleared here.
                setConnected(false);
            }
        } catch (Exception e) {
            // Any exception while closing is printed and swallowed, so callers such as
            // connectToDevice carry on.
            e.printStackTrace();
        }

    }

    /**
     * 开启读写Notify
     */
    public void enableNotification(boolean enable,
                                   BluetoothGatt gatt,
                                   BluetoothGattCharacteristic characteristic,
                                   UUID characters_uuid) {
        if (gatt == null || characteristic == null) return;
        Log.d(TAG, "characters_uuid ---> " + characters_uuid);
        // The descriptor is looked up by the caller's UUID. If the characteristic lacks it, only
        // local notification delivery is changed.
        BluetoothGattDescriptor descriptor =
                characteristic.getDescriptor(characters_uuid);
        if (descriptor != null) {
            descriptor.setValue(enable
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        gatt.setCharacteristicNotification(characteristic, enable);
    }

    /**
     * 获得指定的Service对象
     */
    public BluetoothGattService getService(UUID uuid) {
        // Returns null both with no gatt and when the service was not discovered, with a different
        // toast for each; callers only test for null.
        BluetoothGattService service = null;
        if (gatt == null) {
            ToastUtils.show("No connection！");
            return service;
        }
        service = gatt.getService(uuid);
        if (service == null) {
            ToastUtils.show("No service found！");
        }
        return service;
    }

    public Boolean getConnected() {
        return this.connected;
    }

    public BluetoothAdapter initAdapter(Context context) {
        // Builds filters list
        ScanFilter.Builder builder = new ScanFilter.Builder();
        // Each call appends another filter, so repeated calls leave duplicates in scanFilters.
        builder.setServiceUuid(new ParcelUuid(AppConfig.BLE_PROFILE.getServiceUuid()));
        scanFilters.add(builder.build());
        //判断是否支持蓝牙设备
        if (!isBleSupported(context)) {
            ToastUtils.show("您的设备没有低功耗蓝牙驱动！");

        }
        //判断是否已经打开了蓝牙
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // With no adapter, isAdapterEnabled is false and enable() throws a NullPointerException,
        // which the catch turns into a toast; null is then returned.
        if (!isAdapterEnabled(bluetoothAdapter)) {
            try {
                bluetoothAdapter.enable();
            } catch (Exception e) {
                ToastUtils.show("设备不支持蓝牙4.0！");
            }
        }
        return bluetoothAdapter;
    }

    public void enableNotifications() {
        // Called from onServicesDiscovered after the new gatt has been stored on the singleton.
        setupCharacteristics(AppConfig.BLE_PROFILE.getServiceUuid(), gatt);
    }

    /**
     * 初始化蓝牙连接
     */
    public void setupCharacteristics(UUID serviceId, BluetoothGatt gatt) {
        if (gatt == null) {
            ToastUtils.show("No connection！");
            return;
        }
        BluetoothGattService gattService = getService(serviceId);
        if (gattService != null) {
            List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
            // The loop only logs characteristics whose UUID text contains those markers; it
            // selects nothing.
            for (BluetoothGattCharacteristic tmpCharacteristic : characteristics) {
                if (tmpCharacteristic.getUuid().toString().contains("FFE0")) {
                    LogUtils.logDebug("===========" + tmpCharacteristic.getUuid().toString());
                }
                if (tmpCharacteristic.getUuid().toString().contains("FFE1")) {
                    LogUtils.logDebug("===========" + tmpCharacteristic.getUuid().toString());
                }
            }

            // Looked up by the profile's notify UUID on the service found above.
            notifyCharacteristic =
                    gattService.getCharacteristic(AppConfig.BLE_PROFILE.getNotifyCharacteristicUuid());

            // This turns on local delivery only and writes no descriptor, unlike
            // enableNotification. The read that follows makes onCharacteristicRead log the current
            // value.
            gatt.setCharacteristicNotification(notifyCharacteristic, true);
            gatt.readCharacteristic(notifyCharacteristic);
        }
    }

    public Object readField(Object object, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        // getDeclaredField searches only the runtime class itself, not its superclasses, and
        // setAccessible lifts the private check.
        Class clazz = object.getClass();
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }

    public void connectToSavedDevice(Context context, BluetoothGattCallback gattCallback) {
        // Avoids reconnecting over a live link. The saved address is written by
        // onConnectionStateChange.
        if (connected) {
            return;
        }
        String macAddress = SpUtils.get(AppConfig.CURRENT_ADDRESS_KEY, null);
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }
        // Closes any previous gatt first, so only one client object stays open.
        disconnect();
        // The connectGatt call below uses autoConnect true, so the stack keeps trying in the
        // background, and it requests the LE transport and the 1M PHY explicitly.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        if (device == null) {
            return;
        }
        // 调用连接
        gatt = device.connectGatt(
                context,
                true,
                gattCallback,
                BluetoothDevice.TRANSPORT_LE,
                BluetoothDevice.PHY_LE_1M_MASK
        );

        LogUtils.logDebug("开始与" + device.getName() + "连接.... " + gatt);
        // The sample buffers are cleared so no readings from the previous link remain.
        GrillMonitor.tempSamples6.clear();
        GrillMonitor.tempSamples30.clear();
    }

    public void connectToDevice(Context context, BleDevice device, BluetoothGattCallback gattCallback) {
        // Kept so that onConnectionStateChange can replace BleListActivity with MainActivity2 once
        // the link is up.
        this.context = context;
        disconnect();
        BleConnectionManager.device = device;
        // 调用连接

        BluetoothDevice bluetoothDevice = device.getBluetoothDevice();

        // Bonding is requested, a fixed PIN is set, then bonding is requested again, all before
        // the GATT connection starts.
        bluetoothDevice.createBond();

        bluetoothDevice.setPin("1234".getBytes());
        bluetoothDevice.createBond();

        gatt = device.getBluetoothDevice().connectGatt(
                context,
                true,
                gattCallback,
                BluetoothDevice.TRANSPORT_LE,
                BluetoothDevice.PHY_LE_1M_MASK
        );

        LogUtils.logDebug("开始与" + device.getBluetoothDevice().getName() + "连接.... " + gatt);
        GrillMonitor.tempSamples6.clear();
        GrillMonitor.tempSamples30.clear();
    }

    /**
     * Buffer and position of the transfer started by queueData; both are reset once the last byte
     * is sent.
     */
    private byte[] pendingData;
    private int writeOffset;

    /**
     * Replaces any transfer still in progress and sends its first chunk at once.
     */
    public void queueData(byte[] bytes) {
        pendingData = bytes;
        writeOffset = 0;
        writeNextChunk();
    }

    /**
     * Sends one chunk of at most mtu - 3 bytes from pendingData and advances writeOffset. With mtu
     * 23 and 45 bytes queued, successive calls send 20, 20 and 5 bytes; after the third,
     * writeOffset equals the length and the buffer is cleared. Each further chunk needs another
     * call.
     */
    public void writeNextChunk() {
        // characteristicTx is only assigned by sendText or writeData, so nothing is sent until one
        // of them has run.
        if (characteristicTx == null) {
            Log.e("writeBleCharacteristicIfRemained", "characteristicTx = null");
            return;
        }
        // The class lock serialises concurrent writeNextChunk calls.
        synchronized (BleConnectionManager.class) {
            if (pendingData != null) {
                int mtuWriteSize = mtu - 3;
                int size = mtuWriteSize;
                // Shrinks the last chunk to the bytes left: with 45 bytes and offset 40, size
                // becomes 5.
                if (writeOffset + mtuWriteSize > pendingData.length)
                    size = pendingData.length - writeOffset;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(pendingData, writeOffset, size);
                byte[] writeData = out.toByteArray();
                characteristicTx.setValue(writeData);
                characteristicTx.setWriteType(
                        BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                gatt.writeCharacteristic(characteristicTx);
                writeOffset += writeData.length;
                if (writeOffset == pendingData.length) {
                    pendingData = null;
                    writeOffset = 0;
                }
            }
        }
    }

    /**
     * The callback that onConnectionStateChange passes again when it schedules a reconnect.
     */
    public BluetoothGattCallback gattCallback = new GattCallback();

    /**
     * Uses TCP when TcpClient reports a connection; otherwise s is sent over BLE as hex text
     * decoded by ByteUtils.hexToBytes.
     */
    public void sendMessage(String s) {
        if (TcpClient.connected) {
            TcpClient.getInstance().sendMessage(s);
        } else {
            sendText(s, AppConfig.BLE_PROFILE.getServiceUuid(), gatt);
        }
    }

    public void sendText(String s, UUID service, BluetoothGatt gatt) {
        if (gatt == null) {
            ToastUtils.show("No connection！");
            LogUtils.logDebug("发送：[" + s + "]失败");
            return;
        }
        // Polls the busy flag every 10 ms for up to busyTimeoutMs, then attempts the write anyway;
        // the calling thread is blocked for that time.
        long quickTimeout = System.currentTimeMillis();
        while (System.currentTimeMillis() - quickTimeout < busyTimeoutMs && isDeviceBusy()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        BluetoothGattService gattService = getService(service);
        if (gattService != null) {
            // The write characteristic is looked up again on every send and kept in
            // characteristicTx for writeNextChunk.
            characteristicTx =
                    gattService.getCharacteristic(
                            AppConfig.BLE_PROFILE.getWriteCharacteristicUuid());
            characteristicTx.setWriteType(
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            gatt.setCharacteristicNotification(
                    characteristicTx,
                    true);

            characteristicTx.setValue(ByteUtils.hexToBytes(s));

            // False means the stack refused to queue the write. The result of an accepted write
            // arrives later in onCharacteristicWrite.
            if (gatt.writeCharacteristic(characteristicTx)) {
                LogUtils.logDebug("发送：[" + s + "]" + "成功");
            } else {
                LogUtils.logDebug("发送：[" + s + "]" + "失败");
                ToastUtils.show("operation failed！");
            }
        } else {
            LogUtils.logDebug("发送：[" + s + "]" + "失败");
            ToastUtils.show("Please check the Bluetooth connection！");
        }
    }

    /**
     * The transport is chosen from TcpClient.connected at call time.
     */
    public void sendData(byte[] bytes) {

        writeBytes(bytes, TcpClient.connected);
    }

    /**
     * Same sequence as sendText, but it takes raw bytes instead of hex text.
     */
    public void writeData(byte[] data, UUID service, BluetoothGatt gatt) {

        LogUtils.logDebug("ByteUtils.bytes2HexStr(msg)::" + ByteUtils.toHexString(data));
        if (gatt == null) {
            ToastUtils.show("No connection！");
            LogUtils.logDebug("发送：[" + DebugFormatter.INSTANCE.format(data) + "]失败");

            return;
        }

        long quickTimeout = System.currentTimeMillis();
        // 忙检测
        while (System.currentTimeMillis() - quickTimeout < busyTimeoutMs) {
            if (!isDeviceBusy()) {
                break;
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        BluetoothGattService gattService = getService(service);
        if (gattService != null) {
            characteristicTx =
                gattService.getCharacteristic(AppConfig.BLE_PROFILE.getWriteCharacteristicUuid());
            characteristicTx.setWriteType(
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            gatt.setCharacteristicNotification(
                    characteristicTx,
                    true);

            characteristicTx.setValue(data);

            if (gatt.writeCharacteristic(characteristicTx)) {
                LogUtils.logDebug("发送：["+
                        DebugFormatter.INSTANCE.format(data) + "]" + "成功");
            } else {
                LogUtils.logDebug("发送：[" + DebugFormatter.INSTANCE.format(data) + "]" + "失败");
                ToastUtils.show("operation failed！");
            }
        } else {
            LogUtils.logDebug("发送：[" + DebugFormatter.INSTANCE.format(data) + "]" + "失败");
            ToastUtils.show("Please check the Bluetooth connection！");
        }
    }

    /**
     * Converts each ParcelUuid the device reports into its string form, keeping the order.
     */
    public ArrayList<String> getDeviceUuids(BluetoothDevice device) {
        ParcelUuid[] uuids = device.getUuids();
        ArrayList<String> uuidStrings = new ArrayList<>(uuids.length);
        for (ParcelUuid uuid : uuids) {
            uuidStrings.add(uuid.getUuid().toString());
        }
        return uuidStrings;
    }

    /**
     * Clearing the connection also zeroes GreenDaoManager.lastSyncTime.
     */
    public void setConnected(Boolean connected) {
        this.connected = connected;
        if (!connected) {
            GreenDaoManager.lastSyncTime = 0L;
        }
    }

    /**
     * Reacts to GATT events for links opened with gattCallback and writes the resulting state back
     * through getInstance().
     */
    class GattCallback extends BluetoothGattCallback {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // The payload is turned into hex text, two characters per byte, so the header check
            // and GrillMonitor work on characters.
            String value = ByteUtils.toHexString(characteristic.getValue());
            LogUtils.logDebug("onCharacteristicChanged:" + DebugFormatter.INSTANCE.format(value));
            // For example, a payload whose first two bytes give the text 0019 is parsed and the
            // result is posted on EventBus; any other header is only logged.
            if (packetHeader.equals(value.substring(0, 4))) {
                EventBus.getDefault().post(GrillMonitor.getInstance().parseStatus(value));

                // When parsing raises the alarm flag, it is cleared again 2000 ms later on the
                // main thread.
                if (GrillMonitor.alarmTriggered) {
                    handler.postDelayed(() -> GrillMonitor.alarmTriggered = false, 2000);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (characteristic != null && characteristic.getValue() != null) {
                LogUtils.logDebug("onCharacteristicRead:" + DebugFormatter.INSTANCE.format(characteristic.getValue()));
            } else {
                LogUtils.logDebug("onCharacteristicRead:");
            }


        }

        /**
         * Called after data was written to a characteristic
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtils.logDebug("onCharacteristicWrite:" + DebugFormatter.INSTANCE.format(characteristic.getValue()));
            LogUtils.logDebugTagged("onCharacteristicWrite中", "Data sent");
            // ResponseDispatcher is told about every written value before the status is checked,
            // including failed writes.
            ResponseDispatcher.getInstance().onWritten(characteristic.getValue());

            LogUtils.logDebugTagged("ByteUtils.bytes2HexStr in onCharacteristicWrite", ByteUtils.toHexString(characteristic.getValue()));
            // Any status other than these three is not logged.
            switch (status) {
                case BluetoothGatt.GATT_SUCCESS:
                    LogUtils.logDebugTagged("onCharacteristicWrite中", "Write successfully");
                    break;
                case BluetoothGatt.GATT_FAILURE:
                    LogUtils.logDebugTagged("onCharacteristicWrite中", "Write failed");
                    break;
                case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                    LogUtils.logDebugTagged("onCharacteristicWrite中", "No permission");
                    break;
            }
        }

        /**
         * Descriptor操作
         */
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        /**
         * 更改MTU的值
         */
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // A granted MTU sets the chunk size used by writeNextChunk: if 128 is granted, chunks
            // are 125 bytes. A failure falls back to 23, which gives 20-byte chunks.
            super.onMtuChanged(gatt, mtu, status);
            LogUtils.logDebug("onMtuChanged: status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getInstance().mtu = mtu;
                LogUtils.logDebugTagged("onMtuChanged", "*** The gatt mut has changed, mtu: " + mtu + "  ***");
                LogUtils.logDebug("*** The gatt mut has changed, mtu: " + mtu + "  ***");
            } else {
                getInstance().mtu = DEFAULT_MTU;
                LogUtils.logDebug("*** The gatt mut changing failed, status: " + status + "  ***");
                LogUtils.logDebugTagged("onMtuChanged", "*** The gatt mut changing failed, mtu: " + mtu + "  ***");
            }

        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        /**
         * 连接设备成功
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Requests an MTU of 128 before notifications are set up; the outcome arrives in
            // onMtuChanged.
            gatt.requestMtu(128);
            //连接成功，保存gatt
            getInstance().gatt = gatt;

            LogUtils.logDebug("onServicesDiscovered:Connected to GATT service and can communicate! ");

            // Notification setup uses the gatt stored just above.
            getInstance().enableNotifications();
        }

        /**
         * 链接状态改变
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            super.onConnectionStateChange(gatt, status, newState);

            BluetoothDevice device = gatt.getDevice();

            // On connection the flag is set, the lost-link notification is cancelled, and service
            // discovery is posted to the main thread 300 ms later instead of running inside this
            // callback.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                getInstance().setConnected(true);

                NotificationUtils.cancelNotification(NotificationUtils.CONNECTION_LOST_ID);
                // Discover services (must be done to get access the services)
                handler.postDelayed(gatt::discoverServices, 300);
                LogUtils.logDebug("onConnectionStateChange: 与 " + device.getName() + "连接成功!!!");

                // A fresh id for this session.
                connectionId = UUID.randomUUID().getMostSignificantBits();

                // Per-connection state (profile, temperature samples, probe and set-temp flags) is
                // reset so data from an earlier session is not mixed in.
                AppConfig.BLE_PROFILE.reset();

                GrillMonitor.tempSamples30.clear();

                GrillMonitor.tempSamples6.clear();

                GrillMonitor.resetSetTempFlag();
                GrillMonitor.resetProbe1Flags();
                GrillMonitor.resetProbe2Flags();

                // Clearing TcpClient.connected makes sendMessage and sendData use BLE from now on.
                SpUtils.remove(AppConfig.CURRENT_CONNECTION_KEY);
                TcpClient.connected = false;

                SpUtils.remove(AppConstants.RESET_ON_CONNECT_KEY);

                // Saving the address lets connectToSavedDevice reconnect to this device later.
                SpUtils.put(AppConfig.CURRENT_ADDRESS_KEY, gatt.getDevice().getAddress());

                // context is only non-null after connectToDevice, so the screen switch happens
                // once per manual connection; clearing it prevents a second switch.
                if (context != null && context instanceof BleListActivity) {
                    context.startActivity(new Intent(context, MainActivity2.class));
                    ((BleListActivity) context).finish();
                    context = null;
                }

                // Listeners receive a DeviceHolder with the connected device 1200 ms later.
                handler.postDelayed(() -> {
                    DeviceHolder deviceHolder = new DeviceHolder();
                    deviceHolder.device = device;
                    EventBus.getDefault().post(deviceHolder);
                }, 1200);


            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Disconnection clears the flag and the session id, and shows the lost-link
                // notification.
                getInstance().setConnected(false);
                connectionId = 0L;
                NotificationUtils.showNotification("", "Connection Lost！", NotificationUtils.CONNECTION_LOST_ID);

                LogUtils.logDebug("onConnectionStateChange: unable to communicate with " +
                        device.getName() + "连接: " + status);

                // A reconnect is only scheduled while MainActivity2 has an instance, which then
                // serves as the context.
                if (MainActivity2.instance != null) {
                    getInstance().connectDelayed(MainActivity2.instance, gattCallback);
                }

                // A DeviceHolder with no device assigned is posted after a link loss.
                DeviceHolder deviceHolder = new DeviceHolder();
                EventBus.getDefault().post(deviceHolder);

            }

        }
    }

}
