/*
 * Robolectric tests of event popups and event pages. openHomeWithNotice puts one notice, running
 * today and tomorrow, into the server settings and starts the main screen, which puts an
 * EventFullScrDialog on top. From there the tests act as a page would: callBridge calls the
 * WebView's "Android" JavaScript interface through reflection, and followLink hands a URL to the
 * page's WebViewClient as if a link were tapped. drawerOpens draws frames and advances the clock
 * so the drawer's slide can finish. The checks cover the query parameters added to event URLs,
 * which hosts receive the push token, email and name, the never-show preference, and how each
 * wayskin link kind is handled.
 */
package co.melsato.skincare.content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.EventPageActivity;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.Widget.Dialog.EventFullScrDialog;
import co.melsato.skincare.testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events: notices as popups and the event button open event pages, whose links hand results back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventPageTest {
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.create();
        ContentFeedTest.signIn(driver);
    }

    static void callBridge(Activity activity, int webViewId, String url) throws Exception {
        // The object registered under "Android"; if none is registered this is null and the next
        // line throws, failing the test.
        Object bridge = shadowOf((WebView) activity.findViewById(webViewId)).getJavascriptInterface("Android");
        Method eventURL = bridge.getClass().getMethod("eventURL", String.class);
        // Lets reflection call the method even when the bridge class itself is not public.
        eventURL.setAccessible(true);
        eventURL.invoke(bridge, url);
    }

    /** Draws frames while the clock runs, as the screen would, so the drawer can slide. */
    static boolean drawerOpens(AppDriver driver, Activity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View decor = main.getWindow().getDecorView();
        // Bitmap.createBitmap throws when a size is 0, so the decor view must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 30 frames of 100 ms, 3 seconds of clock in all, stopping as soon as the drawer
        // reports open.
        for (int frame = 0; frame < 30 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            decor.draw(canvas);
            driver.run(100);
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    static boolean followLink(Activity activity, String url) {
        WebView web = activity.findViewById(R.id.content_web_view);
        // True means the app handled the URL itself; false means the WebView is left to load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** A notice running today and tomorrow (LaunchApi's settings "notices"): a popup page and the home's event button. */
    Activity openHomeWithNotice() {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        long now = System.currentTimeMillis();
        Map<String, Object> notice = new HashMap<>();
        notice.put("id", "notice-1");
        notice.put("content_url", "https://events.vendor.example/notice/1");
        notice.put("isEventButton", true);
        notice.put("eventUrl", "https://events.vendor.example/spring");
        notice.put("startDate", day.format(new java.util.Date(now)));
        // finishDate is now plus one day, so the notice is active at launch.
        notice.put("finishDate", day.format(new java.util.Date(now + 86_400_000L)));
        // Settings "notices" holds just this notice, so the popup at launch is its page.
        driver.server.store.settings.put("notices", Collections.singletonList(notice));
        Activity main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        return main;
    }

    @Test
    public void noticePopupOpensEventPageWhoseSkinDiaryLinkOpensTheDrawer() throws Exception {
        Activity main = openHomeWithNotice();
        Activity popup = driver.top();
        assertTrue(popup instanceof EventFullScrDialog);
        assertEquals("https://events.vendor.example/notice/1",
                shadowOf((WebView) popup.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Passing the notice's eventUrl through the bridge opens it as an EventPageActivity.
        callBridge(popup, R.id.web_view, "https://events.vendor.example/spring");
        driver.settle();

        Activity page = driver.top();
        assertTrue(page instanceof EventPageActivity);
        // The page URL keeps the event's host and gains email, name, device=android and a
        // timestamp as query parameters.
        Uri opened = Uri.parse(shadowOf((WebView) page.findViewById(R.id.content_web_view)).getLastLoadedUrl());
        assertEquals("events.vendor.example", opened.getHost());
        assertEquals(ContentFeedTest.USER, opened.getQueryParameter("email"));
        assertEquals("Mina Kim", opened.getQueryParameter("name"));
        assertEquals("android", opened.getQueryParameter("device"));
        assertNotNull(opened.getQueryParameter("timestamp"));

        // The skin_diary link returns to the main screen and opens its drawer.
        assertTrue(followLink(page, "wayskin://skin?action=skin_diary"));
        driver.settle();
        assertSame(main, driver.top());
        assertTrue(drawerOpens(driver, main));
    }

    @Test
    public void eventButtonOpensEventPageWhoseSkinDiaryLinkOpensTheDrawer() {
        Activity main = openHomeWithNotice();
        // The popup's back button closes it, leaving the main screen on top.
        driver.top().findViewById(R.id.event_full_src_back).performClick();
        driver.settle();
        assertSame(main, driver.top());
        main.findViewById(R.id.event_icon).performClick();
        driver.settle();
        Activity page = driver.top();
        assertTrue(page instanceof EventPageActivity);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.content_web_view)).getLastLoadedUrl()
                .startsWith("https://events.vendor.example/spring?uuid="));
        assertTrue(followLink(page, "wayskin://skin?action=skin_diary"));
        driver.settle();
        assertTrue(drawerOpens(driver, main));
    }

    /** The content_url of the event page that a modalweb link on the popup opens. */
    Uri openModalWeb(WebView popupWeb, String url) {
        // The target is URL-encoded into the url parameter; returning the new page's content_url
        // extra lets the caller inspect what parameters were added.
        assertTrue(shadowOf(popupWeb).getWebViewClient().shouldOverrideUrlLoading(popupWeb,
                "wayskin://modalweb?url=" + Uri.encode(url)));
        driver.settle();
        assertTrue(driver.top() instanceof EventPageActivity);
        return Uri.parse(driver.top().getIntent().getStringExtra("content_url"));
    }

    @Test
    public void popupSendsTokenEmailAndNameOnlyToItsOwnHost() {
        // The push token that the own-host page should receive as uuid.
        SecurePrefManager.with(driver.app).set("gcmtoken").value("push-A").go();
        EventFullScrDialog dialog = driver.start(EventFullScrDialog.class,
                new Intent().putExtra("content_url", "https://events.vendor.example/notice/3"));
        driver.settle();
        WebView web = dialog.findViewById(R.id.web_view);
        // A page on another host gets neither the push token nor the user's email and name.
        Uri outside = openModalWeb(web, "https://shop.other.example/form");
        assertEquals("shop.other.example", outside.getHost());
        assertNull(outside.getQueryParameter("uuid"));
        assertNull(outside.getQueryParameter("email"));
        assertNull(outside.getQueryParameter("name"));
        // Only the device parameter is added for the other host.
        assertEquals("android", outside.getQueryParameter("device"));
        // A page on the popup's own host gets them.
        Uri own = openModalWeb(web, "https://events.vendor.example/form");
        assertEquals("push-A", own.getQueryParameter("uuid"));
        assertEquals(ContentFeedTest.USER, own.getQueryParameter("email"));
        assertEquals("Mina Kim", own.getQueryParameter("name"));
    }

    @Test
    public void neverShowRemembersTheNoticeAndClosesThePopup() {
        EventFullScrDialog dialog = driver.start(EventFullScrDialog.class, new Intent()
                .putExtra("content_url", "https://events.vendor.example/notice/2").putExtra("content_id", "notice-2"));
        driver.settle();
        // The close button both finishes the popup and stores true under the notice's content_id.
        dialog.findViewById(R.id.event_full_scr_close_btn).performClick();
        driver.settle();
        assertTrue(dialog.isFinishing());
        // The default is false, so true here means the key was written.
        assertTrue(SecurePrefManager.with(driver.app).get("notice-2").defaultValue(false).go());
    }

    @Test
    public void eventPageLinksOpenTheBrowserOrLoadHereOrStayOnThePage() throws Exception {
        EventPageActivity page = driver.start(EventPageActivity.class,
                new Intent().putExtra("content_url", "https://events.vendor.example/spring"));
        driver.settle();
        WebView web = page.findViewById(R.id.content_web_view);

        // A safari link is handled by sending ACTION_VIEW to the browser with the decoded url.
        assertTrue(followLink(page, "wayskin://safari?url=https%3A%2F%2Fshop.vendor.example%2Fsale"));
        driver.settle();
        Intent browser = driver.outsideIntents.get(driver.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.vendor.example/sale", browser.getDataString());

        // On an event page a modalweb link loads in the same WebView, whereas from the popup it
        // opens an EventPageActivity.
        assertTrue(followLink(page, "wayskin://modalweb?url=https%3A%2F%2Fevents.vendor.example%2Fform"));
        assertEquals("https://events.vendor.example/form", shadowOf(web).getLastLoadedUrl());

        // The page's bridge takes a plain page too; a link that is none of these stays in the WebView.
        callBridge(page, R.id.content_web_view, "https://events.vendor.example/result");
        driver.settle();
        assertEquals("https://events.vendor.example/result", shadowOf(web).getLastLoadedUrl());
        // A plain link is not overridden, so the WebView loads it and the page stays on top.
        assertTrue(!followLink(page, "https://events.vendor.example/next"));
        assertSame(page, driver.top());
    }
}
