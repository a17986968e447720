/*
 * Drives the app's WebViewClient, WebChromeClient, download listener and JavaScript bridge
 * directly through Robolectric shadows, with LoadRecordingWebView installed so every script URL
 * the app sends to the page is recorded. setUp starts the app against AppHost with an
 * accelerometer added, waits for the ten left-menu rows, then takes the main web view and its
 * client. Page navigation is imitated by load(), which fires the client's started and finished
 * callbacks and pushes the URL to history. Shakes are fed as accelerometer events with chosen
 * timestamps, so timing between readings is under the test's control.
 */
package de.dravafen.lottoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowVibrator;

import de.dravafen.lottoapp.customviews.CustomWebView;
import de.dravafen.lottoapp.sst.R;
import de.dravafen.lottoapp.utils.AndroidBridge;
import de.dravafen.lottoapp.utils.PropertyManager;
import de.dravafen.lottoapp.utils.QuickshakeListener;

/**
 * Replaces Robolectric's default WebView shadow for every test here, which loadedUrls() relies on
 * when it casts the extracted shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadRecordingWebView.class)
public class CustomWebViewClientTest {
    private AppHost iHost;
    private MainActivity iActivity;
    private WebView iWebView;
    private WebViewClient iClient;

    @Before
    public void setUp() throws Exception {
        iHost = new AppHost();
        SensorManager lSensors = (SensorManager) iHost.iApplication.getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity is built, so the sensor exists during setup; shake() fetches
        // it back by type.
        shadowOf(lSensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        iActivity = iHost.start().get();
        // Tests begin only after the startup menu download has filled the left menu.
        AppHost.waitFor(() -> AppHost.rows(iActivity, 0).size() == 10);
        iWebView = AppHost.webView(iActivity);
        // The client the app set on the view; tests call its callbacks directly instead of loading
        // real pages.
        iClient = shadowOf(iWebView).getWebViewClient();
    }

    @After
    public void tearDown() throws Exception {
        iHost.shutdown();
    }

    private List<String> loadedUrls() {
        return ((LoadRecordingWebView) Shadow.extract(iWebView)).iLoadedUrls;
    }

    private void load(String aUrl) {
        // Started, then finished, then history, so the client sees a complete load and the view's
        // history ends at aUrl.
        iClient.onPageStarted(iWebView, aUrl, null);
        iClient.onPageFinished(iWebView, aUrl);
        shadowOf(iWebView).pushEntryToHistory(aUrl);
    }

    /** One reading of aAcceleration at aMillis, by the event's timestamp. */
    private void shake(float aAcceleration, long aMillis) {
        SensorManager lSensors = (SensorManager) iHost.iApplication.getSystemService(Context.SENSOR_SERVICE);
        Sensor lAccelerometer = lSensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Only the z axis carries the acceleration. The timestamp is in nanoseconds: 1500 ms
        // becomes 1,500,000,000 ns, so the readings' spacing is what the test chose, not
        // wall-clock time.
        shadowOf(lSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(lAccelerometer, new float[]{0, 0, aAcceleration})
                .setTimestamp(aMillis * 1000000L).build());
    }

    private int chances() {
        // Counts exact matches, trailing semicolon included.
        return java.util.Collections.frequency(loadedUrls(), "javascript:chance();");
    }

    @Test
    public void pageLoadRunsTheAppsScriptsAndSetsTheMenusTouchMode() {
        // Only started is called here, so the progress dialog can be checked while showing, before
        // the finished callback hides it.
        iClient.onPageStarted(iWebView, iHost.url() + "/index.html", null);
        Dialog lProgress = ShadowDialog.getLatestDialog();
        assertTrue(lProgress.isShowing());
        assertEquals(iActivity.getColor(R.color.lotto_yellow),
                ((ColorDrawable) lProgress.findViewById(R.id.WebViewProgressBarLayout).getBackground()).getColor());
        iClient.onPageFinished(iWebView, iHost.url() + "/index.html");
        assertFalse(lProgress.isShowing());
        assertTrue(loadedUrls().containsAll(List.of("javascript:appInit()", "javascript:de.dravafen.pfe.js.app.AppFunctions.getItemsInBasket(true)")));
        assertEquals(SlidingMenu.TOUCHMODE_FULLSCREEN, AppHost.slidingMenu(iActivity).getTouchModeAbove());

        // The same dialog object is checked after the second load, so the client reuses one dialog
        // and recolours it per page: yellow for the start page, transparent here, while the touch
        // mode changes from fullscreen to margin.
        load(iHost.url() + "/annahmestellensuche.html");
        assertEquals(iActivity.getColor(R.color.transparent),
                ((ColorDrawable) lProgress.findViewById(R.id.WebViewProgressBarLayout).getBackground()).getColor());
        assertEquals(SlidingMenu.TOUCHMODE_MARGIN, AppHost.slidingMenu(iActivity).getTouchModeAbove());
    }

    @Test
    public void linksOfOtherHostsOpenOutsideAndPriceRequestsCarryTheRegistrationId() {
        // Set before the page loads, so the price request below can carry it.
        PropertyManager.getInstance(null).setProperty("internal/appdata", "gcm.registrationid", "token-1");
        load(iHost.url() + "/index.html");

        // Same host: false lets the web view load the page itself.
        assertFalse(iClient.shouldOverrideUrlLoading(iWebView, iHost.url() + "/lotto/normalschein.html"));
        // Other schemes and other hosts return true and start an activity with the URL as its
        // data.
        assertTrue(iClient.shouldOverrideUrlLoading(iWebView, "mailto:service@example.de"));
        assertEquals("mailto:service@example.de", shadowOf(iHost.iApplication).getNextStartedActivity().getDataString());
        assertTrue(iClient.shouldOverrideUrlLoading(iWebView, "https://example.org/"));
        assertEquals("https://example.org/", shadowOf(iHost.iApplication).getNextStartedActivity().getDataString());

        // A price request is taken over and reloaded with "&adtype=2&adid=" plus the registration
        // id appended: "?g=1" becomes "?g=1&adtype=2&adid=token-1".
        assertTrue(iClient.shouldOverrideUrlLoading(iWebView, iHost.url() + "/ScheduledGameController/priceRequest?g=1"));
        assertEquals(iHost.url() + "/ScheduledGameController/priceRequest?g=1&adtype=2&adid=token-1", shadowOf(iWebView).getLastLoadedUrl());
    }

    @Test
    public void verifyBasketPageReportsToTheBackend() throws Exception {
        PropertyManager.getInstance(null).setProperty("internal/appdata", "gcm.deviceno", "4711");
        // Only the started callback is fired; the report to the backend runs in the background,
        // hence the wait for exactly one storeAppData request.
        iClient.onPageStarted(iWebView, iHost.url() + "/ShoppingBasketController/verifyBasket", null);
        AppHost.waitFor(() -> iHost.requests("/controller/InfoController/storeAppData") == 1);

        assertEquals(1, iHost.requests("/controller/InfoController/storeAppData"));
    }

    @Test
    public void sslErrorCancelsTheLoad() {
        // A one-element array, because the anonymous class can only change captured values through
        // a reference.
        final boolean[] lCancelled = {false};
        // Only cancel is overridden; the test passes only if the client calls it.
        iClient.onReceivedSslError(iWebView, new SslErrorHandler() {
            @Override
            public void cancel() {
                lCancelled[0] = true;
            }
        }, null);
        assertTrue(lCancelled[0]);
    }

    @Test
    public void shakeOnATicketPageCallsChanceOnceAndVibrates() {
        load(iHost.url() + "/lotto/normalschein.html");
        // Loading a ticket page runs showQuickShake with the current factor; 5 is what this page
        // gets when the test sets none.
        assertTrue(loadedUrls().contains("javascript:showQuickShake(5);"));

        // Five readings at 0, 100, 200, 300 and 400 ms, each at twice gravity, yield one chance:
        // readings this close together count as one shake. A stronger reading at 1500 ms counts as
        // a second shake.
        for (long lMillis = 0; lMillis < 500; lMillis += 100) {
            shake(SensorManager.GRAVITY_EARTH * 2, lMillis);
        }
        assertEquals(1, chances());
        assertTrue(shadowOf((android.os.Vibrator) iHost.iApplication.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        shake(SensorManager.GRAVITY_EARTH * 3, 1500);
        assertEquals(2, chances());

        // After leaving the ticket page a shake at 3000 ms triggers no chance, so the count stays
        // at 2.
        load(iHost.url() + "/index.html");
        shake(SensorManager.GRAVITY_EARTH * 3, 3000);
        assertEquals(2, chances());
    }

    @Test
    public void pageSetsTheShakeFactorOrTurnsQuickShakeOff() {
        // The bridge object the app registered under cJAVASCRIPT_INTERFACE; the test calls it as
        // page script would.
        AndroidBridge lBridge = (AndroidBridge) shadowOf(iWebView).getJavascriptInterface(MainActivity.cJAVASCRIPT_INTERFACE);
        lBridge.setShakeBorderFaktor("0.3");
        // After "0.3" the page gets showQuickShake(3), and the non-numeric "viel" leaves that
        // factor in place.
        lBridge.setShakeBorderFaktor("viel");
        load(iHost.url() + "/keno/spielschein.html");
        assertTrue(loadedUrls().contains("javascript:showQuickShake(3);"));

        // A factor of "0" sends showQuickShake(0) and turns shake handling off.
        lBridge.setShakeBorderFaktor("0");
        load(iHost.url() + "/keno/spielschein.html");
        assertTrue(loadedUrls().contains("javascript:showQuickShake(0);"));
        // Cleared so only scripts run after this point are checked.
        loadedUrls().clear();
        shake(SensorManager.GRAVITY_EARTH * 3, 0);
        assertFalse(loadedUrls().contains("javascript:chance();"));
    }

    @Test
    public void geolocationOnlyForTheAppsDomainAndDownloadsOpenOutside() {
        final Boolean[] lAllowed = new Boolean[2];
        // The callback keeps the allow flag per origin: the server's own origin is allowed,
        // another host is refused.
        shadowOf(iWebView).getWebChromeClient().onGeolocationPermissionsShowPrompt(iHost.url(), (aOrigin, aAllow, aRetain) -> lAllowed[0] = aAllow);
        shadowOf(iWebView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org", (aOrigin, aAllow, aRetain) -> lAllowed[1] = aAllow);
        assertEquals(true, lAllowed[0]);
        assertEquals(false, lAllowed[1]);

        // A download start opens the URL outside through an ACTION_VIEW intent.
        shadowOf(iWebView).getDownloadListener().onDownloadStart(iHost.url() + "/quittung.pdf", "", "", "application/pdf", 100);
        Intent lIntent = shadowOf(iActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, lIntent.getAction());
        assertEquals(iHost.url() + "/quittung.pdf", lIntent.getDataString());

        // From here an intent with no matching activity makes startActivity throw. For the unknown
        // type the app then starts nothing, as the null shows.
        shadowOf(iHost.iApplication).checkActivities(true);
        shadowOf(iWebView).getDownloadListener().onDownloadStart(iHost.url() + "/los.xyz", "", "", "application/x-los", 100);
        assertNull(shadowOf(iActivity).getNextStartedActivity());
    }

    @Test
    public void webViewWithoutMenuOrLoadedPageBearsErrorsLoadsAndShakes() {
        // A fresh view with no menu and no page yet; a shake on it must not throw.
        CustomWebView lWebView = new CustomWebView(iActivity);
        new QuickshakeListener(iActivity, lWebView).onShake();
        WebViewClient lClient = shadowOf(lWebView).getWebViewClient();

        lClient.onPageStarted(lWebView, iHost.url() + "/index.html#top", null);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; an error for the page being loaded, fragment
        // included, replaces it with the bundled error page.
        lClient.onReceivedError(lWebView, -2, "host lookup", iHost.url() + "/index.html#top");
        assertEquals("file:///android_asset/static_content/html/error.html", shadowOf(lWebView).getLastLoadedUrl());
        lClient.onPageStarted(lWebView, iHost.url() + "/index.html", null);
        // A normal load on the same view afterwards still runs appInit.
        lClient.onPageFinished(lWebView, iHost.url() + "/index.html");
        assertTrue(((LoadRecordingWebView) Shadow.extract(lWebView)).iLoadedUrls.contains("javascript:appInit()"));
    }
}
