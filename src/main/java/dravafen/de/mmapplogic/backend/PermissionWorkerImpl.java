/*
 * Connects Android runtime permission checks to a PermissionHandler callback. requestPermission
 * reports an already granted permission at once and sends a denied one to the system dialog
 * through the activity. The system's answer must be passed into onRequestPermissionsResult, which
 * maps REQUEST_CAMERA and REQUEST_FINE_LOCATION back to granted or denied callbacks. Context,
 * activity and handler are shared fields that the setters can replace, so they need to be in place
 * before a request is made.
 */
package dravafen.de.mmapplogic.backend;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionWorkerImpl implements PermissionWorker {
    /**
     * Only these two codes are recognised by onRequestPermissionsResult. A request made with any
     * other code never gets a result callback.
     */
    public static final int REQUEST_CAMERA = 909;
    public static final int REQUEST_FINE_LOCATION = 910;
    @Nullable
    Activity iActivity;
    @Nullable
    Context iContext;
    @Nullable
    PermissionHandler iHandler;

    /**
     * With only a context, getPermissionStatus works, but requests are ignored until setHandler is
     * called. After that they report errors until an activity is set.
     */
    public PermissionWorkerImpl(@Nullable Context context) {
        this.iContext = context;
    }

    public PermissionWorkerImpl(@Nullable Context context, @Nullable Activity activity, @NonNull PermissionHandler handler) {
        this.iContext = context;
        this.iActivity = activity;
        this.iHandler = handler;
    }

    @Override
    public void requestPermission(String permission, int requestCode) {
        // Without a handler there is nowhere to report, so the call is silently dropped.
        if (this.iHandler == null) {
            return;
        }
        if (this.iActivity != null && this.iContext != null) {
            int permissionStatus = ContextCompat.checkSelfPermission(this.iContext, permission);
            // Any status other than granted or denied is reported as an error.
            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                this.iHandler.onPermissionGranted(permission);
            } else if (permissionStatus != PackageManager.PERMISSION_DENIED) {
                this.iHandler.onError(permission);
            } else if (this.iActivity != null) {
                // The outcome of this dialog does not come back here; it arrives later through
                // onRequestPermissionsResult with this requestCode.
                ActivityCompat.requestPermissions(this.iActivity, new String[]{permission}, requestCode);
            } else {
                this.iHandler.onError(permission);
            }
        } else {
            this.iHandler.onError(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.iHandler == null) {
            return;
        }
        // The callback names the permission tied to the request code, not the one held in
        // permissions. An empty grantResults counts as denied.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.iHandler.onPermissionGranted(Manifest.permission.CAMERA);
                    return;
                } else {
                    this.iHandler.onPermissionDenied(Manifest.permission.CAMERA);
                    return;
                }
            case REQUEST_FINE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.iHandler.onPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
                    return;
                } else {
                    this.iHandler.onPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public int getPermissionStatus(String permission) {
        if (this.iContext != null) {
            return ContextCompat.checkSelfPermission(this.iContext, permission);
        }
        // Without a context this reports a denied permission.
        return PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void setActivity(@Nullable Activity activity) {
        this.iActivity = activity;
    }

    @Override
    public void setHandler(@Nullable PermissionHandler handler) {
        this.iHandler = handler;
    }
}
