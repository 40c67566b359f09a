/*
 * Robolectric tests drive the My WAY screen against a simulated WAY device: connect, register to
 * the account on the server, find, delete, power off, and pick between two devices. Results are
 * read from the device's recorded commands and link state, the "waystatus" preference, the "way"
 * list in the server store, and which MyWayFragment fills waymywaycontainer. setUp creates the
 * device and driver but does not sign in. connect() signs in first, while the guest and ad tests
 * open the screen without signing in.
 */
package co.melsato.skincare.device;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MyWayDeviceActivity;
import co.melsato.skincare.View.Fragment.MyWay.MyWayFragment1;
import co.melsato.skincare.View.Fragment.MyWay.MyWayFragment2;
import co.melsato.skincare.View.Fragment.MyWay.MyWayFragment3;
import co.melsato.skincare.View.Fragment.MyWay.MyWayFragment4;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My WAY device: scan, connect, register, find, battery, delete, power off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyWayDeviceTest {
    AppDriver driver;
    WayDevice way;

    @Before
    public void setUp() {
        WayDevice[] device = new WayDevice[1];
        driver = WayTesting.start(device);
        way = device[0];
    }

    /** A signed-in user opens My WAY and taps Connect: the device in range is linked and registered. */
    MyWayDeviceActivity connect() {
        // Sign-in comes before the activity starts, so the screen loads as a signed-in user.
        WayTesting.signIn(driver);
        MyWayDeviceActivity my = driver.start(MyWayDeviceActivity.class, null);
        driver.settle();
        my.findViewById(R.id.way_connect_btn).performClick();
        driver.settle();
        return my;
    }

    /**
     * The most recently shown dialog is the last entry of shownDialogs.
     */
    static Dialog dialog(AppDriver driver) {
        List<Dialog> shown = driver.shownDialogs();
        return shown.get(shown.size() - 1);
    }

    @Test
    public void scanConnectRegisterShowsBattery() {
        way.battery = 64;
        MyWayDeviceActivity my = connect();
        assertEquals("connected", PreferencesManager.getInstance().getStringValue("waystatus"));
        // The server keeps the account's devices as a list of each address's last three bytes
        // without colons, here AABBCC.
        assertEquals(List.of("AABBCC"), driver.server.store.data(WayTesting.USER).get("way"));
        // After a registered connection the container holds MyWayFragment2, and battery 64 reads
        // "64%".
        assertTrue(my.getSupportFragmentManager().findFragmentById(R.id.waymywaycontainer) instanceof MyWayFragment2);
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("64%"));
        LaunchWithDeviceTest.assertFoundReceiverNotExported(driver, MyWayDeviceActivity.class);
    }

    @Test
    public void findBlinksThenDeleteUnregistersAndDisconnects() {
        MyWayDeviceActivity my = connect();
        my.findViewById(R.id.button_find).performClick();
        driver.settle();
        assertTrue(way.commands.contains(1004));
        // Delete must empty the server list, drop the link, store "disconnected" and bring back
        // MyWayFragment1.
        my.findViewById(R.id.button_delete).performClick();
        driver.settle();
        assertEquals(List.of(), driver.server.store.data(WayTesting.USER).get("way"));
        assertFalse(way.isLinked());
        assertEquals("disconnected", PreferencesManager.getInstance().getStringValue("waystatus"));
        assertTrue(my.getSupportFragmentManager().findFragmentById(R.id.waymywaycontainer) instanceof MyWayFragment1);
    }

    @Test
    public void holdingPowerTurnsTheDeviceOffAndResetsIt() {
        MyWayDeviceActivity my = connect();
        View power = my.findViewById(R.id.myway_setting_power_off);
        // A single ACTION_DOWN with no ACTION_UP keeps the button pressed, and running the driver
        // for 5000 holds it until the first confirm dialog shows.
        power.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        driver.run(5000);
        // Two dialogs in turn: the first OK must send 8170 and unlink the device, and the second
        // OK removes the device from the server list.
        dialog(driver).findViewById(R.id.ok_btn).performClick();
        driver.settle();
        assertTrue(way.commands.contains(8170));
        assertFalse(way.isLinked());
        dialog(driver).findViewById(R.id.ok_btn).performClick();
        driver.settle();
        assertEquals(List.of(), driver.server.store.data(WayTesting.USER).get("way"));
    }

    @Test
    public void severalDevicesArePickedOneByOneThenRegistered() {
        // With a second device in range, connect() stops on MyWayFragment3 instead of registering
        // straight away.
        WayDevice other = WayDevice.inRange("00:11:22:DD:EE:FF");
        MyWayDeviceActivity my = connect();
        assertTrue(my.getSupportFragmentManager().findFragmentById(R.id.waymywaycontainer) instanceof MyWayFragment3);
        // Which device the app linked first varies, so first and second are assigned from
        // isLinked.
        WayDevice first = way.isLinked() ? way : other, second = first == other ? way : other;
        // Blink and this-one are tapped with a single settle after both; the first device must end
        // with 1004 then 1005, and the link moves to the second device.
        my.findViewById(R.id.myway_button_wayblink).performClick();
        my.findViewById(R.id.myway_button_wayrightthisone).performClick();
        driver.settle();
        assertEquals(List.of(1004, 1005), first.commands.subList(first.commands.size() - 2, first.commands.size()));
        assertTrue(second.isLinked() && !first.isLinked());
        my.findViewById(R.id.myway_button_wayregister).performClick();
        driver.settle();
        // For 00:11:22:DD:EE:FF, removing the colons gives 001122DDEEFF and substring(6) keeps
        // DDEEFF, the value register must store.
        assertEquals(List.of(second.address.replace(":", "").substring(6)), driver.server.store.data(WayTesting.USER).get("way"));
    }

    @Test
    public void guestSeesTheDeviceViewWithItsBattery() {
        way.battery = 64;
        // No sign-in: a guest still connects and gets MyWayFragment4 showing the battery.
        MyWayDeviceActivity my = driver.start(MyWayDeviceActivity.class, null);
        driver.settle();
        my.findViewById(R.id.way_connect_btn).performClick();
        driver.settle();
        assertTrue(my.getSupportFragmentManager().findFragmentById(R.id.waymywaycontainer) instanceof MyWayFragment4);
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("64%"));
    }

    @Test
    public void unconnectedScreenShowsTheDeviceAd() {
        MyWayDeviceActivity my = driver.start(MyWayDeviceActivity.class, null);
        driver.settle();
        // getLastLoadedUrl is the last URL Robolectric saw the WebView load; only the ad path and
        // language=en are checked.
        String url = shadowOf((WebView) my.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/ad/device_info?language=en"));
    }
}
