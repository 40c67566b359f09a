/*
 * Holds the shared helpers the other settings tests call, and tests the signed-in settings screen
 * itself. signIn, openMy and openFromMy sign the user in and navigate to the My tab. shown reads
 * the fragment in the main container, dialog finds an open dialog by class, and pickTime sets a
 * time on the time picker and confirms it. serverSettings reads the user's setting map in the
 * server store, creating it if needed; tests seed it before opening screens and read it after
 * settling. The tests cover the switches, the UV command sent to a connected device, the daily
 * forecast hour, social account linking, certification mail and leaving early.
 */
package co.melsato.skincare.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.MyWayDeviceActivity;
import co.melsato.skincare.View.Fragment.Setting.MyFragment;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.Picker.SingleDateAndTimePicker;
import co.melsato.skincare.Widget.Picker.TimePickerDialog;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.testing.Accounts;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings of a signed-in user (My, Setting), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    /**
     * Taken from WayTesting, so the device tests and these tests act as the same user.
     */
    static final String USER = WayTesting.USER;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.create();
    }

    @After
    public void tearDown() {
        // Tests below set these properties to supply the id and name a social link uses. System
        // properties are JVM-wide, so they are cleared after every test to keep them from reaching
        // the next one.
        System.clearProperty("facebook.account.id");
        System.clearProperty("facebook.account.name");
    }

    /** The signed-in state as the app's sign-in leaves it; the account, for the server's view of it. */
    static Store.Account signIn(AppDriver driver) {
        // Always signs in USER, which is how helpers in other test classes find the same user's
        // data.
        return Accounts.signIn(driver, USER, "Jun", "Park");
    }

    /** The settings the server holds for the user (SettingApi keeps them under "setting"). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> serverSettings(AppDriver driver) {
        // A missing map is created with "locale_auto" set to true and no other keys, so any
        // setting the screen has never saved reads as null.
        return (Map<String, Object>) driver.server.store.data(USER)
                .computeIfAbsent("setting", k -> new ConcurrentHashMap<>(Map.of("locale_auto", true)));
    }

    /** Opens the main screen and its My tab (the last one). */
    static Activity openMy(AppDriver driver) {
        Activity main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        // The tab layout's children are its tabs, and the last child is My.
        ViewGroup tabs = main.findViewById(R.id.tl_main);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        driver.settle();
        return main;
    }

    /** Opens the main screen, the My tab (the last one) and taps an entry of it. */
    static Activity openFromMy(AppDriver driver, int entry) {
        Activity main = openMy(driver);
        main.findViewById(entry).performClick();
        driver.settle();
        return main;
    }

    static Fragment shown(Activity main) {
        // Returns null when nothing sits in frame_container; the cast fails for any activity other
        // than MainActivityRevision.
        return ((MainActivityRevision) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(AppDriver driver, Class<T> cls) {
        // Returns the first shown dialog of that class, or null when none is shown, which lets
        // tests assert that a dialog did not open.
        for (Dialog d : driver.shownDialogs()) if (cls.isInstance(d)) return (T) d;
        return null;
    }

    /** Picks a 12-hour time on the shown TimePickerDialog and taps OK. */
    static void pickTime(AppDriver driver, int hour, int minute, boolean am) {
        // The hour is on a 12-hour clock with am choosing the half: 8 with am false is saved as
        // 20, and 0 with am false as noon, 12. With no TimePickerDialog shown, dlg is null and the
        // next line throws.
        TimePickerDialog dlg = dialog(driver, TimePickerDialog.class);
        SingleDateAndTimePicker picker = dlg.findViewById(R.id.picker);
        picker.setDefaultHour(hour);
        picker.setDefaultMin(minute);
        if (am) picker.setAmSelected(); else picker.setPmSelected();
        dlg.findViewById(R.id.button_ok).performClick();
        // Settling after OK lets the save reach the server before the caller checks it.
        driver.settle();
    }

    @Test
    public void switchesShowAndSaveTheServerSettings() {
        signIn(driver);
        // Seeded before the screen opens, so the period switch starts checked.
        serverSettings(driver).put("period_agree", true);
        // With the unit preference at "oz", clicking the ml button is a change that gets saved to
        // the account profile.
        PreferencesManager.getInstance().setValue("water_unit", "oz");
        Activity main = openFromMy(driver, R.id.setting_txt);
        CompoundButton period = main.findViewById(R.id.period_all_switch);
        assertTrue(period.isChecked());
        assertFalse(((CompoundButton) main.findViewById(R.id.water_all_switch)).isChecked());

        period.performClick();
        main.findViewById(R.id.water_all_switch).performClick();
        main.findViewById(R.id.setting_uv_alarm_switch).performClick();
        main.findViewById(R.id.water_ml_radiobtn).performClick();
        // One settle after all four clicks lets their saves finish together.
        driver.settle();
        Map<String, Object> s = serverSettings(driver);
        assertEquals(false, s.get("period_agree"));
        assertEquals(true, s.get("water_agree"));
        assertEquals(true, s.get("uv_agree"));
        // Turning UV on is also kept locally, in the secure preference "local_uv".
        assertTrue(SecurePrefManager.with(driver.app).get("local_uv").defaultValue(false).go());
        assertEquals("Service off text", ShadowToast.getTextOfLatestToast());
        assertEquals("ml", driver.server.store.accounts.get(USER).profile.get("waterIntakeUnit"));

        // The button that picks Fahrenheit reads Fahrenheit.
        assertEquals(driver.app.getString(R.string.fahrenheit), ((TextView) main.findViewById(R.id.celsius_radiobtn)).getText().toString());
        // The preference is set inside the click, with no settle needed.
        main.findViewById(R.id.celsius_radiobtn).performClick();
        assertTrue(PreferencesManager.getInstance().getBooleanValue("fahrenheit"));
    }

    @Test
    public void uvSwitchTellsTheConnectedDevice() {
        // WayTesting.start puts its device into this one-element array, so the test can read the
        // commands the device received.
        WayDevice[] way = new WayDevice[1];
        driver = WayTesting.start(way);
        WayTesting.signIn(driver);
        driver.start(MyWayDeviceActivity.class, null);
        driver.settle();
        // The device is connected from its screen and that screen is finished, so the device is
        // still connected when the settings open.
        driver.top().findViewById(R.id.way_connect_btn).performClick();
        driver.settle();
        driver.top().finish();
        Activity main = openFromMy(driver, R.id.setting_txt);
        assertEquals(7101, (int) way[0].commands.get(way[0].commands.size() - 1)); // the server says off
        // With the log cleared, the list afterwards holds exactly the commands sent by the two UV
        // clicks, in click order.
        way[0].commands.clear();
        main.findViewById(R.id.setting_uv_alarm_switch).performClick();
        driver.settle();
        main.findViewById(R.id.setting_uv_alarm_switch).performClick();
        driver.settle();
        assertEquals(List.of(7100, 7101), way[0].commands);
    }

    @Test
    public void dailyForecastPickerOpensOnTheSavedHour() {
        signIn(driver);
        Activity main = openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.setting_alarm_switch).performClick();
        driver.settle();
        // Turning the forecast on saves the default hour 7 together with the zone offset in hours.
        assertEquals(7, serverSettings(driver).get("daily_forecast_hour"));
        assertEquals(9, serverSettings(driver).get("daily_forecast_offset")); // Seoul
        assertEquals("Alarm time: 7 AM", ((TextView) main.findViewById(R.id.setting_alarm_time)).getText().toString());

        main.findViewById(R.id.setting_alarm_time).performClick();
        driver.settle();
        SingleDateAndTimePicker picker = dialog(driver, TimePickerDialog.class).findViewById(R.id.picker);
        // The picker reopens on the saved hour, 7, with AM selected.
        assertEquals(7, picker.getHour());
        assertTrue(picker.getAmPm());
        pickTime(driver, 8, 0, false);
        // 8 with PM picked is saved as hour 20.
        assertEquals(20, serverSettings(driver).get("daily_forecast_hour"));
        assertEquals("Alarm time: 8 PM", ((TextView) main.findViewById(R.id.setting_alarm_time)).getText().toString());

        // Noon (0 PM) reopens as 0 PM, so OK keeps it and doesn't turn it into midnight.
        main.findViewById(R.id.setting_alarm_time).performClick();
        driver.settle();
        pickTime(driver, 0, 0, false);
        main.findViewById(R.id.setting_alarm_time).performClick();
        driver.settle();
        picker = dialog(driver, TimePickerDialog.class).findViewById(R.id.picker);
        assertFalse(picker.getAmPm());
        dialog(driver, TimePickerDialog.class).findViewById(R.id.button_ok).performClick();
        driver.settle();
        assertEquals(12, serverSettings(driver).get("daily_forecast_hour"));

        // The switch was on, so this click saves "daily_forecast" as false.
        main.findViewById(R.id.setting_alarm_switch).performClick();
        driver.settle();
        assertEquals(false, serverSettings(driver).get("daily_forecast"));
    }

    @Test
    public void facebookLoginLinksTheAccount() {
        Store.Account account = signIn(driver);
        // The id set here ends up as the account's snsId once the link succeeds, as asserted
        // below.
        System.setProperty("facebook.account.id", "1000200030004");
        System.setProperty("facebook.account.name", "Jun Park");
        Activity main = openFromMy(driver, R.id.setting_txt);
        TextView link = main.findViewById(R.id.setting_fb_link_text);
        // An account that isn't linked shows an empty link text.
        assertEquals("", link.getText().toString());
        main.findViewById(R.id.setting_fb_link_layout).performClick();
        driver.settle();
        assertEquals("1000200030004", account.snsId);
        assertEquals("Connect fb text", link.getText().toString());
    }

    @Test
    public void facebookLinkOfAnotherAccountIsRefused() {
        Store.Account account = signIn(driver);
        // Another account already holds the same snsId, so the link to USER is refused and USER's
        // snsId stays null.
        Store.Account other = new Store.Account();
        other.username = "other@example.com";
        other.snsId = "1000200030004";
        driver.server.store.accounts.put(other.username, other);
        System.setProperty("facebook.account.id", "1000200030004");
        System.setProperty("facebook.account.name", "Jun Park");
        Activity main = openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.setting_fb_link_layout).performClick();
        driver.settle();
        assertNull(account.snsId);
        assertEquals("", ((TextView) main.findViewById(R.id.setting_fb_link_text)).getText().toString());
    }

    @Test
    public void certificationMailIsSentAndConfirmed() {
        signIn(driver);
        Activity main = openMy(driver);
        main.findViewById(R.id.setting_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the screen is up, before the settings reply hides the row
        main.findViewById(R.id.setting_certification_text).performClick();
        driver.settle();
        // The request is recorded under "verify_mail", a dialog confirms the address, and the
        // certification row is hidden afterwards.
        assertNotNull(driver.server.store.data(USER).get("verify_mail"));
        assertNotNull(dialog(driver, DefaultDlg.class));
        assertTrue(driver.visibleTexts().contains("Send cert email text: " + USER));
        assertFalse(main.findViewById(R.id.setting_certification_text).isShown());
    }

    @Test
    public void leavingBeforeTheSettingsArriveStaysOnMy() {
        // The settings answer that comes after the user went back changes nothing and crashes nothing.
        signIn(driver);
        Activity main = openMy(driver);
        main.findViewById(R.id.setting_txt).performClick();
        main.onBackPressed(); // at once, before the server's settings come back
        driver.settle();
        // If the assertion fails, its message shows which fragment was actually found.
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.setting_txt).isShown());
    }
}
