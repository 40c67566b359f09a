package co.melsato.skincare.Service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Interface.WayHome.ConnectionState;
import co.melsato.skincare.Model.WaySkinHome.DashBoard.care_type;
import co.melsato.skincare.Model.WaySkinHome.DashBoard.care_type_result;
import co.melsato.skincare.Utils.BlueToothLe.GattAttributes;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.OTA.SUOTA.FileManager;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.CareSelection;
import co.melsato.skincare.WaySkinCareApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

/**
 * GATT service of the WAY Skin Home LED device (service ffe0, write ffe1, notify ffe2). The frames
 * are those of WayGattService. Commands go out as bare codes (999, 1001-1009, 2002, 4003, 9001,
 * 9002, 9007, 9008, ...) except:
 * <pre>
 * 9005  care start        [colour index (1)][R (1)][G (1)][B (1)][care time s (2)]
 *                         from the care type of getCareSelection() in getCareTypeResult()
 * 9014  device settings   one frame per firmware initializer row, the row's values as bytes
 * 4001  firmware upload   one frame per piece of the downloaded file (in FileManager's folder,
 *                         named by getWaySkinHomeFirmWareName()):
 *                         [offset (4)][file size (4)][up to 10 bytes of the file]
 * </pre>
 * During the upload this service reports 4004 with the percentage written; the device answers
 * 4005 when the image is complete and valid, 4006 (with an error code) when it is not. A missing
 * file or a failed write gives 4006 too.
 * 97 (firmware version) sets the application's WAY Skin Home firmware version and publishes
 * REGISTER_FIRMWARE. The link is reported through onDeviceConnectedFail: with an empty address
 * when a connect fails, with the device's address when a live link drops.
 */
public class WaySkinHomeService extends WayGattService {

    private static final String TAG = WaySkinHomeService.class.getSimpleName();
    private static final int CHUNK = 10;

    private int mUploadSize = 0;
    private int mUploadPercent = -1;

    @Override
    protected DeviceType getDeviceType() {
        return DeviceType.WAYHOME;
    }

    @Override
    protected String getStatusKey() {
        return "way_skin_home_status";
    }

    @Override
    protected UUID getWriteUUID() {
        return GattAttributes.WAY_SKIN_HOME_WRITE_UUID;
    }

    @Override
    protected UUID getNotifyUUID() {
        return GattAttributes.WAY_SKIN_HOME_NOTIFY_UUID;
    }

    public void onCommand(int command) {
        switch (command) {
            case 9005:
                writeCommand(9005, getCarePayload());
                break;
            case 9014:
                ArrayList<ArrayList<Integer>> rows = WaySkinCareApplication.getInstance().getfirmware_initializer();
                if (rows == null) {
                    LogUtil.e(TAG, "no firmware initializer rows");
                    break;
                }
                for (ArrayList<Integer> row : rows) {
                    byte[] payload = new byte[row.size()];
                    for (int i = 0; i < payload.length; i++)
                        payload[i] = (byte) (int) row.get(i);
                    writeCommand(9014, payload);
                }
                break;
            case 4001:
                upload();
                break;
            default:
                writeCommand(command);
                break;
        }
    }

    private byte[] getCarePayload() {
        CareSelection selection = WaySkinCareApplication.getInstance().getCareSelection();
        care_type_result result = WaySkinCareApplication.getInstance().getCareTypeResult();
        if (selection == null || result == null || result.getCare_type() == null
                || result.getCare_type().size() <= selection.ordinal()) {
            LogUtil.e(TAG, "no care type for " + selection);
            return new byte[0];
        }
        care_type type = result.getCare_type().get(selection.ordinal());
        ArrayList<Integer> rgb = type.getRGB();
        byte[] payload = new byte[6];
        payload[0] = (byte) type.getButtonIndex();
        for (int i = 0; i < 3 && rgb != null && i < rgb.size(); i++)
            payload[1 + i] = (byte) (int) rgb.get(i);
        payload[4] = (byte) (type.getCareTime() >> 8);
        payload[5] = (byte) type.getCareTime();
        return payload;
    }

    private void upload() {
        byte[] image;
        try {
            image = Files.readAllBytes(new File(FileManager.getFilesDirectory(),
                    String.valueOf(WaySkinCareApplication.getInstance().getWaySkinHomeFirmWareName())).toPath());
        } catch (IOException e) {
            LogUtil.e(TAG, "firmware file : " + e.getMessage());
            deliverError(0);
            return;
        }
        if (!isLinkUp || image.length == 0) {
            deliverError(0);
            return;
        }
        mUploadSize = image.length;
        mUploadPercent = -1;
        for (int offset = 0; offset < image.length; offset += CHUNK) {
            int count = Math.min(CHUNK, image.length - offset);
            byte[] payload = new byte[8 + count];
            putInt(payload, 0, offset);
            putInt(payload, 4, image.length);
            System.arraycopy(image, offset, payload, 8, count);
            writeCommand(4001, payload, offset + count);
        }
    }

    @Override
    protected void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, int status, int end) {
        if (end == 0 || mUploadSize == 0)
            return;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            mUploadSize = 0;
            cancelWrites();
            deliverError(status);
            return;
        }
        int percent = (int) (end * 100L / mUploadSize);
        if (end >= mUploadSize)
            mUploadSize = 0;
        if (percent != mUploadPercent) {
            mUploadPercent = percent;
            WayDeviceNode node = new WayDeviceNode();
            node.setCommandType(4004);
            node.setProgress(percent);
            deliver(node);
        }
    }

    @Override
    protected void onNotification(WayDeviceNode node) {
        if (node.getCommandType() == 97) {
            WaySkinCareApplication.getInstance().setWaySkinHomeFirmWareVersion(node.getFirmwareversion());
            ConnectionState state = new ConnectionState();
            state.setState(ConnectionState.State.REGISTER_FIRMWARE);
            state.setFirmware(node.getFirmwareversion());
            state.setAddress(mAddress);
            WaySkinCareApplication.getInstance().getWayHomeConnectionStateObserver().triggerObservers(state);
        }
    }

    @Override
    protected void onLinkReady() {
        mUploadSize = 0;
    }

    @Override
    protected void onConnectFailed(String address) {
        if (mListener != null)
            mListener.onDeviceConnectedFail("");
    }

    @Override
    protected void onLinkLost(String address) {
        if (mUploadSize != 0) {
            mUploadSize = 0;
            deliverError(0);
        }
        if (mListener != null)
            mListener.onDeviceConnectedFail(address);
    }

    private void deliverError(int error) {
        WayDeviceNode node = new WayDeviceNode();
        node.setCommandType(4006);
        node.setError(error);
        deliver(node);
    }

    private static void putInt(byte[] data, int offset, int value) {
        for (int i = 0; i < 4; i++)
            data[offset + i] = (byte) (value >> (24 - 8 * i));
    }
}
