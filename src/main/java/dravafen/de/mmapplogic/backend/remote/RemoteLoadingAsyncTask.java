/*
 * Runs one remote request off the main thread and reports the outcome to that request's handler.
 * doInBackground takes the request and builds an OkHttp client with two interceptors. It then
 * builds a Retrofit instance for the request's host URL with XML, scalar and Gson converters, and
 * passes the resulting RemoteDataService and the request's options to the request's worker. The
 * request, its handler and any load error are kept in fields so that the main-thread callbacks
 * onPostExecute and onCancelled can report to the same handler. A non-null result goes to
 * onRemoteDataLoaded; a null result, an exception or cancellation goes to onRemoteDataNotLoaded.
 */
package dravafen.de.mmapplogic.backend.remote;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Loads remote data in the background and reports the result to the request's handler.
 */
public class RemoteLoadingAsyncTask extends AsyncTask<RemoteWorkerRequestObject, Integer, XMLDataObject> {

    @NonNull
    private static final String TAG = RemoteLoadingAsyncTask.class.getSimpleName();

    /**
     * A new client is built on each doInBackground run; it is not shared between tasks.
     */
    OkHttpClient iClient;

    @Nullable
    RemoteDataHandler iHandler;

    @Nullable
    RemoteWorkerRequestObject iRemoteWorkerRequestObject;

    /**
     * Set only when loading throws; onPostExecute then sends it instead of a generic error.
     */
    @Nullable
    RemoteDataErrorObject iRemoteDataErrorObject;

    public RemoteLoadingAsyncTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(XMLDataObject result) {
        super.onCancelled(result);
        if (!(iHandler == null || iRemoteWorkerRequestObject == null)) {
            RemoteDataErrorObject remoteDataErrorObject = new RemoteDataErrorObject(iRemoteWorkerRequestObject.getRepositoryType());
            iHandler.onRemoteDataNotLoaded(remoteDataErrorObject );
        }
    }

    /**
     * Reports the same way as the result-taking variant above, for the no-argument callback.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (!(iHandler == null || iRemoteWorkerRequestObject == null)) {
            RemoteDataErrorObject remoteDataErrorObject = new RemoteDataErrorObject(iRemoteWorkerRequestObject.getRepositoryType());
            iHandler.onRemoteDataNotLoaded(remoteDataErrorObject );
        }
    }

    @Override
    protected XMLDataObject doInBackground(RemoteWorkerRequestObject... params) {
        // Only the first request is used; any further params are ignored.
        iRemoteWorkerRequestObject = params[0];
        iHandler = iRemoteWorkerRequestObject.getHandler();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Logs the headers and full body of each request and response.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        try {
            if (iRemoteWorkerRequestObject == null) {
                return null;
            }

            // Application interceptors run in the order they are added, so the logging interceptor
            // sees each request after EncodingInterceptor has handled it.
            iClient = new OkHttpClient().newBuilder()
                    .addInterceptor(new EncodingInterceptor())
                    .addInterceptor(interceptor)
                    .build();

            // Retrofit asks converter factories in the order they are added, so SimpleXML is tried
            // first, then scalars, then Gson.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(iRemoteWorkerRequestObject.getHostURL())
                    .client(iClient)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RemoteDataService remoteDataService = retrofit.create(RemoteDataService.class);

            Map<String, String> options = iRemoteWorkerRequestObject.getOptions();

            Log.d(TAG, "about to call retrofit " + iRemoteWorkerRequestObject.getRemoteLoadingWorker());
            // The worker makes the actual call and returns the parsed object or null; that value
            // is passed on to onPostExecute.
            return iRemoteWorkerRequestObject.getRemoteLoadingWorker().load(remoteDataService, options);

        } catch (Exception e) {
            // Kept for onPostExecute, which reports it once on the main thread.
            iRemoteDataErrorObject = new RemoteDataErrorObject(iRemoteWorkerRequestObject.getRepositoryType(), e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(XMLDataObject result) {
        super.onPostExecute(result);
        if (iHandler == null || iRemoteWorkerRequestObject == null) {
            RemoteDataErrorObject remoteDataErrorObject = new RemoteDataErrorObject(iRemoteWorkerRequestObject.getRepositoryType(), "No Data available");
            if (iHandler != null) {
                iHandler.onRemoteDataNotLoaded(remoteDataErrorObject);
            }
        } else {
            // A null result from the worker is treated the same as no data and goes to
            // onRemoteDataNotLoaded, with the exception's message if loading threw.
            if (result != null) {
                iHandler.onRemoteDataLoaded(result);
            } else {
                RemoteDataErrorObject remoteDataErrorObject = iRemoteDataErrorObject != null ? iRemoteDataErrorObject
                        : new RemoteDataErrorObject(iRemoteWorkerRequestObject.getRepositoryType(), "No Data available");
                if (iHandler != null) {
                    iHandler.onRemoteDataNotLoaded(remoteDataErrorObject);
                }
            }

        }


    }
}
