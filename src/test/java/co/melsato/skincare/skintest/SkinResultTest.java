/*
 * Robolectric tests of the result screen for one stored skin test. setUp stores today's result,
 * built by DiaryTimelineTest.result and stripped of its face answer. open() starts
 * SkinTestResultActivity for that result's id, "r0". The tests tap through the screen and read the
 * saved answers back from the same record map. They cover the skin-type card appearing only once a
 * skin-type result exists, answering the missing face question, saving a place option, and saving
 * then changing the skin feeling.
 */
package co.melsato.skincare.skintest;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.SkinTestResultActivity;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.View.Fragment.SkinTest.SkinAnalysis.SkinAnalysisNoDataView;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A stored skin test result: its skin-type card, answers and feeling editors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-xhdpi")
public class SkinResultTest {
    AppDriver driver;
    /**
     * The map placed in the store's list; the assertions read the app's saves back through it.
     */
    Map<String, Object> record;

    @Before
    public void setUp() {
        driver = WayTesting.start(new WayDevice[1]);
        WayTesting.signIn(driver);
        // index100 55 gives condition 2650f, condition_index 5 and condition_stage 3, under the id
        // "r0".
        record = DiaryTimelineTest.result(0, 55);
        ((Map<?, ?>) record.get("extra")).remove("face");
        driver.server.store.data(WayTesting.USER).put("skin_records", new ArrayList<>(List.of(record)));
    }

    Activity open() {
        // The extra names the stored result to show; "r0" is the id setUp stored.
        Activity result = driver.start(SkinTestResultActivity.class, new Intent().putExtra("skin_test_result_id", "r0"));
        driver.settle();
        return result;
    }

    /**
     * Searches depth-first from the given view, checking a parent before its children. Returns the
     * first match, or null when there is none.
     */
    static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void skinTypeCardShowsTheQuestionnaireResultElseFallsBackToTheCache() throws Exception {
        Activity none = open();
        // With no skin-type result stored yet, the card is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.layout_my_skin_type_layout).getVisibility());
        // SkinTypeApi.result is reached by reflection and invoked with a null target, as a static
        // method. It stores a skin-type result for the user before the screen opens again.
        Method answer = Class.forName("standin.server.SkinTypeApi").getDeclaredMethod("result", Store.class, String.class,
                int.class, boolean.class, boolean.class, int.class, int.class, int.class, int.class);
        answer.setAccessible(true);
        answer.invoke(null, driver.server.store, WayTesting.USER, -1, true, false, 2, 0, 0, 0);
        Activity typed = open();
        // The second open must show that result's keyword on the card.
        assertEquals("Dry sensitive skin", ((TextView) typed.findViewById(R.id.layout_skin_type_key_word_text)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void unansweredFaceIsAnsweredOnTheResult() {
        Activity result = open();
        // The options list inside the no-data view; its first child is the "cheek" answer, as the
        // assertion checks.
        RecyclerView options = find(result.getWindow().getDecorView(), SkinAnalysisNoDataView.class).findViewById(R.id.rv);
        options.getChildAt(0).performClick();
        // ok_button is looked up on the whole activity, and the first one found confirms the
        // choice.
        result.findViewById(R.id.ok_button).performClick();
        driver.settle();
        assertEquals("cheek", ((Map<String, Object>) record.get("extra")).get("face"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void lastTabAndOptionAreOnScreenAndStored() {
        Activity result = open();
        // Taps are matched by the texts shown: first the "Place" tab, then its "Outside" option.
        WayTesting.tap(result.getWindow().getDecorView(), "Place");
        driver.settle();
        WayTesting.tap(result.getWindow().getDecorView(), "Outside");
        // Here the ok button is taken from inside the no-data view, which confirms the chosen
        // option.
        find(result.getWindow().getDecorView(), SkinAnalysisNoDataView.class).findViewById(R.id.ok_button).performClick();
        driver.settle();
        assertEquals("outside", ((Map<String, Object>) record.get("extra")).get("place"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void feelingIsSavedThenChanged() {
        Activity result = open();
        // Save starts disabled, before any feeling is chosen.
        assertFalse(result.findViewById(R.id.button_skin_analysis_save).isEnabled());
        result.findViewById(R.id.radioButton_skin_analysis_condition_check2).performClick();
        ((EditText) result.findViewById(R.id.editText_skin_analysis_condition)).setText("tight after washing");
        result.findViewById(R.id.button_skin_analysis_save).performClick();
        driver.settle();
        Map<String, Object> feeling = (Map<String, Object>) ((Map<String, Object>) record.get("extra")).get("feeling");
        // The second radio button saves as "dry", together with the typed comment.
        assertEquals(List.of("dry", "tight after washing"), List.of(feeling.get("moist"), feeling.get("comment")));
        // Choosing the fourth option and saving again replaces the stored value with "moist".
        result.findViewById(R.id.radioButton_skin_analysis_condition_check4).performClick();
        result.findViewById(R.id.button_skin_analysis_save).performClick();
        driver.settle();
        feeling = (Map<String, Object>) ((Map<String, Object>) record.get("extra")).get("feeling");
        assertEquals("moist", feeling.get("moist"));
    }
}
