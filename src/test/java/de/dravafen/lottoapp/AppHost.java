/*
 * Prepares each test's host side before the activity starts. The constructor clears the app's
 * singletons and writes a device id. It then starts a loopback server whose dispatcher records
 * every request and answers from iAnswers or from files, and finally loads the app's properties
 * and points every connection-pool URL at that server. Tests start MainActivity with start() and
 * pump the main looper with waitFor while background work finishes. The static helpers locate
 * views, assuming the content view's first child is the SlidingMenu. requests and request read
 * what the dispatcher recorded, and shutdown stops the server.
 */
package de.dravafen.lottoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.dravafen.lottoapp.sst.R;
import de.dravafen.lottoapp.utils.GCMManager;
import de.dravafen.lottoapp.utils.MenuManager;
import de.dravafen.lottoapp.utils.PropertyManager;
import de.dravafen.lottoapp.utils.url.URLActionManager;

/**
 * Does the host's part for the app's tests: a fresh process (the app's singletons cleared), the
 * device's ANDROID_ID, and the backend on localhost: a MockWebServer that answers with the files
 * of the backend stand-in (stubs/backend/files) unless a test gives another answer for a path.
 * The settings are copied from the assets as the app does and pointed at that server.
 */
public class AppHost {
    /**
     * Started on a free loopback port in the constructor; url() and every rewritten property
     * depend on that port.
     */
    public final MockWebServer iServer = new MockWebServer();
    /**
     * Keyed by encoded path without query; an entry wins over the file at the same path, and the
     * same MockResponse object answers every repeat request for that path.
     */
    public final Map<String, MockResponse> iAnswers = new HashMap<>();
    /**
     * Path plus query of the latest request per encoded path; a later request overwrites the
     * earlier one. A concurrent map, as the dispatcher runs on the server's threads, not the test
     * thread.
     */
    private final Map<String, String> iRequestLines = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Every requested path in arrival order, duplicates kept, so requests() can count repeats.
     */
    private final List<String> iRequests = java.util.Collections.synchronizedList(new ArrayList<>());
    public final Application iApplication = RuntimeEnvironment.getApplication();

    public AppHost() throws Exception {
        // Cleared first, so the PropertyManager.getInstance call below builds a new instance for
        // this application instead of reusing one left by an earlier test.
        newProcess();
        Settings.Secure.putString(iApplication.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
        iServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest aRequest) {
                // encodedPath drops the query, so "/x?g=1" and "/x" share one answer and one
                // count; only iRequestLines keeps the query.
                String lPath = aRequest.getRequestUrl().encodedPath();
                iRequests.add(lPath);
                iRequestLines.put(lPath, aRequest.getPath());
                if (iAnswers.containsKey(lPath)) {
                    return iAnswers.get(lPath);
                }
                // The path maps straight onto the directory, relative to the working directory:
                // "/menu/menu.xml" reads stubs/backend/files/menu/menu.xml.
                File lFile = new File("stubs/backend/files" + lPath);
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(lFile.toPath())))
                            .setHeader("Last-Modified", "Sat, 12 Dec 2026 10:00:00 GMT");
                } catch (java.io.IOException e) {
                    // A missing or unreadable file, or a directory, answers 404.
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Port 0 lets the system pick a free port.
        iServer.start(java.net.InetAddress.getLoopbackAddress(), 0);
        PropertyManager lProperties = PropertyManager.getInstance(iApplication);
        // Properties are loaded before the loop so the connection pool entries exist to be
        // rewritten.
        lProperties.initializeProperties(false);
        // Each value has the configured base replaced by url(); values without that base are
        // written back unchanged.
        for (Object lKey : lProperties.getAllProperties("base/connectionpool").keySet()) {
            String lValue = lProperties.getProperty("base/connectionpool", (String) lKey);
            lProperties.setProperty("base/connectionpool", (String) lKey, lValue.replace("http://localhost:8480", url()));
        }
    }

    /** Clears the app's singletons, as a new process of the app would start without them. */
    public void newProcess() throws Exception {
        // Each class must declare a static field named cInstance, otherwise getDeclaredField
        // throws NoSuchFieldException and the host fails to build.
        for (Class<?> lSingleton : new Class<?>[]{PropertyManager.class, MenuManager.class, GCMManager.class, URLActionManager.class}) {
            java.lang.reflect.Field lInstance = lSingleton.getDeclaredField("cInstance");
            lInstance.setAccessible(true);
            lInstance.set(null, null);
        }
    }

    public String url() {
        // The server's URL for "/" ends with a slash; cutting it lets callers append paths that
        // start with "/", so url() + "/index.html" has one slash.
        String lUrl = iServer.url("/").toString();
        return lUrl.substring(0, lUrl.length() - 1);
    }

    public ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start, resume and visible before returning
        // the controller.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until aCondition holds (at most 10 s), as the downloads report there. */
    public static void waitFor(BooleanSupplier aCondition) throws InterruptedException {
        waitFor(aCondition, 500);
    }

    /**
     * Checks the condition before each round and returns silently when the rounds run out, so
     * callers assert afterwards; waitFor(() -> false, 25) simply runs 25 rounds, about half a
     * second.
     */
    public static void waitFor(BooleanSupplier aCondition, int aRounds) throws InterruptedException {
        for (int i = 0; i < aRounds && !aCondition.getAsBoolean(); i++) {
            // The sleep lets the server and background threads progress; idle then runs whatever
            // they posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static SlidingMenu slidingMenu(MainActivity aActivity) {
        return (SlidingMenu) ((ViewGroup) aActivity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static WebView webView(MainActivity aActivity) {
        SlidingMenu lMenu = slidingMenu(aActivity);
        return (WebView) lMenu.getChildAt(lMenu.getChildCount() - 1);
    }

    /** The list of the left (0) or right (1) menu. */
    public static ListView menu(MainActivity aActivity, int aSide) {
        // Side 0 maps to child 1 and side 1 to child 0, so the left list sits at index 1 and the
        // right at index 0.
        return (ListView) slidingMenu(aActivity).getChildAt(1 - aSide);
    }

    public static List<String> rows(MainActivity aActivity, int aSide) {
        List<String> lRows = new ArrayList<>();
        ListAdapter lAdapter = menu(aActivity, aSide).getAdapter();
        for (int i = 0; i < lAdapter.getCount(); i++) {
            // Each call inflates a fresh row, since no view is recycled; every row must contain an
            // R.id.row_title TextView or the cast or lookup fails.
            lRows.add(((TextView) lAdapter.getView(i, null, null).findViewById(R.id.row_title)).getText().toString());
        }
        return lRows;
    }

    public int requests(String aPath) {
        // Copies the synchronized list first, so counting does not race with the dispatcher adding
        // paths; only exact path matches count.
        return java.util.Collections.frequency(new ArrayList<>(iRequests), aPath);
    }

    /** The path and query of the last request for aPath. */
    public String request(String aPath) {
        // Null when aPath was never requested.
        return iRequestLines.get(aPath);
    }

    public void shutdown() throws Exception {
        // After this every request to the server fails, which PushTest uses to cut the connection.
        iServer.shutdown();
    }
}
