/*
 * Stand-in for the support library's ActivityCompat (not served on Maven Central): only the member
 * this project calls, handing on to the framework.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity aActivity, String[] aPermissions, int aRequestCode) {
        aActivity.requestPermissions(aPermissions, aRequestCode);
    }
}
