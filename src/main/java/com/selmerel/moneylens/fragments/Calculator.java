/*
 * Converts an amount between two currencies picked from two spinners filled from the currency
 * table. onCreate reads two saved currency codes from the default shared preferences; onCreateView
 * builds the spinners, preselects those codes and attaches listeners that copy the chosen item's
 * rate, and the target's symbol, into fields. onClick combines those fields with the typed amount,
 * so it depends on both listeners having fired. The host activity must be MoneyLensActivity, since
 * its toolbar is hidden here.
 */
package com.selmerel.moneylens.fragments;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selmerel.moneylens.MoneyLensActivity;
import com.selmerel.moneylens.R;
import com.selmerel.moneylens.adapters.AdapterSpinner;
import com.selmerel.moneylens.model.CurrencyItem;
import com.selmerel.moneylens.model.CurrencyItemDao;
import com.selmerel.moneylens.utils.Message;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Simple fragment that allows a user a perform a currency rate conversion.
 */
public class Calculator extends Fragment implements View.OnClickListener{

    private CurrencyItem fromCurrency;
    private CurrencyItem toCurrency;
    /**
     * Rates of the two selected items; the conversion factor is toValue / fromValue, so both rates
     * have to be expressed against the same base.
     */
    private double toValue;
    private double fromValue;
    private EditText inputText;
    private String toSymbol;
    private TextView result;
    private Spinner mSpinnerFrom;
    private Spinner mSpinnerTo;
    private SharedPreferences sharedPreferences;

    /**
     * Saved currency codes; an empty string means no preference was stored, and that spinner keeps
     * its default position.
     */
    String fromCurrencyCodeSet;
    String homeCurrencyCodeSet;

    public static Calculator newInstance() {
        Calculator fragment = new Calculator();
        return fragment;
    }
    public Calculator() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        homeCurrencyCodeSet = sharedPreferences.getString(getString(R.string.pref_homeCurrencyItem), "");
        fromCurrencyCodeSet = sharedPreferences.getString(getString(R.string.pref_fromCurrencyItem), "");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calculator, container, false);

        AdView adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Button convertButton = (Button) view.findViewById(R.id.calcButton);
        convertButton.setOnClickListener(this);

        inputText = (EditText) view.findViewById(R.id.inputText);
        result = (TextView) view.findViewById(R.id.resultView);

        mSpinnerFrom = (Spinner)view.findViewById(R.id.spinnerFrom);
        mSpinnerTo   = (Spinner) view.findViewById(R.id.spinnerTo);

        final CurrencyItemDao dao = new CurrencyItemDao(getActivity());
        // Each spinner gets its own adapter and list; positions in both follow the order
        // getAllSpinnerItems returns, which the preselect helpers rely on.
        final AdapterSpinner adapterSpinnerFrom =  new AdapterSpinner(getActivity(), dao.getAllSpinnerItems());
        final AdapterSpinner adapterSpinnerTo  =  new AdapterSpinner(getActivity(), dao.getAllSpinnerItems());

        mSpinnerFrom.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.primaryColor));
        mSpinnerFrom.setAdapter(adapterSpinnerFrom);

        mSpinnerTo.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.primaryColor));
        mSpinnerTo.setAdapter(adapterSpinnerTo);

        ((MoneyLensActivity)getActivity()).getmToolbar().setVisibility(View.GONE);

        // Preselection happens before the listeners below are attached; the rate and symbol fields
        // are filled only by those listeners.
        if (!homeCurrencyCodeSet.equals("")) {
            setSpinnerHomeCurrency(homeCurrencyCodeSet);
        }

        if (!fromCurrencyCodeSet.equals("")){
            setSpinnerFromCurrency(fromCurrencyCodeSet);
        }

        mSpinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is also the adapter index, so getItem returns the chosen
                // CurrencyItem.
                fromCurrency = adapterSpinnerFrom.getItem(i);
                fromValue = fromCurrency.getRate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                toCurrency = adapterSpinnerTo.getItem(position);
                toValue    = toCurrency.getRate();
                toSymbol   = toCurrency.getSymbol();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }
    /**
     * Basic calculator.
     */
    @Override
    public void onClick(View v) {

        // User input MUST be type double
        double amount;
        double rate;

        try {
            // parseDouble throws NumberFormatException on empty or non-numeric text, which lands
            // in the catch, shows a message and leaves the previous result on screen.
            amount = Double.parseDouble(inputText.getText().toString());
            rate = toValue / fromValue;
        } catch (Exception e){
            // user did not enter a valid number
            Message.message(getActivity(), getActivity().getString(R.string.enter_an_amount));
            return;
        }

        // Rounds half-even to two decimals: amount 100 with toValue 1.2 and fromValue 0.8 gives
        // rate 1.5 and 150.00. new BigDecimal(double) takes the exact binary value of the product
        // before rounding.
        BigDecimal rateBigDecimal =  new BigDecimal(amount * rate ).setScale(2, BigDecimal.ROUND_HALF_EVEN);

        String strResult = rateBigDecimal.toString();

        result.requestFocus();
        // The symbol is placed directly before the number, so symbol $ gives Result = $150.00.
        result.setText("Result = " + toSymbol + ""+strResult);
    }
    /**
     * Set toSpinner to show the current home currency as set
     * in the preferences.
     * @param code
     */
    private void setSpinnerHomeCurrency(String code){

        // Reloads the list the adapters were built from and selects the first position whose code
        // matches; with no match the selection is left as it was. The index is right only while
        // the DAO returns items in the same order as for the adapter.
        CurrencyItemDao itemDao = new CurrencyItemDao(getActivity());
        ArrayList<CurrencyItem> temp = itemDao.getAllSpinnerItems();

        for (int j = 0; j < temp.size(); j++) {

            String currentItem = temp.get(j).getCode();
            if (currentItem.equals(code)){
                mSpinnerTo.setSelection(j);
                break;
            }
        }
    }
    /**
     * Set the fromSpinner to show the last used currency.
     * @param code
     */
    private void setSpinnerFromCurrency(String code){

        // Same search as setSpinnerHomeCurrency, applied to the from spinner.
        CurrencyItemDao itemDao = new CurrencyItemDao(getActivity());
        ArrayList<CurrencyItem> temp = itemDao.getAllSpinnerItems();

        for (int j = 0; j < temp.size(); j++) {

            String currentItem = temp.get(j).getCode();
            if (currentItem.equals(code)){
                mSpinnerFrom.setSelection(j);
                break;
            }
        }
    }
}
