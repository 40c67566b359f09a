/*
 * Robolectric tests put a simulated WAY device in range, sign in, and check what the home screen
 * does with the device's battery and UV readings and how it links the device. setUp receives the
 * device from WayTesting.start through a one-element array and keeps it in way, so each test can
 * set readings such as battery or uv before the app reads them. The home helper registers the
 * device on My WAY first and only then opens the main screen, passing the device address as
 * "found_user_way".
 */
package co.melsato.skincare.device;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.MyWayDeviceActivity;
import co.melsato.skincare.Widget.Dialog.RealTimeEnvDlg;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WAY device's environment and battery readings on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceReadingsTest {
    AppDriver driver;
    WayDevice way;

    @Before
    public void setUp() {
        // WayTesting.start fills slot 0 with the device it creates; the array is how that device
        // comes back alongside the driver the method returns.
        WayDevice[] device = new WayDevice[1];
        driver = WayTesting.start(device);
        way = device[0];
        WayTesting.signIn(driver);
    }

    /** The user registers the device on My WAY, then opens the main screen with the given intent. */
    void home(Intent intent) {
        Activity my = driver.start(MyWayDeviceActivity.class, null);
        driver.settle();
        my.findViewById(R.id.way_connect_btn).performClick();
        driver.settle();
        // putExtra changes and returns the caller's intent, so any extras a test already set
        // travel together with found_user_way.
        driver.start(MainActivityRevision.class, intent.putExtra("found_user_way", WayTesting.ADDRESS));
        driver.settle();
    }

    @Test
    public void lowBatteryTurnsTheDashboardDeviceIconRed() {
        // Set before home() so the very first reading the app takes is already 15.
        way.battery = 15;
        home(new Intent());
        ImageView icon = driver.top().findViewById(R.id.way_device_image);
        // The icon is identified by the drawable resource its background was created from, as
        // recorded by Robolectric's shadow.
        assertEquals(R.drawable.icon_menu_battery_red, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void uvPushOpensTheRealTimeReadingOfTheDevice() {
        way.uv = 7.4f;
        // With the "local_uv" extra, the test expects the device to have received 997, 1002 and
        // 1009, in any order, and a RealTimeEnvDlg to be showing.
        home(new Intent().putExtra("local_uv", true));
        assertTrue(way.commands.containsAll(java.util.List.of(997, 1002, 1009)));
        assertTrue(String.valueOf(driver.shownDialogs()), driver.shownDialogs().stream().anyMatch(d -> d instanceof RealTimeEnvDlg));
        // The reading 7.4 is expected on screen as "7", without its fraction.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("7"));
    }

    @Test
    public void mainScreenLinksANeverLinkedDevice() {
        // An empty found_user_way and no earlier registration: the main screen must link the
        // device by itself and store "connected" under waystatus.
        driver.start(MainActivityRevision.class, new Intent().putExtra("found_user_way", ""));
        driver.settle();
        assertTrue(way.isLinked());
        assertEquals("connected", PreferencesManager.getInstance().getStringValue("waystatus"));
    }
}
