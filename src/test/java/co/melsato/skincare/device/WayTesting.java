package co.melsato.skincare.device;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.lang.reflect.Field;

import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;
import standin.server.Store;

/** Set-up shared by the WAY device and skin test tests. */
public final class WayTesting {
    public static final String USER = "jun@example.com";
    public static final String ADDRESS = "00:11:22:AA:BB:CC";
    /** The app's singletons, which outlive a test in Robolectric's class loader but not a process. */
    private static final String[] SINGLETONS = {"Preferences.PreferencesManager", "Preferences.PreferencesTokenManager",
            "Utils.SaveUserHistory", "Utils.Retrofit.RestClient", "Utils.AppLog.AppLogHistory",
            "Utils.DeviceHistory.DeviceHistory", "Control.WayHome.MultipleGattManager",
            "View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore", "Control.BlueToothLeManager",
            "Control.WaySkinHomeBleManager", "Control.BluetoothLEController", "Control.BluetoothLEWayHomeController"};

    private WayTesting() {
    }

    /**
     * A fresh app process with a WAY device in range (the phone's Bluetooth on), and the driver.
     * The device comes first so the driver sees Bluetooth on from the start.
     */
    public static AppDriver start(WayDevice[] way) {
        newProcess();
        way[0] = WayDevice.inRange(ADDRESS);
        return AppDriver.create();
    }

    /** Drops the singletons an earlier test left and runs the application's start again. */
    static void newProcess() {
        try {
            for (String name : SINGLETONS) {
                Class<?> cls = Class.forName("co.melsato.skincare." + name);
                for (Field f : cls.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == cls) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WaySkinCareApplication.getInstance().onCreate();
    }

    /** Taps the control that shows this text on screen. */
    public static void tap(android.view.View root, String text) {
        android.view.View view = find(root, text);
        while (view != null && !view.hasOnClickListeners())
            view = view.getParent() instanceof android.view.View ? (android.view.View) view.getParent() : null;
        if (view == null) throw new AssertionError("no control shows " + text);
        view.performClick();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect()))
            return null;
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()))
            return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The signed-in state as WayStartActivity's sign-in leaves it: a server session and the stored keys. */
    public static void signIn(AppDriver driver) {
        Store store = driver.server.store;
        Store.Account account = new Store.Account();
        account.username = USER;
        account.email = USER;
        account.firstName = "Jun";
        account.lastName = "Park";
        account.verified = true;
        store.setPassword(account, "secret-1");
        store.accounts.put(USER, account);
        String token = store.newToken();
        store.sessions.put(USER, token);
        SecurePrefManager.with(driver.app).set("token").value(token).go();
        SecurePrefManager.with(driver.app).set("username").value(USER).go();
        SecurePrefManager.with(driver.app).set("firstname").value("Jun").go();
        SecurePrefManager.with(driver.app).set("lastname").value("Park").go();
        WaySkinCareApplication.getInstance().setUserSession(true);
        WaySkinCareApplication.getInstance().setUserName("Jun Park");
    }
}
