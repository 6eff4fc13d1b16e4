/*
 * Launches the manifest's launcher activity under Robolectric and prints the country the app
 * stored and the calls the game side received. A local HTTP server is set as the JVM-wide default
 * proxy before launch, so the country lookup gets a fixed France reply. The main looper is then
 * advanced past the delayed network-callback registration, every registered callback is told a
 * network is up, and the test alternates looper time with short real sleeps so that background
 * work can post back. The finally block restores the old proxy and stops the server.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.atmarkplant.cocos2dx.jni.AndroidJNI;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Starts the app under its host, Android run by Robolectric, and prints what the game's native side received.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The country lookup goes through a proxy on this machine, which answers for the lookup service.
        HttpServer lookup = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every request path, so whatever URL the lookup asks for through
        // the proxy, it gets this JSON body.
        lookup.createContext("/", exchange -> {
            byte[] body = "{\"country\":\"France\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        lookup.start();
        // The default selector is JVM-wide, so it is saved here and restored in finally; otherwise
        // later code in the same JVM would keep routing requests to a stopped server.
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(lookup.getAddress()));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible before the
            // looper is idled.
            Robolectric.buildActivity(launcher, launch).setup();

            // The activity registers its network callback 4.5 s after start; the network then comes up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
            ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
            // Only callbacks registered during the 4.6 s idle get this onAvailable call with
            // network id 1; a later registration would miss it.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            }
            // Twenty rounds give 10 s of looper time for delayed main-thread work and 1 s of real
            // time for background threads to post their results.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(50);
            }
            // "(none)" is printed when no country has been stored by the time the loop ends.
            System.out.println("Country: " + context.getSharedPreferences("UCountry", Context.MODE_PRIVATE)
                    .getString("userCountry", "(none)"));
            System.out.println("The game received: " + AndroidJNI.calls);
        } finally {
            ProxySelector.setDefault(previous);
            // stop(0) closes the server at once, without waiting for open exchanges.
            lookup.stop(0);
        }
    }
}
