/*
 * Runs the SDK end to end as one Robolectric JUnit test. It sets a shared user profile, builds a
 * resumed activity with a RelativeLayout as content, then asks a banner adapter to fill that
 * layout and an interstitial adapter to load and show over the activity. Both adapters report to
 * one dynamic proxy, so every callback of either listener interface goes to the same printer. The
 * main looper is idled after each request because load results arrive as posted messages. The
 * activity is paused, resumed and finally destroyed so the lifecycle callbacks installed by
 * MMSDK.initialize are exercised.
 */
package com.millennialmedia.example;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.millennialmedia.MMSDK;
import com.millennialmedia.UserData;
import com.millennialmedia.clientmediation.AdMobInlineAdapter;
import com.millennialmedia.clientmediation.AdMobInterstitialAdapter;
import com.millennialmedia.internal.adadapters.InlineAdapter.InlineAdapterListener;
import com.millennialmedia.internal.adadapters.InterstitialAdapter.InterstitialAdapterListener;
import com.millennialmedia.internal.adadapters.MediatedAdAdapter.MediationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;

import static org.robolectric.Shadows.shadowOf;

// Plays the SDK's mediation: starts the SDK, then drives each adapter, printing every callback.
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() {
        // Sends android.util.Log output, including the AdView and AdLoader debug lines, to
        // standard out so the run can be read.
        ShadowLog.stream = System.out;
        // Must come before the activity is built: it hooks lifecycle callbacks on the application,
        // and only activity events after that reach ActivityListenerManager.
        MMSDK.initialize(RuntimeEnvironment.getApplication());
        UserData userData = new UserData();
        // MMSDK keeps this one object in a static field and AdMobMediationAdapter.applyUserData
        // reads it when a request is built, so it has to be set before the adapters load.
        userData.keywords = new String[] {"sports"};
        userData.gender = UserData.Gender.FEMALE;
        MMSDK.setUserData(userData);
        // setup() takes the activity through create, start and resume, so it is resumed before any
        // ad is requested.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);

        AdMobInlineAdapter banner = new AdMobInlineAdapter();
        // The space id becomes the AdMob ad unit id of the load, as the test's request log shows;
        // an empty one makes display fail.
        banner.setMediationInfo(new MediationInfo("banner-space"));
        banner.init(activity, (InlineAdapterListener) printer);
        // 728x90 leaves room for the leaderboard size, the largest the size test expects the
        // adapter to pick.
        banner.display(container, 728, 90);
        // Runs the posted load result, so displaySucceeded prints here rather than at some later
        // idle.
        shadowOf(activity.getMainLooper()).idle();
        // Pause then resume is forwarded by ActivityListenerManager to listeners registered under
        // this activity's hash.
        controller.pause().resume();

        AdMobInterstitialAdapter interstitial = new AdMobInterstitialAdapter();
        interstitial.setMediationInfo(new MediationInfo("interstitial-space"));
        interstitial.init(activity, (InterstitialAdapterListener) printer);
        // Delivers the load started in init; the test shows that show before this emits no
        // callback and only logs.
        shadowOf(activity.getMainLooper()).idle();
        // Null display options, the same way the tests call show.
        interstitial.show(activity, null);
        // Stop is not forwarded, but destroy reaches onDestroyed of every listener registered for
        // this activity.
        controller.pause().stop().destroy();
    }

    /**
     * One proxy implements both listener interfaces, so either cast above succeeds; returning null
     * fits because every listener method is void.
     */
    private final Object printer = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {InlineAdapterListener.class, InterstitialAdapterListener.class}, (proxy, method, args) -> {
                System.out.println("adapter listener: " + method.getName());
                return null;
            });
}
