/*
 * Pushes network-state changes to registered observers, handing the new boolean as the
 * notification argument.
 */
package co.melsato.skincare.Interface;

import java.util.Observable;
import java.util.Observer;

public class NetWorkObserver extends Observable {

    private boolean isNetwork = false;

    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
    }

    private void triggerObservers(boolean isNetwork) {
        this.isNetwork = isNetwork;
        setChanged();
        // With no getter here, observers must read the boxed Boolean from the update argument.
        notifyObservers(this.isNetwork);
    }

    public void change(boolean isNetwork) {
        triggerObservers(isNetwork);
    }
}
