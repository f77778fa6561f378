// Plain stand-in for the StartApp ad SDK's ad helper: every call does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void onBackPressed(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
