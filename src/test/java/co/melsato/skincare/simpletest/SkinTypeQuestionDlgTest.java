/*
 * Drives the older skin type questionnaire through the whole app on a simulated screen and checks
 * what the server stores and what the dialog shows. Each test builds its own signed-in session
 * through answer(), which reaches the questionnaire via the main screen's recommendation prompt
 * and the prompt's no-result button. The server keeps the answers as a six-slot list under
 * "old_questionnaire", with null for unanswered slots.
 */
package co.melsato.skincare.simpletest;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.Widget.Dialog.SkinTypeQuestionDlg;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.testing.AppDriver;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older skin type questionnaire, a dialog the main screen opens from the recommendation prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-xhdpi")
public class SkinTypeQuestionDlgTest {

    AppDriver driver;

    /** Signed in, the main screen's skin type prompt opens the questionnaire; answers the given buttons. */
    Dialog answer(int... ids) {
        // A new driver on each call, so tests share no session; every test must call answer()
        // before it reads driver.
        driver = AppDriver.create();
        WayTesting.signIn(driver);
        MainActivityRevision main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        main.onInduceRecommend(RecommendCaseType.RECOMMEND_SKIN_TYPE);
        driver.settle();
        SimpleSkinTestTest.shown(driver, co.melsato.skincare.Widget.Dialog.RecommendFullScreenDialog.class)
                .findViewById(R.id.rec_dlg_no_result_button).performClick();
        driver.settle();
        Dialog dlg = SimpleSkinTestTest.shown(driver, SkinTypeQuestionDlg.class);
        // Settling after each click lets the answer's request finish before the next question is
        // tapped.
        for (int id : ids) {
            dlg.findViewById(id).performClick();
            driver.settle();
        }
        return dlg;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void answersGiveTheResultInTheDialog() {
        Dialog dlg = answer(R.id.NoBtn, R.id.YesBtn, R.id.DontKnowBtn, R.id.pickImage3, R.id.pickImage1, R.id.pickImage2);
        // The first three answers are the text buttons and the last three are picture picks,
        // stored as the picked image's number.
        assertEquals(Arrays.asList("no", "yes", "dontknow", "3", "1", "2"),
                driver.server.store.data(WayTesting.USER).get("old_questionnaire"));
        // Only shiny: oily; no reaction: not sensitive; pigment 2, wrinkle 0, pore 1.
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Oily", "Not sensitive", "Some spots", "Firm", "Small pores")));
        dlg.findViewById(R.id.btn_skintest).performClick();
        driver.settle();
        assertFalse(dlg.isShowing());
    }

    @Test
    public void previousThenAnAnswerReplacesThatQuestionsAnswer() {
        // Yes to the first question, no to the second, back to the second, yes again: the second
        // slot becomes "yes" and the rest stay null.
        answer(R.id.YesBtn, R.id.NoBtn, R.id.previous_text, R.id.YesBtn);
        assertEquals(Arrays.asList("yes", "yes", null, null, null, null),
                driver.server.store.data(WayTesting.USER).get("old_questionnaire"));
    }

    @Test
    public void aFailedFetchOfTheNextQuestionLeavesTheShownOneToAnswer() throws InterruptedException {
        Dialog dlg = answer();
        Store store = driver.server.store;
        // The served count is sampled before the click, so the wait below ends once the server has
        // handled this answer.
        long served = driver.server.served.get();
        dlg.findViewById(R.id.YesBtn).performClick();
        while (driver.server.served.get() == served) Thread.sleep(5); // the answer is stored
        String token = store.sessions.remove(WayTesting.USER); // and the next question's fetch fails
        driver.settle();
        store.sessions.put(WayTesting.USER, token);
        // The first question is still shown after the failed fetch, so this yes answers it again
        // rather than the second question.
        dlg.findViewById(R.id.YesBtn).performClick();
        driver.settle();
        dlg.findViewById(R.id.NoBtn).performClick();
        driver.settle();
        assertEquals(Arrays.asList("yes", "no", null, null, null, null), store.data(WayTesting.USER).get("old_questionnaire"));
    }
}
