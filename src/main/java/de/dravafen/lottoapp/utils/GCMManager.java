/*
 * Singleton that handles the push-notification side: Play Services check, registration id lookup,
 * starting the config downloads, parsing the server's product-category XML into "pn.*" properties,
 * and validating server replies. Its state lives in PropertyManager: "internal/appdata" holds the
 * registration id, device number and flags, "base/connectionpool" holds per-federal-state URLs,
 * and "notification/pushnotification" receives the parsed config. registerInBackground waits for
 * the product URL, then starts a config DownloadTask, which calls checkResponse and then
 * buildPropertiesFromXML with the body. getInstance must first be called with a non-null Context,
 * since DownloadTask and other callers pass null and rely on the existing instance.
 */
package de.dravafen.lottoapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.GoogleApiAvailability;

import de.dravafen.lottoapp.base.interfaces.GCMUpdateRegistrationIdHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GCMManager implements GCMUpdateRegistrationIdHandler {
	
	private static final String TAG = "GCMManager";
	private static final int cPLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public static final String cDEVICE_TYPE = "2";
	public static final String cNO_REGISTRATION_ID = "NO_REGISTRATION_ID";
	private static GCMManager cInstance = null;
	
	private Context iContext = null;
	private PropertyManager iPropManager = null;
	
	private GCMManager(Context pContext) {
		iContext = pContext.getApplicationContext();
		iPropManager = PropertyManager.getInstance(null);
	}
	
	/**
	 * The first call dereferences pContext, so it must not be null; later calls ignore the
	 * argument and return the same instance.
	 */
	public static GCMManager getInstance (Context pContext) {
		if (cInstance == null) {
			cInstance = new GCMManager(pContext.getApplicationContext());
			Log.d(TAG, "created GCMManager");
		}
		Log.d(TAG, "returned GCMManager");
		return cInstance;
	}
	
	public int checkPlayServices() {
		GoogleApiAvailability lGAA = GoogleApiAvailability.getInstance();
		int lResultCode = lGAA.isGooglePlayServicesAvailable(iContext);
		// 0 is the Play Services success code; only then is "gcm.supported" written, and a failure
		// leaves any earlier value untouched. The raw code is returned so callers can decide on
		// the dialog.
		if (lResultCode == 0) {
			//installed Version is good
			Log.i(TAG, "Correct Google Play Services APK installed");
			PropertyManager.getInstance(null).setProperty("internal/appdata", "gcm.supported", "true");
		} else {
			//The version is not usable.
			Log.i(TAG, "Google Play Services APK failure. GCM wont work on this device");
		}
		return lResultCode;
	}
	
	public Dialog getErrorDialog(Activity pContext) {
		PropertyManager lPropMan = PropertyManager.getInstance(null);

		// The message comes from "strings/errors"; the dialog has one OK button that cancels it.
		String lMsg = lPropMan.getProperty("strings/errors", "error.gcm.nosupport");

		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		builder.setTitle("Fehler");
		builder.setMessage(lMsg);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
			}});
		return builder.create();
	}
	
	public String getRegistrationId() {
		String lRegistrationId = iPropManager.getProperty("internal/appdata", "gcm.registrationid");
		// A missing id becomes cNO_REGISTRATION_ID, which the config download then sends as the
		// did parameter.
		if (lRegistrationId.equals(PropertyManager.cKEY_NOT_EXIST)) {
			Log.i(TAG,"RegistrationID not found.");
			
			return cNO_REGISTRATION_ID;
		}
		return lRegistrationId;
	}
	
	private String getAppVersion() {
        try {
            PackageInfo packageInfo = iContext.getPackageManager()
                    .getPackageInfo(iContext.getPackageName(), 0);
            // The version code is returned as a string; a lookup failure for the own package is
            // rethrown unchecked.
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
	
	/**
     * Waits in the background until the product URL is set and then starts
     * the downloads of the push notification config and page key mapping.
     */
    public void registerInBackground() {
        new AsyncTask<String, Integer, String>() {
        	
        	private PropertyManager tPropManager;
        	
        	
            @Override
            protected String doInBackground(String... params) {
            	
            	// A separate thread does the waiting, so doInBackground returns "" at once and
            	// onPostExecute runs before any download starts.
            	new Thread() {
            		public void run() {
            			String mFederalState = iPropManager.getProperty("internal/appdata", "user.federalstate.id");
            			String mUrl = iPropManager.getProperty("base/connectionpool", "GBN."+mFederalState+".pn.getproductsurl");
            			int waited = 0;
            			// Polls every 100 ms and gives up after 20000 ms (200 polls) without
            			// downloading; an interrupted sleep does not advance the counter.
            			while (mUrl.equals(PropertyManager.cKEY_NOT_EXIST)) {
            				mUrl = iPropManager.getProperty("base/connectionpool", "GBN."+mFederalState+".pn.getproductsurl");
            				Log.d(TAG, "still waiting for url to be set");
            				try {
								Thread.sleep(100);
								waited += 100;
							} catch (InterruptedException e) {
							}
            				if (waited >= 20000) return;
            			}
                    	// Both tasks resolve their URLs from the connection pool in execute(); the
                    	// page-key mapping download passes false, so it is not marked critical and
                    	// execute() will not change that.
                    	new DownloadTask (DownloadTask.cTYPE_GCM_CONFIG_DOWNLOAD, "base/connectionpool", "GBN."+mFederalState+".pn.getproductsurl", "notification/pushnotification").execute();
                    	new DownloadTask (DownloadTask.cDOWNLOAD_TYPE_PROPERTIES, "base/connectionpool", "GBN."+mFederalState+".pn.pagekeymappingurl", "notification/pushnotificationpagekeys", false).execute();
                    	Log.d(TAG, "started Download after registration");
            		}
            	}.start();
            	
                return "";
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(new String[]{null, null});
    }
	
	public Properties buildPropertiesFromXML(String pXMLString) throws XmlPullParserException, IOException, Exception {
		String lProductLabel = "";
		String lProductId = "";
		String lSubscribed = "false";
		String lAdditionalData = "";
		boolean lInCategoryEnabled = false;
		int lCategoryId = 0;
		String lCategoryLabel= "";
		boolean lInProduct = false;
		
		// A substring test rejects any body without status="ok" before parsing.
		if (!pXMLString.contains("status=\"ok\"")) {
			throw new Exception("Failure-xml returned");
        }
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		
		StringReader lReader = new StringReader(pXMLString);
		xpp.setInput(lReader);
		Map<String, String> lTagsAttributes;
		Properties lProperties = new Properties();

		/**Hier wird der String geparst - die einzelnen properties werden gespeichert**/
		
		//Schleife über alle Tags
		int eventType = xpp.getEventType();
		// Category and product values are buffered in locals and written at their end tags, e.g.
		// category 5 (enabled) with product A subscribed "true" yields pn.5.enabled=true,
		// pn.5.label, pn.5.A.subscribed=true and pn.5.A.label.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if(eventType == XmlPullParser.START_TAG) 
			{
				if (xpp.getName().equals("productCategory")) {
					//Get Attributes of Category-Element (status)
					lTagsAttributes = getAttributes(xpp);
					//If Attributes available, process them
					if (lTagsAttributes.size() > 0) {
						String lValue = lTagsAttributes.get("status");
						
						// Any status other than exactly "enabled" counts as disabled.
						if (lValue.equals("enabled")) {
							lInCategoryEnabled = true;
						} else {
							lInCategoryEnabled = false;
						}
					}
				} else if (xpp.getName().equals("categoryId")) {
					// nextText moves the parser to the end tag; a non-numeric id throws
					// NumberFormatException to the caller.
					lCategoryId = Integer.parseInt(xpp.nextText());
				} 
				else if (xpp.getName().equals("categoryLabel")) {
					lCategoryLabel = xpp.nextText();
				} 
				else if (xpp.getName().equals("product")) {
					// Product label, id and additional data are read only between <product> and
					// </product>; such tags elsewhere are ignored.
					lInProduct = true;
					//Read Attributes of Product (isSubscribed)
					lTagsAttributes = getAttributes(xpp);
					//If Attributes available, process them
					if (lTagsAttributes.size() > 0){
						String lValue = lTagsAttributes.get("isSubscribed");
						
						//store value temporarily (must be kept until </product> is read)
						lSubscribed = lValue;
					}
				}
				else if (xpp.getName().equals("labelText") && lInProduct) {
					lProductLabel = xpp.nextText();
				}
				else if (xpp.getName().equals("productId") && lInProduct) {
					//get productID (must be stored til end. Saving to Properties at </product>)
					lProductId = xpp.nextText();
				} else if (xpp.getName().equals("additionalData") && lInProduct) {
					lAdditionalData = xpp.nextText();
				}
				
			} 
			else if(eventType == XmlPullParser.END_TAG) 
			{
				
				if (xpp.getName().equals("productCategory")) {
					lProperties.setProperty("pn."+lCategoryId+".enabled", String.valueOf(lInCategoryEnabled));
					lProperties.setProperty("pn."+lCategoryId+".label", lCategoryLabel);
					lInCategoryEnabled = false;
					lCategoryLabel = "";
					// Reset so the next category does not inherit id, label or enabled state.
					lCategoryId = 0;
				} 
				else if (xpp.getName().equals("product")) {
					//save property to properties
					lProperties.setProperty("pn."+lCategoryId+"."+lProductId+".subscribed",lSubscribed);
					lProperties.setProperty("pn."+lCategoryId+"."+lProductId+".label",lProductLabel);
					// additionaldata is written only when non-empty; the other product keys are
					// written even when empty.
					if (!lAdditionalData.equals("")) {
						lProperties.setProperty("pn."+lCategoryId+"."+lProductId+".additionaldata",lAdditionalData);
					}
					lAdditionalData = "";
					lInProduct = false;
					lProductLabel = "";
					lSubscribed = "false";
					lProductId = "";
				}
			}
			
			eventType = xpp.next();
		}
		
		Log.d(TAG,"writing properties: "+lProperties.toString());
		PropertyManager propman = PropertyManager.getInstance(null);
		// Clearing first drops categories and products that are missing from the new reply.
		propman.clearProperties("notification/pushnotification");
		propman.writePropertiesToSharedPreferences(lProperties, "notification/pushnotification");
		return lProperties;
	}
	
	private Map<String, String> getAttributes(XmlPullParser pParser){
		Map<String, String> rReturnList = null;
		int lCount = pParser.getAttributeCount();
		//Attribute gibt es nur bei einem Start-Tag (sonst -1)
		if (lCount != -1){
			rReturnList = new HashMap<String, String>(lCount);
			//Alle Attribute abarbeiten
			for (int i = 0; i < lCount; i++) {
				String lName = pParser.getAttributeName(i);
				String lValue = pParser.getAttributeValue(i);
				rReturnList.put(lName, lValue);
			}
		}
		return rReturnList;
	}
	

	@Override
	public void onTokenUpdated() {
		Log.d(TAG, "Token was updated");
		// A new token triggers a fresh config download through registerInBackground.
		this.registerInBackground();
	}
	
	
	public void updateRegistraionIdInBackend(String pOldId, String pNewId) {
		// The backend is called only when the ids differ; the URL is looked up per federal state.
		if (!pOldId.equals(pNewId)) {
			PropertyManager lPropMan = PropertyManager.getInstance(null);
			String lFederalState = lPropMan.getProperty("internal/appdata", "user.federalstate.id");
			String lUrl = lPropMan.getProperty("base/connectionpool", "GBN."+lFederalState+".pn.updatedeviceidurl");
			new GCMUpdateRegistrationIdTask(iContext,lUrl, pOldId, pNewId,this).execute();
		}
	}
	
	/**
	 * Returns true only for a status="ok" body, after storing each deviceNo text (the last one
	 * wins); an error body records its errorMessage with code 2, any other body or a parse
	 * exception records the generic connection message with code 2, and all of these return false.
	 */
	public static boolean checkResponse(String pResponse, DownloadResult pResult) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			
			StringReader lReader = new StringReader(pResponse);
			xpp.setInput(lReader);
			
	
			/**Hier wird der String geparst - deviceNo bzw. errorMessage werden ausgewertet**/
			if (pResponse.contains("status=\"ok\"")) {
				Log.i(TAG,"server returns status 'ok'");
				
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if(eventType == XmlPullParser.START_TAG) 
					{
						if (xpp.getName().equals("deviceNo")) {
							String lDeviceNo = xpp.nextText();
							PropertyManager.getInstance(null).setProperty("internal/appdata", "gcm.deviceno", lDeviceNo);
						}
					} 
					
					eventType = xpp.next();
				}
				return true;
				
			} else if (pResponse.contains("status=\"error\"")) {
				
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if(eventType == XmlPullParser.START_TAG) 
					{
						if (xpp.getName().equals("errorMessage")) {
							String lErrorMessage = xpp.nextText();
							Log.i(TAG,"server returns status 'error' with message: "+ lErrorMessage);
							pResult.setErrorOccurred(true, 2, lErrorMessage);
						}
					} 
					
					eventType = xpp.next();
				}	
			} else {
				//no valid response
				Log.i(TAG,"server returns unknown error. Complete response: "+ pResponse);
				pResult.setErrorOccurred(true, 2, PropertyManager.getInstance(null).getProperty("strings/errors", "error.gcm.connection.failed"));
			}
			
		} catch (Exception e) {
			Log.e(TAG,"Error Parsing downloadresult: "+pResponse,e); 
			pResult.setErrorOccurred(true, 2, PropertyManager.getInstance(null).getProperty("strings/errors", "error.gcm.connection.failed"));
		}
		return false;
	}
	
	public static String getDeviceNo (Context pContext) {
		// Reads the device number that checkResponse stored.
		return PropertyManager.getInstance(pContext).getProperty("internal/appdata", "gcm.deviceno");
	}
	
	public static String getAdditionalDeviceNo (Context pContext) {
		String rDeviceNo = PropertyManager.getInstance(pContext).getProperty("internal/appdata", "gcm.registrationid");
		if (!rDeviceNo.equals(PropertyManager.cKEY_NOT_EXIST)){
			// Keeps at most the last 10 characters, e.g. a 25-character id gives substring(15,
			// 25); shorter ids stay whole and a missing id returns the not-exist marker.
			int length = 10;
			if (rDeviceNo.length() <= length) {
				length = rDeviceNo.length();
			}
			rDeviceNo = rDeviceNo.substring(rDeviceNo.length()-length, rDeviceNo.length());
		} 
		return (rDeviceNo);
	}
}
