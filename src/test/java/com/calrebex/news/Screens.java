package com.calrebex.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.bumptech.glide.Glide;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.SplashActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.routes.FeedRoutes;
import unnamed.BeanLoader;
import unnamed.BeanLoadTask;
import unnamed.ClickThrottle;
import unnamed.ExecutorHolder;
import unnamed.HttpClientHolder;
import unnamed.UserAccountPrefs;

/**
 * Waits for a screen that loads from the stand-in server. The loading views loop their animation, so the main
 * looper is never idle while a screen loads: wait in bounded steps, never with runToEndOfTasks, with frames
 * that come as the clock moves (not all at once, which a looping animation never ends).
 */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper in small steps until a TextView under root shows text, as until does. */
    public static boolean waitFor(View root, String text) throws InterruptedException {
        return until(() -> shows(root, text));
    }

    /**
     * Runs the main looper in small steps until done holds. The wait ends on the app's loads (see busy): it gives
     * up ten seconds after the last of them ended, as fast or slow as the machine is, and after two minutes at most.
     */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        long now = System.currentTimeMillis();
        long end = now + 10000;
        for (long last = now + 120000; !done.getAsBoolean() && now < end && now < last; now = System.currentTimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            end = busy() ? System.currentTimeMillis() + 10000 : end;
        }
        return done.getAsBoolean();
    }

    /**
     * Runs the main looper as waitFor does until the app has no answer on its way (see busy) and the last
     * ones have landed, at most two minutes: what a user waits for before reading a screen that loads.
     */
    public static void settle() throws InterruptedException {
        settle(Duration.ofMillis(50));
    }

    /** Settles as settle does, the looper's clock moving by step each time (zero: it stands still, as a countdown needs). */
    public static void settle(Duration step) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        long end = System.currentTimeMillis() + 120000;
        boolean idleBefore = false;
        while (!(idleBefore && !busy() && !answerWaits()) && System.currentTimeMillis() < end) {
            idleBefore = !busy() && !answerWaits();
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
    }

    /**
     * Frames come at once again after a wait of these. A frame asked for during the wait still comes only when the clock
     * reaches it, and until then the layout barrier of a window holds back every plain task (a tab's page being added,
     * the recreate): the clock moves on by one frame.
     */
    public static void framesComeAgain() {
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /**
     * Runs the main looper until the feed's pages have landed: the pages asked so far, the refresh a channel starts 300 ms
     * (of the looper's clock) after it opens or shows its first page, and any page asked meanwhile, as the stand-in server
     * counts them. Each round does eachRound (a scroll, which may ask a page too), moves the clock 400 ms and settles; a
     * round that asked no page ends the wait, after two minutes at most. A page that lands binds the rows anew.
     */
    public static void pagesLand(Runnable eachRound) throws InterruptedException {
        settle();
        long end = System.currentTimeMillis() + 120000;
        for (int n = -1; n != FeedRoutes.PAGES_ASKED.size() && System.currentTimeMillis() < end; ) {
            n = FeedRoutes.PAGES_ASKED.size();
            eachRound.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            settle();
        }
    }

    /**
     * A rule for each test class: at a test's end it waits, at most ten seconds, until the app has no
     * answer on its way. Robolectric keeps one main looper for all tests and clears its queue between
     * them; an answer that lands after that would run in the next test, even in its setup, before that
     * test has an activity thread. What the waited-for answers post is cleared with the queue.
     * A dialog still shown from a looper of its own (the upgrade prompt's thread loops on after the test) is
     * closed on its thread, again at most ten seconds: its frames would otherwise run beside the next test's windows.
     * The user logs out (where the news app runs), the tap throttle forgets its last tap, FileProvider forgets the roots it resolved
     * in this test's folders and the app is again one not started through its splash
     * (whose first news page then refreshes once): all are static and outlive the test, and the next test's clock starts anew.
     */
    public static TestRule noWorkLeftAtTheEnd() {
        return new ExternalResource() {
            @Override
            protected void after() {
                long end = System.currentTimeMillis() + 10000;
                try {
                    while (busy() && System.currentTimeMillis() < end) {
                        Thread.sleep(20);
                    }
                    for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                        Handler own = dialog.getWindow().getDecorView().getHandler();
                        if (own != null && own.getLooper() != Looper.getMainLooper() && dialog.isShowing()) {
                            CountDownLatch closed = new CountDownLatch(1);
                            own.post(() -> {
                                dialog.dismiss();
                                closed.countDown();
                            });
                            // the close may wait for the main thread: its looper runs meanwhile
                            long closing = System.currentTimeMillis() + 10000;
                            while (!closed.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < closing) {
                                shadowOf(Looper.getMainLooper()).idle();
                            }
                        }
                    }
                    if (RuntimeEnvironment.getApplication() instanceof IfengNewsApp) {
                        UserAccountPrefs.getInstance().clearAll();
                    }
                    SplashActivity.launched = false;
                    ((Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
                    Field lastTap = ClickThrottle.class.getDeclaredField("lastClickTime");
                    lastTap.setAccessible(true);
                    lastTap.setLong(null, -1000000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    /**
     * Whether the app's request loaders, its AsyncTasks, its animations' loader, its download pools, its OkHttp client's
     * calls or its picture loader (a job stays in Glide's engine until its picture is decoded or its request cleared) still
     * work on a task. The application's loader (the feed's pages load through it) is another than the shared one when
     * something asked for the shared one first.
     */
    private static boolean busy() {
        try {
            Field loaderPool = BeanLoader.class.getDeclaredField("executor");
            loaderPool.setAccessible(true);
            Field appLoader = IfengNewsApp.class.getDeclaredField("beanLoader");
            appLoader.setAccessible(true);
            return busy(loaderPool.get(BeanLoader.getInstance())) || busy(AsyncTask.THREAD_POOL_EXECUTOR)
                    || appLoader.get(null) != null && busy(loaderPool.get(appLoader.get(null)))
                    || busy(LottieTask.EXECUTOR) || downloadsRun() || picturesLoad() || callsRun();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Whether an answer of the request loader waits on the main thread: one that lands after a quiet look is handed
     * to its screen by the next step, whose layout then needs one step more.
     */
    private static boolean answerWaits() {
        try {
            Field main = BeanLoadTask.class.getDeclaredField("MAIN");
            main.setAccessible(true);
            return ((Handler) main.get(null)).hasMessagesOrCallbacks();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean downloadsRun() throws ReflectiveOperationException {
        for (String pool : new String[] {"cachedExecutor1", "cachedExecutor2", "singleThreadExecutor", "defaultExecutor"}) {
            Field field = ExecutorHolder.class.getDeclaredField(pool);
            field.setAccessible(true);
            if (field.get(null) != null && busy(field.get(null))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a call on the app's OkHttp client is on its way (a callback still to run, which may post to the screen). */
    private static boolean callsRun() throws ReflectiveOperationException {
        Field instance = HttpClientHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) == null) {
            return false;
        }
        okhttp3.Dispatcher calls = ((HttpClientHolder) instance.get(null)).getClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() > 0;
    }

    private static boolean picturesLoad() throws ReflectiveOperationException {
        Field instance = Glide.class.getDeclaredField("glide");
        instance.setAccessible(true);
        if (instance.get(null) == null) {
            return false;
        }
        Object engine = field(instance.get(null), "engine");
        Object jobs = field(engine, "jobs");
        return !((Map<?, ?>) field(jobs, "jobs")).isEmpty() || !((Map<?, ?>) field(jobs, "onlyCacheJobs")).isEmpty();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static boolean busy(Object executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view of the given type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
