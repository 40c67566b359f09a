/*
 * Exercises the account screens end to end under Robolectric. Each test seeds the server-side
 * Store, drives activities and dialogs through AppDriver by typing into fields and clicking views,
 * then checks what the screen shows and what the Store and secure preferences hold. setUp saves a
 * push token before every test so that sign-ins can be matched to it. tearDown clears the system
 * properties that supply the Facebook profile. fromSignIn and signIn open the sign-in screen,
 * signUp fills the form, and assertMainSignedIn checks the shared signed-in end state.
 */
package co.melsato.skincare.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.melsato.skincare.Model.SkinType.SkinTypeRelamObject;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.AccountEmailActivity;
import co.melsato.skincare.View.Activity.AccountFbActivity;
import co.melsato.skincare.View.Activity.FindPasswordActivity;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Activity.WayStartActivity;
import co.melsato.skincare.testing.AppDriver;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-up, sign-in, Facebook sign-in and find password, each from the screen a user starts it on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
    /**
     * PASSWORD passes the sign-up form's check; the refusal test relies on this when it sees
     * "short" rejected and this password accepted.
     */
    static final String USER = "mina@example.com", PASSWORD = "secret-12";
    AppDriver driver;
    Store store;

    @Before
    public void setUp() {
        driver = AppDriver.create();
        store = driver.server.store;
        // Every test starts with push token push-A, which assertMainSignedIn expects the server to
        // bind to USER.
        SecurePrefManager.with(driver.app).set("gcmtoken").value("push-A").go();
    }

    @After
    public void tearDown() {
        // facebookAccount sets these process-wide properties, and clearing them keeps one test's
        // profile out of the next test.
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("facebook.account.")) System.clearProperty(key);
    }

    /**
     * Seeds an account keyed by its email, with fixed first and last names and PASSWORD set
     * through the Store; later assertions compare against these names.
     */
    static Store.Account account(Store store, String email) {
        Store.Account a = new Store.Account();
        a.username = email;
        a.email = email;
        a.firstName = "Mina";
        a.lastName = "Kim";
        store.setPassword(a, PASSWORD);
        store.accounts.put(email, a);
        return a;
    }

    String pref(String key) {
        // Reads a preference as a string, with "" as the default when it is absent or unreadable.
        return SecurePrefManager.with(driver.app).get(key).defaultValue("").go();
    }

    String text(int id) {
        return driver.app.getString(id);
    }

    void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view with the given id in the shown dialogs. */
    static void tapInDialog(AppDriver driver, int id) {
        // Clicks the view in the first shown dialog that contains the id, then settles; if no
        // dialog has it, fails with the visible texts.
        for (Dialog d : driver.shownDialogs()) {
            View v = d.findViewById(id);
            if (v != null) {
                v.performClick();
                driver.settle();
                return;
            }
        }
        throw new AssertionError("no dialog view " + id + " in " + driver.visibleTexts());
    }

    void tapAlert(int which) {
        // Clicks the button at which in every shown AlertDialog, then settles once.
        for (Dialog d : driver.shownDialogs())
            if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        driver.settle();
    }

    /** Signs in on the sign-in screen on top, or on a new one. */
    Activity signIn(String email, String password) {
        // Reuses the sign-in screen when it is already on top, as it is after the guest My tab
        // test opens it.
        if (!(driver.top() instanceof WayStartActivity)) {
            driver.start(WayStartActivity.class, null);
            driver.settle();
        }
        Activity start = driver.top();
        type(start, R.id.email_edittext, email);
        type(start, R.id.password_edittext, password);
        start.findViewById(R.id.login_btn).performClick();
        driver.settle();
        return start;
    }

    void assertMainSignedIn() {
        // The visible texts are the failure message, so a failure shows which screen the flow
        // ended on.
        assertTrue(driver.visibleTexts().toString(), driver.top() instanceof MainActivityRevision);
        assertEquals(USER, pref("username"));
        // The saved token must equal the session the server recorded for USER.
        assertEquals(store.sessions.get(USER), pref("token"));
        assertEquals(USER, store.pushTokens.get("push-A"));
    }

    /** Opens a screen from the sign-in screen's button. */
    Activity fromSignIn(int button) {
        driver.start(WayStartActivity.class, null);
        driver.settle();
        driver.top().findViewById(button).performClick();
        driver.settle();
        return driver.top();
    }

    /** Fills the sign-up form for USER, ticks both agreements and taps sign-up. */
    void signUp(Activity a, String firstName, String password) {
        type(a, R.id.first_name_edt, firstName);
        type(a, R.id.last_name_edt, "Kim");
        type(a, R.id.account_fill_in_email_edit_txt, USER);
        type(a, R.id.account_fill_in_password_edit_txt, password);
        type(a, R.id.account_fill_in_check_password_edit_txt, password);
        ((CheckBox) a.findViewById(R.id.account_sign_up_terms_of_use_check_box)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.account_sign_up_privacy_policy_check_box)).setChecked(true);
        a.findViewById(R.id.account_sign_up_in_email_btn).performClick();
        driver.settle();
    }

    @Test
    public void emailSignUpKeepsHashedAccountAndSignsIn() {
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("skintype.realm").build());
        // Seeds one skin-type object; the test expects none to be left after sign-up.
        realm.executeTransaction(r -> r.createObject(SkinTypeRelamObject.class, 1));
        Activity a = fromSignIn(R.id.signup_btn);
        assertTrue(a instanceof AccountEmailActivity);
        signUp(a, "Mina", PASSWORD);
        // The sign-up is completed through the confirm button of the dialog that the sign-up
        // button opens.
        tapInDialog(driver, R.id.fragment_sign_up_dlg_confirm);

        assertMainSignedIn();
        Store.Account kept = store.accounts.get(USER);
        assertEquals("Female", kept.profile.get("sex"));
        // Besides the sign-in, checks that the raw password does not appear in the stored hash yet
        // still verifies, and that the last name was saved locally.
        assertFalse(kept.passwordHash.contains(PASSWORD));
        assertTrue(store.checkPassword(kept, PASSWORD));
        assertEquals("Kim", pref("lastname"));
        assertEquals(0, realm.where(SkinTypeRelamObject.class).findAll().size());
        realm.close();
    }

    @Test
    public void emailSignUpRefusesTakenAddressAndBadForm() {
        account(store, USER);
        Activity a = driver.start(AccountEmailActivity.class, null);
        driver.settle();
        // A too-short password is rejected on the form with the valid-password message.
        signUp(a, "Ann", "short");
        assertEquals(text(R.string.account_enter_valid_password), ((TextView) a.findViewById(R.id.account_sign_up_text)).getText().toString());

        signUp(a, "Ann", PASSWORD);
        tapInDialog(driver, R.id.fragment_sign_up_dlg_confirm);
        // The taken address is refused with the duplicate-email message, and the existing account
        // is left as it was.
        assertEquals(text(R.string.account_email_sign_in_error_duplicated_email), ((TextView) a.findViewById(R.id.account_sign_up_text)).getText().toString());
        assertEquals("Mina", store.accounts.get(USER).firstName);
        assertEquals(1, store.accounts.size());
    }

    @Test
    public void emailSignInFromGuestMyTabOpensMainScreenWithFourTabs() {
        account(store, USER);
        Activity main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(2).performClick();
        driver.settle();
        main.findViewById(R.id.my_profile_btn).performClick();
        driver.settle();
        assertTrue(driver.top() instanceof WayStartActivity);
        signIn(USER, PASSWORD);
        assertMainSignedIn();
        assertEquals(4, ((ViewGroup) driver.top().findViewById(R.id.tl_main)).getChildCount());
    }

    @Test
    public void emailSignInErrors() {
        account(store, USER);
        Activity start = signIn(USER, "wrong-pass1");
        TextView error = start.findViewById(R.id.login_error_text);
        assertEquals(text(R.string.account_email_password_error), error.getText().toString());
        // An unknown address shows the network-failure message, not the password error.
        signIn("nobody@example.com", PASSWORD);
        assertEquals(text(R.string.failure_network), ((TextView) driver.top().findViewById(R.id.login_error_text)).getText().toString());
        // Neither failed attempt opens a session for USER.
        assertNull(store.sessions.get(USER));
    }

    @Test
    public void signInOverAnotherDevicesSessionAsksFirst() {
        account(store, USER);
        // Another device already holds USER's session and push token push-B.
        store.sessions.put(USER, "other-device-session");
        store.pushTokens.put("push-B", USER);
        signIn(USER, PASSWORD);
        assertTrue(driver.visibleTexts().contains(text(R.string.phone_session_error_msg)));
        // The server is unchanged while the alert is waiting for an answer.
        assertEquals("other-device-session", store.sessions.get(USER));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertMainSignedIn();
        // Confirming replaces the old session and drops the other device's push token.
        assertNull(store.pushTokens.get("push-B"));
    }

    void facebookAccount(String id, String email) {
        // The Facebook profile that sign-in reads comes from these system properties.
        System.setProperty("facebook.account.id", id);
        System.setProperty("facebook.account.email", email);
        System.setProperty("facebook.account.first_name", "Mina");
        System.setProperty("facebook.account.last_name", "Park");
        System.setProperty("facebook.account.gender", "female");
        // The birthday is month/day/year, and the account is expected to store it as eight digits
        // with the year first.
        System.setProperty("facebook.account.birthday", "08/15/1990");
    }

    void facebookStart() {
        Activity fb = fromSignIn(R.id.facebook_fragment_login_button);
        assertTrue(fb instanceof AccountFbActivity);
        ((CheckBox) fb.findViewById(R.id.account_fb_terms_of_use_checkbox)).setChecked(true);
        ((CheckBox) fb.findViewById(R.id.account_fb_privacy_policy_checkbox)).setChecked(true);
        // Starts Facebook sign-in with both agreements ticked.
        fb.findViewById(R.id.account_fb_start_btn).performClick();
        driver.settle();
    }

    @Test
    public void facebookSignUpCreatesAccountFromFacebookProfile() {
        facebookAccount("1000123", USER);
        facebookStart();
        assertMainSignedIn();
        Store.Account a = store.accounts.get(USER);
        assertEquals("1000123", a.snsId);
        assertEquals("Park", a.lastName);
        assertEquals("19900815", a.profile.get("birthDate"));
    }

    @Test
    public void facebookBirthdayOfYearOnlyIsLeftOut() {
        facebookAccount("1000123", USER);
        // A year-only birthday is expected to be left off the profile rather than stored in part.
        System.setProperty("facebook.account.birthday", "1990");
        facebookStart();
        assertMainSignedIn();
        assertNull(store.accounts.get(USER).profile.get("birthDate"));
    }

    @Test
    public void facebookSignInToExistingEmailAccountSyncsAfterDialog() {
        account(store, USER);
        facebookAccount("1000123", USER);
        facebookStart();
        // An email that already belongs to an email account brings up a dialog, and the Facebook
        // id stays unlinked until it is confirmed.
        assertTrue(driver.visibleTexts().contains(text(R.string.wayskin_already_exist_user)));
        assertNull(store.accounts.get(USER).snsId);
        tapInDialog(driver, R.id.button_ok);
        assertMainSignedIn();
        assertEquals("1000123", store.accounts.get(USER).snsId);
        // Linking keeps the existing account's last name rather than the Facebook one.
        assertEquals("Kim", store.accounts.get(USER).lastName);
    }

    @Test
    public void findPasswordSendsResetMailForKnownAddressOnly() {
        account(store, USER);
        Activity start = driver.start(WayStartActivity.class, null);
        driver.settle();
        start.findViewById(R.id.find_id_password_text).performClick();
        driver.settle();
        Activity find = driver.top();
        assertTrue(find instanceof FindPasswordActivity);
        type(find, R.id.find_password_email, "nobody@example.com");
        find.findViewById(R.id.find_password_send_btn).performClick();
        driver.settle();
        // An unknown address shows the no-account error and leaves the user on the form.
        assertEquals(text(R.string.find_password_no_account), ((TextView) find.findViewById(R.id.find_password_error_text)).getText().toString());
        type(find, R.id.find_password_email, USER);
        find.findViewById(R.id.find_password_send_btn).performClick();
        driver.settle();
        // A known address records a password_reset entry in the server data for USER and returns
        // to the sign-in screen.
        assertNotNull(store.data(USER).get("password_reset"));
        assertTrue(driver.top() instanceof WayStartActivity);
    }
}
