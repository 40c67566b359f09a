/*
 * Robolectric tests of the diary timeline in the main screen's drawer. setUp puts eleven entries
 * under the signed-in user's "skin_records" in the server store: ten dated results and one
 * diary-only entry. openDrawer launches the main activity and slides the drawer open. Each test
 * then reads the timeline's rows through rows() and the stored list through stored(). The tests
 * cover paging on to the oldest day, deleting only after the dialog's positive button, and where
 * each kind of row's detail button leads.
 */
package co.melsato.skincare.skintest;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.SkinTestResultActivity;
import co.melsato.skincare.Widget.Dialog.AddSkinDiaryDialog;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The diary timeline in the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-xhdpi")
public class DiaryTimelineTest {
    /**
     * Made in setUp before each test, so every test starts with its own app, server store and
     * signed-in user.
     */
    AppDriver driver;
    /** Ten days of results, oldest first, and today's diary-only entry last. */
    final List<Map<String, Object>> records = new ArrayList<>();

    /** A stored result of days ago, as the skin test upload keeps it. */
    static Map<String, Object> result(int daysAgo, int index100) {
        // The 24L keeps the offset in long arithmetic; in int alone the product would overflow
        // past about 24 days.
        Date at = new Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000);
        Map<String, Object> r = new LinkedHashMap<>();
        // _id and diary_id are both "r" plus the day count, so "r0" is today's result, and two
        // results for the same day would share an id.
        r.put("_id", "r" + daysAgo);
        r.put("diary_id", "r" + daysAgo);
        r.put("diagnosis_date", at);
        r.put("createdAt", at);
        // Every score field follows from index100. For 45, condition is 2350f, condition_index is
        // 4 and condition_stage is min(2, 4) + 1 = 3. The stage stops at 5 from 80 up.
        r.put("condition", 1000f + 30 * index100);
        r.put("condition_index100", index100);
        r.put("condition_index", index100 / 10);
        r.put("condition_stage", Math.min(index100 / 20, 4) + 1);
        // The outer extra map is a mutable copy because Map.of is immutable, and SkinResultTest
        // removes its "face" key.
        r.put("extra", new LinkedHashMap<>(Map.of("face", "cheek", "feeling", Map.of("moist", "", "comment", "", "tags", List.of()))));
        return r;
    }

    @Before
    public void setUp() {
        driver = WayTesting.start(new WayDevice[1]);
        WayTesting.signIn(driver);
        // Counting the days down appends the oldest first: records.get(0) is nine days ago with
        // index100 49, and records.get(9) is today with index100 40.
        for (int day = 9; day >= 0; day--) records.add(result(day, 40 + day));
        Map<String, Object> diary = new LinkedHashMap<>(result(0, 0));
        // Dropping the four score keys leaves today's date with no measurement, which makes this
        // the diary-only entry.
        for (String key : new String[]{"condition", "condition_index", "condition_index100", "condition_stage"}) diary.remove(key);
        diary.put("_id", "d0");
        diary.put("diary_id", "d0");
        // Its comment "Itchy" is the text the diary dialog must show.
        diary.put("extra", new LinkedHashMap<>(Map.of("feeling", Map.of("moist", "dry", "comment", "Itchy", "tags", List.of()))));
        records.add(diary);
        // The store gets a copy of the list, so deletions change the store's list while records
        // stays whole for the comparison after a delete.
        driver.server.store.data(WayTesting.USER).put("skin_records", new ArrayList<>(records));
    }

    Activity openDrawer() {
        Activity main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        WayTesting.tap(main.getWindow().getDecorView(), "Drawer icon");
        // Three 400 ms steps give 1200 ms of simulated time for the drawer's slide.
        for (int i = 0; i < 3; i++) {
            driver.run(400);
            driver.screenshot("timeline"); // drawing moves the drawer
        }
        // Waits until the screen stops changing, so the rows are laid out before the tests read
        // them.
        driver.settle();
        return main;
    }

    /** The views with this id in the timeline's rows on screen, top to bottom. */
    static List<View> rows(Activity main, int id) {
        RecyclerView list = main.findViewById(R.id.rv_drawer_diary_timeline);
        List<View> found = new ArrayList<>();
        // Only the RecyclerView's attached children are searched, so rows scrolled off screen are
        // missing. Rows lacking the id are skipped, so an index counts only the rows that have the
        // view.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) found.add(view);
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> stored() {
        // Returns the store's own list, so it reflects deletions the app has made.
        return (List<Map<String, Object>>) driver.server.store.data(WayTesting.USER).get("skin_records");
    }

    @Test
    public void drawerListsResultsByDayAndPagesOnAtTheEnd() {
        Activity main = openDrawer();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        List<String> texts = driver.visibleTexts();
        // records.get(9) is today, so the newest day must show as soon as the drawer opens.
        assertTrue(texts.toString(), texts.contains(day.format(records.get(9).get("createdAt"))));
        RecyclerView list = main.findViewById(R.id.rv_drawer_diary_timeline);
        // Two scrolls reach the end of a list that pages on. The first can load more items and
        // raise the count, and the second goes to the new end.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            driver.settle();
        }
        texts = driver.visibleTexts();
        // records.get(0), nine days ago, shows only once the oldest page has loaded.
        assertTrue(texts.toString(), texts.contains(day.format(records.get(0).get("createdAt"))));
    }

    @Test
    public void entryIsDeletedOnlyAfterConfirmation() {
        Activity main = openDrawer();
        rows(main, R.id.delete_image_button).get(0).performClick();
        driver.settle();
        ((AlertDialog) driver.shownDialogs().get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.settle();
        assertEquals(11, stored().size());
        rows(main, R.id.delete_image_button).get(0).performClick();
        driver.settle();
        ((AlertDialog) driver.shownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        // The list left equals the ten results, so the entry deleted from the top row was the
        // diary-only one stored last.
        assertEquals(records.subList(0, 10), stored());
    }

    @Test
    public void diaryOnlyEntryOpensTheDiaryAndMeasuredOneItsResult() {
        Activity main = openDrawer();
        // Row 0 is today's diary-only entry; its detail button opens the diary dialog with the
        // entry's comment.
        rows(main, R.id.view_detail_button).get(0).performClick();
        driver.settle();
        assertTrue(String.valueOf(driver.shownDialogs()), driver.shownDialogs().stream().anyMatch(d -> d instanceof AddSkinDiaryDialog));
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Itchy"));
        // Dismissing every dialog uncovers the timeline before the second tap.
        driver.shownDialogs().forEach(android.app.Dialog::dismiss);
        // Row 1 is today's measured result; its detail button opens the result screen for the id
        // "r0".
        rows(main, R.id.view_detail_button).get(1).performClick();
        driver.settle();
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof SkinTestResultActivity);
        assertEquals("r0", driver.top().getIntent().getStringExtra("skin_test_result_id"));
    }
}
