/*
 * Realm model for one app log entry, holding a date, function name, screen, device label and a
 * params string, plus an integer _id. AppLogHistory creates these rows with an id and fills them
 * through the public setters. Each accessor goes through the matching realmGet$ or realmSet$
 * method; those read and write the plain fields, and a managed proxy overrides them to use the
 * database.
 */
package co.melsato.skincare.Utils.AppLog;

import io.realm.AppLogHistoryObjectRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class AppLogHistoryObject extends RealmObject implements AppLogHistoryObjectRealmProxyInterface {

    /**
     * Has no public setter; its value is the id that AppLogHistory passes to createObject.
     */
    private int _id;

    private Date date;
    private String func;
    private String screen;
    private String device;
    private String param;

    /**
     * Injects the Realm object context when this is a proxy, then defaults device to "android" so
     * a new entry always carries a device label.
     */
    public AppLogHistoryObject(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$device("android");
    }

    public Date getDate() {
        return realmGet$date();
    }

    public String getDevice() {
        return realmGet$device();
    }

    public String getFunc() {
        return realmGet$func();
    }

    public String getScreen() {
        return realmGet$screen();
    }

    /**
     * Returns the params text, or null when the entry was stored without params.
     */
    public String getParam() { return realmGet$param(); }
    public void setDate(Date date) {
        realmSet$date(date);
    }

    public void setDevice(String device) {
        realmSet$device(device);
    }

    public void setFunc(String func) {
        realmSet$func(func);
    }

    public void setScreen(String screen) {
        realmSet$screen(screen);
    }

    public void setParam(String param){
        realmSet$param(param);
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
    public String realmGet$device() {
        return device;
    }

    @Override
    public String realmGet$func() {
        return func;
    }

    @Override
    public String realmGet$param() {
        return param;
    }

    @Override
    public String realmGet$screen() {
        return screen;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$device(String device) {
        this.device = device;
    }

    @Override
    public void realmSet$func(String func) {
        this.func = func;
    }

    @Override
    public void realmSet$param(String param) {
        this.param = param;
    }

    @Override
    public void realmSet$screen(String screen) {
        this.screen = screen;
    }
}
