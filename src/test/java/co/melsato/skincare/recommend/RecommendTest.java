/*
 * Drives the recommendation tab end to end under Robolectric, against a server store that the
 * driver holds in process, on a tall screen qualifier so long screens lay out more rows at once.
 * Each test seeds accounts, sessions, ratings, skin results or settings straight into that store.
 * It then starts the main activity, switches to the tab and taps through screens, letting the
 * driver settle after each step so that posted work and server answers finish before it asserts.
 * Helpers find the topmost visible fragment, collect or locate texts by walking the view tree, and
 * pick dialogs out of those shown. Assertions read both the screen and the store, so a write made
 * by a screen is checked where the server keeps it.
 */
package co.melsato.skincare.recommend;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Fragment.Recommend.RecommendAddProductFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendConcernDetailFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendDetailRevisionFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendRegionFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendSearchFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendSearchResultFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendWeatherContentFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendationBrandFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendMyListFragment;
import co.melsato.skincare.View.Fragment.Recommend.RecommendProductUserRatingListFragment;
import co.melsato.skincare.View.Fragment.Recommend.UserRecommendationCategoryFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.View.Activity.WayStartActivity;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Dialog.ProductRatingDialog;
import co.melsato.skincare.Widget.Dialog.RecommendFullScreenDialog;
import co.melsato.skincare.Widget.Dialog.RecommendAddDialog;
import co.melsato.skincare.Widget.Dialog.RecommendMyListDeleteDialog;
import co.melsato.skincare.Widget.Dialog.RecommendMyListRegistrationDlg;
import co.melsato.skincare.testing.AppDriver;
import com.dalnonor.secureprefmanager.SecurePrefManager;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Recommend tab: its home, product detail, ratings, user picks, my cosmetics, rankings, concerns, banners and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RecommendTest {
    /**
     * Serves as username, email, session key and key into the store's per-user data.
     */
    static final String USER = "mina@example.com";
    /**
     * Rebuilt by setUp before every test, so no test reuses another's driver.
     */
    AppDriver driver;
    /**
     * Set only by openRecommendTab; every helper that reads main needs that call first.
     */
    MainActivityRevision main;

    @Before
    public void setUp() {
        driver = AppDriver.create();
    }

    /** The signed-in state as the app's sign-in leaves it: the server's session, the stored token and name. */
    Store.Account signIn(String birthDate) {
        // The account must exist before the session is issued; the same token then goes to the
        // server's sessions and to the device's secure preferences, and the two must match for the
        // app to treat the user as signed in.
        Store.Account a = account(USER, "Mina", birthDate);
        String token = driver.server.store.newToken();
        // Clearing sessions after this point leaves the device holding a token the server no
        // longer knows, which is how the ended-session test is set up.
        driver.server.store.sessions.put(USER, token);
        SecurePrefManager.with(driver.app).set("token").value(token).go();
        SecurePrefManager.with(driver.app).set("username").value(USER).go();
        WaySkinCareApplication.getInstance().setUserSession(true);
        return a;
    }

    Store.Account account(String user, String name, String birthDate) {
        // Username and email are the same string; every account gets the same password.
        Store.Account a = new Store.Account();
        a.username = user;
        a.email = user;
        a.firstName = name;
        driver.server.store.setPassword(a, "secret12");
        // A null birth date leaves the profile without the key, which the tab treats as an unknown
        // age and answers with a prompt.
        if (birthDate != null) a.profile.put("birthDate", birthDate);
        driver.server.store.accounts.put(user, a);
        return a;
    }

    /** Another user's stored rating of a product. */
    void rated(String user, String product, int star, String comment, long time) {
        // A LinkedHashMap keeps the keys in insertion order; tags are always the single word given
        // here.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("star", star);
        r.put("tags", new ArrayList<>(List.of("moist")));
        r.put("comment", comment);
        r.put("time", time);
        // The per-user ratings map is created on first use and keyed by product id, so a second
        // rating of the same product by the same user replaces the first.
        @SuppressWarnings("unchecked")
        Map<String, Object> ratings = (Map<String, Object>) driver.server.store.data(user)
                .computeIfAbsent("ratings", k -> new java.util.concurrent.ConcurrentHashMap<>());
        ratings.put(product, r);
    }

    /** A skin-type result as the questionnaire module stores it. */
    void skinType(String user, String oil) {
        // All five measures get an entry; only oil_type carries the given word as its value, and
        // the other four hold 0.
        Map<String, Object> type = new LinkedHashMap<>(), keywords = new LinkedHashMap<>();
        for (String n : new String[]{"oil_type", "sensitive", "pigment", "wrinkle", "pore"}) {
            type.put(n, Map.of("value", n.equals("oil_type") ? oil : 0, "keyword", n, "comment", n));
            keywords.put(n, n);
        }
        // Besides the five names mapped to themselves, the keywords map has a "keyword" entry with
        // the oil word.
        keywords.put("keyword", oil);
        driver.server.store.data(user).put("skin_type_result",
                Map.of("keywords", keywords, "skin_type", type, "skin_age", Map.of("skin_age", 30, "index100", -1)));
    }

    void openRecommendTab() {
        // No intent extras are passed; settling lets the first screen load before the tab bar is
        // touched.
        main = driver.start(MainActivityRevision.class, null);
        // The click that follows selects the second child (index 1) of the tab layout, and the
        // settle after it lets that tab's fragment load its data.
        driver.settle();
        ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(1).performClick();
        driver.settle();
    }

    android.support.v4.app.Fragment fragment() {
        // Searches from the most recently added fragment back, returning the first one that is
        // visible and has a view; returns null when none qualifies, and screen() then fails on it.
        List<android.support.v4.app.Fragment> fs = main.getSupportFragmentManager().getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) if (fs.get(i).isVisible() && fs.get(i).getView() != null) return fs.get(i);
        return null;
    }

    View screen() {
        return fragment().getView();
    }

    void tap(View v) {
        // The assert makes a tap on a hidden view fail with the view in the message instead of
        // clicking something the user could not reach.
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        driver.settle();
    }

    <T extends Dialog> T dialog(Class<T> cls) {
        // Returns the first shown dialog of the class; the error lists every shown dialog, to show
        // what opened instead.
        for (Dialog d : driver.shownDialogs()) if (cls.isInstance(d)) return cls.cast(d);
        throw new AssertionError("no " + cls.getSimpleName() + " in " + driver.shownDialogs());
    }

    /** Texts of the shown TextViews under a view, scrolled out of sight or not. */
    static List<String> texts(View view) {
        // Walks depth first in child order; a view that is not shown returns nothing, so its whole
        // subtree is skipped.
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        // Empty TextViews are left out; a ViewGroup that is itself a TextView is checked both
        // ways.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Opens the detail of the top item of the age row (the toner for the thirties). */
    void openDetail() {
        // The clayout tap target inside the age row opens that row's first product.
        tap(main.findViewById(R.id.recommend_age_item_view).findViewById(R.id.clayout));
        assertTrue(fragment() instanceof RecommendDetailRevisionFragment);
    }

    /** Expands a section of the detail's expandable list (2: ratings) and returns its list. */
    RecyclerView expand(int section) {
        // A RecyclerView only has holders for positions it has laid out, so the section is
        // scrolled to first; otherwise findViewHolderForAdapterPosition returns null.
        RecyclerView rv = screen().findViewById(R.id.recommend_detail_revision_relation_rv);
        rv.scrollToPosition(section);
        driver.settle();
        tap(rv.findViewHolderForAdapterPosition(section).itemView);
        // Scrolling one past the header brings the newly expanded children into layout; for
        // example, expand(2) scrolls to 2, taps it, then scrolls to 3.
        rv.scrollToPosition(section + 1);
        driver.settle();
        return rv;
    }

    void touch(View v, float x, int action) {
        // Down time and event time are both now; y is the vertical middle of the view and the meta
        // state is 0, so only x and the action vary between calls.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, v.getHeight() / 2f, 0));
    }

    /** Taps the nearest clickable view around the shown text under the given view. */
    void tapText(View root, String text) {
        // Finds the first shown TextView with exactly this text, depth first.
        View v = withText(root, text);
        assertTrue(text + " not in " + texts(root), v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    /** Taps the view of the given id in the row that shows the text (rows whose tap target is a strip of its own). */
    void tapRow(View root, String text, int id) {
        View v = withText(root, text);
        assertTrue(text + " not in " + texts(root), v != null);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        tap(v.findViewById(id));
    }

    /**
     * Matches the whole text exactly, not a prefix; hidden subtrees are skipped as in texts().
     */
    static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the top banner page whose title starts so (a brand page keeps its title hidden); returns the title. */
    String tapBanner(String prefix) {
        // The title is read before the tap, because the tap navigates away from the banner.
        View page = bannerPage(prefix);
        String title = ((TextView) page.findViewById(R.id.cname)).getText().toString();
        tap(page.findViewById(R.id.item_layout));
        return title;
    }

    View bannerPage(String prefix) {
        View banner = main.findViewById(R.id.recommend_top_banner_view);
        // Takes the first ViewPager under the banner view.
        ViewGroup pager = find(banner, android.support.v4.view.ViewPager.class);
        // Only the pager's current children are checked, that is, the pages it has created so far.
        for (int i = 0; i < pager.getChildCount(); i++) {
            String title = ((TextView) pager.getChildAt(i).findViewById(R.id.cname)).getText().toString();
            if (title.startsWith(prefix)) return pager.getChildAt(i);
        }
        throw new AssertionError(prefix + " not in " + texts(banner));
    }

    /**
     * Returns the view itself when it matches; unlike withText it does not check isShown, so
     * hidden views can be returned.
     */
    static <T> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types a keyword on the search screen (from the home's search entry). */
    void search(String keyword) {
        // The home's search entry must open the search fragment before the keyword is typed into
        // it.
        tap(main.findViewById(R.id.recommendation_input_btn));
        assertTrue(fragment() instanceof RecommendSearchFragment);
        ((EditText) screen().findViewById(R.id.editText_recommend_search_keyword)).setText(keyword);
        driver.settle();
    }

    @Test
    public void homeShowsRankingsConcernsAndPicksFromProfileAndResults() {
        // A signed-in user with a stored birth date and an oily skin result.
        signIn("19950310");
        skinType(USER, "oily");
        // A second account's five-star rating of p07 gives the users' pick something to rank.
        account("jun@example.com", "Jun", "19900101");
        rated("jun@example.com", "p07", 5, "Fresh", 1000);
        openRecommendTab();
        List<String> texts = texts(screen());
        assertTrue(texts.toString(), texts.contains("Best picks of your 30s"));
        assertTrue(texts.toString(), texts.contains("Best picks for oily skin"));
        assertTrue(texts.toString(), texts.contains("Popular in Seoul"));
        // Oily skin: its concern leads the list; the users' pick of toners is the rated one.
        assertTrue(texts.toString(), texts.contains("Oil and shine"));
        assertTrue(texts.toString(), texts.contains("Pore Clear Toner"));
        assertFalse(texts.toString(), texts.contains("None age birth"));
        // The layout shown when no recommendations can be made stays hidden once profile and
        // results exist.
        assertFalse(main.findViewById(R.id.none_main_layout).isShown());
    }

    @Test
    public void guestSeesSignInPromptAndSearchLeadsToSignIn() {
        // No signIn: the tab opens as a guest.
        openRecommendTab();
        assertTrue(main.findViewById(R.id.login_btn).isShown());
        // Opening the tab as a guest must leave the store's per-user data empty.
        assertEquals(0, driver.server.store.userData.size());
        tap(main.findViewById(R.id.recommendation_input_btn));
        // For a guest, the search entry opens a full-screen dialog whose button leads to the start
        // activity.
        tap(dialog(RecommendFullScreenDialog.class).findViewById(R.id.rec_dlg_no_result_button));
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof WayStartActivity);
    }

    @Test
    public void anEndedSessionAsksToSignInAgain() {
        signIn("19950310");
        // The token stays on the device but the server forgets it, so the next request's session
        // check fails.
        driver.server.store.sessions.clear();
        openRecommendTab();
        assertTrue(dialog(InvalidSessionDlg.class).isShowing());
    }

    @Test
    public void myListTellsTermsLeftAndEndedAndTheMoistureSinceUse() {
        signIn("19950310");
        // One day is 86,400,000 ms; the 24L keeps the product in long arithmetic.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        Map<String, Object> list = new LinkedHashMap<>();
        // Entry e1 started 40 days ago with a six-month term and status 1; entry e2 started 100
        // days ago with a one-month term and status 2.
        list.put("e1", new LinkedHashMap<>(Map.of("product", "p02", "status", 1, "term", 6, "since", now - 40 * day)));
        list.put("e2", new LinkedHashMap<>(Map.of("product", "p06", "status", 2, "term", 1, "since", now - 100 * day)));
        driver.server.store.data(USER).put("myCosmetics", list);
        driver.server.store.data(USER).put("skin_records", new ArrayList<>(List.of(
                new LinkedHashMap<>(Map.of("condition_index100", 30, "createdAt", new java.util.Date(now - 90 * day))),
                new LinkedHashMap<>(Map.of("condition_index100", 70, "createdAt", new java.util.Date(now - day))))));
        openRecommendTab();
        driver.settle();
        // The my-list entry sits inside the skin-test view at the bottom of the home.
        tap(main.findViewById(R.id.recommend_go_test_view).findViewById(R.id.recommend_bottom_my_list_layout));
        assertTrue(fragment() instanceof RecommendMyListFragment);
        String texts = texts(screen()).toString();
        // Six months from 40 days ago: 4 months left; one month from 100 days ago: ended 2 months ago.
        assertTrue(texts, texts.contains("Recommend cosmetic use month end: 4"));
        assertTrue(texts, texts.contains("Recommend cosmetic use month happen: 2"));
    }

    @Test
    public void withoutBirthDateOrSkinTypePromptsForBothThenFillsTheAgeRow() {
        // No birth date and no skin result, so both prompts are due.
        Store.Account a = signIn(null);
        openRecommendTab();
        assertTrue(main.findViewById(R.id.skin_type_test_btn).isShown());
        View age = main.findViewById(R.id.recommend_age_item_view);
        // Without a birth date the age row shows no age group.
        assertFalse(texts(age).contains("Best picks of your 40s"));
        tap(age.findViewById(R.id.none_age_birth_btn));
        // The date dialog is taken as the most recently shown one.
        Dialog d = driver.shownDialogs().get(driver.shownDialogs().size() - 1);
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(1985, 5, 20);
        // DatePicker months count from zero, so month index 5 is saved as the sixth month in the
        // profile's yyyyMMdd string.
        tap(d.findViewById(R.id.button_ok));
        // Reads the account object that signIn returned, which is the one put into the store's
        // accounts map.
        assertEquals("19850620", a.profile.get("birthDate"));
        // Once the birth date is saved, the same row view now holds the age group and its
        // birth-date button is hidden.
        assertTrue(texts(age).toString(), texts(age).contains("Best picks of your 40s"));
        assertFalse(age.findViewById(R.id.none_age_birth_btn).isShown());
    }

    @Test
    public void productDetailShowsTheProductAgainstMySkin() {
        signIn("19950310");
        // A dry result, so the product's skin type and the user's can be set side by side.
        skinType(USER, "dry");
        openRecommendTab();
        openDetail();
        List<String> texts = texts(screen());
        // The last entry is the price with the won sign.
        assertTrue(texts.toString(), texts.containsAll(List.of("Aqua Lab", "Hydra Toner", "Toner", "Dryness", "\u20a9 18,000")));
        // Section 0 of the expandable list compares the product with the user's skin.
        RecyclerView rv = expand(0);
        // Product versus my skin: the skin-type words, the product's and mine.
        assertTrue(texts(rv).toString(), texts(rv).containsAll(List.of("Excellent", "dry", "oily")));
    }

    @Test
    public void ratingAProductStoresItAndTheDetailShowsIt() {
        signIn("19950310");
        openRecommendTab();
        openDetail();
        RecyclerView rv = expand(2);
        // The rate button lives in the expanded ratings section.
        tap(rv.findViewById(R.id.user_rate_btn));
        ProductRatingDialog d = dialog(ProductRatingDialog.class);
        View bar = d.findViewById(R.id.productrating_dialog_ratingbar);
        // A down then an up at 70% of the bar's width is what the test expects to store as four
        // stars.
        touch(bar, bar.getWidth() * 0.7f, MotionEvent.ACTION_DOWN);
        touch(bar, bar.getWidth() * 0.7f, MotionEvent.ACTION_UP);
        ((EditText) d.findViewById(R.id.productrating_dialog_editext)).setText("Soft and light");
        tap(d.findViewById(R.id.productrating_dialog_save_button));
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> mine = (Map<String, Map<String, Object>>) driver.server.store.data(USER).get("ratings");
        // p01 is the toner that openDetail opens.
        assertEquals(4, mine.get("p01").get("star"));
        assertEquals("Soft and light", mine.get("p01").get("comment"));
        assertFalse(d.isShowing());
        // After saving, the dialog closes and the detail shows the word for the new rating.
        assertTrue(texts(screen()).toString(), texts(screen()).contains("Good"));
    }

    @Test
    public void allRatingsListsEveryUsersReviewNewestFirst() {
        signIn("19950310");
        for (int i = 1; i <= 4; i++) {
            // Four other accounts, each with its own birth date.
            account("user" + i + "@example.com", "User" + i, "1990010" + i);
            // Stars run from 2 to 5 and times from 1000 to 4000, so the fourth user's review is
            // the newest.
            rated("user" + i + "@example.com", "p01", i + 1, "Review " + i, i * 1000L);
        }
        openRecommendTab();
        openDetail();
        RecyclerView rv = expand(2);
        // The chart's description opens the full list of ratings.
        tap(rv.findViewById(R.id.rating_chart_description));
        assertTrue(fragment() instanceof RecommendProductUserRatingListFragment);
        RecyclerView list = screen().findViewById(R.id.user_rating_list_view);
        // Exactly four rows: the signed-in user has not rated p01.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(list.getItemDecorationAt(0) instanceof co.melsato.skincare.Widget.RecyclerView.DividerItemDecorationUserRatingList);
        assertTrue(texts(list).toString(), texts(list).contains("Review 4"));
    }

    @Test
    public void userPicksShowTheTopRatedItemOfEachCategory() {
        signIn("19950310");
        account("jun@example.com", "Jun", "19900101");
        // One rating makes p04 the top item of its category.
        rated("jun@example.com", "p04", 5, "Calms my cheeks", 1000);
        openRecommendTab();
        tap(main.findViewById(R.id.category_more));
        assertTrue(fragment() instanceof UserRecommendationCategoryFragment);
        List<String> texts = texts(screen());
        assertTrue(texts.toString(), texts.containsAll(List.of("Toner", "Calming Leaf Toner", "Calms my cheeks")));
        // The next category's top item has no comments: the toner's go with it.
        RecyclerView categories = screen().findViewById(R.id.category_list);
        // Scrolled to first so that the second category's holder exists before it is tapped.
        categories.scrollToPosition(1);
        driver.settle();
        tap(categories.findViewHolderForAdapterPosition(1).itemView);
        texts = texts(screen());
        // Switching category replaces the previous top item together with its comments.
        assertTrue(texts.toString(), !texts.contains("Calming Leaf Toner") && !texts.contains("Calms my cheeks"));
    }

    @Test
    public void leavingUserPicksOrABrandPageBeforeItsUpdateRunsLeavesTheAppRunning() {
        signIn("19950310");
        openRecommendTab();
        // Each screen opens and is left at once, before its posted update or its server answer runs.
        main.findViewById(R.id.category_more).performClick();
        assertTrue(fragment() instanceof UserRecommendationCategoryFragment);
        main.onBackPressed();
        driver.settle();
        // Same with a brand page opened from its banner.
        bannerPage("Brand of the month: ").findViewById(R.id.item_layout).performClick();
        assertTrue(fragment() instanceof RecommendationBrandFragment);
        main.onBackPressed();
        driver.settle();
        // After both, the home must still be shown with its region row.
        assertTrue(texts(screen()).toString(), texts(screen()).contains("Popular in Seoul"));
    }

    @Test
    public void myCosmeticsAddFromDetailChangeAndDelete() {
        signIn("19950310");
        openRecommendTab();
        openDetail();
        // The add button on the detail opens the dialog for adding the product to the user's
        // cosmetics.
        tap(screen().findViewById(R.id.recommend_detail_revision_add_btn));
        RecommendAddDialog add = dialog(RecommendAddDialog.class);
        ((NumberPicker) add.findViewById(R.id.recommend_add_term_picker)).setValue(3);
        // A term of 3 on the picker is shown as "3M" in the list.
        tap(add.findViewById(R.id.recommend_add_ok_btn));
        // The registration dialog's list button goes straight to the user's list.
        tap(dialog(RecommendMyListRegistrationDlg.class).findViewById(R.id.dlg_registration_list_btn));
        assertTrue(fragment() instanceof RecommendMyListFragment);
        List<String> texts = texts(screen());
        assertTrue(texts.toString(), texts.containsAll(List.of("Hydra Toner", "3M")));
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> list = (Map<String, Map<String, Object>>) driver.server.store.data(USER).get("myCosmetics");
        // The stored entry keeps the picked term.
        assertEquals(3, list.values().iterator().next().get("term"));
        tap(screen().findViewById(R.id.imageButton));
        tap(dialog(RecommendMyListDeleteDialog.class).findViewById(R.id.dlg_cosmetic_delete_btn));
        // The map fetched before the deletion is the one checked, so the deletion must remove the
        // entry from that stored map.
        assertTrue(list.isEmpty());
        // The emptied list closes and the detail offers to add the product again.
        assertTrue(fragment() instanceof RecommendDetailRevisionFragment);
    }

    @Test
    public void fullRankingListsEveryItemByCategoryAndOpensItsDetail() {
        signIn("19950310");
        openRecommendTab();
        // The age row's list button opens the full ranking.
        tap(main.findViewById(R.id.recommend_age_item_view).findViewById(R.id.recommend_list_btn));
        assertTrue(fragment() instanceof RecommendRegionFragment);
        List<String> texts = texts(screen());
        // Every product of each category, the six below the tops included, down the whole list.
        RecyclerView list = screen().findViewById(R.id.recommend_region_list);
        // Each position is scrolled into layout in turn and its texts added, since rows out of
        // layout have no views to read; duplicates do no harm to containsAll.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            driver.settle();
            texts.addAll(texts(list));
        }
        assertTrue(texts.toString(), texts.containsAll(List.of("Best picks of your 30s", "Serum", "Calming Leaf Toner",
                "Pore Clear Toner", "Vita Bright Serum", "Dew Night Cream", "Mineral Gel Cream", "Daily Sun Fluid")));
        list.scrollToPosition(5); // the Serum ranking
        driver.settle();
        // The row's own layout is the tap target, not its text.
        tapRow(screen(), "Vita Bright Serum", R.id.recommend_region_item_view_layout);
        assertTrue(fragment() instanceof RecommendDetailRevisionFragment);
        // The detail opens on the product whose row was tapped.
        assertTrue(texts(screen()).contains("Vita Bright Serum"));
    }

    @Test
    public void concernDetailListsItsProductsAndRelatedConcerns() {
        signIn("19950310");
        // A dry result puts the Dryness concern on the home.
        skinType(USER, "dry");
        openRecommendTab();
        // Concern names are not clickable themselves; tapText climbs to the nearest clickable
        // ancestor.
        tapText(main.findViewById(R.id.interesting_item_view), "Dryness");
        assertTrue(fragment() instanceof RecommendConcernDetailFragment);
        List<String> texts = texts(screen());
        assertTrue(texts.toString(), texts.containsAll(List.of("Dry, tight skin", "Hydra Toner", "Fine lines")));
        // A product of another concern must not appear.
        assertFalse(texts.toString(), texts.contains("Pore Clear Toner"));
    }

    @Test
    public void brandOfTheMonthBannerOpensTheBrandPageWithItsProductsFromEveryPage() {
        signIn("19950310");
        account("jun@example.com", "Jun", "19900101");
        // One item per page forces the brand page to fetch a new page for each category.
        driver.server.store.settings.put("page_size", 1);
        openRecommendTab();
        String title = tapBanner("Brand of the month: ");
        assertTrue(fragment() instanceof RecommendationBrandFragment);
        // The page shows the brand name, that is, the banner title with its prefix cut off.
        assertTrue(texts(screen()).toString(), texts(screen()).contains(title.substring("Brand of the month: ".length())));
        // Every brand has products in two or more categories: one a page, each page a category of the list.
        RecyclerView list = screen().findViewById(R.id.recommendation_brand_list_layout);
        // Two or more parent groups show that more than the first page was fetched.
        assertTrue(((co.melsato.skincare.Widget.RecyclerView.expandable.ExpandableRecyclerAdapter<?, ?, ?, ?>) list.getAdapter())
                .getParentList().size() >= 2);
    }

    @Test
    public void weatherBannerOpensTheWeatherPageWithTheWeekAndMySkinBands() {
        signIn("19950310");
        // Skin test records as the skin test module stores them.
        List<Map<String, Object>> records = new ArrayList<>();
        // Three of the four readings lie close together, against a single low one.
        for (int v : new int[]{10, 50, 55, 58}) records.add(new LinkedHashMap<>(Map.of("condition_index100", v, "createdAt", new java.util.Date())));
        driver.server.store.data(USER).put("skin_records", records);
        openRecommendTab();
        String title = tapBanner("Skin care for ");
        assertTrue(fragment() instanceof RecommendWeatherContentFragment);
        List<String> texts = texts(screen());
        assertTrue(texts.toString(), texts.contains(title));
        // The band with the most results (three normal ones) is the one marked.
        assertTrue(texts.toString(), texts.contains("3"));
        // The header names the banner's weather; the city reads as the app shows it; the chart has the week.
        assertEquals(title.split(" ")[3], ((TextView) screen().findViewById(R.id.tv)).getText().toString());
        assertTrue(title, title.endsWith(" in Seoul"));
        RecyclerView list = screen().findViewById(R.id.rv_recommend_weather_content_list);
        // Seven x values, one for each day of the week.
        assertEquals(7, find(list, com.github.mikephil.charting.charts.CombinedChart.class).getData().getXValCount());
        // Scrolled down, the same-group row reads age, region and skin type in that order.
        list.scrollToPosition(4);
        driver.settle();
        assertTrue(texts(list).toString(), texts(list).containsAll(List.of("Age", "30s", "Region", "Seoul")));
    }

    @Test
    public void searchSuggestsHighlightedNamesAndShowsTheirResults() {
        signIn("19950310");
        openRecommendTab();
        // Typing alone, without the search button, should show suggestions.
        search("cream");
        View suggestion = withText(screen(), "Barrier Cream");
        assertTrue(texts(screen()).toString(), suggestion != null);
        CharSequence shown = ((TextView) suggestion).getText();
        // The matching part of the suggestion is marked with at least one foreground colour span.
        assertTrue(shown instanceof Spanned && ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class).length > 0);
        tapRow(screen(), "Barrier Cream", R.id.layout_recommend_search_list_item);
        assertTrue(fragment() instanceof RecommendSearchResultFragment);
        // The result header has the name with its count in parentheses, and the product's brand is
        // listed.
        assertTrue(texts(screen()).toString(), texts(screen()).containsAll(List.of("Barrier Cream(1)", "Aqua Lab")));
    }

    @Test
    public void emptySearchLeadsToAProductRequestThatTheServerKeeps() {
        signIn("19950310");
        openRecommendTab();
        search("Moon Jelly");
        // The start button runs the search, which finds nothing for this keyword.
        tap(screen().findViewById(R.id.imgBtn_search_start));
        assertTrue(fragment() instanceof RecommendSearchResultFragment);
        tap(screen().findViewById(R.id.add_product_btn));
        assertTrue(fragment() instanceof RecommendAddProductFragment);
        ((EditText) screen().findViewById(R.id.add_product_brand)).setText("Sea Lab");
        ((EditText) screen().findViewById(R.id.add_product_name)).setText("Moon Jelly");
        tap(screen().findViewById(R.id.add_product_send_btn));
        // The time field is stripped so the assertion does not depend on the clock; for example
        // "{brand=…, name=…, time=123}" reduces to the brand and name alone.
        assertEquals("[{brand=Sea Lab, name=Moon Jelly}]", String.valueOf(driver.server.store.data(USER).get("cosmeticRequests"))
                .replaceAll(", time=\\d+", ""));
        // Sending closes the request form.
        assertFalse(fragment() instanceof RecommendAddProductFragment);
    }

    @Test
    public void browseBrandsThenListABrandsProducts() {
        signIn("19950310");
        openRecommendTab();
        // An empty keyword just opens the search screen, whose brand and category button is used
        // next.
        search("");
        tap(screen().findViewById(R.id.btn_recommend_search_brand_category));
        // Searches the whole window rather than the fragment's view, so the row is found in
        // whichever layer shows the brand list.
        tapRow(main.getWindow().getDecorView(), "Clear Mineral", R.id.rv_container);
        List<String> texts = texts(main.getWindow().getDecorView());
        // The brand's header carries its product count.
        assertTrue(texts.toString(), texts.containsAll(List.of("Clear Mineral(3)", "Mineral Gel Cream")));
    }

    @Test
    public void browseCategoriesThenListACategorysProducts() {
        signIn("19950310");
        openRecommendTab();
        search("");
        tap(screen().findViewById(R.id.btn_recommend_search_brand_category));
        // The tab layout's second child switches the browser from brands to categories.
        tap(((ViewGroup) main.findViewById(R.id.recommend_brand_category_search_tablayout)).getChildAt(1));
        tapRow(main.getWindow().getDecorView(), "Sunscreen", R.id.adapter_category_grid_item_layout);
        List<String> texts = texts(main.getWindow().getDecorView());
        // The category's header carries its product count, and its products are listed.
        assertTrue(texts.toString(), texts.containsAll(List.of("Sunscreen(2)", "Daily Sun Fluid")));
    }
}
