/*
 * Checks MainActivity end to end against AppHost's server. The tests cover the start page and user
 * agent, the left and right side menus built from the downloaded menu, keeping the stored menu
 * over a restart, a failed menu download, and the version notice. Each test builds a new AppHost,
 * so the app's singletons start cleared and requests go to a fresh server. startAndDownload waits
 * until the left menu has the ten rows of the served menu file.
 */
package de.dravafen.lottoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.dravafen.lottoapp.utils.PropertyManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppHost iHost;

    @Before
    public void setUp() throws Exception {
        iHost = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        iHost.shutdown();
    }

    private MainActivity startAndDownload() throws Exception {
        MainActivity lActivity = iHost.start().get();
        AppHost.waitFor(() -> AppHost.rows(lActivity, 0).size() == 10);
        return lActivity;
    }

    @Test
    public void appStartsWithTheStartPageAndItsUserAgent() throws Exception {
        // The menu request fails here; the assertions concern only the start page and the
        // settings.
        iHost.iAnswers.put("/menu/menu.xml", new MockResponse().setResponseCode(404));
        // Written before start(), so the copy of the settings made during startup must not
        // overwrite it.
        PropertyManager.getInstance(null).setProperty("internal/appdata", "app.useragent", "TestAgent");

        MainActivity lActivity = iHost.start().get();

        // the settings were copied once: the change made after copying stays
        assertEquals("TestAgent", PropertyManager.getInstance(null).getProperty("internal/appdata", "app.useragent"));
        assertEquals("12", PropertyManager.getInstance(null).getProperty("internal/appdata", "user.federalstate.id"));
        WebView lWebView = AppHost.webView(lActivity);
        assertEquals(iHost.url() + "/index.html", shadowOf(lWebView).getLastLoadedUrl());
        // The web view's user agent ends with "_" followed by app.useragent.
        assertTrue(lWebView.getSettings().getUserAgentString().endsWith("_TestAgent"));
        assertEquals("Lotto", lActivity.getTitle().toString());
    }

    @Test
    public void sideMenuRowsOpenTheirLinks() throws Exception {
        // a byte at a time, so that the umlaut's two bytes come in two reads
        iHost.iAnswers.put("/menu/menu.xml", new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs/backend/files/menu/menu.xml"))))
                .throttleBody(1, 1, TimeUnit.MILLISECONDS));
        MainActivity lActivity = startAndDownload();
        // Ten rows, with the umlaut decoded intact across its split bytes.
        assertEquals(List.of("SPIELE", "Lotto 6aus49", "Eurojackpot", "KENO", "GlücksSpirale", "SERVICE", "Annahmestellen",
                "Hilfe im Browser", "Startseite", "Benachrichtigungen"), AppHost.rows(lActivity, 0));
        ListAdapter lLeft = AppHost.menu(lActivity, 0).getAdapter();
        // Row 0 is a heading and gets no click listener.
        assertFalse(lLeft.getView(0, null, null).hasOnClickListeners());

        // Shown first, so the test can see the click on row 3 close it again.
        AppHost.slidingMenu(lActivity).showMenu();
        // Row 3 loads its page in the app's own web view.
        lLeft.getView(3, null, null).performClick();
        assertEquals(iHost.url() + "/keno/spielschein.html", shadowOf(AppHost.webView(lActivity)).getLastLoadedUrl());
        assertFalse(AppHost.slidingMenu(lActivity).isMenuShowing());

        // Row 7 opens outside through ACTION_VIEW; its URL is not rewritten to the test server's
        // address.
        lLeft.getView(7, null, null).performClick();
        Intent lExternal = shadowOf(lActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, lExternal.getAction());
        assertEquals("http://localhost:8480/help.html", lExternal.getDataString());

        // Row 8 starts MainActivity again.
        lLeft.getView(8, null, null).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(lActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuShowsTheEntriesOfTheLoginState() throws Exception {
        MainActivity lActivity = startAndDownload();
        // Before any login state is given, the right menu shows only its heading.
        assertEquals(List.of("MEIN KONTO"), AppHost.rows(lActivity, 1));

        // Each call rebuilds the right list for the given state.
        lActivity.updateMenu("AUTHENTICATED");
        assertEquals(List.of("MEIN KONTO", "Meine Spielscheine", "Warenkorb"), AppHost.rows(lActivity, 1));
        lActivity.updateMenu("NOT_AUTHENTICATED");
        assertEquals(List.of("MEIN KONTO", "Anmelden"), AppHost.rows(lActivity, 1));
    }

    @Test
    public void unchangedMenuIsNotParsedAgain() throws Exception {
        startAndDownload();
        // Changes to the stored menu and login state made after the first download; they must
        // survive the restart below.
        PropertyManager.getInstance(null).setProperty("menus/menu", "menuentry.left.2.title", "Lotto am Samstag");
        PropertyManager.getInstance(null).setProperty("internal/appdata", "user.authentication.state", "AUTHENTICATED");

        // Clears only the singletons; what was stored stays, so the new activity finds the changed
        // title.
        iHost.newProcess();
        MainActivity lActivity = iHost.start().get();
        // The restart requests the menu again, for two requests in total.
        AppHost.waitFor(() -> iHost.requests("/menu/menu.xml") == 2);
        // A further half second (25 rounds of 20 ms) gives late work the chance to overwrite the
        // stored title before the asserts.
        AppHost.waitFor(() -> false, 25);

        assertEquals(2, iHost.requests("/menu/menu.xml"));
        assertEquals("Lotto am Samstag", AppHost.rows(lActivity, 0).get(1));
        // the stored menu's entries without a state show in every state
        assertEquals(10, AppHost.rows(lActivity, 0).size());
        assertEquals(List.of("MEIN KONTO", "Meine Spielscheine", "Warenkorb"), AppHost.rows(lActivity, 1));
    }

    @Test
    public void failedMenuDownloadKeepsTheStoredMenuAndTellsTheUser() throws Exception {
        // A server error for the menu while the app has no downloaded menu yet.
        iHost.iAnswers.put("/menu/menu.xml", new MockResponse().setResponseCode(500));

        MainActivity lActivity = iHost.start().get();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(PropertyManager.getInstance(null).getProperty("strings/errors", "error.download.failed"), ShadowToast.getTextOfLatestToast());
        // Five rows, not the server's ten: the menu the app already holds stays in place.
        assertEquals(List.of("SPIELE", "Lotto 6aus49", "Eurojackpot", "SERVICE", "Benachrichtigungen"), AppHost.rows(lActivity, 0));
    }

    @Test
    public void versionNoticeShowsAndAnOutdatedVersionIsStopped() throws Exception {
        // The Java literal "\\\\." yields the two characters backslash-backslash and a dot;
        // reading the properties turns them into one backslash, so the version patterns are the
        // regexes 1\.4\..* and 2\..*.
        iHost.iAnswers.put("/notification/versionnotifications.properties", new MockResponse().setBody(
                "notification.1.version.android=1\\\\.4\\\\..*\nnotification.1.show=true\nnotification.1.text=Bitte aktualisieren.\n"
                        + "notification.canproceed.android=2\\\\..*\n"));

        MainActivity lActivity = iHost.start().get();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog lNotice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bitte aktualisieren.", shadowOf(lNotice).getMessage().toString());
        assertFalse(lActivity.isFinishing());
        // The neutral button ends the app: the activity is finishing once the looper has run the
        // click's work.
        lNotice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lActivity.isFinishing());
    }
}
