/*
 * Stores a UV value with a timestamp and an id as a Realm object. Its public getters and setters
 * go through the realmGet$/realmSet$ accessors, so they work the same on unmanaged instances and
 * on Realm-managed ones.
 */
package co.melsato.skincare.Model.Realm;

import io.realm.RealmObject;
import io.realm.UvPushObjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class UvPushObject extends RealmObject implements UvPushObjectRealmProxyInterface {

    private int _id;

    private int uv;
    private long time;

    /**
     * Only injects the proxy context, so uv, time and _id all start at zero until their setters
     * are called.
     */
    public UvPushObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getUv() {
        return realmGet$uv();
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
    public void setUv(int uv) {
        realmSet$uv(uv);
    }

    @Override
    public int realmGet$_id() {
        return this._id;
    }
    @Override
    public long realmGet$time() {
        return this.time;
    }
    @Override
    public int realmGet$uv() {
        return this.uv;
    }

    public void realmSet$_id(int value) {
        this._id = value;
    }
    @Override
    public void realmSet$time(long value) {
        this.time = value;
    }
    @Override
    public void realmSet$uv(int uv) {
        this.uv = uv;
    }
}
