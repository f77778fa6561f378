// Stand-in for the support library's ContextCompat, under the name the app's files use.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class h {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
