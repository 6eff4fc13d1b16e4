/*
 * Tests the activity's Google sign-in, its Firestore saves and loads, and one Analytics event,
 * with the shared Firebase state reset in start. A sign-in is driven by hand: signin() starts an
 * activity for result, nextSignInIntent picks up that intent, and Robolectric's receiveResult
 * feeds back an answer with or without account extras. Saved data is read back straight from
 * FirebaseFirestore at <root>/<account email>/Data through the userData, stored and ids helpers.
 * What the game is told is checked through the calls AppLauncher records, compared by name and in
 * order.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.atmarkplant.cocos2dx.jni.AndroidJNI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SignInCloudSaveTest {
    private static final String EMAIL = "ann@example.com";
    private static final String PHOTO = "https://example.com/ann.png";
    private static final String NO_INTERNET = "ShowToast(Please check your internet connection and try again..!)";

    private AppActivity activity;

    @Before
    public void start() throws Exception {
        // Firestore documents, logged events, the signed-in user and the static DBUserName would
        // otherwise carry over from the previous test.
        FirebaseFirestore.reset();
        FirebaseAnalytics.clearLoggedEvents();
        FirebaseAuth.getInstance().signOut();
        AppActivity.DBUserName = null;
        activity = AppLauncher.launch("France");
        // The set-up runs on a background thread that launch() does not wait for.
        Field client = AppActivity.class.getDeclaredField("mGoogleSignInClient");
        client.setAccessible(true);
        assertTrue(AppLauncher.waitFor(() -> {
            try {
                return client.get(activity) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked exception, so a refused reflective read
                // fails the wait with an unchecked one instead.
                throw new IllegalStateException(e);
            }
        }));
    }

    @Test
    public void signInWithAnAccountSignsTheGameInAndSetsTheUser() throws Exception {
        signIn();

        // FBUserDetails pairs key names with values: the email serves as both id and email, the
        // display name as both name and first_name, and the photo and the country given to launch
        // follow. The whole sequence is compared in order and ends with SignInCancelOrDone.
        assertEquals(List.of("FBUserDetails([id, name, email, first_name, photo_url, country, null], "
                        + "[" + EMAIL + ", Ann, " + EMAIL + ", Ann, " + PHOTO + ", France, null])",
                "GetSignedInAccountName(" + EMAIL + ")", "SignInSuccessfully()", "LoadData()", "SignInCancelOrDone()"),
                AppLauncher.callsOf("FBUserDetails", "GetSignedInAccountName", "SignInSuccessfully", "LoadData", "SignInCancelOrDone"));
        // DBUserName becomes the account email, the same key that userData puts into the Firestore
        // path.
        assertEquals(EMAIL, AppActivity.DBUserName);
    }

    @Test
    public void signInWithoutAnAccountIsCancelled() throws Exception {
        AppActivity.signin();
        // A cancelled result with an empty intent carries no account.
        shadowOf(activity).receiveResult(nextSignInIntent().intent, Activity.RESULT_CANCELED, new Intent());

        assertEquals(List.of("SignInCancelOrDone()"), AppLauncher.received("SignInCancelOrDone"));
        assertEquals(List.of(), AppLauncher.callsOf("FBUserDetails", "SignInSuccessfully", "LoadData"));
        // It is still null as set in start, so no user was stored.
        assertNull(AppActivity.DBUserName);
    }

    @Test
    public void signInOfflineShowsTheInternetToastAndStartsNothing() throws Exception {
        // With no network, signin() must not start the sign-in screen at all.
        AppLauncher.setNetwork(false);
        AppActivity.signin();
        // Lets pending work run before the checks, so a late start would still be caught.
        AppLauncher.idle(1000);

        assertTrue(AppLauncher.received("ShowToast").contains(NO_INTERNET));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(), AppLauncher.callsOf("SignInCancelOrDone"));
    }

    @Test
    public void signOutTellsTheGame() throws Exception {
        signIn();
        AppActivity.signout();

        assertEquals(List.of("SignOutSuccessfully()"), AppLauncher.received("SignOutSuccessfully"));
    }

    @Test
    public void saveAllWritesTheLoadedTruckAndTheGlobalDocument() throws Exception {
        signIn();
        // Only Truck0 is marked as loaded once, so it is the only truck saved; Truck1 and its
        // Level of 2 must not appear.
        AndroidJNI.truckDocumentNames = new String[] {"Truck0", "Truck1"};
        AndroidJNI.truckLoadedOnce = new boolean[] {true, false};
        AndroidJNI.truckKeyNames = new String[][] {{"Level", "Stars"}, {"Level"}};
        AndroidJNI.truckKeyValues = new int[][] {{4, 9}, {2}};
        AndroidJNI.globalDocumentName = "Global";
        AndroidJNI.globalKeyNames = new String[] {"Coins", "Gems"};
        AndroidJNI.globalKeyValues = new int[] {120, 7};

        AppActivity.addDataToDocumentAll("save");

        assertEquals(List.of("writeDataCallbackDone()"), AppLauncher.received("writeDataCallbackDone"));
        AppLauncher.idle(8000);
        // The done call must come exactly once, even after eight more seconds of idle time.
        assertEquals(1, AppLauncher.callsOf("writeDataCallbackDone").size());
        CollectionReference data = userData("users");
        // Firestore gives whole numbers back as Long, so the ints 4 and 9 compare as 4L and 9L.
        assertEquals(Map.of("Level", 4L, "Stars", 9L), stored(data, "Truck0").getData());
        assertEquals(Map.of("Coins", 120L, "Gems", 7L), stored(data, "Global").getData());
        // Only Global and Truck0 are stored, in this order, and Truck1 is absent.
        assertEquals(List.of("Global", "Truck0"), ids(data));
    }

    @Test
    public void saveAllOfflineOrSignedOutFails() throws Exception {
        // Before any sign-in, the save fails.
        AppActivity.addDataToDocumentAll("save");
        assertEquals(List.of("writeDataCallbackFail()"), AppLauncher.received("writeDataCallbackFail"));

        signIn();
        // Signed in but offline, the save fails a second time and the internet toast is shown.
        AppLauncher.setNetwork(false);
        AppActivity.addDataToDocumentAll("save");
        assertEquals(2, AppLauncher.callsOf("writeDataCallbackFail").size());
        assertTrue(AppLauncher.callsOf("ShowToast").contains(NO_INTERNET));
        // Neither failed attempt wrote a document.
        assertEquals(List.of(), ids(userData("users")));
    }

    @Test
    public void saveOneDocumentWritesItAndTheTestingDocumentUnderTestusers() throws Exception {
        signIn();
        // An ordinary document is written under the users root.
        AppActivity.addDataToDocument("Truck3", new String[] {"Level", "Stars"}, new int[] {5, 12});
        // A document named TestingDocument goes under the Testusers root instead, as the checks
        // below show.
        AppActivity.addDataToDocument("TestingDocument", new String[] {"Probe"}, new int[] {1});

        // The writes finish asynchronously, so both documents are polled for before their contents
        // are read.
        assertTrue(AppLauncher.waitFor(() -> stored(userData("users"), "Truck3").exists()
                && stored(userData("Testusers"), "TestingDocument").exists()));
        assertEquals(Map.of("Level", 5L, "Stars", 12L), stored(userData("users"), "Truck3").getData());
        assertEquals(Map.of("Probe", 1L), stored(userData("Testusers"), "TestingDocument").getData());
        // TestingDocument is not found under users.
        assertEquals(List.of("Truck3"), ids(userData("users")));
    }

    @Test
    public void readAllSendsEachDocumentThenAllDone() throws Exception {
        signIn();
        // The documents are written straight into the store, and the recorded calls are then
        // cleared so that only the load's calls are compared.
        userData("users").document("Global").set(Map.of("Coins", 120));
        userData("users").document("Truck0").set(Map.of("Level", 4));
        AndroidJNI.calls.clear();

        AppActivity.readDataFromAllDocument("load");
        AppLauncher.received("readDataAllDoneCallback");

        // Each document gives one readDataCallback with the email, its id and parallel key and
        // value lists, and the all-done call comes after them; no fail call is expected. The
        // all-done call must have arrived before this comparison.
        assertEquals(List.of("readDataCallback(" + EMAIL + ", Global, [Coins], [120])",
                        "readDataCallback(" + EMAIL + ", Truck0, [Level], [4])", "readDataAllDoneCallback()"),
                AppLauncher.callsOf("readDataCallback", "readDataAllDoneCallback", "readDataFailCallback"));
    }

    @Test
    public void readOneDocumentSendsItsFieldsOrNoDocument() throws Exception {
        signIn();
        userData("users").document("Truck0").set(Map.of("Level", 4));
        AndroidJNI.calls.clear();

        AppActivity.readDataFromDocument("load", "Truck0", new String[] {"Level"});
        AppLauncher.received("readDataCallback");
        // Truck9 was never written.
        AppActivity.readDataFromDocument("load", "Truck9", new String[] {"Level"});
        AppLauncher.received("readDataCallbackNoDocFail");

        // A missing document still gives a readDataCallback with empty lists, followed by
        // readDataCallbackNoDocFail naming it.
        assertEquals(List.of("readDataCallback(" + EMAIL + ", Truck0, [Level], [4])",
                        "readDataCallback(" + EMAIL + ", Truck9, [], [])", "readDataCallbackNoDocFail(Truck9)"),
                AppLauncher.callsOf("readDataCallback", "readDataCallbackNoDocFail", "readDataFailCallback"));
    }

    @Test
    public void starEventIsLoggedWithItsValue() {
        AppActivity.sendFirebaseEventStar("Star_Level_3", 2);

        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.loggedEvents();
        FirebaseAnalytics.Event last = events.get(events.size() - 1);
        assertEquals("Star_Level_3", last.name());
        // The int 2 is logged as the string "2" under the Value key.
        assertEquals("2", last.params().getString("Value"));
    }

    /** Signs in as the game does: signin(), then the sign-in screen answers with an account. */
    private void signIn() throws InterruptedException {
        AppActivity.signin();
        IntentForResult sent = nextSignInIntent();
        // The started intent must carry the Google sign-in action.
        assertEquals("com.google.android.gms.auth.SIGN_IN", sent.intent.getAction());
        // Answers with the email, display name and photo that the user-details check expects.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("email", EMAIL)
                .putExtra("displayName", "Ann").putExtra("photoUrl", PHOTO));
        // SignInCancelOrDone ends the sign-in sequence, so callers go on once it is there.
        AppLauncher.received("SignInCancelOrDone");
    }

    private IntentForResult nextSignInIntent() throws InterruptedException {
        AtomicReference<IntentForResult> sent = new AtomicReference<>();
        // getNextStartedActivityForResult removes the intent it returns, so the first one found is
        // kept in the reference and is not asked for again on later polls.
        AppLauncher.waitFor(() -> sent.updateAndGet(s -> s != null ? s
                : shadowOf(activity).getNextStartedActivityForResult()) != null);
        // The result of waitFor is not asserted, so this check gives a clear message when no
        // intent came.
        assertTrue("no sign-in intent", sent.get() != null);
        return sent.get();
    }

    private static CollectionReference userData(String root) {
        // The path is <root>/<email>/Data, matching where the activity writes for the signed-in
        // account.
        return FirebaseFirestore.getInstance().collection(root).document(EMAIL).collection("Data");
    }

    private static DocumentSnapshot stored(CollectionReference data, String id) {
        // getResult is read straight away, so the task must already be complete when get returns.
        return data.document(id).get().getResult();
    }

    private static List<String> ids(CollectionReference data) {
        List<String> ids = new ArrayList<>();
        data.get().getResult().forEach(document -> ids.add(document.getId()));
        return ids;
    }
}
