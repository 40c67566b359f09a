/*
 * Holds one Bluetooth flag, initially false, and pushes each change to registered
 * java.util.Observer instances, which read the flag back through isBlueTooth().
 */
package co.melsato.skincare.Interface;

import java.util.Observable;
import java.util.Observer;

public class BlueToothObserver extends Observable {

    private boolean isBlueTooth = false;

    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
    }

    private void triggerObservers(boolean isBlueTooth) {
        this.isBlueTooth = isBlueTooth;
        // Without setChanged, notifyObservers returns silently; it fires even when the flag value
        // did not change.
        setChanged();
        notifyObservers();
    }

    public void change(boolean isBlueTooth) {
        triggerObservers(isBlueTooth);
    }

    public boolean isBlueTooth() {
        return isBlueTooth;
    }
}
