/*
 * Pins the AdMob adapters' observable behaviour under Robolectric. Each test drives an adapter
 * through init and display or show and compares the listener callbacks, recorded in order in a
 * queue, with expected names; callbacks that arrive off the main thread get a prefix, so the tests
 * also fix which thread each event uses. Other assertions read log output, since AdView logs its
 * lifecycle calls and AdLoader logs every request. Posted main-looper messages run only when
 * idle() is called, so where a test idles decides which asynchronous callbacks are already queued.
 */
package com.millennialmedia.clientmediation;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.MMSDK;
import com.millennialmedia.UserData;
import com.millennialmedia.internal.adadapters.InlineAdapter.InlineAdapterListener;
import com.millennialmedia.internal.adadapters.InterstitialAdapter.InterstitialAdapterListener;
import com.millennialmedia.internal.adadapters.MediatedAdAdapter.MediationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdaptersTest {
    private final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();
    private ActivityController<Activity> controller;
    private RelativeLayout container;

    /**
     * Runs before every test; user data is set to null so each test starts without a profile, as
     * the request-log test expects of its first load.
     */
    @Before
    public void startSdk() {
        MMSDK.initialize(RuntimeEnvironment.getApplication());
        MMSDK.setUserData(null);
        controller = Robolectric.buildActivity(Activity.class).setup();
        container = new RelativeLayout(controller.get());
        controller.get().setContentView(container);
    }

    @Test
    public void bannerDisplaysLargestAdMobBannerThatFits() {
        // initSucceeded comes from init itself; displaySucceeded follows only once idle runs the
        // posted load, both without the off-UI prefix.
        banner("space").display(container, 728, 90);
        idle();
        assertEquals("[initSucceeded, displaySucceeded]", calls.toString());
        String chosen = "" + adView().getAdSize();
        // Width and height pairs in pixels, equal to dp at the default density of 1. Each gets the
        // AdMob size the expectation names: one pixel short of 728x90 on either side gives 468x60,
        // 467x60 drops to 320x50, and 468x250, which could hold 468x60 or 300x250, gets 300x250.
        int[] sizes = {727, 90, 728, 89, 468, 250, 300, 250, 468, 60, 467, 60, 468, 59, 320, 50};
        for (int i = 0; i < sizes.length; i += 2) {
            // Clearing the container keeps the new AdView at index 0, where adView() reads it.
            container.removeAllViews();
            banner("space").display(container, sizes[i], sizes[i + 1]);
            chosen += " " + adView().getAdSize();
        }
        assertEquals("728x90 468x60 468x60 300x250 300x250 468x60 320x50 320x50 320x50", chosen);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerMeasuresSpaceInDp() {
        // At xxhdpi the density is 3, so 1080x150 pixels is 360x50 dp, which fits only 320x50.
        banner("space").display(container, 1080, 150);
        assertEquals("320x50", adView().getAdSize().toString());
    }

    @Test
    public void bannerRefusalsAnswerDisplayFailedOffUiThread() throws Exception {
        // Refusals in turn: no layout, one dp too narrow, one dp too short, an empty space id, no
        // mediation info at all, and a layout built on the application context, which has no
        // activity behind it.
        assertRefused(banner("space"), null, 728, 90);
        assertRefused(banner("space"), container, 319, 50);
        assertRefused(banner("space"), container, 320, 49);
        assertRefused(banner(""), container, 728, 90);
        AdMobInlineAdapter unconfigured = new AdMobInlineAdapter();
        unconfigured.init(controller.get(), (InlineAdapterListener) listener);
        assertRefused(unconfigured, container, 728, 90);
        assertRefused(banner("space"), new RelativeLayout(RuntimeEnvironment.getApplication()), 728, 90);
        // No refusal may leave an AdView in the shared container.
        assertEquals(0, container.getChildCount());

        banner("space").display(container, 320, 50);
        // A load that fails on AdMob's side, fired here by hand before any idle, also ends in
        // displayFailed off the UI thread.
        adView().getAdListener().onAdFailedToLoad(3);
        assertEquals("initSucceeded", next());
        assertEquals("off UI displayFailed", next());
    }

    @Test
    public void bannerRelaysAdMobEvents() {
        banner("space").display(container, 320, 50);
        // Drops initSucceeded so only relayed events are compared; onAdOpened alone yields
        // onClicked and then onExpanded.
        calls.clear();
        adView().getAdListener().onAdOpened();
        adView().getAdListener().onAdClosed();
        adView().getAdListener().onAdLeftApplication();
        assertEquals("[onClicked, onExpanded, onCollapsed, onAdLeftApplication]", calls.toString());
    }

    @Test
    public void bannerFollowsItsActivityUntilDetached() {
        // The inner layout shares the activity, so both banners at first belong to it.
        RelativeLayout detached = new RelativeLayout(controller.get());
        container.addView(detached);
        banner("gone").display(detached, 320, 50);
        banner("kept").display(container, 320, 50);
        // Detaching destroys the "gone" AdView at once, and it logs nothing afterwards.
        container.removeView(detached);
        // A second activity's lifecycle logs nothing, since no banner belongs to it.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        // Stop leaves no line because only resume, pause and destroy are forwarded; the expected
        // string ends with two destroy lines for "kept".
        controller.pause().resume().pause().stop().destroy();
        assertEquals("destroyed gone, paused kept, resumed kept, paused kept, destroyed kept, destroyed kept",
                log("AdView"));
    }

    @Test
    public void interstitialLoadsInInit() throws Exception {
        interstitial("space");
        idle();
        // The interstitial reports initSucceeded only once the load posted by init runs.
        assertEquals("initSucceeded", next());
        // A null context fails at once and off the UI thread, with no idle needed.
        new AdMobInterstitialAdapter().init(null, (InterstitialAdapterListener) listener);
        assertEquals("off UI initFailed", next());
        // A null space id reaches the loader and fails only when idled, also reported off the UI
        // thread.
        interstitial(null);
        idle();
        assertEquals("off UI initFailed", next());
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        AdMobInterstitialAdapter adapter = interstitial("space");
        adapter.show(controller.get(), null);
        // Showing before the load completes emits no callback and writes exactly one log line
        // under the adapter's tag.
        assertEquals("[]", calls.toString());
        assertEquals(1, ShadowLog.getLogsForTag("AdMobInterstitialAdapter").size());
        idle();
        adapter.show(controller.get(), null);
        assertEquals("[initSucceeded, shown]", calls.toString());
    }

    @Test
    public void interstitialRelaysAdMobEvents() throws Exception {
        // Reads the private adListener field by reflection, so renaming that field breaks this
        // test.
        Field field = AdMobInterstitialAdapter.class.getDeclaredField("adListener");
        field.setAccessible(true);
        AdListener adListener = (AdListener) field.get(interstitial("space"));
        adListener.onAdClosed();
        adListener.onAdLeftApplication();
        // No init callback is queued because nothing was idled; onAdLeftApplication yields
        // onClicked before onAdLeftApplication.
        assertEquals("[onClosed, onClicked, onAdLeftApplication]", calls.toString());
    }

    @Test
    public void requestsCarryMediatorAndUserData() {
        banner("space").display(container, 320, 50);
        UserData userData = new UserData();
        userData.keywords = new String[] {"sports", "news"};
        userData.gender = UserData.Gender.FEMALE;
        MMSDK.setUserData(userData);
        banner("banner").display(container, 320, 50);
        interstitial("interstitial");
        assertEquals("loadAd space: com.millennialmedia [] 0, loadAd banner: com.millennialmedia [sports, news] 2, "
                + "loadAd interstitial: com.millennialmedia [sports, news] 2", log("AdLoader"));
    }

    private AdMobInlineAdapter banner(String spaceId) {
        AdMobInlineAdapter adapter = new AdMobInlineAdapter();
        adapter.setMediationInfo(new MediationInfo(spaceId));
        adapter.init(controller.get(), (InlineAdapterListener) listener);
        return adapter;
    }

    private AdMobInterstitialAdapter interstitial(String spaceId) {
        AdMobInterstitialAdapter adapter = new AdMobInterstitialAdapter();
        adapter.setMediationInfo(new MediationInfo(spaceId));
        adapter.init(controller.get(), (InterstitialAdapterListener) listener);
        return adapter;
    }

    /**
     * Each refusal still reports initSucceeded first, on the UI thread, and then displayFailed
     * from another thread.
     */
    private void assertRefused(AdMobInlineAdapter adapter, RelativeLayout layout, int width, int height)
            throws InterruptedException {
        adapter.display(layout, width, height);
        assertEquals("initSucceeded", next());
        assertEquals("off UI displayFailed", next());
    }

    /**
     * Joins every message logged under the tag, in order, with comma and space.
     */
    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining(", "));
    }

    private AdView adView() {
        return (AdView) container.getChildAt(0);
    }

    // records each callback by name, marked when it comes off the UI thread
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {InlineAdapterListener.class, InterstitialAdapterListener.class}, (proxy, method, args) -> {
                boolean onUiThread = Looper.myLooper() == Looper.getMainLooper();
                calls.add(onUiThread ? method.getName() : "off UI " + method.getName());
                return null;
            });

    /**
     * Waits up to five seconds for off-thread callbacks; a timeout gives null, which fails the
     * assertEquals it feeds.
     */
    private String next() throws InterruptedException {
        return calls.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Runs every message posted to the main looper so far, such as AdLoader's load results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
