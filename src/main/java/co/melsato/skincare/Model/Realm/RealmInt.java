/*
 * Wraps a single int as a Realm object so integers can be kept in a RealmList, as SimpleTestObject
 * does for its row data.
 */
package co.melsato.skincare.Model.Realm;

import io.realm.RealmIntRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmInt extends RealmObject implements RealmIntRealmProxyInterface {

    private int row;

    public RealmInt() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setRow(int value) {
        realmSet$row(value);
    }

    @Override
    public int realmGet$row() { return this.row; }
    @Override
    public void realmSet$row(int value) { this.row = value; }
}
