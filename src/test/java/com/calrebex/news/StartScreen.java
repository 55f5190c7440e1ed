package com.calrebex.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (see README): opens the launcher activity, or the one named by -Dactivity with
 * -Dextras, as Android would, follows the activities it opens, prints the texts on screen and saves
 * a PNG of each screen under target/screens. -Dclick=ID_OR_TEXT clicks a view, -Dtype=ID=TEXT types
 * into a field, -Dwait=SECONDS lets the main looper run that long before each screen is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = StartScreen.ReceiverOfItsScreen.class)
public class StartScreen {
    private static final int MAX_HOPS = 6;
    private int shot;
    /** The screen shown last; a screen that recreates itself (a night-mode switch) is its new activity. */
    private ActivityController<? extends Activity> current;
    /** The screens opened so far, the latest on top: a step that finishes one goes back to the one under it. */
    private final java.util.Deque<ActivityController<? extends Activity>> opened = new java.util.ArrayDeque<>();
    /** The services running, by class: those a screen can bind, made at the start, and those started since. */
    private static final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    /** Those a screen can bind: a stop leaves them, as they stay bound. */
    private static final java.util.Set<String> bindable = new java.util.HashSet<>();
    private static int startId;
    /** The toasts printed so far. */
    private int toasts;

    @Test
    public void start() throws Exception {
        stubserver.NewsServer.start();
        // a bind that the services made below do not answer (an intent with an action, say) creates its service, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        // each screen has a context of its own, as on a device (Robolectric's share the application's), which a
        // receiver that the screen registers gets back
        System.setProperty("robolectric.createActivityContexts", "true");
        // frames follow the main looper's clock, as the waits advance it (a looping animation, such as a loading
        // view's, otherwise draws frame after frame while a screen is created)
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Robolectric's media player decodes nothing: every media address plays as a one-minute file
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        bindableServices(app);
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app.getPackageName(), name);
        }
        putExtras(intent, System.getProperty("extras", ""));
        Activity activity = act(open(intent), app);
        for (int hop = 0; activity != null && hop < MAX_HOPS; hop++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = open(next);
        }
    }

    /**
     * Robolectric creates no service a screen binds: each service of the manifest that can be bound is created here,
     * as Android would on the first bind, and handed to the screens that bind it.
     */
    private static void bindableServices(Application app) throws Exception {
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_SERVICES);
        for (android.content.pm.ServiceInfo service : info.services == null
                ? new android.content.pm.ServiceInfo[0] : info.services) {
            if (!inBuild(service.name)) {
                continue;
            }
            Class<? extends android.app.Service> type = Class.forName(service.name).asSubclass(android.app.Service.class);
            Intent intent = new Intent().setClassName(app.getPackageName(), service.name);
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> controller =
                    Robolectric.buildService(type, intent);
            android.os.IBinder binder = controller.create().get().onBind(intent);
            if (binder != null) {
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
                services.put(service.name, controller.get());
                bindable.add(service.name);
            } else {
                controller.destroy();
            }
        }
    }

    /**
     * Robolectric only lists the services started and stopped: as on a device, each intent started for a service of the
     * build reaches its onStartCommand, in the instance that a screen bound (one made above, or one that Robolectric made
     * for a bind those do not answer) or else in one created at its first start, which a stop (stopService, its own
     * stopSelf) ends; one that screens bind lives on, as it does while bound.
     */
    private static void startedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.util.Map<?, ?> bound = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records");
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            Object record = intent.getComponent() == null ? null : bound.get(intent.getComponent());
            android.app.Service service = record != null ? org.robolectric.util.ReflectionHelpers.getField(record, "service") : services.get(name);
            if (service == null && inBuild(name)) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create().get();
                services.put(name, service);
            }
            if (service != null) {
                service.onStartCommand(intent, 0, ++startId);
            }
        }
        java.util.Set<String> stopped = new java.util.HashSet<>();
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(intent.getComponent() == null ? "" : intent.getComponent().getClassName());
        }
        for (String name : new java.util.ArrayList<>(services.keySet())) {
            if ((stopped.contains(name) || shadowOf(services.get(name)).isStoppedBySelf()) && !bindable.contains(name)) {
                services.remove(name).onDestroy();
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null || !inBuild(cls)) {
            System.out.println(cls + " is not in the build yet (see left-out.txt): stopped.");
            return null;
        }
        Class<?> type = Class.forName(cls);
        if (!Activity.class.isAssignableFrom(type)) {
            System.out.println(cls + " is not an activity: stopped.");
            return null;
        }
        System.out.println("== " + cls);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
        current = controller;
        opened.push(controller);
        Activity activity = controller.get();
        settle();
        show(activity);
        return activity;
    }

    /**
     * On a device a receiver gets the context that registered it (a screen that registers one, the screen) in onReceive;
     * Robolectric hands it the sender's: here it gets the one that registered it, as on a device.
     */
    @org.robolectric.annotation.Implements(android.content.BroadcastReceiver.class)
    public static class ReceiverOfItsScreen extends org.robolectric.shadows.ShadowBroadcastReceiver {
        @org.robolectric.annotation.RealObject private android.content.BroadcastReceiver real;

        @Override
        public void onReceive(android.content.Context context, Intent intent, java.util.concurrent.atomic.AtomicBoolean abort) {
            for (org.robolectric.shadows.ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (registered.broadcastReceiver == real) {
                    context = org.robolectric.util.ReflectionHelpers.callInstanceMethod(registered.context, "getOuterContext");
                    break;
                }
            }
            super.onReceive(context, intent, abort);
        }
    }

    private static boolean inBuild(String className) {
        try {
            Class.forName(className, false, StartScreen.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * -Dtype, then each step of -Dclick ("a|b|field=text|c"): a click, or typing where the step holds '='. A click
     * that opens an activity goes on in it; one that finishes the activity goes back to the one under it, which gets
     * its result, and resumes before the wait. A step "back" presses the back key (a "back" right after one comes before the wait, a double back; one that finishes the last screen leaves the app and ends the steps); "allow" allows the permissions the screen asked last; "open:CLASS?EXTRAS" opens that activity (extras as -Dextras)
     * over the current one; "hold:ID_OR_TEXT" holds a finger on the view while the looper runs, then lifts it.
     */
    private Activity act(Activity activity, Application app) throws Exception {
        String type = System.getProperty("type", "");
        String steps = (type.isEmpty() ? "" : type + "|") + System.getProperty("click", "");
        String[] all = steps.split("\\|");
        for (int i = 0; i < all.length; i++) {
            String step = all[i];
            if (step.isEmpty() || activity == null) {
                continue;
            }
            if (step.startsWith("open:")) {
                String[] target = step.substring(5).split("\\?", 2);
                Intent intent = new Intent().setClassName(app.getPackageName(), target[0]);
                putExtras(intent, target.length > 1 ? target[1] : "");
                activity = open(intent);
                continue;
            }
            if (step.equals("back")) {
                // the back key as a device sends it: down and up through the window that has the focus
                View focused = null;
                for (View root : windows(activity)) {
                    focused = focused == null && (flags(root) & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 ? root : focused;
                }
                long now = android.os.SystemClock.uptimeMillis();
                focused.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
                focused.dispatchKeyEvent(new android.view.KeyEvent(now, now + 50, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
                System.out.println("pressed back");
                activity = handBack(activity, app);
                if (activity.isFinishing() && left()) {
                    return null;
                }
                // a back right after it is pressed before the screen runs for the wait: a user's double back
                if (i + 1 == all.length || !all[i + 1].equals("back")) {
                    settle();
                    activity = handBack(activity, app);
                }
                show(activity);
                continue;
            }
            if (step.equals("allow")) {
                // the system's permission dialog, which Robolectric does not show: the user allows what the screen asked last
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked == null) {
                    System.out.println("no permission asked on screen");
                    return activity;
                }
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
                System.out.println("allowed " + String.join(", ", asked.requestedPermissions));
                settle();
                show(activity);
                continue;
            }
            if (step.startsWith("js:")) {
                // what the page's script calls on the app, "js:ifeng.toastFeedBack(120)" (the web view runs no script here);
                // an argument "/path" is a path of the server
                System.out.println(callPage(activity, step.substring(3)));
                settle();
                show(activity);
                continue;
            }
            if (step.startsWith("hold:")) {
                // a finger held on the view (hold to talk, say) while the looper runs, then lifted
                View view = find(activity, step.substring(5));
                if (view == null) {
                    System.out.println("no view " + step + " on screen");
                    return activity;
                }
                long down = android.os.SystemClock.uptimeMillis();
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
                System.out.println("holding " + step.substring(5));
                settle();
                show(activity);
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
                System.out.println("released " + step.substring(5));
                settle();
                show(activity);
                continue;
            }
            if (step.startsWith("long:")) {
                // a long press (a comment's menu opens on one), on the nearest view up from the one found that takes it
                View pressed = find(activity, step.substring(5));
                while (pressed != null && !pressed.isLongClickable() && pressed.getParent() instanceof View) {
                    pressed = (View) pressed.getParent();
                }
                System.out.println(pressed != null && pressed.performLongClick() ? "long-pressed " + step.substring(5) : "no long press on " + step.substring(5));
                settle();
                show(activity);
                continue;
            }
            int eq = step.indexOf('=');
            View view = find(activity, eq > 0 ? step.substring(0, eq) : step);
            if (view == null) {
                System.out.println("no view " + step + " on screen");
                return activity;
            }
            if (eq > 0) {
                // the screen goes on while the user types (suggestions land, say)
                ((EditText) view).setText(step.substring(eq + 1));
                System.out.println("typed into " + step.substring(0, eq));
                settle();
                show(activity);
                continue;
            }
            int mode = androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode();
            float fontScale = RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale;
            // a tap goes first to the views inside the one found (a like heart's icon takes the finger), else lands on
            // the nearest ancestor that takes clicks
            long now = android.os.SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f;
            float y = view.getHeight() / 2f;
            if (view.isClickable() || !view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0))) {
                View row = view;
                while (!view.isClickable() && view.getParent() instanceof View) {
                    row = view;
                    view = (View) view.getParent();
                }
                // a tap on a list's row is the list's item click
                int position = view instanceof android.widget.AdapterView
                        ? ((android.widget.AdapterView<?>) view).getPositionForView(row) : android.widget.AdapterView.INVALID_POSITION;
                if (position != android.widget.AdapterView.INVALID_POSITION) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
            } else {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
            System.out.println("clicked " + step);
            // a night-mode switch or a font size recreates the screens, whose windows are attached on a frame: frames come
            // at once (paused, each recreate ran the next one queued inside its own before its window was attached)
            ShadowChoreographer.setPaused(mode == androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode()
                    && fontScale == RuntimeEnvironment.getApplication().getResources().getConfiguration().fontScale);
            activity = handBack(activity, app);
            settle();
            ShadowChoreographer.setPaused(true);
            if (current != null && current.get() != activity) {
                activity = current.get();
                System.out.println("== " + activity.getClass().getName() + " (recreated)");
            }
            activity = handBack(activity, app);
            Intent next = shadowOf(app).getNextStartedActivity();
            show(activity);
            if (next != null && next.getComponent() != null) {
                activity = open(next);
            }
        }
        return activity;
    }

    /** Calls a method that the screen's web view binds for its page's script ("ifeng.toastFeedBack(120)") as the script does. */
    private static String callPage(Activity activity, String call) throws Exception {
        java.util.regex.Matcher parts = java.util.regex.Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(call);
        android.webkit.WebView web = Screens.find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        Object bound = parts.matches() && web != null ? shadowOf(web).getJavascriptInterface(parts.group(1)) : null;
        // arguments are split at the commas outside braces and quotes, so one may be a JSON object
        String[] args = bound == null || parts.group(3).trim().isEmpty() ? new String[0]
                : parts.group(3).split(",(?=(?:[^\"{}]|\"[^\"]*\"|\\{[^}]*\\})*$)");
        for (java.lang.reflect.Method method : bound == null ? new java.lang.reflect.Method[0] : bound.getClass().getMethods()) {
            if (method.getName().equals(parts.group(2)) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    String arg = args[i].trim();
                    arg = arg.startsWith("/") ? unnamed.AppConfig.SERVER + arg : arg;
                    values[i] = type == int.class ? (Object) Integer.parseInt(arg) : type == boolean.class ? (Object) Boolean.parseBoolean(arg) : arg;
                }
                method.invoke(bound, values);
                return "page called " + call;
            }
        }
        return "no page binds " + call;
    }

    /**
     * A screen that finishes (what the step posted for now has run) and opens none hands back, as on a device, to the
     * screen under it, which gets the result (when it asked for one) and resumes before the wait.
     */
    private Activity handBack(Activity top, Application app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (!top.isFinishing() || opened.size() < 2 || next != null && next.getComponent() != null) {
            return top;
        }
        java.util.List<ActivityController<? extends Activity>> closed = new java.util.ArrayList<>();
        for (ActivityController<? extends Activity> screen : opened) {
            if (screen.get().isFinishing()) {
                closed.add(screen);
            }
        }
        if (closed.size() == opened.size()) {
            return top;
        }
        opened.removeAll(closed);
        current = opened.peek();
        Activity under = current.get();
        try {
            shadowOf(under).receiveResult(top.getIntent(), shadowOf(top).getResultCode(),
                    shadowOf(top).getResultIntent());
        } catch (RuntimeException notForResult) {
            // it was started without asking for a result
        }
        System.out.println("== back to " + under.getClass().getName());
        for (ActivityController<? extends Activity> screen : closed) {
            screen.pause();
        }
        current.pause().resume();
        for (ActivityController<? extends Activity> screen : closed) {
            screen.stop().destroy();
        }
        return under;
    }

    /** When a back finished every screen, the user has left the app: its screens close, as on a device, and the start ends. */
    private boolean left() {
        for (ActivityController<? extends Activity> screen : opened) {
            if (!screen.get().isFinishing()) {
                return false;
            }
        }
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        System.out.println("left the app: its screens finished");
        return true;
    }

    /**
     * Runs the main looper for the wait in small steps, letting work on other threads (requests) land. A step holds
     * the window manager's lock, under which a window is added: one that another thread adds (the upgrade prompt,
     * from the upgrade check's own looper thread) goes in between the steps, not while a frame goes through the windows.
     */
    private static void settle() throws Exception {
        long steps = Long.parseLong(System.getProperty("wait", "1")) * 10;
        Object windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mLock");
        for (int i = 0; i < steps; i++) {
            synchronized (windows) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                startedServices();
                framesOnOtherThreads();
            }
            Thread.sleep(20);
        }
    }

    /**
     * With frames paused, Robolectric hands each due frame to the first choreographer that listens to its clock (the main
     * thread's) alone: a window that another thread shows (the upgrade prompt, on the upgrade check's own looper) gets
     * here the frame it waits for, as a device gives every thread's choreographer its own, so its layout runs and lifts
     * the barrier that holds back what is posted to that thread (the prompt's dismiss).
     */
    private static void framesOnOtherThreads() {
        for (Object root : (java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mRoots")) {
            Object frames = org.robolectric.util.ReflectionHelpers.getField(root, "mChoreographer");
            Object receiver = org.robolectric.util.ReflectionHelpers.getField(frames, "mDisplayEventReceiver");
            if (org.robolectric.util.ReflectionHelpers.getField(frames, "mLooper") != Looper.getMainLooper()
                    && (boolean) org.robolectric.util.ReflectionHelpers.getField(frames, "mFrameScheduled")
                    && !(boolean) org.robolectric.util.ReflectionHelpers.getField(receiver, "mHavePendingVsync")) {
                Object natives = org.robolectric.util.ReflectionHelpers.getStaticField(org.robolectric.shadows.ShadowDisplayEventReceiver.class, "nativeObjRegistry");
                Object vsync = org.robolectric.util.ReflectionHelpers.callInstanceMethod(natives, "getNativeObject",
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(long.class, org.robolectric.util.ReflectionHelpers.getField(receiver, "mReceiverPtr")));
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(vsync, "doVsync");
            }
        }
    }

    /**
     * The view a finger reaches, shown on screen with a size and on top at its centre (the first such of the views by id,
     * then by text): in the popup or dialog shown over the screen (a row's menu, the privacy agreement, say) first, then
     * under it unless that window takes every touch (a dialog) or covers the screen.
     */
    private static View find(Activity activity, String key) {
        int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
        View screen = activity.getWindow().getDecorView();
        java.util.List<View> above = new java.util.ArrayList<>();
        for (View root : windows(activity)) {
            java.util.List<View> found = new java.util.ArrayList<>();
            shown(root, view -> id != 0 && view.getId() == id, found);
            shown(root, view -> view instanceof TextView && key.contentEquals(((TextView) view).getText()), found);
            for (View view : found) {
                if (onTop(root, view, above)) {
                    return view;
                }
            }
            if ((flags(root) & (android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0
                    || root.getWidth() >= screen.getWidth() && root.getHeight() >= screen.getHeight()) {
                return null;
            }
            above.add(root);
        }
        return null;
    }

    /**
     * Whether a finger at the view's centre lands on it: no window above holds the point, and in its own window no view
     * drawn over it there (in the order a touch goes, the top first) takes touches or shows a background.
     */
    private static boolean onTop(View root, View view, java.util.List<View> above) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        for (View window : above) {
            window.getLocationOnScreen(at);
            if ((flags(window) & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                    && new android.graphics.Rect(at[0], at[1], at[0] + window.getWidth(), at[1] + window.getHeight()).contains(x, y)) {
                return false;
            }
        }
        root.getLocationOnScreen(at);
        return topAt(root, x - at[0], y - at[1], view) == view;
    }

    /** The view on top at x, y (in view's own coordinates): the view sought, or one that takes touches or shows a background there. */
    private static View topAt(View view, float x, float y, View sought) {
        if (view == sought) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            java.util.List<View> children = group.buildTouchDispatchChildList();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = children == null ? group.getChildAt(i) : children.get(i);
                android.graphics.PointF local = new android.graphics.PointF();
                if (child.getVisibility() == View.VISIBLE && (boolean) org.robolectric.util.ReflectionHelpers.callInstanceMethod(group,
                        "isTransformedTouchPointInView", org.robolectric.util.ReflectionHelpers.ClassParameter.from(float.class, x),
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(float.class, y),
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(View.class, child),
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.graphics.PointF.class, local))) {
                    View top = topAt(child, local.x, local.y, sought);
                    if (top != null) {
                        return top;
                    }
                }
            }
        }
        android.graphics.drawable.Drawable background = view.getBackground();
        return view.isClickable() || view.isLongClickable() || background != null && background.isVisible()
                && background.getOpacity() != android.graphics.PixelFormat.TRANSPARENT ? view : null;
    }

    /** The windows of the screen, the top one first: its popups (the latest first), the dialog over it, the screen. */
    private static java.util.List<View> windows(Activity activity) {
        java.util.List<View> roots = popupsOver(activity);
        android.app.Dialog dialog = dialogOver(activity);
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private static int flags(View root) {
        return root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags : 0;
    }

    /** The latest dialog still shown over this activity (the comment sheet once its writer has closed), else null. */
    private static android.app.Dialog dialogOver(Activity activity) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = shown.get(i);
            if (dialog.isShowing() && of(dialog.getContext(), activity)) {
                return dialog;
            }
        }
        return null;
    }

    /** The popup windows shown over this activity (a row's menu, say) and the app's floating windows, the latest first. */
    private static java.util.List<View> popupsOver(Activity activity) {
        java.util.List<View> popups = new java.util.ArrayList<>();
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getClass().getEnclosingClass() == android.widget.PopupWindow.class && of(root.getContext(), activity)
                    || ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type
                    == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                popups.add(0, root);
            }
        }
        return popups;
    }

    /** Whether the context is the activity or wraps it. */
    private static boolean of(android.content.Context context, Activity activity) {
        while (context instanceof android.content.ContextWrapper && context != activity) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    /** The views under root that match and are shown (visible in all their parents, with a size, on screen), in order. */
    private static void shown(View view, java.util.function.Predicate<View> match, java.util.List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match.test(view) && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            found.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                shown(group.getChildAt(i), match, found);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        // the toasts shown since the last screen (Robolectric draws none)
        java.util.List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("  toast: " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        android.app.Dialog dialog = dialogOver(activity);
        if (dialog != null) {
            System.out.println("-- dialog " + dialog.getClass().getName());
            save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
        }
        for (View popup : popupsOver(activity)) {
            System.out.println("-- popup");
            save(popup, activity.getClass().getSimpleName() + "-popup");
        }
    }

    /** Prints the texts under root, draws it and saves the PNG. */
    private void save(View root, String name) throws Exception {
        printTexts(root);
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getPath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                String id = view.getId() > 0 ? idName(view) : "";
                System.out.println("  text" + id + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        try {
            return " [" + view.getResources().getResourceEntryName(view.getId()) + "]";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * "key=value;count:int=3;on:bool=true;id:long=7;extra.com.ifeng.news2.link:link=type,/path;statistic:page=ref"; a
     * url value "/path" is a path of the stand-in server.
     */
    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else if (key.endsWith(":link")) {
                // a link as the app's rows hand it on: "type,url" (a url "/path" is a path of the stand-in server)
                com.tortemex.news2.channel.entity.Extension link = new com.tortemex.news2.channel.entity.Extension();
                int comma = value.indexOf(',');
                link.setType(comma < 0 ? value : value.substring(0, comma));
                String url = comma < 0 ? "" : value.substring(comma + 1);
                link.setUrl(url.startsWith("/") ? unnamed.AppConfig.SERVER + url : url);
                intent.putExtra(key.substring(0, key.length() - 5), link);
            } else if (key.endsWith(":page")) {
                // the page statistics a link hands on with its screen (a screen opened from a link reads where from): "ref"
                com.tortemex.news2.bean.statistics.PageStatisticBean page = new com.tortemex.news2.bean.statistics.PageStatisticBean();
                page.setRef(value);
                intent.putExtra(key.substring(0, key.length() - 5), page);
            } else if (key.toLowerCase().contains("url") && value.startsWith("/")) {
                intent.putExtra(key, unnamed.AppConfig.SERVER + value);
            } else {
                intent.putExtra(key, value);
            }
        }
    }
}
