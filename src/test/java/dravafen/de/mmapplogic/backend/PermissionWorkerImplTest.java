/*
 * Drives PermissionWorkerImpl through Robolectric's activity shadow and records every handler
 * callback as text in iEvents. This lets each test assert the exact order of grants, denials and
 * errors. The first test follows a request to the system and feeds the results back by hand. The
 * second covers a permission granted in advance and a worker without an activity.
 */
package dravafen.de.mmapplogic.backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionWorkerImplTest {
    /**
     * Filled by the handler below, and new for each test because JUnit creates a new instance per
     * test.
     */
    private final List<String> iEvents = new ArrayList<>();
    private final PermissionHandler iHandler = new PermissionHandler() {
        @Override
        public void onPermissionGranted(String permission) {
            iEvents.add("granted " + permission);
        }

        @Override
        public void onPermissionDenied(String permission) {
            iEvents.add("denied " + permission);
        }

        @Override
        public void onError(String permission) {
            iEvents.add("error " + permission);
        }
    };

    @Test
    public void permissionIsAskedForAndTheAnswerReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionWorkerImpl worker = new PermissionWorkerImpl(activity, activity, iHandler);
        String location = Manifest.permission.ACCESS_FINE_LOCATION;

        // Robolectric grants nothing by default, so fine location starts out denied.
        assertEquals(PackageManager.PERMISSION_DENIED, worker.getPermissionStatus(location));
        worker.requestPermission(location, PermissionWorkerImpl.REQUEST_FINE_LOCATION);
        // The shadow keeps the last request the activity made, which lets the test read the code
        // and the permission the worker asked with.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionWorkerImpl.REQUEST_FINE_LOCATION, request.requestCode);
        assertEquals(location, request.requestedPermissions[0]);

        // Three results are fed in: a denial for the requested code, a grant for the camera code
        // that was never asked for here, and a grant under code 4711. Only the first two produce
        // events, so an unknown request code is ignored.
        worker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        worker.onRequestPermissionsResult(PermissionWorkerImpl.REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        worker.onRequestPermissionsResult(4711, new String[]{location}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("denied " + location, "granted " + Manifest.permission.CAMERA), iEvents);
    }

    @Test
    public void grantedPermissionIsReportedAtOnceAndAMissingActivityIsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Because the permission is granted up front, the request below is answered at once and
        // the system is not asked.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        new PermissionWorkerImpl(activity, activity, iHandler).requestPermission(Manifest.permission.CAMERA, PermissionWorkerImpl.REQUEST_CAMERA);
        // A null second argument leads to onError instead of a request.
        new PermissionWorkerImpl(activity, null, iHandler).requestPermission(Manifest.permission.CAMERA, PermissionWorkerImpl.REQUEST_CAMERA);
        assertEquals(List.of("granted " + Manifest.permission.CAMERA, "error " + Manifest.permission.CAMERA), iEvents);
        // The one-argument constructor is enough for a status check.
        assertEquals(PackageManager.PERMISSION_GRANTED, new PermissionWorkerImpl(activity).getPermissionStatus(Manifest.permission.CAMERA));
    }
}
