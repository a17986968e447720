/*
 * Drives the page loads of the app's WebView. onPageStarted shows a cancellable progress dialog
 * and pauses shake detection; for the basket-verification page it also sends a background GET
 * carrying the device number. onPageFinished dismisses the dialog, runs page scripts for app init,
 * login prefill and the basket count, sets the sliding menu's touch mode and may resume shaking.
 * Failed loads store the error code that AndroidBridge.getErrorText reads and load a bundled error
 * page; SSL errors cancel the load. URLs containing '#' skip the dialog and the init scripts. The
 * WebView is captured in the first onPageStarted, which URL interception and checkShakeManager
 * depend on.
 */
package de.dravafen.lottoapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.dravafen.lottoapp.base.ShakeManager;
import de.dravafen.lottoapp.customviews.WebviewProgressDialog;
import de.dravafen.lottoapp.utils.url.URLActionManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class CustomWebViewClient extends WebViewClient {
	
	private static final String TAG = "CustomWebViewClient";
	/**
	 * verifyBasket replaces the [1] and [2] placeholders with the ad type and the device id, then
	 * appends the result to the stored domain.
	 */
	public static final String VERIFY_BASKET_URL = "/controller/InfoController/storeAppData?loc=de&gbn=12&jdn=12&adtype=[1]&adid=[2]";
	
	
	private Context iContext = null;
	private WebviewProgressDialog iDialog = null;
	private WebView iWebView = null;
	private SlidingMenu iSlidingMenu = null;
	private ShakeManager iShakeManager = null;
	
	/**
	 * The last finished URL; checkShakeManager uses it to decide whether shaking applies.
	 */
	private String iCurrentUrl = "";
	
	public CustomWebViewClient(Context aContext) {
		super();
		
		this.iContext = aContext;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView aWebView, String url) {
		
		// Price-request links are reloaded with the registration id added, e.g.
		// "...priceRequest?x=1" becomes "...priceRequest?x=1&adtype=2&adid=<id>". The reload uses
		// the WebView captured in onPageStarted. All other URLs are decided by URLActionManager.
		if (url.contains("ScheduledGameController/priceRequest")) {
			String lId = PropertyManager.getInstance(iContext).getProperty("internal/appdata", "gcm.registrationid");
			String lNewUrl = url + "&adtype=2&adid=" + lId;
			
			iWebView.loadUrl(lNewUrl);
			
			return true;
		}
		
		return URLActionManager.getInstance(iContext).shouldOverrideUrlLoading(url);
	}
	
	@Override
	public void onPageStarted(WebView aWebView, String url, Bitmap favicon){
		// Keeps the first WebView seen; later calls do not replace it.
		if(iWebView == null){
			iWebView = aWebView;
		}
		
		Log.d(TAG, "loading url: " + url);
		
		// The dialog is built once and reused; cancelling it stops the current load.
		if(url.contains("#") == false){
			if (iDialog == null) {
				iDialog = new WebviewProgressDialog(iContext, iWebView);
				iDialog.setCancelable(true);
				iDialog.setCanceledOnTouchOutside(false);
				iDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						if (null != iWebView) {
							iWebView.stopLoading();
						}
					}
				});
			}
			
			// The dialog is not shown while the activity is finishing.
			if (!((Activity)iContext).isFinishing()) {
				iDialog.show();
			}
		}
		
		// Shake detection is paused for every load; onPageFinished may resume it through
		// checkShakeManager.
		if (iShakeManager != null) {
			if (iShakeManager.isListening()) {
				iShakeManager.pause();
				Log.d(TAG, "deregistered ShakeManager.");
			}
		}
		
		if (url.contains("ShoppingBasketController/verifyBasket")) {
			verifyBasket();
		}
		
		super.onPageStarted(aWebView, url, favicon);
	}
	
	@Override
	public void onPageFinished(WebView aWebView, String url) {
		iCurrentUrl = url;
	
		// appInit runs before checkLoginData, so the login scripts are queued after it.
		if(url.contains("#") == false){
			aWebView.loadUrl("javascript:appInit()");
			checkLoginData(aWebView);
		}
		
		if(iDialog != null)
		{
			if(iDialog.isShowing())
			{
				iDialog.dismiss();
			}
		}
		
		// On these store-finder and ticket-form pages the menu opens only by swiping from the
		// margin; everywhere else a swipe anywhere on the screen opens it.
		if((url.contains("annahmestellensuche") || url.contains("normalschein") || url.contains("systemschein") || url.contains("spielschein"))
				&& iSlidingMenu != null)
		{
			iSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}
		else if (iSlidingMenu != null)
		{
			iSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		
		checkShakeManager();
		
		// Runs after every finished load, including URLs that contain '#'.
		iWebView.loadUrl("javascript:de.dravafen.pfe.js.app.AppFunctions.getItemsInBasket(true)");
		
		super.onPageFinished(aWebView, url);
	}
	
	@Override
	public void onReceivedSslError(WebView aView, SslErrorHandler aHandler, SslError aError) {
		// Every certificate error cancels the load, with no option to proceed.
		Log.d(TAG, "untrusted certificate. cancelling...");
		aHandler.cancel();
	}
	
	@Override
	public void onReceivedError(WebView aView, int errorCode, String aDescription, String failingUrl) {
		try {
			aView.stopLoading();
		} catch (Exception e) {}
		// Stored under the key that AndroidBridge.getErrorText reads and then resets.
		PropertyManager.getInstance(iContext).setProperty("internal/appdata", "webview.load.error.code", String.valueOf(errorCode));

		aView.loadUrl("file:///android_asset/static_content/html/error.html");
		
		if(iDialog != null && iDialog.isShowing()) {
			try {
				Handler lHandler = new Handler() {
		            @Override
		            public void handleMessage(Message msg) {
		                super.handleMessage(msg);
		                iDialog.dismiss();
		            }
		        };
		        // Dismissal is delayed by 500 ms through a Handler bound to the calling thread's
		        // looper.
		        lHandler.sendMessageDelayed(Message.obtain(), 500);
			} catch (Exception aE) {
				Log.d(TAG, "Normally this Exception cant be raised in onReceivedError. Exception is: " + aE);
			}
		}
	}
	
	public void setSlidingMenu(SlidingMenu aSlidingMenu) {
		this.iSlidingMenu = aSlidingMenu;
	}
	
	/**
	 * Pauses shake detection without checking the page; onResume checks the current URL again.
	 */
	public void onPause() {
		Log.d(TAG, "onPause called.");
		if (iShakeManager != null) {
			iShakeManager.pause();
		}
	}
	
	public void onResume() {
		Log.d(TAG, "onResume called.");
		
		checkShakeManager();
	}
	
	public void checkShakeManager() {
		// Shaking applies only on the ticket-management and ticket-form pages. A manager that is
		// turned off tells the page showQuickShake(0). Otherwise the manager is resumed, and if it
		// is listening, the digits after "0." of its factor are sent, so 0.75 becomes
		// showQuickShake(75).
		if (iCurrentUrl.contains("TicketManagementController/show") || 
    			iCurrentUrl.contains("normalschein") || 
    			iCurrentUrl.contains("systemschein") || 
    			iCurrentUrl.contains("spielschein")) {
			
			if (iShakeManager != null) {
				
				if (iShakeManager.isTurnedOff()) {
					iWebView.loadUrl("javascript:showQuickShake(0);");
					return;
				}
				
				iShakeManager.resume();
				
				if (!iShakeManager.isListening()) {
            		// Resuming did not start a listener, so the manager is paused again.
            		iShakeManager.pause();
            		Log.d(TAG, "could not register ShakeManager");
            	} else {
            		String lFactor = String.valueOf(iShakeManager.getAverageFactor()).substring(2);
            		iWebView.loadUrl("javascript:showQuickShake(" + lFactor + ");");
            		Log.d(TAG, "ShakeManager registered and listening");
            	}
			}
		}
	}
	
	public void setShakeManager(ShakeManager aShakeManager) {
		iShakeManager = aShakeManager;
	}
	
	private void checkLoginData(WebView aWebView) {
		// Saved checksums prefill the form only when the user is not "AUTHENTICATED" and a
		// non-empty key is stored. Both values are escaped for single-quoted JavaScript arguments.
		// The save-login box is shown either way.
		String lCheckSumKey = PropertyManager.getInstance(null).getEncryptedProperty("internal/appdata", "chksumkey");
		String lCheckSumValue = PropertyManager.getInstance(null).getEncryptedProperty("internal/appdata", "chksumvalue");
		String lUserState = PropertyManager.getInstance(null).getProperty("internal/appdata", "user.authentication.state");
		
		if (!"AUTHENTICATED".equals(lUserState) && lCheckSumKey.length() > 0 && !lCheckSumKey.equals(PropertyManager.cKEY_NOT_EXIST)) {
			aWebView.loadUrl("javascript:fillLoginData('" + escapeJs(lCheckSumKey) + "', '" + escapeJs(lCheckSumValue) + "')");
		}
		
		aWebView.loadUrl("javascript:showSaveLoginBox()");
	}
	
	/** Escapes a value for use inside a single-quoted JavaScript string **/
	private static String escapeJs(String aValue) {
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again: a'b\c becomes a\'b\\c.
		return aValue == null ? null : aValue.replace("\\", "\\\\").replace("'", "\\'");
	}

		public void verifyBasket() {
			// The request runs in an AsyncTask because Android rejects network calls on the main
			// thread. Without a device number the id is left empty, so the URL ends
			// "&adtype=2&adid=".
			new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected Void doInBackground(Void... aParams) {
					try {
						String lId = GCMManager.getDeviceNo(iContext);
						if (lId.equals(PropertyManager.cKEY_NOT_EXIST)) {
							lId = "";
						}
						String lDomain = PropertyManager.getInstance(null).getProperty("internal/appdata", "user.federalstate.domain");
						
						String lUrl = VERIFY_BASKET_URL.replace("[1]", "2").replace("[2]", lId);
						
						URL url = new URL(lDomain + lUrl);
						
						Log.d(TAG, "Calling URL to verify Basket: " + url);
						
			            HttpURLConnection lHttpURLClient = (HttpURLConnection) url.openConnection();
			            // Only the connect timeout is set, at 5000 ms. The response code is read
			            // to complete the request and then ignored; failures are printed and not
			            // retried.
			            lHttpURLClient.setConnectTimeout(5000);
			            lHttpURLClient.setRequestMethod("GET");
						lHttpURLClient.connect();
						lHttpURLClient.getResponseCode();
						lHttpURLClient.disconnect();

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (ProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					return null;
				}
			}.execute();
		}
}
