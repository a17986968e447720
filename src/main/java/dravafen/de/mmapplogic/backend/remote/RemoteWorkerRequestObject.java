/*
 * Immutable holder of everything one remote load needs: the base URL for building the service, the
 * query options and worker that perform the call, the repository type that tags any error, and an
 * optional handler for the result.
 */
package dravafen.de.mmapplogic.backend.remote;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * One request of a RemoteLoadingAsyncTask: where to load from, with which options and worker, and
 * whom to tell.
 */
public class RemoteWorkerRequestObject {
    private final String iHostURL;
    private final Map<String, String> iOptions;
    private final RemoteLoadingWorker iRemoteLoadingWorker;
    private final RepositoryType iRepositoryType;
    /**
     * May be null, so callers of getHandler must check it before passing on a result.
     */
    @Nullable
    private final RemoteDataHandler iHandler;

    /**
     * @param aHostURL the base URL, ending with "/"
     */
    public RemoteWorkerRequestObject(String aHostURL, Map<String, String> aOptions, RemoteLoadingWorker aRemoteLoadingWorker,
                                     RepositoryType aRepositoryType, @Nullable RemoteDataHandler aHandler) {
        iHostURL = aHostURL;
        // The map is stored as passed, not copied, so later changes by the caller show up in
        // getOptions.
        iOptions = aOptions;
        iRemoteLoadingWorker = aRemoteLoadingWorker;
        iRepositoryType = aRepositoryType;
        iHandler = aHandler;
    }

    public String getHostURL() {
        return iHostURL;
    }

    public Map<String, String> getOptions() {
        return iOptions;
    }

    public RemoteLoadingWorker getRemoteLoadingWorker() {
        return iRemoteLoadingWorker;
    }

    public RepositoryType getRepositoryType() {
        return iRepositoryType;
    }

    @Nullable
    public RemoteDataHandler getHandler() {
        return iHandler;
    }
}
