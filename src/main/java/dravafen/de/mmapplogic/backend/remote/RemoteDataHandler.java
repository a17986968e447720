package dravafen.de.mmapplogic.backend.remote;

/**
 * Receives the result of a RemoteLoadingAsyncTask.
 */
public interface RemoteDataHandler {
    /**
     * Called with the parsed response.
     */
    void onRemoteDataLoaded(XMLDataObject aData);

    /**
     * Called with the repository that failed.
     */
    void onRemoteDataNotLoaded(RemoteDataErrorObject aError);
}
