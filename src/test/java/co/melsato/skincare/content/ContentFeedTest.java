/*
 * Robolectric tests of the Tips tab's content feed. After each action they read the server's
 * per-user data under "content.position", "content.history" and "content.favorites" to check what
 * the app asked for and recorded. signIn, openTips and find are static so that EventPageTest can
 * reuse them. The tests cover the first talk, paging with "more tips" up to the conclusion, liking
 * and the liked list, opening a content with airplane mode on and off, and the once-only content
 * showcase on a new day.
 */
package co.melsato.skincare.content;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.ContentLikeActivity;
import co.melsato.skincare.View.Activity.ContentWebViewActivity;
import co.melsato.skincare.Widget.ContentTip.ContentMessageLinkTypeView;
import co.melsato.skincare.Widget.Dialog.NetworkDialog;
import co.melsato.skincare.Widget.Showcase.PrefsManager;
import co.melsato.skincare.Widget.Showcase.TutorialRevisionView;
import co.melsato.skincare.testing.Accounts;
import co.melsato.skincare.testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Tips tab's content feed, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentFeedTest {
    /**
     * Keys the server's per-user data and forms part of the contents request path in deliverTalk.
     */
    static final String USER = "mina@example.com";
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.create();
        signIn(driver);
    }

    /** The signed-in state as the app's sign-in leaves it: a server session and the stored keys. */
    static void signIn(AppDriver driver) {
        Accounts.signIn(driver, USER, "Mina", "Kim");
        // A returning user: the home showcase was seen on an earlier day.
        new PrefsManager(driver.app).setFired("home_showcase");
    }

    /** Opens the main screen and taps the Tips tab. */
    static Activity openTips(AppDriver driver) {
        Activity main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(2).performClick();
        driver.settle();
        return main;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> history(AppDriver driver) {
        // An unchecked cast of the stored history: a list of row maps, read here for their count
        // and their "read" flag; null if nothing has been stored yet.
        return (List<Map<String, Object>>) driver.server.store.data(USER).get("content.history");
    }

    @Test
    public void feedShowsTodaysTalkThenTheAnswerPanel() {
        Activity main = openTips(driver);
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Hello! Here is a skin care tip for today."));
        assertTrue(texts.toString(), texts.contains("Three steps to hold moisture"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.answer_layout).getVisibility());
        // Opening the tab fetches one talk, so the position goes from 0 to 1, and history holds
        // two rows.
        assertEquals(1, driver.server.store.data(USER).get("content.position"));
        assertEquals(2, history(driver).size());
    }

    @Test
    public void moreTipsBringsTheNextTalksUntilTheConclusionEndsTheFeed() {
        Activity main = openTips(driver);
        View more = main.findViewById(R.id.content_message_more_tip_btn);
        // The first "more tips" tap moves the position from 1 to 2 and shows the next talk.
        more.performClick();
        driver.settle();
        assertTrue(driver.visibleTexts().contains("Sunscreen on cloudy days"));
        assertEquals(2, driver.server.store.data(USER).get("content.position"));
        // A video is not waited on: the feed goes on to the next talk, the conclusion, which has
        // nothing to answer; it asks once more, gets nothing, and the answer panel stays away.
        more.performClick();
        driver.settle();
        assertTrue(driver.visibleTexts().contains("That is all for now. New tips come tomorrow!"));
        // The second tap moves the position from 2 to 4 and brings history to 9 rows.
        assertEquals(4, driver.server.store.data(USER).get("content.position"));
        assertEquals(9, history(driver).size());
        assertEquals(View.GONE, main.findViewById(R.id.answer_layout).getVisibility());
    }

    @Test
    public void likedContentGoesToTheBoxAndIsDeletedFromTheLikedList() {
        Activity main = openTips(driver);
        // The first link-type content card in the list; its like button is tapped three times
        // below.
        View like = find(main.findViewById(R.id.content_list), ContentMessageLinkTypeView.class)
                .findViewById(R.id.btn_content_like);
        View box = main.findViewById(R.id.like_list_image);
        like.performClick();
        driver.settle();
        // The favorites hold the liked content's id, and the box icon switches to its "on"
        // drawable.
        assertEquals(Collections.singletonList("c-moist-01"), driver.server.store.data(USER).get("content.favorites"));
        assertEquals(R.drawable.ico_contentsbox_on, shadowOf(box.getBackground()).getCreatedFromResId());
        // A second tap takes the like back, and the box has nothing new.
        like.performClick();
        driver.settle();
        assertEquals(Collections.emptyList(), driver.server.store.data(USER).get("content.favorites"));
        assertEquals(R.drawable.ico_contentsbox, shadowOf(box.getBackground()).getCreatedFromResId());
        // A third tap likes it again, so the liked list has one item to delete.
        like.performClick();
        driver.settle();

        main.findViewById(R.id.like_list_layout).performClick();
        driver.settle();
        Activity liked = driver.top();
        assertTrue(liked instanceof ContentLikeActivity);
        assertTrue(driver.visibleTexts().contains("Three steps to hold moisture"));
        liked.findViewById(R.id.delete_item_btn).performClick();
        // Confirms the deletion through the positive button of the latest alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.settle();
        // After deletion the adapter is empty, the empty view shows, and the server's favorites
        // are emptied as well.
        assertEquals(0, ((RecyclerView) liked.findViewById(R.id.content_like_list_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, liked.findViewById(R.id.empty_search_view).getVisibility());
        assertEquals(Collections.emptyList(), driver.server.store.data(USER).get("content.favorites"));
    }

    @Test
    public void tappingAContentMarksItReadAndOpensItsPage() {
        Activity main = openTips(driver);
        // The card's link area, which is the part that opens the content.
        View card = find(main.findViewById(R.id.content_list), ContentMessageLinkTypeView.class).findViewById(R.id.link_layout);
        // In airplane mode the tap only brings the network dialog.
        SecurePrefManager.with(driver.app).set("airplane_mode").value(true).go();
        card.performClick();
        driver.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NetworkDialog && ShadowDialog.getLatestDialog().isShowing());
        assertSame(main, driver.top());
        // Row 1 of history is still unread, so the blocked tap recorded nothing.
        assertEquals(false, history(driver).get(1).get("read"));
        ShadowDialog.getLatestDialog().dismiss();
        // Airplane mode is turned off before the second tap, which must then both open the page
        // and mark the row read.
        SecurePrefManager.with(driver.app).set("airplane_mode").value(false).go();

        card.performClick();
        driver.settle();
        Activity page = driver.top();
        assertTrue(page instanceof ContentWebViewActivity);
        // The content page loads in the WebView activity, and row 1 of history is now marked read.
        assertEquals("https://tips.vendor.example/contents/moist-01",
                shadowOf((WebView) page.findViewById(R.id.content_web_view)).getLastLoadedUrl());
        assertEquals(true, history(driver).get(1).get("read"));
    }

    /** Asks the server for the next talk as the app does, on another day. */
    static void deliverTalk(String date) throws Exception {
        // A request with an explicit date makes the server deliver that day's talk into history
        // before the app opens the tab.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://localhost:443/api/v1.2/contents/" + USER + "?date=" + date).openConnection();
        // Only a 200 is accepted; the body is not needed, so the stream is just closed.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void newDayShowsContentShowcaseOnceThenTheNextTalkAfterASeparator() throws Exception {
        // Yesterday in the same yyyyMMdd form: now minus 86,400,000 ms, which is 24 hours.
        String yesterday = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 86_400_000L));
        deliverTalk(yesterday);
        Activity main = openTips(driver);
        // Yesterday's talk comes from history; the content showcase waits before today's talk.
        assertTrue(driver.visibleTexts().contains(main.getString(R.string.tab_me_tutorial_contentTitle)));
        // The position is still 1 because today's talk waits behind the showcase.
        assertEquals(1, driver.server.store.data(USER).get("content.position"));
        TutorialRevisionView showcase = find(main.getWindow().getDecorView(), TutorialRevisionView.class);
        showcase.findViewById(R.id.closeLayout).performClick();
        driver.settle();

        // Closing the showcase records "content_showcase" as fired and removes the overlay, so it
        // shows only once; today's talk then loads and the position moves to 2.
        assertTrue(new PrefsManager(main).hasFired("content_showcase"));
        assertEquals(null, find(main.getWindow().getDecorView(), TutorialRevisionView.class));
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Sunscreen on cloudy days"));
        // Yesterday's two rows, the separator, and today's three.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.content_list)).getAdapter().getItemCount());
        assertEquals(2, driver.server.store.data(USER).get("content.position"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.answer_layout).getVisibility());
    }

    /**
     * Depth-first, in child order, returning the root itself if it matches; the first match wins,
     * and null means none in the tree.
     */
    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
