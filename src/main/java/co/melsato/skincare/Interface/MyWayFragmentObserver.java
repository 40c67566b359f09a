package co.melsato.skincare.Interface;

import co.melsato.skincare.Model.Device.MyWayDeviceNode;

import java.util.Observable;

/**
 * Hands MyWayDeviceActivity's device events (MyWayDeviceNode) to the MyWay fragments.
 */
public class MyWayFragmentObserver extends Observable {

    private MyWayDeviceNode node;

    public void triggerObservers(MyWayDeviceNode node) {
        this.node = node;
        setChanged();
        // Observers get a null argument and read the node through getNode().
        notifyObservers();
    }

    public MyWayDeviceNode getNode() {
        return node;
    }
}
