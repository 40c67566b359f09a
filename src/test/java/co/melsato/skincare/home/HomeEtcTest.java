/*
 * Robolectric tests sign in one account, seed its data in the server store the app talks to, open
 * the main screen and move the home pager to its second page. They then check the cards of
 * HomeEtcFragment (skin trend, real-time environment, environment graphs, water intake and
 * period), the promotions that switch services on, and the skin diary. Helpers share state through
 * the driver and main: skinResult, agree, water() and period() write or read the store under USER,
 * openEtc sets main and finds the fragment, and card scrolls the fragment's list to a row before
 * pulling out a view of a given class.
 */
package co.melsato.skincare.home;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalnonor.secureprefmanager.SecurePrefManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.DataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import co.melsato.skincare.Model.SkinAnalysis.EnvironmentData;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.View.Fragment.Home.HomeEtcFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.PeriodCyclenDayDlg;
import co.melsato.skincare.Widget.Dialog.PeriodDetailDlg;
import co.melsato.skincare.Widget.Dialog.PromotionWaterAlarmPushDlg;
import co.melsato.skincare.Widget.Dialog.RealTimeEnvDlg;
import co.melsato.skincare.Widget.Dialog.WaterIntakeDlg;
import co.melsato.skincare.Widget.Dialog.WaterIntakeTargetDlg;
import co.melsato.skincare.Widget.Home.EnviromentGraphView;
import co.melsato.skincare.Widget.Home.PeriodGraphView;
import co.melsato.skincare.Widget.Home.RealTimeEnvView;
import co.melsato.skincare.Widget.Home.SkinChangeWeekendView;
import co.melsato.skincare.Widget.Home.WaterInTakeView;
import co.melsato.skincare.setting.AlarmTest;
import co.melsato.skincare.testing.Accounts;
import co.melsato.skincare.testing.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Home tab's second page (HomeEtcFragment) of a signed-in user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeEtcTest {
    /**
     * Every store read and write in these tests goes under this key, the account that setUp signs
     * in.
     */
    static final String USER = "yuna@example.com";
    AppDriver driver;
    MainActivityRevision main;

    @Before
    public void setUp() {
        driver = AppDriver.create();
        // Signing in before anything starts means seeded data lands in the account the app already
        // uses.
        Accounts.signIn(driver, USER, "Yuna", "Lee");
    }

    /** A skin result as the skin test stores it on the server, taken the given days ago. */
    void skinResult(int daysAgo, int score) {
        // daysAgo 0 dates the result today; diagnosis_date and createdAt get the same instant.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        Map<String, Object> r = new HashMap<>();
        // The id joins daysAgo and score, so 3 and 50 give "r350"; two results with the same day
        // and score would share an id.
        r.put("_id", "r" + daysAgo + score);
        r.put("diagnosis_date", c.getTime());
        r.put("createdAt", c.getTime());
        r.put("condition_index100", score);
        records().add(r);
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> records() {
        // computeIfAbsent creates the list on first use, so results can be added before the app
        // has stored any; the cast is unchecked.
        return (List<Map<String, Object>>) driver.server.store.data(USER).computeIfAbsent("skin_records", k -> new ArrayList<>());
    }

    /** Switches on, as the settings screen does, the named services ("water_agree", "period_agree"). */
    @SuppressWarnings("unchecked")
    void agree(String... fields) {
        // A ConcurrentHashMap is created only if no settings exist yet; each named field is set to
        // true and every other setting is left as it was.
        Map<String, Object> s = (Map<String, Object>) driver.server.store.data(USER)
                .computeIfAbsent("setting", k -> new java.util.concurrent.ConcurrentHashMap<>());
        for (String f : fields) s.put(f, true);
    }

    /**
     * Depth-first over the fragment tree: each fragment is tested itself and then through its
     * child manager, so the page is found however deeply the pager nests it; null entries are
     * skipped.
     */
    private static HomeEtcFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HomeEtcFragment) return (HomeEtcFragment) f;
            HomeEtcFragment inner = f == null ? null : find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** Opens the main screen and moves the home tab's vertical pager to the second page. */
    HomeEtcFragment openEtc() {
        // Kept in main for backToMain and the diary test.
        main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        ((fr.castorflex.android.verticalviewpager.VerticalViewPager) main.findViewById(R.id.vertical_viewpager)).setCurrentItem(1);
        // Settled after the page change so the second page's fragment exists before find looks for
        // it.
        driver.settle();
        return find(main.getSupportFragmentManager());
    }

    /** The card view of the given class, after scrolling its row into the list. */
    <T extends View> T card(HomeEtcFragment etc, int row, Class<T> cls) {
        // The list id comes from the smoothappbarlayout library's R, not the app's.
        RecyclerView list = (RecyclerView) etc.getView().findViewById(me.henrytao.smoothappbarlayout.R.id.scroll);
        // scrollToPosition followed by settle lets the layout manager lay the row out; if the row
        // is still not laid out, findViewByPosition gives null and so does this method.
        list.scrollToPosition(row);
        driver.settle();
        View v = list.getLayoutManager().findViewByPosition(row);
        return v == null ? null : first(v, cls);
    }

    /**
     * Depth-first: returns the view itself if it matches, otherwise the first match among its
     * children in order, otherwise null.
     */
    static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    <T extends Dialog> T dialog(Class<T> cls) {
        // The first shown dialog of the class is returned, or null when none is showing, which the
        // tests use to check that a dialog closed.
        for (Dialog d : driver.shownDialogs()) if (cls.isInstance(d)) return cls.cast(d);
        return null;
    }

    /**
     * Callers pass only ids of text views; the cast fails otherwise.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static DataSet<?> set(CombinedChart chart, int index) {
        return chart.getData().getDataSets().get(index);
    }

    /**
     * Settles fully after the tap, unlike TipTest's timed click.
     */
    void click(View root, int id) {
        root.findViewById(id).performClick();
        driver.settle();
    }

    @Test
    public void skinTrendShowsDailyAveragesForSevenAndThirtyOneDays() {
        // Two results today (60 and 70) and one three days ago (50).
        skinResult(0, 60);
        skinResult(0, 70);
        skinResult(3, 50);
        SkinChangeWeekendView view = card(openEtc(), 1, SkinChangeWeekendView.class);
        CombinedChart chart = (CombinedChart) view.findViewById(R.id.chart_weekend);
        // [candles of min..max, line of averages]; days without a result (-1) get neither.
        assertEquals(2, set(chart, 1).getEntryCount());
        assertEquals(65f, set(chart, 1).getEntryForXIndex(6).getVal(), 0.01f);
        assertEquals(50f, set(chart, 1).getEntryForXIndex(3).getVal(), 0.01f);
        assertEquals(70f, ((com.github.mikephil.charting.data.CandleEntry) set(chart, 0).getEntryForXIndex(6)).getHigh(), 0.01f);

        // The previous-week check switches to 31 days, where today sits at index 30 and still
        // averages 65.
        click(view, R.id.check_previous_week);
        chart = (CombinedChart) view.findViewById(R.id.chart_weekend);
        assertEquals(31, chart.getData().getXValCount());
        assertEquals(65f, set(chart, 1).getEntryForXIndex(30).getVal(), 0.01f);
    }

    @Test
    public void skinTrendIsEmptyWhenNoResultFallsInTheTerm() {
        // Forty days ago falls outside both the 7-day and the 31-day terms.
        skinResult(40, 80);
        HomeEtcFragment etc = openEtc();
        CombinedChart chart = (CombinedChart) card(etc, 1, SkinChangeWeekendView.class).findViewById(R.id.chart_weekend);
        // The server answers -4 and the chart is drawn with no day at all.
        assertEquals(0, set(chart, 1).getEntryCount());
        assertEquals(0, set(chart, 0).getEntryCount());
    }

    @Test
    public void realTimeEnvironmentFromTheDeviceThenTheDetailDialog() {
        skinResult(1, 60);
        // The page is told the device is connected before it opens, so it takes the readings
        // pushed below.
        PreferencesManager.getInstance().setValue("waystatus", "connected");
        HomeEtcFragment etc = openEtc();
        // The WAY device's command-48 reading reaches the page through the app's observer.
        WayDeviceNode node = new WayDeviceNode();
        // Command type 48 carrying UV 6.4 and humidity 35; the card must show them as "6" and
        // "35".
        node.setCommandType(48);
        node.setEnviromentVale(new EnvironmentData(6.4f, 35f, 21f));
        WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
        driver.settle();
        RealTimeEnvView view = card(etc, 2, RealTimeEnvView.class);
        assertEquals("6", text(view, R.id.realtime_uv_text));
        assertEquals("35", text(view, R.id.realtime_humidity_text));
        // The forecast of the shipped weather data fills the second UV field.
        assertEquals(String.valueOf(forecastUv()), text(view, R.id.realtime_uv_text2));

        // The detail button opens RealTimeEnvDlg, and the reading is then passed straight to the
        // dialog's device callback.
        click(view, R.id.new_detail_tips);
        RealTimeEnvDlg dlg = dialog(RealTimeEnvDlg.class);
        assertNotNull(dlg);
        // The device answers command 1009 with a 0x30 reading.
        WayDeviceNode reading = new WayDeviceNode();
        reading.setCommandType(0x30);
        reading.setEnviromentVale(new EnvironmentData(8.2f, 35f, 21f));
        // 8.2 must show as "8" with its description, and exactly one entry must land in the
        // server's way_readings.
        dlg.onDeviceCommandCallback(reading);
        driver.settle();
        assertEquals("8", text(dlg.getWindow().getDecorView(), R.id.home_real_time_index_text));
        assertEquals("Very high UV: avoid the midday sun.",
                text(dlg.getWindow().getDecorView(), R.id.home_real_time_desc_text));
        assertEquals(String.valueOf(forecastUv()), text(dlg.getWindow().getDecorView(), R.id.home_way_current_type_text1));
        assertEquals(1, ((List<?>) driver.server.store.data(USER).get("way_readings")).size());

        // Without the device the tabs ask only the current weather: the header shows the temperature.
        PreferencesManager.getInstance().setValue("waystatus", "disconnected");
        // With waystatus now "disconnected", the humidity tab must fill the header with a number
        // followed by more text; the regex allows a minus sign, digits and at least one further
        // character.
        click(dlg.getWindow().getDecorView(), R.id.home_real_time_humidity_btn);
        assertTrue(text(dlg.getWindow().getDecorView(), R.id.home_way_current_type_text1).matches("-?\\d+.+"));
    }

    /** Today's UV index of Seoul in the shipped weather data. */
    int forecastUv() {
        // Twelve values, one per month, indexed by Calendar.MONTH, which runs from 0 for January
        // to 11 for December; July is index 6 and gives 9.
        int[] uv = {2, 3, 5, 7, 8, 9, 9, 8, 6, 4, 2, 2};
        return uv[Calendar.getInstance().get(Calendar.MONTH)];
    }

    @Test
    public void environmentGraphsForTheDayWeekAndMonth() {
        // One device reading taken now, with UV 7 and humidity 40, stored under way_readings.
        Map<String, Object> reading = new HashMap<>();
        reading.put("time", new Date());
        reading.put("uv", 7.0);
        reading.put("humidity", 40.0);
        List<Map<String, Object>> readings = new ArrayList<>();
        readings.add(reading);
        driver.server.store.data(USER).put("way_readings", readings);
        HomeEtcFragment etc = openEtc();
        EnviromentGraphView view = card(etc, 3, EnviromentGraphView.class);
        CombinedChart chart = (CombinedChart) view.findViewById(R.id.line_chart);
        // Today: the forecast UV on every hour, and the device's reading on its own hour.
        assertEquals(24, chart.getData().getXValCount());
        assertEquals(24, set(chart, 0).getEntryCount());
        assertEquals(forecastUv(), set(chart, 0).getEntryForXIndex(0).getVal(), 0.01f);
        assertEquals(1, set(chart, 1).getEntryCount());
        assertEquals(7f, set(chart, 1).getEntryForIndex(0).getVal(), 0.01f);

        // Under the week tab today is x index 6 of 7, and its candle's high is the single reading,
        // 7.
        click(view, R.id.week_button);
        chart = (CombinedChart) view.findViewById(R.id.line_chart);
        // Week: a weather line over 7 days and a candle of the device's min..max each day.
        assertEquals(7, chart.getData().getXValCount());
        assertEquals(7, set(chart, 0).getEntryCount());
        assertEquals(7f, ((com.github.mikephil.charting.data.CandleEntry) set(chart, 1).getEntryForXIndex(6)).getHigh(), 0.01f);

        // Month, then temperature: 31 days, and only the candle set is filled.
        click(view, R.id.month_button);
        click(view, R.id.temperature_radio_button);
        chart = (CombinedChart) view.findViewById(R.id.line_chart);
        assertEquals(31, chart.getData().getXValCount());
        // Temperature: the device line stays empty (it sends no temperature), candles from the normals.
        assertEquals(0, set(chart, 0).getEntryCount());
        assertEquals(31, set(chart, 1).getEntryCount());
    }

    @Test
    public void waterIntakeAddsGoalAndInlineEdit() {
        // Set before the page opens, so the settings the page loads already include the water
        // service.
        agree("water_agree");
        HomeEtcFragment etc = openEtc();
        WaterInTakeView view = card(etc, 4, WaterInTakeView.class);
        assertEquals("0", text(view, R.id.water_intake_value_text));

        click(view, R.id.water_intake_add);
        WaterIntakeDlg add = dialog(WaterIntakeDlg.class);
        // Quick cup 2 adds 500 ml; 500 × 0.0338135 = 16.90675, shown as "16.91" oz once the card
        // is read again.
        click(add.getWindow().getDecorView(), R.id.water_img_2);
        click(add.getWindow().getDecorView(), R.id.set_in_take_water);
        assertNull(dialog(WaterIntakeDlg.class));
        assertEquals(500, water().get("water_intake"));
        // The card is looked up again after the change, so the check reads the row as it is now
        // laid out.
        view = card(etc, 4, WaterInTakeView.class);
        // The locale is en-US and no unit is stored: ounces.
        assertEquals("16.91", text(view, R.id.water_intake_value_text));
        // The first intake of the day prompts for the water reminder (water.realm remembers the day).
        assertNotNull(dialog(PromotionWaterAlarmPushDlg.class));
        dialog(PromotionWaterAlarmPushDlg.class).dismiss();

        // The goal dialog saves the goal its wheel shows (2000 ml), not 1000.
        click(view, R.id.water_intake_use_text);
        WaterIntakeTargetDlg target = dialog(WaterIntakeTargetDlg.class);
        // Confirming without turning the wheel must save 2000 to the account profile, as a string.
        click(target.getWindow().getDecorView(), R.id.set_target_intake_water);
        assertEquals("2000", driver.server.store.accounts.get(USER).profile.get("total_water_aim"));

        // Typing a total (in ounces) sends the difference to the current intake, in ml.
        view = card(etc, 4, WaterInTakeView.class);
        // 40.58 oz is 1200 ml (1200 × 0.0338135 = 40.576); with 500 already logged, the difference
        // of 700 is sent, making the intake 1200.
        TextView edit = (TextView) view.findViewById(R.id.water_intake_value_text);
        edit.setText("40.58");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.settle();
        assertEquals(1200, water().get("water_intake"));
        // An emptied field is refilled in ounces, so a second Done sends nothing.
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.settle();
        assertEquals(1200, water().get("water_intake"));
    }

    @Test
    public void waterWheelAddsTheAmountItLastStopsOn() {
        agree("water_agree");
        click(card(openEtc(), 4, WaterInTakeView.class), R.id.water_intake_add);
        View add = dialog(WaterIntakeDlg.class).getWindow().getDecorView();
        click(add, R.id.intake_details_radio_btn);
        // The wheel stops on 1000 ml, then back on 50 ml.
        AlarmTest.drag(driver, add.findViewById(R.id.fullscreen_wheel_picker), -100000);
        AlarmTest.drag(driver, add.findViewById(R.id.fullscreen_wheel_picker), 100000);
        click(add, R.id.set_in_take_water);
        assertEquals(50, water().get("water_intake"));
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void waterQuickCupsReadTheAmountsTheyAddInOuncesInBritain() {
        agree("water_agree");
        click(card(openEtc(), 4, WaterInTakeView.class), R.id.water_intake_add);
        View add = dialog(WaterIntakeDlg.class).getWindow().getDecorView();
        assertEquals(String.format(driver.app.getString(R.string.water_intake_oz_det), 1500 * 0.0338135f), text(add, R.id.quick_cc_radio_4));
        // Tapping cup 4 must set the current amount text to that same label.
        click(add, R.id.water_img_4);
        assertEquals(text(add, R.id.quick_cc_radio_4), text(add, R.id.current_water_text));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> water() {
        // Water is stored per day; these tests log on a single day, so the first value is the one
        // read.
        Map<String, Object> days = (Map<String, Object>) driver.server.store.data(USER).get("water");
        return (Map<String, Object>) days.values().iterator().next();
    }

    @Test
    public void periodCardShowsTheStageAndSavesANewCycle() {
        agree("period_agree");
        // Start two days ago, cycle 28, period of 5 days: today is day 3 of the cycle, inside the
        // period.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -2);
        Map<String, Object> period = new HashMap<>();
        // Start dates are stored as an int in yyyyMMdd form.
        period.put("period_start", Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(start.getTime())));
        period.put("period_cycle", 28);
        period.put("period_day", 5);
        driver.server.store.data(USER).put("period", period);
        HomeEtcFragment etc = openEtc();
        PeriodGraphView view = card(etc, 4, PeriodGraphView.class);
        // The card's first TextView carries the cycle length.
        assertTrue(first(view, TextView.class).getText().toString().contains("28"));

        // Day 3 of the cycle is in the period: the detail shows stage 1's label.
        first(view, co.melsato.skincare.Widget.View.PeriodView.class).performClick();
        driver.settle();
        PeriodDetailDlg detail = dialog(PeriodDetailDlg.class);
        // The expected stage label is fetched by a raw resource id, not an R constant.
        assertEquals(driver.app.getString(2131690087), text(detail.getWindow().getDecorView(), R.id.PeriodDetail_stage_text));
        detail.dismiss();

        first(view, TextView.class).performClick();
        driver.settle();
        PeriodCyclenDayDlg cycle = dialog(PeriodCyclenDayDlg.class);
        ((com.lantouzi.wheelview.WheelView) cycle.findViewById(R.id.period_picker)).selectIndex(5);
        // Wheel index 5 must save a cycle of 30 and leave period_start unchanged.
        click(cycle.getWindow().getDecorView(), R.id.dlg_periodsetting_btn);
        assertEquals(30, period().get("period_cycle"));
        assertEquals(period.get("period_start"), period().get("period_start"));
        assertTrue(first(card(etc, 4, PeriodGraphView.class), TextView.class).getText().toString().contains("30"));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> period() {
        return (Map<String, Object>) driver.server.store.data(USER).get("period");
    }

    @Test
    public void periodSettingFromTheEmptyCardSavesTheRangeAndCycle() {
        agree("period_agree");
        HomeEtcFragment etc = openEtc();
        PeriodGraphView view = card(etc, 4, PeriodGraphView.class);
        // A cycle picked before any period is stored is refused and stores nothing.
        first(view, TextView.class).performClick();
        driver.settle();
        click(dialog(PeriodCyclenDayDlg.class).getWindow().getDecorView(), R.id.dlg_periodsetting_btn);
        assertNull(period().get("period_cycle"));

        first(view, co.melsato.skincare.Widget.View.PeriodView.class).performClick();
        driver.settle();
        // The empty card opens a dialog, found as the last one shown; its no-result button leads
        // to PeriodSettingDlg.
        click(driver.shownDialogs().get(driver.shownDialogs().size() - 1).getWindow().getDecorView(), R.id.rec_dlg_no_result_button);
        co.melsato.skincare.Widget.Dialog.PeriodSettingDlg dlg = dialog(co.melsato.skincare.Widget.Dialog.PeriodSettingDlg.class);
        com.prolificinteractive.materialcalendarview.MaterialCalendarView calendar =
                (com.prolificinteractive.materialcalendarview.MaterialCalendarView) dlg.findViewById(R.id.day_pickerView);
        // A range of 14 days ending 3 days ago is cut to its first 10 days.
        List<com.prolificinteractive.materialcalendarview.CalendarDay> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // The loop adds days from 16 to 3 days ago, which is 14 days, and leaves day one step past
        // the last, at 2 days ago.
        day.add(Calendar.DATE, -16);
        for (int i = 0; i < 14; i++, day.add(Calendar.DATE, 1)) days.add(com.prolificinteractive.materialcalendarview.CalendarDay.from(day.getTime()));
        // onRangeSelected is called directly with the 14 days instead of tapping the calendar.
        dlg.onRangeSelected(calendar, days);
        ((com.lantouzi.wheelview.WheelView) dlg.findViewById(R.id.Period_cycle_picker_wheel)).selectIndex(7);
        click(dlg.getWindow().getDecorView(), R.id.Period_confirm_btn);
        // Stepping back 14 from 2 days ago gives 16 days ago, the range's first day, which
        // period_start must hold.
        day.add(Calendar.DATE, -14);
        assertEquals(Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime())), period().get("period_start"));
        assertEquals(9, period().get("period_day"));
        // Wheel index 7 must give a cycle of 32, and the stored period length must be 9.
        assertEquals(32, period().get("period_cycle"));
        // The card shows the saved period at once.
        assertTrue(first(card(etc, 4, PeriodGraphView.class), TextView.class).getText().toString().contains("32"));
    }

    @Test
    public void promotionsTurnOnTheWaterThenThePeriodCard() {
        SecurePrefManager.with(driver.app).set("skin_test_count").value(15).go();
        HomeEtcFragment etc = openEtc();
        // After a skin test result the main screen offers the services when it comes back.
        WayDeviceNode node = new WayDeviceNode();
        // The promotion flag reaches the page through the same observer the device readings use;
        // the offer dialog itself appears only when the screen resumes.
        node.setContentPromotion(true);
        WaySkinCareApplication.getInstance().getFragmentObserver().triggerObservers(node);
        backToMain();
        // Opening the water service must make the water card appear at row 4.
        click(dialog(co.melsato.skincare.Widget.Dialog.PromotionWaterDlg.class).getWindow().getDecorView(), R.id.dlg_water_service_open_btn);
        assertNotNull(card(etc, 4, WaterInTakeView.class));

        // The period offer waits until the settings, reloaded when the screen comes back, say water is on.
        backToMain();
        // After the first return there is no water offer again and no period offer yet; the second
        // return shows the period offer.
        assertNull(dialog(co.melsato.skincare.Widget.Dialog.PromotionWaterDlg.class));
        backToMain();
        click(dialog(co.melsato.skincare.Widget.Dialog.PromotionPeriodDlg.class).getWindow().getDecorView(), R.id.period_service_button);
        assertNotNull(card(etc, 4, PeriodGraphView.class));
    }

    /** The user leaves the main screen and comes back to it. */
    void backToMain() {
        // Pause, stop, restart, start and resume follow the Activity lifecycle order;
        // Instrumentation runs the activity's own callbacks in that order.
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        driver.settle();
    }

    @Test
    public void diaryEntryFromTheDrawerThenItsUpdate() {
        openEtc();
        // The add-diary button is found on the main window, outside the etc page.
        click(main.getWindow().getDecorView(), R.id.btn_adddiary);
        co.melsato.skincare.Widget.Dialog.AddSkinDiaryDialog dlg = dialog(co.melsato.skincare.Widget.Dialog.AddSkinDiaryDialog.class);
        View root = dlg.getWindow().getDecorView();
        // An empty entry cannot be saved.
        assertFalse(root.findViewById(R.id.save_btn).isEnabled());
        click(root, R.id.radio_button_2);
        // The oily tag's CheckBox sits inside the flexbox's second child.
        android.widget.CheckBox oily = first(((ViewGroup) root.findViewById(R.id.flexbox_layout)).getChildAt(1), android.widget.CheckBox.class);
        oily.performClick();
        ((TextView) root.findViewById(R.id.edit_text)).setText("Tight after washing");
        click(root, R.id.save_btn);
        assertNull(dialog(co.melsato.skincare.Widget.Dialog.AddSkinDiaryDialog.class));
        // The diary is saved as a skin record; the feeling map inside extra holds moist, comment
        // and the checked tags.
        Map<String, Object> diary = records().get(0);
        assertEquals("{moist=dry, comment=Tight after washing, tags=[{tagKey=oily, tagText=Oily, tagChecked=true}]}",
                String.valueOf(((Map<?, ?>) diary.get("extra")).get("feeling")));

        // A diary-only row of the drawer opens the entry again; saving updates it in place.
        co.melsato.skincare.Model.Home.SkinResult result = new com.google.gson.Gson().fromJson(
                driver.server.gson.toJson(diary), co.melsato.skincare.Model.Home.SkinResult.class);
        // The stored map goes through the server's gson to JSON and back into a SkinResult, the
        // shape onDiaryDetail takes.
        main.onDiaryDetail(result.get_id(), co.melsato.skincare.Widget.Home.DiaryList.DiaryDetailType.DIARY_TYPE, result);
        driver.settle();
        root = dialog(co.melsato.skincare.Widget.Dialog.AddSkinDiaryDialog.class).getWindow().getDecorView();
        // radio_button_5 must store "very_moist", where radio_button_2 stored "dry".
        click(root, R.id.radio_button_5);
        click(root, R.id.save_btn);
        // There is still one record, and the check reads the map captured before the update, so
        // the save must change that stored record itself rather than add or swap one.
        assertEquals(1, records().size());
        assertEquals("very_moist", ((Map<?, ?>) ((Map<?, ?>) diary.get("extra")).get("feeling")).get("moist"));
    }
}
