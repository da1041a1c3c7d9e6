/*
 * Defines the database schema names as constants: a content URI base and, for the currency table,
 * its URI, table name and column names, which DatabaseOpenHelper uses to build its CREATE
 * statement.
 */
package com.selmerel.moneylens.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * @Description : Our table schemas for our database....
 */
public class BaseContract {

    /**
     * Each table URI is this base with the table name appended.
     */
    private static final Uri AUTHORITY_URI = Uri.parse("content://com.example.moneylens.database.BaseProvider");

    // Our currency table.
    public static abstract class CurrencyItemsEntry implements BaseColumns {
        // URI
        public static final Uri URI = Uri.withAppendedPath(AUTHORITY_URI, "currency_items");

        // Table name
        public static final String TABLE = "currency_items";
        // table coumns
        public static final String COLUMN_PACK = "pack";
        public static final String COLUMN_RATE = "rate";
        public static final String COLUMN_COUNTRY = "country";
        public static final String COLUMN_SYMBOL = "symbol";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_CODE = "code";
    }
}
