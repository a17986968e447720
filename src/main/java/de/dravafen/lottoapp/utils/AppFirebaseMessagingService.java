/*
 * Handles Firebase Cloud Messaging callbacks for new registration tokens and incoming data
 * messages. A new token is saved under "gcm.registrationid", and when a different earlier token
 * was registered, GCMManager is asked to replace it in the backend. The title, message and pagekey
 * fields of each data message are URL-decoded and shown as a notification. Tapping it opens
 * MainActivity with the pagekey as an extra. onCreate must run first, because both callbacks use
 * the PropertyManager and GCMManager it fetches.
 */
package de.dravafen.lottoapp.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.dravafen.lottoapp.MainActivity;
import de.dravafen.lottoapp.sst.R;

import java.net.URLDecoder;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    public static final int cNOTIFICATION_ID = 1;
    public static final String FCM_TOKEN_KEY = "fcmTokenKey";
    private static final String TAG = "AppFirebaseMessagingService";
    private static final String cMESSAGE_TITLE = "title";
    private static final String cMESSAGE_CONTENT = "message";
    private static final String cMESSAGE_PAGEKEY = "pagekey";
    NotificationCompat.Builder iBuilder;
    private PropertyManager iPropManager;
    private NotificationManager iNotificationManager;
    private GCMManager iGCMManager;

    @Override
    public void onCreate() {
        super.onCreate();
        iPropManager = PropertyManager.getInstance(getApplicationContext());
        iGCMManager = GCMManager.getInstance(getApplicationContext());
    }

    @Override
    public void onNewToken(String aToken) {
        super.onNewToken(aToken);

        try {
            // The old id is read before the new token is stored, so that updateTokenToServer can
            // compare the two.
            String oldToken = iGCMManager.getRegistrationId();
            Log.d("Firebase", "Old token is: " + oldToken);
            Log.d("Firebase", "reveived token: " + aToken);
            iPropManager.setProperty("internal/appdata", "gcm.registrationid", aToken);
            updateTokenToServer(aToken, oldToken);
        } catch (Exception aE) {
            aE.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String title = remoteMessage.getData().get(cMESSAGE_TITLE);
        String messageBody = remoteMessage.getData().get(cMESSAGE_CONTENT);
        String pagekey = remoteMessage.getData().get(cMESSAGE_PAGEKEY);

        // A title that cannot be decoded becomes empty; the same happens to the body below, and a
        // missing body is also set to empty.
        if (title != null) {
            try {
                title = URLDecoder.decode(title, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                title = "";
            }
        }

        if (messageBody != null) {
            try {
                messageBody = URLDecoder.decode(messageBody, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                messageBody = "";
            }
        } else {
            messageBody = "";
        }

        // Only a title that was absent from the data gets this default; one that failed to decode
        // stays empty.
        if (title == null) {
            title = "Benachrichtigung";
        }

        sendNotification(title, messageBody, pagekey);
    }

    private void sendNotification(String title, String messageBody, String aPageKey) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra(cMESSAGE_PAGEKEY, aPageKey);
        // The current time, cast to int, gives each PendingIntent a request code that differs
        // between notifications. This way FLAG_UPDATE_CURRENT does not overwrite the pagekey of an
        // earlier notification's intent. Recent Android versions require a mutability flag, which
        // FLAG_IMMUTABLE supplies.
        int notificationCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.firebase_default_channel);
        NotificationCompat.Builder lNotificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.push_icon)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Notification channels exist only from Android O on. Creating one with an id that
            // already exists does not duplicate it, so this can run for every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Lotto HESSEN Benachrichtigungen", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // Using the time as the notification id shows each message as its own entry instead of
            // replacing the previous one.
            notificationManager.notify((int) System.currentTimeMillis(), lNotificationBuilder.build());
        }
    }

    private void updateTokenToServer(String aNewToken, String aOldToken) {

        // Only a real earlier token counts. null, cKEY_NOT_EXIST and cNO_REGISTRATION_ID all mean
        // none was registered, so a first token is stored locally but not sent. An unchanged token
        // is not sent either.
        if (aOldToken != null && !aOldToken.equals(PropertyManager.cKEY_NOT_EXIST) && !aOldToken.equals(GCMManager.cNO_REGISTRATION_ID)) {
            if (!aOldToken.equals(aNewToken)) {
                Log.e(TAG, "Token from firebase changed! Update new Token to server: " + aNewToken);
                iGCMManager.updateRegistraionIdInBackend(aOldToken, aNewToken);
            }
        }
    }
}
