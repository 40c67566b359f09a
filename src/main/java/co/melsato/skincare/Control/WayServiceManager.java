package co.melsato.skincare.Control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import co.melsato.skincare.Interface.ServiceConnectionInterface;
import co.melsato.skincare.Interface.WayDeviceInterface;
import co.melsato.skincare.Service.WayGattService;
import co.melsato.skincare.Utils.LogUtil;

import java.util.ArrayList;

/**
 * Starts and binds one device service (named by the ComponentName given to build) and passes the
 * screens' calls to it. The service stays started, so its GATT link outlives each binding; the
 * WayDeviceInterface set last hears the device's events. Calls made while unbound are dropped.
 */
public abstract class WayServiceManager {

    protected Context mContext;
    private ComponentName mComponentName;
    protected ServiceConnectionInterface mConnectionListener;
    private WayDeviceInterface mWayDeviceInterface;
    protected WayGattService mService;
    /** bindService succeeded and unbindService has not been called since. */
    private boolean isBound = false;
    /** Listeners that asked to connect while the binding was on its way. */
    private final ArrayList<ServiceConnectionInterface> mWaiting = new ArrayList<>();

    /** Tells this connection listener that the service is bound. */
    protected abstract void onServiceBound(ServiceConnectionInterface listener);

    protected WayServiceManager build(Context context, ComponentName componentName, ServiceConnectionInterface listener) {
        mContext = context.getApplicationContext();
        mComponentName = componentName;
        mConnectionListener = listener;
        return this;
    }

    /**
     * Binds the service. When it is bound already the listener hears so on the main thread, after
     * the current work, as it would from a new binding.
     */
    public void connect() {
        if (mService != null) {
            final ServiceConnectionInterface listener = mConnectionListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onServiceBound(listener);
                }
            });
            return;
        }
        if (!mWaiting.contains(mConnectionListener))
            mWaiting.add(mConnectionListener);
        if (isBound)
            return;
        Intent intent = new Intent().setComponent(mComponentName);
        mContext.startService(intent);
        isBound = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /** Unbinds; the service and its link go on while it is started. */
    public void disconnect() {
        if (isBound)
            mContext.unbindService(mServiceConnection);
        mService = null;
        isBound = false;
        mWaiting.clear();
    }

    public boolean isConnected() {
        return mService != null;
    }

    public void setWayDeviceInterface(WayDeviceInterface wayDeviceInterface) {
        mWayDeviceInterface = wayDeviceInterface;
        if (mService != null)
            mService.setWayDeviceInterface(wayDeviceInterface);
    }

    public void onWayDeviceDisconnect() throws RemoteException {
        if (mService != null)
            mService.disconnect(true);
    }

    public void onWayDeviceDisconnectNoCallback() throws RemoteException {
        if (mService != null)
            mService.disconnect(false);
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof WayGattService.LocalBinder)) {
                LogUtil.e("WayServiceManager", "no local binder for " + name);
                return;
            }
            mService = ((WayGattService.LocalBinder) binder).getService();
            if (mWayDeviceInterface != null)
                mService.setWayDeviceInterface(mWayDeviceInterface);
            ArrayList<ServiceConnectionInterface> waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
            for (ServiceConnectionInterface listener : waiting)
                onServiceBound(listener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };
}
