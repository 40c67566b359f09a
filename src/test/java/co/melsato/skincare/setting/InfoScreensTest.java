/*
 * Checks the screens reached from the settings entry of the My tab, mostly without anyone signed
 * in, plus a few that are started directly. These are the unit choice written to
 * PreferencesManager, the app version screen and its store link, the licence list, the two policy
 * texts, and the older settings screen for an unverified account. Each test builds its own
 * AppDriver and asserts on visible texts, on the top activity, or on intents the driver records as
 * leaving the app.
 */
package co.melsato.skincare.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.AppVersionActivity;
import co.melsato.skincare.View.Activity.DefaultSettingActivity;
import co.melsato.skincare.View.Activity.PrivatePolicyActivity;
import co.melsato.skincare.View.Activity.licenseActivity;
import co.melsato.skincare.View.Fragment.Setting.NonSettingFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The guest settings and the screens they lead to: version, licences, terms; the older settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InfoScreensTest {
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.create();
    }

    @Test
    public void guestSettingsKeepTheUnitOnThePhone() {
        // Celsius is set as the starting unit, so unitbtn1 shows checked before the switch to the
        // second unit.
        PreferencesManager.getInstance().setValue("fahrenheit", false);
        Activity main = SettingsTest.openFromMy(driver, R.id.setting_txt);
        assertTrue(SettingsTest.shown(main) instanceof NonSettingFragment);
        assertTrue(((CompoundButton) main.findViewById(R.id.unitbtn1)).isChecked());
        assertTrue(driver.visibleTexts().contains("Setting language en"));
        main.findViewById(R.id.unitbtn2).performClick();
        // There is no settle after the click, so both preference values are already written inside
        // the click itself: "fahrenheit" set and "celsius" cleared.
        assertTrue(PreferencesManager.getInstance().getBooleanValue("fahrenheit"));
        assertFalse(PreferencesManager.getInstance().getBooleanValue("celsius"));
    }

    @Test
    public void appVersionShowsTheInstalledVersionAndTheStoreLink() {
        Activity main = SettingsTest.openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.private_version).performClick();
        driver.settle();
        assertTrue(driver.top() instanceof AppVersionActivity);
        assertTrue(driver.visibleTexts().contains("Current version 1.8.0"));
        assertTrue(driver.visibleTexts().contains("You are using the latest version."));
        // Finishing the version screen returns to main, whose version row is tapped again once the
        // new-version flag is set.
        driver.top().finish();
        driver.settle();

        WaySkinCareApplication.getInstance().setNewAppVersion(true); // as Splash does on "later"
        main.findViewById(R.id.private_version).performClick();
        driver.settle();
        assertTrue(driver.visibleTexts().contains("A new version is available."));
        driver.top().findViewById(R.id.app_version_update_btn).performClick();
        driver.settle();
        // The most recent intent the driver caught leaving the app is the store page for this
        // package.
        Intent store = driver.outsideIntents.get(driver.outsideIntents.size() - 1);
        assertEquals("market://details?id=co.melsato.skincare", store.getDataString());
    }

    @Test
    public void licencesListTheirEntries() {
        Activity main = SettingsTest.openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.private_license).performClick();
        driver.settle();
        assertTrue(driver.top() instanceof licenseActivity);
        RecyclerView list = driver.top().findViewById(R.id.list);
        assertEquals(18, list.getAdapter().getItemCount());
        assertTrue(driver.visibleTexts().contains("butterknife"));
        // Child 1 of the list is tapped, and the visible texts are joined with newlines so the
        // phrase is found whichever text view holds it.
        View first = list.getChildAt(1);
        first.performClick();
        driver.settle();
        assertTrue(String.join("\n", driver.visibleTexts()).contains("Licensed under the Apache License"));
    }

    @Test
    public void termsAndPrivacyShowTheirTexts() {
        // The "Where" extra chooses which text the same activity shows: "Private" for the privacy
        // policy, "Term" for the terms of use.
        driver.start(PrivatePolicyActivity.class, new Intent().putExtra("Where", "Private"));
        driver.settle();
        assertTrue(driver.visibleTexts().contains("Action private"));
        assertTrue(driver.visibleTexts().toString().contains("placeholder stands in for the privacy policy"));
        driver.start(PrivatePolicyActivity.class, new Intent().putExtra("Where", "Term"));
        driver.settle();
        assertTrue(driver.visibleTexts().contains("Action term"));
        assertTrue(driver.visibleTexts().toString().contains("placeholder stands in for the terms of use"));
    }

    @Test
    public void olderSettingsScreenAsksForVerification() {
        // signIn returns the account, and clearing its verified flag makes the older screen show
        // the certification row.
        SettingsTest.signIn(driver).verified = false;
        driver.start(DefaultSettingActivity.class, null);
        driver.settle();
        // The signed-in user's name appears among the visible texts.
        assertTrue(driver.visibleTexts().contains(SettingsTest.USER));
        assertTrue(driver.top().findViewById(R.id.certiText).isShown());
    }
}
