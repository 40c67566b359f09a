package co.melsato.skincare.Interface.WayHome;

import java.util.Observable;

/**
 * Publishes WAY Skin Home connection states to the views and fragments that observe it. It may be
 * triggered from the service's threads; observers post their UI work themselves.
 */
public class WayHomeConnectionStateObserver extends Observable {

    private ConnectionState mConnectionState = new ConnectionState();

    private final Object mTriggerLock = new Object();

    public void triggerObservers(ConnectionState connectionState) {
        synchronized (mTriggerLock) {
            mConnectionState = connectionState;
            setChanged();
            // Observers read the state through getConnectionState().
            notifyObservers(connectionState);
        }
    }

    public ConnectionState getConnectionState() {
        return mConnectionState;
    }
}
