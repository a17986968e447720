/*
 * Stand-in for Firebase Cloud Messaging's message (a Google service that can't be had here): the
 * data of a push message, read from the extras it came with.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private final Map<String, String> iData = new HashMap<>();

	public RemoteMessage(Bundle aBundle) {
		for (String lKey : aBundle.keySet()) {
			iData.put(lKey, aBundle.getString(lKey));
		}
	}

	public Map<String, String> getData() {
		return iData;
	}
}
