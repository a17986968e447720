/*
 * Stand-in for Firebase Cloud Messaging's service (a Google service that can't be had here): a
 * plain Android service whose callbacks the push messages would call. Nothing delivers messages
 * or tokens; the host (or a test) calls onNewToken and onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onNewToken(String aToken) {
	}

	public void onMessageReceived(RemoteMessage aMessage) {
	}

	@Override
	public IBinder onBind(Intent aIntent) {
		return null;
	}
}
