/*
 * Fills the currency table with a fixed starting list the first time it runs, and offers a fade
 * helper for views. createInitialDatabase checks a boolean in the default shared preferences,
 * inserts 59 currency rows through CurrencyItemDao by refilling one CurrencyItem, and only then
 * stores the flag, so later calls return at once. fadeAnimator runs an alpha animation on a view
 * and, when it ends, sets the view's visibility and alpha so the end state stays after the
 * animation's effect is gone.
 */
package com.selmerel.moneylens.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.selmerel.moneylens.R;
import com.selmerel.moneylens.model.CurrencyItem;
import com.selmerel.moneylens.model.CurrencyItemDao;

public class Utilities {

    /**
     * After one call reaches the end, later calls only read the flag and return. The decision
     * rests on the flag alone; the table's contents are never checked.
     */
    public static void createInitialDatabase(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The default false sends a fresh preferences file down the seeding path. The key comes
        // from a string resource, so changing that resource's text means the stored flag is looked
        // up under a new key and seeding runs again.
        if (sharedPreferences.getBoolean(context.getString(R.string.pref_database_created), false) == true) {
            return;
        } else {

            // One CurrencyItem is reused for every row. This works because insert copies the
            // fields into new ContentValues each time, and every field is set again before each
            // insert, so nothing carries over from the row before.
            CurrencyItemDao database = new CurrencyItemDao(context);
            CurrencyItem currencyItem = new CurrencyItem();

            // Rows go in mostly by country, with CAD and USD first and BGN last, but the order has
            // no effect on reads, since the DAO's list methods sort by the name column.
            currencyItem.setCountry("Canada");
            currencyItem.setSymbol("$");
            currencyItem.setName("Canadian Dollar");
            currencyItem.setCode("CAD");
            currencyItem.setRate(1.26655165);
            // setPack is called for every row, even when the value is 0, because the shared object
            // would otherwise keep the previous row's pack for this insert.
            currencyItem.setPack(0);
            database.insert(currencyItem);

            currencyItem.setCountry("US");
            currencyItem.setSymbol("$");
            currencyItem.setName("US Dollar");
            currencyItem.setCode("USD");
            // USD is the only row stored with a rate of exactly 1.00; the other rates in this list
            // range from 0.71844493 for GBP up to 28352.90712442 for VEF.
            currencyItem.setRate(1.00);
            currencyItem.setPack(0);
            database.insert(currencyItem);

            currencyItem.setCountry("Argentina");
            // The symbol "$" is used by many rows, and "kr", "¥" and "₨" repeat as well, so a
            // symbol cannot pick out one currency; the code can.
            currencyItem.setSymbol("$");
            currencyItem.setName("Argentine Peso");
            currencyItem.setCode("ARS");
            currencyItem.setRate(19.99735085);
            // Pack values in this list are whole numbers from 0 to 4, and insert stores them as
            // given.
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Australia");
            currencyItem.setSymbol("$");
            currencyItem.setName("Australian Dollar");
            currencyItem.setCode("AUD");
            currencyItem.setRate(1.27706156);
            currencyItem.setPack(0);
            database.insert(currencyItem);

            currencyItem.setCountry("Bahamas");
            currencyItem.setSymbol("$");
            currencyItem.setName("Bahamian Dollar");
            // Every code in this list occurs once, which matters because update and getItemByCode
            // both find rows by code.
            currencyItem.setCode("BSD");
            currencyItem.setRate(1.00925898);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Brazilia");
            currencyItem.setSymbol("R$");
            currencyItem.setName("Brazilian Real");
            currencyItem.setCode("BRL");
            currencyItem.setRate(3.25622698);
            currencyItem.setPack(0);
            database.insert(currencyItem);

            currencyItem.setCountry("Central Africa");
            currencyItem.setSymbol("FCFA");
            currencyItem.setName("Central African CFA Franc");
            currencyItem.setCode("XAF");
            currencyItem.setRate(534.95714385);
            currencyItem.setPack(2);
            database.insert(currencyItem);

            currencyItem.setCountry("Central Pacific");
            currencyItem.setSymbol("F");
            currencyItem.setName("Central Pacific Franc");
            currencyItem.setCode("XPF");
            currencyItem.setRate(97.64844378);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Chile");
            currencyItem.setSymbol("$");
            currencyItem.setName("Chilean Peso");
            currencyItem.setCode("CLP");
            currencyItem.setRate(594.70725373);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("China");
            currencyItem.setSymbol("¥");
            currencyItem.setName("Chinese Yuan");
            currencyItem.setCode("CNY");
            currencyItem.setRate(6.35412925);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Columbia");
            currencyItem.setSymbol("$");
            currencyItem.setName("Columbian Peso");
            currencyItem.setCode("COP");
            currencyItem.setRate(2877.73058907);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Croatia");
            currencyItem.setSymbol("kn");
            currencyItem.setName("Croatian Kuna");
            currencyItem.setCode("HRK");
            currencyItem.setRate(6.06389645);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Czech Republic");
            currencyItem.setSymbol("Kč");
            currencyItem.setName("Czech Koruna");
            currencyItem.setCode("CZK");
            currencyItem.setRate(20.62263077);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Denmark");
            currencyItem.setSymbol("kr");
            currencyItem.setName("Danish Krone");
            currencyItem.setCode("DKK");
            currencyItem.setRate(6.0651875);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("East Caribbean");
            currencyItem.setSymbol("$");
            currencyItem.setName("East Caribbean Dollar");
            currencyItem.setCode("XCD");
            currencyItem.setRate(2.73296368);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            // The country column holds whatever text is set here, not only country names, and
            // reads sort by name, so this row is listed as "Euro Note".
            currencyItem.setCountry("Euro");
            currencyItem.setSymbol("€");
            currencyItem.setName("Euro Note");
            currencyItem.setCode("EUR");
            // EUR, CHF and GBP are the only three rows with a rate below the USD value of 1.00.
            currencyItem.setRate(0.81275570);
            currencyItem.setPack(0);
            database.insert(currencyItem);

            currencyItem.setCountry("Fiji");
            currencyItem.setSymbol("FJ$");
            currencyItem.setName("Fiji Dollar");
            currencyItem.setCode("FJD");
            currencyItem.setRate(2.02434524);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Ghana");
            currencyItem.setSymbol("GH¢");
            currencyItem.setName("Ghanaian Cedi");
            currencyItem.setCode("GHS");
            currencyItem.setRate(4.52006911);
            currencyItem.setPack(2);
            database.insert(currencyItem);

            currencyItem.setCountry("Guatemala");
            currencyItem.setSymbol("Q");
            currencyItem.setName("Guatemalan Quetzal");
            currencyItem.setCode("GTQ");
            currencyItem.setRate(7.42068514);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Honduras");
            currencyItem.setSymbol("L");
            currencyItem.setName("Honduran lempira");
            currencyItem.setCode("HNL");
            currencyItem.setRate(23.83251577);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Hong Kong");
            currencyItem.setSymbol("$");
            currencyItem.setName("Hong Kong Dollar");
            currencyItem.setCode("HKD");
            currencyItem.setRate(7.82473352);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Hungary");
            currencyItem.setSymbol("Ft");
            currencyItem.setName("Hungarian Forint");
            currencyItem.setCode("HUF");
            currencyItem.setRate(254.29422547);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Iceland");
            currencyItem.setSymbol("kr");
            currencyItem.setName("Icelandic Krona");
            currencyItem.setCode("ISK");
            currencyItem.setRate(100.81941193);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("India");
            // Symbols outside ASCII are ordinary Java strings and go into the symbol column as
            // text, just like the ASCII ones.
            currencyItem.setSymbol("₹");
            currencyItem.setName("Indian Rupee");
            currencyItem.setCode("INR");
            currencyItem.setRate(65.02481831);
            currencyItem.setPack(0);
            database.insert(currencyItem);

            currencyItem.setCountry("Indonesia");
            currencyItem.setSymbol("Rp");
            currencyItem.setName("Indonesian Rupiah");
            currencyItem.setCode("IDR");
            currencyItem.setRate(13671.67331323);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Israel");
            currencyItem.setSymbol("₪");
            currencyItem.setName("Israeli New Shekel");
            currencyItem.setCode("ILS");
            currencyItem.setRate(3.49717274);
            currencyItem.setPack(2);
            database.insert(currencyItem);

            currencyItem.setCountry("Jamaica");
            currencyItem.setSymbol("J$");
            currencyItem.setName("Jamaican Dollar");
            currencyItem.setCode("JMD");
            currencyItem.setRate(127.37453184);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Japan");
            currencyItem.setSymbol("¥");
            currencyItem.setName("Japanese Yen");
            currencyItem.setCode("JPY");
            currencyItem.setRate(107.01506453);
            currencyItem.setPack(0);
            database.insert(currencyItem);

            currencyItem.setCountry("Malaysia");
            currencyItem.setSymbol("RM");
            currencyItem.setName("Malaysian Ringgit");
            currencyItem.setCode("MYR");
            currencyItem.setRate(3.91728515);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Mexico");
            currencyItem.setSymbol("$");
            currencyItem.setName("Mexican Peso");
            currencyItem.setCode("MXN");
            currencyItem.setRate(18.68810653);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Morocco");
            currencyItem.setSymbol("د.م.");
            currencyItem.setName("Moroccan Dirham");
            currencyItem.setCode("MAD");
            currencyItem.setRate(9.26423318);
            currencyItem.setPack(2);
            database.insert(currencyItem);

            currencyItem.setCountry("Myanmar (Burma)");
            currencyItem.setSymbol("K");
            currencyItem.setName("Burmese Kyat");
            currencyItem.setCode("MMK");
            currencyItem.setRate(1325.37022603);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Netherlands Antilles");
            currencyItem.setSymbol("ƒ");
            currencyItem.setName("Neth. Antilles Guilder");
            currencyItem.setCode("ANG");
            currencyItem.setRate(1.79903724);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("New Zealand");
            currencyItem.setSymbol("$");
            currencyItem.setName("New Zealand Dollar");
            currencyItem.setCode("NZD");
            currencyItem.setRate(1.36352195);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Norway");
            currencyItem.setSymbol("kr");
            currencyItem.setName("Norwegian Krone");
            currencyItem.setCode("NOK");
            currencyItem.setRate(7.87579904);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Pakistan");
            currencyItem.setSymbol("₨");
            currencyItem.setName("Pakistan Rupee");
            currencyItem.setCode("PKR");
            currencyItem.setRate(110.59136962);
            currencyItem.setPack(2);
            database.insert(currencyItem);

            currencyItem.setCountry("Panama");
            currencyItem.setSymbol("B/.");
            currencyItem.setName("Panamanian Balboa");
            currencyItem.setCode("PAB");
            // PAB has the same rate as BSD, 1.00925898; shared rates cause no clash because rows
            // are found by code, not by rate.
            currencyItem.setRate(1.00925898);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Peru");
            currencyItem.setSymbol("S/.");
            currencyItem.setName("Peruvian New Sol");
            currencyItem.setCode("PEN");
            // The trailing zeros do not change the stored double, which equals 3.249732.
            currencyItem.setRate(3.24973200);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Phillipines");
            currencyItem.setSymbol("₱");
            currencyItem.setName("Phillipine Peso");
            currencyItem.setCode("PHP");
            currencyItem.setRate(52.06272775);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Poland");
            currencyItem.setSymbol("zł");
            currencyItem.setName("Polish Zloty");
            currencyItem.setCode("PLN");
            currencyItem.setRate(3.40278862);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Romania");
            currencyItem.setSymbol("lei");
            currencyItem.setName("Romanian New Leu");
            currencyItem.setCode("RON");
            currencyItem.setRate(3.79210737);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Russia");
            currencyItem.setSymbol("руб");
            currencyItem.setName("Russian Ruble");
            currencyItem.setCode("RUB");
            currencyItem.setRate(56.62389954);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Serbia");
            currencyItem.setSymbol("Дин.");
            currencyItem.setName("Serbian Dinar");
            currencyItem.setCode("RSD");
            currencyItem.setRate(96.24115003);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Singapore");
            currencyItem.setSymbol("$");
            currencyItem.setName("Singapore Dollar");
            currencyItem.setCode("SGD");
            currencyItem.setRate(1.32128695);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("South African");
            currencyItem.setSymbol("R");
            currencyItem.setName("South African Rand");
            currencyItem.setCode("ZAR");
            currencyItem.setRate(11.68686895);
            currencyItem.setPack(2);
            database.insert(currencyItem);

            currencyItem.setCountry("South Korea");
            currencyItem.setSymbol("₩");
            currencyItem.setName("South Korean Won");
            currencyItem.setCode("KRW");
            currencyItem.setRate(1079.99385179);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Sri Lanka");
            currencyItem.setSymbol("₨");
            currencyItem.setName("Sri Lanka Rupee");
            currencyItem.setCode("LKR");
            currencyItem.setRate(155.41122545);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Sweden");
            currencyItem.setSymbol("kr");
            currencyItem.setName("Swedish Krona");
            currencyItem.setCode("SEK");
            currencyItem.setRate(8.12862215);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Switzerland");
            currencyItem.setSymbol("CHF");
            currencyItem.setName("Swiss Franc");
            currencyItem.setCode("CHF");
            // A double literal may omit the leading zero, so .93577175 is the same value as
            // 0.93577175.
            currencyItem.setRate(.93577175);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Taiwan");
            currencyItem.setSymbol("NT$");
            currencyItem.setName("New Taiwan Dollar");
            currencyItem.setCode("TWD");
            currencyItem.setRate(29.26480961);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Thai");
            currencyItem.setSymbol("฿");
            currencyItem.setName("Thai Baht");
            currencyItem.setCode("THB");
            currencyItem.setRate(31.54054205);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            currencyItem.setCountry("Trinidad and Tobago");
            currencyItem.setSymbol("TT$");
            currencyItem.setName("Trinidad and Tobago Dollar");
            currencyItem.setCode("TTD");
            currencyItem.setRate(6.75102964);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Tunisia");
            currencyItem.setSymbol("دينار");
            currencyItem.setName("Tunisian Dinar");
            currencyItem.setCode("TND");
            currencyItem.setRate(2.42850761);
            currencyItem.setPack(2);
            database.insert(currencyItem);

            currencyItem.setCountry("Turkey");
            currencyItem.setSymbol("₺");
            currencyItem.setName("Turkish Lira");
            currencyItem.setCode("TRY");
            currencyItem.setRate(3.78852060);
            currencyItem.setPack(2);
            database.insert(currencyItem);

            currencyItem.setCountry("U.A.E.");
            currencyItem.setSymbol("د.إ");
            currencyItem.setName("U.A.E. Dirham");
            currencyItem.setCode("AED");
            currencyItem.setRate(3.67293696);
            currencyItem.setPack(2);
            database.insert(currencyItem);

            currencyItem.setCountry("United Kingdom");
            currencyItem.setSymbol("£");
            currencyItem.setName("U.K. Pound Sterling");
            currencyItem.setCode("GBP");
            // At 0.71844493 this is the smallest rate in the list.
            currencyItem.setRate(0.71844493);
            currencyItem.setPack(4);
            database.insert(currencyItem);

            currencyItem.setCountry("Venezuela");
            currencyItem.setSymbol("Bs");
            currencyItem.setName("Venezuelan Bolivar Fuerte");
            currencyItem.setCode("VEF");
            // The largest rate in the list; its thirteen significant digits still fit within a
            // double's precision, so it is stored without rounding loss at this scale.
            currencyItem.setRate(28352.90712442);
            currencyItem.setPack(1);
            database.insert(currencyItem);

            currencyItem.setCountry("Viet Nam");
            currencyItem.setSymbol("₫");
            currencyItem.setName("Vietnamese Dong");
            currencyItem.setCode("VND");
            currencyItem.setRate(22697.79624375);
            currencyItem.setPack(3);
            database.insert(currencyItem);

            // The last row inserted; it sits outside the country order the other rows follow, but
            // the name-sorted reads place it among the B names.
            currencyItem.setCountry("Bulgaria");
            currencyItem.setSymbol("лв");
            currencyItem.setName("Bulgarian Lev");
            currencyItem.setCode("BGN");
            currencyItem.setRate(1.59306815);
            currencyItem.setPack(4);
            database.insert(currencyItem);


            // The flag is written only after the final insert, so if the process stops partway the
            // flag stays false and the next call runs the whole list again.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(context.getString(R.string.pref_database_created), true);
            // commit writes the change to storage before returning, so the flag is on disk by the
            // time this method ends.
            editor.commit();
        }
    }

    /**
     * Fades the view's drawn alpha from one value to another over duration milliseconds, then sets
     * its real state. For example, (v, 1f, 0f, 300) fades v out over 300 ms and leaves it GONE
     * with alpha 0, while (v, 0f, 1f, 300) ends with it VISIBLE at alpha 1.
     */
    public static void fadeAnimator(final View view, final float from, final float to, int duration) {
        // AlphaAnimation changes only how the view is drawn while it runs, not its alpha property
        // or visibility, which is why the listener sets both once it ends.
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);

        animation.setAnimationListener(new Animation.AnimationListener() {
            // The listener interface needs all three callbacks, so the start and repeat ones stay
            // empty and only the end one does work.
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // from is compared exactly, so only start values of 1.0f and 0.0f pick a branch;
                // any other start, such as 0.5f, leaves visibility and alpha as they were before
                // the animation.
                if (from == 1.0f) {
                    // GONE removes the view from layout as well as from sight, so nearby views
                    // take its space once a fade-out finishes.
                    view.setVisibility(View.GONE);
                    view.setAlpha(0.0f);
                } else if (from == 0.0f) {
                    // Setting VISIBLE and full alpha keeps the view shown after the animation's
                    // drawn alpha stops applying at its end.
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // startAnimation returns at once, so the end callback, and with it the change in
        // visibility, happens later, not before this method returns.
        view.startAnimation(animation);
    }

}
