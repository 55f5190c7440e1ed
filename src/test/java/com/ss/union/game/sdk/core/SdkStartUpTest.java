/*
 * Tests SDK start-up in the order the app uses it. Android creates the init content provider,
 * which installs the context and runs base init. The game then calls LGSDKCore.init and finally
 * initializes ads. callback writes each init outcome into results, so the assertions compare the
 * exact sequence. A separate test covers AppLogManager replaying ids to a listener that registers
 * late, and another covers init with a null context.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.ad.LGAdInit;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.base.init.provider.LGSDKInitContentProvider;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityMonitor;
import unnamed.ContextProvider;
import unnamed.ThreadUtils;

/**
 * Android creates LGSDKInitContentProvider (declared in the manifest) with the app; the game then inits the SDK and the ads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkStartUpTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();
    private final List<String> results = new ArrayList<>();

    private final LGSdkInitCallback callback = new LGSdkInitCallback() {
        @Override
        public void onInitSuccess(String strategyResult, String from, String action, String type) {
            results.add("success");
        }

        @Override
        public void onInitFailed(int code, String message) {
            results.add("failed " + code);
        }
    };

    @Test
    public void providerStartsTheSdkAndTheGameInitsItAndTheAds() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(LGSDKInitContentProvider.class);
        assertSame("the provider installed the app context", app, ContextProvider.getContext());
        assertTrue("and ran the SDK's base init", GameSdkCoreInit.initialized);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After the provider has run, a newly resumed activity is reported as the top activity.
        assertSame(activity, ActivityMonitor.getTopActivity());

        // Init is called twice before the looper runs. Only the first call succeeds; the second is
        // refused with code 3, and the results show the first call's success ahead of it.
        LGSDKCore.init(activity, callback);
        LGSDKCore.init(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success, failed 3]", results.toString());
        assertTrue(LGSDKCore.isSdkInitSuccess());
        // Once the first init finishes, the SDK reports success and no init still in progress.
        assertFalse(LGSDKCore.isSdkInitInProgress());
        assertFalse("AppLog made the device id", AppLog.getDid().isEmpty());

        // Ad init only makes sense after the core SDK has started successfully, as it does here.
        LGAdInit.init("5001", "News", "", false);
        assertTrue(LGAdInit.isAdSDkInitFinish());
    }

    @Test
    public void idsLoadedBeforeAnyListenerReachAListenerThatRegistersLater() throws Exception {
        AppLogManager manager = new AppLogManager();
        manager.init(RuntimeEnvironment.getApplication(), "5001", "News", false);
        CountDownLatch loaded = new CountDownLatch(1);
        // The latch task is posted after init's own work. Its countdown shows that the earlier
        // work has had its turn. The 5-second limit keeps a stuck queue from hanging the test.
        ThreadUtils.post(loaded::countDown);
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        List<String> ids = new ArrayList<>();
        // The ids are already loaded, so registering delivers them at once, in exactly one call,
        // as "did/iid".
        manager.registerIdUpdateListener((did, iid) -> ids.add(did + "/" + iid));
        assertEquals("[" + AppLog.getDid() + "/" + AppLog.getIid() + "]", ids.toString());
    }

    @Test
    public void initWithoutContextFails() {
        // A null context fails with code 4, yet the SDK still records that init was called.
        LGSDKCore.init(null, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed 4]", results.toString());
        assertTrue(LGSDKCore.hasCallSdkInit());
    }
}
