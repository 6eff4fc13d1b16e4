package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.atmarkplant.cocos2dx.jni.AndroidJNI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts AppActivity as Android does and drives its main looper; shared by the test classes. */
final class AppLauncher {
    private AppLauncher() {
    }

    /** Launches the app with a stored country, brings the network up and runs the start-up sequence. */
    static AppActivity launch(String country) {
        AppActivity activity = start(country);
        idle(4600); // the activity registers its network callback 4.5 s after start
        setNetwork(true);
        // 11 s of looper time since start in all, covering the rest of the start-up sequence.
        idle(6400);
        return activity;
    }

    /** Stores the country (unless null) and launches the app as Android does, its main looper left at the start. */
    static AppActivity start(String country) {
        AndroidJNI.calls.clear();
        Context context = RuntimeEnvironment.getApplication();
        if (country != null) {
            context.getSharedPreferences("UCountry", Context.MODE_PRIVATE).edit()
                    .putString("userCountry", country).commit();
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(AppActivity.class, launch).setup().get();
    }

    /** Reports the network to the callback that AppActivity registered. */
    static void setNetwork(boolean available) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Empty until AppActivity has registered its callback; a report made earlier is lost.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (available) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        }
    }

    static void idle(long millis) {
        // Advances the looper clock and runs tasks that are due. It does not wait for background
        // threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, letting background work finish, until the condition holds or 10 s pass. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms real sleep, 10 s in all; each round idles 10 ms so posted
        // results run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        // Returns false on timeout rather than throwing, leaving the decision to the caller's
        // assert.
        return condition.getAsBoolean();
    }

    /** Waits for the game to receive a call of that name, then returns every such call. */
    static List<String> received(String name) throws InterruptedException {
        // The wait's result is ignored. On timeout, the possibly empty list is returned.
        waitFor(() -> !callsOf(name).isEmpty());
        return callsOf(name);
    }

    /** The calls of those names that the game received, in order. */
    static List<String> callsOf(String... names) {
        List<String> found = new ArrayList<>();
        // Holds the list's lock while iterating, since calls arrive from other threads.
        synchronized (AndroidJNI.calls) {
            for (String call : AndroidJNI.calls) {
                for (String name : names) {
                    // The "(" keeps a name from matching a longer one that starts with it, e.g.
                    // "getReward" against "getRewardX".
                    if (call.startsWith(name + "(")) {
                        found.add(call);
                    }
                }
            }
        }
        return found;
    }
}
