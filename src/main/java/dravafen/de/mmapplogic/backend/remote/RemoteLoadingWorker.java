package dravafen.de.mmapplogic.backend.remote;

import java.util.Map;

/**
 * Makes the call of a request with the service that RemoteLoadingAsyncTask built; the library's
 * caller hands it in with the RemoteWorkerRequestObject.
 */
public interface RemoteLoadingWorker {
    /**
     * Picks a service method and returns its body. Any failure may be thrown.
     */
    XMLDataObject load(RemoteDataService aService, Map<String, String> aOptions) throws Exception;
}
