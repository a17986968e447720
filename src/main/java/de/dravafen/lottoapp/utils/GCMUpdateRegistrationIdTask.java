/*
 * Tells the server that this device's push registration id changed, sending the old and new ids,
 * and notifies a handler once the update is accepted. execute() starts the task with the stored
 * URL, doInBackground appends both ids and fetches the reply through getDataAsString, and
 * onPostExecute on the UI thread either shows the error as a toast or calls the handler. Outcomes
 * pass through the shared iResult: status 1 for transport failures and status 2 for an empty or
 * rejected reply.
 */
package de.dravafen.lottoapp.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import de.dravafen.lottoapp.base.interfaces.GCMUpdateRegistrationIdHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class GCMUpdateRegistrationIdTask extends AsyncTask<String, Void, DownloadResult>
{
	private static final String TAG = "GCMUpdateRegistrationIdTask";
	
	private Context iContext = null;
	
    private String iUrl;
    private DownloadResult iResult;
    private String iOldDeviceId;
    private String iNewDeviceId;

    /**
     * Called only after a reply is accepted; failures never reach it.
     */
    private GCMUpdateRegistrationIdHandler iHandler;

    public GCMUpdateRegistrationIdTask(Context aContext, String aUrl, String aOldDeviceId, String aNewDeviceId, GCMUpdateRegistrationIdHandler aHandler) {
        iContext = aContext.getApplicationContext();
        iUrl = aUrl;
        iHandler = aHandler;
        iOldDeviceId = aOldDeviceId;
        iNewDeviceId = aNewDeviceId;
        iResult = new DownloadResult();
    }

    @Override
    protected DownloadResult doInBackground(String... aParams)
    {
    	// Example: a base URL ending in "?x=1" with old id A and new id B becomes
    	// "...?x=1&did=A&nid=B&dtp=" followed by the device type. The ids are appended as they
    	// are, without URL encoding.
    	aParams[0] = aParams[0] + "&did=" + iOldDeviceId + "&nid=" + iNewDeviceId + "&dtp=" + GCMManager.cDEVICE_TYPE;
    	
    	String dataAsString = getDataAsString(iResult, aParams);
    	
    	// Status 1 already carries the connection-failed message from getDataAsString, so the task
    	// returns before the reply check can turn it into status 2.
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
    	Log.d("Firebase", "aResult: "+aResult.getMessage());
        // Any status other than 1 or 2 counts as success here, so the handler runs for status 0.
        if (aResult.getStatusCode() == 1 || aResult.getStatusCode() == 2)
        {
            Toast.makeText(iContext, aResult.getMessage(), Toast.LENGTH_LONG).show();
        }
        else
        {
        	Log.d("Firebase", "Token Updated");
        	iHandler.onTokenUpdated();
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
            // Only a read timeout of 10 seconds is set; unlike the product-list task, no connect
            // timeout or Authorization header is added.
            urlConnection.setReadTimeout(10000);

            urlConnection.connect();

            // read the HTTP-reply
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

            while ((count = in.read(data)) != -1)
            {
                response.write(data, 0, count);
            }
           
            lResult = response.toString();
        }
        // 1. - invalid url-format
        catch (MalformedURLException e) {
        	Log.e(TAG, "invalid url-format", e);

            // Each catch sets status 1 with the connection-failed text and leaves null as the
            // result. IOException is caught last because the other three are its subclasses and
            // would otherwise be unreachable.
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
        	Log.e(TAG, "File NOT found: ", e);

            aResult.setErrorOccurred(true, 1, PropertyManager.getInstance(null).getProperty("strings/errors", "error.gcm.connection.failed"));
            lResult = null;
        }
        // 4. - fehler beim Streamvorgang
        catch (IOException e) {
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
