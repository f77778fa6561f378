// Plain stand-in for the StartApp ad SDK's ad helper: every call does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class i {
    public i(Context context) {
    }

    /** Turns the splash ad off. */
    public static void z() {
    }

    /** Back pressed. */
    public static void c(Context context) {
    }

    /** Resume. */
    public void j() {
    }

    /** Pause. */
    public void k() {
    }
}
