package co.melsato.skincare.simpletest;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.SkinTypeTestActivity;
import co.melsato.skincare.Widget.Dialog.BirthDayConfirmDlg;
import co.melsato.skincare.Widget.Picker.DatePicker;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.setting.AlarmTest;
import co.melsato.skincare.testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The skin type test: birth date, colour, moisture and sensitivity, pigment, wrinkle and pore, the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-xhdpi")
public class SkinTypeTestTest {
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.create();
        WayTesting.signIn(driver);
        driver.start(SkinTypeTestActivity.class, null);
        driver.settle();
    }

    void tap(int id) {
        driver.top().findViewById(id).performClick();
        driver.settle();
    }

    /** Taps the row at that position of the list on screen. */
    void tapRow(int listId, int position) {
        RecyclerView list = driver.top().findViewById(listId);
        if (list == null) throw new AssertionError(driver.visibleTexts().toString());
        list.scrollToPosition(position);
        driver.settle();
        clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
        driver.settle();
    }

    static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    String text(int id) {
        return ((TextView) driver.top().findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    List<String> answers() {
        return (List<String>) driver.server.store.data(WayTesting.USER).get("questionnaire");
    }

    /** Start, the picker's birth date (30 years ago today) confirmed, skin colour card 2. */
    void toMoistureStep() {
        tap(R.id.skin_type_test_start);
        confirmBirthDate();
        tapRow(R.id.recycler_view, 2);
    }

    /** Next on the age step, and the date confirmed. */
    void confirmBirthDate() {
        confirmBirthDateOnly();
        driver.settle();
    }

    /** Next on the age step, and the date confirmed, with no time given for the answer. */
    void confirmBirthDateOnly() {
        tap(R.id.next_btn);
        for (Dialog d : driver.shownDialogs())
            if (d instanceof BirthDayConfirmDlg) d.findViewById(R.id.confirmBtn).performClick();
    }

    @Test
    public void answersGiveTheSkinTypeResult() {
        toMoistureStep();
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d%02d%02d", now.get(Calendar.YEAR) - 30, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)),
                driver.server.store.accounts.get(WayTesting.USER).profile.get("birthDate"));
        // The five choices show only at their question, in place of yes and no.
        assertFalse(driver.top().findViewById(R.id.ll_sensitive_btn4).isShown());
        tap(R.id.rb_yes); // tight after washing
        tap(R.id.rb_yes); // shiny by midday
        tap(R.id.rb_yes); // reacts to new cosmetics
        assertTrue(driver.top().findViewById(R.id.ll_sensitive_btn4).isShown());
        tap(R.id.ll_sensitive_btn4); // often: sensitive 1 + 3 / 2 = 2
        tapRow(R.id.rvSkinTypeSide, 1);
        tapRow(R.id.rvSkinTypeSide, 2);
        tapRow(R.id.rvSkinTypeSide, 3);
        assertEquals(Arrays.asList("2", "yes", "yes", "yes", "3", "1", "2", "3"), answers());
        // Skin age 30 + 2 + 1 + 2 + 3 - 6.
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Combination sensitive skin", "Combination, Sensitive, Few spots, Some wrinkles, Large pores")));
        assertEquals(List.of("32", "Light"), List.of(text(R.id.skinTypeAgeText), text(R.id.skinColorText)));

        // Opened on the result page, the stored result shows.
        driver.start(SkinTypeTestActivity.class, new Intent().putExtra("skin_type_result_page", true));
        driver.settle();
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Combination sensitive skin"));
        assertEquals("32", text(R.id.skinTypeAgeText));
    }

    @Test
    public void birthDayPickerKeepsTheDayWithinTheMonth() {
        tap(R.id.skin_type_test_start);
        DatePicker picker = driver.top().findViewById(R.id.birth_picker);
        float row = 18 * 2.2f * driver.app.getResources().getDisplayMetrics().scaledDensity; // one wheel row
        AlarmTest.drag(driver, picker.dayLoopView, -5000); // the last day of the month
        AlarmTest.drag(driver, picker.monthLoopView, 5000); // January
        AlarmTest.drag(driver, picker.monthLoopView, -row); // February
        confirmBirthDate();
        Calendar february = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR) - 30, Calendar.FEBRUARY, 1);
        assertEquals(String.format("%d02%d", february.get(Calendar.YEAR), february.getActualMaximum(Calendar.DAY_OF_MONTH)),
                driver.server.store.accounts.get(WayTesting.USER).profile.get("birthDate"));
    }

    @Test
    public void backStepsToThePreviousQuestion() {
        toMoistureStep();
        TextView question = driver.top().findViewById(R.id.tv_question);
        String first = question.getText().toString();
        tap(R.id.rb_yes);
        assertEquals("Does your face shine by midday?", question.getText().toString());
        driver.top().onBackPressed();
        driver.settle();
        assertEquals(first, question.getText().toString());
        tap(R.id.rb_no); // answered again: the server walks on from there
        assertEquals(Arrays.asList("2", "no", null, null, null, null, null, null), answers());
        assertEquals("Does your face shine by midday?", question.getText().toString());
    }

    @Test
    public void networkErrorAfterLeavingTheAgeStepShowsNothing() throws Exception {
        // A failed birth date request whose answer comes after the user went back shows no dialog and crashes nothing.
        tap(R.id.skin_type_test_start);
        driver.cutServer(); // the server can't be reached
        confirmBirthDateOnly();
        driver.top().onBackPressed(); // back to the start before the error comes
        driver.settle();
        assertTrue(driver.visibleTexts().toString(), driver.top().findViewById(R.id.skin_type_test_start).isShown());
        assertTrue(driver.shownDialogs().toString(), driver.shownDialogs().isEmpty());
    }

    @Test
    public void anAnswerAcceptedAfterLeavingTheQuestionsFetchesNoOther() {
        toMoistureStep();
        driver.top().findViewById(R.id.rb_yes).performClick();
        driver.top().onBackPressed(); // back to the colours before the answer is accepted
        driver.settle();
        assertTrue(driver.visibleTexts().toString(), driver.top().findViewById(R.id.recycler_view).isShown());
    }
}
