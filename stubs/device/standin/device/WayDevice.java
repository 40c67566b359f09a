// Stand-in for the WAY skin analyser, a Bluetooth LE device (advertised local name "Way"), which is
// not rebuilt: it plays the device under Robolectric's Bluetooth shadows. It advertises to the
// app's registered ScanCallbacks, accepts the GATT link, and answers the command frames that the
// app's BlueToothLeService writes (framing: top of WayGattService) with the notifications that the
// service parses; its Cypress bootloader answers the firmware update's packets (BootLoaderUtils).
// Readings come from the fields a run sets (moisture, environment, battery, charging). Test scope.
package standin.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class WayDevice {
    static final UUID SERVICE = UUID.fromString("0000caa0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000caa2-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("a09f0002-f9d1-49f0-90d2-cc39b4278725");
    static final UUID OTA_SERVICE = UUID.fromString("00060000-f8ce-11e4-abf4-0002a5d5c51b");
    static final UUID OTA = UUID.fromString("00060001-f8ce-11e4-abf4-0002a5d5c51b");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Skin readings of a full test: a count rising with the moisture level (see SkinTestApi). */
    public static final int RAW_BASE = 1000, RAW_PER_LEVEL = 30, READINGS = 10;

    public final String address;
    /** Skin moisture level 0-100 under the probe; it drives both skin tests. */
    public int moisture = 50;
    public float uv = 3.2f, humidity = 45f, temperature = 23.5f;
    public int battery = 80;
    public boolean charging = false;
    public String firmware = "1.0.0";
    /** The chip the bootloader reports; a firmware file must name the same. */
    public int siliconId = 0x04C81193, siliconRev = 0x11;
    /** False: connect attempts fail as an unreachable device does (GATT status 133). */
    public boolean accepting = true;
    /** Every command code received, in order. */
    public final List<Integer> commands = new ArrayList<>();
    /** Flash rows written by the bootloader: array id << 16 | row number -> data. */
    public final Map<Integer, byte[]> flash = new TreeMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private boolean inRange;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify, ota;
    private ByteArrayOutputStream rowData = new ByteArrayOutputStream();

    /** A device at address, switched on and in range; the phone's Bluetooth is on. */
    public static WayDevice inRange(String address) {
        WayDevice way = new WayDevice(address);
        way.setInRange(true);
        return way;
    }

    private WayDevice(String address) {
        this.address = address;
        BluetoothAdapter adapter = adapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("Way");
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
    }

    private static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Out of range (or switched off) the device stops advertising and its link drops. */
    public void setInRange(boolean in) {
        inRange = in;
        handler.removeCallbacks(advertise);
        if (in) {
            handler.post(advertise);
        } else {
            dropLink();
        }
    }

    public boolean isLinked() {
        return gatt != null;
    }

    /** The link drops from the device's side. */
    public void dropLink() {
        BluetoothGatt g = gatt;
        gatt = null;
        if (g != null)
            shadowOf(g).notifyDisconnection(address);
    }

    /** Advertises every second to each scan the app has running. */
    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = adapter();
            BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner != null) {
                byte[] name = "Way".getBytes(StandardCharsets.US_ASCII);
                byte[] record = new byte[5 + name.length];
                record[0] = 2; record[1] = 0x01; record[2] = 0x06;
                record[3] = (byte) (name.length + 1); record[4] = 0x09;
                System.arraycopy(name, 0, record, 5, name.length);
                ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -60,
                        SystemClock.elapsedRealtimeNanos());
                for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks()))
                    callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
            if (inRange)
                handler.postDelayed(this, 1000);
        }
    };

    private void onConnect(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic n = characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        service.addCharacteristic(write);
        service.addCharacteristic(n);
        BluetoothGattService otaService = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic o = characteristic(OTA,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE);
        otaService.addCharacteristic(o);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(otaService);
        shadow.allowCharacteristicNotification(n);
        shadow.allowCharacteristicNotification(o);
        shadow.setGattCallback(new Link(shadow.getGattCallback()));
        handler.post(() -> {
            if (inRange && accepting) {
                gatt = newGatt;
                notify = n;
                ota = o;
                shadow.notifyConnection(address);
            } else {
                shadow.getGattCallback().onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** The app's callback, with the device listening in on the writes it completes. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt)
                gatt = null;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            app.onCharacteristicWrite(g, c, status);
            if (g != gatt || value == null)
                return;
            if (c.getUuid().equals(WRITE) && value.length >= 2)
                onCommand(((value[0] & 0xFF) << 8) | (value[1] & 0xFF));
            else if (c.getUuid().equals(OTA))
                onBootloaderPacket(value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }
    }

    private void notifyApp(BluetoothGattCharacteristic c, byte[] value) {
        BluetoothGatt g = gatt;
        handler.post(() -> {
            if (g != null && g == gatt)
                shadowOf(g).getGattCallback().onCharacteristicChanged(g, c, value);
        });
    }

    private void answer(int code, int... payload) {
        byte[] frame = new byte[2 + payload.length];
        frame[0] = (byte) (code >> 8);
        frame[1] = (byte) code;
        for (int i = 0; i < payload.length; i++)
            frame[2 + i] = (byte) payload[i];
        notifyApp(notify, frame);
    }

    private void onCommand(int code) {
        commands.add(code);
        switch (code) {
            case 999: // firmware version
                byte[] text = firmware.getBytes(StandardCharsets.US_ASCII);
                int[] chars = new int[text.length];
                for (int i = 0; i < text.length; i++)
                    chars[i] = text[i];
                answer(97, chars);
                break;
            case 997: // environment index
            case 1009: // environment measurement
                int t = Math.round(temperature * 10);
                answer(48, hi(uv * 10), lo(uv * 10), hi(humidity * 10), lo(humidity * 10), t >> 8, t);
                break;
            case 1002:
                answer(96, battery);
                break;
            case 1003: // ready to measure? A charging device may not touch skin.
                answer(charging ? 5001 : 5002);
                break;
            case 1001: // quick test steps 1-4, then the final reading (step 0)
            case 1032:
            case 1033:
            case 1034:
            case 1035:
                answer(18, quickReadings(code == 1001 ? 1 : code == 1035 ? 0 : code - 1030));
                break;
            case 1008: // full test: [kHz, charging flag 128][sps][readings]
                int[] full = new int[3 + 2 * READINGS];
                full[0] = 10 | (charging ? 128 : 0);
                full[1] = 0;
                full[2] = 100;
                for (int i = 0; i < READINGS; i++) {
                    int raw = RAW_BASE + moisture * RAW_PER_LEVEL + (i % 3 - 1) * 5;
                    full[3 + 2 * i] = raw >> 8;
                    full[4 + 2 * i] = raw;
                }
                answer(19, full);
                break;
            case 3000: // into the bootloader
                rowData = new ByteArrayOutputStream();
                answer(3000);
                break;
            case 8170: // power off
                answer(107);
                handler.post(() -> setInRange(false));
                break;
            case 1005: // switch: lets go of the link for another device
                handler.post(this::dropLink);
                break;
            default: // 1004 blink, 4003, 7100/7101 UV alert: no answer
                break;
        }
    }

    private int[] quickReadings(int step) {
        int[] payload = new int[2 + 2 * 5];
        payload[1] = step;
        for (int i = 0; i < 5; i++) {
            int value = Math.max(0, Math.min(100, moisture + (i % 3 - 1)));
            payload[3 + 2 * i] = value;
        }
        return payload;
    }

    private static int hi(float v) {
        return Math.round(v) >> 8;
    }

    private static int lo(float v) {
        return Math.round(v);
    }

    /**
     * One bootloader packet [01][cmd][len LE][data][checksum LE][17]; the answer has a status
     * byte (0 success, 0x08 bad checksum) in place of the command. Exit has no answer.
     */
    private void onBootloaderPacket(byte[] p) {
        int len = (p[2] & 0xFF) | (p[3] & 0xFF) << 8;
        if (p.length != len + 7 || p[0] != 0x01 || p[p.length - 1] != 0x17) {
            bootAnswer(0x03);
            return;
        }
        int sum = 0;
        for (int i = 0; i < len + 4; i++)
            sum += p[i] & 0xFF;
        int given = (p[len + 4] & 0xFF) | (p[len + 5] & 0xFF) << 8;
        if (given != ((1 + ~sum) & 0xFFFF) && given != crc(p, len + 4)) {
            bootAnswer(0x08);
            return;
        }
        switch (p[1] & 0xFF) {
            case 0x38: // enter: silicon ID (LE), revision, bootloader version
                bootAnswer(0, siliconId, siliconId >> 8, siliconId >> 16, siliconId >> 24, siliconRev, 1, 1, 0);
                break;
            case 0x32: // flash size: first and last row
                bootAnswer(0, 0, 0, 0xFF, 0x01);
                break;
            case 0x37: // part of a row
                rowData.write(p, 4, len);
                bootAnswer(0);
                break;
            case 0x39: // program row: [array][row LE][last part]; a flat battery gives out here
                if (battery < 10) {
                    handler.post(() -> setInRange(false));
                    return;
                }
                rowData.write(p, 7, len - 3);
                flash.put((p[4] & 0xFF) << 16 | (p[5] & 0xFF) | (p[6] & 0xFF) << 8, rowData.toByteArray());
                rowData = new ByteArrayOutputStream();
                bootAnswer(0);
                break;
            case 0x3A: // verify row: two's complement of the row's byte sum
                byte[] row = flash.get((p[4] & 0xFF) << 16 | (p[5] & 0xFF) | (p[6] & 0xFF) << 8);
                if (row == null) {
                    bootAnswer(0x0A);
                    break;
                }
                int rowSum = 0;
                for (byte b : row)
                    rowSum += b & 0xFF;
                bootAnswer(0, -rowSum);
                break;
            case 0x31: // application checksum: valid once rows are written
                bootAnswer(0, flash.isEmpty() ? 0 : 1);
                break;
            case 0x3B: // exit: the new application starts; no answer
                break;
            default:
                bootAnswer(0x02);
        }
    }

    private void bootAnswer(int status, int... data) {
        byte[] out = new byte[7 + data.length];
        out[0] = 0x01;
        out[1] = (byte) status;
        out[2] = (byte) data.length;
        for (int i = 0; i < data.length; i++)
            out[4 + i] = (byte) data[i];
        int sum = 0;
        for (int i = 0; i < 4 + data.length; i++)
            sum += out[i] & 0xFF;
        sum = (1 + ~sum) & 0xFFFF;
        out[4 + data.length] = (byte) sum;
        out[5 + data.length] = (byte) (sum >> 8);
        out[6 + data.length] = 0x17;
        notifyApp(ota, out);
    }

    private static int crc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++)
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0x8408 : crc >> 1;
        }
        return ~crc & 0xFFFF;
    }
}
