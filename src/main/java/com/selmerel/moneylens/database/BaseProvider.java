/*
 * Exposes one SQLite table through the ContentProvider interface: each query, insert, update and
 * delete goes to the currency table of the helper's database, whatever URI is passed. The helper
 * is created in onCreate, so no call may come before it. Selections, arguments and values are
 * handed to SQLite unchanged.
 */
package com.selmerel.moneylens.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the currency table at BaseContract's authority, backed by DatabaseOpenHelper.
 */
public class BaseProvider extends ContentProvider {

    private DatabaseOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(BaseContract.CurrencyItemsEntry.TABLE,
                projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLite returns -1 when the insert fails, and that id is appended just the same, so a
        // failed insert yields the given URI ending in /-1.
        long id = helper.getWritableDatabase().insert(BaseContract.CurrencyItemsEntry.TABLE, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(BaseContract.CurrencyItemsEntry.TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(BaseContract.CurrencyItemsEntry.TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
