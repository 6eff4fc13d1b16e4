/*
 * Serves two small zip archives and a country-lookup reply from a local HTTP server, then checks
 * AppActivity's downloads, unpacking and first-launch country lookup. Content tests point
 * AppActivity.LiveURL at the server after launch. Lookup tests instead route the JVM's default
 * proxy to it, and stopServer restores the old proxy after every test. Background work is awaited
 * with AppLauncher.waitFor and received, which poll while advancing the main looper. The lookup's
 * status and body are fields so a test can make it fail, and a counter records how many lookups
 * reached the server.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.atmarkplant.cocos2dx.jni.AndroidJNI;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Content downloads and the country lookup, served from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The toast the game receives when a download-all run fails.
     */
    private static final String ALL_FAILED = "ShowToast(Please Check Your Internet Connection And Start Downloading again!)";

    private HttpServer server;
    /**
     * Captured when the test instance is built, before any test sets a proxy, so stopServer can
     * put it back.
     */
    private final ProxySelector previousProxy = ProxySelector.getDefault();
    /**
     * The handler runs on the server's thread while the test thread reads this count, hence the
     * atomic counter.
     */
    private final AtomicInteger lookups = new AtomicInteger();
    /**
     * Marked volatile because the test thread writes these fields and the server thread reads
     * them.
     */
    private volatile int lookupStatus = 200;
    private volatile String lookupBody = "{\"country\":\"France\"}";

    @Before
    public void startServer() throws IOException {
        // a.zip nests its file in a folder, which exercises folder creation on unpack; b.zip holds
        // a top-level file.
        byte[] zipA = zip("a/one.txt", "one");
        byte[] zipB = zip("two.txt", "two");
        // Port 0 picks a free port, which the tests read back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is compared, so a request sent through the proxy with a full URL still
            // matches "/json".
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            byte[] body;
            if (path.equals("/a.zip")) {
                body = zipA;
            } else if (path.equals("/b.zip")) {
                body = zipB;
            } else if (path.equals("/json")) {
                lookups.incrementAndGet();
                status = lookupStatus;
                body = lookupBody.getBytes(StandardCharsets.UTF_8);
            } else {
                // Any other path, such as missing.zip, gets a 404, which the tests expect to end
                // in a cancel.
                status = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        ProxySelector.setDefault(previousProxy);
        server.stop(0);
    }

    @Test
    public void downloadUnpacksTheZipIntoTheFilesFolder() throws Exception {
        AppActivity activity = launchWithContentServer();

        AppActivity.downloadFilesFromURL("a.zip", 200);

        File unpacked = new File(activity.getFilesDir(), "a/one.txt");
        // Unpacking runs in the background, so the file is polled; text returns null until the
        // file exists.
        assertTrue(AppLauncher.waitFor(() -> "one".equals(text(unpacked))));
        List<String> percentages = AppLauncher.callsOf("getDownloadPercentage");
        // Only the last progress call is checked, because the number of earlier calls depends on
        // read sizes.
        assertEquals("getDownloadPercentage(100)", percentages.get(percentages.size() - 1));
        assertEquals(List.of(), AppLauncher.callsOf("downLoadCancelCallback"));
    }

    @Test
    public void downloadOfAMissingFileOrWhileOfflineCancels() throws Exception {
        launchWithContentServer();

        AppActivity.downloadFilesFromURL("missing.zip", 200);
        assertEquals(List.of("downLoadCancelCallback(true)"), AppLauncher.received("downLoadCancelCallback"));

        AndroidJNI.calls.clear();
        // With the network reported lost, the download is expected to be refused with a toast and
        // a cancel within 100 ms of looper time.
        AppLauncher.setNetwork(false);
        AppActivity.downloadFilesFromURL("a.zip", 200);
        AppLauncher.idle(100);
        assertEquals(List.of("ShowToast(Please check your internet connection and try again..!)"),
                AppLauncher.callsOf("ShowToast"));
        assertEquals(List.of("downLoadCancelCallback(true)"), AppLauncher.callsOf("downLoadCancelCallback"));
    }

    @Test
    public void downloadAllUnpacksEveryZipThenFinishes() throws Exception {
        AppActivity activity = launchWithContentServer();

        AppActivity.downloadAllFilesFromURL(new String[] {"a.zip", "b.zip"});

        assertEquals(List.of("DownloadFinishCallback()"), AppLauncher.received("DownloadFinishCallback"));
        File one = new File(activity.getFilesDir(), "a/one.txt");
        File two = new File(activity.getFilesDir(), "two.txt");
        // Unpacking may lag behind the finish call, so the files are polled rather than read once.
        assertTrue(AppLauncher.waitFor(() -> "one".equals(text(one)) && "two".equals(text(two))));
        assertEquals(List.of(), AppLauncher.callsOf("downLoadCancelCallback"));
    }

    @Test
    public void downloadAllWithAMissingFileCancels() throws Exception {
        launchWithContentServer();

        AppActivity.downloadAllFilesFromURL(new String[] {"a.zip", "missing.zip"});

        assertEquals(List.of("downLoadCancelCallback(true)"), AppLauncher.received("downLoadCancelCallback"));
        assertEquals(List.of(ALL_FAILED), AppLauncher.received("ShowToast"));
        // The extra 100 ms gives a late finish call the chance to show up before the test asserts
        // there is none.
        AppLauncher.idle(100);
        assertEquals(List.of(), AppLauncher.callsOf("DownloadFinishCallback"));
    }

    @Test
    public void startStoresTheCountryOfTheLookup() throws Exception {
        // Routing the default proxy to the server sends the lookup request here; the content tests
        // leave the proxy alone.
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));

        // null leaves no stored country, so the app performs a lookup.
        AppLauncher.launch(null);

        assertTrue(AppLauncher.waitFor(() -> storedCountry() != null));
        assertEquals("France", storedCountry());
    }

    @Test
    public void failedLookupStoresTheDeviceCountry() throws Exception {
        // A 500 status with a non-JSON body makes the lookup fail.
        lookupStatus = 500;
        lookupBody = "Internal Server Error";
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));

        AppLauncher.launch(null);

        assertTrue(AppLauncher.waitFor(() -> storedCountry() != null));
        // Exactly one request reached the server. The expected fallback is the device's country,
        // which is United States under Robolectric's default locale.
        assertEquals(1, lookups.get());
        assertEquals("United States", storedCountry());
    }

    @Test
    public void storedCountryIsLeftAlone() throws Exception {
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));

        AppLauncher.launch("Japan");

        assertEquals("Japan", storedCountry());
        // A stored country means no request is made, so the counter stays at 0.
        assertEquals(0, lookups.get());
    }

    private AppActivity launchWithContentServer() {
        AppActivity activity = AppLauncher.launch("France");
        AppActivity.LiveURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return activity;
    }

    private static String storedCountry() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UCountry", Context.MODE_PRIVATE)
                .getString("userCountry", null);
    }

    /** The file's text once unpacking has written it, or null. */
    private static String text(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (IOException e) {
            // Any IOException, including one for a missing file, counts as the file not yet being
            // written.
            return null;
        }
    }

    /**
     * Builds a one-entry zip in memory. Closing the stream writes the zip's central directory,
     * which is why toByteArray comes after the try block.
     */
    private static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
