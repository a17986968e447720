/*
 * Exposes methods to page JavaScript in a WebView, each marked @JavascriptInterface so scripts can
 * call them on the bridge object. Such calls arrive off the UI thread, so methods that touch the
 * activity or the WebView post a Runnable through runOnUiThread. Most methods read or write
 * "internal/appdata" properties through PropertyManager, shared with CustomWebViewClient, which
 * writes the load error code read by getErrorText and reads back the saved login checksums and
 * user state. Other calls forward to the ShakeManager or AndroidBridgeHandler, and do nothing
 * until those are set through their setters.
 */
package de.dravafen.lottoapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Toast;

import de.dravafen.lottoapp.base.BaseActivity;
import de.dravafen.lottoapp.base.ShakeManager;
import de.dravafen.lottoapp.utils.interfaces.AndroidBridgeHandler;

import java.util.StringTokenizer;

public class AndroidBridge {
	/**
	 * Cast to BaseActivity or Activity by the methods that post to the UI thread, so it must be an
	 * activity for those calls.
	 */
	private Context iContext = null;
	private static String cTAG = "AndroidBridge";
	
	private WebView iWebView = null;
	private ShakeManager iShakeManager = null;
	private AndroidBridgeHandler iAndroidBridgeHandler = null;
	
	public AndroidBridge(Context aContext) {
		this.iContext = aContext;
		this.iWebView = null;
		this.iShakeManager = null;
	}
	
	public void setWebView(WebView aWebView) {
		this.iWebView = aWebView;
	}
	
	public void setShakeManager(ShakeManager aShakeManager) {
		iShakeManager = aShakeManager;
	}
	
	public void setAndroidBridgeHandler(AndroidBridgeHandler aBridgeHandler) {
		iAndroidBridgeHandler = aBridgeHandler;
	}
	
	@JavascriptInterface
	public void transmitUserstate(final String aState) {
		// The state is stored first, then the menu is updated on the UI thread, since view changes
		// have to happen there.
		PropertyManager.getInstance(null).setProperty("internal/appdata", "user.authentication.state", aState);
		((BaseActivity)iContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((BaseActivity)iContext).updateMenu(aState);
				Log.d(cTAG, "updated menu");
			}
		});
	}
	
	@JavascriptInterface
	public void doAlert(String aAlert) {
		Toast.makeText(this.iContext, aAlert, Toast.LENGTH_LONG).show();
	}
	
	@JavascriptInterface
	public void saveEmail(String aEmail) {
		if (!(aEmail.equals("")) && aEmail.contains("@")) {
			PropertyManager.getInstance(null).setProperty(
					"internal/appdata",
					"user.email",
					aEmail.toLowerCase());
			Log.d(cTAG, "updated saved email");
		}
	}
	
	@JavascriptInterface
	public void openLinkInBrowser(String aLink) {
		String lCookies = CookieManager.getInstance().getCookie(aLink);
		
		lCookies = lCookies == null ? "" : ";" + lCookies.replace("JSESSIONID", "jsessionid");
		
		StringTokenizer lTokenizer = new StringTokenizer(aLink, "?");
		String lUrl = lTokenizer.nextToken() + lCookies + (lTokenizer.hasMoreTokens() ? "?" + lTokenizer.nextToken() : "");
		
		Log.d(cTAG, "calling " + lUrl + "in a new brwoser");
		
		// The rebuilt URL goes to whichever app handles ACTION_VIEW for it, not to this WebView.
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(lUrl));
		this.iContext.startActivity(i);
	}

	@JavascriptInterface
	public void reloadWebview() {
		((Activity)iContext).runOnUiThread(new Runnable() {
            public void run() {
            	// Loads the history entry one before the current one, clamped at 0, so current
            	// index 3 loads entry 2 and index 0 reloads entry 0. This needs setWebView to have
            	// been called.
            	WebBackForwardList lHistory = iWebView.copyBackForwardList();
            	int lIndex = Math.max(lHistory.getCurrentIndex()-1, 0);
            	String lLastVisitedUrl = lHistory.getItemAtIndex(lIndex).getUrl();
            	Log.d(cTAG, "reloading last Url from Webview [ " + lLastVisitedUrl + " ]");
            	iWebView.loadUrl(lLastVisitedUrl);
            }
        });
	}
	
	@JavascriptInterface
	public String getErrorText() {
		PropertyManager lPropManager = PropertyManager.getInstance(null);
		// The stored code becomes a key such as "error.code.-2" that is looked up in
		// "strings/errors". The code is then reset to cKEY_NOT_EXIST, so each failed load's text
		// is handed out once. String.valueOf turns a null lookup into the text "null".
		String lErrorId = "error.code." + lPropManager.getProperty("internal/appdata", "webview.load.error.code");
		String lErrorText = lPropManager.getProperty("strings/errors", lErrorId);
		lPropManager.setProperty("internal/appdata", "webview.load.error.code", PropertyManager.cKEY_NOT_EXIST);
		return String.valueOf(lErrorText);
	}

	@JavascriptInterface
	public void setShakeBorderFaktor(String aFactor) {
		// Ignored until a ShakeManager is set. A factor of 0 turns shaking off. Any other parsed
		// value such as "0.5" starts listening if needed and becomes the average factor. Text that
		// does not parse is logged and changes nothing.
		if (iShakeManager != null) {
			float lFactor = 0f;
			try {				
				lFactor = Float.valueOf(aFactor);
				if (lFactor == 0f) {
					iShakeManager.turnOff();
				} else {
					if (!iShakeManager.isListening()) {
						iShakeManager.turnOn();
					}
					iShakeManager.setAverageFactor(lFactor);
				}
			} catch (NumberFormatException aE) {
				Log.w(cTAG, "could not parse String \'" + aFactor + "\' to float", aE);
			}
		}
	}
	
	@JavascriptInterface
	public void saveLogin(String aCheckSumKey, String aCheckSumValue) {
		// Both values are stored encrypted; CustomWebViewClient.checkLoginData reads them back to
		// prefill the login form.
		PropertyManager lPManager = PropertyManager.getInstance(iContext);
		lPManager.setEncryptedProperty("internal/appdata", "chksumkey", aCheckSumKey);
		lPManager.setEncryptedProperty("internal/appdata", "chksumvalue", aCheckSumValue);
	}

	@JavascriptInterface
	public void deleteLogin() {
		PropertyManager lPManager = PropertyManager.getInstance(iContext);
		// Overwriting both entries with cKEY_NOT_EXIST makes checkLoginData skip the prefill.
		lPManager.setEncryptedProperty("internal/appdata", "chksumkey", PropertyManager.cKEY_NOT_EXIST);
		lPManager.setEncryptedProperty("internal/appdata", "chksumvalue", PropertyManager.cKEY_NOT_EXIST);
	}
	
	@JavascriptInterface
	public void onReceivedShoppingBasketItems(String aNumberOfItems) {
		int lNumberOfItems = 0;
		// Empty text is ignored. The handler is notified before the count is stored, so a
		// non-numeric value throws before either step and is only logged.
		if (!aNumberOfItems.equals("")) {
			try {
				lNumberOfItems = Integer.parseInt(aNumberOfItems);
				if (iAndroidBridgeHandler != null) {
					iAndroidBridgeHandler.onBasketItemsUpdate(lNumberOfItems);
				}
				PropertyManager.getInstance(iContext).setProperty("internal/appdata", "basketcount", aNumberOfItems);
			} catch (Exception aE) {
				Log.d("Exception in Android Bridge", "aE: " + aE);
			}
		}
	}
	
	@JavascriptInterface
	public void onGeoPositionRequested() {
		// Does nothing unless a handler was set.
		if (iAndroidBridgeHandler != null) {
			iAndroidBridgeHandler.onGeoPositionRequested();
		}
	}
}
