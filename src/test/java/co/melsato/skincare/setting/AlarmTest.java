/*
 * Drives the settings screens through the AppDriver as a signed-in user and checks two things: the
 * widgets, and the per-user data in the server store for skin-test alarm times and the water
 * reminder. Several tests seed that store through times() or SettingsTest.serverSettings before
 * opening a screen, so the screen loads the seeded state. Most actions are followed by
 * driver.settle(), so pending work, including server replies, runs before the assertions read the
 * store or the views. The drag helper feeds touch events into a wheel picker and pumps frames
 * until its scroll comes to rest.
 */
package co.melsato.skincare.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.SkinTestSettingAlarmActivity;
import co.melsato.skincare.View.Fragment.Setting.SettingFragment;
import co.melsato.skincare.View.Fragment.Setting.SkinTestAlarmSettingFragment;
import co.melsato.skincare.Widget.Dialog.InterValPickerDlg;
import co.melsato.skincare.Widget.Picker.TimePickerDialog;
import co.melsato.skincare.testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Skin-test alarms and the water reminder, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlarmTest {
    /**
     * Replaced in setUp before every test, so each test works on its own driver.
     */
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.create();
        // signIn takes the new driver, so it has to run after create; every test here then acts as
        // SettingsTest.USER.
        SettingsTest.signIn(driver);
    }

    /** The skin-test times the server holds (SettingApi keeps them under "skin_test_times"). */
    @SuppressWarnings("unchecked")
    List<Map<String, Integer>> times() {
        // computeIfAbsent stores an empty list the first time it is called. Tests can therefore
        // add times before any screen opens, and those adds land in the list the store holds. The
        // cast is unchecked, so a stored value of another type fails only when its elements are
        // read.
        return (List<Map<String, Integer>>) driver.server.store.data(SettingsTest.USER)
                .computeIfAbsent("skin_test_times", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> water() {
        // Unlike times() this creates nothing, so it returns null until something has stored
        // "water_noti".
        return (Map<String, Object>) driver.server.store.data(SettingsTest.USER).get("water_noti");
    }

    static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, which would
        // throw a NullPointerException here, so callers only read bound rows such as position 0.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void skinTestAlarmsAreAddedEditedAndDeleted() {
        Activity main = SettingsTest.openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.setting_skintest_alarm_text).performClick();
        driver.settle();
        assertTrue(SettingsTest.shown(main) instanceof SkinTestAlarmSettingFragment);
        // With no times in the store the list is empty and the empty view is what shows.
        assertTrue(main.findViewById(R.id.empty_view).isShown());

        main.findViewById(R.id.add_alarm).performClick();
        driver.settle();
        // 8:30 with PM picked is stored in 24-hour form as hour 20, min 30, and the row formats it
        // back as "PM 08:30".
        SettingsTest.pickTime(driver, 8, 30, false);
        assertEquals(List.of(Map.of("hour", 20, "min", 30)), times());
        RecyclerView list = main.findViewById(R.id.alarm_recyclerview);
        assertEquals("PM 08:30", row(list, 0, R.id.skin_test_timestamp));
        View dim = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_skin_test_bg);
        assertTrue(dim.isShown());
        // While the master switch is off the overlay covers the whole row.
        assertEquals(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.foregroundView).getHeight(), dim.getHeight());

        // The master switch is saved as "skin_test" in the server's setting map; after that,
        // tapping the row opens the time picker to edit it.
        main.findViewById(R.id.all_alarm_switch).performClick();
        driver.settle();
        assertEquals(true, SettingsTest.serverSettings(driver).get("skin_test"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.skin_test_click_layout).performClick();
        driver.settle();
        // Editing replaces the tapped entry rather than adding one, so 9:00 AM leaves a single map
        // of hour 9, min 0.
        SettingsTest.pickTime(driver, 9, 0, true);
        assertEquals(List.of(Map.of("hour", 9, "min", 0)), times());
        assertEquals("AM 09:00", row(list, 0, R.id.skin_test_timestamp));

        // Deleting the only time empties the stored list, shows a toast and brings the empty view
        // back.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.skin_test_delete_button).performClick();
        driver.settle();
        assertTrue(times().isEmpty());
        assertEquals("Notify delete alarm", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void leavingRightAfterADeleteStaysOnTheSettings() {
        // One time is seeded before the screen opens, so the list has a row at position 0 to
        // delete.
        times().add(Map.of("hour", 7, "min", 0));
        Activity main = SettingsTest.openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.setting_skintest_alarm_text).performClick();
        driver.settle();
        RecyclerView list = main.findViewById(R.id.alarm_recyclerview);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.skin_test_delete_button).performClick();
        main.onBackPressed(); // at once, before the server's answer
        driver.settle();
        // The delete still reaches the store although the screen was left before its reply, and
        // the late reply does not move the activity off SettingFragment.
        assertTrue(times().isEmpty());
        assertTrue(String.valueOf(SettingsTest.shown(main)), SettingsTest.shown(main) instanceof SettingFragment);
    }

    @Test
    public void skinTestAlarmsStopAtTen() {
        // Hours 8 through 17 give ten entries, the count at which adding is refused.
        for (int hour = 8; hour < 18; hour++) times().add(Map.of("hour", hour, "min", 0));
        Activity main = SettingsTest.openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.setting_skintest_alarm_text).performClick();
        driver.settle();
        assertEquals(10, ((RecyclerView) main.findViewById(R.id.alarm_recyclerview)).getAdapter().getItemCount());
        main.findViewById(R.id.add_alarm).performClick();
        driver.settle();
        // At ten entries no time picker opens, and a toast is shown instead.
        assertNull(SettingsTest.dialog(driver, TimePickerDialog.class));
        assertEquals("Notify reach max alarm", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skinTestAlarmScreenOfTheSkinTest() {
        times().add(Map.of("hour", 7, "min", 0));
        // The activity's switch reads "skin_test" from the server settings, so the value is put
        // there before the activity starts.
        SettingsTest.serverSettings(driver).put("skin_test", true);
        // Started directly with the "skin_test_alarm" extra, not through the My tab.
        Activity alarms = driver.start(SkinTestSettingAlarmActivity.class, new Intent().putExtra("skin_test_alarm", true));
        driver.settle();
        assertTrue(((CompoundButton) alarms.findViewById(R.id.settingalarm_alarmbutton_BetterSwitch)).isChecked());
        RecyclerView list = alarms.findViewById(R.id.settingalarm_recycleview);
        assertEquals("Label today calendar am 07:00", row(list, 0, R.id.settingalarm_time_itemTimeTextView));

        alarms.findViewById(R.id.settingtime_addRelativeLayout).performClick();
        driver.settle();
        // 10:10 with PM picked is stored as hour 22 and appended after the 07:00 entry.
        SettingsTest.pickTime(driver, 10, 10, false);
        assertEquals(List.of(Map.of("hour", 7, "min", 0), Map.of("hour", 22, "min", 10)), times());
        // Deleting row 0 removes the 07:00 entry, so the 22:10 entry moves up to position 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.leftrightdrag_deleteImageButton).performClick();
        driver.settle();
        assertEquals(List.of(Map.of("hour", 22, "min", 10)), times());
        assertEquals("Label today calendar pm 10:10", row(list, 0, R.id.settingalarm_time_itemTimeTextView));

        // The switch started checked, so one click sets "skin_test" to false on the server.
        alarms.findViewById(R.id.settingalarm_alarmbutton_BetterSwitch).performClick();
        driver.settle();
        assertEquals(false, SettingsTest.serverSettings(driver).get("skin_test"));
    }

    @Test
    public void skinTestAlarmsAreSentWithTheSummerTimeOffset() {
        // Of these two zones one is always in summer time, an hour ahead of its standard offset.
        TimeZone zone = TimeZone.getTimeZone("Europe/Berlin"), standard = TimeZone.getDefault();
        if (!zone.inDaylightTime(new Date())) zone = TimeZone.getTimeZone("Australia/Sydney");
        // The default zone is process-wide, so the finally block restores it even when an
        // assertion fails; otherwise later tests would run in this zone.
        TimeZone.setDefault(zone);
        try {
            Activity alarms = driver.start(SkinTestSettingAlarmActivity.class, new Intent().putExtra("skin_test_alarm", true));
            driver.settle();
            alarms.findViewById(R.id.settingtime_addRelativeLayout).performClick();
            driver.settle();
            SettingsTest.pickTime(driver, 10, 10, false);
            // The stored offset is in whole hours: raw offset in milliseconds over 3,600,000, plus
            // one for summer time. For Berlin that is 3,600,000 / 3,600,000 + 1 = 2, and for
            // Sydney 36,000,000 / 3,600,000 + 1 = 11.
            assertEquals(zone.getRawOffset() / 3_600_000 + 1, driver.server.store.data(SettingsTest.USER).get("skin_test_offset"));
        } finally {
            TimeZone.setDefault(standard);
        }
    }

    @Test
    public void waterReminderSavesItsWindowAndInterval() {
        Activity main = SettingsTest.openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.setting_water_alarm_text).performClick();
        driver.settle();
        // No "water_noti" was seeded, so opening the water screen is what stores these defaults:
        // off, a 9 to 22 window, every 2 hours.
        assertEquals(Map.of("agree", false, "start", 9, "end", 22, "interval", 2), water());

        // The switch sets "agree" to true, and the end hour 22 then shows as a PM label.
        main.findViewById(R.id.view_water_alarm_switch).performClick();
        driver.settle();
        assertEquals(true, water().get("agree"));
        assertTrue(driver.visibleTexts().contains("Pm time: 22"));

        main.findViewById(R.id.activity_water_interval_select_start_time).performClick();
        driver.settle();
        // 10:00 with AM picked is saved as start hour 10.
        SettingsTest.pickTime(driver, 10, 0, true);
        assertEquals(10, water().get("start"));
        assertTrue(driver.visibleTexts().contains("Am time: 10"));

        main.findViewById(R.id.activity_water_interval_repeat).performClick();
        driver.settle();
        InterValPickerDlg interval = SettingsTest.dialog(driver, InterValPickerDlg.class);
        // Dragging the wheel up by 1000 pixels moves it forward, and the assertions below expect
        // it to come to rest on an interval of 3.
        drag(driver, interval.findViewById(R.id.intervalpicker_wheel), -1000);
        interval.findViewById(R.id.intervalpicker_okbtn).performClick();
        driver.settle();
        assertEquals(3, water().get("interval"));
        assertTrue(driver.visibleTexts().contains("Repeat period: 3"));
    }

    /** A slow vertical drag on a view, by dy pixels, then the frames that let it settle. */
    public static void drag(AppDriver driver, View view, float dy) {
        // All three events share down time t. The move arrives 1000 ms after the down, and the up
        // comes 2000 ms later at the same point, so the finger is still when it lifts.
        long t = SystemClock.uptimeMillis();
        // The touches start at the view's centre in its own coordinates, since the events go
        // straight to this view's dispatchTouchEvent.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Ten rounds each run the driver for 100 and then ask the view to advance its scroller, so
        // the scroll can finish before the caller reads the wheel.
        for (int frame = 0; frame < 10; frame++) {
            driver.run(100);
            view.computeScroll(); // what each drawn frame does
        }
    }
}
