package de.dravafen.lottoapp.utils;

import android.content.Context;
import android.os.Vibrator;
import android.webkit.WebView;

import de.dravafen.lottoapp.base.interfaces.ShakeListener;

/**
 * implementation of the ShakeListener interface. sends events into JS
 * context via the given WebView.
 * 
 */
public class QuickshakeListener implements ShakeListener {

	/**
	 * tags.
	 */
	private final static String TAG = "QuickshakeListener";

	/**
	 * the models WebView.
	 */
	private WebView iWebView = null;

	/**
	 * application context.
	 */
	private Context iContext = null;

	/**
	 * gives the user haptic feedback.
	 */
	private Vibrator iVibrator = null;

	/**
	 * @param context
	 *            the containing Activity.
	 * @param wv
	 *            the containing WebView.
	 */
	public QuickshakeListener(Context context, WebView wv) {
		iContext = context.getApplicationContext();
		iWebView = wv;
		iVibrator = (Vibrator) iContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * after determination of shaking the device with threshold over a limit,
	 * the method calls the chance() function of JS.
	 */
	@Override
	public void onShake() {

		Log.d(TAG, "onShake called. check url an call js.");

		// getUrl() returns null before any page has loaded. Only pages whose URLs contain one of
		// these fragments react to a shake.
		if (iWebView.getUrl() != null && (iWebView.getUrl().contains("TicketManagementController/show") || iWebView.getUrl().contains("normalschein")
				|| iWebView.getUrl().contains("systemschein") || iWebView.getUrl().contains("spielschein"))) {

			iWebView.loadUrl("javascript:chance();");

			long[] pattern = { 0, 100, 100, 100 }; // OFF/ON/OFF/ON...
			// A pattern of 0,100,100,100 means no delay, 100 ms on, 100 ms off, 100 ms on; -1
			// plays it once without repeating.
			if (iVibrator != null && iVibrator.hasVibrator())
				iVibrator.vibrate(pattern, -1);
		}

		Log.d(TAG, "exit: onShake.");
	}
}
