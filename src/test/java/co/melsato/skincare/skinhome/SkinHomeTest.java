/*
 * Exercises the LED care device screens end to end with a simulated device and server, starting
 * either from the home dashboard's floating button or directly as a guest. Tests power the device
 * on, block its links, press its buttons or power it off, then check the fragment in the content
 * layout, visible texts, toasts, the commands the device received and the server's per-user data.
 * Care runs are timed with driver.run instead of settling, because the running screen keeps
 * rescheduling its countdown. Helpers share the driver and device fields, which setUp renews
 * before each test.
 */
package co.melsato.skincare.skinhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.OTA.SUOTA.FileManager;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.SkinTestActivity;
import co.melsato.skincare.View.Activity.WaySkinHomeActivity;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHomeCareResultFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHomeCareStartFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHomeDashBoard;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHomeSimpleCareResultFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.WayHome_C_Case;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WaySkinHomeUserCase;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.WaySkinHome.WayHomeFirmwareDialog;
import co.melsato.skincare.Widget.WaySkinHome.WayHomeWarningDialog;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomeLoadView;
import co.melsato.skincare.Widget.WaySkinHome.WaySkinHomePauseDialog;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.testing.AppDriver;
import standin.device.SkinHomeDevice;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WAY Skin Home LED care device, against the device and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SkinHomeTest {
    static final String USER = WayTesting.USER;
    /**
     * The server stores the device under this address with its colons removed, "C8FD19402A7E",
     * which several tests compare against.
     */
    static final String ADDRESS = "C8:FD:19:40:2A:7E";
    AppDriver driver;
    SkinHomeDevice device;

    @Before
    public void setUp() {
        // The device is created unpowered, so a test that never calls powerOn opens on the connect
        // guide rather than the dashboard.
        driver = AppDriver.create();
        device = new SkinHomeDevice(ADDRESS);
    }

    /** Signed in, taps the home dashboard's floating button and waits for the LED screen. */
    WaySkinHomeActivity openFromHome() {
        WayTesting.signIn(driver);
        driver.start(MainActivityRevision.class, null);
        driver.settle();
        driver.top().findViewById(R.id.fab).performClick();
        driver.settle();
        // The message is the top activity, so a failure shows which screen opened instead.
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WaySkinHomeActivity);
        return (WaySkinHomeActivity) driver.top();
    }

    static Fragment screen(Activity activity) {
        // Only fragments hosted in the content layout count, and the cast fails for an activity
        // that is not an AppCompatActivity.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.waypure_content_layout);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view with this id on the top shown dialog that holds one, else on the screen. */
    void click(int id) {
        android.view.View view = null;
        // Every shown dialog is checked and a later match overwrites an earlier one, so the last
        // dialog in the driver's list that shows the view wins.
        for (Dialog d : driver.shownDialogs())
            if (d.findViewById(id) != null && d.findViewById(id).isShown()) view = d.findViewById(id);
        // With no dialog holding a shown view, the top activity is searched; the assertion then
        // rejects a missing or hidden view before the click.
        if (view == null) view = driver.top().findViewById(id);
        assertTrue("no view " + id + " in " + driver.visibleTexts(), view != null && view.isShown());
        view.performClick();
        driver.settle();
    }

    /** From the connected dashboard: the care card, the first colour, its guide, start. */
    WaySkinHomeActivity startCare() {
        // Callers power the device on first, so the dashboard with its care card opens.
        WaySkinHomeActivity activity = openFromHome();
        click(R.id.none_care_record_btn);
        click(R.id.care_selection_next_btn);
        // The running screen counts down every second: drive the clock a few seconds, not to quiet.
        activity.findViewById(R.id.next_btn).performClick();
        driver.run(3000);
        // Three seconds after start the care must already be running on the start fragment.
        assertTrue(screen(activity) instanceof WayHomeCareStartFragment);
        return activity;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> cares() {
        // Returns null when nothing was ever stored under the key, which the guest test relies on.
        return (List<Map<String, Object>>) driver.server.store.data(USER).get("way_home_cares");
    }

    @Test
    public void floatingButtonConnectsTheDeviceAndShowsItsReadings() {
        // A battery reading of 6 shows as the text "6" and picks the imgh_battery20 background.
        device.battery = 6;
        device.humidity = 51.6f;
        device.powerOn(driver.app);
        WaySkinHomeActivity activity = openFromHome();
        assertTrue(device.isLinked());
        assertTrue(screen(activity) instanceof WayHomeDashBoard);
        assertEquals("6", text(activity, R.id.view_way_skin_home_connect_battery_text));
        assertEquals(R.drawable.imgh_battery20, shadowOf(activity.findViewById(
                R.id.view_way_skin_home_connect_battery_image).getBackground()).getCreatedFromResId());
        // A humidity of 51.6 shows as "52%", so the reading is rounded to the nearest whole
        // percent.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("52%"));
        assertTrue(!driver.visibleTexts().contains("Login"));
        // Linking also registers the device with the server as the user's first way_home entry.
        assertEquals(ADDRESS.replace(":", ""), ((List<?>) driver.server.store.data(USER).get("way_home")).get(0));
        assertEquals("1.0.0", WaySkinCareApplication.getInstance().getWaySkinHomeFirmWareVersion());
    }

    @Test
    public void withTheServerUnreachableTheFloatingButtonStillConnectsANearbyDevice() throws IOException {
        device.powerOn(driver.app);
        WayTesting.signIn(driver);
        driver.start(MainActivityRevision.class, null);
        driver.settle();
        // The server is cut only after sign-in and the main screen have loaded, so only the device
        // lookup fails.
        driver.cutServer(); // offline: the lookup of the user's device fails
        driver.top().findViewById(R.id.fab).performClick();
        driver.settle();
        assertTrue(device.isLinked());
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WaySkinHomeActivity);
        // No loading overlay may stay up after the failed lookup.
        for (Dialog d : driver.shownDialogs()) assertTrue(!(d instanceof WaySkinHomeLoadView));
    }

    @Test
    public void withNoDeviceAroundTheConnectGuideScansAndRegistersItLater() {
        WaySkinHomeActivity activity = openFromHome();
        assertTrue(screen(activity) instanceof WayHome_C_Case);
        click(R.id.layout_wayhome_scan_btn);
        // The device is powered only after the guide opens, so it is found by the scan itself.
        device.powerOn(driver.app);
        click(R.id.btn_scan);
        click(R.id.confirm_Btn);
        assertTrue(device.isLinked());
        assertTrue(screen(activity) instanceof WayHomeDashBoard);
        assertEquals(ADDRESS.replace(":", ""), ((List<?>) driver.server.store.data(USER).get("way_home")).get(0));
    }

    @Test
    public void withoutBluetoothLowEnergyScansEndAsNotFound() {
        // With Bluetooth Low Energy reported missing, the scan cannot run at all.
        shadowOf(driver.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        WaySkinHomeActivity activity = openFromHome();
        assertTrue(screen(activity) instanceof WayHome_C_Case);
        click(R.id.layout_wayhome_scan_btn);
        click(R.id.btn_scan);
        // The scan button is enabled again after the failed scan, so the user can retry.
        assertTrue(activity.findViewById(R.id.btn_scan).isEnabled());
        assertTrue(driver.shownDialogs().get(driver.shownDialogs().size() - 1) instanceof WayHomeWarningDialog);
    }

    @Test
    public void connectGuideOffersHelpAfterTheSecondFailedConnect() {
        openFromHome();
        click(R.id.layout_wayhome_scan_btn);
        // The device is visible but refuses links, so each scan fails to connect and is cancelled.
        device.acceptsLinks = false;
        device.powerOn(driver.app);
        click(R.id.btn_scan);
        click(R.id.cancel_btn);
        // After one failure the help area stays hidden; the second failure shows it.
        assertTrue(!driver.top().findViewById(R.id.layout_bottom).isShown());
        click(R.id.btn_scan);
        click(R.id.cancel_btn);
        assertTrue(driver.top().findViewById(R.id.layout_bottom).isShown());
        assertTrue(!device.isLinked());
    }

    @Test
    public void dashboardFindsAndDisconnectsTheDevice() {
        device.powerOn(driver.app);
        WaySkinHomeActivity activity = openFromHome();
        click(R.id.view_way_skin_home_connection_find_btn);
        // Tapping the find button must have sent command 1004 to the device.
        assertTrue(device.commands.contains(1004));
        click(R.id.view_way_skin_home_connection_close_btn);
        // Confirming the close both unlinks the device and removes it from the server's way_home
        // list, leaving the scan button shown.
        click(R.id.ok_btn);
        assertTrue(!device.isLinked());
        assertTrue(((List<?>) driver.server.store.data(USER).get("way_home")).isEmpty());
        assertTrue(activity.findViewById(R.id.view_way_skin_home_connection_scan_btn).isShown());
    }

    @Test
    public void careSessionRunsPausesAndStopsItselfThirtySecondsLater() {
        device.powerOn(driver.app);
        WaySkinHomeActivity activity = startCare();
        assertEquals(SkinHomeDevice.MODE_CARE, device.getMode());
        // Aqua blue: button index 2, its colour and 180 s.
        assertArrayEquals(new byte[]{0x23, 0x2d, 2, 0, (byte) 170, (byte) 255, 0, (byte) 180}, device.careStart);
        // One minute of care later, the care time text reads minute 1.
        driver.run(60_000);
        assertTrue(text(activity, R.id.layout_waysimple_skinhome_caretimetext).contains("minute: 1"));
        device.pressPause();
        // The pause dialog comes from the device's own button, not a tap in the app, and shows
        // within two seconds.
        driver.run(2000);
        assertTrue(driver.shownDialogs().toString(), driver.shownDialogs().get(driver.shownDialogs().size() - 1) instanceof WaySkinHomePauseDialog);
        // Thirty seconds paused ends the care by itself: command 9008 is sent, the device returns
        // to care-ready and the result screen opens.
        driver.run(30_000);
        driver.settle();
        assertTrue(device.commands.contains(9008));
        assertEquals(SkinHomeDevice.MODE_CARE_READY, device.getMode());
        assertTrue(screen(activity) instanceof WayHomeCareResultFragment);
        // The saved time is about 61 s, within two seconds, so the thirty paused seconds are not
        // counted.
        assertEquals(61, (Integer) cares().get(0).get("care_time"), 2);
    }

    @Test
    public void finishedCareIsSavedAndItsTotalsShown() {
        // A skin test an hour before the care gives its "before" moisture.
        Map<String, Object> skinTest = new HashMap<>();
        // Dated an hour back so it falls before the care and serves as its earlier moisture
        // reading.
        skinTest.put("diagnosis_date", new Date(System.currentTimeMillis() - 3600_000));
        skinTest.put("condition_index100", 42);
        driver.server.store.data(USER).put("skin_records", new ArrayList<>(List.of(skinTest)));
        device.powerOn(driver.app);
        WaySkinHomeActivity activity = startCare();
        // 181 s passes the 180 s care, so it finishes without any tap.
        driver.run(181_000);
        driver.settle();
        assertTrue(screen(activity) instanceof WayHomeCareResultFragment);
        assertEquals(1, cares().size());
        assertEquals(180, cares().get(0).get("care_time"));
        assertEquals(0, cares().get(0).get("care_type"));
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Waymd care count: 1"));
        // One care of 180 s gives an average of 3, that is 180 / 60.
        assertTrue(texts.toString(), texts.contains("Waymd care recent avg time: 3"));
        String today = new java.text.SimpleDateFormat("EEE", java.util.Locale.US).format(new Date());
        // The most frequent care day is the weekday of the only care, which is today.
        assertTrue(texts.toString(), texts.contains("Waymd care recent mostly day: " + today));
        // The moisture shown is the skin test's condition_index100 of 42.
        assertEquals("42", text(activity, R.id.fragment_way_home_skinmoist_progress_text));
    }

    /** A care session as the care module stores it, so the dashboard offers the records. */
    void storeOneCare() {
        Map<String, Object> care = new HashMap<>();
        // Fields match what a finished care stores, so the dashboard treats the user as having
        // records.
        care.put("care_type", 0);
        care.put("care_time", 180);
        care.put("skincare_date", new Date());
        care.put("off_set", 0);
        driver.server.store.data(USER).put("way_home_cares", new ArrayList<>(List.of(care)));
    }

    @Test
    public void aFinishedCareThatCannotBeSavedSaysSo() throws IOException {
        device.powerOn(driver.app);
        WaySkinHomeActivity activity = startCare();
        // The server is cut while the care runs, so only the final save fails.
        driver.cutServer();
        driver.run(181_000);
        driver.settle();
        // With the save failed, the screen stays on the running care instead of moving to the
        // result.
        assertTrue(screen(activity) instanceof WayHomeCareStartFragment);
        assertEquals("String network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheCareRecordsBeforeTheirAnswerIsDrawnReturnsToTheDashboard() {
        storeOneCare();
        device.powerOn(driver.app);
        WaySkinHomeActivity activity = openFromHome();
        // The records open and are left at once, before the server's answer is drawn.
        activity.findViewById(R.id.record_btn).performClick();
        // Runs only the fragment switch, so the result screen is attached but the reply is not yet
        // drawn.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(activity) instanceof WayHomeCareResultFragment);
        activity.onBackPressed();
        // Settling now delivers the late reply, which must not pull the screen away from the
        // dashboard.
        driver.settle();
        assertTrue(screen(activity) instanceof WayHomeDashBoard);
    }

    @Test
    public void careRecordsThatCannotBeFetchedLeaveNoLoadingOverlay() throws IOException {
        storeOneCare();
        device.powerOn(driver.app);
        WaySkinHomeActivity activity = openFromHome();
        driver.cutServer();
        activity.findViewById(R.id.record_btn).performClick();
        driver.settle();
        assertTrue(screen(activity) instanceof WayHomeCareResultFragment);
        // A failed fetch must still hide the result screen's loading overlay.
        assertFalse(activity.findViewById(R.id.fragment_way_home_care_result_loading).isShown());
    }

    @Test
    public void guestCareEndsOnTheLocalResult() {
        device.powerOn(driver.app);
        WaySkinHomeActivity activity = driver.start(WaySkinHomeActivity.class,
                new Intent().putExtra("user_type", WaySkinHomeUserCase.CASE_A));
        driver.settle();
        click(R.id.view_way_skin_home_connection_scan_btn);
        click(R.id.confirm_Btn);
        assertTrue(driver.visibleTexts().contains("Login"));
        click(R.id.view_way_skin_home_led_care_start_btn);
        click(R.id.care_selection_next_btn);
        activity.findViewById(R.id.next_btn).performClick();
        // 185 s covers the whole care with some margin.
        driver.run(185_000);
        assertTrue(screen(activity) instanceof WayHomeSimpleCareResultFragment);
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Careso finished moisturizing"));
        // A guest care ends on the local result and stores nothing on the server.
        assertEquals(null, cares());
    }

    @Test
    public void skinTestStartedOnTheDeviceOpensTheSkinTest() {
        device.powerOn(driver.app);
        openFromHome();
        // The skin test is started from the device, not the app.
        device.startSkinTest();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof SkinTestActivity);
        // The skin test screen receives the device's skin-test mode as its current_mode extra.
        assertEquals(SkinHomeDevice.MODE_SKIN_TEST, driver.top().getIntent().getIntExtra("current_mode", 0));
    }

    @Test
    public void firmwareIsDownloadedAndWrittenToTheDevice() {
        // On its charger the device accepts the update; the next test covers the device off its
        // charger.
        device.charging = true;
        device.powerOn(driver.app);
        openFromHome();
        click(R.id.view_way_skin_home_connect_firmware_btn);
        click(R.id.ok_btn);
        click(R.id.next_btn);
        // An extra settle lets the download and the write finish before the checks.
        driver.settle();
        assertTrue(device.commands.toString(), device.commands.contains(4001));
        assertEquals("1.1.0", device.firmware);
        // The downloaded image is kept in the files directory under the new version's name.
        assertTrue(new File(FileManager.getFilesDirectory(), "skinhome_1.1.0.img").exists());
    }

    @Test
    public void firmwareUpdateWaitsWhileTheDeviceIsOffItsCharger() {
        device.powerOn(driver.app);
        openFromHome();
        click(R.id.view_way_skin_home_connect_firmware_btn);
        click(R.id.ok_btn);
        click(R.id.next_btn);
        // Off the charger the update stops with a low battery toast, sends no command 9002 and
        // leaves the firmware dialog open on 1.0.0.
        assertEquals("Firmware low battery", ShadowToast.getTextOfLatestToast());
        assertTrue(!device.commands.contains(9002));
        assertTrue(driver.shownDialogs().get(driver.shownDialogs().size() - 1) instanceof WayHomeFirmwareDialog);
        assertEquals("1.0.0", device.firmware);
    }

    @Test
    public void lostLinkWarnsAndRetryReconnects() {
        device.powerOn(driver.app);
        WaySkinHomeActivity activity = openFromHome();
        device.powerOff();
        driver.settle();
        // Losing the link stores the disconnected status in preferences and raises a warning
        // dialog.
        assertEquals("disconnected", PreferencesManager.getInstance().getStringValue("way_skin_home_status"));
        assertTrue(driver.shownDialogs().toString(), driver.shownDialogs().get(driver.shownDialogs().size() - 1) instanceof WayHomeWarningDialog);
        // The warning shows texts, not the names of the resources that the code names by number.
        assertTrue(driver.visibleTexts().toString(), !driver.visibleTexts().toString().contains("string_7f0f"));
        device.powerOn(driver.app);
        // Two different ids: the warning's confirm button, then the reconnect screen's confirm
        // button.
        click(R.id.confirm_btn);
        click(R.id.confirm_Btn);
        assertTrue(device.isLinked());
        // Reconnecting sets the stored status back to connected.
        assertEquals("connected", PreferencesManager.getInstance().getStringValue("way_skin_home_status"));
    }
}
