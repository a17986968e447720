/*
 * WebView that configures itself in initialize(), which every constructor calls. It installs a
 * CustomWebViewClient and enables JavaScript and DOM storage. It extends the user agent with a
 * configured suffix and grants geolocation only to the configured app domain. Downloads are handed
 * to another app. The sliding menu, the shake manager and the onPause/onResume calls are all
 * forwarded to the client, so the client must exist before any of them.
 */
package de.dravafen.lottoapp.customviews;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.dravafen.lottoapp.base.ShakeManager;
import de.dravafen.lottoapp.utils.CustomWebViewClient;
import de.dravafen.lottoapp.utils.Log;
import de.dravafen.lottoapp.utils.PropertyManager;

public class CustomWebView extends WebView {
	private static String TAG = "CustomWebView";
	
	private Context iContext;
	private SlidingMenu iSlidingMenu = null;
	/**
	 * Created in initialize, so it is non-null once any constructor has returned; the setters
	 * below rely on that.
	 */
	private CustomWebViewClient iWebViewClient = null;
	private ShakeManager iShakeManager = null;
	
	public CustomWebView(Context context) {
        super(context);
        iContext = context;
        initialize();
    }
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iContext = context;
        initialize();
    }
    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        iContext = context;
        initialize();
    }
    public void setSlidingMenu(SlidingMenu menu) {
    	iSlidingMenu = menu;
    	iWebViewClient.setSlidingMenu(menu);
    }
    public void setShakeManager(ShakeManager sh) {
    	iShakeManager = sh;
    	iWebViewClient.setShakeManager(sh);
    }
    private void initialize() {
    	Log.d(TAG, "Initializing Webview");
    	iWebViewClient = new CustomWebViewClient(iContext);
    	setWebViewClient(iWebViewClient);
    	super.getSettings().setJavaScriptEnabled(true);
    	// can be set to false if deemed a security problem..
    	super.getSettings().setDomStorageEnabled(true);
    	super.getSettings().setSavePassword(false);
    	
    	String uaOrig = super.getSettings().getUserAgentString();
    	String uaExt = PropertyManager.getInstance(iContext).getProperty("internal/appdata", "app.useragent");
    	// E.g. original "X" and suffix "Y" give "X_Y"; if the property is missing, Java string
    	// concatenation appends the text "null".
    	super.getSettings().setUserAgentString( uaOrig + "_" + uaExt );
    	Log.d(TAG, "new user-agent set: " + uaOrig + "_" + uaExt);
    	
    	setWebChromeClient(new WebChromeClient() {
    		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    			// The third argument false means the decision is not retained, so each request is
    			// decided again by isAppOrigin.
    			callback.invoke(origin, isAppOrigin(origin), false);
    		}
    	});
    	
    	// hand downloads over to an external viewer
    	setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Downloads are handed to whichever app handles the URL through ACTION_VIEW; without
				// one the download is only logged.
				try {
					iContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.d(TAG, "no app for download " + url);
				}
			}
		});
    }
    /**
     * Compares only hosts, ignoring letter case, scheme and port. The configured domain must
     * include a scheme for Uri.parse to find a host; otherwise domainHost is null and
     * equalsIgnoreCase returns false.
     */
    private boolean isAppOrigin(String origin) {
    	String domain = PropertyManager.getInstance(iContext).getProperty("internal/appdata", "user.federalstate.domain");
    	if (origin == null || domain == null) return false;
    	String originHost = Uri.parse(origin).getHost();
    	String domainHost = Uri.parse(domain).getHost();
    	return originHost != null && originHost.equalsIgnoreCase(domainHost);
    }
    public void onPause() {
    	Log.d(TAG, "onPause called.");
    	// These names are WebView's own onPause and onResume, which are overridden here and
    	// forwarded to super and the client.
    	super.onPause();
    	iWebViewClient.onPause();
    }
    public void onResume() {
    	Log.d(TAG, "onResume called.");
    	super.onResume();
    	iWebViewClient.onResume();
    }
    public void requestGeoPositionViaJavascript() {
    	((Activity) iContext).runOnUiThread(new Runnable() {
    		@Override public void run() {
    			// Relies on the loaded page defining this script function and the globals
    			// gGeoLocSuccessURL and gGeoLocErrorMapping.
    			loadUrl("javascript:de.dravafen.pfe.js.utils.retailer.getRetailerViaGeoLocation(gGeoLocSuccessURL, gGeoLocErrorMapping)");
    		} 
    	});
    }
}
