package dravafen.de.mmapplogic.backend;

import android.app.Activity;
import android.support.annotation.Nullable;

/**
 * Asks for runtime permissions and reports the outcome to its PermissionHandler.
 */
public interface PermissionWorker {
    /**
     * The requestCode comes back in onRequestPermissionsResult to match the answer to this
     * request.
     */
    void requestPermission(String permission, int requestCode);

    /**
     * To be called from the activity's own onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    int getPermissionStatus(String permission);

    void setActivity(@Nullable Activity activity);

    void setHandler(@Nullable PermissionHandler handler);
}
