/*
 * Robolectric tests of the quick skin check's result text. The first test takes a guest, never
 * signed in, through connecting the device, running the quick test and opening the last-result
 * screen. It checks the result kept in the "simple.realm" Realm and the device's stored
 * connection. The second test keeps a stage-only result in that Realm itself, then opens the
 * result screen.
 */
package co.melsato.skincare.skintest;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Realm.SimpleTestObject;
import co.melsato.skincare.View.Activity.MyWayDeviceActivity;
import co.melsato.skincare.View.Activity.SimpleTestResultActivity;
import co.melsato.skincare.View.Activity.SkinTestActivity;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.testing.AppDriver;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import standin.device.WayDevice;

import static org.junit.Assert.assertEquals;

/** The quick skin test of a guest with a WAY device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-xhdpi")
public class QuickSkinTestTest {
    @Test
    public void guestQuickTestKeepsTheResultThatTheLastResultScreenShows() {
        // WayTesting.start fills this one-slot array, and the test sets the reading through
        // way[0].
        WayDevice[] way = new WayDevice[1];
        AppDriver driver = WayTesting.start(way);
        // Set before the test button is pressed; the kept percentage must then be 48.
        way[0].moisture = 48;
        Activity my = driver.start(MyWayDeviceActivity.class, null);
        driver.settle();
        // The device is connected from its own screen before the skin test screen starts.
        my.findViewById(R.id.way_connect_btn).performClick();
        driver.settle();
        Activity test = driver.start(SkinTestActivity.class, null);
        driver.settle();
        test.findViewById(R.id.skintest_btn).performClick();
        driver.settle();
        // Opens the Realm under the same name the app keeps quick results in, and reads its first
        // object.
        SimpleTestObject kept = Realm.getInstance(new RealmConfiguration.Builder().name("simple.realm").build())
                .where(SimpleTestObject.class).findFirst();
        assertEquals(48, kept.realmGet$percentage());
        // The record keyed "device:AABBCC" must hold the quick check as its connection.
        assertEquals("QUICK_SKIN_CHECK", driver.server.store.data("device:AABBCC").get("connection"));
        Activity last = driver.start(SimpleTestResultActivity.class, null);
        driver.settle();
        // A percentage of 48 must show as "Normal".
        assertEquals("Normal", ((TextView) last.findViewById(R.id.simple_test_text)).getText().toString());

        // A full score, 100, is the top stage.
        way[0].moisture = 100;
        // A fresh SkinTestActivity on top takes the second measurement.
        driver.start(SkinTestActivity.class, null).findViewById(R.id.skintest_btn).performClick();
        driver.settle();
        last = driver.start(SimpleTestResultActivity.class, null);
        driver.settle();
        assertEquals("Very moist", ((TextView) last.findViewById(R.id.simple_test_text)).getText().toString());
    }

    @Test
    public void keptResultWithOnlyAStageShowsThatStagesText() {
        // AppDriver.create alone, with no device and no sign-in; only the kept result matters
        // here.
        AppDriver driver = AppDriver.create();
        // A result kept with its stage and no percentage: stage 1 is the driest.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("simple.realm").build());
        realm.beginTransaction();
        SimpleTestObject kept = new SimpleTestObject();
        kept.set_id(0);
        kept.setStage(1);
        realm.copyToRealmOrUpdate(kept);
        realm.commitTransaction();
        // With no percentage kept, the screen must take its text from the stage alone.
        Activity last = driver.start(SimpleTestResultActivity.class, null);
        driver.settle();
        assertEquals("Very dry", ((TextView) last.findViewById(R.id.simple_test_text)).getText().toString());
    }
}
