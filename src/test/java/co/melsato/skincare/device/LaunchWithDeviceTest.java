/*
 * Robolectric tests launch the app from a cold start with one or two simulated WAY devices in
 * range. They follow which screen the app ends on, which device it links, and how each screen
 * registers for the BLE service's found broadcast. Each test builds its own driver through
 * WayTesting.start, which fills way[0] before the driver exists. assertFoundReceiverNotExported is
 * also used by MyWayDeviceTest. launchWithTwoDevices orders the two devices by which one the app
 * linked, so later steps can tell them apart.
 */
package co.melsato.skincare.device;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.SimpleSkinTestActivity;
import co.melsato.skincare.View.Activity.SplashActivity;
import co.melsato.skincare.View.Activity.WayMultiFoundActivity;
import co.melsato.skincare.View.Activity.WayScanFailActivity;
import co.melsato.skincare.View.Activity.WayStartActivity;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launching the app with WAY devices in range. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchWithDeviceTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own array for
     * WayTesting.start to fill.
     */
    final WayDevice[] way = new WayDevice[1];

    @Test
    public void guestWithOneDeviceGoesToTheQuickTest() {
        AppDriver driver = WayTesting.start(way);
        // No sign-in here, so the app runs as a guest; with one device in range it must end on
        // SimpleSkinTestActivity.
        driver.launch();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof SimpleSkinTestActivity);
        // The store keys the device as "device:" plus the last three bytes of its address without
        // colons: 00:11:22:AA:BB:CC gives AABBCC.
        assertEquals("FIRST_CONNECTION", driver.server.store.data("device:AABBCC").get("connection"));
    }

    /** The screen on top takes the BLE service's found broadcast through a receiver that other apps cannot reach. */
    static void assertFoundReceiverNotExported(AppDriver driver, Class<?> screen) {
        // Counts the receivers that listen for the FOUND action and whose class is declared inside
        // the given screen, as getEnclosingClass shows. There must be exactly one such receiver,
        // and it must carry RECEIVER_NOT_EXPORTED.
        int receivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf(driver.app).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("co.melsato.skincare.service.FOUND")
                    && w.broadcastReceiver.getClass().getEnclosingClass() == screen) {
                receivers++;
                // Masking flags with RECEIVER_NOT_EXPORTED tests that bit alone, whatever other
                // flags were passed.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        assertEquals(1, receivers);
    }

    @Test
    public void signedInUserWithOneDeviceGoesHomeAndOnlyTheAppTellsOfFoundDevices() {
        AppDriver driver = WayTesting.start(way);
        WayTesting.signIn(driver);
        driver.launch();
        // Checked before settle(), while SplashActivity is still the screen on top, and again once
        // the main screen has taken over.
        assertFoundReceiverNotExported(driver, SplashActivity.class);
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof MainActivityRevision);
        assertFoundReceiverNotExported(driver, MainActivityRevision.class);
    }

    /** Launches with a second device in range; returns both, the one the app linked first at 0. */
    WayDevice[] launchWithTwoDevices(AppDriver driver) {
        // inRange adds a second device next to way[0]; which one the app links first is read
        // afterwards from isLinked.
        WayDevice other = WayDevice.inRange("00:11:22:DD:EE:FF");
        driver.launch();
        driver.settle();
        // If way[0] is linked it came first; otherwise the other device did, and the unlinked one
        // goes to index 1.
        WayDevice first = way[0].isLinked() ? way[0] : other;
        return new WayDevice[] {first, first == other ? way[0] : other};
    }

    @Test
    public void severalDevicesAreTriedOneByOne() {
        AppDriver driver = WayTesting.start(way);
        WayDevice[] tried = launchWithTwoDevices(driver);
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WayMultiFoundActivity);
        WayDevice first = tried[0], second = tried[1];
        // Find, then reconnect: the first device's last two commands must be 1004 then 1005, and
        // the link must move to the second device.
        driver.top().findViewById(R.id.bt_multi_way_find).performClick();
        driver.settle();
        driver.top().findViewById(R.id.bt_multi_way_reconnect).performClick();
        driver.settle();
        // Taking the sublist of the last two commands checks both their order and that nothing was
        // sent after them.
        assertEquals(List.of(1004, 1005), first.commands.subList(first.commands.size() - 2, first.commands.size()));
        assertTrue(second.isLinked() && !first.isLinked());
    }

    @Test
    public void failedConnectGoesToScanFail() {
        AppDriver driver = WayTesting.start(way);
        // The only device in range refuses the connection, so the launch must end on
        // WayScanFailActivity with its own unexported receiver.
        way[0].accepting = false;
        driver.launch();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WayScanFailActivity);
        assertFoundReceiverNotExported(driver, WayScanFailActivity.class);
    }

    @Test
    public void retryAfterSeveralDevicesFailedLinksTheDevice() {
        AppDriver driver = WayTesting.start(way);
        WayDevice[] tried = launchWithTwoDevices(driver);
        WayDevice first = tried[0], second = tried[1];
        // The second device refuses, so the reconnect lands on the scan-fail screen; taking that
        // device out of range before the retry leaves only the first, which the retry links,
        // ending on WayStartActivity.
        second.accepting = false;
        driver.top().findViewById(R.id.bt_multi_way_reconnect).performClick();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WayScanFailActivity);
        second.setInRange(false);
        driver.top().findViewById(R.id.btn_scan_retry).performClick();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WayStartActivity);
        assertTrue(first.isLinked());
    }
}
