/*
 * Drives AppActivity under Robolectric through consent, the choice of ad network and each ad path,
 * and checks what the game side received through AndroidJNI.calls. Each test first resets the
 * static state kept by ConsentInformation, IronSource, AISCommon and AppActivity. This includes
 * three private statics set by reflection, because all of it outlives a single test. Tests launch
 * through AppLauncher with a stored country: France is expected to lead to AdMob unit ids, and
 * Iran to IronSource only. Timing comes from simulated looper time, with a real sleep only where
 * the interstitial interval has to pass.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.atmarkplant.cocos2dx.jni.AndroidJNI;
import com.gameicreate.restaurantdiary.cooking.games.android.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.ironsource.mediationsdk.IronSource;

import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Consent and ad-network choice, AdMob and IronSource interstitials and rewarded videos, remove ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The exact call string the game receives when a rewarded video is requested but none is
     * loaded.
     */
    private static final String NO_ADS_TOAST = "ShowToast(Ads Not Available, Please Try After Sometime!)";

    /** The activity, the stand-ins and AISCommon keep state in statics, which live on between the tests of a class. */
    @Before
    public void forgetEarlierTests() throws Exception {
        // Cleared because some tests below set an EEA debug geography and a consent status on the
        // shared instance.
        ConsentInformation.reset();
        IronSource.reset();
        AISCommon.MyStore = "";
        AISCommon.enableAdmob = true;
        AISCommon.enableRewardVideo = true;
        AISCommon.enableGDPR = true;
        AISCommon.IsInternetConnectedOrNot = false;
        AISCommon.INTERSTITIAL_INTERVAL_IN_MILLISECONDS = 900 * 1000L;
        AISCommon.UserNPAResponse = 0;
        AppActivity.isOnlyIronSource = false;
        AppActivity.isIronSourceFullAdInit = false;
        AppActivity.isIronSourceRewardInit = false;
        AppActivity.ADMOB_INTERSTITIAL_ID = null;
        AppActivity.ADMOB_REWARDVIDEO_ID = null;
        AppActivity.ADMOB_REWARDVIDEO_INTERSTITIAL_ID = null;
        // These fields are private, so they are reset through reflection. The 900 here matches the
        // 900 s default interval that the interstitial test relies on.
        setPrivateStatic("isRewardLoaded", false);
        setPrivateStatic("PrevAdsDisplayTime", 0L);
        setPrivateStatic("InterstialDisplayTime", 900);
    }

    // Consent and ad-network choice.

    @Test
    public void outsideTheEeaFurtherProcessRunsAtOnceAndFranceGetsTheAdMobUnitIds() {
        // start() stops before the start-up sequence runs, so the steps below can be checked one
        // idle at a time.
        AppActivity activity = AppLauncher.start("France");

        AppLauncher.idle(4000); // loadCommonData
        assertTrue(activity.IsFurtherProcessCalled);
        assertNull("no consent form outside the EEA", activity.form);
        assertFalse(AppActivity.isOnlyIronSource);
        assertNull("AdMob starts 1 s after furtherProcess", AppActivity.ADMOB_INTERSTITIAL_ID);

        // Another 1000 ms reaches the delayed AdMob start, which fills the three unit ids from
        // string resources.
        AppLauncher.idle(1000);
        assertEquals(activity.getString(R.string.intersttial_id), AppActivity.ADMOB_INTERSTITIAL_ID);
        assertEquals(activity.getString(R.string.rewardvideo_id), AppActivity.ADMOB_REWARDVIDEO_ID);
        assertEquals(activity.getString(R.string.rewardvideo_intersttial), AppActivity.ADMOB_REWARDVIDEO_INTERSTITIAL_ID);
        // The default of true makes this pass only if the key was actually written as false.
        assertFalse(Cocos2dxHelper.getBoolForKey("IsOnlyISAds", true));
        assertEquals(0, AISCommon.UserNPAResponse);
    }

    @Test
    public void aStoredCountryInTheListMakesTheAppIronSourceOnly() {
        // A stored country skips the lookup, so the result depends only on the country-list check.
        AppActivity activity = AppLauncher.launch("Iran");

        assertTrue(activity.IsFurtherProcessCalled);
        assertTrue(AppActivity.isOnlyIronSource);
        // The default of false means a pass proves the key was written as true.
        assertTrue(Cocos2dxHelper.getBoolForKey("IsOnlyISAds", false));
        assertNull("no AdMob unit ids", AppActivity.ADMOB_INTERSTITIAL_ID);
        assertNull(AppActivity.ADMOB_REWARDVIDEO_ID);
    }

    @Test
    public void inTheEeaAnUnknownStatusLoadsAndShowsTheFormAndNonPersonalizedSetsTheNpaFlag() {
        // Set before start, so the activity meets an EEA user from its first consent check.
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consent.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA); // status UNKNOWN
        AppActivity activity = AppLauncher.start("France");

        // One main-looper task at a time, up to loadCommonData, which builds the form and asks for the consent info.
        for (int i = 0; i < 20 && activity.form == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(activity.form);
        assertFalse("in the EEA furtherProcess waits for consent", activity.IsFurtherProcessCalled);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the consent info update: UNKNOWN, so the form loads
        assertFalse(activity.IsFurtherProcessCalled);
        assertEquals(0, AISCommon.UserNPAResponse);

        // Set before the form is shown, so the status read when it closes is non-personalized.
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED); // the user's choice in the form
        AppLauncher.idle(1); // the form loads, shows and closes
        assertEquals(1, AISCommon.UserNPAResponse);
        assertTrue(activity.IsFurtherProcessCalled);

        AppLauncher.idle(1000);
        assertEquals(activity.getString(R.string.intersttial_id), AppActivity.ADMOB_INTERSTITIAL_ID);
    }

    @Test
    public void inTheEeaAStoredNonPersonalizedStatusSetsTheNpaFlag() {
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consent.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        // With a non-personalized status already stored, the flag, furtherProcess and the unit ids
        // are expected to be set by the time launch returns, with no form step to drive.
        AppActivity activity = AppLauncher.launch("France");

        assertEquals(1, AISCommon.UserNPAResponse);
        assertTrue(activity.IsFurtherProcessCalled);
        assertEquals(activity.getString(R.string.intersttial_id), AppActivity.ADMOB_INTERSTITIAL_ID);
    }

    // AdMob interstitial.

    @Test
    public void admobInterstitialShowsAndClosesAndASecondShowInsideTheIntervalShowsNothing() throws Exception {
        AppActivity activity = launchAndForgetStart("France");

        // Each load or show gets 100 ms of looper time so that its callbacks run before the next
        // step.
        AppActivity.loadInterstitialWhenNeeded();
        AppLauncher.idle(100);
        AppActivity.showInterstitialAd();
        AppLauncher.idle(100);
        // The show reports readiness as true and then a close, in the order the calls reached
        // AndroidJNI.calls.
        assertEquals(List.of("isIntertialAdReadyToDisplay(true)", "FullAdClosedCallback(true)"), AppLauncher.callsOf("isIntertialAdReadyToDisplay", "FullAdClosedCallback"));

        AppActivity.loadInterstitialWhenNeeded();
        AppLauncher.idle(100);
        // interstitialAd is private. A non-null value proves the reload happened, so the unchanged
        // count below comes from the interval, not from a missing ad.
        assertNotNull("a fresh ad is loaded", privateField(activity, "interstitialAd"));
        AppActivity.showInterstitialAd(); // inside the 900 s default interval
        AppLauncher.idle(100);
        assertEquals("nothing more shown", 2, AppLauncher.callsOf("isIntertialAdReadyToDisplay", "FullAdClosedCallback").size());

        // The interval comes from the game's key "InterstialDisplayTime"; once a shorter one has passed, it shows.
        Cocos2dxHelper.setIntegerForKey("InterstialDisplayTime", 1);
        // 1100 ms of real time covers the 1 s interval with 100 ms to spare.
        Thread.sleep(1100);
        AppActivity.showInterstitialAd();
        AppLauncher.idle(100);
        assertEquals(List.of("isIntertialAdReadyToDisplay(true)", "FullAdClosedCallback(true)",
                "isIntertialAdReadyToDisplay(true)", "FullAdClosedCallback(true)"), AppLauncher.callsOf("isIntertialAdReadyToDisplay", "FullAdClosedCallback"));
    }

    // IronSource interstitial.

    @Test
    public void ironSourceInterstitialShowsAndCloses() {
        // Iran makes the app IronSource-only, so the IronSource interstitial is the path in use.
        launchAndForgetStart("Iran");

        AppActivity.loadISInterstitialWhenNeeded();
        AppLauncher.idle(100);
        // Checked before the show, so a failure points at loading rather than showing.
        assertTrue(IronSource.isInterstitialReady());
        AppActivity.showISInterstitialAd();
        AppLauncher.idle(100);
        assertEquals(List.of("isIntertialAdReadyToDisplay(true)", "FullAdClosedCallback(true)"), AppLauncher.callsOf("isIntertialAdReadyToDisplay", "FullAdClosedCallback"));
    }

    // AdMob rewarded.

    @Test
    public void admobRewardedVideoLoadsAndRewards() {
        launchAndForgetStart("France");

        AppActivity.loadRewardedAdWhenNeeded();
        // Loading is reported at once, before any looper time. After 100 ms the ad is available
        // and loading is false again.
        assertTrue(AppActivity.isRewardVideoLoading());
        AppLauncher.idle(100);
        assertTrue(AppActivity.isRewardVideoAvailable());
        assertFalse(AppActivity.isRewardVideoLoading());

        AppActivity.showVideoAd();
        AppLauncher.idle(100);
        // An AdMob rewarded video gives 10, while the IronSource test below expects 100.
        assertEquals(List.of("getReward(10)"), AppLauncher.callsOf("getReward"));
    }

    @Test
    public void admobRewardedVideoNotLoadedGivesTheToastAndANewLoad() {
        launchAndForgetStart("France");
        // Nothing has been loaded since launch, so showVideoAd takes the not-available branch.
        assertFalse(AppActivity.isRewardVideoAvailable());

        AppActivity.showVideoAd();
        AppLauncher.idle(100);
        assertEquals(List.of(NO_ADS_TOAST), AppLauncher.callsOf("ShowToast"));
        assertTrue(AppLauncher.callsOf("getReward").isEmpty());
        // The failed show starts a load, which completes within the 100 ms idle.
        assertTrue("a new ad was loaded", AppActivity.isRewardVideoAvailable());
    }

    // IronSource rewarded.

    @Test
    public void ironSourceRewardedVideoRewards100() {
        launchAndForgetStart("Iran");

        AppActivity.setupISVideoAd();
        AppLauncher.idle(100);
        assertTrue(AppActivity.isRewardVideoAvailable());
        AppActivity.showISVideoAd();
        AppLauncher.idle(100);
        assertEquals(List.of("getReward(100)"), AppLauncher.callsOf("getReward"));
    }

    // Remove ads.

    @Test
    public void afterHideAdNoInterstitialIsLoadedOrShown() throws Exception {
        AppActivity activity = launchAndForgetStart("France");

        // hideAd records the remove-ads choice, which checkAd reads back as true.
        AppActivity.hideAd();
        assertTrue(Cocos2dxActivity.checkAd());

        AppActivity.loadInterstitialWhenNeeded();
        AppLauncher.idle(100);
        // interstitialAd stays null, which shows the load itself is skipped and not just the show.
        assertNull(privateField(activity, "interstitialAd"));
        AppActivity.showInterstitialAd();
        AppLauncher.idle(100);
        assertEquals(List.of(), AppLauncher.callsOf("isIntertialAdReadyToDisplay", "FullAdClosedCallback"));
    }

    /** Launches through the start-up sequence with the network up, then forgets what the game received so far. */
    private static AppActivity launchAndForgetStart(String country) {
        AppActivity activity = AppLauncher.launch(country);
        // Guards the precondition that launch set the network state the ad paths below depend on.
        assertTrue(AISCommon.IsInternetConnectedOrNot);
        // Clears the start-up calls, so the list checks in each test see only that test's calls.
        AndroidJNI.calls.clear();
        return activity;
    }

    /**
     * Throws NoSuchFieldException if AppActivity declares no field of that name.
     */
    private static Object privateField(AppActivity activity, String name) throws Exception {
        Field field = AppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /**
     * The boxed value is unwrapped into the primitive field, so it must match or widen to the
     * field's type; this is why 0L is passed as a long.
     */
    private static void setPrivateStatic(String name, Object value) throws Exception {
        Field field = AppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
