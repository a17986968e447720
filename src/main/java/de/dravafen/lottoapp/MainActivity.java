/*
 * Builds the main screen: a CustomWebView as the content of a SlidingMenu with a left and a right
 * menu list. It wires the shake manager and the JavaScript bridge into the web view, loads the
 * page chosen from the intent, and starts two downloads, the menu and the version notices, for the
 * stored federal state. Both downloads report through the DownloadUIHandler methods, which count
 * down iRunningDownloads; after the last one the menus are refilled and any version notice is
 * shown. Bridge calls either set the action bar subtitle or start a location permission request,
 * whose outcome PermissionWorkerImpl routes back to the PermissionHandler methods.
 */
package de.dravafen.lottoapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.dravafen.lottoapp.base.BaseActivity;
import de.dravafen.lottoapp.base.ShakeManager;
import de.dravafen.lottoapp.base.SlidemenuListItemAdapter;
import de.dravafen.lottoapp.customviews.CustomWebView;
import de.dravafen.lottoapp.sst.R;
import de.dravafen.lottoapp.utils.AndroidBridge;
import de.dravafen.lottoapp.utils.BaseUtils;
import de.dravafen.lottoapp.utils.DownloadResult;
import de.dravafen.lottoapp.utils.DownloadTask;
import de.dravafen.lottoapp.utils.GCMManager;
import de.dravafen.lottoapp.utils.Log;
import de.dravafen.lottoapp.utils.MenuManager;
import de.dravafen.lottoapp.utils.PropertyManager;
import de.dravafen.lottoapp.utils.QuickshakeListener;
import de.dravafen.lottoapp.utils.VersionNotificationHelper;
import de.dravafen.lottoapp.utils.interfaces.AndroidBridgeHandler;
import de.dravafen.lottoapp.utils.interfaces.DownloadUIHandler;
import dravafen.de.mmapplogic.backend.PermissionHandler;
import dravafen.de.mmapplogic.backend.PermissionWorkerImpl;

/**
 * The start of the app: the web view under the side menus, the JavaScript bridge, and the
 * downloads of the menu and of the version notices.
 */
public class MainActivity extends BaseActivity implements DownloadUIHandler, AndroidBridgeHandler, PermissionHandler {

	private static final String TAG = "MainActivity";
	/** the name under which the page (and error.html) reaches the AndroidBridge */
	public static final String cJAVASCRIPT_INTERFACE = "AndroidBridge";

	private CustomWebView iWebView = null;
	private SlidingMenu iSlidingMenu = null;
	private PermissionWorkerImpl iPermissionWorker = null;
	/**
	 * Downloads still outstanding: set to 2 by startDownloads and decremented once per finished
	 * download, success or error, in onDownloadFinished.
	 */
	private int iRunningDownloads = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PropertyManager lPropertyManager = PropertyManager.getInstance(this);
		lPropertyManager.initializeProperties(false);
		Log.initialize(this);
		GCMManager lGCMManager = GCMManager.getInstance(this);

		iWebView = new CustomWebView(this);
		// The adapters must exist before updateMenu runs, since fillMenu returns without filling a
		// null adapter.
		iLeftMenuAdapter = new SlidemenuListItemAdapter(this);
		iRightMenuAdapter = new SlidemenuListItemAdapter(this);
		iSlidingMenu = new SlidingMenu(this);
		iSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		iSlidingMenu.setContent(iWebView);
		iSlidingMenu.setMenu(createMenuList(iLeftMenuAdapter));
		iSlidingMenu.setSecondaryMenu(createMenuList(iRightMenuAdapter));
		setContentView(iSlidingMenu);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		MenuManager.getInstance().createCache();
		// Fills the menus at once for the stored login state; onDownloadFinished refills them
		// after the downloads.
		updateMenu(lPropertyManager.getProperty("internal/appdata", "user.authentication.state"));

		ShakeManager lShakeManager = new ShakeManager(this, new QuickshakeListener(this, iWebView));
		iWebView.setSlidingMenu(iSlidingMenu);
		iWebView.setShakeManager(lShakeManager);
		AndroidBridge lBridge = new AndroidBridge(this);
		lBridge.setWebView(iWebView);
		lBridge.setShakeManager(lShakeManager);
		lBridge.setAndroidBridgeHandler(this);
		// Pages reach the bridge under cJAVASCRIPT_INTERFACE, and the bridge hands basket and
		// location calls back to this activity through setAndroidBridgeHandler.
		iWebView.addJavascriptInterface(lBridge, cJAVASCRIPT_INTERFACE);
		iPermissionWorker = new PermissionWorkerImpl(this, this, this);

		// The bridge is registered before the first loadUrl, because an added JavaScript interface
		// only reaches pages loaded after it.
		loadPage(getIntent());
		startDownloads(lPropertyManager.getProperty("internal/appdata", "user.federalstate.id"));

		// A result of 0 is taken as success; any other value shows the manager's error dialog
		// instead of registering for push.
		if (lGCMManager.checkPlayServices() == 0) {
			lGCMManager.registerInBackground();
		} else {
			lGCMManager.getErrorDialog(this).show();
		}
	}

	private ListView createMenuList(SlidemenuListItemAdapter aAdapter) {
		ListView lList = new ListView(this);
		lList.setBackgroundColor(getResources().getColor(R.color.menu_background));
		lList.setAdapter(aAdapter);
		return lList;
	}

	/**
	 * Loads the "siteurl" extra, else the page of the "pagekey" extra (from a push message), else
	 * the start page.
	 */
	private void loadPage(Intent aIntent) {
		String lSiteUrl = aIntent.getStringExtra("siteurl");
		String lPageKey = aIntent.getStringExtra("pagekey");
		String lPageFile = "notification/pushnotificationpagekeys";
		// A push page key is used only when no siteurl came and the key exists in the page-key
		// file. Example: pagekey set, siteurl absent, key unknown: getProperty returns
		// cKEY_NOT_EXIST, so the start page loads.
		if (lSiteUrl == null && lPageKey != null
				&& !PropertyManager.getInstance(this).getProperty(lPageFile, lPageKey).equals(PropertyManager.cKEY_NOT_EXIST)) {
			lSiteUrl = BaseUtils.getUrl(this, lPageFile, lPageKey);
		}
		if (lSiteUrl == null) {
			String lFederalState = PropertyManager.getInstance(this).getProperty("internal/appdata", "user.federalstate.id");
			// The start page key is built from the federal state id; for example, id 5 gives
			// GBN.5.startpage.
			lSiteUrl = BaseUtils.getUrl(this, "base/connectionpool", "GBN." + lFederalState + ".startpage");
		}
		Log.d(TAG, "loading " + lSiteUrl);
		iWebView.loadUrl(lSiteUrl);
	}

	private void startDownloads(String aFederalState) {
		DownloadTask lMenuDownload = new DownloadTask(DownloadTask.cDOWNLOAD_TYPE_MENU, "base/connectionpool",
				"GBN." + aFederalState + ".menuurl", "menus/menu");
		DownloadTask lVersionDownload = new DownloadTask(DownloadTask.cDOWNLOAD_TYPE_PROPERTIES, "base/connectionpool",
				"GBN." + aFederalState + ".versionnotificationsurl", "notification/versionnotifications");
		lMenuDownload.addDownloadUIHandler(this);
		lVersionDownload.addDownloadUIHandler(this);
		// Set before either task starts, so that each download's decrement in onDownloadFinished
		// counts against both.
		iRunningDownloads = 2;
		lMenuDownload.execute();
		lVersionDownload.execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the intent the activity was first
		// started with.
		setIntent(intent);
		loadPage(intent);
	}

	/**
	 * Loads a link relative to the app's domain and closes the menu.
	 */
	public void switchToUrl(String aLink) {
		// The domain and the link are joined as plain strings, so any separator between them must
		// come from one of the two values.
		iWebView.loadUrl(PropertyManager.getInstance(this).getProperty("internal/appdata", "user.federalstate.domain") + aLink);
		iSlidingMenu.showContent();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home button, enabled as up in onCreate, opens or closes the side menu.
			iSlidingMenu.toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back first steps back through the web view's history; the activity handles back only
		// once no earlier page is left.
		if (iWebView.canGoBack()) {
			iWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		iWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		iWebView.onResume();
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onProgressUpdate(Integer... pValues) {
	}

	@Override
	public void onPostExecuteSuccess(DownloadResult pResult) {
		onDownloadFinished();
	}

	@Override
	public void onPostExecuteError(DownloadResult pResult) {
		// A failed download still counts as finished, so the menu refill and the notices follow
		// even when one or both downloads fail; only critical failures show the toast.
		if (pResult.isCriticalDownload()) {
			Toast.makeText(this, PropertyManager.getInstance(this).getProperty("strings/errors", "error.download.failed"), Toast.LENGTH_LONG).show();
		}
		onDownloadFinished();
	}

	/**
	 * Once both downloads are done, the side menu shows the stored menu and the version notices
	 * for this version show.
	 */
	private void onDownloadFinished() {
		// Pre-decrement: with 2 running, the first call leaves 1 and returns, and the second
		// leaves 0 and goes on.
		if (--iRunningDownloads > 0) {
			return;
		}
		updateMenu(PropertyManager.getInstance(this).getProperty("internal/appdata", "user.authentication.state"));
		final VersionNotificationHelper lHelper = new VersionNotificationHelper(this);
		// isFinishing keeps the dialog from being shown on an activity that is already closing.
		if (lHelper.hasVersionNotifications() && !isFinishing()) {
			final boolean lCanProceed = lHelper.canProceed();
			// When the user may not proceed, the dialog cannot be cancelled and its button reads
			// "Beenden" and finishes the activity; otherwise "OK" only dismisses it.
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(Html.fromHtml(lHelper.getNotificationText()))
					.setCancelable(lCanProceed)
					.setNeutralButton(lCanProceed ? "OK" : "Beenden", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface aDialog, int aWhich) {
							if (!lCanProceed) {
								finish();
							}
						}
					}).show();
		}
	}

	@Override
	public void onBasketItemsUpdate(final int aNumberOfItems) {
		// runOnUiThread lets the bridge call this from any thread; for example, 3 shows
		// "Warenkorb: 3", while 0 or less clears the subtitle.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getActionBar().setSubtitle(aNumberOfItems > 0 ? "Warenkorb: " + aNumberOfItems : null);
			}
		});
	}

	@Override
	public void onGeoPositionRequested() {
		// The outcome arrives later through onRequestPermissionsResult, which the worker turns
		// into onPermissionGranted, onPermissionDenied or onError.
		iPermissionWorker.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PermissionWorkerImpl.REQUEST_FINE_LOCATION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The worker learns the answer to its request only through this forwarded call.
		iPermissionWorker.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onPermissionGranted(String permission) {
		// Once location is allowed, the web view asks the page for the position through
		// JavaScript.
		iWebView.requestGeoPositionViaJavascript();
	}

	@Override
	public void onPermissionDenied(String permission) {
		Log.d(TAG, "location permission denied");
	}

	@Override
	public void onError(String permission) {
		Log.w(TAG, "could not ask for " + permission);
	}
}
