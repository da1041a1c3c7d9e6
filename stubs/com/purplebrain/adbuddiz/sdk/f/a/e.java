/*
 * Stand-in for the interstitial ad SDK's ad types. f is true for the types that the impression
 * counter counts per ad; the others are counted on a shared key.
 */
package com.purplebrain.adbuddiz.sdk.f.a;

public enum e {
    ADBUDDIZ(true),
    ADBUDDIZ_VIDEO(true),
    MRAID(false);

    public final boolean f;

    e(boolean perAd) {
        this.f = perAd;
    }
}
