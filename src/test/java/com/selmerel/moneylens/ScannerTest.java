/*
 * Tests the scanning screen. It checks the Moodstocks scanner's bundle import and sync through log
 * lines tagged "Moodstocks SDK", and how the fragment handles a recognized price. Results go
 * straight into the fragment's onResult. The tests check the shown, spoken and stored
 * home-currency amount, the info panel and the toolbar toggle. They also check that the screen
 * still starts when the scanner database cannot be opened.
 */
package com.selmerel.moneylens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.moodstocks.android.Result;
import com.moodstocks.android.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.stream.Collectors;

public class ScannerTest extends AppTest {

    private String syncLog() {
        // Joins the tag's messages with "|" so consecutive messages can be matched as one
        // substring.
        return ShadowLog.getLogsForTag("Moodstocks SDK").stream().map(log -> log.msg).collect(Collectors.joining("|"));
    }

    @Test
    public void theFirstStartImportsTheBundleOnceAndEachStartSyncs() throws Exception {
        mainScreen("USD");
        assertFalse(prefs.getBoolean(key(R.string.pref_first_run), true));
        assertTrue(syncLog().contains("Sync succeeded (4 images)"));

        Scanner opened = Scanner.get();
        // After the activity is destroyed, get() must return a different scanner instance.
        main.pause().stop().destroy();
        assertNotSame(opened, Scanner.get());

        ShadowLog.clear();
        // With the database file deleted, the next start is expected to log a sync starting,
        // progressing and ending with 0 images.
        app.getFileStreamPath("scanner.db").delete();
        Robolectric.buildActivity(MoneyLensActivity.class).setup();
        awaitTasks();
        assertTrue(syncLog(), syncLog().contains("Sync will start.|Sync progressing: "));
        assertTrue(syncLog().contains("Sync succeeded (0 images)"));
    }

    @Test
    public void aScannedPriceIsShownSpokenAndStoredInTheHomeCurrency() throws Exception {
        prefs.edit().putString(key(R.string.pref_tts), "1").commit();
        MoneyLensActivity activity = mainScreen("USD");
        com.selmerel.moneylens.fragments.Scanner scanner =
                (com.selmerel.moneylens.fragments.Scanner) activity.getFragmentManager().findFragmentById(R.id.container);
        View panel = activity.findViewById(R.id.layoutInfo);
        TextView converted = activity.findViewById(R.id.convertedText);

        // Amount and code are joined by "-" with "_" as the decimal point: 5_50-EUR is 5.50 EUR,
        // shown as $6.77.
        scanner.onResult(new Result("5_50-EUR"));
        String expected = "That is $6.77 US Dollar"; // 5.50 / 0.8127557
        assertEquals(expected, converted.getText().toString());
        assertEquals(" 5_50", ((TextView) activity.findViewById(R.id.returnedCurrencyTextView)).getText().toString());
        assertEquals(expected, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The scanned code becomes the stored From currency that the calculator opens with.
        assertEquals("EUR", prefs.getString(key(R.string.pref_fromCurrencyItem), ""));
        idleFor(1200);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // A price already in the home currency is shown unchanged, 7.25 as $7.25.
        scanner.onResult(new Result("7_25-USD"));
        assertEquals("That is $7.25 US Dollar", converted.getText().toString());

        activity.findViewById(R.id.closeImageView).performClick();
        idleFor(1200);
        assertEquals(View.GONE, panel.getVisibility());

        View toolbar = activity.findViewById(R.id.app_bar);
        // Each tap on the focus area toggles the toolbar: the first shows it, the second hides it.
        activity.findViewById(R.id.layoutFocus).performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        activity.findViewById(R.id.layoutFocus).performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void theMainScreenStillRunsWhenTheScannerCannotBeOpened() throws Exception {
        // A directory at the database's file path keeps the scanner from opening; the screen must
        // still show the Scanner fragment.
        assertTrue(app.getFileStreamPath("scanner.db").mkdirs());
        MoneyLensActivity activity = mainScreen("USD");
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container)
                instanceof com.selmerel.moneylens.fragments.Scanner);
        main.pause().stop().destroy();
    }
}
