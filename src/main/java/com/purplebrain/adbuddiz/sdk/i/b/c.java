/*
 * Keeps per-ad impression timestamps in the "ABZ-impr" SharedPreferences file. Each value is a
 * JSON array string of epoch milliseconds, appended in the order they are recorded. Ads of type
 * ADBUDDIZ or ADBUDDIZ_VIDEO get one key each under an "A-" or "I-" prefix, while other ads share
 * the "MRAID" or "RI" key. The a methods record, read, export and clear these arrays, and
 * CleanTask bounds their size by dropping the oldest stamps first through trimPrefix and trimKey.
 */
package com.purplebrain.adbuddiz.sdk.i.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.purplebrain.adbuddiz.sdk.f.a.a_2;
import com.purplebrain.adbuddiz.sdk.f.a.e;
import com.purplebrain.adbuddiz.sdk.i.l;
import com.purplebrain.adbuddiz.sdk.i.o;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class c {

  /**
   * Holds the context and the two limits that CleanTask reads; the fields are package-private so
   * the nested task reads them directly.
   */
  @SuppressLint("NewApi")
  public static final class a {
    /**
     * In CleanTask, maxAdbuddiz caps the "A-" and "I-" prefixes and maxMraid caps the "MRAID" and
     * "RI" keys.
     */
    public a(final Context context, final int maxAdbuddiz, final int maxMraid) {
      this.context = context;
      this.maxAdbuddiz = maxAdbuddiz;
      this.maxMraid = maxMraid;
    }

    Context context;
    int maxAdbuddiz;
    int maxMraid;

    public static final class CleanTask implements Runnable {

      final c.a task;

      public CleanTask(final c.a task) {
        this.task = task;
      }

      @Override
      public final void run() {
        // The four trims run in a fixed order, per-ad prefixes first and then the two shared keys;
        // a failure stops the remaining trims and is passed to l.a and o.a instead of escaping
        // run.
        try {
          c.trimPrefix(task.context, "A-", task.maxAdbuddiz);
          c.trimPrefix(task.context, "I-", task.maxAdbuddiz);
          c.trimKey(task.context, "MRAID", task.maxMraid);
          c.trimKey(task.context, "RI", task.maxMraid);
        } catch (final Throwable t) {
          l.a("ABImpressionCounterHelper#AsyncCleanTask.execute", null, t);
          o.a("ABImpressionCounterHelper#AsyncCleanTask.execute()", t);
        }
      }

    }
  }

  // Key holding the newest timestamp, or null if that timestamp is older than 10 seconds.
  private static String newestKey(Map<String, JSONArray> map) throws JSONException {
    // Starting at 0 means an empty map leaves max at 0, so the age check below yields null.
    long max = 0;
    String key = null;
    for (Map.Entry<String, JSONArray> entry : map.entrySet()) {
      JSONArray array = entry.getValue();
      for (int i = 0; i < array.length(); ++i) {
        if (array.getLong(i) > max) {
          key = entry.getKey();
          max = array.getLong(i);
        }
      }
    }

    // Example: a newest stamp of 1000 at now 12000 gives 11000 > 10000, so no key is returned; at
    // now 9000 the key stays.
    if ((System.currentTimeMillis() - max) > 10000) {
      key = null;
    }

    return key;
  }

  private static String prefix(boolean video) {
    return video ? "I-" : "A-";
  }

  public static JSONArray a(Context ctx, a_2 ad, boolean video) {
    SharedPreferences sp = ctx.getSharedPreferences("ABZ-impr", Context.MODE_PRIVATE);
    // The stored key is the prefix plus ad.b(), matching what the recording method writes for
    // ADBUDDIZ-type ads.
    String key = prefix(video) + ad.b();
    return readCounter(sp, key);
  }

  public static JSONArray a(Context ctx, boolean video) {
    SharedPreferences sp = ctx.getSharedPreferences("ABZ-impr", Context.MODE_PRIVATE);
    String key = sharedKey(video);
    return readCounter(sp, key);
  }

  /**
   * A missing key reads as "[]", and a stored value that is not a JSON array yields an empty
   * array, so callers never get null.
   */
  private static JSONArray readCounter(SharedPreferences sp, String key) {
    String jsonArrayString = sp.getString(key, "[]");
    try {
      return new JSONArray(jsonArrayString);
    } catch (JSONException e) {
    }
    return new JSONArray();
  }

  /**
   * Returns every counter under the chosen prefix, keyed with the prefix stripped; the extra
   * timestamp added below lives only in the returned object and is never written to preferences.
   */
  public static JSONObject a(Context ctx, boolean video, a_2 ad) throws JSONException {
    JSONObject counterJson = new JSONObject();

    SharedPreferences sp = ctx.getSharedPreferences("ABZ-impr", Context.MODE_PRIVATE);
    Map<String, JSONArray> map = readCounters(sp, prefix(video));

    if (ad != null && ad.e().f) {
      String key = newestKey(map);
      // Adds the current time for the given ad unless that ad already owns the newest stamp from
      // the last 10 seconds; map keys are stripped of the prefix, like ad.b(), so the comparison
      // lines up.
      if (key == null || !key.equals(ad.b())) {
        JSONArray array = map.get(ad.b());
        if (array == null) {
          array = new JSONArray();
          map.put(ad.b(), array);
        }
        array.put(System.currentTimeMillis());
      }
    }

    for (Map.Entry<String, JSONArray> entry : map.entrySet()) {
      counterJson.put(entry.getKey(), entry.getValue());
    }

    return counterJson;
  }

  /**
   * Removes every counter key with one editor and a single commit; other keys in the file are left
   * alone.
   */
  public static void a(final Context context) {
    final SharedPreferences prefs = context.getSharedPreferences("ABZ-impr", Context.MODE_PRIVATE);
    final SharedPreferences.Editor editor = prefs.edit();
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      if (entry.getKey().startsWith("A-") || entry.getKey().startsWith("I-") || entry.getKey().equals("MRAID") || entry.getKey().equals("RI")) {
        editor.remove(entry.getKey());
      }
    }
    editor.commit();
  }

  public static void a(final Context context, a_2 ad) {
    // ADBUDDIZ and ADBUDDIZ_VIDEO ads get a per-ad key built from prefix(ad.b) and ad.b(); all
    // other types append to the shared key chosen by ad.b, so their stamps are not kept apart by
    // ad.
    if (ad.e() == e.ADBUDDIZ || ad.e() == e.ADBUDDIZ_VIDEO) {
      Date date = new Date();
      SharedPreferences prefs = context.getSharedPreferences("ABZ-impr", Context.MODE_PRIVATE);
      String key = prefix(ad.b);
      JSONArray array = readCounter(prefs, key + ad.b());
      array.put(date.getTime());
      writeCounter(prefs, key + ad.b(), array);
      return;
    }
    final long timestamp = new Date().getTime();
    final SharedPreferences prefs = context.getSharedPreferences("ABZ-impr", Context.MODE_PRIVATE);
    final JSONArray array = readCounter(prefs, sharedKey(ad.b));
    array.put(timestamp);
    writeCounter(prefs, sharedKey(ad.b), array);
  }

  // Drops the oldest stored timestamps under the prefix while more than max are counted.
  static void trimPrefix(final Context context, final String prefix, final int max) {
    final SharedPreferences prefs = context.getSharedPreferences("ABZ-impr", Context.MODE_PRIVATE);
    final Map<String, JSONArray> counts = readCounters(prefs, prefix);

    int totalCount = 0;
    for (Map.Entry<String, JSONArray> entry : counts.entrySet()) {
      totalCount += entry.getValue().length();
    }

    if (totalCount > max) {
      // Each pass drops one stamp, so the loop runs totalCount - max times; example: max 2 with
      // A-x=[1,5] and A-y=[3] runs once, and A-x has the smallest first stamp 1, leaving A-x=[5].
      for (int i = totalCount; i > max; --i) {
        long minimumTimestamp = Long.MAX_VALUE;
        Map.Entry<String, JSONArray> targetEntry = null;
        // A JSONException ends only this pass, but the loop still counts it, so fewer than
        // totalCount - max stamps may be dropped.
        try {
          for (Map.Entry<String, JSONArray> entry : counts.entrySet()) {
            if (entry.getValue().length() > 0) {
              // Only the first element of each array is compared, relying on stamps having been
              // appended in time order.
              if (entry.getValue().getLong(0) < minimumTimestamp) {
                minimumTimestamp = entry.getValue().getLong(0);
                targetEntry = entry;
              }
            }
          }
          if (targetEntry != null) {
            String key = targetEntry.getKey();
            // A one-element array is removed from preferences and from counts, so later passes
            // skip it rather than finding "[]".
            if (targetEntry.getValue().length() == 1) {
              SharedPreferences.Editor editor = prefs.edit();
              editor.remove(prefix + key);
              editor.commit();
              counts.remove(key);
            } else {
              final JSONArray newValue = new JSONArray();
              for (int j = 1; j < targetEntry.getValue().length(); ++j) {
                newValue.put(targetEntry.getValue().getLong(j));
              }
              writeCounter(prefs, prefix + key, newValue);
              // Updating the in-memory entry keeps the next pass in step with what was just
              // written.
              targetEntry.setValue(newValue);
            }
          }
        } catch (JSONException e) {
        }
      }
    }
  }

  private static void writeCounter(SharedPreferences sp, String key, JSONArray array) {
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(key, array.toString());
    editor.commit();
  }

  private static String sharedKey(boolean video) {
    return video ? "RI" : "MRAID";
  }

  static Map<String, JSONArray> readCounters(SharedPreferences prefs, String prefix) {
    // Keys are matched by prefix and returned with it stripped; values that don't parse as JSON
    // arrays are skipped rather than failing the whole read.
    final Map<String, JSONArray> counts = new HashMap<>();
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      try {
        if (entry.getKey().startsWith(prefix)) {
          counts.put(entry.getKey().substring(prefix.length()), new JSONArray(entry.getValue().toString()));
        }
      } catch (JSONException e) {
      }
    }
    return counts;
  }

  // Keeps only the newest max timestamps read from the given key.
  static void trimKey(final Context context, final String key, final int max) {
    final SharedPreferences prefs = context.getSharedPreferences("ABZ-impr", Context.MODE_PRIVATE);
    try {
      final JSONArray timestamps = readCounter(prefs, key);
      if (timestamps.length() > max) {
        final JSONArray newValue = new JSONArray();
        // Copies the last max elements; example: length 5 and max 3 start k at 2 and keep indices
        // 2, 3 and 4.
        for (int k = timestamps.length() - max; k < timestamps.length(); ++k) {
          newValue.put(timestamps.getLong(k));
        }
        writeCounter(prefs, key, newValue);
      }
    } catch (JSONException e) {
      // readCounter already turns unparseable text into an empty array, so this catch covers
      // elements getLong cannot read, and it resets the key to empty.
      writeCounter(prefs, key, new JSONArray());
    }
  }

}
