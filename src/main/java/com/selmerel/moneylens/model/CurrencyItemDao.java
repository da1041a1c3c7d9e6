/*
 * Maps CurrencyItem objects to and from rows served by the content resolver at
 * BaseContract.CurrencyItemsEntry.URI. Inserts copy six columns from the item, updates change only
 * the rate of rows matched by code, deletes match by _id, and the read methods build CurrencyItems
 * from cursor rows and close the cursor before returning. Nothing is cached between calls; each
 * one goes straight to the resolver through the Context given at construction.
 */
package com.selmerel.moneylens.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.selmerel.moneylens.database.BaseContract;

import java.util.ArrayList;

public class CurrencyItemDao {

    private Context context;
    private SharedPreferences sharedPreferences;

    public CurrencyItemDao(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Values are copied out of the item into a fresh ContentValues at call time, so a caller may
     * refill the same CurrencyItem for the next insert without changing rows already written.
     */
    public void insert(CurrencyItem currencyItem) {
        ContentValues values = new ContentValues();

        values.put("country", currencyItem.getCountry());
        values.put("symbol", currencyItem.getSymbol());
        values.put("name", currencyItem.getName());
        values.put("code", currencyItem.getCode());
        values.put("rate", currencyItem.getRate());
        values.put("pack", currencyItem.getPack());

        context.getContentResolver().insert(BaseContract.CurrencyItemsEntry.URI, values);
    }

    /**
     * Writes only the rate column, and every row whose code equals the item's code gets it, so
     * exactly one row changes only while codes are unique.
     */
    public void update(CurrencyItem currencyItem) {
        ContentValues values = new ContentValues();

        values.put("rate", currencyItem.getRate());

        String where = "code = ? ";
        String[] args = { String.valueOf(currencyItem.getCode()) };

        context.getContentResolver().update(BaseContract.CurrencyItemsEntry.URI, values, where, args);
    }

    /**
     * Removes the row whose _id matches the item, then sets the item's id to "0" so the object no
     * longer carries the deleted row's id.
     */
    public void delete(CurrencyItem currencyItem) {
        context.getContentResolver().delete(BaseContract.CurrencyItemsEntry.URI,
                "_id = " + currencyItem.getId(), null);
        currencyItem.setId("0");
    }

    /**
     * Sorting by the name column makes the list alphabetical by currency name, not by insertion
     * order. An empty table gives an empty list, because moveToFirst returns false and the loop is
     * skipped.
     */
    public ArrayList<CurrencyItem> getAllItems() {
        Cursor cursor = context.getContentResolver().query(
                BaseContract.CurrencyItemsEntry.URI,
                null,
                null,
                null,
                "name");

        ArrayList<CurrencyItem> items = new ArrayList<CurrencyItem>();
        if (cursor.moveToFirst()) {
            do {
                CurrencyItem currencyItem = new CurrencyItem();

                currencyItem.setId(cursor.getString(cursor.getColumnIndex("_id")));
                currencyItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                currencyItem.setCode(cursor.getString(cursor.getColumnIndex("code")));
                currencyItem.setSymbol(cursor.getString(cursor.getColumnIndex("symbol")));
                currencyItem.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                currencyItem.setRate(cursor.getDouble(cursor.getColumnIndex("rate")));

                items.add(currencyItem);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return items;
    }

    /**
     * Runs the same name-sorted query and row mapping as getAllItems, so both return equal lists
     * for the same table.
     */
    public ArrayList<CurrencyItem> getAllSpinnerItems() {
        Cursor cursor = context.getContentResolver().query(
                BaseContract.CurrencyItemsEntry.URI,
                null,
                null,
                null,
                "name");

        ArrayList<CurrencyItem> items = new ArrayList<CurrencyItem>();
        if (cursor.moveToFirst()) {
            do {
                CurrencyItem currencyItem = new CurrencyItem();

                currencyItem.setId(cursor.getString(cursor.getColumnIndex("_id")));
                currencyItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                currencyItem.setCode(cursor.getString(cursor.getColumnIndex("code")));
                currencyItem.setSymbol(cursor.getString(cursor.getColumnIndex("symbol")));
                currencyItem.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                currencyItem.setRate(cursor.getDouble(cursor.getColumnIndex("rate")));

                items.add(currencyItem);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return items;
    }

    /**
     * The loop refills one item, so with several matching rows the last one read wins, and with no
     * match a blank CurrencyItem comes back rather than null. A null code becomes the text "null"
     * through String.valueOf.
     */
    public CurrencyItem getItemByCode(String code) {

        String where = "code = ? ";
        String[] args = {String.valueOf(code)};

        Cursor cursor = context.getContentResolver().query(
                BaseContract.CurrencyItemsEntry.URI,
                null,
                where,
                args,
                null);

        CurrencyItem item = new CurrencyItem();

        if (cursor.moveToFirst()) {
            do {
                item.setId(cursor.getString(cursor.getColumnIndex("_id")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setCode(cursor.getString(cursor.getColumnIndex("code")));
                item.setSymbol(cursor.getString(cursor.getColumnIndex("symbol")));
                item.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                item.setRate(cursor.getDouble(cursor.getColumnIndex("rate")));

            } while (cursor.moveToNext());
        }

        cursor.close();

        return item;
    }

}
