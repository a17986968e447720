/*
 * Stand-in for the support library's ContextCompat (not served on Maven Central): only the member
 * this project calls, handing on to the framework.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context aContext, String aPermission) {
        return aContext.checkPermission(aPermission, Process.myPid(), Process.myUid());
    }
}
