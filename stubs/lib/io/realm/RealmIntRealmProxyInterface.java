// Stand-in for Realm's generated io.realm.RealmIntRealmProxyInterface: the field accessors of RealmInt.
package io.realm;

public interface RealmIntRealmProxyInterface {

    int realmGet$row();
    void realmSet$row(int value);
}
