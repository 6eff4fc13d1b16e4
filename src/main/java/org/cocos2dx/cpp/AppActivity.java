package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a;
import com.android.billingclient.api.c;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;
import com.atmarkplant.cocos2dx.jni.AndroidJNI;
import com.gameicreate.restaurantdiary.cooking.games.android.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.common.collect.ImmutableList;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.async.AsyncTask;
import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.AsyncExtractor;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InterstitialListener so setupISInterstitialAd can register this activity for
 * IronSource interstitial events, and implements o, so loadCommonData can pass this activity into
 * the billing client builder chain.
 */
public class AppActivity extends Cocos2dxActivity implements InterstitialListener, o {
    /**
     * Built in loadCommonData only when the consent location is in the EEA or unknown. Its
     * listener shows it once loaded, and onConsentInfoUpdated calls form.load(), so it must be
     * assigned before requestConsentInfoUpdate is called, which the order inside loadCommonData
     * keeps.
     */
    ConsentForm form = null;
    /**
     * Set in onCreate after the isTaskRoot check and read by every static entry point, mostly
     * through getStaticRef. It is null until then, and an instance that is not the root of its
     * task never assigns it.
     */
    public static Activity testActivity;
    /**
     * Email of the Firebase user after a successful credential sign-in in firebaseAuthWithGoogle.
     * It is used as the document ID under the users collection, and the save and read methods
     * report failure or return early while it is null.
     */
    public static String DBUserName;
    public DownloadFileTask downloadFileFromURL;
    /**
     * Base URLs for content files, read from string resources in onCreate. The file name is
     * appended by plain concatenation, so each base must already end with a path separator.
     * DownloadFileTask uses LocalURL when isAisInstalled is true and LiveURL otherwise, while
     * DownloadAllFilesTask always uses LiveURL.
     */
    static String LocalURL = "";
    static String LiveURL = "";
    /**
     * Name of the file currently being downloaded. Both download tasks overwrite it for each file
     * and pass it on to unzippingFile, so downloads running at the same time share this one value.
     */
    static String filename;
    static String nameOfFile;
    /**
     * Cleared when addDataToDocumentAll starts and set when its batch commit completes, fails or
     * throws. DataRunnable reads it after 7 s to decide whether to report success by itself.
     */
    public static boolean IsDataReadWriteDone;
    public static boolean success;
    /**
     * versionName of the installed package, read 500 ms after onCreate and passed to the native
     * side through GetCurrentVersion.
     */
    String currentVersion;

    /**
     * Key passed to IronSource.init. furtherProcess replaces it with the isAppkey string resource,
     * or puts this initial literal back when isAisInstalled is true. Both setupISInterstitialAd
     * and setupISVideoAd read it, so furtherProcess must run before either of them for the
     * resource key to be used.
     */
    private static String APP_KEY = "IRONSOURCE_APP_KEY";
    /**
     * True when the stored country matched the list in furtherProcess. It gates the IronSource
     * load and show paths (loadISInterstitialWhenNeeded, showISInterstitialAd, setupISVideoAd,
     * showISVideoAd), and AdMob setup is only posted while it is false. It stays false until
     * furtherProcess runs.
     */
    public static boolean isOnlyIronSource;
    /**
     * One-time init guard for the IronSource interstitial unit; setupISInterstitialAd sets it
     * before calling init, so a second call never initialises again.
     */
    public static boolean isIronSourceFullAdInit;
    /**
     * One-time init guard for the IronSource reward unit; setupISVideoAd sets it only after init
     * and the first load returned, so a setup interrupted by an OutOfMemoryError is run in full on
     * the next call.
     */
    public static boolean isIronSourceRewardInit;

    /**
     * Currently loaded AdMob ads, null when none is ready. The loaders only start a request while
     * the field is null, and the full-screen callbacks set it back to null so one ad object is
     * never shown twice.
     */
    private RewardedAd rewardedAd;
    private InterstitialAd interstitialAd;

    /**
     * Main-looper handler created in the Firebase step of loadCommonData. While it is null,
     * addDataToDocumentAll posts no 7 s watchdog.
     */
    private static Handler DataHandler;
    /**
     * Watchdog for addDataToDocumentAll. It is created on first use and reused, so removeCallbacks
     * in the commit listener removes the same pending post.
     */
    private static Runnable DataRunnable;
    /**
     * Wall-clock time in milliseconds of the last interstitial shown by either network. Because it
     * starts at 0, the first interval check always passes, since the current time is far larger
     * than any interval.
     */
    private static long PrevAdsDisplayTime = 0;
    /**
     * Seconds between interstitials. It is refreshed from the InterstialDisplayTime key on each
     * show attempt, with 900 as the default. The reload after an ad closes waits
     * (InterstialDisplayTime - 60) seconds, so the next ad is requested a minute before showing is
     * allowed again: 900 gives 840 * 1000 = 840000 ms.
     */
    private static int InterstialDisplayTime = 900;
    /**
     * First element of purchase.b() for the latest subscription purchase whose acknowledgement
     * reached its listener in handlePurchase.
     */
    static String ActiveSubcriptionID;
    /**
     * Static client built in setupSubscription, about 5 s into loadCommonData. OpenSubscription
     * and checkPurchase return without doing anything while it is null. The listener given to it
     * in setupSubscription is where purchases are passed to handlePurchase.
     */
    private static c billingClient_Subs;
    /**
     * Client built in loadCommonData, with this activity passed into its builder. getInAppData
     * queries prices through it, and handlePurchase acknowledges and consumes through it, so it
     * must be set up even for purchases that arrive through billingClient_Subs.
     */
    private c billingClient;
    /**
     * Product details returned to OpenSubscription, keyed by details.b(). It is created empty in
     * setupSubscription, so OpenSubscription depends on that method having run.
     */
    private Map<String, k> mSkuDetailsMap_subs;
    /**
     * Makes loadCommonData run its body only once; it is set before any of the delayed posts are
     * made.
     */
    public boolean loadCommonDataOnce = false;
    /**
     * Connectivity receiver used below API 24, with networkCallback used from API 24.
     * registerNetworkCallback assigns one of the two, and onDestroy unregisters whichever is
     * non-null.
     */
    private BroadcastReceiver receiver;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set just before OpenSubscription queries product details, and cleared by the purchase
     * listener in setupSubscription or by a failed query. A second purchase request is ignored
     * while it is set.
     */
    public static boolean isInAppRunning;
    /**
     * furtherProcess can be reached from several consent callbacks; this flag lets only the first
     * call do its work.
     */
    boolean IsFurtherProcessCalled = false;

    /**
     * Set 500 ms after onCreate from isAisStoreInstalled. When true, initializeAdmob uses the
     * literal ad unit IDs, furtherProcess keeps the literal IronSource key, DownloadFileTask uses
     * LocalURL and sendFirebaseEventStar sends nothing.
     */
    private boolean isAisInstalled = false;
    /**
     * The three subscription product IDs, filled in setupSubscription. OpenSubscription and
     * handlePurchase read indexes 0 to 2 directly, so they need setupSubscription to have run
     * first.
     */
    public List<String> inAppSubList = null;

    /**
     * AdMob unit IDs chosen in initializeAdmob. They stay null until then, and the loaders skip
     * their request while the matching ID is null.
     */
    static String ADMOB_INTERSTITIAL_ID;
    static String ADMOB_REWARDVIDEO_ID;
    static String ADMOB_REWARDVIDEO_INTERSTITIAL_ID;

    /**
     * Shared by the AdMob and IronSource reward paths. It is set when a request starts and cleared
     * on load success or failure, so neither network starts a second request while one is pending.
     */
    public boolean isRewardVideoLoading = false;

    /**
     * True while a reward video from either network is ready to show. AdMob onAdLoaded or
     * IronSource onRewardedVideoAdReady sets it, and it is cleared when the ad opens, is shown,
     * fails or pays out. isRewardVideoAvailable returns it to the native side.
     */
    private static boolean isRewardLoaded;

    /**
     * Shared by AdMob and IronSource interstitial loads, so a pending load on one network keeps
     * the other from starting one.
     */
    boolean isInterstitialAdLoading = false;

    /**
     * Throttles toasts: showAdToast clears it after 3 s and showInternetToast after 2 s, and
     * neither shows anything while it is set.
     */
    boolean isToastDisplayed = false;

    private boolean IsInterstialLoadingDisplay = false;
    /**
     * Counts consecutive failed interstitial loads. AdMob retries while it is below 3, and the
     * IronSource failure handler keeps its own count in this field, retrying while it is below 2.
     */
    int adsInterstitialFailCounter = 0;

    /* Firestore */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Static Firebase Auth instance, filled by GoogleSignInSetup or lazily by GoogleSignInTask.
     * firebaseAuthWithGoogle tells the native side sign-in ended if it is still null.
     */
    private static FirebaseAuth mAuth;
    /**
     * Google sign-in client that requests an ID token for the default_web_client_id resource plus
     * the email scope. GoogleSignInSetup builds it, or GoogleSignInTask does when it is still
     * null.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private static final String TAG = "Database";
    /**
     * Firestore instance assigned in the Firebase step of loadCommonData, about 4.5 s after
     * onCreate. Some methods check it for null, while the leaderboard readers and listeners use it
     * directly.
     */
    FirebaseFirestore db;
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Active snapshot listener registrations. LBSetUserListner and LBSetTeamListner register only
     * while theirs is null, and LBStartTeamChatListner removes the existing chat registration
     * before adding a new one.
     */
    public ListenerRegistration regChatListener = null;
    public ListenerRegistration regUserListener = null;
    public ListenerRegistration regTeamListener = null;
    /**
     * Last account returned by GoogleSignIn.getLastSignedInAccount in signInSilently.
     */
    static GoogleSignInAccount signedInAccount;
    /**
     * Set by signInSilently once it finds a previous account and has reported success.
     */
    public static boolean issignin;

    /**
     * Review manager created in setupReview; InAppReviewAppCall launches the review flow with it
     * and reviewInfo.
     */
    static ReviewManager manager;
    static Task<ReviewInfo> request;
    /**
     * ReviewInfo stored when setupReview's request succeeds. While it is null, InAppReviewAppCall
     * opens the store page instead.
     */
    static ReviewInfo reviewInfo;
    /**
     * False until the user or team listener has delivered its first non-empty batch. While false,
     * the listener sends the whole collection as a full list; afterwards it sends only the changed
     * documents as updates.
     */
    public static boolean isLBUserDataFirstTimeFromListener;
    public static boolean isLBTeamDataFirstTimeFromListener;
    /**
     * Request code passed with every immediate update flow, both from AppUpdateAvailable and from
     * onPostResume.
     */
    private static final int AppUpdateRequestCode = 1101;
    /**
     * Created in loadCommonData; onPostResume skips its update check while it is null.
     */
    static AppUpdateManager appUpdateManager;
    /**
     * Latest DownloadAllFilesTask started by downloadAllFilesFromURL; isDownloadAllRunning reads
     * its totalCount.
     */
    private DownloadAllFilesTask DownloadAllTask = null;


    /**
     * Asks the update manager for update info and starts an immediate update flow when an update
     * is available and that flow type is allowed. It runs only with a connection and on API levels
     * above 20. It uses appUpdateManager, which loadCommonData creates before posting this call 2
     * s later.
     */
    public static void AppUpdateAvailable() {
        if (AppActivity.isInternetConnected()) {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Log.d("AppUpdate===", "AppUpdate Available Method Called ");
                new AsyncTask<Integer[], Integer, Void>() {
                    // Called by the 7 s timer posted in onPreExecute. It only calls onCancelled,
                    // whose body here just calls the base class.
                    private void cancelAfterTimeout() {
                        Log.d("AppUpdate===", "AppUpdate Request cancelAfterTimeout ");
                        onCancelled();
                    }

                    @Override
                    protected Void doInBackground(Integer[] objects) throws Exception {
                        try {
                            // getAppUpdateInfo answers asynchronously, so doInBackground returns
                            // right after attaching the listener; the update decision is made
                            // later, in onSuccess.
                            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
                                @Override
                                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                    // Requires both an available update and permission for the
                                    // IMMEDIATE type before any flow is started.
                                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                        Log.d("AppUpdate===", "AppUpdate Request Start ");
                                        try {
                                            // Starts the update UI from testActivity. Any
                                            // exception is printed and the game carries on without
                                            // updating.
                                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, testActivity, AppUpdateRequestCode);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        try {
                            // Schedules the timeout on the main looper when the task starts. The
                            // timer fires after 7 s whether or not the update query has answered.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cancelAfterTimeout();
                                }
                            }, 7000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onBackgroundError(Exception e) {

                    }
                }.execute();
            }
        }

    }

    /**
     * Builds the Google sign-in client and takes the Firebase Auth instance, once: nothing is
     * rebuilt while mGoogleSignInClient is set. It returns at once when offline. It catches only
     * VerifyError, so other exceptions reach the caller, which for GoogleSignInSetupTask prints
     * them.
     */
    public static void GoogleSignInSetup() {
        Log.e("signin","GoogleSignInSetup 0");
        if((!AppActivity.isInternetConnected())) {
            Log.e("signin","GoogleSignInSetup 1");
            return;
        }
        try {
            Log.e("signin","GoogleSignInSetup 2");
            // The null check stops a later call from replacing the client, and mAuth with it, once
            // setup has succeeded.
            if (getStaticRef().mGoogleSignInClient == null) {
                Log.e("signin","GoogleSignInSetup 3");
                // requestIdToken asks for an ID token for the web client ID resource.
                // firebaseAuthWithGoogle later turns that token into a Firebase credential.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(testActivity.getString(R.string.default_web_client_id))
                        .requestEmail().requestScopes(new Scope("email"))
                        .build();
                Log.e("signin","GoogleSignInSetup 4");
                getStaticRef().mGoogleSignInClient = GoogleSignIn.getClient(getStaticRef(), gso);
                Log.e("signin","GoogleSignInSetup 5");
                mAuth = FirebaseAuth.getInstance();
                Log.e("signin","GoogleSignInSetup 6");
            }
        } catch (VerifyError error) {
            Log.e("signin","GoogleSignInSetup 7 : " + error.getLocalizedMessage());
            Log.e("signin","GoogleSignInSetup 7 : " + error.getMessage());
            Log.e("signin","GoogleSignInSetup 7 : " + error.getCause());
            Log.e("signin","GoogleSignInSetup 7 : " + error.toString());
            error.printStackTrace();
        }
    }

    /**
     * Runs GoogleSignInSetup from a task posted 1 s into loadCommonData, with a 10 s timer set up
     * in onPreExecute.
     */
    private static class GoogleSignInSetupTask extends AsyncTask<Integer[], Integer, Void> {

        @Override
        protected Void doInBackground(Integer[] objects) {
            try {

                AppActivity.GoogleSignInSetup();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onBackgroundError(Exception e) {

        }

        /**
         * Fired by the 10 s timer from onPreExecute; onCancelled here only calls the base class.
         */
        private void cancelAfterTimeout(){
            onCancelled();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelAfterTimeout();
                    }
                }, 10 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the interactive Google sign-in. With a client ready, it launches the sign-in intent
     * under RC_SIGN_IN, and the result comes back through onActivityResult. Without a client, it
     * tells the native side sign-in ended and builds the client, so a later signIn call can go
     * ahead.
     */
    private static class GoogleSignInTask extends AsyncTask<Integer[], Integer, Void> {

        @Override
        protected Void doInBackground(Integer[] objects) {
            Log.e("signIn","GoggleSignInAsync doInBackground 0");
            // Fills mAuth if GoogleSignInSetup has not run, because firebaseAuthWithGoogle needs
            // it once the activity result arrives.
            if (mAuth == null) {
                mAuth = FirebaseAuth.getInstance();
            }
            Log.e("signIn","GoggleSignInAsync doInBackground 1");
            if (getStaticRef().mGoogleSignInClient != null) {
                Log.e("signIn","GoggleSignInAsync doInBackground 2");
                try {
                    Intent signInIntent = getStaticRef().mGoogleSignInClient.getSignInIntent();
                    getStaticRef().startActivityForResult(signInIntent, RC_SIGN_IN);
                } catch (Exception e) {
                    Log.e("signIn","GoggleSignInAsync doInBackground 2.1 : " + e.getCause());
                    Log.e("signIn","GoggleSignInAsync doInBackground 2.2 : " + e.getMessage());
                    Log.e("signIn","GoggleSignInAsync doInBackground 2.3 : " + e.getLocalizedMessage());
                    Log.e("signIn","GoggleSignInAsync doInBackground 2.4 : " + e.toString());
                    e.printStackTrace();
                    // The native side is told sign-in ended whenever the intent cannot be started,
                    // so it is not left waiting for an activity result that never comes.
                    AndroidJNI.SignInCancelOrDone();
                }
            } else {
                Log.e("signIn","GoggleSignInAsync doInBackground 3");
                // Sent before the client is built: this attempt shows no sign-in screen, so the
                // native side is released straight away.
                AndroidJNI.SignInCancelOrDone();
                try {
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getStaticRef().getString(R.string.default_web_client_id))
                            .requestEmail().requestScopes(new Scope("email"))
                            .build();
                    getStaticRef().mGoogleSignInClient = GoogleSignIn.getClient(getStaticRef(), gso);
                    Log.e("signIn","GoggleSignInAsync doInBackground 4");
                } catch (Exception e) {
                    Log.e("signIn","GoggleSignInAsync doInBackground 5 : " + e.getCause());
                    Log.e("signIn","GoggleSignInAsync doInBackground 5.1 : " + e.getLocalizedMessage());
                    Log.e("signIn","GoggleSignInAsync doInBackground 5.2 : " + e.getMessage());
                    Log.e("signIn","GoggleSignInAsync doInBackground 5.3 : " + e.toString());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onBackgroundError(Exception e) {
            // Only logs the error; an exception in doInBackground produces no native callback from
            // this task.
            Log.e("signIn","GoggleSignInAsync onBackgroundError 0" + e.toString());
            Log.e("signIn","GoggleSignInAsync onBackgroundError 1" + e.getMessage());
            Log.e("signIn","GoggleSignInAsync onBackgroundError 2" + e.getLocalizedMessage());
            Log.e("signIn","GoggleSignInAsync onBackgroundError 3" + e.getCause());
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Asks billingClient_Subs for purchases of type subs and tells the native side whether any
     * exist. Only the size of the returned list decides the answer: a non-empty list reports true
     * and an empty one false. It returns without any callback while billingClient_Subs is null.
     */
    private static void checkPurchase() {

        if(billingClient_Subs == null) {
            return;
        }
        q params = q.a().b("subs").a();
        billingClient_Subs.f(params, new n() {
            @Override
            public void a(@NonNull g responseCode, @NonNull List purchasesList) {
                Log.e("Subscription","Subscription QueryPurchasesResponse 1.0");
                if (purchasesList.size() > 0) {
                    Log.e("Subscription","Subscription QueryPurchasesResponse ID: "+purchasesList.get(0).toString());
                    AndroidJNI.IsSubscription(true);
                }else
                {
                    Log.e("Subscription","Subscription QueryPurchasesResponse 1.2");

                    AndroidJNI.IsSubscription(false);
                }
            }
        });


    }

    /**
     * Chooses the ad network once consent is settled. A stored country name containing any listed
     * substring sets the IsOnlyISAds key, which makes isOnlyIronSource true; otherwise AdMob IDs
     * are set up 1 s later. Last, it sets APP_KEY, which both IronSource setup methods read.
     */
    void furtherProcess() {
        if (IsFurtherProcessCalled) {
            return;
        }

        // Set before any work, so a second consent callback that reaches this method does nothing,
        // even if something below throws.
        IsFurtherProcessCalled = true;

        // Reset to false first, so the stored flag always reflects the country read now rather
        // than one recorded earlier.
        Cocos2dxHelper.setBoolForKey("IsOnlyISAds", false);
        // Country name stored by CountryLookupTask. It is still "temp" when the lookup has not
        // finished, and "temp" contains none of the listed substrings, so AdMob is used in that
        // case.
        String country = getSharedPreferences("UCountry", Context.MODE_PRIVATE).getString("userCountry", "temp");

        // In these countries only IronSource ads are used
        if (country.contains("Iran") || country.contains("\u0627\u06cc\u0631\u0627\u0646") || country.contains("Persian") || country.contains("\u0641\u0627\u0631\u0633\u06cc") ||
                country.contains("North Korea") || country.contains("\ubd81\ud55c") || country.contains("Korean") || country.contains("\ud55c\uad6d\uc778") ||
                country.contains("Syria") || country.contains("\u0633\u0648\u0631\u064a\u0627") || country.contains("Cuba") || country.contains("Russia") || country.contains("\u0420\u043e\u0441\u0441\u0438\u044f") || country.contains("Russian") || country.contains("\u0420\u0443\u0441\u0441\u043a\u0438\u0439")) {
            // Matching uses contains, so any longer name that includes one of the listed English
            // or native-script substrings also counts: a stored "Russian Federation" matches
            // "Russia".
            Cocos2dxHelper.setBoolForKey("IsOnlyISAds", true);
        }
        Cocos2dxHelper.commitAll();

        // isOnlyIronSource is set true and then cleared when the stored key reads false, so it
        // ends up following IsOnlyISAds as read back from Cocos2dxHelper.
        isOnlyIronSource = true;

        if (!Cocos2dxHelper.getBoolForKey("IsOnlyISAds", false)) {
            isOnlyIronSource = false;
            try {
                // AdMob setup is posted 1 s later on the main looper with the resource IDs.
                // initializeAdmob itself still skips it when AdMob is disabled or the store id is
                // "7".
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    try {

                        initializeAdmob(80,
                                getStaticRef().getString(R.string.admob_id),
                                getStaticRef().getString(R.string.intersttial_id),
                                getStaticRef().getString(R.string.rewardvideo_id),
                                getStaticRef().getString(R.string.rewardvideo_intersttial));
                    } catch (Exception e) {
                        Log.d("Database", "mobileads Exception 2");
                        e.printStackTrace();
                    }
                }, 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Log.d("Database", "isads init 1.0");

        // Set here rather than in the field initialiser because reading a string resource needs
        // the activity. With isAisInstalled true, the key goes back to its initial literal.
        APP_KEY = testActivity.getString(R.string.isAppkey);
        if (isAisInstalled) {
            APP_KEY = "IRONSOURCE_APP_KEY";
        }
    }

    /**
     * Registers this activity for interstitial events and initialises IronSource for that unit,
     * once. loadISInterstitialWhenNeeded calls it before every load, and the guard makes those
     * later calls return at once.
     */
    public void setupISInterstitialAd() {
        if (isIronSourceFullAdInit) {
            return;
        }
        isIronSourceFullAdInit = true;
        IronSource.setInterstitialListener(this);
        IronSource.init(this, APP_KEY,IronSource.AD_UNIT.INTERSTITIAL);
    }

    /**
     * Prepares AdMob when AISCommon.enableAdmob is true and the store id is not "7": it sets an
     * empty request configuration and stores the three unit IDs that the loaders read.
     */
    public void initializeAdmob(int npa, String adId, String inID, String rwID, String riID) {
        if (!AISCommon.enableAdmob)
            return;
        if (AISCommon.MyStore.equals("7"))
            return;
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .build();
        MobileAds.setRequestConfiguration(configuration);

        // With isAisInstalled true, the IDs are the fixed literals below instead of the string
        // resources passed in.
        if (getStaticRef().isAisInstalled == true) {
            ADMOB_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
            ADMOB_REWARDVIDEO_ID = "ca-app-pub-3940256099942544/5224354917";
            ADMOB_REWARDVIDEO_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/5354046379";
        } else {
            ADMOB_INTERSTITIAL_ID = inID;
            ADMOB_REWARDVIDEO_ID = rwID;
            ADMOB_REWARDVIDEO_INTERSTITIAL_ID = riID;
        }
    }


    /*********************************INTERSTITIAL**************************************************************/
    public void loadInterstitialAd() {
        // Requests an AdMob interstitial when online, none is held, none is loading and an ID is
        // set. The loading flag is raised before the request is posted to the UI thread, so a
        // second call in between does not start another request.
        if(!isInternetConnected()) return;
        if (interstitialAd == null && isInterstitialAdLoading == false) {
            if(ADMOB_INTERSTITIAL_ID != null && !ADMOB_INTERSTITIAL_ID.isEmpty())
            {
                isInterstitialAdLoading = true;
                try {
                    runOnUiThread(() -> {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(testActivity, ADMOB_INTERSTITIAL_ID, adRequest, new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                                        // A success resets the failure count, so the next load
                                        // failure gets the full set of retries again.
                                        adsInterstitialFailCounter = 0;
                                        interstitialAd = ad;
                                        isInterstitialAdLoading = false;
                                        // Records in Cocos2dxHelper that an interstitial has
                                        // loaded at least once; the IronSource ready callback sets
                                        // the same key.
                                        Cocos2dxHelper.setBoolForKey("IsAdLoadReqFirstTime", true);
                                        Log.i(TAG, "INTERSTITIAL onAdLoaded");
                                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when fullscreen content is dismissed.
                                                // Make sure to set your reference to null so you don't
                                                // show it a second time.
                                                interstitialAd = null;
                                                Log.d("TAG", "The ad was dismissed.");
                                                IsInterstialLoadingDisplay = false;
                                                try {
                                                    // The next load is scheduled one minute before the
                                                    // display interval ends: with the default 900 s,
                                                    // that is 840 s after dismissal.
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                        loadInterstitialAd();
                                                    }, (InterstialDisplayTime - 60) * 1000);
                                                }
                                                catch(Exception ex)
                                                {
                                                    ex.printStackTrace();
                                                }
                                                // Tells the native side that the full-screen ad has
                                                // closed.
                                                AndroidJNI.FullAdClosedCallback(true);
                                            }
                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // A show failure drops the ad and schedules the same
                                                // delayed reload, but sends no close callback to the
                                                // native side.
                                                interstitialAd = null;
                                                Log.d("TAG", "The ad failed to show.");
                                                try {
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                        loadInterstitialAd();
                                                    }, ((InterstialDisplayTime - 60) * 1000));
                                                }
                                                catch(Exception ex)
                                                {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                // Called when fullscreen content is shown.
                                                Log.d("TAG", "The ad was shown.");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        Log.i(TAG, loadAdError.getMessage());
                                        interstitialAd = null;
                                        // The loading flag is cleared before the retry below;
                                        // otherwise the retry's own guard would stop it.
                                        isInterstitialAdLoading = false;

                                        Log.d("TAG", "The ad failed to show1.");
                                        // Retries immediately while the count is below 3. Failures
                                        // at counts 0, 1 and 2 each retry, so there are four
                                        // attempts before the count reaches 3 and the request
                                        // passes to loadISInterstitialWhenNeeded, which acts only
                                        // when isOnlyIronSource is true.
                                        if (adsInterstitialFailCounter < 3) {
                                            adsInterstitialFailCounter++;
                                            loadInterstitialAd();
                                        } else {
                                            loadISInterstitialWhenNeeded();
                                        }
                                    }
                                });
                    });
                }
                catch (OutOfMemoryError err)
                {
                    err.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts an IronSource interstitial load only when isOnlyIronSource is true, checkAd returns
     * false, the connection flag is set, no IronSource interstitial is ready and no interstitial
     * load is pending. It resets the failure count, marks loading and runs the one-time IronSource
     * setup before loadInterstitial.
     */
    public static void loadISInterstitialWhenNeeded() {
        Log.d("isads", "isads loadISInterstitialWhenNeeded 1.0");
        if (!Cocos2dxActivity.checkAd() && AISCommon.IsInternetConnectedOrNot && !IronSource.isInterstitialReady()
                && !getStaticRef().isInterstitialAdLoading && isOnlyIronSource) {
            // The failure count restarts at 0 for each new load; onInterstitialAdLoadFailed stores
            // its own count again after calling this method.
            getStaticRef().adsInterstitialFailCounter = 0;
            getStaticRef().isInterstitialAdLoading = true;
            getStaticRef().setupISInterstitialAd();
            IronSource.loadInterstitial();
        }
    }

    /**
     * Does nothing when Cocos2dxActivity.checkAd() returns true; otherwise it tries the AdMob
     * interstitial load.
     */
    public static void loadInterstitialWhenNeeded() {
        if (Cocos2dxActivity.checkAd()) {
            return;
        }
        getStaticRef().loadInterstitialAd();
    }

    /**
     * Native entry point that forwards to the AdMob reward loader with all of its guards.
     */
    public static void loadRewardedAdWhenNeeded() {
        getStaticRef().loadRewardedVideoAd();
    }

    /**
     * Shows an interstitial when checkAd returns false, the store id is not "7" and the display
     * interval has passed. The interval is stored in seconds and compared in milliseconds: with
     * 900, a call 600000 ms after the last show returns, and one 900000 ms after goes on. An AdMob
     * ad is preferred, and without one the IronSource path is tried.
     */
    public static void showInterstitialAd() {
        if (!Cocos2dxActivity.checkAd() && !AISCommon.MyStore.equals("7")) {
            // Reread on every call, so a new value written by the native side takes effect at the
            // next show attempt.
            InterstialDisplayTime = Cocos2dxHelper.getIntegerForKey("InterstialDisplayTime", 900);
            AISCommon.INTERSTITIAL_INTERVAL_IN_MILLISECONDS = InterstialDisplayTime * 1000;
            long currentSecond = getCurrentSecond();
            try {
                // PrevAdsDisplayTime starts at 0, so the very first call always passes this check.
                if (currentSecond - PrevAdsDisplayTime < AISCommon.INTERSTITIAL_INTERVAL_IN_MILLISECONDS) {
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (getStaticRef().interstitialAd != null) {
                try {
                    // The time is recorded before showing, so the interval runs from the show
                    // request even if the show then fails.
                    PrevAdsDisplayTime = currentSecond;
                    // Tells the native side an ad is about to appear before it is put on screen.
                    AndroidJNI.isIntertialAdReadyToDisplay(true);
                    getStaticRef().showInterstitialAdd();
                } catch (Exception ex) {
                    Log.d("Database", "showInterstitialAd Exception");
                    ex.printStackTrace();
                }
            } else {
                Log.d("Database", "interstitialAd Null");
                // showISInterstitialAd returns at once unless isOnlyIronSource is true, so with
                // AdMob active a missing ad means no interstitial at this attempt.
                showISInterstitialAd();
            }
        }
    }

    /**
     * Shows the loaded AdMob interstitial on the UI thread. Exceptions are logged, and the ad
     * reference is left as it is.
     */
    private void showInterstitialAdd() {
        runOnUiThread(() -> {
            try {
                adsInterstitialFailCounter = 0;
                interstitialAd.show(testActivity);
            } catch (Exception ex) {
                Log.d("Database", "showInterstitialAdd Exception");
            }
        });
    }

    /**
     * IronSource counterpart of showInterstitialAd. It uses the same interval rule and the shared
     * PrevAdsDisplayTime, so a show on either network restarts the wait for both.
     */
    public static void showISInterstitialAd() {
        if (!isOnlyIronSource) {
            return;
        }
        if (!Cocos2dxActivity.checkAd() && !"7".equals(AISCommon.MyStore)) {
            InterstialDisplayTime = Cocos2dxHelper.getIntegerForKey("InterstialDisplayTime", 900);
            AISCommon.INTERSTITIAL_INTERVAL_IN_MILLISECONDS = InterstialDisplayTime * 1000;
            Log.e("isads", "isads showISInterstitialAd Time===" + AISCommon.INTERSTITIAL_INTERVAL_IN_MILLISECONDS);
            try {
                long currentSecond = getCurrentSecond();
                // The logged value is the remaining wait in whole seconds: an interval of 900000
                // with 600000 ms elapsed gives 300.
                Log.e("isads", " isads showISInterstitialAd Remaining Second==="
                        + (AISCommon.INTERSTITIAL_INTERVAL_IN_MILLISECONDS - (currentSecond - PrevAdsDisplayTime)) / 1000L);
                if (currentSecond - PrevAdsDisplayTime < AISCommon.INTERSTITIAL_INTERVAL_IN_MILLISECONDS) {
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                Log.e("isads", "showISInterstitialAd 1.0===");
                // Nothing is shown when IronSource has no ready interstitial. Loading is left to
                // the close and failure handlers and to loadISInterstitialWhenNeeded.
                if (IronSource.isInterstitialReady()) {
                    PrevAdsDisplayTime = getCurrentSecond();
                    AndroidJNI.isIntertialAdReadyToDisplay(true);
                    IronSource.showInterstitial();
                }
            } catch (Exception ex) {
                Log.e("isads", "showISInterstitialAd 1.6===");
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        Log.d("isads", "isads onInterstitialAdLoadFailed 1.0");
        // Clears the loading flag first so the retry below passes its guard.
        isInterstitialAdLoading = false;
        if (adsInterstitialFailCounter < 2) {
            // loadISInterstitialWhenNeeded resets the count to 0, so the incremented value is
            // worked out before the call and stored after it. Storing it before the call would
            // wipe it. Starting from 0, this gives the first load plus two retries: counts 0 and 1
            // retry, and at 2 the handler stops.
            int failCounter = adsInterstitialFailCounter + 1;
            loadISInterstitialWhenNeeded();
            adsInterstitialFailCounter = failCounter;
        }
    }

    /**
     * Marks that an interstitial has loaded once and frees the loading flag, so later checks see
     * the ready state.
     */
    @Override
    public void onInterstitialAdReady() {
        Log.d("isads", "isads onInterstitialAdReady 1.0");
        Cocos2dxHelper.setBoolForKey("IsAdLoadReqFirstTime", true);
        isInterstitialAdLoading = false;
    }

    /**
     * Schedules a reload with the same one-minute-early delay used after a close. No close
     * callback goes to the native side.
     */
    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        Log.d("isads", "isads onInterstitialAdShowFailed 1.0 --"+ ironSourceError);
        try {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                loadISInterstitialWhenNeeded();
            }, ((InterstialDisplayTime - 60) * 1000));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdClicked() {
        Log.d("isads", "isads onInterstitialAdClicked 1.0");
    }

    @Override
    public void onInterstitialAdOpened() {
        Log.d("isads", "isads onInterstitialAdOpened 1.0");
    }

    /**
     * Schedules the next load (InterstialDisplayTime - 60) seconds later and then reports the
     * close, just as the AdMob dismiss handler does.
     */
    @Override
    public void onInterstitialAdClosed() {
        Log.d("isads", "The ad was dismissed.");
        try {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                loadISInterstitialWhenNeeded();
            }, ((InterstialDisplayTime - 60) * 1000));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        AndroidJNI.FullAdClosedCallback(true);
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.d("isads", "isads onInterstitialAdShowSucceeded 1.0");
    }

    /** ****************** REWARD VIDEO AD ************************ */
    public void loadRewardedVideoAd() {
        // Requests an AdMob reward video when online, reward video is enabled and no reward ad
        // from either network is ready. Even then, a request is only made while no ad object is
        // held, an ID is set and no load is pending.
        Log.d("Database", "loadRewardedVideoAd 0 "+ isInternetConnected());
        Log.d("Database", "loadRewardedVideoAd 1 "+ AISCommon.enableRewardVideo);
        Log.d("Database", "loadRewardedVideoAd 2 "+ isRewardLoaded);
        Log.d("Database", "loadRewardedVideoAd 3 "+ ADMOB_REWARDVIDEO_ID);
        Log.d("Database", "loadRewardedVideoAd 4 "+ isRewardVideoLoading);
        // isRewardLoaded covers both networks, so a ready IronSource video also stops an AdMob
        // request here.
        if (isInternetConnected() && AISCommon.enableRewardVideo && isRewardLoaded == false)
        {
            if (rewardedAd == null && ADMOB_REWARDVIDEO_ID != null && isRewardVideoLoading == false) {
                Log.d("Database", "loadRewardedVideoAd Called");
                try {

                    // The loading flag is raised before the request is posted to the UI thread, so
                    // repeated calls in the meantime stop at the guard above.
                    isRewardVideoLoading = true;
                    isRewardLoaded = false;
                    runOnUiThread(() -> {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        RewardedAd.load(testActivity, ADMOB_REWARDVIDEO_ID,
                                adRequest, new RewardedAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        Log.d("Database", loadAdError.getMessage());
                                        rewardedAd = null;
                                        isRewardLoaded = false;
                                        isRewardVideoLoading = false;
                                        // A failed load adds one to the stored AdmobFailedcounter
                                        // and commits it. Nothing retries here, so the next
                                        // request has to come from another call.
                                        int ctr = Cocos2dxHelper.getIntegerForKey("AdmobFailedcounter", 0);
                                        ctr++;
                                        Cocos2dxHelper.setIntegerForKey("AdmobFailedcounter", ctr);
                                        Cocos2dxHelper.commitAll();
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull RewardedAd ad) {
                                        rewardedAd = ad;
                                        Log.d("Database", "Video onAdLoaded");
                                        isRewardLoaded = true;
                                        isRewardVideoLoading = false;
                                        // A successful load resets the stored failure count to 0.
                                        Cocos2dxHelper.setIntegerForKey("AdmobFailedcounter", 0);
                                        Cocos2dxHelper.commitAll();
                                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when fullscreen content is dismissed.
                                                rewardedAd = null;
                                                // After dismissal, the flag and ad are cleared and a
                                                // new load starts at once, with no waiting interval
                                                // like the interstitial one.
                                                isRewardLoaded = false;
                                                Log.d("Database", "onAdDismissedFullScreenContent");
                                                loadRewardedVideoAd();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // Called when fullscreen content failed to show.
                                                Log.d("Database", "onAdFailedToShowFullScreenContent");
                                                // A show failure clears the ad without starting a
                                                // new load.
                                                rewardedAd = null;
                                                isRewardLoaded = false;
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                Log.d("Database", "onAdShowedFullScreenContent");
                                                // Cleared as soon as the ad is on screen, so
                                                // isRewardVideoAvailable reports false while it
                                                // plays.
                                                isRewardLoaded = false;
                                                rewardedAd = null;
                                            }
                                        });
                                    }
                                });
                    });
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    Log.d("Database", "loadRewardedVideoAd Called Exception");
                }
            } else {
                Log.d("Database", "isRewardVideoLoading running");
            }

        }
    }

    /**
     * Reports the shared ready flag, set by AdMob or IronSource, to the native side.
     */
    public static boolean isRewardVideoAvailable() {
        return isRewardLoaded;
    }

    /**
     * Reports whether either network has a reward request pending.
     */
    public static boolean isRewardVideoLoading() {
        return AppActivity.getStaticRef().isRewardVideoLoading;

    }

    private void setupGoogleVideoAd() {
        Log.d("Database", "loadRewardedVideoAd Call");
        loadRewardedVideoAd();
    }

    void setupGoogleAdmobInterstital() {
        Cocos2dxActivity.checkAd();
    }

    /**
     * Sets up or reloads the IronSource reward video when reward video is enabled,
     * isOnlyIronSource is true and nothing is loading. If IronSource is already initialised and
     * has a video, it only marks it ready. Otherwise it clears the stored IsironsourceRewardLoaded
     * key and marks loading. On the first call it also registers the listener and initialises the
     * unit before loading.
     */
    public static void setupISVideoAd() {
        if (AISCommon.enableRewardVideo && !getStaticRef().isRewardVideoLoading && isOnlyIronSource) {
            Log.d("isads", "isads setupISVideoAd 1.0");
            if (isIronSourceRewardInit && IronSource.isRewardedVideoAvailable()) {
                isRewardLoaded = true;
                return;
            }
            // The stored ready key is cleared before loading and is set again only by
            // onRewardedVideoAdReady.
            Cocos2dxHelper.setBoolForKey("IsironsourceRewardLoaded", false);
            Cocos2dxHelper.commitAll();
            getStaticRef().isRewardVideoLoading = true;
            Log.d("isads", "isads setupISVideoAd 1.1");
            try {
                if (!isIronSourceRewardInit) {
                    // The listener is registered before init and the first load, so events from
                    // that first load reach it. The close and show-failure handlers request the
                    // next video through setupISVideoAd.
                    IronSource.setManualLoadRewardedVideo(new RewardedVideoManualListener() {
                        @Override
                        public void onRewardedVideoAdClicked(Placement placement) {
                            Log.d("isads", "isads onRewardedVideoAdClicked 1.0");
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            Log.d("isads", "isads onRewardedVideoAdClosed 1.0");
                            isRewardLoaded = false;
                            if (isOnlyIronSource) {
                                // Requests the next video straight after a close, and only while
                                // isOnlyIronSource is true.
                                setupISVideoAd();
                            }
                        }

                        @Override
                        public void onRewardedVideoAdEnded() {
                            Log.d("isads", "isads onRewardedVideoAdEnded 1.0");
                        }

                        @Override
                        public void onRewardedVideoAdLoadFailed(IronSourceError ironSourceError) {
                            Log.d("isads", "isads onRewardedVideoAdLoadFailed 1.0 --" + ironSourceError);
                            // Only the loading flag is cleared and no retry follows, so the next
                            // request comes only from another setupISVideoAd call.
                            getStaticRef().isRewardVideoLoading = false;
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            Log.d("isads", "isads onRewardedVideoAdOpened 1.0");
                            // Cleared when the video opens, so the game no longer sees a ready
                            // video while this one plays.
                            isRewardLoaded = false;
                        }

                        @Override
                        public void onRewardedVideoAdReady() {
                            Log.d("isads", "isads onRewardedVideoAdReady 1.0");
                            // Marks the video ready both for isRewardVideoAvailable and in the
                            // stored IsironsourceRewardLoaded key.
                            isRewardLoaded = true;
                            getStaticRef().isRewardVideoLoading = false;
                            Cocos2dxHelper.setBoolForKey("IsironsourceRewardLoaded", true);
                            Cocos2dxHelper.commitAll();
                        }

                        @Override
                        public void onRewardedVideoAdRewarded(Placement placement) {
                            Log.d("isads", "isads onRewardedVideoAdRewarded 1.0");
                            isRewardLoaded = false;
                            // IronSource rewards always pass a fixed amount of 100 to the native
                            // side, whereas the AdMob path passes the reward item's amount.
                            AndroidJNI.getReward(100);
                        }

                        @Override
                        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                            Log.d("isads", "isads onRewardedVideoAdShowFailed 1.0 --" + ironSourceError);
                            isRewardLoaded = false;
                            if (isOnlyIronSource) {
                                setupISVideoAd();
                            }
                        }

                        @Override
                        public void onRewardedVideoAdStarted() {
                            Log.d("isads", "isads onRewardedVideoAdStarted 1.0");
                        }

                        @Override
                        public void onRewardedVideoAvailabilityChanged(boolean available) {
                            Log.d("isads", "isads onRewardedVideoAvailabilityChanged 1.0 --" + available);
                        }
                    });
                    IronSource.init(testActivity, APP_KEY, IronSource.AD_UNIT.REWARDED_VIDEO);
                    IronSource.loadRewardedVideo();
                    // Set only after init and the first load returned, so an OutOfMemoryError in
                    // either leaves it false and the next call runs the full setup again.
                    isIronSourceRewardInit = true;
                } else {
                    IronSource.loadRewardedVideo();
                }
            } catch (OutOfMemoryError error) {
                getStaticRef().isRewardVideoLoading = false;
                error.printStackTrace();
                Log.d("isads", "isads setupISVideoAd Exception Called");
            }
        }
    }

    /**
     * Shows the IronSource reward video when reward video is enabled, isOnlyIronSource is true and
     * the store id is not "7". Without a ready video, it shows the not-available toast and starts
     * a load. If showing throws, it reports videoFailCallback, reloads and shows the toast.
     */
    public static void showISVideoAd() {
        if (AISCommon.enableRewardVideo && isOnlyIronSource) {
            if (AISCommon.MyStore.equals("7")) {
                return;
            }
            if (!IronSource.isRewardedVideoAvailable()) {
                Log.d("isads", "The rewarded ad wasn't ready yet.");
                getStaticRef().showAdToast();
                setupISVideoAd();
                return;
            }
            try {
                IronSource.showRewardedVideo();
            } catch (Exception ex) {
                AndroidJNI.videoFailCallback();
                setupISVideoAd();
                getStaticRef().showAdToast();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Native entry point; showVideoAdd decides between the AdMob ad and the IronSource fallback.
     */
    public static void showVideoAd() {
        getStaticRef().showVideoAdd();
    }

    /**
     * Shows the AdMob reward video when reward video is enabled, the connection flag is set and
     * the store id is not "7". With no AdMob ad, the IronSource branch either loads or shows an
     * IronSource video; every other case shows the toast and requests an AdMob ad. When disabled
     * or offline, only the toast is shown.
     */
    private void showVideoAdd() {
        if (AISCommon.enableRewardVideo && AISCommon.IsInternetConnectedOrNot) {
            if (AISCommon.MyStore.equals("7")) {
                return;
            }
            if (rewardedAd == null) {
                Log.d("TAG", "The rewarded ad wasn't ready yet.");
                Log.d("TAG", "The rewarded ad wasn't ready yet 0." + isRewardVideoLoading);
                // Taken only with isOnlyIronSource true and no pending load: a ready IronSource
                // video is shown, otherwise one is requested, and no toast is shown in this
                // branch.
                if (!isRewardVideoLoading && isOnlyIronSource) {
                    if (!IronSource.isRewardedVideoAvailable()) {
                        setupISVideoAd();
                    } else {
                        showISVideoAd();
                    }
                } else {
                    showAdToast();
                    loadRewardedVideoAd();
                }
                return;
            }
            try {
                runOnUiThread(() -> {
                    try {
                        // The reward listener clears the ad and both flags, then passes the reward
                        // item's amount to the native side. The full-screen callback attached at
                        // load time starts the next request after dismissal.
                        rewardedAd.show(testActivity, rewardItem -> {
                            Log.d("TAG", "The user earned the reward.");
                            isRewardLoaded = false;
                            rewardedAd = null;
                            isRewardVideoLoading = false;
                            AndroidJNI.getReward(rewardItem.getAmount());
                        });
                    } catch (Exception ex) {
                        Log.d("Check -", "Exception");
                        ex.printStackTrace();
                    } finally {
                        Log.d("Check -", "Finally");
                    }
                });
            } catch (Exception | OutOfMemoryError ex) {
                // If posting the show fails, the native side is told, a new load starts and the
                // toast appears.
                AndroidJNI.videoFailCallback();
                loadRewardedVideoAd();
                showAdToast();
                ex.printStackTrace();
            }
            return;
        }
        showAdToast();
    }

    /**
     * Shows one toast at most every 3 s: the flag is set, a reset is posted for 3 s later, and the
     * message is chosen on the UI thread from the connectivity flag at that moment.
     */
    private void showAdToast() {
        if (!isToastDisplayed) {
            Log.d("Database", "showAdToast");
            new Handler(Looper.getMainLooper()).postDelayed(() -> isToastDisplayed = false, 3000);
            isToastDisplayed = true;
            Log.d("Database", "showAdToast 2");
            runOnUiThread(() -> {
                if (AISCommon.IsInternetConnectedOrNot) {
                    AndroidJNI.ShowToast("Ads Not Available, Please Try After Sometime!");
                } else {
                    AndroidJNI.ShowToast("Please check your internet connection and try again..!");
                }
            });
        }
    }

    /**
     * Opens a chooser limited to apps that handle mailto links, with a fixed support recipient and
     * subject filled in. Any failure is only printed.
     */
    public static void OpenEmailComposer() {
        try {
            Intent shareEmail = new Intent(Intent.ACTION_SENDTO);
            shareEmail.setData(Uri.parse("mailto:")); // only email apps should handle this
            shareEmail.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@studio.example" });
            shareEmail.putExtra(Intent.EXTRA_SUBJECT, "RestaurantDiary");
            testActivity.startActivity(Intent.createChooser(shareEmail, "Email via..."));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Native entry point for purchases; OpenSubscription decides between a subscription and a
     * one-time product.
     */
    public static void OpenSubscriptionStore(String sku) {
        Log.e("Subscription","Subs 0.0");
        getStaticRef().OpenSubscription(sku);
    }


    /**
     * Builds billingClient_Subs with a listener for purchase results, lists the three subscription
     * IDs and starts the client's connection. The listener ends the in-progress state. For
     * response code 0 with a purchase list, it passes each purchase to handlePurchase and reports
     * it to the native side; codes 7 and 1 are only logged, and any other code reports
     * purchaseFailed.
     */
    public void setupSubscription() {
        try {
            o purchasesUpdatedListener = (billingResult, purchases) -> {
                // Cleared first for every result, so a new purchase can start whatever the
                // outcome.
                isInAppRunning = false;
                if (billingResult.b() == 0
                        && purchases != null) {
                    Log.e("Subscription","purchasesUpdatedListener purchases: OK ");
                    for (Purchase purchase : purchases) {
                        // handlePurchase runs before the native side is told. It only starts the
                        // acknowledge or consume call, whose result arrives later.
                        handlePurchase(purchase);
                        // Stores purchase.e() under InAppQuantity, then sends two messages for
                        // each purchase: "YES" followed by the first element of purchase.b(), and
                        // purchaseSucceed.
                        Cocos2dxHelper.setIntegerForKey("InAppQuantity", purchase.e());
                        AndroidJNI.InAppPurchased("YES" + purchase.b().get(0));
                        AndroidJNI.InAppPurchased("purchaseSucceed");
                    }
                } else if (billingResult.b() == 7) {
                    Log.e("Subscription","already own Response : ");
                } else if (billingResult.b() == 1) {
                    Log.e("Subscription","user cancel Response : " + billingResult.b());
                }  else {
                    AndroidJNI.InAppPurchased("purchaseFailed");
                    Log.e("Subscription","responseCode lst Response : " + billingResult.b());
                }
            };

            // Stored statically, where OpenSubscription and checkPurchase read it; a later call of
            // this method would replace it.
            billingClient_Subs = c.d(testActivity)
                    .c(purchasesUpdatedListener)
                    .b()
                    .a();

            // The list order matters: OpenSubscription and handlePurchase compare against indexes
            // 0, 1 and 2.
            inAppSubList = new ArrayList<>();
            inAppSubList.add("com.restaurantdiary.subscription1");
            inAppSubList.add("com.gameicreate.subscription2");
            inAppSubList.add("com.gameicreate.subscription3");

            mSkuDetailsMap_subs = new HashMap<>();

            // Starts the client connection. Only a response code of 0 is logged, and nothing is
            // retried here.
            billingClient_Subs.g(new e() {
                @Override
                public void a(@NonNull g responseCode) {
                    if (responseCode.b() == 0) {
                        Log.e("Subscription","BillingClient is ready : ");
                    }
                }

                @Override
                public void b() {
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Shows the connection toast at most once every 2 s. new Handler() uses the calling thread's
     * looper, so this must be called from a thread that has one.
     */
    public void showInternetToast() {
        if (!isToastDisplayed) {
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            isToastDisplayed = false;
                        }
                    },
                    2000);

            isToastDisplayed = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AndroidJNI.ShowToast("Please check your internet connection and try again..!");
                }
            });
        }
    }

    /**
     * Looks up the product, then launches a purchase flow for each detail returned. It returns
     * while billingClient_Subs is null or a purchase is in progress. Otherwise it sets
     * isInAppRunning until the purchase listener or a failed query clears it.
     */
    public void OpenSubscription(String sku) {
        Log.e("Subscription","Subs 1.0 " + sku);
        if (billingClient_Subs == null || isInAppRunning == true)
        {
            return;
        }
        // Strips a leading Yes or No, ignoring case: "YesX" becomes "X" and "noX" becomes "X". The
        // sku must be at least three characters long, because substring(0, 3) is taken first.
        if (sku.substring(0, 3).equalsIgnoreCase("Yes")) {
            sku = sku.substring(3);
        } else if (sku.substring(0, 2).equalsIgnoreCase("No")) {
            sku = sku.substring(2);
        }

        Log.e("Subscription","Subs 1.1 " + sku);
        p.b productParams;

        // Any sku that contains one of the three subscription IDs is queried as subs; everything
        // else is queried as inapp.
        if(sku.contains(inAppSubList.get(0)) || sku.contains(inAppSubList.get(1)) || sku.contains(inAppSubList.get(2)))
        {
            productParams =  p.b.a()
                    .b(sku)
                    .c("subs").a();
        }
        else
        {
            productParams = p.b.a()
                    .b(sku)
                    .c("inapp").a();

        }

        // NOTE: An ImmutableList of one Product is provided here.
        p queryParams = p.a()
                .b(ImmutableList.of(productParams))
                .a();

        // Set before the query, so a second call during the asynchronous lookup returns at the
        // guard above.
        isInAppRunning = true;
        billingClient_Subs.e(queryParams, new l() {
            @Override
            public void a(@NonNull g billingResult, @NonNull List<k> productDetailsList) {
                Log.e("Subscription","productDetailsList " + "1.0.1" + billingResult.toString());
                Log.e("Subscription","productDetailsList " + "1.0.2" + billingResult.b());
                Log.e("Subscription","productDetailsList " + "1.0.3" + billingResult.a().toString());
                // Response code 0 means details were returned; each detail is cached and launched
                // in turn, one purchase flow per product.
                if (billingResult.b() == 0) {
                    // Product details retrieved successfully; launch the purchase flow for each
                    Log.e("Subscription", "productDetailsList " + "1.1.1" + productDetailsList.size());
                    Log.e("Subscription", "productDetailsList " + "1.1.2" + productDetailsList.isEmpty());
                    for (k details : productDetailsList) {
                        // Cache product details for easy access during purchase
                        mSkuDetailsMap_subs.put(details.b(), details);
                        Log.e("Subscription", "productDetailsList 1.4-- " + details.b());

                        // Subscriptions need an offer token, one-time products do not
                        String offerToken = null;
                        // When details.d() is non-null, the offer token comes from its first entry
                        // and is added to the flow parameters; otherwise the parameters carry only
                        // the details.
                        if (details.d() != null) {
                             offerToken = ((k.d) details.d().get(0)).a();
                        }


                        ImmutableList productDetailsParamsList = offerToken == null
                                ?
                                    ImmutableList.of(
                                            f.b.a()
                                                    .c(details)
                                                    .a()
                                    )
                                :
                                    ImmutableList.of(
                                            f.b.a()
                                                    .c(details)
                                                    .b(offerToken)
                                                    .a()
                                    );

                        f billingFlowParams = f.a()
                                .b(productDetailsParamsList)
                                .a();

                        billingClient_Subs.c(testActivity, billingFlowParams);
                    }
                } else {
                    Log.d("Subscription", " Billing Error");
                    // A failed query reports purchaseFailed and ends the in-progress state
                    // straight away.
                    AndroidJNI.InAppPurchased("purchaseFailed");
                    isInAppRunning = false;
                }
            }
        });
    }

    /**
     * Queries the 24 product IDs below as inapp through billingClient and sends the returned IDs
     * and price strings to the native side as two parallel arrays. loadCommonData posts it 1 s
     * after billingClient reports a response code of 0.
     */
    public void getInAppData() {
        try {
            List<String> skuList = new ArrayList<>();
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.d100");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.d250");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.d800");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.d1500");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.d5000");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.d15000");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.d40000");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.d500000");
            // Offers
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.offer1");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.offer2");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.offer3");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.offer4");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.offer5");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.offer6");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.specialoffer1");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.specialoffer2");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.secondchance1");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.secondchance2");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.secondchance3");

            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.endlessoffer1");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.endlessoffer2");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.endlessoffer3");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.endlessoffer4");
            skuList.add("com.gameicreate.restaurantdiary.cooking.games.android.heartpopup1");

            // Both arrays are sized for all 24 IDs but only the first count entries are filled, so
            // with 20 products returned, indexes 20 to 23 stay null.
            String[] skuNames = new String[skuList.size()];
            String[] skuPrices = new String[skuList.size()];

            // To get In-App Details From Google Play.
            List<p.b> products = new ArrayList<>();

            for (String productId : skuList) {
                products.add(p.b.a()
                        .b(productId)
                        .c("inapp").a());
            }

            p queryParams = p.a()
                    .b(products)
                    .a();


            billingClient.e(queryParams, new l() {
                @Override
                public void a(@NonNull g billingResult, @NonNull List<k> productDetailsList) {
                    if (billingResult.b() == 0) {
                        // Entries are filled in the order the results arrive, not in the order of
                        // skuList; each ID and price share one index.
                        int count = 0;
                        for (k productDetails : productDetailsList) {
                            String sku = productDetails.b();
                            k.a offerDetails = productDetails.a();
                            // The price string is read from the object returned by
                            // productDetails.a().
                            String price = offerDetails.a();
                            skuNames[count] = sku;
                            skuPrices[count] = price;
                            count++;

                            Log.d("Billing", "ID : " + sku + "   Price : " + price);
                        }
                        // No callback is sent when nothing came back.
                        if (count != 0) {
                            AndroidJNI.InAppPriceListCallback(skuNames, skuPrices);
                        }

                    } else {
                        Log.d("Billing", "Error");
                    }
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onPurchasesUpdated(g responseCode, List<Purchase> list) {

    }

    /**
     * Acts only when purchase.c() is 1. A purchase whose first product matches a subscription ID
     * is acknowledged through billingClient when purchase.g() is false, and nothing is done when
     * it is true. Every other purchase is consumed through billingClient.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.c() == 1) {
            // Subscriptions are acknowledged, everything else is consumed.
            if (purchase.b().get(0).equals(inAppSubList.get(0)) || purchase.b().get(0).equals(inAppSubList.get(1)) || purchase.b().get(0).equals(inAppSubList.get(2))) {
                if (!purchase.g()) {

                    a acknowledgePurchaseParams =
                            com.android.billingclient.api.a.b()
                                    .b(purchase.d())
                                    .a();

                    // The acknowledge listener records ActiveSubcriptionID and runs checkPurchase
                    // to report the subscription state again, whatever billingResult holds.
                    com.android.billingclient.api.b acknowledgePurchaseResponseListener = new com.android.billingclient.api.b() {
                        @Override
                        public void a(g billingResult) {
                            ActiveSubcriptionID = (String) purchase.b().get(0);
                            Log.e("Subscription","Subscription AcknowledgePurchase ActiveSubcriptionID =" + ActiveSubcriptionID);
                            checkPurchase();
                        }
                    };


                    billingClient.a(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            } else {
                h consumeParams =
                        h.b()
                                .b(purchase.d())
                                .a();
                i consumeListener = new i() {
                    @Override
                    public void a(g billingResult, String purchaseToken) {
                        // Only a result of 0 is logged; a failed consume is not retried.
                        if(billingResult.b() == 0)
                        {
                            Log.e("Subscription","Subscription onConsumeResponse ActiveSubcriptionID =" + purchase.b().get(0));
                        }

                    }
                };
                billingClient.b(consumeParams, consumeListener);
            }
        }
    }

    /**
     * Returns milliseconds since the epoch, the unit in which
     * INTERSTITIAL_INTERVAL_IN_MILLISECONDS and PrevAdsDisplayTime are compared. The fallback
     * return gives the last show time.
     */
    public static long getCurrentSecond() {
        try {
            return System.currentTimeMillis();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return PrevAdsDisplayTime;
    }

    /**
     * Casts the static testActivity back to this class; it returns null before onCreate assigns
     * it.
     */
    public static AppActivity getStaticRef() {
        return (AppActivity) testActivity;
    }

    /**
     * Records isAdPurchased as true in the shared preferences named after the package, unless
     * checkAd already returns true. apply writes the change asynchronously.
     */
    public static void hideAd() {
        if (Cocos2dxActivity.checkAd()) {
            return;
        }
        getStaticRef().getSharedPreferences(getStaticRef().getPackageName(), 0).edit().putBoolean("isAdPurchased", true)
                .apply();
    }

    // Detects the in-house store app by its data folder
    private boolean isAisStoreInstalled(Context context){
        // Checks two fixed storage paths for the store app's data folder. If either exists the
        // store counts as installed, and any exception counts as not installed.
        try {
            File dataFolder1 = new File("/storage", "self/primary/Android/data/com.gameimax.gameimaxStore");
            File dataFolder2 = new File("/storage", "sdcard0/Android/data/com.gameimax.gameimaxStore");
            if (dataFolder1.exists() || dataFolder2.exists()) {
                return true;

            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * True from the start of a DownloadAllFilesTask's doInBackground, where totalCount is set,
     * until its onPostExecute sets it back to 0. An empty file list never makes it true.
     */
    private static boolean isDownloadAllRunning() {
        return getStaticRef().DownloadAllTask!=null&&getStaticRef().DownloadAllTask.totalCount!=0;
    }

    /**
     * Sets up the activity, stores the static reference and stages the rest of startup: the
     * version and store probe after 500 ms, loadCommonData after 4 s, and an immediate country
     * lookup when none is stored yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);

        super.onCreate(savedInstanceState);
        // An instance that is not the root of its task stops here, before testActivity is
        // reassigned, so the static reference keeps pointing at the root instance.
        if (!isTaskRoot())
                return;

        // From API 28, the window layout never extends into display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }

        testActivity = this;
        LiveURL = getString(R.string.content_live_url);
        LocalURL = getString(R.string.content_local_url);
        setKeepScreenOn(true);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    // isAisInstalled is decided here, before loadCommonData at 4 s and the
                    // furtherProcess call it leads to, so the ad ID, IronSource key and download
                    // URL choices all see it.
                    isAisInstalled = isAisStoreInstalled(getStaticRef());
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    currentVersion = pInfo.versionName;
                    AndroidJNI.GetCurrentVersion(currentVersion);
                }
                catch(UnsatisfiedLinkError unsatisfiedLinkError)
                {
                    unsatisfiedLinkError.printStackTrace();
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 500);

        try {
            // loadCommonData runs 4 s after onCreate, and every delay inside it counts from that
            // point.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Log.e("loadCommonData","loadCommonData Calling");
                loadCommonData();
            }, (4 * 1000));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Look up the user's country once
        SharedPreferences sharedPref = testActivity.getSharedPreferences("UCountry", Context.MODE_PRIVATE);
        // "temp" marks that no country is stored. CountryLookupTask only writes while it still
        // reads "temp".
        String country = sharedPref.getString("userCountry", "temp");

        if (country.equals("temp")) {
            new CountryLookupTask().execute();
        }
    }

    /**
     * Unregisters whichever connectivity listener registerNetworkCallback created, before the base
     * class tears down.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        super.onDestroy();
    }

    /**
     * On every resume, when appUpdateManager exists and there is a connection on an API level
     * above 20, it queries for updates again and starts an immediate flow whenever one is
     * available.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.e("onPostResume","onPostResume 0");
        if(appUpdateManager != null)
        {
            if (AppActivity.isInternetConnected()) {
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    Log.e("onPostResume","onPostResume 1");
                    try {
                        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
                            @Override
                            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                                    Log.e("onPostResume","onPostResume 2 : " + appUpdateInfo.updateAvailability());
                                    try {
                                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, testActivity, AppUpdateRequestCode);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs the remaining startup once, 4 s after onCreate. Counting from its start: billing setup
     * after 100 ms, connectivity tracking and Firebase after 500 ms, sign-in setup after 1 s, the
     * update check after 2 s and subscriptions after 5 s. Store settings, consent handling, the
     * update manager and review setup run straight away.
     */
    protected void loadCommonData() {
        Log.e("loadCommonData","loadCommonData Called");
        if(loadCommonDataOnce)
        {
            return;
        }
        loadCommonDataOnce = true;

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                // billingClient is built with this activity passed into the chain. Its connection
                // listener asks for prices 1 s after a response code of 0.
                billingClient = c.d(testActivity).b().c(this).a();
                billingClient.g(new e() {
                    @Override
                    public void a(@NonNull g billingResult) {
                        if (billingResult.b() == 0) {
                            Log.d("Billing", "Billing Setup Done");
                            new Handler(Looper.getMainLooper()).postDelayed(() -> getInAppData(), 1000);
                        }
                    }

                    @Override
                    public void b() {
                        Log.d("Billing", "Billing Service Disconnected");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 100);

        try
        {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    // Connectivity tracking starts here; until this post runs, the flag keeps
                    // whatever value AISCommon starts it with.
                    registerNetworkCallback();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    FirebaseApp.initializeApp(Cocos2dxActivity.getContext());
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(Cocos2dxActivity.getContext());
                    // db and DataHandler exist only from this point on, about 4.5 s after
                    // onCreate.
                    getStaticRef().db = FirebaseFirestore.getInstance();
                    DataHandler = new Handler(Looper.getMainLooper());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }, (500));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        try {
            // Store id and account settings come from AISCommon and com.ais.constants. Any store
            // id other than "2" sets AISCommon.enableFacebookAd to false.
            AISCommon.MyStore = com.ais.constants.Store.id;
            AISCommon.identifyAccount();
            com.ais.constants.ConsentSwitch.apply();
            if (!AISCommon.MyStore.equals("2")) {
                AISCommon.enableFacebookAd = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            ConsentInformation consentInformation = ConsentInformation.getInstance(testActivity);
            // When the request location is known to be outside the EEA, ads are set up straight
            // away. Otherwise a consent form is built and the consent status is requested.
            if (consentInformation.isRequestLocationInEeaOrUnknown() == false) {
                furtherProcess();
            } else {
                URL privacyUrl = new URL(getString(R.string.privacy_url));

                // The form offers both personalised and non-personalised ads. It is only shown
                // once onConsentFormLoaded fires after form.load().
                form = new ConsentForm.Builder(testActivity, privacyUrl)
                        .withListener(new ConsentFormListener() {

                            @Override
                            public void onConsentFormLoaded() {
                                // Consent form loaded successfully.
                                form.show();
                            }

                            @Override
                            public void onConsentFormOpened() {
                                // Consent form was displayed.
                            }

                            // After the user closes the form, a non-personalised choice sets
                            // UserNPAResponse to 1, and ads are set up in every case.
                            @Override
                            public void onConsentFormClosed(
                                    ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                // Consent form was closed.
                                if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                                    AISCommon.UserNPAResponse = 1;
                                furtherProcess();
                            }

                            @Override
                            public void onConsentFormError(String errorDescription) {
                                // Consent form error.
                            }
                        })
                        .withPersonalizedAdsOption()
                        .withNonPersonalizedAdsOption()
                        .build();

                // With enableGDPR set, a test device is added and the location is forced to the
                // EEA, so the form path runs wherever the device is.
                if (AISCommon.enableGDPR == true) {
                    // Add your test devices ID to see test ads on your devices.
                    ConsentInformation.getInstance(testActivity).addTestDevice("PUT TEST DEVISE ID HERE");

                    // Force test "in EEA"
                    ConsentInformation.getInstance(testActivity).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
                }

                String pubId = getString(R.string.pubId);
                // The status request ends in one of two callbacks. Both reach furtherProcess,
                // except when the status is UNKNOWN inside the EEA: then the form is loaded, and
                // furtherProcess waits until it closes.
                ConsentInformation.getInstance(testActivity).requestConsentInfoUpdate(new String[]{
                                pubId},
                        new ConsentInfoUpdateListener() {
                            @Override
                            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                                // User's consent status successfully updated.
                                ConsentInformation consentInformation = ConsentInformation.getInstance(Cocos2dxActivity.getContext());
                                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                                    if (consentStatus == ConsentStatus.UNKNOWN) {
                                        // Loading leads to onConsentFormLoaded, which shows the
                                        // form, and its close handler then calls furtherProcess.
                                        form.load();
                                    } else {
                                        if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                                            AISCommon.UserNPAResponse = 1;
                                        furtherProcess();
                                    }
                                } else {
                                    furtherProcess();
                                }
                            }

                            @Override
                            public void onFailedToUpdateConsentInfo(String errorDescription) {
                                // User's consent status failed to update.
                                furtherProcess();
                            }
                        });


            }
        } catch (MalformedURLException | RuntimeException ex) {
            Log.e("Database", "ConsentInformation Exception");
            ex.printStackTrace();
        }

        try
        {
            // The update manager is created before AppUpdateAvailable is posted 2 s later, since
            // that call uses it without a null check.
            appUpdateManager = AppUpdateManagerFactory.create(testActivity);
            setupReview();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                AppActivity.AppUpdateAvailable();
            }, (2 * 1000));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        try {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // If a sign-in request arrives before this has run, GoogleSignInTask builds the
                // client itself.
                new GoogleSignInSetupTask().execute();
            }, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try{
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Subscriptions are set up last, 5 s in; until then OpenSubscription and
                // checkPurchase return early.
                setupSubscription();
            }, 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps AISCommon.IsInternetConnectedOrNot current. From API 24 it uses a default network
     * callback; below that, a CONNECTIVITY_CHANGE receiver recomputes the flag on each broadcast.
     * Any exception during registration sets the flag to false.
     */
    public void registerNetworkCallback() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Log.e("Check Internet", "registerNetworkCallback");
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The callback flips the flag on onAvailable and onLost of the default
                    // network. It is kept in networkCallback so onDestroy can unregister it.
                    connectivityManager.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(@NonNull Network network) {
                            AISCommon.IsInternetConnectedOrNot = true;
                        }

                        @Override
                        public void onLost(@NonNull Network network) {
                            AISCommon.IsInternetConnectedOrNot = false;
                        }
                    });
                } else {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            Log.e("Check Internet", "registerNetworkCallback 1.0");
                            String action = intent != null ? intent.getAction() : null;
                            if (action == null) {
                                return;
                            }
                            Log.e("Check Internet", "registerNetworkCallback 1.0.0");
                            try {
                                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && context != null) {
                                    isInternetConnectedBrodCastReceiver(Cocos2dxActivity.getContext());
                                    Log.e("Check Internet", "registerNetworkCallback 1.1.0");
                                    Log.e("Check Internet", "registerNetworkCallback" + AISCommon.IsInternetConnectedOrNot);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // Kept in receiver so onDestroy can unregister it.
                    registerReceiver(receiver, filter);
                }
            }
        } catch (Exception e) {
            AISCommon.IsInternetConnectedOrNot = false;
        }
    }

    /**
     * Sets the flag from the active network. From API 23 the test is whether it has network
     * capabilities; below that, whether active network info exists. A null ConnectivityManager
     * leaves the flag unchanged.
     */
    private static void isInternetConnectedBrodCastReceiver(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getStaticRef().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (connectivityManager != null) {
                    AISCommon.IsInternetConnectedOrNot = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()) != null;
                }
            } else if (connectivityManager != null) {
                AISCommon.IsInternetConnectedOrNot = connectivityManager.getActiveNetworkInfo() != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the RC_SIGN_IN result started by GoogleSignInTask or startSignInIntent. With an
     * account, it starts the Firebase credential sign-in and sends the email. It then reports
     * SignInSuccessfully before that Firebase call has finished. An ApiException reports
     * SignInCancelOrDone instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("signin","onActivityResult 0");
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Log.e("signin","onActivityResult 1");
            try {
                Log.e("signin","onActivityResult 2");
                com.google.android.gms.tasks.Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                Log.e("signin","onActivityResult 3");
                // getResult throws ApiException when sign-in failed or was cancelled, which moves
                // control to the catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.e("signin","onActivityResult 4");
                if(account != null)
                {
                    Log.e("signin","onActivityResult 5");
                    firebaseAuthWithGoogle(account);

                    Log.e("signin","onActivityResult 6");
                    String accountname = account.getEmail();
                    Log.e("signin","onActivityResult 7====" + accountname);

                    // The account name is sent only when the account carries an email.
                    if(accountname != null) {
                        AndroidJNI.GetSignedInAccountName(accountname);
                    }
                }

                AndroidJNI.SignInSuccessfully();

            } catch (ApiException e) {
                Log.e("signin","onActivityResult 8 : " + e.getCause());
                Log.e("signin","onActivityResult 8.1 : " + e.getLocalizedMessage());
                Log.e("signin","onActivityResult 8.2 : " + e.getMessage());
                Log.e("signin","onActivityResult 8.3 : " + e.getStatusCode());
                Log.e("signin","onActivityResult 8.4 : " + e.getStatus().toString());

                // Google Sign In was unsuccessful, alert the user.
                AndroidJNI.SignInCancelOrDone();
                Log.w(TAG, "Google sign in failed", e);
            }
        }
    }



    /**
     * Sends the account details to the native side and then signs into Firebase with the account's
     * ID token. When offline it returns without any callback. On Firebase success, DBUserName
     * becomes the user's email and LoadData is requested. Every outcome that reaches a callback
     * ends with SignInCancelOrDone.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        if((!AppActivity.isInternetConnected()))return;
        try{
            // Seven slots are allocated and indexes 0 to 5 are filled, so index 6 of both arrays
            // reaches FBUserDetails as null.
            final String[] Keys = new String[7];
            final String[] Values = new String[7];
            try {
                SharedPreferences sharedPref = testActivity.getSharedPreferences("UCountry", Context.MODE_PRIVATE);
                String country = sharedPref.getString("userCountry", "temp");
                // With no country stored yet, a fixed default country name is sent instead.
                if (country.equals("temp")) {
                    country = "India";
                }
                Log.d("Facebook Login", "Facebook Login JSONObject===> 2 ");
                Keys[0] = "id";
                Keys[1] = "name";
                Keys[2] = "email";
                Keys[3] = "first_name";
                Keys[4] = "photo_url";
                Keys[5] = "country";
                // id and email both carry the email, and name and first_name both carry the
                // display name. A null photo URL becomes an empty string.
                Values[0] = acct.getEmail();
                Values[1] = acct.getDisplayName();
                Values[2] = acct.getEmail();
                Values[3] = acct.getDisplayName();
                Values[4] = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "";
                Values[5] = country;
                Log.d("Facebook Login", "Facebook Login JSONObject===> 3");
            } catch (Exception ex) {
                Log.d("Facebook Login", "Facebook Login JSONObject===> 4 ");
                ex.printStackTrace();
            }
            // Sent before the Firebase sign-in, so the native side gets the details even if that
            // sign-in fails.
            AndroidJNI.FBUserDetails(Keys, Values);
            Log.d("Facebook Login", "Facebook Login JSONObject===> 5 ");
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
            if (mAuth != null) {
                mAuth.signInWithCredential(credential)
                        .addOnCompleteListener(testActivity, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull com.google.android.gms.tasks.Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // Sign in success, update UI with the signed-in user's information
                                    Log.d(TAG, "signInWithCredential:success");
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AndroidJNI.ShowToast("Signin Success!");
                                        }
                                    }, 100);
                                    FirebaseUser user = mAuth.getCurrentUser();
                                    if(user!=null) {
                                        // DBUserName gates every save and read of user documents,
                                        // so user data access works only from this point.
                                        DBUserName = user.getEmail();
                                        Log.e("DBUserName", "DBUserName====" + DBUserName);
                                        // LoadData is requested only when Firebase reports a
                                        // current user; without one, only a warning is logged.
                                        AndroidJNI.LoadData();

                                    }else
                                    {
                                        Log.w(TAG, "signInWithCredential:failure", task.getException());
                                    }

                                    // Sent after success as well, marking the end of the sign-in
                                    // process either way.
                                    AndroidJNI.SignInCancelOrDone();
                                } else {
                                    // Sign in failed, no user name is set
                                    Log.w(TAG, "signInWithCredential:failure", task.getException());
                                    AndroidJNI.SignInCancelOrDone();
                                }
                            }
                        });
            } else {
                AndroidJNI.SignInCancelOrDone();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AndroidJNI.SignInCancelOrDone();
        }
    }

    /**
     * Interactive sign-in entry point. When offline, it shows the connection toast. When online,
     * it starts a country lookup if none is stored and then runs GoogleSignInTask.
     */
    private static void signIn() {
        if (!isInternetConnected()) {
            Log.e("SignIn", "signIn1");
            getStaticRef().showInternetToast();
        } else {
            Log.e("SignIn", "signIn2");
            if (testActivity.getSharedPreferences("UCountry", Context.MODE_PRIVATE).getString("userCountry", "temp").equals("temp")) {
                new CountryLookupTask().execute();
            }
            try {
                Log.e("SignIn", "signIn3");
                new GoogleSignInTask().execute();
            } catch (Exception e) {
                Log.e("SignIn", "signIn4 : " + e.getCause());
                Log.e("SignIn", "signIn4.1 : " + e.getMessage());
                Log.e("SignIn", "signIn4.2 : " + e.getLocalizedMessage());
                Log.e("SignIn", "signIn4.3 : " + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses the last signed-in Google account without any UI. Online with an account, it sends
     * the email, starts the Firebase sign-in, reports SignInSuccessfully and sets issignin. With
     * no account, it reports SignInCancelOrDone. When offline, it sends nothing.
     */
    private static void signInSilently() {
        if (isInternetConnected()) {
            signedInAccount = GoogleSignIn.getLastSignedInAccount(testActivity);
            if (signedInAccount != null) {
                String email = signedInAccount.getEmail();
                Log.e("accountDisplayName", "accountDisplayName====" + email);
                if (email != null) {
                    AndroidJNI.GetSignedInAccountName(email);
                }
                if (signedInAccount != null) {
                    getStaticRef().firebaseAuthWithGoogle(signedInAccount);
                }
                AndroidJNI.SignInSuccessfully();
                issignin = true;
            } else {
                AndroidJNI.SignInCancelOrDone();
            }
        }
    }

    /**
     * Signs out of Firebase and then the Google client. SignOutSuccessfully reaches the native
     * side only when the Google sign-out completes, so nothing is sent while the client is null.
     */
    private void signOut() {
        try {
            if (mAuth != null) {
                mAuth.signOut();
            }
            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut().addOnCompleteListener(getStaticRef(), task -> AndroidJNI.SignOutSuccessfully());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs out of Firebase and revokes the Google grant; no callback goes to the native side.
     */
    private void revokeAccess() {
        try {
            if (mAuth != null) {
                mAuth.signOut();
            }
            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.revokeAccess().addOnCompleteListener(testActivity, task -> {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void signin() {
        signIn();
    }

    public static void signout() {
        getStaticRef().signOut();
        Log.e("sign out:", " ");
    }

    /**
     * Starts sign-in with a new client built from DEFAULT_SIGN_IN. It runs only when Firebase has
     * no current user and there is a connection, and the result comes back to onActivityResult
     * under RC_SIGN_IN.
     */
    private static void startSignInIntent() {
        if (!isSignedIn() && isInternetConnected()) {
            try {
                Intent signInIntent = GoogleSignIn.getClient(getStaticRef(), GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .getSignInIntent();
                getStaticRef().startActivityForResult(signInIntent, RC_SIGN_IN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs an analytics event, with the integer passed as a string under Value. Nothing is sent
     * before loadCommonData sets up analytics, or when isAisInstalled is true.
     */
    public static void sendFirebaseEventStar(String eventName, int value) {
        Log.d("Database", "sendFirebaseEventStart: " + eventName);
        if (mFirebaseAnalytics != null && !getStaticRef().isAisInstalled) {
            try {
                Log.d("Database", "sendFirebaseEventStart: " + eventName);
                Bundle bundle = new Bundle();
                bundle.putString("Value", String.valueOf(value));
                mFirebaseAnalytics.logEvent(eventName, bundle);
            } catch (Exception e) {
                Log.d("Database", "sendFirebaseEventStart: Exception" + eventName);
                e.printStackTrace();
            }
        }
    }



    /**
     * Saves every loaded truck document and the global document for the signed-in user in one
     * write batch under users/{DBUserName}/Data. It reports writeDataCallbackFail at once when
     * offline or not signed in. Otherwise the batch commit reports done or fail, with a 7 s
     * watchdog in between.
     */
    public static void addDataToDocumentAll(String callbackTag)
    {

        Log.d("Database", " addDataToDocumentAll " + callbackTag);
        IsDataReadWriteDone = false;
        if((!AppActivity.isInternetConnected())) {
            getStaticRef().showInternetToast();
            AndroidJNI.writeDataCallbackFail();
            return;
        }

        if (DBUserName == null) {
            AndroidJNI.writeDataCallbackFail();
            return;
        }

        new AsyncTask<String, Integer, String>(){
            @Override
            protected String doInBackground(String param) {
                try {

                    /** Using Batch **/
                    WriteBatch batch = getStaticRef().db.batch();
                    // Only trucks the native side has loaded at least once are written, each to
                    // its own document named by getTruckDocumentName.
                    for (int i = 0; i < AndroidJNI.getTotalTrucksNum(); i++) {
                        if (AndroidJNI.checkTruckLoadedOnce(i)){
                            String TruckDocName = AndroidJNI.getTruckDocumentName(i);
                            DocumentReference truckDocRef = getStaticRef().db.collection("users").document(DBUserName).collection("Data").document(TruckDocName);
                            String[] TruckKeyName = AndroidJNI.getKeyName(i);
                            // Names and values are parallel arrays read with one index, so the
                            // value array needs at least as many entries as the name array.
                            int[] TruckKeyValue = AndroidJNI.getKeyValue(i);
                            // Create a new map to store the data for the current truck.
                            Map<String, Object> data = new HashMap<>();
                            for (int j = 0; j<TruckKeyName.length; j++){
                                data.put(TruckKeyName[j], TruckKeyValue[j]);
                            }
                            // Set the data for the current truck on the batch.
                            batch.set(truckDocRef, data);
                        }
                    }

                    String GlobalDocName = AndroidJNI.getGlobalDocumentName();
                    DocumentReference GlobalDocRef = getStaticRef().db.collection("users").document(DBUserName).collection("Data").document(GlobalDocName);
                    String[] GlobalKeyName = AndroidJNI.getGlobalKeyName();
                    int[] GlobalKeyValue = AndroidJNI.getGlobalKeyValue();

                    Map<String, Object> data = new HashMap<>();
                    for (int i = 0; i < GlobalKeyName.length; i++){
                        data.put(GlobalKeyName[i], GlobalKeyValue[i]);
                    }
                    // batch.set without merge options replaces each document as a whole, so fields
                    // absent from the native arrays are removed.
                    batch.set(GlobalDocRef, data);

                    // Dress-up data is read but not written to the batch
                    String dressupDoc = AndroidJNI.getDressupDocumentName();
                    getStaticRef().db.collection("users").document(DBUserName).collection("Data").document(dressupDoc);
                    AndroidJNI.getDressUpKeyName();
                    AndroidJNI.getDressUpKeyValue();

                    // Reports success after 7 seconds if the commit has not finished yet
                    if(DataRunnable == null) {
                        DataRunnable = new Runnable() {
                            public void run() {
                                // Acts only when the commit has not finished within 7 s; a commit
                                // that finishes first removes this post.
                                if (IsDataReadWriteDone == false) {
                                    AndroidJNI.writeDataCallbackDone();
                                }
                            }
                        };
                    }
                    // While DataHandler is still null, no watchdog is posted and only the commit
                    // listener answers.
                    if(DataHandler != null) {
                        DataHandler.postDelayed(DataRunnable, 7000);
                    }

                    // Commit the batch write operation to save all of the data to Firebase Firestore.
                    batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d("Database", " addDataToDocumentAll Done");
                                IsDataReadWriteDone = true;
                                AndroidJNI.writeDataCallbackDone();
                            } else {
                                Log.d("Database", " addDataToDocumentAll Fail 3");
                                IsDataReadWriteDone = true;
                                AndroidJNI.writeDataCallbackFail();
                            }
                            DataHandler.removeCallbacks(DataRunnable);
                        }
                    });

                } catch (Exception e) {
                    Log.d("Database", " addDataToDocumentAll Fail 4");
                    // Any exception while building the batch marks the write as done and reports
                    // failure.
                    IsDataReadWriteDone = true;
                    AndroidJNI.writeDataCallbackFail();
                    e.printStackTrace();
                    onCancelled();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();

    }




    /**
     * Writes one document of integer fields for the signed-in user, replacing its content, and
     * reports nothing to the native side. It does nothing when db is null, offline or DBUserName
     * is null. A document named TestingDocument goes under the Testusers collection instead of
     * users.
     */
    public static void addDataToDocument(String documentname, String[] keyname,int[] keyvalue)
    {
        Log.e("Data", "Doc Name " + documentname);
        if (getStaticRef().db != null && isInternetConnected()) {
            if (DBUserName==null){
                return;
            }
            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String param) {
                    try {
                        Map<String, Object> data = new HashMap<>();
                        // keyname and keyvalue are parallel arrays; a name that appears twice
                        // keeps its last value.
                        for (int i = 0; i<keyname.length; i++){
                            data.put(keyname[i],keyvalue[i]);
                            Log.e("Data", "Data " + keyname[i] + " = " + keyvalue[i]);
                        }
                        String path = "users";
                        if(documentname.equals("TestingDocument"))
                        {
                            path = "Testusers";
                        }

                        getStaticRef().db.collection(path).document(DBUserName).collection("Data").document(documentname)
                                .set(data)
                                .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d(TAG, "DocumentSnapshot successfully written!");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Log.w(TAG, "Error writing document", e);
                                    }
                                });

                        Log.d("newusers Doc", "Add Data Document===" + documentname + "==checkDoc===" + path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onBackgroundError(Exception e) {
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            }.execute();
        }
    }

    /**
     * Reads every document under users/{DBUserName}/Data and sends each to the native side as
     * names and int values, then calls readDataAllDoneCallback once. Being offline, not signed in,
     * or a failed query reports readDataFailCallback.
     */
    public static void readDataFromAllDocument(String callbackTag) {
        Log.d("Database", " readDataFromAllDocument " + callbackTag);
        if (!isInternetConnected()) {
            AndroidJNI.readDataFailCallback();
            return;
        }
        if (DBUserName == null) {
            AndroidJNI.readDataFailCallback();
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    Log.d("Database", "readDataFromDocument UserName : " + DBUserName);
                    CollectionReference colRef = getStaticRef().db.collection("users").document(DBUserName).collection("Data");
                    Log.d("Database", "readDataFromDocument Path : " + colRef.getPath());
                    colRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.gms.tasks.Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                if (task.getResult() != null) {
                                    Log.d("Database", "task.getResult() Size: " + task.getResult().size());
                                    int count = 0;
                                    for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                        Log.d("Database", documentSnapshot.getId() + " => " + documentSnapshot.getData());
                                        if (documentSnapshot.exists()) {
                                            Map<String, Object> docData = documentSnapshot.getData();
                                            Object[] values = docData.values().toArray();
                                            Object[] keys = docData.keySet().toArray();
                                            int[] keyValues = new int[values.length];
                                            String[] keyNames = new String[values.length];
                                            // Fields named UDUserName and UDUserEmail are sent as
                                            // 1. Every other value must print as an int: a stored
                                            // 250 becomes 250, while text that is not an integer
                                            // cannot be converted.
                                            for (int n = 0; n < docData.keySet().toArray().length; n++) {
                                                keyNames[n] = keys[n].toString();
                                                if (!keys[n].toString().equals("UDUserName")
                                                        && !keys[n].toString().equals("UDUserEmail")) {
                                                    keyValues[n] = Integer.valueOf(values[n].toString());
                                                } else {
                                                    keyValues[n] = 1;
                                                }
                                            }
                                            count++;
                                            AndroidJNI.readDataCallback(DBUserName, documentSnapshot.getId(), keyNames, keyValues);
                                            // The done callback follows the document whose count
                                            // equals the result size, which is the last one.
                                            if (count >= task.getResult().size()) {
                                                Log.d("Database", "count: " + count);
                                                AndroidJNI.readDataAllDoneCallback();
                                            }
                                        }
                                    }
                                    Log.d("Database", "readAllDataDone: Done");
                                    // An empty collection never enters the loop, so the done
                                    // callback is sent here instead.
                                    if (count <= 0) {
                                        AndroidJNI.readDataAllDoneCallback();
                                    }
                                } else {
                                    AndroidJNI.readDataFailCallback();
                                }
                            } else {
                                AndroidJNI.readDataFailCallback();
                                Log.d("Database", "Error getting documents: ", task.getException());
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d("Database", "get failed ");
                    onCancelled();
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                // This task's onCancelled also reports a read failure, so an exception caught in
                // doInBackground still reaches the native side.
                Log.d("Database", "onCancelled ");
                AndroidJNI.readDataFailCallback();
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Reads one document of the signed-in user and sends its fields as names and int values. A
     * document that does not exist sends empty arrays followed by readDataCallbackNoDocFail. A
     * failed get reports readDataFailCallback. Nothing happens when db is null, offline or
     * DBUserName is null.
     */
    public static void readDataFromDocument(String callbackTag, String documentName, String[] keyNames) {
        if (getStaticRef().db != null && isInternetConnected()) {
            if (DBUserName == null) {
                return;
            }
            new AsyncTask<String, Integer, String>() {
                private void cancelAfterTimeout() {
                    onCancelled();
                }

                @Override
                protected String doInBackground(String param) {
                    try {
                        getStaticRef().db.collection("users").document(DBUserName)
                                .collection("Data").document(documentName).get()
                                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<DocumentSnapshot> task) {
                                        if (task.isSuccessful()) {
                                            DocumentSnapshot document = task.getResult();
                                            if (document != null && document.exists()) {
                                                Map<String, Object> docData = document.getData();
                                                Object[] values = docData.values().toArray();
                                                Object[] keys = docData.keySet().toArray();
                                                int[] keyValues = new int[values.length];
                                                String[] names = new String[values.length];
                                                for (int n = 0; n < values.length; n++) {
                                                    // Unlike readDataFromAllDocument, no field is exempt
                                                    // here: every value must print as an int.
                                                    keyValues[n] = Integer.parseInt(values[n].toString());
                                                    names[n] = keys[n].toString();
                                                }
                                                AndroidJNI.readDataCallback(DBUserName, documentName, names, keyValues);
                                                Log.d("Database", "DocumentSnapshot data: " + document.getData().values());
                                            } else {
                                                AndroidJNI.readDataCallback(DBUserName, documentName, new String[0], new int[0]);
                                                AndroidJNI.readDataCallbackNoDocFail(documentName);
                                                Log.d("Database", "No such document");
                                            }
                                        } else {
                                            AndroidJNI.readDataFailCallback();
                                            Log.d("Database", "get failed with ", task.getException());
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        AndroidJNI.readDataFailCallback();
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onBackgroundError(Exception e) {
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    try {
                        // The 7 s timer calls onCancelled, which here only calls the base class,
                        // so the timeout produces no failure callback.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> cancelAfterTimeout(), 7000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            }.execute();
        }
    }

    /**
     * Reads every leaderboard user document once and sends ids, names and string values to
     * LBUserDetails in one call. An empty collection or a failed query sends nothing.
     */
    public static void readLeaderboard() {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    Log.d("Database", "readLeaderboard UserName : " + DBUserName);
                    CollectionReference colRef = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBData");
                    Log.d("Database", "readLeaderboard Path : " + colRef.getPath());
                    colRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.gms.tasks.Task<QuerySnapshot> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                int resultSize = task.getResult().size();
                                String[] userIdName = new String[resultSize];
                                ArrayList<Map<String, Object>> usersData = new ArrayList<>();
                                int maxDataSize = 0;
                                int i = 0;
                                for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                    if (documentSnapshot.exists()) {
                                        usersData.add(documentSnapshot.getData());
                                        // maxDataSize tracks the largest field count, and rows are
                                        // padded to it: documents with 3 and 5 fields give 2-by-5
                                        // arrays, and the first row's last two slots stay null.
                                        if (documentSnapshot.getData().size() >= maxDataSize) {
                                            maxDataSize = documentSnapshot.getData().size();
                                        }
                                        userIdName[i] = documentSnapshot.getId();
                                        i = i + 1;
                                        // The arrays are built once, when the last document has
                                        // been counted.
                                        if (i >= task.getResult().size()) {
                                            String[][] keyNames = new String[resultSize][maxDataSize];
                                            String[][] keyValues = new String[resultSize][maxDataSize];
                                            for (int m = 0; m < resultSize; m++) {
                                                Object[] usersValue = usersData.get(m).values().toArray();
                                                Object[] Keys = usersData.get(m).keySet().toArray();
                                                for (int n = 0; n < Keys.length; n++) {
                                                    // Keys and values come from the same map, so their
                                                    // array positions line up.
                                                    keyNames[m][n] = Keys[n].toString();
                                                    keyValues[m][n] = usersValue[n].toString();
                                                }
                                            }
                                            AndroidJNI.LBUserDetails(userIdName, keyNames, keyValues);
                                        }
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    onCancelled();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Reads every team document once, sends them to LBTeamDetails, then starts the user and team
     * listeners. An empty collection sends an empty id array with 1-by-1 arrays holding null, and
     * starts no listener.
     */
    public static void readLeaderboardTeam() {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBTeam").get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull com.google.android.gms.tasks.Task<QuerySnapshot> task) {
                                    if (task.isSuccessful()) {
                                        if (task.getResult() != null) {
                                            int resultSize = task.getResult().size();
                                            String[] teamIdName = new String[resultSize];
                                            ArrayList<Map<String, Object>> teamsData = new ArrayList<>();
                                            int i = 0;
                                            int maxDataSize = 0;
                                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                                if (documentSnapshot.exists()) {
                                                    teamsData.add(documentSnapshot.getData());
                                                    if (documentSnapshot.getData().size() >= maxDataSize) {
                                                        maxDataSize = documentSnapshot.getData().size();
                                                    }
                                                    teamIdName[i] = documentSnapshot.getId();
                                                    i = i + 1;
                                                    if (i >= task.getResult().size()) {
                                                        String[][] keyNames = new String[resultSize][maxDataSize];
                                                        String[][] keyValues = new String[resultSize][maxDataSize];
                                                        for (int m = 0; m < resultSize; m++) {
                                                            Object[] teamValue = teamsData.get(m).values().toArray();
                                                            Object[] Keys = teamsData.get(m).keySet().toArray();
                                                            for (int n = 0; n < Keys.length; n++) {
                                                                keyNames[m][n] = Keys[n].toString();
                                                                keyValues[m][n] = teamValue[n].toString();
                                                            }
                                                        }
                                                        AndroidJNI.LBTeamDetails(teamIdName, keyNames, keyValues);
                                                        // The listeners start only after the first full team
                                                        // list has been sent; each one registers only while
                                                        // its registration is null.
                                                        LBSetUserListner();
                                                        LBSetTeamListner();
                                                    }
                                                }
                                            }
                                            if (i <= 0) {
                                                AndroidJNI.LBTeamDetails(teamIdName, new String[1][1], new String[1][1]);
                                            }
                                        } else {
                                            Log.d("Database", "readLeaderboardTeam: Task null");
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    onCancelled();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Downloads one content file and unzips it when done. When offline, it shows the toast and
     * reports downLoadCancelCallback(true); a task that fails to start reports the same.
     */
    public static void downloadFilesFromURL(String fileURL, int size) {
        if((!AppActivity.isInternetConnected())) {
            getStaticRef().showInternetToast();
            AndroidJNI.downLoadCancelCallback(true);
            return;
        }
        nameOfFile = fileURL;
        try{
            try{
                new DownloadFileTask().execute(fileURL);
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
                AndroidJNI.downLoadCancelCallback(true);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            AndroidJNI.downLoadCancelCallback(true);
        }
    }

    /**
     * Downloads several files one after another with DownloadAllFilesTask, keeping the task so
     * isDownloadAllRunning can see it. When offline, or if the task cannot start, it reports
     * downLoadCancelCallback(true).
     */
    public static void downloadAllFilesFromURL(String[] fileURL) {
        if((!AppActivity.isInternetConnected())) {
            Log.d("File Download", "File Download downLoadCancelCallback isInternetConnected");
            AndroidJNI.downLoadCancelCallback(true);
            getStaticRef().showInternetToast();
            return;
        }
        try{
            getStaticRef().DownloadAllTask = (DownloadAllFilesTask) new DownloadAllFilesTask().execute(fileURL);
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            Log.d("File Download", "File Download downLoadCancelCallback IllegalStateException");
            AndroidJNI.downLoadCancelCallback(true);
        }
    }

    /**
     * Extracts the zip at zipFilePath into the app's files directory through AsyncExtractor,
     * passing fileName along; the completion listener given to it is empty.
     */
    public static void unzippingFile(String zipFilePath, String fileName) {
        try {
            String outputDir = getStaticRef().getFilesDir().toString();
            AsyncExtractor extractor = new AsyncExtractor(zipFilePath, outputDir, getStaticRef(), fileName);
            extractor.setOnCompletedListner(new AsyncExtractor.OnCompleted() {
                @Override
                public void onComplete() {
                }
            });
            extractor.execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signed in means Firebase has a current user; a Google account alone does not count.
     */
    private static boolean isSignedIn() {
        return (mAuth != null && mAuth.getCurrentUser()!=null);
    }

    /**
     * Merges string fields into LBData/{scoreRecordID} under FBLeaderBoard/LeaderBoard and reports
     * success or failure. ScoreID is only checked for null. Merging keeps fields that were not
     * sent: a document with a score and a name keeps the old name when only the score is
     * submitted.
     */
    public static void LBSubmitScore(String ScoreID, String scoreRecordID, String[] keyname, String[] keyvalue) {

        if (getStaticRef().db == null || (!AppActivity.isInternetConnected())) return;

        if (ScoreID==null){
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    Map<String, Object> data = new HashMap<>();
                    for (int i = 0; i<keyname.length; i++){
                        data.put(keyname[i],keyvalue[i]);
                    }
                    getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBData").document(scoreRecordID).
                            set(data, SetOptions.merge())
                            .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    AndroidJNI.LBDataUpdateSuccessCB();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    AndroidJNI.LBDataUpdateFailCB();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidJNI.LBDataUpdateFailCB();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Same merge into LBData/{userRecordID} as LBSubmitScore, but only failures are reported to
     * the native side.
     */
    public static void LBUpdateUser(String userRecordID, String[] keyname, String[] keyvalue) {
        if (getStaticRef().db == null || (!AppActivity.isInternetConnected())) return;

        if (userRecordID==null){
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    Map<String, Object> data = new HashMap<>();
                    for (int i = 0; i<keyname.length; i++){
                        data.put(keyname[i],keyvalue[i]);

                    }

                    getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBData").document(userRecordID).
                            set(data, SetOptions.merge())
                            .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    AndroidJNI.LBDataUpdateFailCB();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidJNI.LBDataUpdateFailCB();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }



    /**
     * Merges string fields into LBTeam/{TeamID} and reports success or failure. It returns without
     * any callback when db is null, offline or TeamID is null.
     */
    public static void LBUpdateTeam(String TeamID, String[] keyname, String[] keyvalue) {
        if (getStaticRef().db == null || (!AppActivity.isInternetConnected())) return;

        if (TeamID==null){
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    Map<String, Object> data = new HashMap<>();
                    for (int i = 0; i<keyname.length; i++){
                        data.put(keyname[i],keyvalue[i]);
                    }

                    getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBTeam").document(TeamID).
                            set(data, SetOptions.merge())
                            .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    AndroidJNI.LBDataUpdateSuccessCB();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    AndroidJNI.LBDataUpdateFailCB();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidJNI.LBDataUpdateFailCB();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Starts both leaderboard listeners; each does nothing if it is already registered.
     */
    public static void LBSetBothListner() {
        LBSetUserListner();
        LBSetTeamListner();
    }


    /**
     * Registers a listener on LBTeam once. Its first non-empty event sends every team to
     * LBTeamDetails. Later events send added and modified teams to LBTeamUpdateDetails, and each
     * removed team to LBTeamRemoveDetails.
     */
    public static void LBSetTeamListner() {
        if (getStaticRef().regTeamListener==null) {

            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String param) {
                    try {
                        // The registration is stored so the null check above keeps a second
                        // listener from being added.
                        getStaticRef().regTeamListener = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBTeam").addSnapshotListener(new com.google.firebase.firestore.EventListener<QuerySnapshot>() {
                            @Override
                            public void onEvent(@Nullable QuerySnapshot snapshots,
                                                @Nullable FirebaseFirestoreException e) {
                                if (e != null || snapshots==null) {
                                    return;
                                }
                                int maxDataSize = 0;
                                int maxDataCount = 0;
                                ArrayList<Map<String, Object>> usersData = new ArrayList<>();
                                ArrayList<String> usersId = new ArrayList<>();
                                // While the first-time flag is false, the full list is built from
                                // getDocuments, which holds every document in the collection.
                                if (!isLBTeamDataFirstTimeFromListener) { // ------- All Team Data From Firestore When FirstTime-------

                                    for (DocumentSnapshot spvDoc : snapshots.getDocuments()) {
                                        if (spvDoc.exists()) {
                                            usersData.add(spvDoc.getData());
                                            usersId.add(spvDoc.getId());
                                            if (spvDoc.getData().size() >= maxDataSize) {
                                                maxDataSize = spvDoc.getData().size();
                                            }
                                            maxDataCount = maxDataCount + 1;

                                        }
                                    }
                                } else {  // ------- Team Data From Firestore After Data Change -------

                                    // After the first delivery only the changes are read, so
                                    // unchanged teams are not sent again.
                                    for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                        if (dc.getType() != DocumentChange.Type.REMOVED) {
                                            usersData.add(dc.getDocument().getData());
                                            usersId.add(dc.getDocument().getId());
                                            if (dc.getDocument().getData().size() >= maxDataSize) {
                                                maxDataSize = dc.getDocument().getData().size();
                                            }
                                            maxDataCount = maxDataCount + 1;

                                        }else if(dc.getType() ==  DocumentChange.Type.REMOVED){
                                            // A removal sends the document id at index 0 of a
                                            // two-slot array, with 2-by-5 name and value arrays
                                            // left null.
                                            String[] idKeys  = new String[2];
                                            String[][] keyNames = new String[2][5];
                                            String[][] keyValues = new String[2][5];
                                            idKeys[0] = dc.getDocument().getId();
                                            AndroidJNI.LBTeamRemoveDetails(idKeys,keyNames, keyValues);
                                        }
                                    }
                                }


                                if ((maxDataCount>0)) {
                                    String[] userIdName = new String[usersId.size()];
                                    String[][] keyNames = new String[usersId.size()][maxDataSize];
                                    String[][] keyValues = new String[usersId.size()][maxDataSize];
                                    for (int i = 0 ; i<usersId.size(); i++){
                                        userIdName[i] = usersId.get(i);
                                        Object[] usersValue = usersData.get(i).values().toArray();
                                        Object[] Keys = usersData.get(i).keySet().toArray();
                                        for (int n = 0; n<Keys.length; n++){
                                            keyNames[i][n] = Keys[n].toString();
                                            keyValues[i][n] = usersValue[n].toString();
                                        }
                                    }
                                    if(!isLBTeamDataFirstTimeFromListener) {
                                        AndroidJNI.LBTeamDetails(userIdName, keyNames, keyValues);
                                    } else {
                                        AndroidJNI.LBTeamUpdateDetails(userIdName, keyNames, keyValues);
                                    }
                                    // The flag is set only after a non-empty delivery, so while
                                    // the collection is empty the listener stays in full-list
                                    // mode.
                                    isLBTeamDataFirstTimeFromListener = true;
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onBackgroundError(Exception e) {
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            }.execute();
        }
    }

    /**
     * Deletes the field named UserID from the team document. FieldPath.of treats the id as one
     * field name, so dots inside it do not split it into nested fields. Empty ids return at once,
     * and both must be non-null.
     */
    public static void LBRemoveMemberFromTeam(String teamRecordID, String UserID) {
        if (teamRecordID.isEmpty() || UserID.isEmpty()){
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    DocumentReference teamDocRef = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBTeam").document(teamRecordID);
                    teamDocRef.update(
                            FieldPath.of(UserID), FieldValue.delete()
                    ).addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d("readLeaderboard", "LBRemoveMemberFromTeam successfully deleted!");
                            AndroidJNI.LBDataUpdateSuccessCB();


                        }
                    })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.w("readLeaderboard", "LBRemoveMemberFromTeam Error writing document", e);
                                    AndroidJNI.LBDataUpdateFailCB();

                                }
                            });
                } catch (Exception e) {

                    e.printStackTrace();
                    AndroidJNI.LBDataUpdateFailCB();
                    onCancelled();

                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Deletes the team document. Its chat messages live under LBChat and are removed separately by
     * LBRemoveTeamChat.
     */
    public static void LBRemoveTeam(String championid) {
        if (championid.isEmpty()){
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    DocumentReference docRef = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBTeam").document(championid);
                    docRef.delete()
                            .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Log.d(TAG, "readLeaderboard LBRemoveTeam successfully deleted!");
                                    AndroidJNI.LBDataUpdateSuccessCB();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.w(TAG, "readLeaderboard LBRemoveTeam Error deleting", e);
                                    AndroidJNI.LBDataUpdateFailCB();
                                }
                            });

                } catch (Exception e) {

                    Log.d(TAG, "readLeaderboard LBRemoveTeam get failed ");
                    e.printStackTrace();
                    AndroidJNI.LBDataUpdateFailCB();
                    onCancelled();

                }
                return null;
            }

            @Override
            protected void onBackgroundError(Exception e) {
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Same merge and callbacks as LBUpdateTeam, with the document named by scoreRecordID and
     * ScoreID checked for null.
     */
    public static void LBSubmitTeam(String ScoreID, String scoreRecordID, String[] keyname, String[] keyvalue) {

        if (getStaticRef().db == null || (!AppActivity.isInternetConnected())) return;

        if (ScoreID==null){
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    Map<String, Object> data = new HashMap<>();
                    for (int i = 0; i<keyname.length; i++){
                        data.put(keyname[i],keyvalue[i]);
                    }
                    getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBTeam").document(scoreRecordID).
                            set(data, SetOptions.merge())
                            .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    AndroidJNI.LBDataUpdateSuccessCB();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    AndroidJNI.LBDataUpdateFailCB();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidJNI.LBDataUpdateFailCB();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Registers a listener on LBData once. The first non-empty event sends all users to
     * LBUserDetails, and later events send added and modified users to LBUserUpdateDetails.
     * Removed users are skipped, and an event with nothing to send still calls LBUserUpdateDetails
     * with empty arrays.
     */
    public static void LBSetUserListner() {
        if (getStaticRef().regUserListener==null) {
            Log.w("readLeaderboard ", "LBSetUserListner 0");
            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String param) {
                    try {
                        Log.w("readLeaderboard ", "LBSetUserListner 1");
                        getStaticRef().regUserListener = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBData").addSnapshotListener(new com.google.firebase.firestore.EventListener<QuerySnapshot>() {
                            @Override
                            public void onEvent(@Nullable QuerySnapshot snapshots,
                                                @Nullable FirebaseFirestoreException e) {
                                Log.w("readLeaderboard ", "LBSetUserListner 2");
                                if (e != null || snapshots==null) {
                                    Log.w("readLeaderboard", "listen:error", e);
                                    return;
                                }
                                Log.w("readLeaderboard ", "LBSetUserListner 3");
                                int maxDataSize = 0;
                                int maxDataCount = 0;
                                ArrayList<Map<String, Object>> usersData = new ArrayList<>();
                                ArrayList<String> usersId = new ArrayList<>();
                                if (!isLBUserDataFirstTimeFromListener) { // ------- All Other Player Data From Firestore When FirstTime-------
                                    Log.w("readLeaderboard ", "LBSetUserListner 4");
                                    for (DocumentSnapshot spvDoc : snapshots.getDocuments()) {
                                        if (spvDoc.exists()) {
                                            usersData.add(spvDoc.getData());
                                            if (spvDoc.getData().size() >= maxDataSize) {
                                                maxDataSize = spvDoc.getData().size();
                                            }
                                            usersId.add(spvDoc.getId());
                                            maxDataCount = maxDataCount + 1;

                                        }
                                    }
                                } else {  // ------- All Other Player Data From Firestore After Data Change -------

                                    // Removed documents are not collected, so this listener sends
                                    // no removal to the native side.
                                    for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                        if (dc.getType() != DocumentChange.Type.REMOVED) {
                                            usersData.add(dc.getDocument().getData());
                                            usersId.add(dc.getDocument().getId());
                                            if (dc.getDocument().getData().size() >= maxDataSize) {
                                                maxDataSize = dc.getDocument().getData().size();
                                            }
                                            maxDataCount = maxDataCount + 1;

                                        }
                                    }
                                }


                                if (maxDataCount > 0) {
                                    String[] userIdName = new String[usersId.size()];
                                    String[][] keyNames = new String[usersId.size()][maxDataSize];
                                    String[][] keyValues = new String[usersId.size()][maxDataSize];
                                    for (int i = 0 ; i<usersId.size(); i++){
                                        userIdName[i] = usersId.get(i);
                                        Object[] usersValue = usersData.get(i).values().toArray();
                                        Object[] Keys = usersData.get(i).keySet().toArray();
                                        for (int n = 0; n<Keys.length; n++){
                                            keyNames[i][n] = Keys[n].toString();
                                            keyValues[i][n] = usersValue[n].toString();
                                        }
                                    }

                                    if(!isLBUserDataFirstTimeFromListener) {
                                        AndroidJNI.LBUserDetails(userIdName, keyNames, keyValues);
                                    } else {
                                        AndroidJNI.LBUserUpdateDetails(userIdName, keyNames, keyValues);
                                    }
                                    isLBUserDataFirstTimeFromListener = true;
                                } else {
                                    // An event holding only removals, or an empty first snapshot,
                                    // sends zero-length arrays.
                                    String[] userIdName = new String[usersId.size()];
                                    String[][] keyNames = new String[usersId.size()][maxDataSize];
                                    String[][] keyValues = new String[usersId.size()][maxDataSize];
                                    AndroidJNI.LBUserUpdateDetails(userIdName, keyNames, keyValues);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onBackgroundError(Exception e) {
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            }.execute();
        }
    }

    /**
     * Runs one batch. With ids given, it deletes those messages. With an empty array, it first
     * reads the team's messages and deletes every one that exists. Neither commit reports to the
     * native side, and nothing is committed when the team has no messages.
     */
    public static void LBRemoveTeamChat(String TeamRecordId, String[] ChatRecordId) {
        if (TeamRecordId.isEmpty()){
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    // Delete the given messages, or all messages of the team when none are given
                    if (ChatRecordId.length > 0) {
                        WriteBatch batch = getStaticRef().db.batch();
                        for (int i = 0; i < ChatRecordId.length; i++) {
                            DocumentReference docRef = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBChat").document(TeamRecordId)
                                    .collection("messages").document(ChatRecordId[i]);
                            batch.delete(docRef);
                        }
                        batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                            }
                        });
                    }else{
                        getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard")
                                .collection("LBChat").document(TeamRecordId).collection("messages")
                                .get()
                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<QuerySnapshot> allTask) {
                                        if (allTask.isSuccessful() && allTask.getResult()!= null) {
                                            WriteBatch batch = getStaticRef().db.batch();
                                            int deletedNum = 0;
                                            for(QueryDocumentSnapshot documentSnapshot: allTask.getResult()){
                                                if (documentSnapshot.exists()){
                                                    DocumentReference docRef = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard")
                                                            .collection("LBChat").document(TeamRecordId)
                                                            .collection("messages").document(documentSnapshot.getId());
                                                    batch.delete(docRef);
                                                    deletedNum ++;
                                                }
                                            }
                                            if (deletedNum > 0) {
                                                batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onCancelled();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    // Moves all chat messages from one team to another
    public static void LBCopyTeamChatDoc(String sourceTeamId, String desTeamId) {
        // The batch is created before the read and filled in its listener. Each message is written
        // under the destination team with the same id and deleted from the source, and a single
        // commit runs once the last result has been added. An empty source commits nothing.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    CollectionReference colRef = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBChat").
                            document(sourceTeamId).collection("messages");

                    WriteBatch batch = getStaticRef().db.batch();

                    colRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull com.google.android.gms.tasks.Task<QuerySnapshot> task) {
                            if (task.isSuccessful() && task.getResult()!= null) {
                                int deletedNum = 0;
                                for (QueryDocumentSnapshot documentSnapshot : task.getResult()) {
                                    if (documentSnapshot.exists()) {
                                        DocumentReference oldDocRef  = colRef.document(documentSnapshot.getId());
                                        DocumentReference newDocRef = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBChat").
                                                document(desTeamId).collection("messages").document(documentSnapshot.getId());

                                        batch.set(newDocRef, documentSnapshot.getData());
                                        batch.delete(oldDocRef);
                                        deletedNum++;
                                        if (deletedNum >= task.getResult().size()) {
                                            batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Replaces any existing chat listener with one on the given team's messages. Every event sends
     * added and modified messages to LBChatUpdateDetails. Firestore's first event lists every
     * existing message as added, so no first-time flag is needed.
     */
    public static void LBStartTeamChatListner(String TeamRecordId) {
        if (getStaticRef().regChatListener!=null) {
            getStaticRef().regChatListener.remove();
            getStaticRef().regChatListener = null;
        }

        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    getStaticRef().regChatListener = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard")
                            .collection("LBChat").document(TeamRecordId).collection("messages")
                            .addSnapshotListener(new com.google.firebase.firestore.EventListener<QuerySnapshot>() {
                                @Override
                                public void onEvent(@Nullable QuerySnapshot snapshots,
                                                    @Nullable FirebaseFirestoreException e) {
                                    if (e != null) {
                                        return;
                                    }

                                    int maxDataSize = 0;
                                    int maxDataCount = 0;
                                    ArrayList<Map<String, Object>> usersData = new ArrayList<>();
                                    ArrayList<String> usersId = new ArrayList<>();

                                    // Only changes are read, not the whole snapshot, and changes
                                    // of type REMOVED are skipped.
                                    for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                        if (dc.getType() != DocumentChange.Type.REMOVED) {
                                            usersData.add(dc.getDocument().getData());
                                            usersId.add(dc.getDocument().getId());
                                            if (dc.getDocument().getData().size() >= maxDataSize) {
                                                maxDataSize = dc.getDocument().getData().size();
                                            }
                                            maxDataCount = maxDataCount + 1;
                                        }
                                    }

                                if ((maxDataCount>0)) {
                                    String[] userIdName = new String[usersId.size()];
                                    String[][] keyNames = new String[usersId.size()][maxDataSize];
                                    String[][] keyValues = new String[usersId.size()][maxDataSize];
                                    for (int i = 0 ; i<usersId.size(); i++){
                                        userIdName[i] = usersId.get(i);
                                        Object[] usersValue = usersData.get(i).values().toArray();
                                        Object[] Keys = usersData.get(i).keySet().toArray();
                                        for (int n = 0; n<Keys.length; n++){
                                            keyNames[i][n] = Keys[n].toString();
                                            keyValues[i][n] = usersValue[n].toString();
                                        }
                                    }
                                    AndroidJNI.LBChatUpdateDetails(userIdName, keyNames, keyValues);
                                }
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Merges a message field into messages/{chatRecordId} of the team's chat, with nothing
     * reported back. It returns when db is null, offline or either id is empty.
     */
    public static void LBChatSendMsg(String TeamRecordId, String chatRecordId, String[] keyname, String[] keyvalue) {

        if (getStaticRef().db == null || (!AppActivity.isInternetConnected())) return;

        if (TeamRecordId.isEmpty()||chatRecordId.isEmpty()){
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    // Messages are keyed by the send time in seconds
                    String CurrentMsgTime = String.valueOf(System.currentTimeMillis()/1000);

                    // Merging keeps earlier entries, so one message document can gather entries
                    // from several sends, each under its own seconds key. Integer division drops
                    // the milliseconds: 5999 ms gives "5".
                    Map<String, Object> data = new HashMap<>();
                    for (int i = 0; i<keyname.length; i++){
                        data.put(CurrentMsgTime, keyvalue[i]);
                    }
                    getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBChat").document(TeamRecordId).
                            collection("messages").document(chatRecordId).
                            set(data, SetOptions.merge())
                            .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Sets the listed fields on an existing message document. An update fails when the document
     * does not exist, and the result is not reported.
     */
    public static void LBChatUpdateKey(String TeamRecordId, String chatRecordId, String[] keyname, String[] keyvalue) {
        if (TeamRecordId.isEmpty()||chatRecordId.isEmpty()){
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    DocumentReference subChatDocRef = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBChat").document(TeamRecordId).
                            collection("messages").document(chatRecordId);

                    Map<String, Object> updates = new HashMap<>();
                    for (int i = 0; i<keyname.length; i++){
                        updates.put(keyname[i], keyvalue[i]);
                    }
                    subChatDocRef.update(updates)
                            .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                    onCancelled();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Deletes the listed fields from a message document. Only an exception while setting up the
     * update reports LBDataUpdateFailCB.
     */
    public static void LBChatRemoveKey(String TeamRecordId, String chatRecordId, String[] keyname) {
        if (TeamRecordId.isEmpty()||chatRecordId.isEmpty()){
            return;
        }
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    DocumentReference subChatDocRef = getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBChat").document(TeamRecordId).
                            collection("messages").document(chatRecordId);

                    Map<String, Object> updates = new HashMap<>();
                    for (int i = 0; i<keyname.length; i++){
                        // FieldValue.delete() removes each named field from the document rather
                        // than storing a value.
                        updates.put(keyname[i], FieldValue.delete());
                    }
                    subChatDocRef.update(updates)
                            .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidJNI.LBDataUpdateFailCB();
                    onCancelled();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Reads all messages of one chat once and sends ids, names and string values to LBChatDetails.
     * An empty chat or a failed query sends nothing.
     */
    public static void LBChatReadAllMsg(String LBChatId) {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    getStaticRef().db.collection("FBLeaderBoard").document("LeaderBoard").collection("LBChat")
                            .document(LBChatId).collection("messages")
                            .get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull com.google.android.gms.tasks.Task<QuerySnapshot> task) {
                                    if (task.isSuccessful() && task.getResult() != null) {
                                        String[] docIdName = new String[task.getResult().size()];
                                        ArrayList<Map<String, Object>> docData = new ArrayList<>();
                                        int maxDataSize = 0;
                                        int i = 0;
                                        for (QueryDocumentSnapshot documentSnapshot: task.getResult()){
                                            if (documentSnapshot.exists()){
                                                docData.add(documentSnapshot.getData());
                                                docIdName[i] = documentSnapshot.getId();
                                                if (documentSnapshot.getData().size() >= maxDataSize) {
                                                    maxDataSize = documentSnapshot.getData().size();
                                                }
                                                i = i + 1;
                                                if(i >= task.getResult().size()){
                                                    String[][] keyNames = new String[docIdName.length][maxDataSize];
                                                    String[][] keyValues = new String[docIdName.length][maxDataSize];
                                                    for (int m = 0; m<docIdName.length; m++){
                                                        Object[] usersValue = docData.get(m).values().toArray();
                                                        Object[] Keys = docData.get(m).keySet().toArray();
                                                        for (int n = 0; n<Keys.length; n++){
                                                            keyNames[m][n] = Keys[n].toString();
                                                            keyValues[m][n] = usersValue[n].toString();
                                                        }
                                                    }
                                                    AndroidJNI.LBChatDetails(docIdName, keyNames, keyValues);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    onCancelled();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    // For Heart Request
    public static void LBChatReadAllHeartReqest(String TeamRecordId) {
        // Reads the messages collection group, which spans every team's chat, and keeps each field
        // whose value contains the team id in parentheses. For id T1, a value holding "(T1)"
        // matches and "(T12)" does not. Each match becomes its own row of one name and value, and
        // the document id is repeated for each match.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String param) {
                try {
                    getStaticRef().db.collectionGroup("messages").
                            get().
                            addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull com.google.android.gms.tasks.Task<QuerySnapshot> task) {
                                    if (task.isSuccessful() && task.getResult() != null) {
                                        ArrayList<Map<String, Object>> keys = new ArrayList<>();
                                        ArrayList<String> docIdName = new ArrayList<>();
                                        int maxDataSize = 0;
                                        int ChatDocSize = 0;
                                        for (QueryDocumentSnapshot documentSnapshot: task.getResult()){
                                            if (documentSnapshot.exists()){
                                                Object[] docData = documentSnapshot.getData().keySet().toArray();
                                                Object[] docValue= documentSnapshot.getData().values().toArray();
                                                for(int j = 0; j < docValue.length; j++){
                                                    if (docValue[j].toString().contains("(" + TeamRecordId + ")") ) {
                                                        Map<String, Object> detailsSetup = new HashMap<>();
                                                        detailsSetup.put(docData[j].toString(), docValue[j].toString());
                                                        keys.add(detailsSetup);
                                                        docIdName.add(documentSnapshot.getId());
                                                        // maxDataSize follows the whole document's field
                                                        // count even though each row holds one entry, so
                                                        // rows are padded with nulls to that width.
                                                        if (documentSnapshot.getData().size() >= maxDataSize) {
                                                            maxDataSize = documentSnapshot.getData().size();
                                                        }
                                                    }
                                                }
                                                ChatDocSize = ChatDocSize + 1;
                                                // The callback is sent once, after the last
                                                // document. Documents without a match still count,
                                                // so a result with no matches sends empty arrays.
                                                if(ChatDocSize >= task.getResult().size()){
                                                    String[] ChatDocId = new String[docIdName.toArray().length];
                                                    String[][] keyNames = new String[ChatDocId.length][maxDataSize];
                                                    String[][] keyValues = new String[ChatDocId.length][maxDataSize];
                                                    for (int m = 0; m<ChatDocId.length; m++){
                                                        ChatDocId[m] = docIdName.get(m).toString();
                                                        Object[] values = keys.get(m).values().toArray();
                                                        Object[] KeyName = keys.get(m).keySet().toArray();
                                                        for (int n = 0; n < keys.get(m).keySet().toArray().length; n++) {
                                                            keyNames[m][n] = KeyName[n].toString();
                                                            keyValues[m][n] = values[n].toString();
                                                        }
                                                    }
                                                    AndroidJNI.LBChatReadAllHeartReqest(ChatDocId, keyNames, keyValues);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onBackgroundError(Exception e) {
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }

    /**
     * Reads the connectivity flag kept by registerNetworkCallback; it does no check of its own.
     */
    public static boolean isInternetConnected() {
        return AISCommon.IsInternetConnectedOrNot;
    }

    /**
     * Native entry point for the review prompt; exceptions while posting it are printed.
     */
    public static void InAppReviewApp() {
        Log.e("PlayCore C", "Method Called");

        try{
            getStaticRef().InAppReviewAppCall();

        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * On the UI thread, launches the in-app review flow when setupReview obtained a ReviewInfo. It
     * falls back to the store page for this package when there is none, when the flow fails, or
     * when launching throws.
     */
    public void InAppReviewAppCall() {
        getStaticRef().runOnUiThread(() -> {
                    if (reviewInfo != null) {
                        try {
                            Task<Void> flow = manager.launchReviewFlow(testActivity, reviewInfo);

                            flow.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    Log.e("PlayCore C", "Flow Open");
                                    Log.e("PlayCore C", "flow.isComplete()==" + flow.isComplete());
                                    Log.e("PlayCore C", "flow.isSuccessful()==" + flow.isSuccessful());
                                    Log.e("PlayCore C", "flow.getResult()==" + flow.getResult());
                                }
                            });

                            flow.addOnFailureListener(new com.google.android.play.core.tasks.OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.e("PlayCore C", "Failure");
                                    Cocos2dxHelper.openURL(
                                            "https://play.google.com/store/apps/details?id=" + testActivity.getPackageName());
                                }
                            });
                        } catch (Exception error) {
                            Cocos2dxHelper.openURL(
                                    "https://play.google.com/store/apps/details?id=" + testActivity.getPackageName());
                            Log.e("PlayCore C", "Error inner: ");
                            error.printStackTrace();
                        }
                    } else {
                        try {
                            Cocos2dxHelper.openURL(
                                    "https://play.google.com/store/apps/details?id=" + testActivity.getPackageName());
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        Log.e("PlayCore C", "reviewInfo Null: Call Else");
                    }
                }
        );
    }

    /**
     * Requests a ReviewInfo once, from loadCommonData, and keeps it in the static reviewInfo. A
     * failed request leaves it null, which makes InAppReviewAppCall open the store page.
     */
    public void setupReview() {
        try{
            manager = ReviewManagerFactory.create(testActivity);

            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<ReviewInfo>() {
                public void onComplete(@NonNull Task<ReviewInfo> task) {

                    if (task.isSuccessful()) {
                        Log.e("PlayCore C", "Success");
                        try{
                            reviewInfo = task.getResult();
                        }
                        catch (Exception error){
                            Log.e("PlayCore C", "Error inner: ");
                            error.printStackTrace();
                        }
                    } else {
                        Log.e("PlayCore C", "Fail: ");
                    }
                }
            });
        } catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Looks up the user's country from a public IP geolocation service and stores the name under
     * userCountry in the UCountry preferences, but only if nothing is stored yet. furtherProcess
     * and firebaseAuthWithGoogle read that value.
     */
    private static class CountryLookupTask extends
            AsyncTask<Void, JSONObject, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void params) {

            Log.e("readUserCountry","readUserCountry doInBackground 0");
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder().url("http://ip-api.com/json").build();
            Log.e("readUserCountry","readUserCountry doInBackground 1");
            try {

                Log.e("readUserCountry","readUserCountry doInBackground 2");
                Response response = client.newCall(request).execute();
                Log.e("readUserCountry","readUserCountry doInBackground 3");
                // The whole response body is parsed as JSON. An IO or JSON error returns null,
                // which sends onPostExecute to the locale fallback.
                return new JSONObject(response.body().string());
            } catch (IOException | JSONException error) {
                Log.e("readUserCountry","readUserCountry doInBackground 4 : " + error.toString());
                Log.e("readUserCountry","readUserCountry doInBackground 4.1 : " + error.getLocalizedMessage());
                Log.e("readUserCountry","readUserCountry doInBackground 4.2 : " + error.getMessage());
                Log.e("readUserCountry","readUserCountry doInBackground 4.3 : " + error.getCause());
                error.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onBackgroundError(Exception e) { }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                Log.e("readUserCountry","readUserCountry onPostExecute 0");
                SharedPreferences sharedPref = testActivity.getSharedPreferences("UCountry", Context.MODE_PRIVATE);
                String country = sharedPref.getString("userCountry", "temp");

                Log.e("readUserCountry","readUserCountry onPostExecute 1");
                // Checked again here because onCreate and signIn can both start a lookup, and
                // another one may have stored a value after this one began.
                if (country.equals("temp")) {
                    Log.e("readUserCountry","readUserCountry onPostExecute 2");
                    if (json == null || json.length() <= 0 || !json.has("country") || json.isNull("country")) {
                        // Fall back to the device locale's country
                        Log.e("readUserCountry","readUserCountry onPostExecute 4");
                        // The device locale's country code is matched against the ISO list, and
                        // the stored name comes from getDisplayCountry, which uses the default
                        // locale: code DE on an English device stores Germany. An empty or unknown
                        // code stores nothing, so the value stays "temp" and a later lookup tries
                        // again.
                        String CountryID = testActivity.getResources().getConfiguration().locale.getCountry();
                        String[] isoCountryCodes = Locale.getISOCountries();
                        for (String code : isoCountryCodes) {
                            Locale locale = new Locale("en_UK", code);
                            if (CountryID.equals(locale.getCountry())) {
                                SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
                                sharedPrefEditor.putString("userCountry", locale.getDisplayCountry());
                                sharedPrefEditor.apply();
                                return;
                            }
                        }
                        return;
                    }
                    Log.e("readUserCountry","readUserCountry onPostExecute 3");
                    SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
                    // The service's country field is stored as given, and that text is what
                    // furtherProcess matches against.
                    sharedPrefEditor.putString("userCountry", json.getString("country"));
                    sharedPrefEditor.apply();
                }

            }
            catch (JSONException e) {
                Log.e("readUserCountry","readUserCountry onPostExecute 5");
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads one file into the app's files directory, reports integer percentages and unzips
     * the file in onPostExecute. onCancelled reports downLoadCancelCallback(true). It is called on
     * a non-200 response, on any exception, and when the download ends offline or below 100
     * percent.
     */
    private static class DownloadFileTask extends AsyncTask<String, String, String> {
        String filePath;

        @Override
        protected void onBackgroundError(Exception e) {
        }

        @Override
        protected void onCancelled() {
            cancel();
            super.onCancelled();
            Log.e("File Download cancel", "File Download cancel");
            AndroidJNI.downLoadCancelCallback(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("File Download Step4.0", "File Download Step4.0");
        }

        @Override
        protected String doInBackground(String f_url) {

            Log.e("File Download Step4.1", "File Download Step4.1");
            filename = f_url;
            int count;
            int progress = 0;
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                File folder = new File(getStaticRef().getFilesDir(), "");
                folder.mkdirs();
                filePath = folder.getAbsolutePath() + File.separator + filename;
                Log.e("File Download", "PATH : " + filePath);
                // The base URL depends on isAisInstalled, and the file name is appended unchanged.
                URL url = new URL((getStaticRef().isAisInstalled ? LocalURL : LiveURL) + filename);

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // this will be useful to display download percentage might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    onCancelled();
                    return null;
                }

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(filePath);

                // Reads in 10240-byte chunks. After each chunk, progress is total * 100 /
                // fileLength, so 102400 of 204800 bytes gives 50.
                byte data[] = new byte[10240];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgress will be called
                    progress = (int) (total * 100 / fileLength);
                    publishProgress("" + (progress));
                    // writing data to file
                    output.write(data, 0, count);
                }
            }

            catch (Exception e) {
                e.printStackTrace();
                onCancelled();
            } finally {
                Log.e("File Download finally", "File Download Step3--- " + progress);
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    onCancelled();
                }
                if (connection != null)
                    connection.disconnect();
                // Only a download whose last computed progress reached 100 while online counts as
                // complete. Anything else is cancelled here, unless it is already cancelled.
                if ((!AppActivity.isInternetConnected() || progress < 100) && !isCancelled()) {
                    onCancelled();
                }
            }
            return null;

        }

        @Override
        protected void onProgress(String progress) {
            // Passes each percentage string straight to the native side.
            AndroidJNI.getDownloadPercentage(progress);
        }

        @Override
        protected void onPostExecute(String path) {
            try {
                // Unzips the file just written: filePath is this task's own field, while filename
                // is the shared static one.
                unzippingFile(filePath, filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads each listed file from LiveURL in turn, unzipping each as it finishes, and reports
     * one combined percentage. totalCount and completedCount drive both that percentage and
     * isDownloadAllRunning.
     */
    private static class DownloadAllFilesTask extends AsyncTask<String[], String, String> {
        String filePath;
        /**
         * totalCount is the number of files: it is set at the start of doInBackground and reset to
         * 0 in onPostExecute.
         */
        int totalCount = 0;
        /**
         * 1-based index of the file being read, counted once its response code is 200.
         */
        int completedCount = 0;
        int percentage = 0;
        /**
         * Highest combined percentage reported so far; onProgress forwards only values above it.
         */
        int percentageTemp = 0;

        @Override
        protected void onBackgroundError(Exception e) {

        }

        @Override
        protected void onCancelled() {
            cancel();
            super.onCancelled();
            // Reports the cancel and shows a toast asking the player to check the connection and
            // start again.
            AndroidJNI.downLoadCancelCallback(true);
            AndroidJNI.ShowToast("Please Check Your Internet Connection And Start Downloading again!");
        }

        @Override
        protected String doInBackground(String[] f_url) {
            int count;
            int progress = 0;
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                File folder = new File(getStaticRef().getFilesDir(), "");
                // An empty list skips the loop; progress stays 0, so the finally block cancels.
                totalCount = f_url.length;
                Log.d("File Download", "File Download Step4.0.1");
                for (String filename : f_url) {
                    // Unlike DownloadFileTask, this task always uses LiveURL, whatever
                    // isAisInstalled is.
                    URL url = new URL(LiveURL + filename);
                    AppActivity.filename = filename;
                    filePath = folder.getAbsolutePath() + File.separator + filename;

                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // this will be useful to display download percentage might be -1: server did not report the length
                    int fileLength = connection.getContentLength();
                    Log.d("File Download", "File Download Step4.0.2 : " + filePath);
                    // A non-200 file cancels and stops the loop, so files after it are not
                    // fetched.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.d("File Download", "File Download Step4.0.4");
                        onCancelled();
                        break;
                    } else {
                        // Counted before the file is read, so during file k completedCount is k.
                        completedCount = completedCount + 1;
                    }

                    // download the file
                    input = connection.getInputStream();
                    output = new FileOutputStream(filePath);

                    byte data[] = new byte[10240];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgress will be called
                        progress = (int) (total * 100 / fileLength);
                        publishProgress("" + (progress));

                        // writing data to file
                        output.write(data, 0, count);
                    }
                    Log.d("File Download", "File Download Step4.0.5");
                    // Each file is unzipped right after it is written, before the next one starts
                    // downloading.
                    unzippingFile(filePath, AppActivity.filename);
                    output.close();
                    input.close();
                    connection.disconnect();
                    Log.d("File Download", "File Download Step4.0.6");
                }
            } catch (Exception e) {
                Log.d("File Download", "File Download Step4.0.66");
                e.printStackTrace();
                onCancelled();
            } finally {
                Log.d("File Download", "File Download Step4.0.7");
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                    Log.d("File Download", "File Download Step4.0.8");
                    e.printStackTrace();
                    onCancelled();
                }
                if (connection != null)
                    connection.disconnect();
                // Same completion rule as DownloadFileTask, applied to the last file read.
                if (!AppActivity.isInternetConnected() || progress < 100) {
                    if (!isCancelled()) {
                        onCancelled();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgress(String percent) {
            super.onProgress(percent);
            // The combined percentage is completedCount * percent / totalCount with integer
            // division. With 4 files, the first file at 100 gives 25, and the second reaches 50
            // only at its own 100. Only increases are forwarded, so the reported value never goes
            // back.
            percentage = completedCount * Integer.parseInt(percent) / totalCount;
            if (percentageTemp < percentage) {
                percentageTemp = percentage;
                AndroidJNI.getDownloadPercentage("" + percentageTemp);
            }
        }

        @Override
        protected void onPostExecute(String path) {
            try {
                Log.d("File Download", "onPostExecute");
                // Resetting totalCount makes isDownloadAllRunning false before the native side
                // hears that downloading finished.
                totalCount = 0;
                AndroidJNI.DownloadFinishCallback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
