package com.lannofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.dlbSweep.db.DBHandler;
import com.brivitra.dlbSweep.modal.Account;
import com.brivitra.dlbSweep.modal.Card;
import com.brivitra.dlbSweep.modal.Cart;
import com.brivitra.dlbSweep.modal.LotteryPlan;
import com.brivitra.dlbSweep.modal.Notification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's SQLite tables through DBAccessManager's own SQL, on the schema DBHandler creates. */
@RunWith(RobolectricTestRunner.class)
public class DBAccessManagerTest {

    private DBAccessManager db;

    @Before
    public void setUp() {
        // Each test has a new application, so the singletons must not keep the last one's.
        DBHandler.mInstance = null;
        DBAccessManager.instance = null;
        db = DBAccessManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static Cart cart(String serial, String timeStamp) {
        Cart cart = new Cart();
        cart.setSerialNumber(serial);
        cart.setLotteryName("Mahajana Sampatha");
        cart.setDrawDate("2024-05-01");
        cart.setTemplate("{\"product_code\":\"1\"}");
        cart.setGame("null");
        cart.setTicketNumbers("[12, 34]");
        cart.setTimeStamp(timeStamp);
        return cart;
    }

    @Test
    public void cartAndClaimCartKeepTheirRowsApart() {
        long first = db.insertCart(cart("S1", "2024-05-01 10:00:00"));
        db.insertCart(cart("S2", "2024-05-01 10:03:00"));
        db.insertCartClaim(cart("C1", "2024-05-01 11:00:00"));

        assertEquals(2, db.countCarts());
        assertEquals(1, db.countCartClaims());
        // The expiry countdown runs from the first row read back: the oldest reservation.
        Cart oldest = db.getAllCarts().get(0);
        assertEquals(first, oldest.getId());
        assertEquals("S1", oldest.getSerialNumber());
        assertEquals("[12, 34]", oldest.getTicketNumbers());
        assertEquals("2024-05-01 10:00:00", oldest.getTimeStamp());
        assertEquals("C1", db.getAllCartClaims().get(0).getSerialNumber());

        assertEquals(1, db.deleteCart(oldest.getId()));
        assertEquals("S2", db.getAllCarts().get(0).getSerialNumber());
        assertEquals(1, db.deleteAllCarts());
        assertEquals(0, db.countCarts());
        assertEquals(1, db.deleteCartClaim(db.getAllCartClaims().get(0).getId()));
        assertEquals(0, db.countCartClaims());
    }

    @Test
    public void pendingCardsAndAccountsReadBackAsStored() {
        Card card = new Card();
        card.setCardNumber("4111 1111 1111 1111");
        card.setCardHolder("A PERERA");
        card.setTxnId("PI000001");
        card.setCardType(Card.CardType.CREDIT_CARD);
        card.setCardAssociation(Card.CardAssociation.AMEX);
        long cardId = db.insertPendingCard(card);

        Card storedCard = db.getPendingCards().get(0);
        assertEquals(cardId, storedCard.getId());
        assertEquals("4111 1111 1111 1111", storedCard.getCardNumber());
        assertEquals("A PERERA", storedCard.getCardHolder());
        assertEquals("PI000001", storedCard.getTxnId());
        assertEquals(Card.CardType.CREDIT_CARD, storedCard.getCardType());
        assertEquals(Card.CardAssociation.AMEX, storedCard.getCardAssociation());

        Account account = new Account("1234567890", false, "Hatton National Bank");
        account.setAccountType("Savings Account");
        account.setTxnId("PI000002");
        account.setBankCode("7083");
        long accountId = db.insertPendingAccount(account);

        Account storedAccount = db.getPendingAccounts().get(0);
        assertEquals("1234567890", storedAccount.getAccountNumber());
        assertEquals("Hatton National Bank", storedAccount.getBankName());
        assertEquals("Savings Account", storedAccount.getAccountType());
        assertEquals("PI000002", storedAccount.getTxnId());
        assertEquals("7083", storedAccount.getBankCode());

        assertEquals(1, db.deletePendingCard((int) cardId));
        assertEquals(1, db.deletePendingAccount((int) accountId));
        assertTrue(db.getPendingCards().isEmpty());
        assertTrue(db.getPendingAccounts().isEmpty());
    }

    @Test
    public void notificationsAreCountedAndMarkedReadByStatus() {
        for (String title : new String[]{"You won", "Top-up"}) {
            Notification notification = new Notification();
            notification.setTitle(title);
            notification.setType("1");
            notification.setText("body of " + title);
            notification.setStatus("0");
            db.insertNotification(notification);
        }

        assertEquals(2, db.countNotificationsByStatus("0"));
        db.markAllNotificationsRead();
        assertEquals(0, db.countNotificationsByStatus("0"));
        assertEquals(2, db.countNotificationsByStatus("1"));

        List<Notification> stored = db.getAllNotifications();
        assertEquals(2, stored.size());
        Notification won = stored.get(0).getTitle().equals("You won") ? stored.get(0) : stored.get(1);
        assertEquals("body of You won", won.getText());
        assertEquals("1", won.getType());
        // The insert time is stored in the sortable Timestamp form the list is ordered by.
        assertTrue(won.getTimeStamp().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*"));

        assertEquals(2, db.deleteAllNotifications());
        assertTrue(db.getAllNotifications().isEmpty());
    }

    @Test
    public void aPlanIsFoundAndUpdatedByTheIdItWasInsertedUnder() {
        LotteryPlan plan = new LotteryPlan();
        plan.setLotteryType(3);
        plan.setLotteryCount(5);
        plan.setRepeatDay(LotteryPlan.EVERY_WEEK);
        plan.setPaymentMethod(6);
        long id = db.insertLotteryPlan(plan);

        LotteryPlan stored = db.getLotteryPlan((int) id);
        assertEquals(id, stored.getId());
        assertEquals(3, stored.getLotteryType());
        assertEquals(5, stored.getLotteryCount());
        assertEquals(LotteryPlan.EVERY_WEEK, stored.getRepeatDay());

        stored.setLotteryCount(10);
        assertEquals(1, db.updateLotteryPlan(stored));
        assertEquals(10, db.getLotteryPlan((int) id).getLotteryCount());
        assertNull(db.getLotteryPlan((int) id + 1));
    }
}
