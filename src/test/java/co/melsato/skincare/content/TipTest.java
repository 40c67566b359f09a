/*
 * Robolectric tests drive the running app through AppDriver after a sign-in, and check the tip
 * screens by their visible text, page titles and button visibility. Every test starts from the
 * fresh driver and signed-in state that setUp builds. The click helper taps a view by id and then
 * lets the driver run, so the page change has happened before the next assertion. One test walks
 * the full-screen tip fragment from the third tip to the last, one checks that the recommendation
 * tutorial shows on the first opening of its screen only, and one pages the settings tip dialog to
 * its end.
 */
package co.melsato.skincare.content;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import co.melsato.skincare.Model.Cosmetic.SendItem;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.DefaultSettingActivity;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.RecommendEnvCosmeticActivity;
import co.melsato.skincare.Widget.Dialog.TipFullDialog;
import co.melsato.skincare.testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tips (the full-screen tip pages and the tip dialog, with a tip's own steps) and the recommendation tutorial. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TipTest {
    /**
     * Created fresh for each test; setUp also signs in through ContentFeedTest's helper, so every
     * test here runs as a signed-in user.
     */
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.create();
        ContentFeedTest.signIn(driver);
    }

    /**
     * Static so other test classes can reuse it; run(400) advances the driver after the click, so
     * whatever the click posted has run before the caller looks at the screen.
     */
    static void click(AppDriver driver, View root, int id) {
        root.findViewById(id).performClick();
        driver.run(400);
    }

    @Test
    public void fullTipPagesStepThroughATipAndEndAtSkinColour() {
        MainActivityRevision main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        // onTipShow takes a zero-based index: 2 opens the third tip, whose page title then reads "
        // 03".
        main.onTipShow(2);
        driver.settle();
        // The fragment is found by its tag "TipFullDialog" and its root view is kept; every later
        // click and check goes through this one view.
        View tip = ((TipFullDialog) main.getSupportFragmentManager()
                .findFragmentByTag("TipFullDialog")).getView();
        TextView title = tip.findViewById(R.id.tip_full_dialog_page_title);
        // The title shows the page number as two digits after a leading space.
        assertEquals(" 03", title.getText().toString());
        // The device tip's own steps.
        assertTrue(driver.visibleTexts().contains("Tip page 1"));
        // view_way_next_btn pages inside the current tip (Tip page 1 to Tip page 2), while
        // dialog_tip_full_next_text moves between tips; they are separate controls.
        click(driver, tip, R.id.view_way_next_btn);
        assertTrue(driver.visibleTexts().contains("Tip page 2"));
        assertEquals(View.VISIBLE, tip.findViewById(R.id.view_way_previous_btn).getVisibility());
        click(driver, tip, R.id.view_way_previous_btn);
        assertTrue(driver.visibleTexts().contains("Tip page 1"));

        // Starting on page 3, the loop runs for pages 3 to 17, which is fifteen taps and lands on
        // page 18, the skin age tip.
        for (int page = 3; page < 18; page++) click(driver, tip, R.id.dialog_tip_full_next_text);
        assertEquals(" 18", title.getText().toString());
        assertTrue(driver.visibleTexts().contains(main.getString(R.string.tip_skin_age_title)));
        // One more tap reaches page 19, the skin colour tip; there the next control is GONE, and
        // going back to 18 makes it VISIBLE again.
        click(driver, tip, R.id.dialog_tip_full_next_text);
        assertEquals(" 19", title.getText().toString());
        assertTrue(driver.visibleTexts().contains(main.getString(R.string.tip_skin_color_title)));
        assertEquals(View.GONE, tip.findViewById(R.id.dialog_tip_full_next_text).getVisibility());
        click(driver, tip, R.id.dialog_tip_full_previous_text);
        assertEquals(" 18", title.getText().toString());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.dialog_tip_full_next_text).getVisibility());
    }

    @Test
    public void recommendTutorialShowsOnceAndCloses() {
        // The same intent is used for both starts, so the two openings differ only in what the app
        // remembered after the first.
        SendItem item = new SendItem();
        item.setCode("uv");
        item.setTitle("UV");
        Intent intent = new Intent().putExtra("sendItem", item);
        Activity first = driver.start(RecommendEnvCosmeticActivity.class, intent);
        driver.settle();
        // Searched from the window's decor view so the whole window is covered; after the close
        // the lookup must return null, meaning the header is removed and not just hidden.
        View tutorial = first.getWindow().getDecorView().findViewById(R.id.recommend_tutorial_header);
        assertTrue(tutorial != null && tutorial.isShown());
        first.findViewById(R.id.recommend_tutorial_close).performClick();
        assertEquals(null, first.getWindow().getDecorView().findViewById(R.id.recommend_tutorial_header));
        // The first activity is finished and the driver settled before the second start, so the
        // missing header on the new activity shows that the close outlived the first screen.
        first.finish();
        driver.settle();
        Activity again = driver.start(RecommendEnvCosmeticActivity.class, intent);
        driver.settle();
        assertEquals(null, again.getWindow().getDecorView().findViewById(R.id.recommend_tutorial_header));
    }

    @Test
    public void tipDialogFromSettingsCountsPagesAndStopsAtTheLast() {
        Activity settings = driver.start(DefaultSettingActivity.class, null);
        driver.settle();
        // Tapping the UV tip text opens a plain Dialog, which is then reached through
        // Robolectric's ShadowDialog.getLatestDialog.
        click(driver, settings.getWindow().getDecorView(), R.id.uvTipText);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView count = dialog.findViewById(R.id.tip_dialog_page_count_text);
        // The dialog opens on page 13; five next taps reach 17, where the next button becomes
        // INVISIBLE (it keeps its layout space), and one back tap returns to 16.
        assertEquals("13", count.getText().toString());
        for (int i = 0; i < 5; i++) click(driver, dialog, R.id.tip_dialog_next_btn);
        assertEquals("17", count.getText().toString());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tip_dialog_next_btn).getVisibility());
        click(driver, dialog, R.id.tip_dialog_before_btn);
        assertEquals("16", count.getText().toString());
        // The total shows as its own "/17" text; if it is missing, the assertion message prints
        // every visible text.
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains("/17"));
    }
}
