// Stand-in for Realm's generated io.realm.RealmStringRealmProxyInterface: the field accessors of RealmString.
package io.realm;

public interface RealmStringRealmProxyInterface {

    String realmGet$value();
    void realmSet$value(String value);
}
