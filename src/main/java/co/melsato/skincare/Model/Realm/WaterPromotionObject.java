/*
 * Keeps an id and a timestamp as a Realm object. The setters and the getter go through the
 * realmGet$/realmSet$ accessors, so Realm-managed proxies handle the storage.
 */
package co.melsato.skincare.Model.Realm;

import io.realm.RealmObject;
import io.realm.WaterPromotionObjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class WaterPromotionObject extends RealmObject implements WaterPromotionObjectRealmProxyInterface {

    private int _id;

    private long time;

    /**
     * Sets no defaults, so both _id and time start at 0 until the setters are called.
     */
    public WaterPromotionObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getTime() {
        return realmGet$time();
    }
    public void set_id(int value) {
        realmSet$_id(value);
    }
    public void setTime(long value) {
        realmSet$time(value);
    }

    @Override
    public int realmGet$_id() {
        return this._id;
    }
    @Override
    public long realmGet$time() {
        return this.time;
    }

    public void realmSet$_id(int value) {
        this._id = value;
    }
    @Override
    public void realmSet$time(long value) {
        this.time = value;
    }

}
