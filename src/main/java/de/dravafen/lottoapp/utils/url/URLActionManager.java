package de.dravafen.lottoapp.utils.url;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.dravafen.lottoapp.utils.Log;
import de.dravafen.lottoapp.utils.PropertyManager;

/**
 * Decides where a link of the web view opens: pages of the app's domain (and local or script URLs)
 * stay in the web view, anything else (another host, mailto:, tel:, ...) is opened outside the app.
 */
public class URLActionManager {

	private static final String TAG = "URLActionManager";

	/**
	 * Holds the application context, so no activity is kept alive; the first caller's context is
	 * used.
	 */
	private static URLActionManager cInstance = null;

	private Context iContext = null;

	private URLActionManager(Context aContext) {
		// An application context can only start activities with FLAG_ACTIVITY_NEW_TASK, hence the
		// flag below.
		iContext = aContext.getApplicationContext();
	}

	public static URLActionManager getInstance(Context aContext) {
		if (cInstance == null) {
			cInstance = new URLActionManager(aContext);
		}
		return cInstance;
	}

	/**
	 * @return true when the URL was opened outside the app, false to let the web view load it
	 */
	public boolean shouldOverrideUrlLoading(String aUrl) {
		Uri lUri = Uri.parse(aUrl);
		// A URL without a scheme matches no case below and is handed outside the app.
		String lScheme = lUri.getScheme() == null ? "" : lUri.getScheme().toLowerCase();
		if (lScheme.equals("file") || lScheme.equals("javascript") || lScheme.equals("about")) {
			return false;
		}
		if (lScheme.equals("http") || lScheme.equals("https")) {
			String lDomain = PropertyManager.getInstance(iContext).getProperty("internal/appdata", "user.federalstate.domain");
			// Compares hosts case-insensitively with the domain's host. A subdomain counts as
			// another host; ports are ignored.
			if (lUri.getHost() != null && lUri.getHost().equalsIgnoreCase(Uri.parse(lDomain).getHost())) {
				return false;
			}
		}
		Log.d(TAG, "opening outside the app: " + aUrl);
		try {
			iContext.startActivity(new Intent(Intent.ACTION_VIEW, lUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no app to open " + aUrl, e);
		}
		// True even when no app could open it, so the web view never loads such a URL.
		return true;
	}
}
