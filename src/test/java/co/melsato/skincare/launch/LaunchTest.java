/*
 * Drives the app's launch path under Robolectric through an AppDriver that holds the application,
 * a server store and activity control. Each test seeds server settings or the time zone, calls
 * launch and then settle, and asserts which activity ends on top and what it shows: guest home,
 * the emergency exit dialog on the splash screen, or the update prompt. One test runs the
 * application's onCreate a second time to check that the daily alarm is kept as first scheduled
 * rather than added again.
 */
package co.melsato.skincare.launch;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.TimeZone;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.SplashActivity;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {
    /**
     * Rebuilt before every test, so server settings and activities from one test don't carry into
     * the next.
     */
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.create();
    }

    @Test
    public void launchWithNoDeviceEndsOnGuestHomeWithServerWeather() {
        // launch starts the app from its entry point; settle then runs pending work so the
        // assertions see the screen the launch ends on.
        driver.launch();
        driver.settle();

        Activity top = driver.top();
        assertEquals(MainActivityRevision.class, top.getClass());
        // With no device and no sign-in the app stays in a guest session.
        assertFalse(WaySkinCareApplication.getInstance().isUserSession());
        List<String> texts = driver.visibleTexts();
        // The guest's tabs.
        assertTrue(texts.toString(), texts.containsAll(List.of("Home", "Recommend", "My")));
        assertFalse(texts.contains("Tips"));
        // The dashboard weather for this time zone's city, from the server stand-in's data.
        assertTrue(texts.toString(), texts.contains("Seoul"));
        assertTrue(texts.toString(), texts.contains("Fine dust is high: cleanse well tonight."));
    }

    @Test
    public void aLaterStartKeepsTheDailyLogPruningAlarm() throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) driver.app.getSystemService(Context.ALARM_SERVICE));
        // The alarm scheduled when AppDriver.create ran onCreate; its trigger time is the baseline
        // for the restart.
        long first = alarms.peekNextScheduledAlarm().triggerAtTime;
        // Moving the clock on means an alarm rescheduled from the current time would get a
        // different trigger time and fail the equality below.
        Thread.sleep(5);
        driver.app.onCreate(); // the process started again
        // Still exactly one alarm: the second onCreate neither adds a duplicate nor replaces the
        // first with a later one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(first, alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void launchInZoneWithoutRegionEndsOnGuestHome() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is process-wide, so it is swapped for UTC only inside try and restored
        // in finally; otherwise later tests in the same JVM would run in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            driver.launch();
            driver.settle();
            assertEquals(MainActivityRevision.class, driver.top().getClass());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void noticeServerErrorGoesOnToHome() {
        // With the notice request set to fail, the launch must still reach home rather than stop
        // on the splash screen.
        driver.server.store.settings.put("notice_error", true);
        driver.launch();
        driver.settle();

        assertEquals(MainActivityRevision.class, driver.top().getClass());
    }

    @Test
    public void emergencyNoticeShowsExitDialog() {
        // A returning user: the first launch registered the push token.
        driver.launch();
        driver.settle();
        // Finishing the main screen and settling empties the activity stack, so the next launch
        // starts again as a returning user.
        driver.top().finish();
        driver.settle();

        // Set only after the first launch, so the notice applies to the returning user's launch
        // and not the one that registered the token.
        driver.server.store.settings.put("emergency", "Down for maintenance until 6 am.");
        driver.launch();
        driver.settle();

        // The emergency notice holds the app on the splash screen.
        assertEquals(SplashActivity.class, driver.top().getClass());
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Down for maintenance until 6 am."));
        Dialog dialog = driver.shownDialogs().get(0);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        // The positive button closes the app, so no activity is left on top.
        assertNull(driver.top());
    }

    @Test
    public void newerAppVersionAsksToUpdateAndCancelGoesOn() {
        // A server version newer than the installed one makes the splash screen show the update
        // dialog.
        driver.server.store.settings.put("app_version", "1.10.0");
        driver.launch();
        driver.settle();

        Activity splash = driver.top();
        assertEquals(SplashActivity.class, splash.getClass());
        Dialog dialog = driver.shownDialogs().get(0);
        // Cancel dismisses the update prompt and the launch carries on to the main screen.
        dialog.findViewById(R.id.cancelBtn).performClick();
        driver.settle();
        assertEquals(MainActivityRevision.class, driver.top().getClass());
    }
}
