/*
 * Records Bluetooth device addresses with the time each was last seen, in their own Realm file
 * behind one process-wide instance. addDeviceHistory inserts an address or refreshes its date.
 * deleteDeviceHistory removes an address, or the first stored entry when that address is absent.
 * find picks which candidate address matches one of the five most recently seen devices. All
 * methods run synchronously on the caller's thread against the Realm opened in the constructor.
 */
package co.melsato.skincare.Utils.DeviceHistory;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;

public class DeviceHistory {
    private Context mContext;

    private static DeviceHistory sInstance;
    private Realm realm;
    private RealmConfiguration config;

    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceHistory(context);
        }
    }

    public static synchronized DeviceHistory getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(DeviceHistory.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    public DeviceHistory(Context mContext){
        this.mContext = mContext;
        config = new RealmConfiguration.Builder()
                .name("devicehistory.realm")
                .deleteRealmIfMigrationNeeded()
                .build();
        realm = Realm.getInstance(config);
    }

    public void Close(){
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Removes at most one entry: the first one whose address matches, or otherwise the first
     * stored entry; an empty table is left unchanged.
     */
    public void deleteDeviceHistory(String address){
        boolean isContain = false;
        RealmQuery<DeviceHistoryObject> query = realm.where(DeviceHistoryObject.class);

        final RealmResults<DeviceHistoryObject> results = query.findAll();
        if(results.size() > 0){

            for(int i = 0; i < results.size(); i++){
                if(results.get(i).getAddress().equals(address)){
                    isContain = true;
                    realm.beginTransaction();
                    results.get(i).deleteFromRealm();
                    realm.commitTransaction();
                    break;
                }
            }

            // No entry for this address: drop the first stored one instead
            if(!isContain) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        results.deleteFirstFromRealm();
                    }
                });

            }
        }
    }

    /**
     * Upsert by address: an existing entry only gets its date set to now, so its id and position
     * are kept, while a new address gets the next id.
     */
    public void addDeviceHistory(String address){
        DeviceHistoryObject object = realm.where(DeviceHistoryObject.class).equalTo("address", address).findFirst();
        realm.beginTransaction();
        if(object != null){

            object.setAddress(address);
            object.setDate(new Date(System.currentTimeMillis()));

            realm.copyToRealmOrUpdate(object);
        }else{
            // Next id is max _id plus one, or 0 for an empty table; with ids 0, 1 and 3 stored,
            // the new entry gets 4.
            Number currentIdNum = realm.where(DeviceHistoryObject.class).max("_id");
            int nextId = 0;
            if(currentIdNum == null) {
                nextId = 0;
            } else {
                nextId = currentIdNum.intValue() + 1;
            }

            DeviceHistoryObject addObject = realm.createObject(DeviceHistoryObject.class, nextId);
            addObject.setAddress(address);
            addObject.setDate(new Date(System.currentTimeMillis()));

            realm.copyToRealmOrUpdate(addObject);
        }
        realm.commitTransaction();

    }

    public RealmResults<DeviceHistoryObject> getHistoryObject(){
        RealmResults<DeviceHistoryObject> result = realm.where(DeviceHistoryObject.class).findAll();
        return result;
    }

    public int getDeviceHistorySize(){
        RealmQuery<DeviceHistoryObject> query = realm.where(DeviceHistoryObject.class);

        RealmResults<DeviceHistoryObject> result = query.findAll();
        return result.size();
    }

    /**
     * Checks only the five entries with the newest dates, newest first, and returns the first
     * candidate whose address matches. For example, if candidates A and B are both recent but B
     * was seen more recently, B is returned. It returns "" when nothing matches or the table is
     * empty.
     */
    public String find(ArrayList<String> findDevice){
        RealmResults<DeviceHistoryObject> results = realm.where(DeviceHistoryObject.class).findAllSorted("date", Sort.DESCENDING);
        int length;
        String id = "";
        if(results.size() > 5) length = 5;
        else length = results.size();

        for(int i=0; i< length; i++){
            DeviceHistoryObject object = results.get(i);
            for(int j=0; j< findDevice.size(); j++){
                if(object.getAddress().equals(findDevice.get(j))){
                    return findDevice.get(j);
                }
            }


        }
        return id;
    }
}
