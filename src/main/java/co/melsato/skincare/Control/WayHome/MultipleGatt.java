package co.melsato.skincare.Control.WayHome;

/**
 * The GATT link of one device type: its link state, kept by MultipleGattManager and written by
 * the service that owns the link.
 */
public class MultipleGatt {

    public enum State {
        CONNECTING,
        CONNECTED,
        DISCONNECT
    }

    private State mState = State.DISCONNECT;

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }
}
