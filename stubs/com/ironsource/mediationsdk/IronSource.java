/* Stand-in for the IronSource mediation SDK, which cannot be had here: no ad network is
 * reached; loads succeed at once after init and every callback runs on the main looper. */
package com.ironsource.mediationsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

import java.util.EnumSet;
import java.util.Set;

public final class IronSource {

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static final int ERROR_NOT_INITIALIZED = 508;
    private static final int ERROR_NOT_READY = 509;

    private static final Set<AD_UNIT> adUnits = EnumSet.noneOf(AD_UNIT.class);
    private static InterstitialListener interstitialListener;
    private static RewardedVideoManualListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private IronSource() {
    }

    /**
     * The real SDK uses the app key to start its ad networks, but this stub ignores context and
     * key and only records the units.
     */
    public static void init(Context context, String key, AD_UNIT... units) {
        for (AD_UNIT unit : units) {
            adUnits.add(unit);
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        // No network is reached: if init named the unit, the ad is marked ready at once, even when
        // no listener is set.
        post(() -> {
            InterstitialListener listener = interstitialListener;
            if (!adUnits.contains(AD_UNIT.INTERSTITIAL)) {
                if (listener != null) {
                    listener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NOT_INITIALIZED,
                            "loadInterstitial called before init with AD_UNIT.INTERSTITIAL"));
                }
                return;
            }
            interstitialReady = true;
            if (listener != null) {
                listener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        boolean wasReady = interstitialReady;
        interstitialReady = false;
        post(() -> {
            InterstitialListener listener = interstitialListener;
            if (listener == null) {
                return;
            }
            if (!wasReady) {
                listener.onInterstitialAdShowFailed(
                        new IronSourceError(ERROR_NOT_READY, "No interstitial ad is ready"));
                return;
            }
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    public static void setManualLoadRewardedVideo(RewardedVideoManualListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        post(() -> {
            RewardedVideoManualListener listener = rewardedVideoListener;
            if (listener == null) {
                return;
            }
            if (!adUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
                listener.onRewardedVideoAdLoadFailed(new IronSourceError(ERROR_NOT_INITIALIZED,
                        "loadRewardedVideo called before init with AD_UNIT.REWARDED_VIDEO"));
                return;
            }
            rewardedVideoAvailable = true;
            listener.onRewardedVideoAdReady();
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        boolean wasAvailable = rewardedVideoAvailable;
        rewardedVideoAvailable = false;
        post(() -> {
            RewardedVideoManualListener listener = rewardedVideoListener;
            if (listener == null) {
                return;
            }
            if (!wasAvailable) {
                listener.onRewardedVideoAdShowFailed(
                        new IronSourceError(ERROR_NOT_READY, "No rewarded video is available"));
                return;
            }
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            // Cloud Firestore's real Placement carries the reward name and amount, but here the
            // reward always fires with an empty Placement and nothing is shown.
            listener.onRewardedVideoAdRewarded(new Placement());
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdClosed();
        });
    }

    /** Test hook: forgets init, listeners and loaded ads. */
    public static void reset() {
        adUnits.clear();
        interstitialListener = null;
        rewardedVideoListener = null;
        interstitialReady = false;
        rewardedVideoAvailable = false;
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
