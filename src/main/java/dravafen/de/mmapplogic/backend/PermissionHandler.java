package dravafen.de.mmapplogic.backend;

/**
 * Receives the outcome of a permission request.
 */
public interface PermissionHandler {
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    /**
     * Called when the permission could not be asked for at all.
     */
    void onError(String permission);
}
