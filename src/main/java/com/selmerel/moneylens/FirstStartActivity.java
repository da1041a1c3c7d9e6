/*
 * Lets the user pick a home currency on first launch, filling the spinner with all items from
 * CurrencyItemDao. Each spinner selection saves the chosen item's code to the default shared
 * preferences. The button then stores false under the first-start preference, closes this screen
 * and opens MoneyLensActivity.
 */
package com.selmerel.moneylens;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.transition.Slide;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.selmerel.moneylens.adapters.AdapterSpinner;
import com.selmerel.moneylens.model.CurrencyItem;
import com.selmerel.moneylens.model.CurrencyItemDao;

public class FirstStartActivity extends AppCompatActivity implements
        View.OnClickListener {

    private SharedPreferences sharedPreferences;
    private Button buttonSaveContinue;
    private CurrencyItem homeCurrencyItem;
    private Spinner currencySpinner;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        CurrencyItemDao currencyItemDao = new CurrencyItemDao(this);
        // Content transitions are set up only when the device runs exactly API 21. requestFeature
        // must come before super.onCreate and setContentView, because window features cannot be
        // requested once content has been added.
        if(Build.VERSION_CODES.LOLLIPOP == Build.VERSION.SDK_INT) {

            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Slide slide = new Slide();
            // The same Slide, starting after 1000 ms and lasting 1500 ms, serves for both entering
            // and leaving.
            slide.setStartDelay(1000);
            slide.setDuration(1500);
            getWindow().setEnterTransition(slide);
            getWindow().setExitTransition(slide);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first_start);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        buttonSaveContinue = (Button) findViewById(R.id.buttonSaveContinue);
        buttonSaveContinue.setOnClickListener(this);

        currencySpinner = (Spinner) findViewById(R.id.home_currency_spinner);

        final AdapterSpinner adapterSpinner = new AdapterSpinner(this,currencyItemDao.getAllItems());

        /*Connect the list of currency items to the spinner */
        currencySpinner.setAdapter(adapterSpinner);

        /*Listener to handle user choices */
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection is written at once with commit, so the stored code follows the
                // spinner without waiting for the button.
                homeCurrencyItem = adapterSpinner.getItem(position);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(getString(R.string.pref_homeCurrencyItem), homeCurrencyItem.getCode());
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == buttonSaveContinue.getId()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit writes synchronously, so the value is stored before MoneyLensActivity starts.
            editor.putBoolean(getString(R.string.pref_first_start), false);
            editor.commit();
            // Finishing first removes this screen from the back stack, so Back from MoneyLensActivity
            // does not return here.
            finish();
            Intent intent = new Intent(this, MoneyLensActivity.class);
            startActivity(intent);
        }
    }

}
