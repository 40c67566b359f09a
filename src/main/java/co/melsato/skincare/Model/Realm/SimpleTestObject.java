/*
 * Stores one simple test result in Realm: an id, an index, a percentage, a timestamp, a stage and
 * a list of raw readings kept as RealmInt rows. Every public getter and setter goes through the
 * realmGet$/realmSet$ accessors instead of the fields. When Realm substitutes a proxy subclass for
 * a managed object, reads and writes therefore reach the database rather than the plain fields.
 */
package co.melsato.skincare.Model.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SimpleTestObjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SimpleTestObject extends RealmObject implements SimpleTestObjectRealmProxyInterface {

    private int _id;

    private int index;
    private int percentage;
    private long time;
    private RealmList<RealmInt> rowData;
    private int stage;

    /**
     * Injects the proxy context before the defaults are set. Percentage defaults to -1 and rowData
     * to an empty list, so on a new object getPercentage returns -1, and rowData is not null
     * unless setRowData(null) is called.
     */
    public SimpleTestObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$percentage(-1);
        realmSet$rowData(new RealmList<>());
    }

    //  Get/Set
    public int getIndex() { return realmGet$index(); }
    public int getStage() { return realmGet$stage(); }
    public void setIndex(int value) { realmSet$index(value); }
    public void setPercentageValue(int value) { realmSet$percentage(value); }
    public void setStage(int value) { realmSet$stage(value); }
    public void set_id(int value) { realmSet$_id(value); }
    public void setRowData(RealmList<RealmInt> rowData) { realmSet$rowData(rowData); }
    public void setTime(long value) { realmSet$time(value); }

    public int getPercentage() {
        return realmGet$percentage();
    }

    @Override
    public int realmGet$_id() { return this._id; }
    @Override
    public int realmGet$index() { return this.index; }
    @Override
    public int realmGet$percentage() { return this.percentage; }
    @Override
    public RealmList realmGet$rowData() { return this.rowData; }
    @Override
    public int realmGet$stage() { return this.stage; }
    @Override
    public long realmGet$time() { return this.time; }

    public void realmSet$_id(int value) { this._id = value; }
    @Override
    public void realmSet$index(int value) { this.index = value; }
    @Override
    public void realmSet$percentage(int value) { this.percentage = value; }
    public void realmSet$rowData(RealmList rowData) { this.rowData = rowData; }
    @Override
    public void realmSet$stage(int value) { this.stage = value; }
    @Override
    public void realmSet$time(long value) { this.time = value; }

}
