/*
 * Realm model for one remembered device: an integer _id, the device address and the date it was
 * last recorded. DeviceHistory creates and updates these rows; its date sort and address queries
 * use the date and address fields. Accessors go through realmGet$ and realmSet$, which read and
 * write the plain fields.
 */
package co.melsato.skincare.Utils.DeviceHistory;

import io.realm.DeviceHistoryObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class DeviceHistoryObject extends RealmObject implements DeviceHistoryObjectRealmProxyInterface {
    /**
     * Has no public setter; DeviceHistory passes its value to createObject as one more than the
     * largest stored id.
     */
    private int _id;

    private String address;
    private Date date;

    /**
     * Only injects the Realm object context when this is a proxy; address and date start as null.
     */
    public DeviceHistoryObject(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    /**
     * Set to the current time by DeviceHistory on every add, which is what find sorts by.
     */
    public void setDate(Date date) {
        realmSet$date(date);
    }

    @Override
    public int realmGet$_id() {
        return _id;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }
}
