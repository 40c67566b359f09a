package co.melsato.skincare.Service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Control.WayHome.MultipleGatt;
import co.melsato.skincare.Control.WayHome.MultipleGattManager;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.Utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The GATT link to one WAY device, shared by BlueToothLeService (the WAY skin analyser) and
 * WaySkinHomeService (the WAY Skin Home LED device). Screens bind it through their manager, set
 * themselves as the WayDeviceInterface (the last one set hears the events) and send int commands.
 *
 * <h3>Byte framing (both devices)</h3>
 * Every value written to the write characteristic and every notification from the notify
 * characteristic is one frame:
 * <pre>
 * [code, 2 bytes big-endian][payload, 0..n bytes]
 * </pre>
 * A command frame carries the int the caller passed to onWayDeviceCommand (999, 1001-1009, ...);
 * the payloads of the few commands that carry one are listed by each service. A notification
 * frame carries the code that callers switch on in onDeviceCommandCallback
 * (WayDeviceNode.getCommandType()); its payload fills the node:
 * <pre>
 * 18, 23    simple skin test step  [step (2)][value (2)]...  step = getSimpleSkinTestCase()
 *                                  (Constants.BLE_WAY_REQUEST_*), values = skin test array
 * 19        skin test data         [kHz (1)][sps (2)][value (2)]...
 * 48        environment            [UV x10 (2)][humidity x10 (2)][temperature x10 (2, signed)]
 * 49        UV                     [UV x10 (2)]...
 * 51        humidity               [humidity x10 (2)]
 * 96        battery                [level % (1)]
 * 97        firmware version       [ASCII text]
 * 161-164,  care start / pause /   [care mode (1)][colour index (1)][care time s (2)]
 * 176       resume / stop, mode    [run time s (2)]
 * 4004      progress               [percent (1)]
 * 4006,8001 error                  [error code (1)] (optional)
 * other     event only             no payload (36, 37, 64, 107, 177, 178, 3000, 5001, 5002, ...)
 * </pre>
 * Multi-byte numbers are big-endian, unsigned unless marked. Writes go out one at a time; the
 * next is sent when the previous one's write callback arrives.
 */
public abstract class WayGattService extends Service {

    private static final String TAG = WayGattService.class.getSimpleName();
    private static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long CONNECT_TIMEOUT = 10000;

    public class LocalBinder extends Binder {
        public WayGattService getService() {
            return WayGattService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected WayDeviceInterface mListener;
    protected BluetoothGatt mGatt;
    protected String mAddress = "";
    protected boolean isLinkUp = false;

    private final ArrayDeque<Object[]> mQueue = new ArrayDeque<>();
    private boolean isBusy = false;

    protected abstract DeviceType getDeviceType();

    /** The preference key that callers read "connected" / "disconnected" from. */
    protected abstract String getStatusKey();

    protected abstract UUID getWriteUUID();

    protected abstract UUID getNotifyUUID();

    /** The link is up and notifications are on. */
    protected abstract void onLinkReady();

    /** A connect attempt ended before the link was up. */
    protected abstract void onConnectFailed(String address);

    /** The link dropped without being asked to. */
    protected abstract void onLinkLost(String address);

    /** A decoded notification, before it is handed to the listener. */
    protected void onNotification(WayDeviceNode node) {
    }

    /** A value from a characteristic other than the notify one (the WAY bootloader). */
    protected void onOtherNotification(BluetoothGattCharacteristic characteristic, byte[] value) {
    }

    /** A queued characteristic write has completed; tag is the one it was queued with. */
    protected void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, int status, int tag) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    public void setWayDeviceInterface(WayDeviceInterface listener) {
        mListener = listener;
    }

    /**
     * Connects to the device at address. Asking again for the device already linked only repeats
     * the success callback; another device's link is closed first without callbacks.
     */
    public void connect(String address) {
        if (isLinkUp && address.equals(mAddress)) {
            if (mListener != null)
                mListener.onDeviceConnectedSuccess(mAddress);
            return;
        }
        close();

        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            onConnectFailed(address);
            return;
        }
        mAddress = address;
        MultipleGattManager.getInstance().setState(getDeviceType(), MultipleGatt.State.CONNECTING);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        mGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        mHandler.postDelayed(mConnectTimeout, CONNECT_TIMEOUT);
    }

    /**
     * Drops the link on request; with callback the listener hears onDeviceDisConnected.
     */
    public void disconnect(boolean callback) {
        String address = mAddress;
        boolean wasUp = isLinkUp;
        close();
        if (callback && wasUp && mListener != null)
            mListener.onDeviceDisConnected(address);
    }

    /** Sends one command frame: the code and its payload. */
    public void writeCommand(int command, byte[] payload) {
        writeCommand(command, payload, 0);
    }

    protected void writeCommand(int command, byte[] payload, int tag) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(getWriteUUID());
        if (!isLinkUp || characteristic == null) {
            LogUtil.e(TAG, "command " + command + " dropped: not connected");
            return;
        }
        byte[] frame = new byte[2 + payload.length];
        frame[0] = (byte) (command >> 8);
        frame[1] = (byte) command;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        enqueue(characteristic, frame, tag);
    }

    public void writeCommand(int command) {
        writeCommand(command, new byte[0]);
    }

    protected void enqueue(Object target, byte[] value, int tag) {
        synchronized (mQueue) {
            mQueue.add(new Object[]{target, value, tag});
        }
        mHandler.post(mNextWrite);
    }

    /** Drops the writes still waiting; the one on its way completes. */
    protected void cancelWrites() {
        synchronized (mQueue) {
            Object[] current = isBusy ? mQueue.peek() : null;
            mQueue.clear();
            if (current != null)
                mQueue.add(current);
        }
    }

    /** Turns notifications on for a characteristic; the queue goes on when that is written. */
    protected boolean enableNotification(BluetoothGattCharacteristic characteristic) {
        if (mGatt == null || characteristic == null || !mGatt.setCharacteristicNotification(characteristic, true))
            return false;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_DESCRIPTOR);
        if (descriptor != null)
            enqueue(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, 0);
        return true;
    }

    protected BluetoothGattCharacteristic findCharacteristic(UUID uuid) {
        if (mGatt == null)
            return null;
        for (BluetoothGattService service : mGatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null)
                return characteristic;
        }
        return null;
    }

    protected void deliver(WayDeviceNode node) {
        node.setRegistrationAddress(mAddress);
        onNotification(node);
        if (mListener != null)
            mListener.onDeviceCommandCallback(node);
    }

    protected void setStatus(boolean connected) {
        PreferencesManager.getInstance().setValue(getStatusKey(), connected ? "connected" : "disconnected");
        MultipleGattManager.getInstance().setState(getDeviceType(),
                connected ? MultipleGatt.State.CONNECTED : MultipleGatt.State.DISCONNECT);
    }

    /**
     * Closes the GATT link without reporting anything; callbacks of the closed link are ignored.
     */
    protected void close() {
        mHandler.removeCallbacks(mConnectTimeout);
        synchronized (mQueue) {
            mQueue.clear();
            isBusy = false;
        }
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        if (isLinkUp)
            setStatus(false);
        isLinkUp = false;
        if (MultipleGattManager.getInstance().getGatt(getDeviceType()).getState() == MultipleGatt.State.CONNECTING)
            MultipleGattManager.getInstance().setState(getDeviceType(), MultipleGatt.State.DISCONNECT);
    }

    private final Runnable mConnectTimeout = new Runnable() {
        @Override
        public void run() {
            if (!isLinkUp && mGatt != null) {
                String address = mAddress;
                close();
                onConnectFailed(address);
            }
        }
    };

    private final Runnable mNextWrite = new Runnable() {
        @Override
        public void run() {
            Object[] op;
            BluetoothGatt gatt;
            synchronized (mQueue) {
                gatt = mGatt;
                if (isBusy || mQueue.isEmpty() || gatt == null)
                    return;
                op = mQueue.peek();
                isBusy = true;
            }
            boolean started;
            if (op[0] instanceof BluetoothGattDescriptor) {
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) op[0];
                descriptor.setValue((byte[]) op[1]);
                started = gatt.writeDescriptor(descriptor);
            } else {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) op[0];
                characteristic.setValue((byte[]) op[1]);
                started = gatt.writeCharacteristic(characteristic);
            }
            if (!started) {
                LogUtil.e(TAG, "write not started");
                onWriteDone(BluetoothGatt.GATT_FAILURE, op);
            }
        }
    };

    private void onWriteDone(int status, Object[] done) {
        synchronized (mQueue) {
            if (mQueue.peek() == done)
                mQueue.poll();
            isBusy = false;
        }
        if (done != null && done[0] instanceof BluetoothGattCharacteristic)
            onCharacteristicWritten((BluetoothGattCharacteristic) done[0], status, (Integer) done[2]);
        mHandler.post(mNextWrite);
    }

    private void onReady() {
        mHandler.removeCallbacks(mConnectTimeout);
        isLinkUp = true;
        setStatus(true);
        onLinkReady();
        if (mListener != null)
            mListener.onDeviceConnectedSuccess(mAddress);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt != mGatt)
                return;
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGatt != null && !mGatt.discoverServices()) {
                            String address = mAddress;
                            close();
                            onConnectFailed(address);
                        }
                    }
                });
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                String address = mAddress;
                boolean wasUp = isLinkUp;
                close();
                if (wasUp)
                    onLinkLost(address);
                else
                    onConnectFailed(address);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt != mGatt || isLinkUp)
                return;
            BluetoothGattCharacteristic notify = findCharacteristic(getNotifyUUID());
            if (status != BluetoothGatt.GATT_SUCCESS || findCharacteristic(getWriteUUID()) == null
                    || !enableNotification(notify)) {
                String address = mAddress;
                close();
                onConnectFailed(address);
                return;
            }
            if (notify.getDescriptor(CLIENT_CONFIG_DESCRIPTOR) == null)
                onReady();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (gatt != mGatt)
                return;
            Object[] done;
            synchronized (mQueue) {
                done = mQueue.peek();
            }
            onWriteDone(status, done);
            if (!isLinkUp && descriptor.getCharacteristic().getUuid().equals(getNotifyUUID()))
                onReady();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (gatt != mGatt)
                return;
            Object[] done;
            synchronized (mQueue) {
                done = mQueue.peek();
            }
            onWriteDone(status, done);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onChanged(gatt, characteristic, value);
        }

        private void onChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (gatt != mGatt || value == null)
                return;
            if (characteristic.getUuid().equals(getNotifyUUID())) {
                if (value.length >= 2)
                    deliver(parse(value));
            } else {
                onOtherNotification(characteristic, value);
            }
        }
    };

    /** Decodes one notification frame (see the table above) into a node. */
    static WayDeviceNode parse(byte[] frame) {
        WayDeviceNode node = new WayDeviceNode();
        int code = u16(frame, 0);
        node.setCommandType(code);
        int n = frame.length;
        switch (code) {
            case 18:
            case 23:
                if (n >= 4)
                    node.setSimpleSkinTestCase(u16(frame, 2));
                for (int i = 4; i + 1 < n; i += 2)
                    node.setSkinTestArray(u16(frame, i));
                break;
            case 19:
                if (n >= 5) {
                    node.setKhz(frame[2] & 0xFF);
                    node.setSpsValue(u16(frame, 3));
                    for (int i = 5; i + 1 < n; i += 2)
                        node.setSkinTestArray(u16(frame, i));
                }
                break;
            case 48:
                if (n >= 8) {
                    float uv = u16(frame, 2) / 10f;
                    float humidity = u16(frame, 4) / 10f;
                    float temp = (short) u16(frame, 6) / 10f;
                    node.setEnviromentVale(new EnvironmentData(uv, humidity, temp));
                    node.setHumidity(humidity);
                    ArrayList<Float> uvList = new ArrayList<>();
                    uvList.add(uv);
                    node.setUvValue(uvList);
                }
                break;
            case 49:
                ArrayList<Float> uvValues = new ArrayList<>();
                for (int i = 2; i + 1 < n; i += 2)
                    uvValues.add(u16(frame, i) / 10f);
                node.setUvValue(uvValues);
                break;
            case 51:
                if (n >= 4)
                    node.setHumidity(u16(frame, 2) / 10f);
                break;
            case 96:
                if (n >= 3)
                    node.setBatteryLevel(frame[2] & 0xFF);
                break;
            case 97:
                node.setFirmwareversion(new String(frame, 2, n - 2, StandardCharsets.US_ASCII).trim());
                break;
            case 161:
            case 162:
            case 163:
            case 164:
            case 176:
                if (n >= 8) {
                    node.setWaySkinHomeCareMode(frame[2] & 0xFF);
                    node.setWaySkinHomeCareColorIndex(frame[3] & 0xFF);
                    node.setWaySkinHomeCareTime(u16(frame, 4));
                    node.setWaySkinHomeCareRunTime(u16(frame, 6));
                }
                break;
            case 4004:
                if (n >= 3)
                    node.setProgress(frame[2] & 0xFF);
                break;
            case 4006:
            case 8001:
                if (n >= 3)
                    node.setError(frame[2] & 0xFF);
                break;
            default:
                break;
        }
        return node;
    }

    static int u16(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }
}
