/*
 * Tests the ad SDK's impression bookkeeping by seeding and reading the "ABZ-impr" shared
 * preferences directly, where each key holds a JSON array stored as a string. One test leaves the
 * scanner screen with Back and expects one entry under "A-interstitial". The others call the SDK's
 * static methods and check the array lengths and stored strings they leave behind.
 */
package com.selmerel.moneylens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.purplebrain.adbuddiz.sdk.f.a.a_2;
import com.purplebrain.adbuddiz.sdk.f.a.e;
import com.purplebrain.adbuddiz.sdk.i.b.c;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

public class AdsTest extends AppTest {

    private final SharedPreferences impressions = app.getSharedPreferences("ABZ-impr", Context.MODE_PRIVATE);

    private void put(String key, Object... values) {
        // commit() writes synchronously, so the seeded array is in place before the next call
        // reads it; put("A-x", 2, 3, 4) stores the string "[2,3,4]".
        impressions.edit().putString(key, new JSONArray(Arrays.asList(values)).toString()).commit();
    }

    private String get(String key) {
        return impressions.getString(key, null);
    }

    @Test
    public void backOnTheScannerShowsTheInterstitialAndCountsItsImpression() throws Exception {
        MoneyLensActivity activity = mainScreen("USD");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, new JSONArray(get("A-interstitial")).length());
    }

    @Test
    public void impressionsAreRecordedPerAdOrOnTheSharedKeysReadAndCleared() throws Exception {
        a_2 video = new a_2("v", true, e.ADBUDDIZ_VIDEO);
        c.a(app, video);
        c.a(app, new a_2("m", false, e.MRAID));
        c.a(app, new a_2("m", true, e.MRAID));
        c.a(app, new a_2("m", true, e.MRAID));
        assertEquals(1, c.a(app, video, true).length());
        assertEquals(1, c.a(app, false).length());
        assertEquals(2, c.a(app, true).length());

        // A key of another shape is added so the next call can be expected to remove only the
        // impression keys and keep this one.
        impressions.edit().putString("other", "kept").commit();
        c.a(app);
        assertEquals(Arrays.asList("other"), Arrays.asList(impressions.getAll().keySet().toArray()));
    }

    @Test
    public void theCleanTaskTrimsEachPrefixAndSharedKeyOldestFirst() {
        put("A-x", 2, 3, 4);
        put("A-y", 1);
        put("I-x", 10, 20, 30);
        put("MRAID", 1, 2, 3);
        put("RI", 4, 5, 6);
        new c.a.CleanTask(new c.a(app, 2, 1)).run();
        assertNull(get("A-y"));
        assertEquals("[3,4]", get("A-x"));
        assertEquals("[20,30]", get("I-x"));
        assertEquals("[3]", get("MRAID"));
        assertEquals("[6]", get("RI"));

        // Non-numeric entries under RI are expected to be dropped entirely, leaving "[]", while
        // MRAID keeps its trimmed "[3]".
        put("RI", "late", "bad");
        new c.a.CleanTask(new c.a(app, 2, 1)).run();
        assertEquals("[]", get("RI"));
        assertEquals("[3]", get("MRAID"));
    }

    @Test
    public void theCounterJsonAddsTheCurrentAdUnlessItHoldsTheNewestRecentImpression() throws Exception {
        a_2 ad = new a_2("k", false, e.ADBUDDIZ);
        assertEquals(1, c.a(app, false, ad).getJSONArray("k").length());

        c.a(app, ad);
        assertEquals(1, c.a(app, false, ad).getJSONArray("k").length());

        long now = System.currentTimeMillis();
        // Seeded twelve seconds before now, the single entry under A-k is expected to come back
        // with the current ad added, a length of 2.
        put("A-k", now - 12000);
        assertEquals(2, c.a(app, false, ad).getJSONArray("k").length());

        // Here A-j holds the newest timestamp and A-k one a second older, so k is expected at 2
        // and j at only its stored 1.
        put("A-k", now - 1000);
        put("A-j", now);
        JSONObject json = c.a(app, false, ad);
        assertEquals(2, json.getJSONArray("k").length());
        assertEquals(1, json.getJSONArray("j").length());

        // The same id under the MRAID type is expected to give just 1 under k, although A-k holds
        // a stored entry.
        assertEquals(1, c.a(app, false, new a_2("k", false, e.MRAID)).getJSONArray("k").length());
    }
}
