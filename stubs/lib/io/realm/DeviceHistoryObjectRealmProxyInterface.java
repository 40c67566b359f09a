// Stand-in for Realm's generated io.realm.DeviceHistoryObjectRealmProxyInterface: the field accessors of DeviceHistoryObject.
package io.realm;

import java.util.Date;

public interface DeviceHistoryObjectRealmProxyInterface {

    int realmGet$_id();
    String realmGet$address();
    Date realmGet$date();
    void realmSet$address(String address);
    void realmSet$date(Date date);
}
