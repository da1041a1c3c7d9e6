/*
 * Feeds a list of CurrencyItem objects to a spinner, showing each item's name in a row inflated
 * from the spinner_item layout; positions index directly into the list given to the constructor.
 */
package com.selmerel.moneylens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmerel.moneylens.R;
import com.selmerel.moneylens.model.CurrencyItem;

import java.util.ArrayList;

public class AdapterSpinner extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Kept by reference, so changes the caller makes to this list show up on the next getCount or
     * getView call.
     */
    ArrayList<CurrencyItem> values;

    public AdapterSpinner(Context ctx, ArrayList<CurrencyItem> currencyItems) {
        context = ctx;
        values = currencyItems;
        inflater = (LayoutInflater.from(ctx));
    }

    public int getCount() {
        return values.size();
    }

    public CurrencyItem getItem(int i) {
        return values.get(i);
    }

    public long getItemId(int i) {
        // The position is used as the id, so ids stay stable only while the list order does not
        // change.
        return i;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        view = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView names = (TextView) view.findViewById(R.id.textView);
        names.setText(values.get(position).getName());

        return view;
    }
}
