package org.cocos2dx.lib;

/** Switches shared by the activity and the game: store, ad networks, consent and network state. */
public class AISCommon {
    /** The store this build is published in; "7" is the store that shows no ads. */
    public static String MyStore = "";
    public static boolean enableAdmob = true;
    public static boolean enableRewardVideo = true;
    public static boolean enableFacebookAd = true;
    public static boolean enableGDPR = true;
    /** False until the network callback reports a network. */
    public static boolean IsInternetConnectedOrNot = false;
    /**
     * 900 s, that is 15 minutes.
     */
    public static long INTERSTITIAL_INTERVAL_IN_MILLISECONDS = 900 * 1000L;
    /** 1 when the user chose non-personalised ads. */
    public static int UserNPAResponse = 0;

    /** Applies the store's account rules: the store without ads gets neither interstitials nor rewarded videos. */
    public static void identifyAccount() {
        // Only ever switches off; setting MyStore to another value later does not turn them back
        // on. A null MyStore is just not "7".
        if ("7".equals(MyStore)) {
            enableAdmob = false;
            enableRewardVideo = false;
        }
    }
}
