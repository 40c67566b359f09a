/*
 * Robolectric tests of the full skin test. setUp starts the app with one device, signs in and
 * connects the device from its own screen. measure() answers the three questions by their texts,
 * then begins and measures with whatever moisture the test has set. One test checks the stored
 * record, its answers and the result screen; the other checks a zero reading.
 */
package co.melsato.skincare.skintest;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MyWayDeviceActivity;
import co.melsato.skincare.View.Activity.SkinTestActivity;
import co.melsato.skincare.View.Activity.SkinTestResultActivity;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.testing.AppDriver;
import co.melsato.skincare.Widget.Dialog.SkinTestAlertDlg;
import standin.device.WayDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The full skin test with the WAY device, and its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-xhdpi")
public class SkinTestTest {
    AppDriver driver;
    /**
     * The device the app measures; each test sets its moisture before calling measure().
     */
    WayDevice way;

    @Before
    public void setUp() {
        WayDevice[] device = new WayDevice[1];
        driver = WayTesting.start(device);
        // WayTesting.start fills the one-slot array, and setUp keeps its device in way.
        way = device[0];
        WayTesting.signIn(driver);
        Activity my = driver.start(MyWayDeviceActivity.class, null);
        driver.settle();
        // Each test starts with the device already connected.
        my.findViewById(R.id.way_connect_btn).performClick();
        driver.settle();
    }

    /** Answers the three questions, begins, and measures. */
    Activity measure() {
        Activity test = driver.start(SkinTestActivity.class, null);
        driver.settle();
        View root = test.getWindow().getDecorView();
        WayTesting.tap(root, "Cheek");
        WayTesting.tap(root, "Makeup");
        WayTesting.tap(root, "Home");
        // The begin button leads from the questions to measuring; button_skin_test then takes the
        // reading.
        test.findViewById(R.id.skin_test_question_Begin_btn).performClick();
        driver.settle();
        test.findViewById(R.id.button_skin_test).performClick();
        driver.settle();
        return test;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void measurementIsScoredAndTheResultOpens() {
        way.moisture = 62;
        measure();
        // The signed-in user's list in the store; one measurement adds one record.
        List<Map<String, Object>> records = (List<Map<String, Object>>) driver.server.store.data(WayTesting.USER).get("skin_records");
        assertEquals(1, records.size());
        // The reading of 62 is kept as condition_index100 62.
        assertEquals(62, records.get(0).get("condition_index100"));
        Map<String, Object> extra = (Map<String, Object>) records.get(0).get("extra");
        // Each tapped answer is stored in lowercase under its question's key.
        assertEquals(List.of("cheek", "makeup", "home"), List.of(extra.get("face"), extra.get("makeup"), extra.get("place")));
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof SkinTestResultActivity);
        // The result screen must show the score 62 and its message.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().containsAll(List.of("62", "Your skin is well moisturised.")));
    }

    @Test
    public void noSkinUnderTheProbeScoresZeroAndAlerts() {
        // A reading of 0 must still open the result screen, with an alert dialog shown over it.
        way.moisture = 0;
        measure();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof SkinTestResultActivity);
        assertTrue(String.valueOf(driver.shownDialogs()), driver.shownDialogs().stream().anyMatch(d -> d instanceof SkinTestAlertDlg));
    }
}
