package co.melsato.skincare.device;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.MyWayDeviceActivity;
import co.melsato.skincare.Widget.Dialog.RealTimeEnvDlg;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;

import static org.junit.Assert.assertTrue;

/** The WAY device's environment and battery readings on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceReadingsTest {
    @Test
    public void uvPushOpensTheRealTimeReadingOfTheDevice() {
        WayDevice[] way = new WayDevice[1];
        AppDriver driver = WayTesting.start(way);
        way[0].uv = 7.4f;
        WayTesting.signIn(driver);
        Activity my = driver.start(MyWayDeviceActivity.class, null);
        driver.settle();
        my.findViewById(R.id.way_connect_btn).performClick();
        driver.settle();
        driver.start(MainActivityRevision.class, new Intent().putExtra("local_uv", true).putExtra("found_user_way", WayTesting.ADDRESS));
        driver.settle();
        assertTrue(way[0].commands.containsAll(java.util.List.of(997, 1002, 1009)));
        assertTrue(String.valueOf(driver.shownDialogs()), driver.shownDialogs().stream().anyMatch(d -> d instanceof RealTimeEnvDlg));
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("7"));
    }
}
