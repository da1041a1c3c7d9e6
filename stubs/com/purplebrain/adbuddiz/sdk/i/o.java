/*
 * Stand-in for the interstitial ad SDK's error log.
 */
package com.purplebrain.adbuddiz.sdk.i;

import android.util.Log;

public final class o {

    public static void a(String where, Throwable t) {
        Log.e("AdBuddiz", where, t);
    }
}
