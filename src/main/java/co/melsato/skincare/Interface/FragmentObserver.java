/*
 * Broadcasts a WayDeviceNode to registered observers: triggerObservers stores the node, marks the
 * observable changed and notifies without an argument, so each observer fetches the node through
 * getNode().
 */
package co.melsato.skincare.Interface;

import co.melsato.skincare.Service.WayDeviceNode;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FragmentObserver extends Observable {

    private WayDeviceNode node;
    private ArrayList<Observer> observers = new ArrayList<>();


    @Override
    public void addObserver(Observer o) {
        // The private list mirrors registrations, so adding the same observer twice registers it
        // once; deleteObserver removes it from both.
        if (observers != null && !observers.contains(o)) {
            super.addObserver(o);
            observers.add(o);
        }
    }

    @Override
    public void deleteObserver(Observer o) {
        super.deleteObserver(o);
        observers.remove(o);
    }

    public void triggerObservers(WayDeviceNode node) {
        this.node = node;
        setChanged();
        notifyObservers();
    }

    public WayDeviceNode getNode() {
        return node;
    }
}
