/*
 * Loads the stored "notification/versionnotifications" properties through PropertyManager into a
 * map, then matches the app's version name against regex patterns kept under numbered keys. The
 * constructor fills the map, and refreshNotificationData can be called again to pick up newly
 * stored data; every query reads only that cached map.
 */
package de.dravafen.lottoapp.utils;

import android.content.Context;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionNotificationHelper {

	// variables
	private Context iContext = null;
	private Map<String, ?> iData = null;

	public VersionNotificationHelper(final Context context) {

		iContext = context;

		refreshNotificationData();
	}

	public void refreshNotificationData() {

		final PropertyManager pm = PropertyManager.getInstance(iContext.getApplicationContext());

		// retrieve data from property manager
		iData = pm.getAllProperties("notification/versionnotifications");
	}

	public boolean hasVersionNotifications() {

		boolean result = false;

		String appVersion = BaseUtils.getAppVersionName(iContext).trim();
		// Strips a release-candidate suffix such as "2.3RC4" to "2.3", so candidates match the
		// same patterns as their release.
		appVersion = appVersion.replaceAll("RC\\d{1,2}", "").trim();

		// Numbers are probed from 1 up to the total key count; containsKey skips numbers that have
		// no version pattern.
		for (int i = 1; i <= iData.size(); i++) {
			if (iData.containsKey("notification." + i + ".version.android")) {
				final Pattern pa = Pattern.compile((String) iData.get("notification." + i + ".version.android"));
				final Matcher mat = pa.matcher(appVersion);

				// matches() needs the whole version string to fit the pattern, not just a part of
				// it.
				if (mat.matches()) {
					if (iData.get("notification." + i + ".show").equals("true")) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}

	public String getNotificationText() {

		String result = "";

		String appVersion = BaseUtils.getAppVersionName(iContext).trim();
		appVersion = appVersion.replaceAll("RC\\d{1,2}", "").trim();

		for (int i = 1; i <= iData.size(); i++) {
			if (iData.containsKey("notification." + i + ".version.android")) {
				final Pattern pa = Pattern.compile((String) iData.get("notification." + i + ".version.android"));
				final Matcher mat = pa.matcher(appVersion);

				if (mat.matches()) {
					// Any show value other than "false" includes the text, while
					// hasVersionNotifications needs exactly "true".
					if (iData.get("notification." + i + ".show").equals("false") == false) {

						// Texts of several matching notifications are joined with two HTML line
						// breaks.
						if (result != "") {
							result += "<br/><br/>";
						}

						result += iData.get("notification." + i + ".text");
					}
				}
			}
		}

		return result;
	}

	public boolean canProceed() {

		String appVersion = BaseUtils.getAppVersionName(iContext).trim();

		boolean result = false;

		String pattern = (String) iData.get("notification.canproceed.android");

		appVersion = appVersion.replaceAll("RC\\d{1,2}", "").trim();

		// Without a canproceed pattern every version may proceed.
		if (pattern != null) {
			final Pattern pa = Pattern.compile(pattern);
			final Matcher mat = pa.matcher(appVersion);

			result = mat.matches();
		} else {
			result = true;
		}

		return result;
	}
}
