package co.melsato.skincare.skintest;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import co.melsato.skincare.View.Activity.MainActivityRevision;
import co.melsato.skincare.device.WayTesting;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;

import static org.junit.Assert.assertTrue;

/** The diary timeline in the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp-xhdpi")
public class DiaryTimelineTest {
    /** A stored result of days ago, as the skin test upload keeps it. */
    static Map<String, Object> result(int daysAgo, int index100) {
        Date at = new Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("_id", "r" + daysAgo);
        r.put("diary_id", "r" + daysAgo);
        r.put("diagnosis_date", at);
        r.put("createdAt", at);
        r.put("condition", 1000f + 30 * index100);
        r.put("condition_index100", index100);
        r.put("condition_stage", Math.min(index100 / 20, 4) + 1);
        r.put("extra", new LinkedHashMap<>(Map.of("face", "cheek")));
        return r;
    }

    @Test
    public void drawerListsResultsByDay() {
        AppDriver driver = WayTesting.start(new WayDevice[1]);
        WayTesting.signIn(driver);
        List<Map<String, Object>> records = new ArrayList<>();
        for (int day = 9; day >= 0; day--) records.add(result(day, 40 + day));
        driver.server.store.data(WayTesting.USER).put("skin_records", records);
        Activity main = driver.start(MainActivityRevision.class, null);
        driver.settle();
        WayTesting.tap(main.getWindow().getDecorView(), "Drawer icon");
        for (int i = 0; i < 3; i++) {
            driver.run(400);
            driver.screenshot("timeline"); // drawing moves the drawer
        }
        driver.settle();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.contains(day.format(records.get(9).get("createdAt"))));
        assertTrue(texts.toString(), texts.contains(day.format(records.get(8).get("createdAt"))));
    }
}
