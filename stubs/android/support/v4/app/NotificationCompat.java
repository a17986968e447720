/*
 * Stand-in for the support library's NotificationCompat (not served on Maven Central): only the
 * members this project calls; its Builder hands on to the framework's Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

	public static class Builder {

		private final Notification.Builder iBuilder;

		public Builder(Context aContext, String aChannelId) {
			// Needs API 26, unlike the support library's Builder.
			iBuilder = new Notification.Builder(aContext, aChannelId);
		}

		public Builder setSmallIcon(int aIcon) {
			iBuilder.setSmallIcon(aIcon);
			return this;
		}

		public Builder setContentTitle(CharSequence aTitle) {
			iBuilder.setContentTitle(aTitle);
			return this;
		}

		public Builder setContentText(CharSequence aText) {
			iBuilder.setContentText(aText);
			return this;
		}

		public Builder setAutoCancel(boolean aAutoCancel) {
			iBuilder.setAutoCancel(aAutoCancel);
			return this;
		}

		public Builder setContentIntent(PendingIntent aIntent) {
			iBuilder.setContentIntent(aIntent);
			return this;
		}

		public Notification build() {
			return iBuilder.build();
		}
	}
}
