/*
 * Holds a care-result refresh flag and notifies registered observers on each change call;
 * observers read the flag through isRefresh().
 */
package co.melsato.skincare.Interface;

import java.util.Observable;
import java.util.Observer;

public class onCareResultObserver extends Observable {

    private boolean isRefresh;

    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
    }

    private void triggerObservers(boolean isRefresh) {
        this.isRefresh = isRefresh;
        // setChanged must come before notifyObservers, which otherwise does nothing and afterwards
        // clears the changed state.
        setChanged();
        notifyObservers();
    }

    public void change(boolean isRefresh) {
        triggerObservers(isRefresh);
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
