// Stand-in for Realm's generated io.realm.UvPushObjectRealmProxyInterface: the field accessors of UvPushObject.
package io.realm;

public interface UvPushObjectRealmProxyInterface {

    int realmGet$_id();
    long realmGet$time();
    int realmGet$uv();
    void realmSet$_id(int value);
    void realmSet$time(long value);
    void realmSet$uv(int uv);
}
