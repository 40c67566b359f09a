/*
 * Exercises push handling and related background work in the running app under Robolectric. push
 * mimics a Firebase delivery by starting SimpleGcmListenerService with a message-shaped intent and
 * reads the posted notification; open starts the main screen with that notification's saved
 * content intent, and tab reads the selected tab, so tests can assert where a deep link lands.
 * Other tests reopen the app after a connectivity broadcast or a cleared Firebase token store,
 * feed locations through the LocationManager shadow, and fire the app log alarm found by its
 * intent action. Each test starts from WayTesting.start, which fills way[0] with the simulated
 * device and returns the driver whose server store the assertions read.
 */
package co.melsato.skincare.push;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnonor.secureprefmanager.SecurePrefManager;
import com.flyco.tablayout.CommonTabLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import co.melsato.skincare.Model.Log.LogData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.Location.BackgroundLocationService;
import co.melsato.skincare.SimpleGcm.SimpleGcm;
import co.melsato.skincare.SimpleGcm.SimpleGcmListenerService;
import co.melsato.skincare.SimpleGcm.SimpleInstanceIDListenerService;
import co.melsato.skincare.Utils.AppLog.AppLogHistory;
import co.melsato.skincare.View.Activity.EventPageActivity;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.MyWayDeviceActivity;
import co.melsato.skincare.View.Activity.WayStartActivity;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and their deep links, push token refresh, connectivity changes, background location, the app log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest {
    static final String USER = WayTesting.USER;
    AppDriver driver;
    Store store;
    /**
     * A one-element array so WayTesting.start can hand back the device it creates; tests switch
     * its range through way[0].
     */
    final WayDevice[] way = new WayDevice[1];

    @Before
    public void setUp() {
        driver = WayTesting.start(way);
        store = driver.server.store;
    }

    static void tapInDialog(AppDriver driver, int id) {
        // Clicks the view in every shown dialog that has it, then settles; dialogs without the
        // view are passed over, so no match is not an error.
        for (Dialog d : driver.shownDialogs())
            if (d.findViewById(id) != null) d.findViewById(id).performClick();
        driver.settle();
    }

    /** Delivers a push as Firebase does: starts the messaging service with the message. */
    Notification push(String title, String url) {
        Intent message = new Intent(driver.app, SimpleGcmListenerService.class).putExtra("from", "sender-1");
        // Without a title the intent carries no notification fields, which makes the message
        // data-only.
        if (title != null) message.putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", "Tap to see");
        if (url != null) message.putExtra("url", url);
        driver.app.startService(message);
        // Lets the service handle the message before the notification manager is read.
        driver.run(500);
        NotificationManager nm = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification with id 0, which is null when the message posted none; the
        // data-only case relies on that.
        return shadowOf(nm).getNotification(0);
    }

    /** Taps the notification: the main screen opens with its intent. */
    Activity open(Notification n) {
        // getSavedIntent unwraps the PendingIntent, so the main screen receives the same intent a
        // tap on the notification would deliver.
        Activity main = driver.start(MainActivityRevision.class, shadowOf(n.contentIntent).getSavedIntent());
        driver.settle();
        return main;
    }

    int tab(Activity main) {
        // In these tests index 0 is where a guest stays, 1 is the cosmetics list, 2 the tips and 3
        // the My tab.
        return ((CommonTabLayout) main.findViewById(R.id.tl_main)).getCurrentTab();
    }

    @Test
    public void pushShowsNotificationThatOpensCosmeticsTab() {
        WayTesting.signIn(driver);
        Notification n = push("New creams", "wayskin://cosmetics?action=list");
        assertEquals("New creams", shadowOf(n).getContentTitle().toString());
        assertEquals("Tap to see", shadowOf(n).getContentText().toString());
        assertEquals(1, tab(open(n)));
    }

    @Test
    public void pushDeepLinksTipsSkinTestAndDataOnlyMessages() {
        WayTesting.signIn(driver);
        // With the device out of range no device can be connected, which decides where the
        // skin-test link goes.
        way[0].setInRange(false);
        assertEquals(2, tab(open(push("Tip", "wayskin://tips?action=list"))));
        open(push("Test", "wayskin://skin?action=skin_test"));
        // No device in range, so none connected: the device screen instead of a test.
        assertTrue(driver.top() instanceof MyWayDeviceActivity);

        // The sign-up link opens the page of the running event.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        // The notice window runs from one day back to one day ahead in yyyyMMdd, so the event
        // counts as running on whatever day the test runs.
        long now = System.currentTimeMillis();
        store.settings.put("notices", List.of(Map.of("id", "n-1", "eventUrl", "https://events.vendor.example/join",
                "startDate", day.format(new Date(now - 86_400_000L)), "finishDate", day.format(new Date(now + 86_400_000L)))));
        open(push("Join", "wayskin://register?action=signup"));
        assertTrue(driver.top() instanceof EventPageActivity);

        NotificationManager nm = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications makes getNotification(0) null unless the next push posts
        // one.
        nm.cancelAll();
        assertNull(push(null, "wayskin://tips?action=list"));

        // A guest's main screen follows no link.
        WaySkinCareApplication.getInstance().setUserSession(false);
        assertEquals(0, tab(open(push("Tip", "wayskin://tips?action=list"))));
    }

    String pref(String key) {
        // A missing key reads as "", which the assertions treat as signed out.
        return SecurePrefManager.with(driver.app).get(key).defaultValue("").go();
    }

    /** The user leaves the app, the given change comes, and the user opens the app again in the same process. */
    void leaveAndReopenAfter(Runnable change) {
        // The top screen is finished and settled before the change runs, so the change arrives
        // while no activity is shown; the launch afterwards must still end on the main screen.
        driver.top().finish();
        driver.settle();
        change.run();
        driver.settle();
        driver.launch();
        driver.settle();
        assertTrue(driver.visibleTexts().toString(), driver.top() instanceof MainActivityRevision);
    }

    @Test
    public void reopeningAfterNetworkChangeOrTokenRefreshReachesMainScreen() {
        way[0].setInRange(false);
        driver.launch();
        driver.settle();
        // The token from the first launch, read before sign-in so the store can link it to USER.
        String old = pref("gcmtoken");
        WayTesting.signIn(driver);
        // Linked by hand so the store maps this token to USER as a sign-in would.
        store.pushTokens.put(old, USER); // as the sign-in sent it

        leaveAndReopenAfter(() -> driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // A connectivity change leaves the signed-in user in place.
        assertEquals(USER, pref("username"));

        // Firebase issues a new token, which the server doesn't know yet: the app opens as a guest.
        leaveAndReopenAfter(() -> {
            // Clearing Firebase's instance-ID preferences makes it issue a new token; the listener
            // service is the refresh callback the app reacts to.
            driver.app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE).edit().clear().commit();
            driver.app.startService(new Intent(driver.app, SimpleInstanceIDListenerService.class));
        });
        String fresh = FirebaseInstanceId.getInstance().getToken();
        assertNotEquals(old, fresh);
        assertEquals(fresh, pref("gcmtoken"));
        // An empty username shows the session was dropped, since the server has no user for the
        // fresh token.
        assertEquals("", pref("username"));

        // The next sign-in sends the new token.
        Activity start = driver.start(WayStartActivity.class, null);
        driver.settle();
        ((EditText) start.findViewById(R.id.email_edittext)).setText(USER);
        ((EditText) start.findViewById(R.id.password_edittext)).setText("secret-1");
        start.findViewById(R.id.login_btn).performClick();
        driver.settle();
        // Confirms every alert dialog the sign-in shows, so the sign-in completes before the store
        // is checked.
        for (Dialog d : driver.shownDialogs())
            if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertEquals(USER, store.pushTokens.get(fresh));
    }

    @Test
    public void connectivityChangeRegistersAgain() {
        // With the stored id removed, the connectivity broadcast has to register again; afterwards
        // the stored id must equal the current Firebase token.
        SimpleGcm.removeRegistrationId(driver.app);
        driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.run(1000);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SimpleGcm.getRegistrationId(driver.app));
    }

    static Location at(double lat, double lng, long time) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(time);
        return l;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mainScreenStartsLocationServiceThatSendsPositionHourly() {
        WayTesting.signIn(driver);
        LocationManager lm = (LocationManager) driver.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        long now = System.currentTimeMillis();
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(37.5665, 126.978, now));
        // Without a location permission nothing is read or sent.
        driver.start(MainActivityRevision.class, null);
        driver.settle();
        assertNull(store.data(USER).get("location"));

        shadowOf(driver.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        // The network provider is asked for updates every hour (3,600,000 ms).
        assertEquals(3_600_000L, shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
        Map<String, Object> kept = (Map<String, Object>) store.data(USER).get("location");
        assertEquals(37.5665, (Double) kept.get("latitude"), 1e-6);
        // Kept in preferences as a float, hence the looser 1e-4 tolerance than the 1e-6 used for
        // the server's double.
        assertEquals(37.5665f, PreferencesManager.getInstance().getFloatValue("lat"), 1e-4f);

        // An update an hour later is sent too and replaces the stored longitude.
        shadowOf(lm).simulateLocation(at(35.1796, 129.0756, now + 3_600_000L));
        driver.settle();
        kept = (Map<String, Object>) store.data(USER).get("location");
        assertEquals(129.0756, (Double) kept.get("longitude"), 1e-6);
        assertEquals(129.0756f, PreferencesManager.getInstance().getFloatValue("lng"), 1e-4f);

        // Signing out from the My tab stops the service.
        ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(3).performClick();
        driver.settle();
        main.findViewById(R.id.log_off_btn).performClick();
        driver.settle();
        tapInDialog(driver, R.id.dlg_logout_update_btn);
        List<String> stopped = new ArrayList<>();
        // getNextStoppedService drains the stopped-service queue one entry at a time; collecting
        // class names lets the test find the location service among any others.
        for (Intent i; (i = shadowOf(driver.app).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
        assertTrue(stopped.contains(BackgroundLocationService.class.getName()));
    }

    static void log(long daysAgo, String func) {
        // daysAgo counts whole days of 86,400,000 ms back from now, e.g. 2 gives two days ago.
        Date date = new Date(System.currentTimeMillis() - daysAgo * 86_400_000L);
        AppLogHistory.getInstance().addAppLogHistory(new LogData(date, "WayScanFailActivity", func));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appLogIsSentFromMyWayAndThenEmptied() {
        WayTesting.signIn(driver);
        log(0, "SCAN FAIL");
        log(0, "MULTI FOUND");
        Activity my = driver.start(MyWayDeviceActivity.class, null);
        driver.settle();
        my.findViewById(R.id.way_app_log_btn).performClick();
        driver.settle();
        // Submitting before ticking the agreement shows the error and uploads nothing.
        tapInDialog(driver, R.id.submitBtn);
        TextView error = driver.shownDialogs().get(0).findViewById(R.id.errorMsgText);
        assertEquals(driver.app.getString(R.string.app_log_full_agree_error), error.getText().toString());
        assertNull(store.data(USER).get("app_logs"));

        tapInDialog(driver, R.id.agreeLayout);
        tapInDialog(driver, R.id.submitBtn);
        List<Map<String, Object>> uploads = (List<Map<String, Object>>) store.data(USER).get("app_logs");
        assertEquals(USER, uploads.get(0).get("email"));
        // Both entries logged above go out in a single upload.
        assertEquals(2, uploads.get(0).get("entries"));
        // The local history is emptied once the upload succeeds.
        assertEquals(0, AppLogHistory.getInstance().getAppLogHistorySize());
        assertTrue(driver.visibleTexts().contains(driver.app.getString(R.string.appsettings_log_msg2)));
    }

    @Test
    public void dailyAlarmPrunesLogOlderThanTwoDaysAfterTheFirst() {
        // The first entry is 5 days old, so its cutoff is 3 days ago: the 5- and 4-day entries
        // should go and the 2-day and current ones stay, leaving two.
        log(5, "OLD");
        log(4, "OLDER THAN FIRST + 2 DAYS");
        log(2, "KEPT");
        log(0, "NOW");
        // Lets the logged entries settle before the alarm fires.
        driver.run(200);
        assertEquals(AlarmManager.INTERVAL_DAY, fireLogAlarm().getIntervalMs());
        assertEquals(2, AppLogHistory.getInstance().getAppLogHistorySize());
        assertEquals("KEPT", AppLogHistory.getInstance().getAppLogHistory().get(0).getFunc());

        // Fewer than three whole days from the first entry: nothing goes.
        fireLogAlarm();
        assertEquals(2, AppLogHistory.getInstance().getAppLogHistorySize());
    }

    /** Fires the app's daily log alarm as the OS would. */
    ShadowAlarmManager.ScheduledAlarm fireLogAlarm() {
        AlarmManager am = (AlarmManager) driver.app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            // The app's alarm is picked out by its PendingIntent's action, since other alarms may
            // be scheduled too.
            if ("ACTION_ALARM_RECEIVER".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                shadowOf(am).fireAlarm(a);
                driver.run(200);
                return a;
            }
        }
        // Fails the test when the app has no log alarm scheduled.
        throw new AssertionError("no app log alarm");
    }
}
