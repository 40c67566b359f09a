package co.melsato.skincare.device;

import co.melsato.skincare.testing.Accounts;
import co.melsato.skincare.testing.AppDriver;
import standin.device.WayDevice;

/** Set-up shared by the WAY device and skin test tests. */
public final class WayTesting {
    public static final String USER = "jun@example.com";
    public static final String ADDRESS = "00:11:22:AA:BB:CC";

    private WayTesting() {
    }

    /**
     * A fresh app process with a WAY device in range (the phone's Bluetooth on), and the driver.
     * The device comes first so the driver sees Bluetooth on from the start.
     */
    public static AppDriver start(WayDevice[] way) {
        way[0] = WayDevice.inRange(ADDRESS);
        return AppDriver.create();
    }

    /** Taps the control that shows this text on screen. */
    public static void tap(android.view.View root, String text) {
        android.view.View view = find(root, text);
        while (view != null && !view.hasOnClickListeners())
            view = view.getParent() instanceof android.view.View ? (android.view.View) view.getParent() : null;
        if (view == null) throw new AssertionError("no control shows " + text);
        view.performClick();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect()))
            return null;
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()))
            return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The signed-in state as WayStartActivity's sign-in leaves it: a server session and the stored keys. */
    public static void signIn(AppDriver driver) {
        Accounts.signIn(driver, USER, "Jun", "Park");
    }
}
