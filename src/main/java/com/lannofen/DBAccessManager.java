/*
 * Stores and reads the app's lottery plans, cart entries and claims, notifications, pending cards
 * and pending bank accounts as rows of SQLite tables. Each data operation calls openDatabase, runs
 * one insert, update, delete or query, and calls closeDatabase in a finally block, so no handle is
 * kept between calls. The *ToValues helpers turn model objects into ContentValues for writes, and
 * the cursorTo* helpers turn the cursor's current row into a model object inside the read loops.
 * The database field is the one piece of state the operations share: each open overwrites it and
 * each close closes whatever it holds. Most operations catch every exception and report -1, 0 or
 * the rows read so far, while getLotteryPlan and updateLotteryPlan let exceptions reach the
 * caller.
 */
package com.lannofen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivitra.dlbSweep.db.DBHandler;
import com.brivitra.dlbSweep.modal.Account;
import com.brivitra.dlbSweep.modal.Card;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.modal.LotteryPlan;
import com.brivitra.dlbSweep.modal.Notification;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class DBAccessManager {

    /**
     * Created on the first getInstance call; every later call returns this same object whatever
     * context it passes.
     */
    public static DBAccessManager instance = null;
    /**
     * Reassigned by every openDatabase call and closed by closeDatabase, so it only holds a usable
     * handle between those two calls inside one method.
     */
    public SQLiteDatabase database;
    public Context context;
    public final String logTag = "DBAccessManager";

    public DBAccessManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * holds no reference to a short-lived Activity or Service context.
     */
    public static DBAccessManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBAccessManager(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * Returns the new rowid, which serves as the plan id for getLotteryPlan and updateLotteryPlan;
     * the return value is computed before the finally block closes the database, and a thrown
     * exception also ends in -1.
     */
    public long insertLotteryPlan(LotteryPlan lotteryPlan) {
        try {
            this.openDatabase();
            ContentValues values = lotteryPlanToValues(lotteryPlan);
            return database.insert("lottery_plan", null, values);
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    public int deleteAllCartClaims() {
        try {
            this.openDatabase();
            // A where clause of "1" is true for every row, so the whole table is emptied and the
            // number of removed rows is still returned.
            return database.delete("cart_claim", "1", null);
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    /**
     * Rows whose status is '0' become '1' and rows with any other status are left as they are; the
     * count of changed rows is not returned, and failures are dropped silently.
     */
    public void markAllNotificationsRead() {
        try {
            this.openDatabase();

            ContentValues values = new ContentValues();
            values.put("status", "1");

            database.update("notification", values, "status = '0'", null);
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
    }

    /**
     * Does nothing if no database was ever opened; after closing, the field keeps pointing at the
     * closed handle until the next openDatabase.
     */
    public final void closeDatabase() {
        if (this.database != null) {
            this.database.close();
        }
    }

    /**
     * Reads the row the cursor is on without moving it, finding columns by name so it works with
     * SELECT * whatever the table's column order; callers drive the cursor.
     */
    public final Cart cursorToCart(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        int notificationNoIndex = cursor.getColumnIndex("serial_number");
        int lotteryNameIndex = cursor.getColumnIndex("lottery_name");
        int drawDateIndex = cursor.getColumnIndex("draw_date");
        int templateIndex = cursor.getColumnIndex("template");
        int gameIndex = cursor.getColumnIndex("game");
        int ticketNumbersIndex = cursor.getColumnIndex("ticket_numbers");
        int timestampIndex = cursor.getColumnIndex("time_stamp");

        Cart object = new Cart();

        // The id column read here is the key deleteCart and deleteCartClaim filter on.
        object.setId(cursor.getInt(idIndex));
        object.setSerialNumber(cursor.getString(notificationNoIndex));
        object.setLotteryName(cursor.getString(lotteryNameIndex));
        object.setDrawDate(cursor.getString(drawDateIndex));
        object.setTemplate(cursor.getString(templateIndex));
        object.setGame(cursor.getString(gameIndex));
        object.setTicketNumbers(cursor.getString(ticketNumbersIndex));
        object.setTimeStamp(cursor.getString(timestampIndex));

        return object;
    }

    /**
     * The stored time_stamp is the moment of insertion, set by notificationToValues, not any
     * timestamp held by the object.
     */
    public long insertNotification(Notification object) {
        try {
            this.openDatabase();
            ContentValues values = notificationToValues(object);
            return database.insert("notification", null, values);
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    /**
     * Returns null when no row has that rowid; with no catch, a failure to open or query reaches
     * the caller after the cursor and database are closed.
     */
    public LotteryPlan getLotteryPlan(int id) {
        Cursor cursor = null;
        LotteryPlan plan = null;

        try {
            this.openDatabase();
            // lottery_plan has no id column: a plan's id is its rowid, which insertLotteryPlan
            // returns.
            String selectQuery = "SELECT rowid AS id, * FROM lottery_plan WHERE rowid = ?";

            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            // moveToFirst is false on an empty result, which leaves plan null.
            if (cursor.moveToFirst()) {
                plan = cursorToLotteryPlan(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return plan;
    }

    /**
     * Uses the same column mapping as insertCart, so a claim row has exactly the fields of a cart
     * row.
     */
    public long insertCartClaim(Cart cart) {
        try {
            this.openDatabase();
            ContentValues values = cartToValues(cart);
            return database.insert("cart_claim", null, values);
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    /**
     * Returns the number of removed rows: 1 when the id exists, 0 when it doesn't, -1 when an
     * exception is thrown.
     */
    public int deleteCart(int id) {
        try {
            this.openDatabase();
            return database.delete("cart", "id = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    /**
     * Counts by turning every row into a Cart and taking the list size; if conversion throws on
     * the third of three rows, the catch drops the error and 2 is returned.
     */
    public int countCartClaims() {
        List<Cart> carts = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.openDatabase();
            String selectQuery = "SELECT * FROM cart_claim";

            cursor = database.rawQuery(selectQuery, null);

            // moveToFirst is false on an empty table, so the do-while body never runs; when it is
            // true the cursor already sits on the first row, which is why the loop tests
            // moveToNext only after reading.
            if (cursor.moveToFirst()) {
                do {
                    Cart object = cursorToCart(cursor);
                    carts.add(object);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return carts.size();
    }

    /**
     * No ORDER BY, so the order of the returned carts is whatever SQLite yields; on an exception
     * the rows read so far are returned.
     */
    public List<Cart> getAllCarts() {
        List<Cart> carts = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.openDatabase();
            String selectQuery = "SELECT * FROM cart";

            cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Cart object = cursorToCart(cursor);
                    carts.add(object);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return carts;
    }

    /**
     * Same read loop as getAllCarts, over cart_claim.
     */
    public List<Cart> getAllCartClaims() {
        List<Cart> carts = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.openDatabase();
            String selectQuery = "SELECT * FROM cart_claim";

            cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Cart object = cursorToCart(cursor);
                    carts.add(object);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return carts;
    }


    // Reads pending_accounts columns by position: acc_id, acc_bank, acc_number, acc_type, token,
    // bank_code. A pending account's token is its verification id.
    public final Account cursorToAccount(Cursor cursor) {
        int id = cursor.getInt(0);
        String bank = cursor.getString(1);
        String accountNumber = cursor.getString(2);
        String accountType = cursor.getString(3);
        String token = cursor.getString(4);

        // The second constructor argument is always false for rows read from this table.
        Account object = new Account(accountNumber, false, bank);
        object.setAccountType(accountType);
        object.setTxnId(token);
        object.setBankCode(cursor.getString(5));
        // The id comes from acc_id, the column deletePendingAccount filters on.
        object.setId(id);

        return object;
    }

    /**
     * Returns 0 both when no row has that status and when the query throws.
     */
    public int countNotificationsByStatus(String status) {
        int count = 0;
        try {
            this.openDatabase();
            String selectQuery = "SELECT count(*) FROM notification WHERE status = ?";
            final Cursor c = database.rawQuery(selectQuery, new String[]{status});
            // count(*) always yields exactly one row, even when nothing matches, so column 0 holds
            // the count after moveToFirst.
            c.moveToFirst();
            count = c.getInt(0);
            c.close();
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return count;
    }

    /**
     * Shared by insertNotification only; besides the object's fields it stamps the current time.
     */
    public final ContentValues notificationToValues(Notification object) {
        ContentValues values = new ContentValues();
        values.put("title", object.getTitle());
        values.put("type", object.getType());
        values.put("text", object.getText());
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        // Timestamp.toString gives year-first date and time text, so ordering the text matches
        // time order, which getAllNotifications' ORDER BY time_stamp DESC depends on.
        values.put("time_stamp", ts.toString());
        values.put("status", object.getStatus());
        return values;
    }

    /**
     * Produces no card id, so a pending card's card_id comes from the table, not from the Card
     * object.
     */
    public final ContentValues cardToValues(Card card) {
        ContentValues values = new ContentValues();
        values.put("card_number", card.getCardNumber());
        // A pending card's token is its verification id.
        values.put("token", card.getTxnId());
        values.put("card_holder", card.getCardHolder());
        // CREDIT_CARD is stored as "Credit Card" and any other type as "Debit Card"; cursorToCard
        // maps the text back, and a null card type throws, which insertPendingCard turns into -1.
        values.put("card_type", card.getCardType().equals(Card.CardType.CREDIT_CARD) ?
                "Credit Card" :
                "Debit Card");

        // An association other than these three puts no card_assoc value, so the inserted row gets
        // the column's default.
        switch (card.getCardAssociation()) {
            case VISA:
                values.put("card_assoc", "VISA");
                break;
            case MASTER:
                values.put("card_assoc", "MASTER");
                break;
            case AMEX:
                values.put("card_assoc", "AMEX");
                break;
        }

        return values;
    }

    /**
     * Needs an id column, which getLotteryPlan supplies by selecting rowid AS id; any other query
     * feeding this method must alias rowid the same way.
     */
    public final LotteryPlan cursorToLotteryPlan(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        int lotteryIDIndex = cursor.getColumnIndex("lottery_id");
        int repeatIndex = cursor.getColumnIndex("repeat_period");
        int countIndex = cursor.getColumnIndex("no_of_lotteries");
        int paymentMethodIndex = cursor.getColumnIndex("payment_method");

        LotteryPlan lotteryPlan = new LotteryPlan();

        lotteryPlan.setId(cursor.getInt(idIndex));
        // Each column here is the same one lotteryPlanToValues writes, so a plan read back carries
        // the values it was saved with, plus its rowid as id.
        lotteryPlan.setLotteryType(cursor.getInt(lotteryIDIndex));
        lotteryPlan.setRepeatDay(cursor.getInt(repeatIndex));
        lotteryPlan.setLotteryCount(cursor.getInt(countIndex));
        lotteryPlan.setPaymentMethod(cursor.getInt(paymentMethodIndex));

        return lotteryPlan;
    }

    /**
     * Returns the new rowid, or -1 when the insert fails or cardToValues throws.
     */
    public long insertPendingCard(Card card) {
        try {
            this.openDatabase();
            ContentValues values = cardToValues(card);
            return database.insert("pending_cards", null, values);
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    public int deleteAllNotifications() {
        try {
            this.openDatabase();
            return database.delete("notification", "1", null);
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    // Reads pending_cards columns by position.
    public final Card cursorToCard(Cursor cursor) {
        // Position 0 is the id, 1 the association, 2 the masked card number, 3 the holder, 4 the
        // type text and 5 the token, matching the table's column order.
        int id = cursor.getInt(0);
        String accAssoc = cursor.getString(1);
        String cardNumberMasked = cursor.getString(2);
        String cardHolder = cursor.getString(3);
        String cardType = cursor.getString(4);
        String token = cursor.getString(5);

        Card card = new Card();
        card.setCardNumber(cardNumberMasked);
        card.setId(id);
        card.setTxnId(token);
        card.setCardHolder(cardHolder);
        // Only the exact text "Credit Card" gives CREDIT_CARD; any other text gives DEBIT_CARD,
        // and a null value throws, which getPendingCards catches, returning the cards read before
        // it.
        card.setCardType(cardType.equals("Credit Card") ?
                Card.CardType.CREDIT_CARD :
                Card.CardType.DEBIT_CARD);

        // An unknown text leaves the association unset, and a null value throws inside the switch.
        switch (accAssoc) {
            case "VISA":
                card.setCardAssociation(Card.CardAssociation.VISA);
                break;
            case "AMEX":
                card.setCardAssociation(Card.CardAssociation.AMEX);
                break;
            case "MASTER":
                card.setCardAssociation(Card.CardAssociation.MASTER);
                break;
        }

        return card;
    }

    /**
     * Same read loop as getAllCarts, but each row goes through the positional cursorToCard.
     */
    public List<Card> getPendingCards() {
        List<Card> cards = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.openDatabase();
            String selectQuery = "SELECT * FROM pending_cards";

            cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Card object = cursorToCard(cursor);
                    cards.add(object);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return cards;
    }


    public int deleteCartClaim(int id) {
        try {
            this.openDatabase();
            return database.delete("cart_claim", "id = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    /**
     * Same counting method as countCartClaims, over the cart table.
     */
    public int countCarts() {
        List<Cart> carts = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.openDatabase();
            String selectQuery = "SELECT * FROM cart";

            cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Cart object = cursorToCart(cursor);
                    carts.add(object);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return carts.size();
    }

    /**
     * Shared by insertCart and insertCartClaim; no id is put, so the row's id is not taken from
     * the Cart, and the cart's own time_stamp is stored as given.
     */
    public final ContentValues cartToValues(Cart cart) {
        ContentValues values = new ContentValues();
        values.put("serial_number", cart.getSerialNumber());
        values.put("lottery_name", cart.getLotteryName());
        values.put("draw_date", cart.getDrawDate());
        values.put("template", cart.getTemplate());
        values.put("game", cart.getGame());
        values.put("ticket_numbers", cart.getTicketNumbers());
        values.put("time_stamp", cart.getTimeStamp());
        return values;
    }

    /**
     * Returns the new rowid, or -1 when the insert fails or accountToValues throws.
     */
    public long insertPendingAccount(Account account) {
        try {
            this.openDatabase();
            ContentValues values = accountToValues(account);
            return database.insert("pending_accounts", null, values);
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    /**
     * Reads as well as writes use the writable database from DBHandler's shared instance; an
     * exception here is handled by the calling method's catch, or passed on where it has none.
     */
    public final void openDatabase() {
        this.database = DBHandler.getInstance(this.context)
                .getWritableDatabase();
    }

    public long insertCart(Cart cart) {
        try {
            this.openDatabase();
            ContentValues values = cartToValues(cart);
            return database.insert("cart", null, values);
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    /**
     * Same "1" where clause as deleteAllCartClaims: every row goes and the removed count is
     * returned.
     */
    public int deleteAllCarts() {
        try {
            this.openDatabase();
            return database.delete("cart", "1", null);
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    public int deletePendingAccount(int id) {
        try {
            this.openDatabase();
            // Pending accounts are keyed by acc_id, the first column cursorToAccount reads.
            return database.delete("pending_accounts", "acc_id = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    /**
     * Newest notifications come first because of the time_stamp text order; cursorToNotification
     * reads no row key, so the returned objects carry no id.
     */
    public List<Notification> getAllNotifications() {
        List<Notification> notifications = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.openDatabase();
            String selectQuery = "SELECT * FROM notification ORDER BY time_stamp DESC";

            cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Notification object = cursorToNotification(cursor);
                    notifications.add(object);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return notifications;
    }

    /**
     * Matches on rowid equal to the plan's id and returns the number of changed rows, 0 when no
     * plan has that id; exceptions are not caught and reach the caller.
     */
    public int updateLotteryPlan(LotteryPlan lotteryPlan) {
        try {
            this.openDatabase();

            ContentValues values = lotteryPlanToValues(lotteryPlan);

            return database.update("lottery_plan", values, "rowid = ?",
                    new String[]{String.valueOf(lotteryPlan.getId())});
        } finally {
            this.closeDatabase();
        }
    }

    public int deletePendingCard(int id) {
        try {
            this.openDatabase();
            // Pending cards are keyed by card_id, the first column cursorToCard reads.
            return database.delete("pending_cards", "card_id = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {

        } finally {
            this.closeDatabase();
        }
        return -1;
    }

    /**
     * The verification id from getTxnId goes into the token column, which cursorToAccount reads
     * back at position 4.
     */
    public final ContentValues accountToValues(Account account) {
        ContentValues values = new ContentValues();
        values.put("acc_number", account.getAccountNumber());
        values.put("token", account.getTxnId());
        values.put("acc_type", account.getAccountType());
        values.put("acc_bank", account.getBankName());
        values.put("bank_code", account.getBankCode());
        return values;
    }

    /**
     * Shared by insertLotteryPlan and updateLotteryPlan; it carries no id, so an update changes a
     * plan's fields but never its rowid.
     */
    public final ContentValues lotteryPlanToValues(LotteryPlan lotteryPlan) {
        ContentValues values = new ContentValues();
        values.put("lottery_id", lotteryPlan.getLotteryType());
        values.put("repeat_period", lotteryPlan.getRepeatDay());
        values.put("no_of_lotteries", lotteryPlan.getLotteryCount());
        values.put("payment_method", lotteryPlan.getPaymentMethod());
        return values;
    }

    /**
     * Reads by column name and ignores the row key, so each field maps back to the column
     * notificationToValues wrote.
     */
    public final Notification cursorToNotification(Cursor cursor) {
        int titleIndex = cursor.getColumnIndex("title");
        int typeIndex = cursor.getColumnIndex("type");
        int textIndex = cursor.getColumnIndex("text");
        int timestampIndex = cursor.getColumnIndex("time_stamp");
        int statusIndex = cursor.getColumnIndex("status");

        Notification object = new Notification();

        object.setText(cursor.getString(textIndex));
        object.setType(cursor.getString(typeIndex));
        object.setTimeStamp(cursor.getString(timestampIndex));
        object.setTitle(cursor.getString(titleIndex));
        object.setStatus(cursor.getString(statusIndex));

        return object;
    }


    /**
     * Same read loop as getAllCarts, with rows converted by the positional cursorToAccount; on an
     * exception the accounts read so far are returned.
     */
    public List<Account> getPendingAccounts() {
        List<Account> accounts = new ArrayList<>();
        Cursor cursor = null;
        try {
            this.openDatabase();
            String selectQuery = "SELECT * FROM pending_accounts";

            cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Account object = cursorToAccount(cursor);
                    accounts.add(object);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return accounts;
    }
}
