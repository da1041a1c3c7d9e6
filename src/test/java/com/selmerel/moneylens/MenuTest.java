/*
 * Exercises the main screen's options menu. Each test opens a page into the container slot, drives
 * its controls and checks which fragment Back returns to. The helpers open, shown and back share
 * the activity field, which a test must set from mainScreen first. Each helper advances the looper
 * 500 ms so fragment transactions finish.
 */
package com.selmerel.moneylens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.preference.ListPreference;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selmerel.moneylens.fragments.Calculator;
import com.selmerel.moneylens.fragments.InfoPage;
import com.selmerel.moneylens.fragments.LegalFragment;
import com.selmerel.moneylens.fragments.PrefFragment;
import com.selmerel.moneylens.fragments.Scanner;
import com.selmerel.moneylens.model.CurrencyItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MenuTest extends AppTest {

    private MoneyLensActivity activity;

    private Fragment open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        // Fragment transactions commit asynchronously, so the looper must run before the container
        // is read.
        idleFor(500);
        return shown();
    }

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private void back() {
        activity.onBackPressed();
        idleFor(500);
    }

    @Test
    public void theCalculatorConvertsFromTheScannedToTheHomeCurrency() throws Exception {
        // Stored before launch so the calculator's From spinner opens on EUR.
        prefs.edit().putString(key(R.string.pref_fromCurrencyItem), "EUR").commit();
        activity = mainScreen("USD");
        assertTrue(open(R.id.action_calc) instanceof Calculator);
        assertEquals("EUR", ((CurrencyItem) ((Spinner) activity.findViewById(R.id.spinnerFrom)).getSelectedItem()).getCode());
        assertEquals("USD", ((CurrencyItem) ((Spinner) activity.findViewById(R.id.spinnerTo)).getSelectedItem()).getCode());

        EditText amount = activity.findViewById(R.id.inputText);
        TextView result = activity.findViewById(R.id.resultView);
        amount.setText("10");
        // Expected figure: 10 divided by EUR's rate is 12.3039..., shown with the home symbol to
        // two places.
        activity.findViewById(R.id.calcButton).performClick();
        assertEquals("Result = $12.30", result.getText().toString()); // 10 / 0.8127557

        // An empty amount must toast the prompt and leave the previous result in place.
        amount.setText("");
        activity.findViewById(R.id.calcButton).performClick();
        assertEquals(key(R.string.enter_an_amount), ShadowToast.getTextOfLatestToast());
        assertEquals("Result = $12.30", result.getText().toString());

        back();
        assertTrue(shown() instanceof Scanner);
    }

    @Test
    public void theInfoPageLinksToTheWebsiteTheLegalPageAndThePurchaseScreen() throws Exception {
        activity = mainScreen("USD");
        assertTrue(open(R.id.action_info) instanceof InfoPage);
        // The URL text and its button must both fire the same ACTION_VIEW intent carrying the
        // website string resource.
        for (int id : new int[]{R.id.textViewUrl, R.id.urlButton}) {
            activity.findViewById(id).performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals(key(R.string.website_url), web.getDataString());
        }
        for (int id : new int[]{R.id.packPurchaseTextView, R.id.logoImageButton}) {
            activity.findViewById(id).performClick();
            assertEquals(PurchaseActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Both legal entries push LegalFragment onto the back stack, so Back returns to InfoPage
        // each time rather than to the scanner.
        for (int id : new int[]{R.id.textViewLegalInfo, R.id.legalButton}) {
            activity.findViewById(id).performClick();
            idleFor(500);
            assertTrue(shown() instanceof LegalFragment);
            assertEquals(key(R.string.legal_text), ((TextView) shown().getView()).getText().toString());
            back();
            assertTrue(shown() instanceof InfoPage);
        }
        back();
        assertTrue(shown() instanceof Scanner);
    }

    @Test
    public void settingsOfferTheSpeechChoiceAndBackLeaves() throws Exception {
        activity = mainScreen("USD");
        Fragment settings = open(R.id.action_settings);
        assertTrue(settings instanceof PrefFragment);
        ListPreference speech = (ListPreference) ((PrefFragment) settings).findPreference(key(R.string.pref_tts));
        // The speech setting offers exactly "1" and "2" and defaults to "2"; ScannerTest stores
        // "1" to hear the converted price.
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(speech.getEntryValues()));
        assertEquals("2", speech.getValue());
        back();
        // Unlike the calculator and info pages, Back from settings finishes the activity instead
        // of returning to the scanner.
        assertTrue(activity.isFinishing());
    }
}
