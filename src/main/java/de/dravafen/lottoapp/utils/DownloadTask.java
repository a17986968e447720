/*
 * Downloads a text resource over HTTP(S) on a background thread and hands the body to one of three
 * consumers: a properties loader that writes into shared preferences, the menu XML builder, or the
 * push-notification config builder. A caller builds the task, registers DownloadUIHandler
 * instances, then calls the no-argument execute(), which resolves the source URL from
 * PropertyManager when needed and passes type, URL and destination as params[0..2]. The single
 * DownloadResult iResult carries status codes from the fetch through the parsers to onPostExecute.
 * After a successful download whose status is not 3, the server's Last-Modified value is stored
 * under "internal/modifiedFiles" so the next run can skip an unchanged file.
 */
package de.dravafen.lottoapp.utils;

import android.os.AsyncTask;
import android.util.Base64;

import de.dravafen.lottoapp.utils.interfaces.DownloadUIHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParserException;

public class DownloadTask extends AsyncTask<String, Integer, DownloadResult> {
	
	/**
	 * Marker held in iSourceUrl by the property-based constructors; execute() replaces it with the
	 * value read from iSourcePropertySet and iSourcePropertyKey.
	 */
	private static final String cGET_PATH_ON_DEMAND = "GET_PATH_ON_DEMAND";
	private static final String TAG = "DownloadTask";
	/**
	 * Returned by getDataAsString instead of a body when the stored timestamp equals the server's
	 * Last-Modified; both consumers then return without parsing.
	 */
	public static final String cFILE_NOT_MODIFIED = "FILE_NOT_MODIFIED";
	public static final String cDOWNLOAD_TYPE_PROPERTIES = "TYPE_PROPERTIES";
	public static final String cDOWNLOAD_TYPE_MENU = "TYPE_MENU";
	public static final String cTYPE_GCM_CONFIG_DOWNLOAD = "TYPE_GCM_CONFIG_DOWNLOAD";

	private String iDownloadType;
	private String iSourceUrl;
	private String iDestPath;
	private ArrayList<DownloadUIHandler> iDownloadHandler;
	private DownloadResult iResult;
	private String iSourcePropertySet;
	private String iSourcePropertyKey;
	/**
	 * Last-Modified value read during a checked fetch and persisted by doInBackground; it stays 0
	 * when the check was not run.
	 */
	private long iCurrentFileModification;
	
	/**
	 * Konstruktor für DownloadTask
	 * @param pDownloadType Der Downloadtype des Downloads
	 * @param pSourceUrl Die URL der Datei
	 * @param pDestPath Der Name für den lokalen Speicherort der Datei
	 */
	public DownloadTask(String pDownloadType, String pSourceUrl, String pDestPath) {
		iDownloadType = pDownloadType;
		iSourceUrl = pSourceUrl;
		iDestPath = pDestPath;
		iResult = new DownloadResult();
		iDownloadHandler = new ArrayList<DownloadUIHandler>();
		iSourcePropertySet = null;
		iSourcePropertyKey = null;
	}

	/**
	 * The URL is not resolved here but in execute(), so the property may be filled in after the
	 * task is constructed.
	 */
	public DownloadTask(String pDownloadType, String pSourcePropertySet, String pSourcePropertyKey, String pDestPath) {
		iDownloadType = pDownloadType;
		iSourceUrl = cGET_PATH_ON_DEMAND;
		iSourcePropertySet = pSourcePropertySet;
		iSourcePropertyKey = pSourcePropertyKey;
		iDestPath = pDestPath;
		iResult = new DownloadResult();
		iDownloadHandler = new ArrayList<DownloadUIHandler>();
	}
	
	/**
	 * execute() only recomputes the critical flag while getOverwriteCriticalState() is true, so
	 * turning it off here keeps the flag passed in.
	 */
	public DownloadTask(String pDownloadType, String pSourcePropertySet, String pSourcePropertyKey, String pDestPath, boolean overwriteDownloadState) {
		this (pDownloadType, pSourcePropertySet, pSourcePropertyKey, pDestPath);
		iResult.isCriticalDownload(overwriteDownloadState);
		iResult.setOverwriteCriticalState(false);
	}
	
	/**
	 * Fügt der Task einen Handler hinzu
	 * @param pDownloadHandler
	 */
	public void addDownloadUIHandler (DownloadUIHandler pDownloadHandler) {
		this.iDownloadHandler.add(pDownloadHandler);
	}
	
	/**
	 * Fügt den Downloadhandler am Anfang der Liste ein
	 * @param pDownloadHandler
	 */
	public void addFirstDownloadUIHandler (DownloadUIHandler pDownloadHandler) {
		// Every callback walks the list in order, so a handler inserted here runs before all
		// earlier-registered ones.
		this.iDownloadHandler.add(0,pDownloadHandler);
	}
	
	/**
	 * Appends in array order; a null array throws from the for-each.
	 */
	public void addDownloadUIHandler (DownloadUIHandler[] pDownloadHandler) {
		for (DownloadUIHandler lDownHandler : pDownloadHandler) {
			iDownloadHandler.add(lDownHandler);
		}
	}
	
	/**
	 * Lädt die Daten von einem mitgegebenen Server und gibt sie als String zurück.
	 * Aktualisiert den Fortschrittsbalken.
	 * 
	 * @param pResult Der Status des Downloads. Wird entsprechend des Ergebnis' überschrieben.  
	 * 
	 */
	private String getDataAsString(DownloadResult pResult, boolean pcheckFileModified, String ... params){
		// Returns the body decoded with the platform default charset, null after any network
		// error, or cFILE_NOT_MODIFIED; data is read in chunks of up to 1024 bytes.
		URL url = null;
		HttpURLConnection connection = null;
		byte[] data = new byte[1024];
		int count;
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		
		try
        {
			String lSource = params[1];
			if (!lSource.startsWith("http://")&& !lSource.startsWith("https://")) {
				lSource = "https://" + lSource;
			}
			
			if (iDownloadType == cTYPE_GCM_CONFIG_DOWNLOAD) {
				String lDeviceId = GCMManager.getInstance(null).getRegistrationId();
				String lDeviceType = GCMManager.cDEVICE_TYPE;
				// The parameters are joined with "&", so the configured URL must already carry a
				// query, e.g. "...?a=1" becomes "...?a=1&did=ID&dtp=2".
				lSource = lSource + "&did="+lDeviceId + "&dtp=" + lDeviceType;
			}
			
			url = new URL(lSource);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			// A read or connect timeout of 10 seconds surfaces as an IOException and marks the
			// result with code 1.
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			
			PropertyManager properties = PropertyManager.getInstance(null);
			String lRequiresAuth = properties.getProperty("internal/appdata", "pn.service.authentication");
			
			// Basic authentication is added only for the config download when the flag is exactly
			// "true"; the credentials are looked up per federal state and sent as Base64 of
			// "name:pass" without line breaks.
			if (iDownloadType == cTYPE_GCM_CONFIG_DOWNLOAD && "true".equals(lRequiresAuth)) {
				String lFederalState = properties.getProperty("internal/appdata", "user.federalstate.id");
				String lName = properties.getProperty("base/connectionpool", "GBN."+lFederalState+".pn.pushusername");
				String lPass = properties.getProperty("base/connectionpool", "GBN."+lFederalState+".pn.pushpassword");
				String lUsernamePassword = lName+":"+lPass;
				connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(lUsernamePassword.getBytes(), Base64.NO_WRAP));
			}
			
			connection.connect();
			
            // With no parseable stored value the start value is Long.MIN_VALUE, which cannot match
            // the 0 that getLastModified returns when the header is missing, so the body is
            // downloaded.
            long lPrevFileModification = Long.MIN_VALUE;
            if (pcheckFileModified){
	            PropertyManager lPrMan = PropertyManager.getInstance(null);
	            try {
	            	// The key is built from the raw params[1], not the scheme-prefixed URL,
	            	// matching the key written by doInBackground and read by execute().
	            	lPrevFileModification = Long.parseLong(lPrMan.getProperty("internal/modifiedFiles",params[1]+".modified"));
	            } catch (NumberFormatException e) {	}
	            iCurrentFileModification = connection.getLastModified();
	
	            // A match marks the result as not failed with code 3; doInBackground then skips
	            // rewriting the timestamp.
	            if(lPrevFileModification == iCurrentFileModification){
	            	pResult.setErrorOccurred(false, 3);
        			return cFILE_NOT_MODIFIED;
	            }
            }
            
			// getContentLength returns -1 when the length is unknown; that value is passed on
			// unchanged as the progress total.
			int lengthOfFile = connection.getContentLength();
			// download the file
			BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
			long total = 0;
 
			while ((count = input.read(data)) != -1) {
				total += count;
				// publishing the progress....
				response.write(data, 0, count);
				// Each chunk publishes (bytes so far, total), e.g. 2048 and 5000 after two full
				// reads; onProgressUpdate forwards them to the handlers.
				publishProgress((int)total,lengthOfFile);
			}
		} 
		catch (MalformedURLException e) {
			// FileNotFoundException must be caught before IOException because it is a subclass;
			// every network failure sets code 1 and returns null.
			Log.e(TAG, "Invalid url format.", e);
			pResult.setErrorOccurred(true, 1);
			return null;
		} catch (ProtocolException e) {
			Log.e(TAG, "Invalid protocol.",e);
			pResult.setErrorOccurred(true,1);
			return null;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "File NOT found: ",e);
			pResult.setErrorOccurred(true,1);
			return null;
		} catch(IOException e){
			Log.e(TAG, "IOException occured: " + e, e);
			pResult.setErrorOccurred(true,1);
			return null;
		}
		finally{
			// Runs on every path, including the early not-modified return.
			if (connection != null) {
				connection.disconnect();
			}
		}

		return response.toString();
	}
	
	private void getPropertiesFromServer(DownloadResult pResult, String ... params) {
		String rFileContent = getDataAsString(pResult, true, params);
		// The success check comes before equals, because a failed fetch returns null.
		if (!pResult.isSuccessfull() || rFileContent.equals(cFILE_NOT_MODIFIED)){
			return;
		}
		else if (isCancelled()) {
			// Cancellation after the fetch sets code 4 and nothing is written.
			iResult.setErrorOccurred(true, 4);
			return;
		} else {
			Properties lProperties = new Properties();
			try {
				lProperties.load(new StringReader(rFileContent));
				// params[2] names the preference set that receives the parsed key-value pairs.
				PropertyManager.getInstance(null).writePropertiesToSharedPreferences(lProperties,params[2]);
			} catch (IOException e) {
				Log.e(TAG,"Properties could not be loaded.", e);
				pResult.setErrorOccurred(true,2);
				return;
			}
		}
	}

	private void getMenuFromServer(DownloadResult pResult, String ... params) {
		//Lese String vom Server
		String rFileContent = getDataAsString(pResult, true, params);
		if (!pResult.isSuccessfull() || rFileContent.equals(cFILE_NOT_MODIFIED)){
			return;
		} else if (isCancelled()) {
			iResult.setErrorOccurred(true, 4);
			return;
		}
		MenuManager lMenuMan = null;
		try {
			// I/O and XML errors from the menu builder both map to code 2.
			lMenuMan = MenuManager.getInstance();
			lMenuMan.buildPropertiesFromXML(rFileContent);
		}	catch (IOException e) {
			Log.d(TAG,"Menu could not be loaded.", e);
			pResult.setErrorOccurred(true,2);
			return;
		}	 catch (XmlPullParserException e) {
			Log.e(TAG,"Menufile could not be processed.", e);
			pResult.setErrorOccurred(true,2);
		}
	}
	
	private void getGCMConfigFromServer(DownloadResult pResult, String ... params) {
		//Lese String vom Server
		String rFileContent = getDataAsString(pResult, false, params);
		if (rFileContent == null || ! GCMManager.checkResponse(rFileContent,pResult)){
			pResult.setErrorOccurred(true, 1);
			return;
		} else if (isCancelled()) {
			pResult.setErrorOccurred(true, 4);
			return;
		}
		
		GCMManager lGcmManager = null;

		try {
			lGcmManager = GCMManager.getInstance(null);
			lGcmManager.buildPropertiesFromXML(rFileContent);
		}	catch (IOException e) {
			Log.e(TAG,"GCMConfig could not be loaded.", e);
			pResult.setErrorOccurred(true,2);
			return;
		}	 catch (XmlPullParserException e) {
			Log.e(TAG,"GCMConfig could not be processed.", e);
			pResult.setErrorOccurred(true,2);
			return;
		}catch (Exception e) {
			Log.d(TAG,"Exception raised...", e);
			pResult.setErrorOccurred(true,2);
			return;
		}
		// Set only after the config was parsed and stored without an exception.
		PropertyManager.getInstance(null).setProperty("internal/appdata", "pn.initialized", "true");
	}
	/******************************************************************	
	 * AsyncTask Part
	 ******************************************************************/
	@Override
	protected DownloadResult doInBackground(String... params) {
		
		// params[0] overrides the constructor's type, so the type passed to execute(String...)
		// decides the branch.
		iDownloadType = params[0];
		
		if (iDownloadType.equals(cDOWNLOAD_TYPE_PROPERTIES)) {
			getPropertiesFromServer(iResult, params);
		} 
		else if (iDownloadType.equals(cDOWNLOAD_TYPE_MENU)) {
			getMenuFromServer(iResult, params);
		}
		else if (iDownloadType.equals(cTYPE_GCM_CONFIG_DOWNLOAD)) {
			getGCMConfigFromServer(iResult, params);
		}
		// Checked again after the consumer finished, so a late cancel still ends with code 4.
		if (isCancelled()) {
			iResult.setErrorOccurred(true,4);
			return iResult;
		} 
		else if (iResult.isSuccessfull() && iResult.getStatusCode() != 3) {
			PropertyManager lPropMan = PropertyManager.getInstance(null);
			lPropMan.setProperty("internal/modifiedFiles", params[1]+".modified", String.valueOf(this.iCurrentFileModification));
		}
		return iResult;
	}

	@Override
	protected void onPreExecute() {
		if (this.iDownloadHandler != null) {
			for (DownloadUIHandler lHandler : this.iDownloadHandler) {
				lHandler.onPreExecute();
			}
		}
	}

	@Override
	protected void onPostExecute(DownloadResult result) {
		if (this.iDownloadHandler != null) {
			// Each handler receives exactly one of the two callbacks, in list order.
			if (result.isSuccessfull()) {
				for (DownloadUIHandler lHandler : this.iDownloadHandler) {
					lHandler.onPostExecuteSuccess(result);
				}
			} else {
				for (DownloadUIHandler lHandler : this.iDownloadHandler) {
					lHandler.onPostExecuteError(result);
				}
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (this.iDownloadHandler != null) {
			for (DownloadUIHandler lHandler : this.iDownloadHandler) {
				lHandler.onProgressUpdate(values);
			}
		}
	}
	
	/**
	 * The lookups run on the calling thread before the task starts; calling execute(String...)
	 * directly skips URL resolution and the critical check.
	 */
	public void execute() {
		if (iSourceUrl.equals(cGET_PATH_ON_DEMAND)) {
			iSourceUrl = PropertyManager.getInstance(null).getProperty(iSourcePropertySet, iSourcePropertyKey);
		}
		// When no timestamp was ever stored for this URL (a first download), the result is marked
		// critical.
		if (iResult.getOverwriteCriticalState()) {
			PropertyManager lPropertyManager = PropertyManager.getInstance(null);
			String lSavedModified = lPropertyManager.getProperty("internal/modifiedFiles", iSourceUrl+".modified");
			if (lSavedModified.equals(PropertyManager.cKEY_NOT_EXIST)) {
				iResult.isCriticalDownload(true);
			}
		}
		// The order type, URL, destination matches params[0], params[1] and params[2] in
		// doInBackground.
		execute(new String[]{iDownloadType, iSourceUrl, iDestPath});
	}
}
