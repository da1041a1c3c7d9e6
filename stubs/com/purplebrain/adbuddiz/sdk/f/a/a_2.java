/*
 * Stand-in for the interstitial ad SDK's ad: b() is its key, the field b tells a video ad, e() is
 * its type.
 */
package com.purplebrain.adbuddiz.sdk.f.a;

public class a_2 {

    private final String key;
    public final boolean b;
    private final e type;

    public a_2(String key, boolean video, e type) {
        this.key = key;
        this.b = video;
        this.type = type;
    }

    public String b() {
        return key;
    }

    public e e() {
        return type;
    }
}
