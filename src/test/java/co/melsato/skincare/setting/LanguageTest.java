/*
 * Exercises the country and language settings for a signed-in user and for a guest. It checks the
 * server's setting map, the app language kept in secure preferences, and the rebuilt activity.
 * Picking a language recreates the main activity, so tests read the new one from driver.top()
 * while the old one is destroyed. pickLanguage drives the language dialog that both paths share.
 */
package co.melsato.skincare.setting;

import android.app.Activity;
import android.widget.CompoundButton;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.Setting.LocaleLanguageSetting;
import co.melsato.skincare.View.Fragment.Setting.SettingFragment;
import co.melsato.skincare.Widget.Dialog.SettingLanguagePicker;
import co.melsato.skincare.Widget.Dialog.SettingLocalePicker;
import co.melsato.skincare.Widget.Wheel.NumberPicker;
import co.melsato.skincare.testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Country and app language (My, Setting, language), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageTest {
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.create();
    }

    static void pickLanguage(AppDriver driver, Activity main, int index) {
        // The wheel is set straight to index and then confirmed; in the tests below index 4 gives
        // Japanese and index 0 gives Korean.
        main.findViewById(R.id.language_text).performClick();
        driver.settle();
        SettingLanguagePicker picker = SettingsTest.dialog(driver, SettingLanguagePicker.class);
        ((NumberPicker) picker.findViewById(R.id.dlg_setting_country_picker)).setValue(index);
        picker.findViewById(R.id.dlg_setting_country_picker_ok_button).performClick();
        driver.settle();
    }

    @Test
    public void countryIsSavedAndTheScreenComesBackInTheChosenLanguage() {
        SettingsTest.signIn(driver);
        Activity main = SettingsTest.openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.setting_language_setting_text).performClick();
        driver.settle();
        // Automatic locale starts checked because serverSettings seeds "locale_auto" as true.
        // Clicking it saves false, with "US" as the locale value.
        assertTrue(((CompoundButton) main.findViewById(R.id.use_setting)).isChecked());
        main.findViewById(R.id.use_setting).performClick();
        driver.settle();
        Map<String, Object> s = SettingsTest.serverSettings(driver);
        assertEquals(false, s.get("locale_auto"));
        assertEquals("US", s.get("locale_value"));

        main.findViewById(R.id.country_text).performClick();
        driver.settle();
        SettingLocalePicker country = SettingsTest.dialog(driver, SettingLocalePicker.class);
        ((NumberPicker) country.findViewById(R.id.dlg_skin_type_picker)).setValue(0);
        // Index 0 of the country wheel saves "KR". s is the map the store holds, so it shows the
        // change without being fetched again.
        country.findViewById(R.id.dlg_skin_type_picker_ok_button).performClick();
        driver.settle();
        assertEquals("KR", s.get("locale_value"));

        pickLanguage(driver, main, 4);
        // The language change rebuilds the activity, so later checks use the new top activity, and
        // the country chosen earlier is still shown there.
        Activity again = driver.top();
        assertTrue(main.isDestroyed());
        assertEquals("ja", again.getResources().getConfiguration().locale.getLanguage());
        assertTrue(SettingsTest.shown(again) instanceof LocaleLanguageSetting);
        assertTrue(driver.visibleTexts().contains("Active language japan"));
        assertTrue(driver.visibleTexts().contains("South Korea"));
        assertFalse(((CompoundButton) again.findViewById(R.id.use_setting)).isChecked());
    }

    @Test
    public void leavingBeforeTheCountryArrivesStaysOnTheSettings() {
        SettingsTest.signIn(driver);
        SettingsTest.serverSettings(driver).put("locale_value", "KR");
        Activity main = SettingsTest.openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.setting_language_setting_text).performClick();
        main.onBackPressed(); // at once, before the server's settings come back
        driver.settle();
        // If the assertion fails, its message shows which fragment was actually found.
        assertTrue(String.valueOf(SettingsTest.shown(main)), SettingsTest.shown(main) instanceof SettingFragment);
    }

    @Test
    public void guestPicksALanguageWithoutTheCountry() {
        Activity main = SettingsTest.openFromMy(driver, R.id.setting_txt);
        main.findViewById(R.id.language_setting_text).performClick();
        driver.settle();
        // Guests see no country row; their language choice goes only to secure preferences, and
        // the server's user data stays empty.
        assertFalse(main.findViewById(R.id.locale_layout).isShown());
        pickLanguage(driver, main, 0);
        assertEquals("ko", SecurePrefManager.with(driver.app).get("app_locale_language").defaultValue("").go());
        assertTrue(driver.visibleTexts().contains("Active language korea"));
        assertTrue(driver.server.store.userData.isEmpty());
    }
}
