// Stand-in for Realm's generated io.realm.SimpleTestObjectRealmProxyInterface: the field accessors of SimpleTestObject.
package io.realm;

public interface SimpleTestObjectRealmProxyInterface {

    int realmGet$_id();
    int realmGet$index();
    int realmGet$percentage();
    RealmList realmGet$rowData();
    int realmGet$stage();
    long realmGet$time();
    void realmSet$_id(int value);
    void realmSet$index(int value);
    void realmSet$percentage(int value);
    void realmSet$rowData(RealmList rowData);
    void realmSet$stage(int value);
    void realmSet$time(long value);
}
