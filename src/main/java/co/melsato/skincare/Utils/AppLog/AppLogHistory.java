/*
 * Keeps app usage log entries in their own Realm file behind one process-wide instance, which
 * initializeInstance must create before getInstance is called. Inserts and deletions are posted to
 * the main thread's looper and run against the single Realm opened in the constructor. The count
 * and query methods read that Realm directly on the calling thread. allRemove reports completion
 * through the optional listener from setListener. delPreviousHistory trims entries dated before
 * the first stored entry's date plus two days, once that entry is more than two whole days old.
 */
package co.melsato.skincare.Utils.AppLog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.melsato.skincare.Model.Log.LogData;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;

public class AppLogHistory {
    private Context mContext;

    /**
     * Set only once by initializeInstance; later calls with another context keep the first
     * instance and its Realm.
     */
    private static AppLogHistory sInstance;
    /**
     * Opened in the constructor and used by every method until Close; Realm lets an instance be
     * used only on the thread that opened it, and the tasks posted to the main looper use this
     * one.
     */
    private Realm realm;
    private RealmConfiguration config;

    /**
     * May be null, in which case allRemove finishes without notifying anyone.
     */
    private onCompletedListener mListener;

    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLogHistory(context);
        }
    }

    public static synchronized AppLogHistory getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(AppLogHistory.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    /**
     * Returns this so the call can be chained, for example
     * getInstance().setListener(l).allRemove().
     */
    public AppLogHistory setListener(onCompletedListener listener){
        mListener = listener;
        return this;
    }

    public AppLogHistory(Context mContext){
        this.mContext = mContext;
        config = new RealmConfiguration.Builder()
                .name("AppLogHistory.realm")
                .deleteRealmIfMigrationNeeded().build();
        // deleteRealmIfMigrationNeeded means a schema change wipes the stored log file instead of
        // failing to open it.
        realm = Realm.getInstance(config);
    }

    /**
     * Closes the shared Realm, but sInstance stays set, so getInstance still returns this instance
     * afterwards.
     */
    public void Close(){
        if (realm != null) {
            realm.close();
        }
    }


    /**
     * The insert only runs when the main looper reaches it, so the entry is not yet stored when
     * this method returns; queued inserts run in the order they were posted.
     */
    public void addAppLogHistory(final LogData data){

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The new id is one past the largest stored _id, or 0 when the table is empty:
                // with ids 0 to 4 stored, max is 4 and the new entry gets 5.
                Number currentIdNum = realm.where(AppLogHistoryObject.class).max("_id");
                int nextId = 0;

                if(currentIdNum == null) {
                    nextId = 0;
                } else {
                    nextId = currentIdNum.intValue() + 1;
                }

                realm.beginTransaction();
                // createObject makes a managed row inside the open transaction, so the setters
                // below write straight into the database.
                AppLogHistoryObject addObject = realm.createObject(AppLogHistoryObject.class, nextId);

                addObject.setDate(data.getDate());
                addObject.setScreen(data.getScreen());
                addObject.setFunc(data.getFunc());
                addObject.setDevice("android");
                // With no params the param column is left unset.
                if(data.getParams() != null)
                    addObject.setParam(data.getParams().toString());

                realm.copyToRealmOrUpdate(addObject);
                realm.commitTransaction();
            }
        });

    }

    /**
     * Counts entries by running a full query over the table on each call.
     */
    public int getAppLogHistorySize(){
        RealmResults<AppLogHistoryObject> result = realm.where(AppLogHistoryObject.class).findAll();

        return result.size();
    }

    /**
     * The results are live and tied to the shared Realm, so they follow later inserts and
     * deletions and are readable only on that Realm's thread.
     */
    public RealmResults<AppLogHistoryObject> getAppLogHistory(){
        RealmResults<AppLogHistoryObject> result = realm.where(AppLogHistoryObject.class).findAll();
        return result;
    }


    /**
     * deleteAll on the background Realm removes every object of every class stored in this Realm
     * file, not only AppLogHistoryObject rows; onSuccess is delivered back on the main looper
     * after the commit.
     */
    public void allRemove(){

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("bacchus", "allRemove()");
                final RealmResults<AppLogHistoryObject> deletedata = realm.where(AppLogHistoryObject.class).findAll();
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm bgRealm) {
                        LogUtil.e("bacchus", "execute()");
                        bgRealm.deleteAll();
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        if(mListener != null){
                            LogUtil.e("bacchus", "onSuccess()");
                            mListener.onCompleted();
                        }
                    }
                }, new Realm.Transaction.OnError() {
                    // A failed delete ends here, so the listener is not called.
                    @Override
                    public void onError(Throwable error) {
                    }
                });

            }
        });

    }

    /**
     * Called by allRemove after its background delete has committed.
     */
    public interface onCompletedListener{
        void onCompleted();
    }

    public void delPreviousHistory(){

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // findFirst has no sort, so it returns the first entry in the table's stored
                // order.
                AppLogHistoryObject first = realm.where(AppLogHistoryObject.class).findFirst();
                if(first != null){
                    Date saveDate = first.getDate();

                    try{
                        // The day difference must be 3 or more: first entry saved on day 0 at
                        // 10:00 and now day 3 at 11:00 gives 3, so the cutoff becomes day 2 at
                        // 10:00 and every entry dated before it is deleted.
                        if(diffOfDate(saveDate, Utils.getCurrentTimeCalendar().getTime()) > 2){

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(saveDate.getTime());
                            calendar.add(Calendar.DATE, 2); // 해당날짜를 기준으로 2일 이전의 데이터만 삭제
                            final RealmResults<AppLogHistoryObject> results = realm.where(AppLogHistoryObject.class).lessThan("date", calendar.getTime()).findAll();

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    results.deleteAllFromRealm();
                                }
                            });
                        }
                    }catch (Exception e){
                        // Any failure is printed and the trim is skipped for this run.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Whole days between the dates, truncated toward zero by long division: 47 hours gives 1, and
     * an end before begin gives a negative count.
     */
    public long diffOfDate(Date begin, Date end) throws Exception
    {
        long diff = (end.getTime() - begin.getTime()) / (24 * 60 * 60 * 1000);

        return diff;
    }

}
