/*
 * Seeds the currency table with a fixed set of currencies the first time it runs, while a progress
 * dialog is shown. onPreExecute opens the dialog on the UI thread, doInBackground calls create on
 * a worker thread, and onPostExecute closes the dialog. create reads a boolean flag from the
 * default SharedPreferences and returns early if it is true. Otherwise it inserts every row
 * through CurrencyItemDao and sets the flag only after the last insert. Each row supplies country,
 * symbol, name, code and a starting rate; the feed readers build items with only code and rate
 * set, so the other three fields come only from here.
 */
package com.selmerel.moneylens.data;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.selmerel.moneylens.R;
import com.selmerel.moneylens.model.CurrencyItem;
import com.selmerel.moneylens.model.CurrencyItemDao;

public class InitialDatabase extends AsyncTask<Void, Void, Void> {
    /**
     * Used for the dialog, the preferences and the DAO; it must be able to host a dialog, such as
     * an Activity, because ProgressDialog.show attaches a window to it.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, which AsyncTask always runs in that
     * order.
     */
    private ProgressDialog dialog;


    public InitialDatabase(Context ctx) {
        context = ctx;
    }

    private void create(Context ctx) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        // A missing key reads as false, so a fresh install or cleared app data seeds the table
        // again.
        if (prefs.getBoolean(ctx.getString(R.string.pref_database_created), false)) {
            return;   //we already created the database
        }

        // A single DAO serves every insert below.
        CurrencyItemDao dao = new CurrencyItemDao(ctx);
        // This one object is reused for every row. All five setters are called before each insert,
        // so no field carries over from the row before, and any row added later must set all five
        // as well.
        CurrencyItem ci = new CurrencyItem();   //default database values
        ci.setCountry("US");
        ci.setSymbol("$");
        ci.setName("US Dollar");
        ci.setCode("USD");
        ci.setRate(1.000);
        // insert is called once per row, so rows are added in the order they appear here.
        dao.insert(ci);

        ci.setCountry("Canada");
        ci.setSymbol("$");
        ci.setName("Canadian Dollar");
        ci.setCode("CAD");
        ci.setRate(2.2200);
        dao.insert(ci);

        ci.setCountry("Argentina");
        ci.setSymbol("$");
        ci.setName("Argentine Peso");
        ci.setCode("ARS");
        ci.setRate(6.8966);
        dao.insert(ci);

        ci.setCountry("Australia");
        ci.setSymbol("$");
        ci.setName("Australian Dollar");
        ci.setCode("AUD");
        ci.setRate(1.032);
        dao.insert(ci);

        ci.setCountry("Bahamas");
        ci.setSymbol("$");
        ci.setName("Bahamian Dollar");
        ci.setCode("BSD");
        ci.setRate(0.8050);
        dao.insert(ci);

        ci.setCountry("Brazilia");
        ci.setSymbol("R$");
        ci.setName("Brazilian Real");
        ci.setCode("BRL");
        ci.setRate(2.1988);
        dao.insert(ci);

        // The country field is free text, and here it holds a region rather than a single country.
        ci.setCountry("Central Africa");
        ci.setSymbol("FCFA");
        ci.setName("Central African CFA Franc");
        ci.setCode("XAF");
        ci.setRate(461.8938);
        dao.insert(ci);

        ci.setCountry("Central Pacific");
        ci.setSymbol("F");
        ci.setName("Central Pacific Franc");
        ci.setCode("XPF");
        ci.setRate(84.0336);
        dao.insert(ci);

        ci.setCountry("Chile");
        ci.setSymbol("$");
        ci.setName("Chilean Peso");
        ci.setCode("CLP");
        ci.setRate(501.7561);
        dao.insert(ci);

        ci.setCountry("China");
        ci.setSymbol("¥");
        // Symbols repeat across rows (¥ here and for Japan; $, kr, £, ₨ and лв on several rows),
        // so only the code differs on every row.
        ci.setName("Chinese Yuan");
        ci.setCode("CNY");
        ci.setRate(5.0327);
        dao.insert(ci);

        ci.setCountry("Columbia");
        ci.setSymbol("$");
        ci.setName("Columbian Peso");
        ci.setCode("COP");
        ci.setRate(1915.7088);
        dao.insert(ci);

        ci.setCountry("Croatia");
        ci.setSymbol("kn");
        ci.setName("Croatian Kuna");
        ci.setCode("HRK");
        ci.setRate(5.4318);
        dao.insert(ci);

        ci.setCountry("Czech Republic");
        ci.setSymbol("лв");
        ci.setName("Czech Koruna");
        ci.setCode("CZK");
        ci.setRate(19.5313);
        dao.insert(ci);

        ci.setCountry("Denmark");
        ci.setSymbol("kr");
        ci.setName("Danish Krone");
        ci.setCode("DKK");
        ci.setRate(5.2411);
        dao.insert(ci);

        ci.setCountry("East Caribbean");
        ci.setSymbol("$");
        ci.setName("East Caribbean Dollar");
        ci.setCode("XCD");
        ci.setRate(2.1654);
        dao.insert(ci);

        // Here the country field holds the currency area's name.
        ci.setCountry("Euro");
        ci.setSymbol("€");
        ci.setName("Euro Note");
        ci.setCode("EUR");
        ci.setRate(0.7042);
        dao.insert(ci);

        ci.setCountry("Fiji");
        ci.setSymbol("FJ$");
        ci.setName("Fiji Dollar");
        ci.setCode("FJD");
        ci.setRate(1.6412);
        dao.insert(ci);

        ci.setCountry("Ghana");
        ci.setSymbol("GH¢");
        ci.setName("Ghanaian Cedi");
        ci.setCode("GHS");
        ci.setRate(2.7211);
        dao.insert(ci);

        ci.setCountry("Guatemala");
        ci.setSymbol("Q");
        ci.setName("Guatemalan Quetzal");
        ci.setCode("GTQ");
        ci.setRate(6.3052);
        dao.insert(ci);

        ci.setCountry("Honduras");
        ci.setSymbol("L");
        ci.setName("Honduran lempira");
        ci.setCode("HNL");
        ci.setRate(16.9062);
        dao.insert(ci);

        ci.setCountry("Hong Kong");
        ci.setSymbol("$");
        ci.setName("Hong Kong Dollar");
        ci.setCode("HKD");
        ci.setRate(6.2404);
        dao.insert(ci);

        ci.setCountry("Hungary");
        ci.setSymbol("£");
        ci.setName("Hungarian Forint");
        ci.setCode("HUF");
        ci.setRate(215.9827);
        dao.insert(ci);

        ci.setCountry("Iceland");
        ci.setSymbol("kr");
        ci.setName("Icelandic Krona");
        ci.setCode("ISK");
        ci.setRate(105.7865);
        dao.insert(ci);

        ci.setCountry("India");
        ci.setSymbol("₹");
        ci.setName("Indian Rupee");
        ci.setCode("INR");
        ci.setRate(49.6524);
        dao.insert(ci);

        ci.setCountry("Indonesia");
        ci.setSymbol("Rp");
        ci.setName("Indonesian Rupiah");
        ci.setCode("IDR");
        // Seed rates are doubles ranging from 0.5264 for GBP up to 17241.3793 for VND, so any code
        // reading them must handle both large values and fractions.
        ci.setRate(10204.0816);
        dao.insert(ci);

        ci.setCountry("Israel");
        ci.setSymbol("₪");
        ci.setName("Israeli New Shekel");
        ci.setCode("ILS");
        ci.setRate(3.1075);
        dao.insert(ci);

        ci.setCountry("Jamaica");
        ci.setSymbol("J$");
        ci.setName("Jamaican Dollar");
        ci.setCode("JMD");
        ci.setRate(92.9368);
        dao.insert(ci);

        ci.setCountry("Japan");
        ci.setSymbol("¥");
        ci.setName("Japanese Yen");
        ci.setCode("JPY");
        ci.setRate(94.5180);
        dao.insert(ci);

        ci.setCountry("Malaysia");
        ci.setSymbol("RM");
        ci.setName("Malaysian Ringgit");
        ci.setCode("MYR");
        ci.setRate(2.8744);
        dao.insert(ci);

        ci.setCountry("Mexico");
        ci.setSymbol("$");
        ci.setName("Mexican Peso");
        ci.setCode("MXN");
        ci.setRate(11.8737);
        dao.insert(ci);

        ci.setCountry("Morocco");
        // Symbols like this one are non-ASCII, so the source must be compiled as UTF-8 for them to
        // be stored as written.
        ci.setSymbol("د.م.");
        ci.setName("Moroccan Dirham");
        ci.setCode("MAD");
        ci.setRate(7.6453);
        dao.insert(ci);

        // Punctuation such as parentheses is stored in the country text as given.
        ci.setCountry("Myanmar (Burma)");
        ci.setSymbol("K");
        ci.setName("Burmese Kyat");
        ci.setCode("MMK");
        ci.setRate(826.4463);
        dao.insert(ci);

        ci.setCountry("Netherlands Antilles");
        ci.setSymbol("ƒ");
        ci.setName("Neth. Antilles Guilder");
        ci.setCode("ANG");
        ci.setRate(1.4168);
        dao.insert(ci);

        ci.setCountry("New Zealand");
        ci.setSymbol("$");
        ci.setName("New Zealand Dollar");
        ci.setCode("NZD");
        ci.setRate(1.0897);
        dao.insert(ci);

        ci.setCountry("Norway");
        ci.setSymbol("kr");
        ci.setName("Norwegian Krone");
        ci.setCode("NOK");
        ci.setRate(6.0569);
        dao.insert(ci);

        ci.setCountry("Pakistan");
        ci.setSymbol("₨");
        ci.setName("Pakistan Rupee");
        ci.setCode("PKR");
        ci.setRate(81.3670);
        dao.insert(ci);

        ci.setCountry("Panama");
        ci.setSymbol("B/.");
        ci.setName("Panamanian Balboa");
        ci.setCode("PAB");
        // .8050 is the same value as the 0.8050 given to the Bahamas row.
        ci.setRate(.8050);
        dao.insert(ci);

        ci.setCountry("Peru");
        ci.setSymbol("S/.");
        ci.setName("Peruvian New Sol");
        ci.setCode("PEN");
        ci.setRate(2.4661);
        dao.insert(ci);

        ci.setCountry("Phillipines");
        ci.setSymbol("₱");
        ci.setName("Phillipine Peso");
        ci.setCode("PHP");
        ci.setRate(35.4988);
        dao.insert(ci);

        ci.setCountry("Poland");
        ci.setSymbol("zł");
        ci.setName("Polish Zloty");
        ci.setCode("PLN");
        ci.setRate(2.9351);
        dao.insert(ci);

        ci.setCountry("Romania");
        ci.setSymbol("lei");
        ci.setName("Romanian New Leu");
        ci.setCode("RON");
        ci.setRate(3.1104);
        dao.insert(ci);

        ci.setCountry("Russia");
        ci.setSymbol("руб");
        ci.setName("Russian Ruble");
        ci.setCode("RUB");
        ci.setRate(53.5332);
        dao.insert(ci);

        ci.setCountry("Serbia");
        ci.setSymbol("Дин.");
        ci.setName("Serbian Dinar");
        ci.setCode("RSD");
        ci.setRate(85.9107);
        dao.insert(ci);

        ci.setCountry("Singapore");
        ci.setSymbol("$");
        ci.setName("Singapore Dollar");
        ci.setCode("SGD");
        ci.setRate(1.0827);
        dao.insert(ci);

        ci.setCountry("South African");
        ci.setSymbol("R");
        ci.setName("South African Rand");
        ci.setCode("ZAR");
        ci.setRate(9.0744);
        dao.insert(ci);

        ci.setCountry("South Korea");
        ci.setSymbol("₩");
        ci.setName("South Korean Won");
        ci.setCode("KRW");
        ci.setRate(875.6567);
        dao.insert(ci);

        ci.setCountry("Sri Lanka");
        ci.setSymbol("₨");
        ci.setName("Sri Lanka Rupee");
        ci.setCode("LKR");
        ci.setRate(106.5417);
        dao.insert(ci);

        ci.setCountry("Sweden");
        ci.setSymbol("kr");
        ci.setName("Swedish Krona");
        ci.setCode("SEK");
        ci.setRate(6.6445);
        dao.insert(ci);

        ci.setCountry("Switzerland");
        // This row uses CHF as both its symbol and its code.
        ci.setSymbol("CHF");
        ci.setName("Swiss Franc");
        ci.setCode("CHF");
        ci.setRate(0.7448);
        dao.insert(ci);

        ci.setCountry("Taiwan");
        ci.setSymbol("NT$");
        ci.setName("New Taiwan Dollar");
        ci.setCode("TWD");
        ci.setRate(25.3357);
        dao.insert(ci);

        ci.setCountry("Thai");
        ci.setSymbol("฿");
        ci.setName("Thai Baht");
        ci.setCode("THB");
        ci.setRate(26.2605);
        dao.insert(ci);

        ci.setCountry("Trinidad and Tobago");
        ci.setSymbol("TT$");
        ci.setName("Trinidad and Tobago Dollar");
        ci.setCode("TTD");
        ci.setRate(5.0968);
        dao.insert(ci);

        ci.setCountry("Tunisia");
        ci.setSymbol("دينار");
        ci.setName("Tunisian Dinar");
        ci.setCode("TND");
        ci.setRate(1.5451);
        dao.insert(ci);

        ci.setCountry("Turkey");
        ci.setSymbol("₺");
        ci.setName("Turkish Lira");
        ci.setCode("TRY");
        ci.setRate(1.9631);
        dao.insert(ci);

        ci.setCountry("U.A.E.");
        ci.setSymbol("د.إ");
        ci.setName("U.A.E. Dirham");
        ci.setCode("AED");
        ci.setRate(2.9568);
        dao.insert(ci);

        ci.setCountry("United Kingdom");
        ci.setSymbol("£");
        ci.setName("U.K. Pound Sterling");
        ci.setCode("GBP");
        ci.setRate(0.5264);
        dao.insert(ci);

        ci.setCountry("Venezuela");
        ci.setSymbol("Bs");
        ci.setName("Venezuelan Bolivar Fuerte");
        ci.setCode("VEF");
        ci.setRate(5.0710);
        dao.insert(ci);

        ci.setCountry("Viet Nam");
        ci.setSymbol("₫");
        ci.setName("Vietnamese Dong");
        ci.setCode("VND");
        ci.setRate(17241.3793);
        dao.insert(ci);

        // This row comes after the alphabetical run, so it is inserted last.
        ci.setCountry("Bulgaria");
        ci.setSymbol("лв");
        ci.setName("Bulgarian Lev");
        ci.setCode("BGN");
        ci.setRate(1.34);
        dao.insert(ci);

        // The flag is written only after the last insert, so a run stopped partway leaves it false
        // and the next run repeats every insert from the first row.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ctx.getString(R.string.pref_database_created),true);  //prevents the default database creating more than once
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read of the flag straight afterwards already sees true.
        editor.apply();
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is visible while the rows are
        // inserted.
        this.dialog = ProgressDialog.show(context, "Wait", "Please wait, loading values", false);
        this.dialog.show();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // When the flag is already set, create returns at once and the dialog closes almost
        // immediately.
        create(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        // Runs on the UI thread after create has returned.
        this.dialog.dismiss();
        super.onPostExecute(aVoid);
    }
}
