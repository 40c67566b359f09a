package co.melsato.skincare.View.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;

import com.dalnonor.secureprefmanager.SecurePrefManager;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import co.melsato.skincare.Control.BlueToothLeManager;
import co.melsato.skincare.Control.BluetoothLEController;
import co.melsato.skincare.Control.WaySkinHomeBleManager;
import co.melsato.skincare.Interface.BlueToothLeControllerListener;
import co.melsato.skincare.Interface.ServiceConnectionInterface;
import co.melsato.skincare.Model.InitEntry.SimpleResultRamify;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.Service.BlueToothLeService;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Service.WaySkinHomeService;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore;
import co.melsato.skincare.WaySkinCareApplication;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

/**
 * Base of the device screens. It binds the WAY and WAY Skin Home services through their managers,
 * holds the scanner and the quick-test realm, and gives empty defaults for the callbacks that its
 * subclasses override.
 */
public class BaseActivity extends AppCompatActivity implements ServiceConnectionInterface, BlueToothLeControllerListener, Observer {

    protected BlueToothLeManager mBlueToothLeManager;
    protected WaySkinHomeBleManager mWaySkinHomeBleManager;
    protected BluetoothLEController mBLEController;
    /** The quick-test results ("simple.realm"); closed in onDestroy unless a subclass closed it. */
    protected Realm realm;
    /** The last quick-test result, filled by onSimpleSkinTestProcess. */
    protected SimpleResultRamify mSimpleResultRamify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .name("simple.realm")
                .deleteRealmIfMigrationNeeded()
                .build());

        mBlueToothLeManager = BlueToothLeManager.getInstance().build(this, new ComponentName(this, BlueToothLeService.class), this);
        mWaySkinHomeBleManager = WaySkinHomeBleManager.getInstance().build(this, new ComponentName(this, WaySkinHomeService.class), this);
        mBLEController = BluetoothLEController.getInstance().build(this);
        mBLEController.setBluetoothLEControllerListener(this);
    }

    /**
     * Binds both services once the subclass has set itself up; onConnected and
     * onWaySKinHomeServiceConnected follow (at once when a service is bound already).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mBlueToothLeManager.connect();
        mWaySkinHomeBleManager.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed())
            realm.close();
    }

    /**
     * Turns a quick-test result into mSimpleResultRamify and the store's index100: the rounded
     * mean of the readings, kept within 0-100 (0 means nothing was measured).
     */
    protected void onSimpleSkinTestProcess(final WayDeviceNode info) {
        ArrayList<Integer> data = info.getSkinTestArray();
        int percentage = 0;
        if (data != null && !data.isEmpty()) {
            long sum = 0;
            for (Integer value : data)
                sum += value;
            percentage = Math.max(0, Math.min(100, Math.round((float) sum / data.size())));
        }

        mSimpleResultRamify = new SimpleResultRamify();
        mSimpleResultRamify.setSimplePercentageValue(percentage);
        mSimpleResultRamify.setSimpleIndex(percentage / 10);
        mSimpleResultRamify.setSimpleStage(Math.min(percentage / 20, 4) + 1);
        mSimpleResultRamify.setRowSkinData(data);
        SimpleSkinTestStore.getInstance().setIndex100(percentage);
    }

    /**
     * After an invalid session: drops the device link and the stored login, then returns to the
     * start screen.
     */
    protected void onSessionErrorDataInit() {
        if (mBlueToothLeManager != null && PreferencesManager.getInstance().getStringValue("waystatus").equals("connected")) {
            try {
                mBlueToothLeManager.onWayDeviceDisconnectNoCallback();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (Utils.isLoggedIn())
            LoginManager.getInstance().logOut();

        SecurePrefManager.with(this).remove("username").confirm();
        SecurePrefManager.with(this).remove("lastname").confirm();
        SecurePrefManager.with(this).remove("firstname").confirm();
        WaySkinCareApplication.getInstance().setUserSession(false);
        Intent i = new Intent(this, WayStartActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onWaySKinHomeServiceConnected() {
    }

    @Override
    public void onActionDeviceFound(EasyObjectCursor<BluetoothLeDevice> cursor) {
    }

    @Override
    public void onActionDeviceNotFound() {
    }

    @Override
    public void update(Observable o, Object arg) {
    }
}
