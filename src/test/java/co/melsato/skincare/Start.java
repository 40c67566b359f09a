package co.melsato.skincare;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import co.melsato.skincare.testing.AppDriver;

/**
 * The start (README): launches the app from the manifest's launcher intent with the server stand-in,
 * drives it until the screen settles, prints the activity on screen and its visible texts, and saves
 * a screenshot under the build dir (target/screenshots/start.png). Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() {
        AppDriver driver = AppDriver.create();
        driver.launch();
        driver.settle();
        Activity top = driver.top();
        System.out.println("Activity on screen: " + (top == null ? "none" : top.getClass().getName()));
        System.out.println("Visible texts:");
        for (String text : driver.visibleTexts())
            System.out.println("  " + text);
        if (top != null) {
            File png = driver.screenshot("start");
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
    }
}
