/*
 * Stand-in for the interstitial ad SDK's error report: it logs the error.
 */
package com.purplebrain.adbuddiz.sdk.i;

import android.util.Log;

public final class l {

    public static void a(String where, Object data, Throwable t) {
        Log.e("AdBuddiz", where + (data == null ? "" : " " + data), t);
    }
}
