/*
 * Defines the SQLite database behind DBAccessManager, a lazily created helper for the database
 * file epic_dlb_db at schema version 1. onCreate builds the CREATE TABLE text for six tables into
 * fields and executes it when the database is first created. onUpgrade and onDowngrade both drop
 * every table and rebuild it, so any change of version discards all stored rows.
 */
package com.brivitra.dlbSweep.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHandler  extends SQLiteOpenHelper {
    /**
     * Cached helper returned by getInstance; null until it is first requested.
     */
    public static DBHandler mInstance = null;
    /**
     * These schema strings are assigned only inside onCreate, so they stay null in a process where
     * the database file already existed.
     */
    public String createLotteryPlanTable;
    public String createPendingCardsTable;
    public String createPendingAccountsTable;
    public String createCartTable;
    public String createClaimingCartTable;
    public String createNotificationTable;

    public DBHandler(Context context) {
        // SQLiteOpenHelper compares version 1 with the version stored in the file; changing this
        // number makes the next open run onUpgrade or onDowngrade.
        super(context,"epic_dlb_db",null,1);
    }

    public  static DBHandler getInstance(Context ctx) {
        // the application context is used so that no Activity context is leaked
        if (mInstance == null) {
            mInstance = new DBHandler(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // lottery_id is the text primary key; date_time, logo_id and time_stamp are never written
        // by DBAccessManager.
        createLotteryPlanTable = "CREATE TABLE lottery_plan("
                +"lottery_id TEXT PRIMARY KEY ,"
                +"repeat_period TEXT,"
                +"no_of_lotteries TEXT,"
                +"payment_method TEXT,"
                +"date_time DATETIME,"
                +"logo_id TEXT,"
                +"time_stamp TEXT"
                +")";

        // Column order matters here: DBAccessManager reads pending_cards rows by position, from
        // card_id at 0 to token at 5.
        createPendingCardsTable = "CREATE TABLE pending_cards("
                +"card_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +"card_assoc TEXT,"
                +"card_number TEXT,"
                +"card_holder TEXT,"
                +"card_type TEXT,"
                +"token TEXT"
                +")";

        // Column order matters here too: DBAccessManager reads pending_accounts rows by position 0
        // to 4 and never reaches bank_code.
        createPendingAccountsTable = "CREATE TABLE pending_accounts("
                +"acc_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +"acc_bank TEXT,"
                +"acc_number TEXT,"
                +"acc_type TEXT,"
                +"token TEXT,"
                +"bank_code TEXT"
                +")";

        // cart and cart_claim share exactly the same columns, which lets DBAccessManager use one
        // pair of convert methods for both.
        createCartTable = "CREATE TABLE cart("
                +"id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +"serial_number TEXT,"
                +"lottery_name TEXT,"
                +"draw_date TEXT,"
                +"template TEXT,"
                +"game TEXT,"
                +"ticket_numbers TEXT,"
                +"time_stamp TEXT"
                +")";

        createClaimingCartTable = "CREATE TABLE cart_claim("
                +"id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +"serial_number TEXT,"
                +"lottery_name TEXT,"
                +"draw_date TEXT,"
                +"template TEXT,"
                +"game TEXT,"
                +"ticket_numbers TEXT,"
                +"time_stamp TEXT"
                +")";
        createNotificationTable = "CREATE TABLE notification("
                +"id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +"title TEXT,"
                +"type TEXT,"
                +"text TEXT,"
                +"time_stamp TEXT,"
                +"status TEXT"
                +")";

        sqLiteDatabase.execSQL(createLotteryPlanTable);
        sqLiteDatabase.execSQL(createPendingCardsTable);
        sqLiteDatabase.execSQL(createPendingAccountsTable);
        sqLiteDatabase.execSQL(createCartTable);
        sqLiteDatabase.execSQL(createClaimingCartTable);
        sqLiteDatabase.execSQL(createNotificationTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Every table is dropped before onCreate recreates it, so cart, card, account, plan and
        // notification rows are all lost on a version change.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS lottery_plan");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS pending_cards");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS pending_accounts");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS cart");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS cart_claim");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS notification");

        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade takes the same drop-and-recreate path instead of the base class default,
        // which throws and leaves the database unopened.
        onUpgrade(db, oldVersion, newVersion);
    }
}
