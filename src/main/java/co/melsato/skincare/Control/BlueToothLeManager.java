/*
 * Gives screens access to BlueToothLeService on top of WayServiceManager's bind-and-forward
 * machinery. build stores the context, component and listener, and the inherited connect binds the
 * service. When the binder arrives, onServiceBound reports onConnected to each listener that was
 * waiting. The device connect, command and OTA packet calls go straight to the bound service.
 * While mService is null they are dropped without any signal to the caller.
 */
package co.melsato.skincare.Control;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import co.melsato.skincare.Interface.ServiceConnectionInterface;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Service.BlueToothLeService;

/**
 * The screens' handle on BlueToothLeService (the WAY skin analyser): getInstance().build(...) is
 * shared by the screens, a screen may also make its own. onConnected is called once the service is
 * bound; the device's events reach the WayDeviceInterface.
 */
public class BlueToothLeManager extends WayServiceManager {

    private static BlueToothLeManager sInstance;

    /**
     * Creates one shared instance on first call, under the class lock. The public constructors
     * still let a screen hold a separate manager with its own binding.
     */
    public static synchronized BlueToothLeManager getInstance() {
        if (sInstance == null) {
            sInstance = new BlueToothLeManager();
        }
        return sInstance;
    }

    public BlueToothLeManager() {
    }

    public BlueToothLeManager(Context context, ComponentName componentName, ServiceConnectionInterface listener,
                              WayDeviceInterface wayDeviceInterface) {
        build(context, componentName, listener);
        setWayDeviceInterface(wayDeviceInterface);
    }

    /**
     * Overridden only to narrow the return type, so chained calls stay typed as
     * BlueToothLeManager.
     */
    @Override
    public BlueToothLeManager build(Context context, ComponentName componentName, ServiceConnectionInterface listener) {
        super.build(context, componentName, listener);
        return this;
    }

    @Override
    protected void onServiceBound(ServiceConnectionInterface listener) {
        if (listener != null)
            listener.onConnected();
    }

    public void onWayDeviceConnect(String address) throws RemoteException {
        if (mService != null)
            mService.connect(address);
    }

    public void onWayDeviceCommand(int command) {
        // The cast requires that the component given to build is BlueToothLeService; any other
        // service type throws ClassCastException here.
        if (mService != null)
            ((BlueToothLeService) mService).onCommand(command);
    }

    public void onWayOTACommand(byte[] packet, int mode) {
        if (mService != null)
            ((BlueToothLeService) mService).onOTACommand(packet, mode);
    }
}
