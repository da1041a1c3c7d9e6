/*
 * Stand-in for the interstitial ad service (no registry serves it). It shows no ad. cacheAds keeps
 * one interstitial; showAd counts that ad's impression through the SDK's impression counter and
 * then runs the counter's clean task, as the service does after each ad.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

import com.purplebrain.adbuddiz.sdk.f.a.a_2;
import com.purplebrain.adbuddiz.sdk.f.a.e;
import com.purplebrain.adbuddiz.sdk.i.b.c;

public final class AdBuddiz {

    private static final int MAX_PER_AD_IMPRESSIONS = 50;
    private static final int MAX_SHARED_IMPRESSIONS = 20;

    private static String publisherKey;
    private static a_2 cachedAd;

    public static void setPublisherKey(String key) {
        publisherKey = key;
    }

    public static void cacheAds(Activity activity) {
        if (publisherKey != null) cachedAd = new a_2("interstitial", false, e.ADBUDDIZ);
    }

    public static void showAd(Activity activity) {
        if (cachedAd == null) return;
        c.a(activity, cachedAd);
        new c.a.CleanTask(new c.a(activity, MAX_PER_AD_IMPRESSIONS, MAX_SHARED_IMPRESSIONS)).run();
    }
}
