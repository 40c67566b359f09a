// Stand-in for Realm's generated io.realm.SkinTestLogHistoryObjectRealmProxyInterface: the field accessors of SkinTestLogHistoryObject.
package io.realm;

import java.util.Date;

public interface SkinTestLogHistoryObjectRealmProxyInterface {

    int realmGet$_id();
    Date realmGet$date();
    RealmList realmGet$rowData();
    void realmSet$date(Date date);
    void realmSet$rowData(RealmList rowData);
}
