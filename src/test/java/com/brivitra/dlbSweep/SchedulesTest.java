package com.brivitra.dlbSweep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.BackendTest;
import com.brivitra.dlbSweep.modal.LotteryPlan;
import com.brivitra.dlbSweep.modal.LotteryResult;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannofen.DBAccessManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Locale;

/**
 * Schedules end to end, from their screens against the backend stand-in: create one on the first
 * tab of SchedulesActivity, list them on the second, edit and delete one in EditScheduleActivity;
 * the rules the create tab keeps; and the plan screens that nothing opens, started directly.
 */
public class SchedulesTest extends BackendTest {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy  hh:mm a", Locale.getDefault());
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private String user;

    /** Adds and verifies a VISA credit card; returns its token. */
    private String addCard() {
        CommonRequest card = request("16", user);
        card.setOnBoardingStep(1);
        card.setAccountNumber("4111111111111111");
        card.setNameOnCard("N PERERA");
        card.setExpiryDate("12/30");
        card.setSecurityCode("123");
        card.setAccountType("1");
        CommonRequest verify = request("16", user);
        verify.setOnBoardingStep(2);
        verify.setTxnId(send(card).getData());
        verify.setAmount(smsNumber("0721234567"));
        return send(verify).getData();
    }

    /** A schedule made through the library (26), paid by the card; returns its id. */
    private String schedule(String product, String token) {
        CommonRequest create = request("26", user);
        create.setProduct(product);
        create.setTicketCount("6");
        create.setDate(LocalDateTime.now().plusDays(2).withNano(0).format(SENT));
        create.setPaymentMethod(1);
        create.setToken(token);
        create.setRepeatId(2);
        return send(create).getData();
    }

    /** The schedules the stand-in keeps for the user (30). */
    private JsonArray stored() {
        return new JsonParser().parse(send(request("30", user)).getData()).getAsJsonArray();
    }

    /** On the open date-time picker: moves the day wheel on by days (to midnight if asked); OK. */
    private static void pick(int days, boolean midnight) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = views(picker, NumberPicker.class);
        wheels.get(0).setValue(wheels.get(0).getValue() + days);
        if (midnight) {
            wheels.get(1).setValue(0);
            wheels.get(2).setValue(0);
            if (wheels.size() > 3) wheels.get(3).setValue(0);
        }
        views(picker, Button.class).get(0).performClick();
    }

    private static void clickInLatestDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String sent(String shown) {
        return LocalDateTime.parse(shown, SHOWN).format(SENT);
    }

    private SchedulesActivity openSchedules() {
        SchedulesActivity screen = start(SchedulesActivity.class, null);
        RecyclerView products = screen.findViewById(R.id.rv_schedule_lottery);
        idleUntil(() -> products.getChildCount() == 3);
        return screen;
    }

    @Test
    public void createsAScheduleForACardPickedOnSelectCard() {
        user = signIn("0721234567");
        String token = addCard();
        SchedulesActivity screen = openSchedules();
        ((RecyclerView) screen.findViewById(R.id.rv_schedule_lottery)).getChildAt(1).findViewById(R.id.iv_lottery_logo).performClick();
        screen.findViewById(R.id.tv_date_time).performClick();
        pick(1, false);
        String date = sent(text(screen, R.id.tv_date_time));
        screen.findViewById(R.id.tv_repeat_mode).performClick();
        clickInLatestDialog(R.id.tv_ev_week);
        screen.findViewById(R.id.iv_plus).performClick();
        screen.findViewById(R.id.iv_plus).performClick();

        screen.findViewById(R.id.rl_payment_methods).performClick();
        clickInLatestDialog(R.id.rl_credit_cards);
        Intent pickCard = next(screen);
        SelectCardActivity select = start(SelectCardActivity.class, pickCard);
        RecyclerView cards = select.findViewById(R.id.rv_card_list);
        idleUntil(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).findViewById(R.id.rl_card_container).performClick();
        select.findViewById(R.id.btn_pay).performClick();
        shadowOf(screen).receiveResult(pickCard, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("****1111", text(screen, R.id.tv_payment_method));

        screen.findViewById(R.id.btn_create_schedule).performClick();
        String created = screen.getString(R.string.SUCCESS_SCHEDULE_CREATE_ACCOUNT);
        idleUntil(() -> created.equals(dialogMessage()));
        JsonObject schedule = stored().get(0).getAsJsonObject();
        assertEquals("ZF", schedule.get("product").getAsString());
        assertEquals(date, schedule.get("date").getAsString());
        assertEquals("3", schedule.get("repeatId").getAsString());
        assertEquals("7", schedule.get("ticketCount").getAsString());
        assertEquals("1", schedule.get("paymethod").getAsString());
        assertEquals(token, schedule.get("token").getAsString());
    }

    @Test
    public void createsAScheduleOnTheWallet() {
        user = signIn("0721234567");
        SchedulesActivity screen = openSchedules();
        ((RecyclerView) screen.findViewById(R.id.rv_schedule_lottery)).getChildAt(0).findViewById(R.id.iv_lottery_logo).performClick();
        screen.findViewById(R.id.rl_payment_methods).performClick();
        clickInLatestDialog(R.id.rl_v_wallet);
        assertEquals("DLB Wallet", text(screen, R.id.tv_payment_method));
        screen.findViewById(R.id.btn_create_schedule).performClick();
        String created = screen.getString(R.string.SUCCESS_SCHEDULE_CREATE_WALLET);
        idleUntil(() -> created.equals(dialogMessage()));
        assertEquals("6", stored().get(0).getAsJsonObject().get("paymethod").getAsString());
        assertEquals("None", text(screen, R.id.tv_payment_method));
    }

    @Test
    public void theCreateTabWantsAPaymentAndKeepsCountAndDateInRange() {
        user = signIn("0721234567");
        SchedulesActivity screen = openSchedules();
        ((RecyclerView) screen.findViewById(R.id.rv_schedule_lottery)).getChildAt(0).findViewById(R.id.iv_lottery_logo).performClick();
        screen.findViewById(R.id.btn_create_schedule).performClick();
        assertEquals("Please select a payment method", press(R.id.btn_continue));

        screen.findViewById(R.id.iv_minus).performClick();
        assertEquals("5", text(screen, R.id.tv_nof_lotteries));
        for (int i = 0; i < 100; i++) screen.findViewById(R.id.iv_plus).performClick();
        assertEquals("100", text(screen, R.id.tv_nof_lotteries));

        String earliest = text(screen, R.id.tv_date_time);
        screen.findViewById(R.id.tv_date_time).performClick();
        pick(0, true);
        assertEquals(earliest, text(screen, R.id.tv_date_time));
        assertTrue(LocalDateTime.parse(earliest, SHOWN).isAfter(LocalDateTime.now()));
        assertEquals(0, stored().size());
    }

    @Test
    public void mySchedulesListsActiveAndDeletedSchedules() {
        user = signIn("0721234567");
        String token = addCard();
        schedule("LS", token);
        String gone = schedule("SB", token);
        CommonRequest delete = request("34", user);
        delete.setAccountNo(gone);
        delete.setPurchaseStatus(2);
        send(delete);

        SchedulesActivity screen = openSchedules();
        screen.findViewById(R.id.button2).performClick();
        RecyclerView active = screen.findViewById(R.id.rv_scheduled_lottery);
        RecyclerView deleted = screen.findViewById(R.id.rv_deleted_schedule_lottery);
        idleUntil(() -> active.getChildCount() == 1 && deleted.getChildCount() == 1);
        View row = active.getChildAt(0);
        assertEquals("Lucky Seven", ((TextView) row.findViewById(R.id.tv_lottery_name)).getText().toString());
        assertEquals("Every Day", ((TextView) row.findViewById(R.id.tv_repeat_mode)).getText().toString());
        assertEquals("6 Lotteries", ((TextView) row.findViewById(R.id.tv_nof_lotteries)).getText().toString());
    }

    /** Opens the first schedule of My Schedules in EditScheduleActivity. */
    private EditScheduleActivity openEdit(SchedulesActivity screen) {
        screen.findViewById(R.id.button2).performClick();
        RecyclerView active = screen.findViewById(R.id.rv_scheduled_lottery);
        idleUntil(() -> active.getChildCount() == 1);
        active.getChildAt(0).findViewById(R.id.tv_edit_schedule).performClick();
        return start(EditScheduleActivity.class, next(screen));
    }

    @Test
    public void editScheduleSavesDateRepeatCountAndTheWallet() {
        user = signIn("0721234567");
        String id = schedule("LS", addCard());
        EditScheduleActivity edit = openEdit(openSchedules());
        assertEquals("Card", text(edit, R.id.tv_payment_method));
        edit.findViewById(R.id.tv_payment_method).performClick();
        clickInLatestDialog(R.id.rl_v_wallet);
        assertTrue(edit.findViewById(R.id.btn_save_schedule).isEnabled());
        edit.findViewById(R.id.tv_date_time).performClick();
        pick(3, false);
        String date = sent(text(edit, R.id.tv_date_time));
        edit.findViewById(R.id.tv_repeat_mode).performClick();
        clickInLatestDialog(R.id.tv_ev_month);
        edit.findViewById(R.id.iv_minus).performClick();
        edit.findViewById(R.id.btn_save_schedule).performClick();

        String updated = edit.getString(R.string.SUCCESS_SCHEDULE_UPDATE_WALLET);
        idleUntil(() -> updated.equals(dialogMessage()));
        JsonObject schedule = stored().get(0).getAsJsonObject();
        assertEquals(id, schedule.get("schId").getAsString());
        assertEquals(date, schedule.get("date").getAsString());
        assertEquals("4", schedule.get("repeatId").getAsString());
        assertEquals("5", schedule.get("ticketCount").getAsString());
        assertEquals("6", schedule.get("paymethod").getAsString());
        press(R.id.btn_continue);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void editScheduleDeletesTheSchedule() {
        user = signIn("0721234567");
        schedule("LS", addCard());
        EditScheduleActivity edit = openEdit(openSchedules());
        edit.findViewById(R.id.btn_delete_schedule).performClick();
        assertEquals(edit.getString(R.string.WARNING_SCHEDULE_DELETE), press(R.id.btn_yes));
        idleUntil(() -> edit.getString(R.string.SUCCESS_SCHEDULE_DELETE).equals(dialogMessage()));
        assertEquals("Delete", stored().get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aNewLotteryPlanIsSavedAndOpensForEditing() {
        NewLotteryPlanActivity plan = start(NewLotteryPlanActivity.class, null);
        plan.findViewById(R.id.tvRepeatWeekly).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, LotteryPlan.EVERY_WEEK, 0);
        ((Spinner) plan.findViewById(R.id.spinnerLottery)).setSelection(3);
        ((EditText) plan.findViewById(R.id.etLotteryCount)).setText("99999999999");
        plan.findViewById(R.id.btnSave).performClick();
        assertEquals(plan.getString(R.string.msg_fill_data), press(R.id.btn_continue));
        assertFalse(plan.isFinishing());
        assertNull(DBAccessManager.getInstance(context).getLotteryPlan(1));
        ((EditText) plan.findViewById(R.id.etLotteryCount)).setText("10");
        plan.findViewById(R.id.btnSave).performClick();
        assertEquals(1, shadowOf(plan).getResultCode());
        assertTrue(plan.isFinishing());

        LotteryPlan saved = DBAccessManager.getInstance(context).getLotteryPlan(1);
        assertEquals(LotteryPlan.EVERY_WEEK, saved.getRepeatDay());
        assertEquals(10, saved.getLotteryCount());
        Intent reopen = new Intent(context, NewLotteryPlanActivity.class).putExtra("selected_plan_id", 1);
        NewLotteryPlanActivity again = start(NewLotteryPlanActivity.class, reopen);
        assertEquals("Jayoda", ((Spinner) again.findViewById(R.id.spinnerLottery)).getSelectedItem());
        assertEquals("Every Week", text(again, R.id.tvRepeatWeekly));
    }

    @Test
    public void theOtherPlanScreensOpen() {
        RequestLotteryActivity request = start(RequestLotteryActivity.class, null);
        request.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        picker.updateDate(monday.getYear(), monday.getMonthValue() - 1, monday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Spinner lotteries = request.findViewById(R.id.spinnerLottery);
        idleUntil(() -> lotteries.getCount() == 12);

        LotteryResult jayoda = new Gson().fromJson("{\"lotteryType\":\"JAYODA\"}", LotteryResult.class);
        Intent preview = new Intent(context, LotteryPreviewActivity.class).putExtra("lottery_result", jayoda);
        LotteryPreviewActivity shown = start(LotteryPreviewActivity.class, preview);
        assertEquals("Lottery Preview", shown.getSupportActionBar().getTitle());
        assertTrue(views(shown.findViewById(android.R.id.content), TextView.class).stream().anyMatch(t -> t.getText().toString().equals("Jayoda")));

        LoseActivity lose = start(LoseActivity.class, null);
        assertEquals("Sorry", text(lose, R.id.toolbar_title));
    }
}
