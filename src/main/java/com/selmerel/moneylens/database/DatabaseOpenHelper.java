/*
 * Creates and upgrades the local SQLite database holding one currency table built from
 * BaseContract's names. SQLiteOpenHelper calls onCreate when the database file does not yet exist
 * and onUpgrade when the stored version is lower than DATABASE_VERSION; upgrading drops the table
 * and rebuilds it, so every stored row is lost.
 */
package com.selmerel.moneylens.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @Description : A helper class where all the database
 *                schema creation, upgrading is handled.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME     = "moneylens_db";
    public static final int DATABASE_VERSION      = 1;

    private Context context;

    /**
     * Pieces joined into CREATE_CURRENCY_ITEMS; each type string starts with a space so it can
     * follow a column name directly.
     */
    private static final String COMMA_SEP         = ",";
    private static final String DEFAULT_VALUE     = " DEFAULT ";
    private static final String TEXT_TYPE         = " TEXT";
    private static final String REAL_TYPE         = " REAL";
    private static final String INTEGER_TYPE      = " INTEGER";
    /**
     * Used for _ID, which makes it an alias of the SQLite rowid; the statement below also declares
     * code UNIQUE, so two rows cannot share a currency code.
     */
    private static final String INTEGER_PRIMARY_KEY = " INTEGER PRIMARY KEY";

    /**
     * Create our currency table.
     */
    public static final String CREATE_CURRENCY_ITEMS =
            "CREATE TABLE " + BaseContract.CurrencyItemsEntry.TABLE + " (" +

                    BaseContract.CurrencyItemsEntry._ID + INTEGER_PRIMARY_KEY + COMMA_SEP +

                    BaseContract.CurrencyItemsEntry.COLUMN_COUNTRY + TEXT_TYPE + COMMA_SEP +

                    BaseContract.CurrencyItemsEntry.COLUMN_SYMBOL + TEXT_TYPE + COMMA_SEP +

                    BaseContract.CurrencyItemsEntry.COLUMN_NAME + TEXT_TYPE + COMMA_SEP +

                    BaseContract.CurrencyItemsEntry.COLUMN_CODE + TEXT_TYPE + " UNIQUE " + " " + COMMA_SEP +

                    BaseContract.CurrencyItemsEntry.COLUMN_PACK + INTEGER_TYPE + COMMA_SEP +

                    BaseContract.CurrencyItemsEntry.COLUMN_RATE + REAL_TYPE + " " +

                    ");";

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_CURRENCY_ITEMS);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + BaseContract.CurrencyItemsEntry.TABLE);

        // Reuses onCreate so the rebuilt table matches the current statement.
        onCreate(db);

    }
}
