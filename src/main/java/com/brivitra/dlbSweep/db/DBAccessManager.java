/*
 * Maps the app's model objects to and from rows of six SQLite tables: lottery plans, pending
 * cards, pending accounts, a cart, a claim cart and notifications. Each public data method follows
 * the same sequence: openDB fetches a writable database from the DBHandler singleton into the
 * shared db field, the method runs one insert, query, update or delete, and a finally block closes
 * the database. Paired convert methods turn a model into ContentValues for writes and turn the
 * cursor's current row into a model for reads. Most data methods catch any exception and return a
 * default such as -1, 0 or the list built so far.
 */
package com.brivitra.dlbSweep.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
     * Shared instance handed out by getInstance; stays null until the first call.
     */
    public static DBAccessManager mInstance = null;
    public DBAccessManager(Context context) {
        this.context = context;
    }
    public Context context;
    /**
     * Set by openDB and reused by whichever data method is running; it is only meant to be used
     * between an openDB call and the closeDB that follows it.
     */
    public SQLiteDatabase db;
    public final String TAG = "DBAccessManager";
    /**
     * Creates the instance on the first call, keeping the application context rather than the
     * caller's; later calls return that same object and ignore their argument.
     */
    public static DBAccessManager getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DBAccessManager(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Must run before db is used; every data method calls it first and pairs it with closeDB in a
     * finally block, so a connection is held only for the length of one operation.
     */
    public final void openDB()  {
        DBHandler dbHandler = DBHandler.getInstance(context);
        db = dbHandler.getWritableDatabase();
    }

    /**
     * Does nothing while db has never been assigned, so calling it before any openDB has no
     * effect.
     */
    public final void closeDB() {
        if (db != null) {
            db.close();
        }
    }

    /**
     * Returns the row id produced by insert, or -1 when insert reports a failure or any exception
     * is thrown while converting or writing.
     */
    public long addLotteryPlan (LotteryPlan lotteryPlan) {
        long id = -1;
        try {
            openDB();
            ContentValues contentValues = convertLotteryPlan(lotteryPlan);
            id = db.insert("lottery_plan",null,contentValues);

        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return id;
    }

    /**
     * Looks up one plan through a bound parameter and returns null when no row matches. There is
     * no catch here, so exceptions reach the caller, while the finally block still closes the
     * cursor and then the database.
     */
    public LotteryPlan getLotteryPlan(int id) {
        String selectQuery = "SELECT  * FROM lottery_plan WHERE id = ?";
        LotteryPlan lotteryPlan = null;
        Cursor cursor = null;
        try {
            openDB();
            cursor = db.rawQuery(selectQuery,new String[]{String.valueOf(id)});
            // Only the first matching row is converted; moveToFirst is false on an empty result,
            // leaving lotteryPlan null.
            if(cursor.moveToFirst()) {
                lotteryPlan = convertLotteryPlan(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return lotteryPlan;
    }

    /**
     * Writes the converted columns over the row whose id equals the plan's id and returns the
     * number of rows changed, 0 when none matched. As with getLotteryPlan, exceptions propagate
     * after the database is closed.
     */
    public int updateLotteryPlan(LotteryPlan lotteryPlan) {
        int updated = 0;
        try {
            openDB();
            ContentValues contentValues = convertLotteryPlan(lotteryPlan);
            String id = String.valueOf(lotteryPlan.getId());
            updated = db.update("lottery_plan", contentValues, "id = ?",new String[]{id});
        } finally {
            closeDB();
        }
        return updated;
    }

    /**
     * Finds each column by name through getColumnIndex, so the column order of the table does not
     * matter; the caller must already have moved the cursor onto a row.
     */
    public final LotteryPlan convertLotteryPlan(Cursor cursor) {
        int colID = cursor.getColumnIndex("id");
        int colLotteryType = cursor.getColumnIndex("lottery_id");
        int colRepeatdays = cursor.getColumnIndex("repeat_period");
        int colLotteryCount =  cursor.getColumnIndex("no_of_lotteries");
        int colPaymentMethod = cursor.getColumnIndex("payment_method");

        LotteryPlan lotteryPlan = new LotteryPlan();
        lotteryPlan.setId(cursor.getInt(colID));
        lotteryPlan.setLotteryType(cursor.getInt(colLotteryType));
        lotteryPlan.setRepeatDay(cursor.getInt(colRepeatdays));
        lotteryPlan.setLotteryCount(cursor.getInt(colLotteryCount));
        lotteryPlan.setPaymentMethod(cursor.getInt(colPaymentMethod));

        return lotteryPlan;
    }

    /**
     * The plan's id is not among the values, so updateLotteryPlan changes only these four columns
     * and selects its row through the where clause alone.
     */
    public final ContentValues convertLotteryPlan(LotteryPlan lotteryPlan) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("lottery_id",lotteryPlan.getLotteryType());
        contentValues.put("repeat_period",lotteryPlan.getRepeatDay());
        contentValues.put("no_of_lotteries", lotteryPlan.getLotteryCount());
        contentValues.put("payment_method",lotteryPlan.getPaymentMethod());
        return contentValues;
    }

    /* **************************************************************************************
     *                   Pending cards table >> Card
     * **************************************************************************************/
    public long addPendingCard(Card card) {
        // Inserts into pending_cards and returns the card_id generated by AUTOINCREMENT, or -1 on
        // failure.
        long id = -1;
        try {
            openDB();
            ContentValues contentValues = convertPendingCard(card);
            id = db.insert("pending_cards",null,contentValues);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return id;
    }

    /**
     * Card type is stored as the text "Credit Card" for CREDIT_CARD and "Debit Card" for any other
     * type; convertPendingCard(Cursor) reads back exactly these strings. An association other than
     * AMEX, VISA or MASTER adds no card_assoc value, so that column is left null.
     */
    public final ContentValues convertPendingCard(Card card) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("card_number",card.getCardNumber());
        contentValues.put("token",card.getToken());
        contentValues.put("card_holder",card.getCardHolder());
        if(card.getCardType().equals(Card.CardType.CREDIT_CARD)) {
            contentValues.put("card_type","Credit Card");
        } else {
            contentValues.put("card_type","Debit Card");
        }
        switch (card.getCardAssociation()){
            case AMEX:
                contentValues.put("card_assoc","AMEX");
                break;
            case VISA:
                contentValues.put("card_assoc","VISA");
                break;
            case MASTER:
                contentValues.put("card_assoc","MASTER");
                break;
        }
        return contentValues;
    }

    /**
     * Returns every stored card in the order the query yields them: an empty list for an empty
     * table and, if an exception is caught partway, only the cards converted before it.
     */
    public List<Card> getPendingCards() {
        List<Card> cardList = new ArrayList<Card>();
        String query = "SELECT * FROM pending_cards";
        Cursor cursor = null;
        try {
            openDB();
            cursor = db.rawQuery(query,null);
            if(cursor.moveToFirst()) {
                do {
                    Card card = convertPendingCard(cursor);
                    cardList.add(card);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return cardList;
    }

    /**
     * Reads by fixed position, which depends on the column order of pending_cards in DBHandler
     * (card_id, card_assoc, card_number, card_holder, card_type, token); reordering that schema
     * would shift every field read here.
     */
    public final Card convertPendingCard(Cursor cursor) {
        int colCardID = 0;
        int colCardAssociation = 1;
        int colCardNumber = 2;
        int colCardHolder = 3;
        int colCardType = 4;
        int colToken = 5;

        // Stays -1 when card_assoc is not one of the three known strings, and then no association
        // is set on the card. For example the stored text "VISA" gives 1, which the second switch
        // turns into VISA.
        int cardAssoc = -1;
        int id = cursor.getInt(colCardID);
        String colAssoc = cursor.getString(colCardAssociation);
        String number = cursor.getString(colCardNumber);
        String holder = cursor.getString(colCardHolder);
        String type = cursor.getString(colCardType);
        String token = cursor.getString(colToken);

        Card card = new Card();
        card.setCardNumber(number);
        card.setCardId(id);
        card.setToken(token);
        card.setCardHolder(holder);
        // Any stored text other than "Credit Card" becomes DEBIT_CARD, mirroring the write side.
        if(type.equals("Credit Card")) {
            card.setCardType(Card.CardType.CREDIT_CARD);
        } else {
            card.setCardType(Card.CardType.DEBIT_CARD);
        }
        switch (colAssoc) {
            case "AMEX":
                cardAssoc = 0; break;
            case "VISA":
                cardAssoc = 1; break;
            case "MASTER":
                cardAssoc = 2; break;
        }
        switch (cardAssoc){
            case 0 :
                card.setCardAssociation(Card.CardAssociation.AMEX);
                break;
            case 1:
                card.setCardAssociation(Card.CardAssociation.VISA);
                break;
            case 2:
                card.setCardAssociation(Card.CardAssociation.MASTER);
                break;
        }
        return card;
    }

    /**
     * Deletes by card_id, the key of pending_cards, and returns the number of rows removed: 1 for
     * an existing id, 0 for an unknown one, -1 if an exception was caught.
     */
    public int deletePendingCard(int id) {
        int deleted = -1;
        try {
            openDB();
            String cardID = String.valueOf(id);
            deleted = db.delete("pending_cards","card_id = ?",new String[]{cardID});
        } catch (Exception e) {
        } finally {
            closeDB();
        }
       return deleted;
    }

    /* **************************************************************************************
     *                   Pending accounts table >> Account
     * **************************************************************************************/
    public long addPendingAccounts(Account account) {
        // Inserts into pending_accounts and returns the acc_id generated by AUTOINCREMENT, or -1
        // on failure.
        long id = -1;
        try {
            openDB();
            ContentValues contentValues = convertPendingAccount(account);
            id = db.insert("pending_accounts",null,contentValues);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return id;
    }

    /**
     * The schema's bank_code column is not written here, so it stays null for rows added through
     * this method.
     */
    public final ContentValues convertPendingAccount(Account account) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("acc_number",account.getAccountNumber());
        contentValues.put("token",account.getToken());
        contentValues.put("acc_type",account.getAccountType());
        contentValues.put("acc_bank",account.getBankName());
        return contentValues;
    }

    /**
     * Returns every stored account, an empty list for an empty table, or the accounts read before
     * a caught exception.
     */
    public List<Account> getPendingAccounts() {
        List<Account> accList = new ArrayList<Account>();
        String query = "SELECT * FROM pending_accounts";
        Cursor cursor = null;
        try {
            openDB();
            cursor = db.rawQuery(query,null);
            if(cursor.moveToFirst()) {
                do {
                    Account account = convertPendingAccount(cursor);
                    accList.add(account);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return accList;
    }

    /**
     * Positions 0 to 4 match acc_id, acc_bank, acc_number, acc_type and token in DBHandler's
     * pending_accounts schema; bank_code at position 5 is not read.
     */
    public final Account convertPendingAccount(Cursor cursor) {
        int colAccountID = 0;
        int colAccountBank = 1;
        int colAccountNumber = 2;
        int colAccountType = 3;
        int colToken = 4;

        int id = cursor.getInt(colAccountID);
        String bank = cursor.getString(colAccountBank);
        String number = cursor.getString(colAccountNumber);
        String type = cursor.getString(colAccountType);
        String token = cursor.getString(colToken);

        // The constructor takes the number, false and the bank name; type, token and the row's
        // acc_id are set on the object afterwards.
        Account account = new Account(number,false,bank);
        account.setAccountType(type);
        account.setToken(token);
        account.setAccountId(id);

        return account;
    }

    /**
     * Deletes by acc_id and returns rows removed: 1 for an existing id, 0 for an unknown id, -1 if
     * an exception was caught.
     */
    public int deletePendingAccount(int id) {
        int deleted = -1;
        try {
            openDB();
            String accountID = String.valueOf(id);
            deleted = db.delete("pending_accounts","acc_id = ?",new String[]{accountID});
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return deleted;
    }

    /* **************************************************************************************
     *                       Cart table >> Cart
     * **************************************************************************************/
    public long addToCart(Cart cart) {
        // Inserts into cart and returns the generated id, or -1 on failure.
        long id = -1;
        try {
            openDB();
            ContentValues contentValues = convertCart(cart);
            id = db.insert("cart",null,contentValues);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return id;
    }

    /**
     * Serves both cart and cart_claim, whose schemas are identical; id is left out so
     * AUTOINCREMENT assigns it on insert.
     */
    public final ContentValues convertCart(Cart cart) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("serial_number",cart.getSerialNumber());
        contentValues.put("lottery_name",cart.getLotteryName());
        contentValues.put("draw_date",cart.getDrawDate());
        contentValues.put("template",cart.getTemplate());
        contentValues.put("game",cart.getGame());
        contentValues.put("ticket_numbers",cart.getTicketNumbers());
        contentValues.put("time_stamp",cart.getTimeStamp());
        return contentValues;
    }

    /**
     * Deletes one cart row by its id; returns 1, 0 for an unknown id, or -1 after a caught
     * exception.
     */
    public int deleteFromCart(int id) {
        int deleted = -1;
        try {
            openDB();
            String cardID = String.valueOf(id);
            deleted = db.delete("cart","id = ?",new String[]{cardID});
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return deleted;
    }

    /**
     * Returns all cart rows, an empty list for an empty table, or the rows read before a caught
     * exception.
     */
    public List<Cart> getCartList() {
        List<Cart> cartList = new ArrayList<Cart>();
        String query = "SELECT * FROM cart";
        Cursor cursor = null;
        try {
            openDB();
            cursor = db.rawQuery(query,null);
            if(cursor.moveToFirst()) {
                do {
                    Cart cart = convertCart(cursor);
                    cartList.add(cart);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return cartList;
    }

    /**
     * Finds columns by name, so the same method converts rows from both cart and cart_claim.
     */
    public final Cart convertCart(Cursor cursor) {
        int colTableId = cursor.getColumnIndex("id");
        int colSerialNumber = cursor.getColumnIndex("serial_number");
        int colLotteryName = cursor.getColumnIndex("lottery_name");
        int colDrawDate = cursor.getColumnIndex("draw_date");
        int colTemplate = cursor.getColumnIndex("template");
        int colGame = cursor.getColumnIndex("game");
        int colTicketNumbers =  cursor.getColumnIndex("ticket_numbers");
        int colTimeStamp = cursor.getColumnIndex("time_stamp");

        Cart cart = new Cart();
        cart.setId(cursor.getInt(colTableId));
        cart.setSerialNumber(cursor.getString(colSerialNumber));
        cart.setLotteryName(cursor.getString(colLotteryName));
        cart.setDrawDate(cursor.getString(colDrawDate));
        cart.setTemplate(cursor.getString(colTemplate));
        cart.setGame(cursor.getString(colGame));
        cart.setTicketNumbers(cursor.getString(colTicketNumbers));
        cart.setTimeStamp(cursor.getString(colTimeStamp));

        return cart;
    }

    /**
     * Counts cart rows by converting each of them into a list and returning its size: 0 for an
     * empty table, and after a caught exception the number of rows read so far.
     */
    public int getCartItems(){

        List<Cart> cartList = new ArrayList<Cart>();
        String query = "SELECT * FROM cart";
        Cursor cursor = null;
        try {
            openDB();
            cursor = db.rawQuery(query,null);
            if(cursor.moveToFirst()) {
                do {
                    Cart cart = convertCart(cursor);
                    cartList.add(cart);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return cartList.size();
    }
    public int deleteAllFromCart() {
        int deleted = -1;
        try {
            openDB();
            // The where clause "1" is true for every row, so the whole table is emptied and the
            // number of removed rows is returned.
            deleted = db.delete("cart","1",null);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return deleted;
    }

    /* **************************************************************************************
     *                       Cart table >> Cart Claim
     * **************************************************************************************/
    public long addToCartClaim(Cart cart) {
        // Reuses convertCart because cart_claim has the same columns as cart; returns the new id
        // or -1.
        long id = -1;
        try {
            openDB();
            ContentValues contentValues = convertCart(cart);
            id = db.insert("cart_claim",null,contentValues);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return id;
    }

    /**
     * Deletes one claim row by id; returns 1, 0 for an unknown id, or -1 after a caught exception.
     */
    public int deleteFromCartClaim(int id) {
        int deleted = -1;
        try {
            openDB();
            String cardID = String.valueOf(id);
            deleted = db.delete("cart_claim","id = ?",new String[]{cardID});
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return deleted;
    }

    /**
     * Same reading loop as getCartList, applied to cart_claim.
     */
    public List<Cart> getCartClaimList() {
        List<Cart> cartList = new ArrayList<Cart>();
        String query = "SELECT * FROM cart_claim";
        Cursor cursor = null;
        try {
            openDB();
            cursor = db.rawQuery(query,null);
            if(cursor.moveToFirst()) {
                do {
                    Cart cart = convertCart(cursor);
                    cartList.add(cart);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return cartList;
    }
    /**
     * Counts claim rows the same way getCartItems counts cart rows: 0 for an empty table, or the
     * rows read before a caught exception.
     */
    public int getCartClaimItems(){

        List<Cart> cartList = new ArrayList<Cart>();
        String query = "SELECT * FROM cart_claim";
        Cursor cursor = null;
        try {
            openDB();
            cursor = db.rawQuery(query,null);
            if(cursor.moveToFirst()) {
                do {
                    Cart cart = convertCart(cursor);
                    cartList.add(cart);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return cartList.size();
    }
    public int deleteAllFromCartClaim() {
        int deleted = -1;
        try {
            openDB();
            // The always-true where clause "1" removes every claim row and yields the number
            // removed.
            deleted = db.delete("cart_claim","1",null);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return deleted;
    }

    /* **************************************************************************************
     *                       Table >> Notification
     * **************************************************************************************/
    public long addToNotification(Notification notification) {
        // Inserts a notification and returns its generated id, or -1 on failure.
        long id = -1;
        try {
            openDB();
            ContentValues contentValues = convertNotification(notification);
            id = db.insert("notification",null,contentValues);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return id;
    }

    public final ContentValues convertNotification(Notification notification) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("title",notification.getNotificationTitle());
        contentValues.put("type",notification.getNotificationType());
        contentValues.put("text",notification.getPayload());
        // time_stamp comes from the clock at conversion time rather than from the notification, so
        // it records when the row was stored. Timestamp.toString writes the year first in
        // fixed-width fields, so text ordering of this column follows time order.
        contentValues.put("time_stamp",new Timestamp(System.currentTimeMillis()).toString());
        contentValues.put("status",notification.getStatus());
        return contentValues;
    }

    public List<Notification> getNotificationList() {

        List<Notification> notificationList = new ArrayList<Notification>();
        // Sorting the text time_stamp in descending order lists the most recently stored
        // notifications first.
        String query = "SELECT * FROM notification ORDER BY time_stamp"
                + " DESC";
        Cursor cursor = null;

        try {
            openDB();
            cursor = db.rawQuery(query,null);
            if(cursor.moveToFirst()) {
                do {
                    Notification notification = convertNotification(cursor);
                    notificationList.add(notification);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return notificationList;
    }

    /**
     * The row's id is not read, so returned notifications carry no database key.
     */
    public final Notification convertNotification(Cursor cursor) {

        int colTitle = cursor.getColumnIndex("title");
        int colType = cursor.getColumnIndex("type");
        int colText = cursor.getColumnIndex("text");
        int colTimeStamp = cursor.getColumnIndex("time_stamp");
        int colStatus = cursor.getColumnIndex("status");

        Notification notification = new Notification();
        notification.setPayload(cursor.getString(colText));
        notification.setNotificationType(cursor.getString(colType));
        notification.setDateTime(cursor.getString(colTimeStamp));
        notification.setNotificationTitle(cursor.getString(colTitle));
        notification.setStatus(cursor.getString(colStatus));

        return notification;
    }

    /**
     * The where clause "1" clears the whole notification table; returns the number of rows
     * removed, or -1 after a caught exception.
     */
    public int deleteAllFromNotification() {
        int deleted = -1;
        try {
            openDB();
            deleted = db.delete("notification","1",null);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return deleted;
    }

    /**
     * Counts rows whose status equals the argument, passed as a bound parameter. count(*) always
     * yields exactly one row, so moveToFirst and getInt(0) read the total; the result is 0 if an
     * exception is caught. For example, with two rows at "0" and one at "1", passing "0" returns
     * 2.
     */
    public int checkNotificationStatus(String status) {

        int counter = 0;
        try {
            openDB();
            String mTxt = "SELECT count(*) FROM notification WHERE status = ?";
            Cursor mCount = db.rawQuery(mTxt, new String[]{status});
            mCount.moveToFirst();
            counter = mCount.getInt(0);
            mCount.close();
        } catch (Exception e) {
        } finally {
            closeDB();
        }
        return counter;
    }

    public void clearNotificationStatus() {
        try {
            openDB();
            ContentValues contentValues = new ContentValues();
            contentValues.put("status","1");
            // Turns every status "0" into "1"; afterwards checkNotificationStatus("0") returns 0.
            // The number of updated rows is not returned to the caller.
            db.update("notification",contentValues,"status = '0'",null);
        } catch (Exception e) {
        } finally {
            closeDB();
        }
    }
}
