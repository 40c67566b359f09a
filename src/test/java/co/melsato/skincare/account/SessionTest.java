/*
 * Robolectric tests that drive the app through AppDriver against its in-process Store and cover
 * routing at launch, sign-out, the My tab and profile, the profile picture, password change and an
 * expired session. setUp builds a fresh driver and account for each test. signedIn writes the same
 * secure-preference keys and application flag that sign-in leaves, and registers the token with
 * the server only on request. myTab and openProfile then start the main screen and navigate. Each
 * test calls driver.settle() after every action, then checks both the Store's sessions, accounts
 * and push tokens and the local preferences.
 */
package co.melsato.skincare.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.ChangePasswordActivity;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.WayStartActivity;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.testing.AppDriver;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sessions: at launch, sign out, the My tab and profile, an expired session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SessionTest {
    /**
     * Shared with AccountTest, so the account it creates and every Store map used here are keyed
     * by the same name.
     */
    static final String USER = AccountTest.USER;
    AppDriver driver;
    Store store;

    @Before
    public void setUp() {
        driver = AppDriver.create();
        store = driver.server.store;
        Store.Account a = AccountTest.account(store, USER);
        // Stored as yyyyMMdd; the My tab test expects this exact value to show as "1990.02.15".
        a.profile.put("birthDate", "19900215");
        // The profile starts at "Male" so the gender test can see it switch to "Female".
        a.profile.put("sex", "Male");
    }

    /** The signed-in state that the app's sign-in leaves behind; with a server session or without. */
    void signedIn(boolean serverSession) {
        // The token reaches store.sessions only when serverSession is true; signedIn(false) leaves
        // the device holding a token the server never issued a session for, which is the
        // expired-session case.
        String token = store.newToken();
        if (serverSession) store.sessions.put(USER, token);
        SecurePrefManager.with(driver.app).set("token").value(token).go();
        SecurePrefManager.with(driver.app).set("username").value(USER).go();
        SecurePrefManager.with(driver.app).set("firstname").value("Mina").go();
        // This application flag is what the sign-out tests later expect to be false.
        WaySkinCareApplication.getInstance().setUserSession(true);
    }

    String pref(String key) {
        // A missing key reads as "", so assertEquals("", pref(...)) passes whether the key was
        // removed or emptied.
        return SecurePrefManager.with(driver.app).get(key).defaultValue("").go();
    }

    Activity myTab() {
        Activity main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(3).performClick();
        driver.settle();
        return main;
    }

    @Test
    public void launchRoutesBySessionOfThePushTokensUser() {
        // The first launch has no session, but it leaves a push token under "gcmtoken", which the
        // test then maps to USER on the server.
        driver.launch();
        driver.settle();
        String token = pref("gcmtoken");
        store.pushTokens.put(token, USER);
        // With a session for the push token's user, the second launch should restore the signed-in
        // state and the stored username.
        store.sessions.put(USER, store.newToken());
        driver.launch();
        driver.settle();
        assertTrue(driver.top() instanceof MainActivityRevision);
        assertTrue(WaySkinCareApplication.getInstance().isUserSession());
        assertEquals(USER, pref("username"));

        // With no sessions left, the third launch must drop the local signed-in state: the flag
        // goes false and the username is emptied.
        store.sessions.clear();
        driver.launch();
        driver.settle();
        assertFalse(WaySkinCareApplication.getInstance().isUserSession());
        assertEquals("", pref("username"));
    }

    @Test
    public void signOutFromMyTabEndsServerSession() {
        signedIn(true);
        // A push token registered for USER; sign-out is expected to remove it, leaving pushTokens
        // empty.
        store.pushTokens.put("push-A", USER);
        Activity main = myTab();
        main.findViewById(R.id.log_off_btn).performClick();
        driver.settle();
        // Confirms the sign-out dialog; only after this do the server session, the push token and
        // the local keys go.
        AccountTest.tapInDialog(driver, R.id.dlg_logout_update_btn);
        assertTrue(driver.top() instanceof WayStartActivity);
        assertNull(store.sessions.get(USER));
        assertTrue(store.pushTokens.isEmpty());
        assertEquals("", pref("username"));
        assertFalse(WaySkinCareApplication.getInstance().isUserSession());
    }

    @Test
    public void myTabShowsProfileAndProfileEditsIt() {
        signedIn(true);
        Activity main = myTab();
        // The name line joins the first name stored by signedIn with the account's last name; the
        // message argument lists the visible texts when it fails.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Mina Kim"));
        assertTrue(driver.visibleTexts().contains("1990.02.15"));

        main.findViewById(R.id.my_profile_btn).performClick();
        driver.settle();
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Male"));
        main.findViewById(R.id.profile_gender_text).performClick();
        driver.settle();
        // The selector writes through to the server at once, so the Store already holds "Female"
        // before any save button is pressed.
        AccountTest.tapInDialog(driver, R.id.gender_selector_btn);
        assertEquals("Female", store.accounts.get(USER).profile.get("sex"));
        ((EditText) main.findViewById(R.id.profile_last_name_edit)).setText("Park");
        // Saving the name updates both the server account's lastName and the local "lastname"
        // preference.
        main.findViewById(R.id.profile_name_save_btn).performClick();
        driver.settle();
        assertEquals("Park", store.accounts.get(USER).lastName);
        assertEquals("Park", pref("lastname"));
        assertTrue(driver.visibleTexts().contains("Female"));

        main.findViewById(R.id.profile_back_btn).performClick();
        driver.settle();
        // Back on the My tab, the name line shows the new last name.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Mina Park"));
    }

    /** Signed in with a session, the My tab's profile on screen. */
    Activity openProfile() {
        signedIn(true);
        Activity main = myTab();
        main.findViewById(R.id.my_profile_btn).performClick();
        driver.settle();
        return main;
    }

    @Test
    public void aPictureTakenWithTheCameraBecomesTheProfilePicture() {
        Activity main = openProfile();
        main.findViewById(R.id.profile_picture_img).performClick();
        driver.settle();
        AccountTest.tapInDialog(driver, R.id.image_picker_dlg_camera);
        // The most recent intent sent outside the app is the camera request; its EXTRA_OUTPUT Uri
        // is where the picture is expected.
        Intent camera = driver.outsideIntents.get(driver.outsideIntents.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri picture = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera wrote the picture where it was told and, as cameras do then, returns no data.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        driver.settle();
        // The profile's user_picture ends up as that same Uri in string form.
        assertEquals(picture.toString(), store.accounts.get(USER).profile.get("user_picture"));
    }

    @Test
    public void changePasswordFromProfileNeedsTheSession() {
        Activity main = openProfile();
        main.findViewById(R.id.profile_password_btn).performClick();
        driver.settle();
        Activity change = driver.top();
        assertTrue(change instanceof ChangePasswordActivity);
        ((EditText) change.findViewById(R.id.change_password_edit)).setText("fresh-pass1");
        ((EditText) change.findViewById(R.id.change_password_confirm_edit)).setText("fresh-pass1");
        // Keeps the real token so it can be restored after the failing attempt.
        String session = pref("token");
        // With a token the server does not know, the first tap must leave the password unchanged.
        SecurePrefManager.with(driver.app).set("token").value("stale").go();
        change.findViewById(R.id.change_password_btn).performClick();
        driver.settle();
        assertTrue(store.checkPassword(store.accounts.get(USER), AccountTest.PASSWORD));

        // Restoring the session token lets the same tap succeed: the confirmation text appears and
        // the server checks the new password.
        SecurePrefManager.with(driver.app).set("token").value(session).go();
        change.findViewById(R.id.change_password_btn).performClick();
        driver.settle();
        assertTrue(driver.visibleTexts().contains(driver.app.getString(R.string.change_pass_alert_msg)));
        assertTrue(store.checkPassword(store.accounts.get(USER), "fresh-pass1"));
    }

    @Test
    public void expiredSessionSignsOutThroughInvalidSessionDialog() {
        signedIn(false);
        // The device still believes it is signed in, but the server has no session for its token,
        // so opening the main screen brings the invalid-session dialog.
        driver.start(MainActivityRevision.class, null);
        driver.settle();
        AccountTest.tapInDialog(driver, R.id.invalid_session_btn);
        // Its button routes to the start screen and clears the same local state that sign-out
        // clears.
        assertTrue(driver.top() instanceof WayStartActivity);
        assertEquals("", pref("username"));
        assertFalse(WaySkinCareApplication.getInstance().isUserSession());
    }
}
