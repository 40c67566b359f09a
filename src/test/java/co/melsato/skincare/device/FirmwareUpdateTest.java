/*
 * Robolectric tests register the simulated WAY device on My WAY and tap Firmware update. Each
 * result is judged by the rows the device recorded in flash and the message left on screen. setUp
 * keeps the device from WayTesting.start, so each test can set charging and battery before
 * update() runs.
 */
package co.melsato.skincare.device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MyWayDeviceActivity;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The WAY firmware update: download the offered .cyacd file and flash it through the bootloader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirmwareUpdateTest {
    AppDriver driver;
    WayDevice way;

    @Before
    public void setUp() {
        WayDevice[] device = new WayDevice[1];
        driver = WayTesting.start(device);
        way = device[0];
        WayTesting.signIn(driver);
    }

    /** Registers the device on My WAY, then taps Firmware update; the test stops before the restart. */
    MyWayDeviceActivity update() {
        MyWayDeviceActivity my = driver.start(MyWayDeviceActivity.class, null);
        driver.settle();
        my.findViewById(R.id.way_connect_btn).performClick();
        driver.settle();
        my.findViewById(R.id.button_firmware_update).performClick();
        driver.settle();
        return my;
    }

    @Test
    public void chargingDeviceIsFlashedRowByRow() {
        // Both tests set charging, so they differ only in the battery level.
        way.charging = true;
        update();
        // A successful update leaves exactly three rows in the device's flash and shows the
        // completion message.
        assertEquals(3, way.flash.size());
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Ota complete msg"));
    }

    @Test
    public void linkLostWhileFlashingReportsTheError() {
        way.charging = true;
        // Only this low battery differs from the success case; the test expects no row in flash
        // and the error message instead.
        way.battery = 5;
        update();
        assertTrue(way.flash.isEmpty());
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Ota error msg"));
    }
}
