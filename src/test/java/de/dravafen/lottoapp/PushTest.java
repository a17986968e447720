/*
 * Tests the push path. AppFirebaseMessagingService turns data messages into notifications whose
 * tap opens a page, and a new token is reported to the server before the push configuration is
 * downloaded. PushNotificationActivity sends the chosen subscriptions and stores them. Messages
 * are built from key and value pairs. openSubscriptions reaches the screen through the left menu
 * after both the menu and the push configuration have arrived. Requests are checked by the path
 * and query AppHost recorded, and results by the properties the app writes.
 */
package de.dravafen.lottoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.dravafen.lottoapp.utils.AppFirebaseMessagingService;
import de.dravafen.lottoapp.utils.GCMSetProductListTask;
import de.dravafen.lottoapp.customviews.RobotoBoldCheckBox;
import de.dravafen.lottoapp.utils.PropertyManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private AppHost iHost;
    private PropertyManager iProperties;

    @Before
    public void setUp() throws Exception {
        iHost = new AppHost();
        iProperties = PropertyManager.getInstance(null);
    }

    @After
    public void tearDown() throws Exception {
        iHost.shutdown();
    }

    /**
     * Alternating keys and values: ("title", "T", "message", "M") gives two entries. An odd count
     * throws at aKeysAndValues[i + 1].
     */
    private static RemoteMessage message(String... aKeysAndValues) {
        Bundle lData = new Bundle();
        for (int i = 0; i < aKeysAndValues.length; i += 2) {
            lData.putString(aKeysAndValues[i], aKeysAndValues[i + 1]);
        }
        return new RemoteMessage(lData);
    }

    @Test
    public void messageShowsANotificationThatOpensItsPage() throws Exception {
        // Written before newProcess; the service then works with a newly built PropertyManager
        // that still finds this page key.
        iProperties.setProperty("notification/pushnotificationpagekeys", "jackpot", "/jackpot.html");
        iHost.newProcess();
        AppFirebaseMessagingService lService = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();

        // Title and text are URL-decoded: "%20" and "+" become spaces, and "%E2%82%AC" is the
        // three UTF-8 bytes of the euro sign.
        lService.onMessageReceived(message("title", "Jackpot%20geknackt", "message", "100+Millionen+%E2%82%AC", "pagekey", "jackpot"));

        NotificationManager lManager = (NotificationManager) iHost.iApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification lNotification = shadowOf(lManager).getAllNotifications().get(0);
        assertEquals("Jackpot geknackt", lNotification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("100 Millionen €", lNotification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(iHost.iApplication.getString(de.dravafen.lottoapp.sst.R.string.firebase_default_channel), lNotification.getChannelId());
        // Cleared so that get(0) below is the second message's notification.
        lManager.cancelAll();
        // A message without a title gets the default title.
        lService.onMessageReceived(message("message", "Ohne Titel"));
        assertEquals("Benachrichtigung", shadowOf(lManager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // The intent saved in the notification's PendingIntent; starting MainActivity with it
        // loads the page key's path on the server.
        Intent lTap = shadowOf(lNotification.contentIntent).getSavedIntent();
        MainActivity lActivity = Robolectric.buildActivity(MainActivity.class, lTap).setup().get();
        assertEquals(iHost.url() + "/jackpot.html", shadowOf(AppHost.webView(lActivity)).getLastLoadedUrl());
    }

    @Test
    public void newTokenIsReportedAndThePushConfigurationDownloaded() throws Exception {
        iProperties.setProperty("internal/appdata", "gcm.registrationid", "old-token");
        AppFirebaseMessagingService lService = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();

        // The token update sends the old id as did and the new one as nid; only after it does
        // getproducts ask with the new id as did.
        lService.onNewToken("new-token");
        // Both conditions are needed, as the push configuration arrives after the flag is set.
        AppHost.waitFor(() -> "true".equals(iProperties.getProperty("internal/appdata", "pn.initialized"))
                && !PropertyManager.cKEY_NOT_EXIST.equals(iProperties.getProperty("notification/pushnotificationpagekeys", "jackpot")));

        assertEquals("new-token", iProperties.getProperty("internal/appdata", "gcm.registrationid"));
        assertEquals("/pn/updatedeviceid.xml?app=android&did=old-token&nid=new-token&dtp=2", iHost.request("/pn/updatedeviceid.xml"));
        assertEquals("/pn/getproducts.xml?app=android&did=new-token&dtp=2", iHost.request("/pn/getproducts.xml"));
        // The device number and the pn values come from the server's answer files.
        assertEquals("4711000042", iProperties.getProperty("internal/appdata", "gcm.deviceno"));
        assertEquals("true", iProperties.getProperty("notification/pushnotification", "pn.1.enabled"));
        assertEquals("Eurojackpot", iProperties.getProperty("notification/pushnotification", "pn.1.12.label"));
        assertEquals("10000000", iProperties.getProperty("notification/pushnotification", "pn.1.12.additionaldata"));
        assertEquals("false", iProperties.getProperty("notification/pushnotification", "pn.2.enabled"));
        assertEquals("/jackpot.html", iProperties.getProperty("notification/pushnotificationpagekeys", "jackpot"));
    }

    @Test
    public void rejectedTokenUpdateShowsTheBackendsMessage() throws Exception {
        // An error answer, delivered a byte at a time; the toast shows its errorMessage text.
        iHost.iAnswers.put("/pn/updatedeviceid.xml", new MockResponse().setBody(
                "<result status=\"error\"><errorCode>3</errorCode><errorMessage>Gerät unbekannt</errorMessage></result>")
                .throttleBody(1, 1, TimeUnit.MILLISECONDS));
        iProperties.setProperty("internal/appdata", "gcm.registrationid", "old-token");

        Robolectric.buildService(AppFirebaseMessagingService.class).create().get().onNewToken("new-token");
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Gerät unbekannt", ShadowToast.getTextOfLatestToast());
        // After the rejected update the push configuration is never requested.
        assertEquals(0, iHost.requests("/pn/getproducts.xml"));
    }

    /** Starts the app, lets it download the push configuration and opens the screen from the side menu. */
    private PushNotificationActivity openSubscriptions() throws Exception {
        MainActivity lMain = iHost.start().get();
        // The subscriptions screen needs both the menu and the push configuration, hence both
        // conditions.
        AppHost.waitFor(() -> AppHost.rows(lMain, 0).size() == 10
                && !PropertyManager.cKEY_NOT_EXIST.equals(iProperties.getProperty("notification/pushnotification", "pn.1.enabled")));
        assertEquals("Benachrichtigungen", AppHost.rows(lMain, 0).get(9));
        // Row 9 starts PushNotificationActivity; Robolectric only records the intent, so the
        // screen is built from it here.
        AppHost.menu(lMain, 0).getAdapter().getView(9, null, null).performClick();
        Intent lIntent = shadowOf(lMain).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), lIntent.getComponent().getClassName());
        return Robolectric.buildActivity(PushNotificationActivity.class, lIntent).setup().get();
    }

    /** The screen's views below its scroll view: category labels, product boxes and the button. */
    private static List<TextView> views(PushNotificationActivity aActivity) {
        // Content frame, then its first child, then that child's first child: the list whose
        // children are the labels, boxes and button. Each child must be a TextView or the cast
        // fails.
        ViewGroup lList = (ViewGroup) ((ViewGroup) ((ViewGroup) aActivity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        List<TextView> lViews = new ArrayList<>();
        for (int i = 0; i < lList.getChildCount(); i++) {
            lViews.add((TextView) lList.getChildAt(i));
        }
        return lViews;
    }

    @Test
    public void subscriptionsAreChosenSentAndStored() throws Exception {
        iProperties.setProperty("internal/appdata", "gcm.registrationid", "token-1");
        List<TextView> lViews = views(openSubscriptions());

        assertEquals(List.of("Jackpots", "Lotto 6aus49 Jackpot", "Eurojackpot", "Speichern"),
                lViews.stream().map(aView -> aView.getText().toString()).collect(Collectors.toList()));
        assertTrue(((RobotoBoldCheckBox) lViews.get(1)).isChecked());
        assertFalse(((RobotoBoldCheckBox) lViews.get(2)).isChecked());

        // Ticks the Eurojackpot box, then the button sends the choice.
        lViews.get(2).performClick();
        lViews.get(3).performClick();
        AppHost.waitFor(() -> "true".equals(iProperties.getProperty("notification/pushnotification", "pn.1.12.subscribed")));

        // The pl parameter lists each subscribed product followed by ";", with additional data
        // after a comma: 11 has none, 12 carries its 10000000.
        assertEquals("/pn/setproducts.xml?app=android&did=token-1&dtp=2&pl=11;12,10000000;", iHost.request("/pn/setproducts.xml"));
        assertEquals("true", iProperties.getProperty("notification/pushnotification", "pn.1.12.subscribed"));
        assertEquals("true", iProperties.getProperty("notification/pushnotification", "pn.1.11.subscribed"));

        // a product given without additional data is unsubscribed and its stored data kept
        new GCMSetProductListTask(iHost.iApplication, iProperties.getProperty("base/connectionpool", "GBN.12.pn.setproductsurl"),
                new HashMap<>(Map.of(11, "false", 12, "true")), new HashMap<>(Map.of(12, ""))).execute();
        AppHost.waitFor(() -> "false".equals(iProperties.getProperty("notification/pushnotification", "pn.1.11.subscribed")));
        assertEquals("false", iProperties.getProperty("notification/pushnotification", "pn.1.11.subscribed"));
        assertEquals("10000000", iProperties.getProperty("notification/pushnotification", "pn.1.12.additionaldata"));
    }

    @Test
    public void subscriptionsWithoutATokenOrConnectionTellTheUser() throws Exception {
        List<TextView> lViews = views(openSubscriptions());
        // Without a registration id the send stops with a toast.
        lViews.get(3).performClick();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("kein Device Token"));

        iProperties.setProperty("internal/appdata", "gcm.registrationid", "token-1");
        // Stopping the server makes the next send fail; resetting the toasts lets the wait see
        // only the new one.
        iHost.shutdown();
        ShadowToast.reset();
        // Box 1's choice is changed and sent; as the send fails, pn.1.11.subscribed keeps its
        // stored true.
        lViews.get(1).performClick();
        lViews.get(3).performClick();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(iProperties.getProperty("strings/errors", "error.gcm.connection.failed"), ShadowToast.getTextOfLatestToast());
        assertEquals("true", iProperties.getProperty("notification/pushnotification", "pn.1.11.subscribed"));
    }
}
