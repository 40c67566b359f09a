/*
 * Realm model for a skin test log entry: an integer _id, a date and a list of RealmInt values.
 * Access goes through the realmGet$ and realmSet$ methods, which read and write the plain fields.
 */
package co.melsato.skincare.Utils.AppLog;

import co.melsato.skincare.Model.Realm.RealmInt;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SkinTestLogHistoryObjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class SkinTestLogHistoryObject extends RealmObject implements SkinTestLogHistoryObjectRealmProxyInterface {

    private int _id;

    private Date date;
    /**
     * List of RealmInt wrappers, since the model stores these values as a list of Realm objects.
     */
    private RealmList<RealmInt> rowData;

    public SkinTestLogHistoryObject(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Starts with an empty list so rowData is never null on a new object.
        realmSet$rowData(new RealmList<>());
    }

    @Override
    public int realmGet$_id() {
        return _id;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public RealmList realmGet$rowData() {
        return rowData;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    public void realmSet$rowData(RealmList rowData) {
        this.rowData = rowData;
    }
}
