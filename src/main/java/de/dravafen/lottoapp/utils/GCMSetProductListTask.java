/*
 * Sends the device's push-notification product subscriptions to a server and, when the reply is
 * accepted, saves them locally. The constructor captures both product maps and the stored
 * registration id. execute() starts the task with the stored URL, doInBackground builds the query
 * and fetches the reply through getDataAsString, and onPostExecute reads the outcome on the UI
 * thread. Every step records into the shared iResult: status 1 marks a transport failure, status 2
 * a missing token or rejected reply, and onPostExecute treats status 0 as success.
 */
package de.dravafen.lottoapp.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GCMSetProductListTask extends AsyncTask<String, Void, DownloadResult>
{
	private static final String TAG = "GCMSetProductListTask";
	
	private Context iContext = null;
	
    private String iUrl;
    private DownloadResult iResult;
    private String iDeviceId;
    
    /**
     * Keyed by product id; a subscription value of exactly "true" means subscribed, and the
     * additional-data map is looked up with the same keys.
     */
    HashMap<Integer, String> iProductSubscriptions;
    HashMap<Integer, String> iProductAdditionalData;

    public GCMSetProductListTask(Context aContext, String aUrl, HashMap<Integer, String> aProductSubscriptions, HashMap<Integer, String> aProductAdditionalData) {
        iContext = aContext.getApplicationContext();
        iUrl = aUrl;
        iProductSubscriptions = aProductSubscriptions;
        iProductAdditionalData = aProductAdditionalData;
        iResult = new DownloadResult();
        // The registration id is read once here, so a token saved after construction is not sent
        // by this task.
        iDeviceId = PropertyManager.getInstance(aContext).getProperty("internal/appdata", "gcm.registrationid");
    }

    @Override
    protected DownloadResult doInBackground(String... aParams)
    {
    	String lUrl = aParams[0] + "&did=" + iDeviceId + "&dtp=" + GCMManager.cDEVICE_TYPE;
    	
    	Log.e(TAG, "setProducts with URL: "+lUrl);
    	
    	// Without a registration id the request is skipped entirely, and the message reaches the
    	// user as a toast through status 2.
    	if(iDeviceId == null || iDeviceId.equals(PropertyManager.cKEY_NOT_EXIST))
        {
            iResult.setErrorOccurred(true, 2);
            iResult.setMessage("Speichern nicht möglich, kein Device Token von den Google Servern erhalten.");
            return iResult;
        }
    	
    	String lProductString = "";
    	String lProductAdditionalString = "";
    	// Builds the pl value from subscribed products only, each entry ending in ";". Example:
    	// subscriptions 11="true", 23="false", 31="true" with additional data 11="" and 31="a b"
    	// give "11;" and "31,a%20b;" in map iteration order, while 23 contributes nothing.
    	for( Map.Entry<Integer, String> e : iProductSubscriptions.entrySet() )
    	{
    		if(e.getValue().equals("true"))
    		{
    			lProductAdditionalString = String.valueOf(e.getKey());
    			if(!iProductAdditionalData.get(e.getKey()).isEmpty())
    			{
    				lProductAdditionalString += ","+Uri.encode(iProductAdditionalData.get(e.getKey()))+";";
    			}
    			else
    			{
    				lProductAdditionalString += ";";
    			}
    		}
    		// lProductAdditionalString is reset after each append, so an unsubscribed product adds
    		// an empty string rather than repeating the previous entry.
    		lProductString += lProductAdditionalString;
    		lProductAdditionalString = "";
    	}
    	// The completed URL is written back into aParams[0] because getDataAsString reads the
    	// address from its first argument.
    	aParams[0] = lUrl + "&pl="+lProductString;
    	
    	String dataAsString = getDataAsString(iResult, aParams);
    	
    	// Status 1 is set only by getDataAsString's catch blocks, which also fill in the message;
    	// returning early keeps it at status 1 instead of reaching the status 2 check below.
    	if (iResult.getStatusCode() == 1)
        {
            return iResult;
        }
    	
    	if (dataAsString == null || !GCMManager.checkResponse(dataAsString, iResult))
        {
            iResult.setErrorOccurred(true, 2);
        }

        return iResult;
    }

    @Override
    protected void onPostExecute(DownloadResult aResult)
    {
        if (aResult.getStatusCode() == 1 || aResult.getStatusCode() == 2)
        {
            Toast.makeText(iContext, aResult.getMessage(), Toast.LENGTH_LONG).show();
        }

        if (aResult.getStatusCode() == 0)
        {
        	PropertyManager lPropertyManager = PropertyManager.getInstance(null);

            // save subscriptions to propertymanager
        	String lProductIdString;
        	String lProductIdStringSingle;
            // Every submitted product is stored, including unsubscribed ones, so a product
            // switched off is saved with its non-"true" value.
            for( Map.Entry<Integer, String> entry : iProductSubscriptions.entrySet() )
            {
            	lProductIdString = String.valueOf(entry.getKey());
            	// The first character of the id forms the middle key part; for product 31 the key
            	// becomes "pn.3.31.subscribed".
            	lProductIdStringSingle = lProductIdString.substring(0, 1);
                lPropertyManager.setProperty("notification/pushnotification", "pn."+lProductIdStringSingle+"."+lProductIdString+".subscribed", entry.getValue());
                String tProductAdditionalString = iProductAdditionalData.get(entry.getKey());
                // Empty or missing additional data leaves any earlier stored value in place rather
                // than clearing it.
                if(tProductAdditionalString != null && !tProductAdditionalString.isEmpty())
                {
                	lPropertyManager.setProperty("notification/pushnotification", "pn."+lProductIdStringSingle+"."+entry.getKey()+".additionaldata", tProductAdditionalString);                	
                }
            }
        }
        
    }

    public void execute() {
        execute(iUrl);
    }
    
	private String getDataAsString(DownloadResult aResult, String... aParam)
    {
        String lResult = null;

        byte[] data = new byte[1024];
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        int count;

        HttpURLConnection urlConnection = null;

        try  {
            String url = aParam[0];

            if (!url.startsWith("http://") && !url.startsWith("https://"))
            {
                url = "https://" + url;
            }

            URL aURL = new URL(url);
            urlConnection = (HttpURLConnection) aURL.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);

            PropertyManager lPropertyManager = PropertyManager.getInstance(null);
            
            // Basic authentication is added only when this property is exactly "true". The
            // credentials are chosen per federal state: state 5 reads "GBN.5.pn.pushusername" and
            // "GBN.5.pn.pushpassword", which are joined as "user:password" and Base64-encoded
            // without line breaks.
            if(lPropertyManager.getProperty("internal/appdata", "pn.service.authentication").equals("true"))
            {
	            // set login-parameters
            	String lFederalstate = lPropertyManager.getProperty("internal/appdata", "user.federalstate.id");
	            String lLoginString =  lPropertyManager.getProperty("base/connectionpool", "GBN."+lFederalstate+".pn.pushusername")
	                    + ":" + lPropertyManager.getProperty("base/connectionpool", "GBN."+lFederalstate+".pn.pushpassword");
	            urlConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(lLoginString.getBytes(),Base64.NO_WRAP));
            }
            
            urlConnection.connect();

            // read the HTTP-reply
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

            // The bytes are collected first and decoded once, so a multibyte character split across
            // a 1024-byte boundary stays whole.
            while ((count = in.read(data)) != -1)
            {
                response.write(data, 0, count);
            }
           
            lResult = response.toString();
        }
        // 1. - invalid url-format
        catch (MalformedURLException e) {
        	Log.e(TAG, "invalid url-format", e);

            // Every failure path sets status 1 with the same connection-failed text and returns
            // null, and doInBackground checks for that before parsing any reply.
            aResult.setErrorOccurred(true, 1, PropertyManager.getInstance(null).getProperty("strings/errors", "error.gcm.connection.failed"));
            lResult = null;
        }
        // 2. - invalid protocol
        catch (ProtocolException e) {
        	Log.e(TAG, "invalid protocol", e);

            aResult.setErrorOccurred(true, 1, PropertyManager.getInstance(null).getProperty("strings/errors", "error.gcm.connection.failed"));
            lResult = null;
        }
        // 3. - File not found
        catch (FileNotFoundException e) {
        	Log.e(TAG, "File NOT found. ", e);

            aResult.setErrorOccurred(true, 1, PropertyManager.getInstance(null).getProperty("strings/errors", "error.gcm.connection.failed"));
            lResult = null;
        }
        // 4. - fehler beim Streamvorgang
        catch (IOException e) {
        	// This catch must stay after the three above; they are subclasses of IOException, so
        	// placing it first would make them unreachable and stop compilation.
        	Log.e(TAG, "Exception raised", e);

            aResult.setErrorOccurred(true, 1, PropertyManager.getInstance(null).getProperty("strings/errors", "error.gcm.connection.failed"));
            lResult = null;
        }
        finally {
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }
        
        return lResult;
	}
}
