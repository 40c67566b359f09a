/*
 * Runs the quick skin test flow end to end on a launched app with a connected WAY device, from the
 * questions through measuring to the result. setUp launches the app and expects the test activity
 * on top. answerAndMeasure clicks through every step with fixed answers, and the device's moisture
 * field sets what the measurement reads. SimpleSkinTestStore is read through getInstance after the
 * flow for the answers and the measured index. Other tests cover a restart, a zero reading, a
 * start from the LED home device and a start from the dashboard.
 */
package co.melsato.skincare.simpletest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.AccountEmailActivity;
import co.melsato.skincare.View.Activity.SimpleSkinTestActivity;
import co.melsato.skincare.View.Activity.WaySkinHomeActivity;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.SimpleSkinTestAnalysisResultFragment;
import co.melsato.skincare.View.Fragment.WaySkinHome.common.WaySkinHomeUserCase;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.SimpleSkinTestAgeFragment;
import co.melsato.skincare.View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore;
import co.melsato.skincare.Widget.Dialog.SkinTestAlertDlg;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.testing.AppDriver;
import standin.device.SkinHomeDevice;
import standin.device.WayDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The quick skin test a guest takes on the first connection of a WAY device, and its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-xhdpi")
public class SimpleSkinTestTest {
    AppDriver driver;
    WayDevice way;

    @Before
    public void setUp() {
        // WayTesting.start returns the driver and puts its device into the one-element array. The
        // device is kept in way so each test can set its moisture before measuring.
        WayDevice[] device = new WayDevice[1];
        driver = WayTesting.start(device);
        way = device[0];
        driver.launch();
        driver.settle();
        // Launching lands on the skin test activity, and that is checked before any test body
        // runs.
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof SimpleSkinTestActivity);
    }

    View view(int id) {
        // Looks the id up on whatever activity is on top, so it follows the flow into new
        // activities, and returns null when the top screen lacks that id.
        return driver.top().findViewById(id);
    }

    void tap(int id) {
        view(id).performClick();
        driver.settle();
    }

    /** Start, age 30, moisture answer 2, sensitivity answer 4 (type 3), habit yes, the page step, then measuring. */
    void answerAndMeasure() {
        tap(R.id.start_btn);
        ((RecyclerView) view(R.id.age_picker)).scrollToPosition(20);
        // Position 20 of the age picker is stored as age 30, as the store later reports.
        driver.settle();
        tap(R.id.age_next_btn);
        RecyclerView moisture = (RecyclerView) view(R.id.recyclerView);
        // The moisture list is scrolled first so that row 2 is bound;
        // findViewHolderForAdapterPosition returns null for rows that aren't laid out.
        moisture.scrollToPosition(2);
        driver.settle();
        moisture.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_view).performClick();
        driver.settle();
        tap(R.id.sensitive_btn4);
        tap(R.id.yes_btn);
        tap(R.id.next_btn);
    }

    static Dialog shown(AppDriver driver, Class<?> cls) {
        // Unlike SettingsTest.dialog this throws with the visible texts in its message, so a
        // missing dialog fails with context instead of a later NullPointerException.
        for (Dialog d : driver.shownDialogs())
            if (cls.isInstance(d)) return d;
        throw new AssertionError("no " + cls.getSimpleName() + " in " + driver.visibleTexts());
    }

    @Test
    public void answersAndMeasurementGiveTheResult() {
        way.moisture = 72;
        answerAndMeasure();
        SimpleSkinTestStore store = SimpleSkinTestStore.getInstance();
        // The habit answer "yes" is stored as 1.
        assertEquals(List.of(30, 2, 3, 1), List.of(store.getAge(), store.getMoisture_type(), store.getSensitive_type(), store.getHabit_type()));
        // Both commands must appear in the device's log, but their order and any other commands
        // are not checked.
        assertTrue(way.commands.toString(), way.commands.containsAll(List.of(1003, 1001)));
        // The readings 71-73 average to 72: the fourth moisture band, skin age 30 + 6 - 72 * 14 / 98 = 26.
        assertEquals(72, store.getIndex100());
        List<String> texts = driver.visibleTexts();
        Activity a = driver.top();
        assertTrue(texts.toString(), texts.containsAll(List.of(a.getString(R.string.indicate_level4), "26",
                a.getString(R.string.skin_type_keyword3), a.getString(R.string.skin_type_keyword12))));

        // Sign-up from the result.
        tap(R.id.next_btn);
        // The dialog class is written out in full because it isn't imported.
        shown(driver, co.melsato.skincare.Widget.Dialog.SignUpInduceDlg.class).findViewById(R.id.fragment_my_tab_induce_signup).performClick();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof AccountEmailActivity);
    }

    @Test
    public void restartReturnsToTheAgeStep() {
        way.moisture = 55;
        answerAndMeasure();
        // One-digit deltas: 59.04 for the thirties, 53.41 for moisture type 2 when not sensitive.
        Activity a = driver.top();
        assertEquals(String.format(a.getString(R.string.skin_age_desc_delta_negative), 4) + "\n"
                + String.format(a.getString(R.string.moisture_age_desc_delta_positive), 1),
                ((android.widget.TextView) view(R.id.skin_age_desc_text)).getText().toString());
        tap(R.id.re_skin_type_btn);
        // The restart asks for confirmation; log_out_btn on the last shown dialog confirms, and
        // the activity then shows the age step again.
        driver.shownDialogs().get(driver.shownDialogs().size() - 1).findViewById(R.id.log_out_btn).performClick();
        driver.settle();
        assertTrue(((SimpleSkinTestActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.container) instanceof SimpleSkinTestAgeFragment);
    }

    @Test
    public void noSkinReadingAsksBeforeShowingTheResult() {
        way.moisture = 0;
        answerAndMeasure();
        // A zero reading gives index 0 and an alert dialog instead of the result.
        assertEquals(0, SimpleSkinTestStore.getInstance().getIndex100());
        shown(driver, SkinTestAlertDlg.class).findViewById(R.id.save_btn).performClick();
        driver.settle();
        // Saving nothing goes back to the page step.
        assertTrue(driver.visibleTexts().toString(), view(R.id.next_btn) != null && view(R.id.age_next_btn) == null);
    }

    @Test
    public void aGuestsSkinTestStartedOnTheLedDeviceMeasuresAtTheAnalysis() {
        SkinHomeDevice home = new SkinHomeDevice("C8:FD:19:40:2A:7E");
        // The LED home device is given its own address and reading, powered on, and then found
        // through the scan on the home screen for case A.
        home.moisture = 64;
        home.powerOn(driver.app);
        driver.start(WaySkinHomeActivity.class, new Intent().putExtra("user_type", WaySkinHomeUserCase.CASE_A));
        driver.settle();
        tap(R.id.view_way_skin_home_connection_scan_btn);
        driver.shownDialogs().get(driver.shownDialogs().size() - 1).findViewById(R.id.confirm_Btn).performClick();
        driver.settle();
        // A test started from the device itself opens the test activity and goes straight to the
        // analysis result with the device's reading of 64.
        home.startSkinTest();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof SimpleSkinTestActivity);
        assertTrue(home.commands.toString(), home.commands.containsAll(List.of(1003, 1001)));
        assertEquals(64, SimpleSkinTestStore.getInstance().getIndex100());
        assertTrue(((SimpleSkinTestActivity) driver.top()).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof SimpleSkinTestAnalysisResultFragment);
    }

    @Test
    public void fromTheDashboardItStartsAtTheAgeStepAndCloses() {
        // With the dashboard extra the activity starts at the age step.
        SimpleSkinTestActivity test = driver.start(SimpleSkinTestActivity.class, new Intent().putExtra("simple_skin_test_into_dashboard", true));
        driver.settle();
        assertTrue(test.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SimpleSkinTestAgeFragment);
        tap(R.id.closetest_btn);
        // Confirming the close dialog finishes the activity, so another activity becomes top.
        driver.shownDialogs().get(driver.shownDialogs().size() - 1).findViewById(R.id.log_out_btn).performClick();
        driver.settle();
        assertTrue(test.isFinishing());
        assertFalse(driver.top() == test);
    }
}
