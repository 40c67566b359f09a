// Stand-in for Realm's generated io.realm.WaterPromotionObjectRealmProxyInterface: the field accessors of WaterPromotionObject.
package io.realm;

public interface WaterPromotionObjectRealmProxyInterface {

    int realmGet$_id();
    long realmGet$time();
    void realmSet$_id(int value);
    void realmSet$time(long value);
}
