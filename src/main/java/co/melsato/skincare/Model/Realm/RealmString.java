/*
 * Wraps a single String as a Realm object so strings can be kept in a RealmList. The value is
 * reached only through the realmGet$ and realmSet$ accessors.
 */
package co.melsato.skincare.Model.Realm;

import io.realm.RealmObject;
import io.realm.RealmStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmString extends RealmObject implements RealmStringRealmProxyInterface {

    private String value;

    public RealmString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$value() { return this.value; }
    @Override
    public void realmSet$value(String value) { this.value = value; }

}
