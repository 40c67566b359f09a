// Stand-in for Realm's generated io.realm.AppLogHistoryObjectRealmProxyInterface: the field accessors of AppLogHistoryObject.
package io.realm;

import java.util.Date;

/**
 * Accessors for a log entry's fields; _id has only a getter.
 */
public interface AppLogHistoryObjectRealmProxyInterface {

    int realmGet$_id();
    Date realmGet$date();
    String realmGet$device();
    String realmGet$func();
    String realmGet$param();
    String realmGet$screen();
    void realmSet$date(Date date);
    void realmSet$device(String device);
    void realmSet$func(String func);
    void realmSet$param(String param);
    void realmSet$screen(String screen);
}
