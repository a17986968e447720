/*
 * Robolectric tests of the JavaScript bridge that the main activity registers on its WebView: each
 * test calls bridge methods or the WebView client directly, then checks stored properties, the
 * menu, toasts, started intents or the URLs the WebView loaded. setUp starts the app host, waits
 * for the first list to show ten rows, and takes the bridge and property manager that all tests
 * use; tearDown shuts the host down. Work posted to the main looper is run with idle() before the
 * asserts.
 */
package de.dravafen.lottoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import de.dravafen.lottoapp.utils.AndroidBridge;
import de.dravafen.lottoapp.utils.PropertyManager;
import dravafen.de.mmapplogic.backend.PermissionWorkerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadRecordingWebView.class)
public class AndroidBridgeTest {
    private AppHost iHost;
    private MainActivity iActivity;
    private WebView iWebView;
    private AndroidBridge iBridge;
    private PropertyManager iProperties;

    @Before
    public void setUp() throws Exception {
        iHost = new AppHost();
        iActivity = iHost.start().get();
        // Blocks until the first list shows its ten rows, so the activity has finished starting
        // before the bridge is used.
        AppHost.waitFor(() -> AppHost.rows(iActivity, 0).size() == 10);
        iWebView = AppHost.webView(iActivity);
        iBridge = (AndroidBridge) shadowOf(iWebView).getJavascriptInterface(MainActivity.cJAVASCRIPT_INTERFACE);
        iProperties = PropertyManager.getInstance(null);
    }

    @After
    public void tearDown() throws Exception {
        iHost.shutdown();
    }

    /**
     * LoadRecordingWebView shadows the WebView; its iLoadedUrls list is read through
     * Shadow.extract.
     */
    private List<String> loadedUrls() {
        return ((LoadRecordingWebView) Shadow.extract(iWebView)).iLoadedUrls;
    }

    @Test
    public void userStateIsStoredAndUpdatesTheMenu() {
        iBridge.transmitUserstate("AUTHENTICATED");
        // The menu changes through the main looper, so the queue must be drained before its rows
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("AUTHENTICATED", iProperties.getProperty("internal/appdata", "user.authentication.state"));
        // After AUTHENTICATED the second list shows the account entries.
        assertEquals(List.of("MEIN KONTO", "Meine Spielscheine", "Warenkorb"), AppHost.rows(iActivity, 1));
    }

    @Test
    public void alertAndEmailAreHandled() {
        iBridge.doAlert("Ihr Tipp wurde gespeichert");
        assertEquals("Ihr Tipp wurde gespeichert", ShadowToast.getTextOfLatestToast());

        iBridge.saveEmail("Max.Muster@Example.DE");
        // The empty and address-less values must leave the stored address alone, and the valid one
        // is stored in lower case.
        iBridge.saveEmail("");
        iBridge.saveEmail("no-address");
        assertEquals("max.muster@example.de", iProperties.getProperty("internal/appdata", "user.email"));
    }

    @Test
    public void linkOpensInTheBrowserWithTheSessionCookie() {
        // The session cookie of the link's host goes in as ";jsessionid=" before the query; a link
        // to another host without that cookie opens unchanged.
        CookieManager.getInstance().setCookie("http://localhost/ticket", "JSESSIONID=abc123");

        iBridge.openLinkInBrowser("http://localhost/ticket?id=7");

        Intent lIntent = shadowOf(iActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, lIntent.getAction());
        assertEquals("http://localhost/ticket;jsessionid=abc123?id=7", lIntent.getDataString());

        iBridge.openLinkInBrowser("http://localhost/ticket");
        // Without a query the session id is appended at the end.
        assertEquals("http://localhost/ticket;jsessionid=abc123", shadowOf(iActivity).getNextStartedActivity().getDataString());
        iBridge.openLinkInBrowser("https://example.org/hilfe?id=7");
        assertEquals("https://example.org/hilfe?id=7", shadowOf(iActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reloadLoadsThePreviousPage() {
        shadowOf(iWebView).pushEntryToHistory(iHost.url() + "/lotto/normalschein.html");
        iBridge.reloadWebview();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(iHost.url() + "/lotto/normalschein.html", shadowOf(iWebView).getLastLoadedUrl());

        // An error page on top of the history must not be reloaded; reloadWebview goes back to the
        // last real page instead.
        shadowOf(iWebView).pushEntryToHistory("file:///android_asset/static_content/html/error.html");

        iBridge.reloadWebview();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(iHost.url() + "/lotto/normalschein.html", shadowOf(iWebView).getLastLoadedUrl());
    }

    @Test
    public void loadErrorShowsTheErrorPageWithItsTextOnce() {
        WebViewClient lClient = shadowOf(iWebView).getWebViewClient();
        lClient.onPageStarted(iWebView, iHost.url() + "/index.html", null);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; its text comes from the strings/errors properties
        // under "error.code.-2".
        lClient.onReceivedError(iWebView, -2, "host lookup", iHost.url() + "/index.html");

        assertEquals("file:///android_asset/static_content/html/error.html", shadowOf(iWebView).getLastLoadedUrl());
        assertEquals(iProperties.getProperty("strings/errors", "error.code.-2"), iBridge.getErrorText());
        // getErrorText hands out the text once; a second call gets PropertyManager.cKEY_NOT_EXIST.
        assertEquals(PropertyManager.cKEY_NOT_EXIST, iBridge.getErrorText());
    }

    @Test
    public void savedLoginIsEncryptedAndFilledInUntilAuthenticated() {
        WebViewClient lClient = shadowOf(iWebView).getWebViewClient();
        iBridge.saveLogin("max@example.de", "geheim'1");

        // The password must not appear in plain text among the stored app data.
        assertFalse(iProperties.getAllProperties("internal/appdata").toString().contains("geheim"));
        lClient.onPageStarted(iWebView, iHost.url() + "/login.html", null);
        lClient.onPageFinished(iWebView, iHost.url() + "/login.html");
        // The single quote in the password is escaped as \' so the javascript: URL stays a valid
        // string literal.
        assertTrue(loadedUrls().contains("javascript:fillLoginData('max@example.de', 'geheim\\'1')"));

        loadedUrls().clear();
        iProperties.setProperty("internal/appdata", "user.authentication.state", "AUTHENTICATED");
        // While authenticated the login page must not be filled; after deleteLogin nothing is
        // filled either, and the page offers to save the login instead.
        lClient.onPageFinished(iWebView, iHost.url() + "/login.html");
        iProperties.setProperty("internal/appdata", "user.authentication.state", "NOT_AUTHENTICATED");
        iBridge.deleteLogin();
        lClient.onPageFinished(iWebView, iHost.url() + "/login.html");
        assertFalse(loadedUrls().stream().anyMatch(aUrl -> aUrl.startsWith("javascript:fillLoginData")));
        assertTrue(loadedUrls().contains("javascript:showSaveLoginBox()"));
    }

    @Test
    public void basketCountIsStoredAndShown() {
        iBridge.onReceivedShoppingBasketItems("3");
        shadowOf(Looper.getMainLooper()).idle();
        // A non-numeric count is ignored, so the stored value and the subtitle keep 3.
        iBridge.onReceivedShoppingBasketItems("drei");

        assertEquals("3", iProperties.getProperty("internal/appdata", "basketcount"));
        assertEquals("Warenkorb: 3", iActivity.getActionBar().getSubtitle().toString());
    }

    @Test
    public void geoPositionIsAskedForAndThenRequestedFromThePage() {
        iBridge.onGeoPositionRequested();
        ShadowActivity.PermissionsRequest lRequest = shadowOf(iActivity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, lRequest.requestedPermissions[0]);

        // 0 is PackageManager.PERMISSION_GRANTED; once it is granted the activity asks the page
        // for the retailer by geolocation.
        iActivity.onRequestPermissionsResult(lRequest.requestCode, lRequest.requestedPermissions, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loadedUrls().contains("javascript:de.dravafen.pfe.js.utils.retailer.getRetailerViaGeoLocation(gGeoLocSuccessURL, gGeoLocErrorMapping)"));
        // The request code must be PermissionWorkerImpl.REQUEST_FINE_LOCATION.
        assertEquals(PermissionWorkerImpl.REQUEST_FINE_LOCATION, lRequest.requestCode);
    }
}
