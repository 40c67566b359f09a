package co.melsato.skincare.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.melsato.skincare.View.Activity.SimpleSkinTestActivity;
import co.melsato.skincare.View.Activity.WayMultiFoundActivity;
import co.melsato.skincare.View.Activity.WayScanFailActivity;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Launching the app with WAY devices in range. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchWithDeviceTest {
    final WayDevice[] way = new WayDevice[1];

    @Test
    public void guestWithOneDeviceGoesToTheQuickTest() {
        AppDriver driver = WayTesting.start(way);
        driver.launch();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof SimpleSkinTestActivity);
        assertEquals("FIRST_CONNECTION", driver.server.store.data("device:AABBCC").get("connection"));
    }

    @Test
    public void severalDevicesOfferAChoice() {
        AppDriver driver = WayTesting.start(way);
        WayDevice.inRange("00:11:22:DD:EE:FF");
        driver.launch();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WayMultiFoundActivity);
    }

    @Test
    public void failedConnectGoesToScanFail() {
        AppDriver driver = WayTesting.start(way);
        way[0].accepting = false;
        driver.launch();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WayScanFailActivity);
    }
}
