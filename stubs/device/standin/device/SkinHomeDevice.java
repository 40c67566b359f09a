// Stand-in for the WAY Skin Home LED care device (advertised local name "WAYSKIN Home"): plays it
// under Robolectric's Bluetooth shadows. It advertises to the app's scan callbacks, accepts the GATT
// link (service ffe0, write ffe1, notify ffe2, update service FEF5) and answers the command frames
// that WaySkinHomeService writes with the notification frames it parses (framing: WayGattService).
// Readings (battery, environment, skin moisture, charging, firmware version) are the inputs a run
// sets. Test scope only.
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class SkinHomeDevice {
    public static final String NAME = "WAYSKIN Home";
    static final UUID SERVICE = uuid("ffe0"), WRITE = uuid("ffe1"), NOTIFY = uuid("ffe2"), UPDATE = uuid("fef5");
    private static final UUID CCC = uuid("2902");

    /** Device modes reported in 176 frames. */
    public static final int MODE_SKIN_TEST = 33, MODE_CARE_READY = 48, MODE_CARE = 49, MODE_CARE_PAUSED = 51;

    // Inputs a run sets.
    public int battery = 80;
    public float uv = 1.5f, humidity = 42.5f, temperature = 23.5f;
    public String firmware = "1.0.0";
    /** Skin moisture (0-100) a measurement reads; 0: no skin under the sensor. */
    public int moisture = 50;
    /** On the charger: 1003 answers 5001 (firmware may be written, skin may not be measured), else 5002. */
    public boolean charging = false;
    /** False: the device is seen but every link attempt fails (GATT error 133). */
    public boolean acceptsLinks = true;

    /** Every command code the app wrote, in order, and the payload of the last 9005. */
    public final List<Integer> commands = new ArrayList<>();
    public byte[] careStart;

    public final String address;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private boolean powered;

    private int mode = MODE_CARE_READY, colorIndex, careTime, runTime;
    private long runningSince;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();

    public SkinHomeDevice(String address) {
        this.address = address;
    }

    /** Turns the phone's Bluetooth LE on and the device on: it advertises until it is linked. */
    public SkinHomeDevice powerOn(Context context) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(address)).setGattConnectionInterceptor(this::onConnect);
        powered = true;
        handler.post(advertise);
        return this;
    }

    /** Switches the device off (or out of range): a live link drops, advertising stops. */
    public void powerOff() {
        powered = false;
        handler.removeCallbacks(advertise);
        handler.removeCallbacks(careDone);
        if (gatt != null) {
            BluetoothGatt g = gatt;
            gatt = null;
            shadowOf(g).notifyDisconnection(address);
        }
    }

    public boolean isLinked() {
        return gatt != null;
    }

    public int getMode() {
        return mode;
    }

    /** The user presses the device's button during care: the care pauses (162). */
    public void pressPause() {
        if (mode != MODE_CARE) return;
        runTime = elapsed();
        handler.removeCallbacks(careDone);
        mode = MODE_CARE_PAUSED;
        send(162, careFrame());
    }

    /** The user starts a skin measurement on the device: it reports mode 33. */
    public void startSkinTest() {
        mode = MODE_SKIN_TEST;
        send(176, careFrame());
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (!powered || gatt != null) return;
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                ScanResult result = new ScanResult(adapter.getRemoteDevice(address),
                        ScanRecord.parseFromBytes(advertisement()), -50, SystemClock.elapsedRealtimeNanos());
                for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks()))
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
            handler.postDelayed(this, 500);
        }
    };

    private static byte[] advertisement() {
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2); out.write(0x01); out.write(0x06);
        out.write(3); out.write(0x03); out.write(0xe0); out.write(0xff);
        out.write(name.length + 1); out.write(0x09); out.write(name, 0, name.length);
        return out.toByteArray();
    }

    private void onConnect(BluetoothGatt newGatt) {
        if (!powered) return;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notifyChar = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyChar);
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).addDiscoverableService(new BluetoothGattService(UPDATE, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(newGatt).allowCharacteristicNotification(notifyChar);
        app = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).setGattCallback(new Link(app));
        handler.post(() -> {
            if (!powered) return;
            if (!acceptsLinks) {
                app.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED);
                return;
            }
            gatt = newGatt;
            notify = notifyChar;
            shadowOf(newGatt).notifyConnection(address);
        });
    }

    /** Hands the shadow's callbacks to the app and reads each written frame. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
                handler.post(advertise);
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final byte[] frame = c.getValue().clone();
            app.onCharacteristicWrite(g, c, status);
            if (g == gatt && frame.length >= 2)
                handler.post(() -> receive(frame));
        }
    }

    private void receive(byte[] frame) {
        int code = ((frame[0] & 0xFF) << 8) | (frame[1] & 0xFF);
        commands.add(code);
        switch (code) {
            case 9001:
                send(176, careFrame());
                break;
            case 1009:
                send(48, u16((int) (uv * 10)), u16((int) (humidity * 10)), u16((int) (temperature * 10)));
                break;
            case 1002:
                send(96, new byte[]{(byte) battery});
                break;
            case 2002:
                send(97, firmware.getBytes(StandardCharsets.US_ASCII));
                break;
            case 1004:
                send(64);
                break;
            case 9005:
                careStart = frame;
                if (frame.length < 8 || mode == MODE_CARE) {
                    send(9501);
                    break;
                }
                colorIndex = frame[2] & 0xFF;
                careTime = ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
                runTime = 0;
                send(9502);
                runCare(161);
                break;
            case 9007:
                if (mode == MODE_CARE_PAUSED)
                    runCare(163);
                break;
            case 9008:
                if (mode == MODE_CARE) runTime = elapsed();
                if (mode == MODE_CARE || mode == MODE_CARE_PAUSED)
                    stopCare();
                break;
            case 1003:
                send(charging ? 5001 : 5002);
                break;
            case 1001: // simple skin test: step 1 and five readings around the moisture level
                byte[] readings = u16(1);
                for (int i = 0; i < 5; i++)
                    readings = concat(readings, u16(Math.max(0, Math.min(100, moisture + i % 3 - 1))));
                send(23, readings);
                break;
            case 9002:
                image.reset();
                send(177);
                break;
            case 4001:
                receiveImage(frame);
                break;
            case 4003:
                if (imageVersion() != null) firmware = imageVersion();
                break;
            default:
                break;
        }
    }

    private void runCare(int code) {
        mode = MODE_CARE;
        runningSince = SystemClock.uptimeMillis() - runTime * 1000L;
        send(code, careFrame());
        handler.postDelayed(careDone, (careTime - runTime) * 1000L);
    }

    private final Runnable careDone = () -> {
        runTime = careTime;
        stopCare();
    };

    private void stopCare() {
        handler.removeCallbacks(careDone);
        byte[] frame = careFrame();
        mode = MODE_CARE_READY;
        send(164, frame);
    }

    private int elapsed() {
        return (int) Math.min(careTime, (SystemClock.uptimeMillis() - runningSince) / 1000);
    }

    private byte[] careFrame() {
        int run = mode == MODE_CARE ? elapsed() : runTime;
        return concat(new byte[]{(byte) mode, (byte) colorIndex}, u16(careTime), u16(run));
    }

    /** 4001 payload: [offset (4)][size (4)][bytes]; a complete, gap-free image answers 4005. */
    private void receiveImage(byte[] frame) {
        int offset = s32(frame, 2), size = s32(frame, 6);
        if (offset != image.size()) {
            send(4006, new byte[]{2});
            return;
        }
        image.write(frame, 10, frame.length - 10);
        if (image.size() == size)
            send(imageVersion() == null ? 4006 : 4005, new byte[]{1});
    }

    /** A valid image begins with the line "WAYSKIN Home firmware <version>". */
    private String imageVersion() {
        String text = new String(image.toByteArray(), StandardCharsets.US_ASCII);
        String head = "WAYSKIN Home firmware ";
        if (!text.startsWith(head)) return null;
        int end = text.indexOf('\n');
        return text.substring(head.length(), end < 0 ? text.length() : end).trim();
    }

    private void send(int code, byte[]... parts) {
        byte[] frame = concat(new byte[]{(byte) (code >> 8), (byte) code}, parts);
        handler.post(() -> {
            if (gatt == null) return;
            notify.setValue(frame);
            app.onCharacteristicChanged(gatt, notify, frame);
        });
    }

    private static byte[] concat(byte[] head, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head, 0, head.length);
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static int s32(byte[] b, int i) {
        return ((b[i] & 0xFF) << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }
}
