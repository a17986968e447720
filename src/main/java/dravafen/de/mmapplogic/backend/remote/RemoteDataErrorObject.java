/*
 * Immutable pair of the repository type that failed and an optional message, handed to
 * RemoteDataHandler.onRemoteDataNotLoaded; readers must allow for a null message.
 */
package dravafen.de.mmapplogic.backend.remote;

import android.support.annotation.Nullable;

/**
 * Why the data of a repository could not be loaded.
 */
public class RemoteDataErrorObject {
    private final RepositoryType iRepositoryType;
    @Nullable
    private final String iMessage;

    public RemoteDataErrorObject(RepositoryType aRepositoryType) {
        // Passes a null message, so a caller without error text still names the repository.
        this(aRepositoryType, null);
    }

    public RemoteDataErrorObject(RepositoryType aRepositoryType, @Nullable String aMessage) {
        iRepositoryType = aRepositoryType;
        iMessage = aMessage;
    }

    public RepositoryType getRepositoryType() {
        return iRepositoryType;
    }

    @Nullable
    public String getMessage() {
        return iMessage;
    }
}
