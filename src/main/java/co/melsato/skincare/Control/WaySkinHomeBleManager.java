package co.melsato.skincare.Control;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import co.melsato.skincare.Control.WayHome.DeviceType;
import co.melsato.skincare.Interface.ServiceConnectionInterface;
import co.melsato.skincare.Service.WaySkinHomeService;

/**
 * The screens' handle on WaySkinHomeService (the WAY Skin Home LED device), shared through
 * getInstance(). onWaySKinHomeServiceConnected is called once the service is bound.
 */
public class WaySkinHomeBleManager extends WayServiceManager {

    private static WaySkinHomeBleManager sInstance;

    public static synchronized WaySkinHomeBleManager getInstance() {
        if (sInstance == null) {
            sInstance = new WaySkinHomeBleManager();
        }
        return sInstance;
    }

    @Override
    public WaySkinHomeBleManager build(Context context, ComponentName componentName, ServiceConnectionInterface listener) {
        super.build(context, componentName, listener);
        return this;
    }

    @Override
    protected void onServiceBound(ServiceConnectionInterface listener) {
        if (listener != null)
            listener.onWaySKinHomeServiceConnected();
    }

    /** Connects the device at address; only the WAY Skin Home type is served here. */
    public void onWayDeviceConnect(String address, DeviceType type) throws RemoteException {
        if (mService != null && type == DeviceType.WAYHOME)
            mService.connect(address);
    }

    public void onWayDeviceCommand(int command) {
        if (mService != null)
            ((WaySkinHomeService) mService).onCommand(command);
    }
}
