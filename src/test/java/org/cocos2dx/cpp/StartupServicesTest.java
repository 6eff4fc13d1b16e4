/*
 * Covers the services the activity sets up at start: the network callback behind
 * isInternetConnected, the Play in-app update check, the in-app review flow with its fallback to
 * the store page, and the support email chooser. Started activities are read from Robolectric's
 * shadow, where each read removes the intent it returns. For that reason updatesStarted keeps
 * every update intent it has seen in a field, so the count adds up across polls. pauseAndResume
 * gives the update check its second trigger.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;

import com.google.android.play.core.appupdate.AppUpdateManager;

import org.cocos2dx.lib.AISCommon;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupServicesTest {
    private static final String UPDATE = "com.google.android.play.core.UPDATE";
    private final List<Intent> updates = new ArrayList<>();

    @Before
    public void reset() { // statics left by the previous test; null review info shows start sets it up
        AISCommon.IsInternetConnectedOrNot = false;
        // No update is published unless a test asks for one.
        AppUpdateManager.publishUpdate(false);
        AppActivity.reviewInfo = null;
    }

    @Test
    public void networkStateFollowsTheRegisteredCallback() {
        AppLauncher.start("France");
        AppLauncher.idle(5000);
        // No network has been reported yet, so the state reads as disconnected.
        assertFalse(AppActivity.isInternetConnected());

        // Each change is seen at once, with no idling in between.
        AppLauncher.setNetwork(true);
        assertTrue(AppActivity.isInternetConnected());
        AppLauncher.setNetwork(false);
        assertFalse(AppActivity.isInternetConnected());
    }

    @Test
    public void publishedUpdateStartsImmediateFlowAtCheckAndOnPostResume() throws Exception {
        AppUpdateManager.publishUpdate(true);
        AppActivity activity = AppLauncher.launch("France");
        assertTrue(AppLauncher.waitFor(() -> updatesStarted(activity) == 1)); // the check 2 s after start

        pauseAndResume(activity);
        assertTrue(AppLauncher.waitFor(() -> updatesStarted(activity) == 2)); // onPostResume
    }

    @Test
    public void noUpdateStartsNothing() {
        AppActivity activity = AppLauncher.launch("France");
        pauseAndResume(activity);
        AppLauncher.idle(10);

        assertEquals(0, updatesStarted(activity));
    }

    @Test
    public void reviewLaunchesFlowOrFallsBackToStorePage() {
        AppActivity activity = AppLauncher.launch("France");

        // With the review info that start obtained, the review flow is launched.
        AppActivity.InAppReviewApp();
        assertEquals("com.google.android.play.core.REVIEW", shadowOf(activity).getNextStartedActivity().getAction());

        AppActivity.reviewInfo = null; // no review info could be had
        AppActivity.InAppReviewApp();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The fallback opens the Play store details page for this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void emailComposerOpensChooserForSupportMail() {
        AppActivity activity = AppLauncher.launch("France");

        AppActivity.OpenEmailComposer();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual mail intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The intent is a bare mailto: address, with the recipient and the fixed subject carried
        // in extras.
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[] {"support@studio.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("RestaurantDiary", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private int updatesStarted(AppActivity activity) {
        // Drains every intent started for result; other intents are dropped, and update intents
        // are added to the field so the count includes earlier polls.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (UPDATE.equals(started.intent.getAction())) {
                updates.add(started.intent);
            }
        }
        return updates.size();
    }

    /** The user leaves the app and comes back: pause, resume, then the post-resume step Android runs after it. */
    private static void pauseAndResume(AppActivity activity) {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        // callActivityOnResume runs only onResume, so the post-resume step that starts the second
        // update flow is called by hand.
        activity.onPostResume();
    }
}
