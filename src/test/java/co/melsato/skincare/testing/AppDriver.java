package co.melsato.skincare.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import co.melsato.skincare.Service.BlueToothLeService;
import co.melsato.skincare.Service.WaySkinHomeService;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as the OS would: starts the server stand-in, grants the install-time
 * permissions, registers the app's bound services, launches activities and follows the ones they start
 * and finish, runs started services, and answers permission requests as a user who taps "Allow".
 * launch() and start() bring a screen up; call settle() after them and after each user action.
 */
public final class AppDriver {
    /** Simulated time per step of settle(), and the quiet time (simulated and real) that ends it. */
    private static final long STEP_MS = 100, QUIET_MS = 8000, QUIET_REAL_MS = 1500;
    /** The most settle() drives: simulated and real time. */
    private static final long BUDGET_MS = 120_000, BUDGET_REAL_MS = 30_000;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /** The app's singletons, which outlive a test in Robolectric's class loader but not a process. */
    private static final String[] SINGLETONS = {"Preferences.PreferencesManager", "Preferences.PreferencesTokenManager",
            "Utils.SaveUserHistory", "Utils.Retrofit.RestClient", "Utils.AppLog.AppLogHistory",
            "Utils.DeviceHistory.DeviceHistory", "Control.WayHome.MultipleGattManager",
            "View.Fragment.SimpleSkinTest.model.SimpleSkinTestStore", "Control.BlueToothLeManager",
            "Control.WaySkinHomeBleManager", "Control.BluetoothLEController", "Control.BluetoothLEWayHomeController",
            "Utils.GABaseLogEvent", "Utils.FireBaseLogEvent", "Model.advertising.ADPayloadParser",
            "Widget.Dialog.InvalidSessionDlg", "Widget.Dialog.NetworkDialog"};

    /** One activity the driver brought up, with who started it and for which result. */
    private static final class Record {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Activity caller;
        boolean stopped;

        Record(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    public final Application app;
    public final StandInServer server;
    /** Intents the app sent to other apps (browser, mail, store, ...), in order. */
    public final List<Intent> outsideIntents = new ArrayList<>();
    /** Every activity intent the app started, in order. */
    public final List<Intent> startedActivities = new ArrayList<>();
    private final List<Record> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private ShadowActivity instrumentation;
    private int startId;
    private boolean bluetoothOn;

    private AppDriver() {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
    }

    /**
     * A fresh app process: starts (and empties) the server stand-in, grants install-time permissions,
     * registers bound services. A device stand-in made before this call finds the phone's Bluetooth on.
     */
    public static AppDriver create() {
        newProcess();
        AppDriver driver = new AppDriver();
        try {
            PackageInfo info = driver.app.getPackageManager()
                    .getPackageInfo(driver.app.getPackageName(), PackageManager.GET_PERMISSIONS);
            for (String permission : info.requestedPermissions) {
                // Location is asked for at run time; the driver grants it when the app asks.
                if (!permission.contains("LOCATION"))
                    shadowOf(driver.app).grantPermissions(permission);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A phone with Bluetooth LE; its adapter starts off.
        shadowOf(driver.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        driver.bluetoothOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
        driver.bindable(BlueToothLeService.class);
        driver.bindable(WaySkinHomeService.class);
        return driver;
    }

    /** Drops the singletons an earlier test left and runs the application's start again. */
    private static void newProcess() {
        try {
            for (String name : SINGLETONS) {
                Class<?> cls = Class.forName("co.melsato.skincare." + name);
                for (java.lang.reflect.Field f : cls.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == cls) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        co.melsato.skincare.WaySkinCareApplication.getInstance().onCreate();
    }

    private void bindable(Class<? extends Service> cls) {
        Intent intent = new Intent(app, cls);
        ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
        services.put(cls.getName(), controller);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, cls), controller.get().onBind(intent));
    }

    /** Starts the app from the manifest's launcher intent, as a tap on its icon does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(activityClass(intent), intent);
    }

    /** Brings up the given screen with the given intent (null: a plain one) on top of the current one. */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        Intent i = intent == null ? new Intent() : new Intent(intent);
        i.setComponent(new ComponentName(app, cls));
        return cls.cast(bringUp(cls, i, -1, null));
    }

    /** Offline: points the app's server calls at a port of this machine where nothing listens. */
    public void cutServer() throws IOException {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        RestClient.getInstance().setupPort(String.valueOf(closed));
    }

    /** The activity on screen. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Drives the main looper's clock in small steps (with short real pauses so the server stand-in's
     * replies land), running started services and following started and finished activities, until
     * nothing on screen changes for a while and no request is being served, or the budget is spent.
     */
    public AppDriver settle() {
        long realStart = System.currentTimeMillis();
        long simulated = 0, quietSimulated = 0, quietSince = realStart;
        String last = null;
        while (simulated < BUDGET_MS && System.currentTimeMillis() - realStart < BUDGET_REAL_MS) {
            boolean busy = server.busy.get() > 0;
            if (busy) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
                simulated += STEP_MS;
            }
            follow();
            pause(busy ? 5 : 10);
            String now = signature();
            long real = System.currentTimeMillis();
            if (busy || !now.equals(last)) {
                last = now;
                quietSimulated = 0;
                quietSince = real;
            } else {
                quietSimulated += STEP_MS;
                if (quietSimulated >= QUIET_MS && real - quietSince >= QUIET_REAL_MS)
                    break;
            }
        }
        return this;
    }

    /** Drives the clock for the given simulated time, doing the OS's work as settle() does. */
    public AppDriver run(long millis) {
        for (long t = 0; t < millis; t += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            follow();
            pause(5);
        }
        return this;
    }

    private String signature() {
        StringBuilder sb = new StringBuilder().append(stack.size()).append(top()).append(server.served.get());
        for (Dialog d : shownDialogs()) sb.append(d);
        for (String s : visibleTexts()) sb.append('|').append(s);
        return sb.toString();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The OS's part: started services, started and finished activities. */
    private void follow() {
        // Robolectric's adapter sends no state change when the app turns it on or off; the OS does.
        boolean on = BluetoothAdapter.getDefaultAdapter().isEnabled();
        if (on != bluetoothOn) {
            bluetoothOn = on;
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF)
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, on ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON));
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null)
            runService(service);
        if (instrumentation != null) {
            List<Intent> started = new ArrayList<>();
            List<Integer> codes = new ArrayList<>();
            Intent intent;
            while ((intent = instrumentation.getNextStartedActivity()) != null) {
                started.add(intent);
                ShadowActivity.IntentForResult forResult = instrumentation.getNextStartedActivityForResult();
                codes.add(forResult == null ? -1 : forResult.requestCode);
            }
            Collections.reverse(started);
            Collections.reverse(codes);
            for (int i = 0; i < started.size(); i++)
                startedByApp(started.get(i), codes.get(i));
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).controller.get().isFinishing())
                finish(i);
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null || !app.getPackageName().equals(cn.getPackageName()))
            return;
        ServiceController<? extends Service> controller = services.get(cn.getClassName());
        if (controller == null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
                controller = Robolectric.buildService(cls, intent).create();
            } catch (ClassNotFoundException e) {
                return;
            }
            services.put(cn.getClassName(), controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private void startedByApp(Intent intent, int requestCode) {
        startedActivities.add(intent);
        Activity caller = top();
        if (REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PERMISSION_NAMES);
            int[] results = new int[names == null ? 0 : names.length];
            if (names != null)
                shadowOf(app).grantPermissions(names);
            Intent data = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
            if (caller != null)
                shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, data);
            return;
        }
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            outsideIntents.add(intent);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty())
                close(stack.remove(stack.size() - 1));
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() != cls)
                    continue;
                if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 && i != stack.size() - 1)
                    break;
                while (stack.size() > i + 1)
                    close(stack.remove(stack.size() - 1));
                Record r = stack.get(i);
                if (r.stopped) {
                    r.controller.restart();
                    r.stopped = false;
                } else {
                    r.controller.pause();
                }
                r.controller.newIntent(intent).resume();
                return;
            }
        }
        bringUp(cls, intent, requestCode, caller);
    }

    private Activity bringUp(Class<? extends Activity> cls, Intent intent, int requestCode, Activity caller) {
        Record below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        Record record = new Record(Robolectric.buildActivity(cls, intent), intent, requestCode, caller);
        stack.add(record);
        record.controller.setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        instrumentation = shadowOf(record.controller.get());
        return record.controller.get();
    }

    /** Takes a finished activity off the stack; its result goes to its caller, the one below resumes. */
    private void finish(int index) {
        boolean wasTop = index == stack.size() - 1;
        Record record = stack.remove(index);
        close(record);
        if (record.requestCode >= 0 && record.caller != null) {
            ShadowActivity shadow = shadowOf(record.controller.get());
            shadowOf(record.caller).receiveResult(record.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            Record now = stack.get(stack.size() - 1);
            if (now.stopped) {
                now.controller.restart();
                now.stopped = false;
            }
            if (!now.controller.get().isFinishing())
                now.controller.resume().topActivityResumed(true);
        }
    }

    private void close(Record record) {
        Activity activity = record.controller.get();
        if (!record.stopped) {
            record.controller.pause().stop();
            record.stopped = true;
        }
        if (!activity.isDestroyed())
            record.controller.destroy();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName cn = intent.getComponent();
        String name = null;
        if (cn != null) {
            if (app.getPackageName().equals(cn.getPackageName()))
                name = cn.getClassName();
        } else {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            ActivityInfo ai = info == null ? null : info.activityInfo;
            if (ai != null && app.getPackageName().equals(ai.packageName))
                name = ai.name;
        }
        if (name == null)
            return null;
        try {
            Class<?> cls = Class.forName(name);
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Dialogs now showing. */
    public List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing()) shown.add(d);
        return shown;
    }

    /** Texts of the TextViews (buttons included) shown on the top activity and on shown dialogs. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        Activity top = top();
        if (top != null && top.getWindow() != null)
            collectTexts(top.getWindow().getDecorView(), texts);
        for (Dialog d : shownDialogs())
            if (d.getWindow() != null) collectTexts(d.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0 && isOnScreen(view))
                texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collectTexts(group.getChildAt(i), texts);
        }
    }

    private static boolean isOnScreen(View view) {
        // Before the first layout every view has no size; count it then.
        return view.getWidth() == 0 && view.getHeight() == 0 || view.getGlobalVisibleRect(new Rect());
    }

    /** Draws the top activity's window and the shown dialogs into <build dir>/screenshots/<name>.png. */
    public File screenshot(String name) {
        Activity top = top();
        View decor = top.getWindow().getDecorView();
        int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog d : shownDialogs()) {
            if (d.getWindow() == null) continue;
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        File dir = new File(buildDir(), "screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try {
            ImageIO.write(image, "png", file);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Maven's build dir: the parent of the test classes folder (target/ by default). */
    private static File buildDir() {
        String url = String.valueOf(AppDriver.class.getResource("AppDriver.class"));
        int at = url.indexOf("/test-classes/");
        return at > 0 && url.startsWith("file:") ? new File(url.substring(5, at)) : new File("target");
    }
}
