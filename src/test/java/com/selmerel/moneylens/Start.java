package com.selmerel.moneylens;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.selmerel.moneylens.model.CurrencyItemDao;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app from SplashActivity under Robolectric as a new user would, and says what each
 * screen shows. Run with the README's start command (it is not part of the test suite).
 */
public class Start extends AppTest {

    @Test
    public void run() throws Exception {
        Intent next = launch();
        System.out.println("SplashActivity seeded " + new CurrencyItemDao(app).getAllItems().size()
                + " currencies and opened " + next.getComponent().getShortClassName());

        FirstStartActivity first = Robolectric.buildActivity(FirstStartActivity.class, next).setup().get();
        idleFor(100);
        Spinner spinner = first.findViewById(R.id.home_currency_spinner);
        System.out.println("FirstStartActivity lists " + spinner.getCount() + " currencies; home currency: "
                + prefs.getString(key(R.string.pref_homeCurrencyItem), ""));
        first.findViewById(R.id.buttonSaveContinue).performClick();

        next = shadowOf(first).getNextStartedActivity();
        MoneyLensActivity main = Robolectric.buildActivity(MoneyLensActivity.class, next).setup().get();
        awaitTasks();
        System.out.println("MoneyLensActivity shows home currency " + main.getHomeCurrencyItem().getName()
                + "; after the rate refresh 1 USD = " + new CurrencyItemDao(app).getItemByCode("EUR").getRate() + " EUR");
    }
}
