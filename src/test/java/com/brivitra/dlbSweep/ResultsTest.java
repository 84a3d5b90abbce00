package com.brivitra.dlbSweep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.brivitra.BackendTest;
import com.brivitra.dlbSweep.barcode.BarcodeCaptureActivity;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The results screen against the backend stand-in: the latest draws, the filter, the ticket check
 * from a scanned QR code (decoded from camera frames by the Vision stand-in) and the guest view.
 */
public class ResultsTest extends BackendTest {

    private LotteryResultsActivity openResults() {
        signIn("0771234567");
        LotteryResultsActivity results = start(LotteryResultsActivity.class, null);
        idleUntil(() -> results.listView.getAdapter() != null);
        return results;
    }

    /** Row i of the list as the ListView draws it. */
    private static View row(LotteryResultsActivity results, int i) {
        return results.listView.getAdapter().getView(i, null, results.listView);
    }

    /** The texts in a view tree, in order; with onlyBright, those not dimmed. */
    private static List<String> texts(View view, boolean onlyBright) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(view, TextView.class)) if (!onlyBright || t.getAlpha() == 1f) out.add(t.getText().toString());
        return out;
    }

    @Test
    public void latestResultsListEachProductsLastDrawAndRefreshAndGoOffline() {
        LotteryResultsActivity results = openResults();
        assertEquals(3, results.listView.getAdapter().getCount());
        View lucky = row(results, 0);
        assertEquals("Lucky Seven", text(lucky, R.id.tv_lottery_name));
        idleUntilFetched(lucky.findViewById(R.id.ivLogo));
        assertEquals("Draw No 4502", text(lucky, R.id.tv_draw_number));
        assertEquals(Arrays.asList("03", "28", "51", "74", "C"), texts(lucky.findViewById(R.id.ll_gs_container), false));
        assertEquals(View.VISIBLE, lucky.findViewById(R.id.btn_purchase).getVisibility());
        assertEquals(Arrays.asList("For Rs.100,000 Price 48213", "For Rs.25,000 Price 907155", ""),
                texts(lucky.findViewById(R.id.rl_special_draw), false));
        assertEquals(Arrays.asList("04", "31", "58", "72", "T", "55"), texts(row(results, 2).findViewById(R.id.ll_gs_container), false));

        // Two days on, draw 4503 is drawn: pulling the list down shows it.
        backend.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(2)));
        results.onRefresh();
        idleUntil(() -> text(row(results, 0), R.id.tv_draw_number).equals("Draw No 4503"));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        results.onRefresh();
        assertEquals(View.VISIBLE, results.offlineContainer.getVisibility());
        assertEquals(View.GONE, results.listView.getVisibility());
    }

    @Test
    public void theFilterFindsADrawByItsNumberOrDate() {
        LotteryResultsActivity results = openResults();
        results.findViewById(R.id.iv_collapse_arrow).performClick();
        idleUntil(() -> results.lotterySpinner.getCount() == 4);
        results.lotterySpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        results.drawNumberInput.setText("1201");
        results.searchButton.performClick();
        idleUntil(() -> results.lotteries.size() == 1);
        assertEquals("Draw No 1201", text(row(results, 0), R.id.tv_draw_number));
        assertEquals(Arrays.asList("14", "22", "37", "61"), texts(row(results, 0).findViewById(R.id.ll_gs_container), false));

        // By date alone: the draw of two days ago, picked in the date dialog.
        LocalDate day = LocalDate.now().minusDays(2);
        results.drawNumberInput.setText("");
        results.dateTextView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        results.searchButton.performClick();
        idleUntil(() -> text(row(results, 0), R.id.tv_draw_number).equals("Draw No 1202"));

        // A draw that has no results yet empties the list and says so.
        results.dateTextView.setText("");
        results.drawNumberInput.setText("1204");
        results.searchButton.performClick();
        idleUntil(() -> "No results were found for that draw".equals(dialogMessage()));
        assertEquals(View.VISIBLE, results.emptyLayout.getVisibility());
    }

    /** A frame of the back camera (NV21) showing this text as a QR code. */
    private static byte[] frame(String text, int width, int height) throws WriterException {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height - 40, height - 40);
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= 20 && y >= 20 && x - 20 < qr.getWidth() && y - 20 < qr.getHeight() && qr.get(x - 20, y - 20);
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    /** Taps the scan button, shows the QR code to the scanner's camera and hands its result back. */
    private void scan(LotteryResultsActivity results, String qr) throws WriterException {
        shadowOf(results.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        results.filterFab.performClick();
        Intent scanIntent = shadowOf(results).getNextStartedActivity();
        BarcodeCaptureActivity scanner = start(BarcodeCaptureActivity.class, scanIntent);
        SurfaceHolder holder = scanner.preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(scanner.preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scanner.cameraSource, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(qr, size.width, size.height));
        assertTrue(scanner.isFinishing());
        shadowOf(results).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private LotteryWinActivity checkTicket(String qr) throws WriterException {
        LotteryResultsActivity results = openResults();
        scan(results, qr);
        return start(LotteryWinActivity.class, next(results));
    }

    private static String ticket(String numbers) {
        String date = LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        return "LUCKY SEVEN 4502 " + date + " " + numbers + " 100000000042\nwww.dlb.lk";
    }

    @Test
    public void aScannedWinningTicketShowsItsMatchesPrizeAndSpecialDraws() throws WriterException {
        LotteryWinActivity win = checkTicket(ticket("03 28 10 11 C 48213 550021"));
        assertEquals("Draw No: 4502", text(win, R.id.tv_draw_number));
        assertEquals(Arrays.asList("C", "03", "28", "51", "74"), texts(win.winningNumberContainer, false));
        assertEquals(Arrays.asList("C", "03", "28", "10", "11"), texts(win.userNumberContainer, false));
        assertEquals(Arrays.asList("C", "03", "28"), texts(win.userNumberContainer, true));
        assertEquals("3 numbers are matched on your winning ticket.", win.matchingNumbersText.getText().toString());
        // The table's 2000 for two numbers and the letter, and the first special draw's 100000.
        assertEquals("Rs. 102,000", text(win, R.id.tv_price));
        assertEquals("For Rs.100,000 Price 48213", text(win, R.id.tv_special_draw_winning_1));
        assertEquals("For Rs.25,000 Price 550021", text(win, R.id.tv_special_draw_2));
        assertEquals(win.getColor(R.color.yellow_1), ((TextView) win.findViewById(R.id.tv_special_draw_1)).getCurrentTextColor());
        assertEquals(View.GONE, win.findViewById(R.id.tv_lose).getVisibility());
    }

    @Test
    public void aScannedLosingTicketShowsNoMatch() throws WriterException {
        LotteryWinActivity lose = checkTicket(ticket("01 02 04 05 A 11111 222222"));
        assertEquals(Arrays.asList(), texts(lose.userNumberContainer, true));
        assertEquals("Your ticket did not match any winning numbers", lose.matchingNumbersText.getText().toString());
        assertEquals("Rs. 0", text(lose, R.id.tv_price));
        assertEquals(View.VISIBLE, lose.findViewById(R.id.tv_lose).getVisibility());
    }

    @Test
    public void aQrCodeThatIsNotATicketsIsRefusedWithoutARequest() throws WriterException {
        LotteryResultsActivity results = openResults();
        scan(results, "https://example.com/menu");
        idleUntil(() -> "Incompatible QR Code.".equals(dialogMessage()));
        assertNull(shadowOf(results).peekNextStartedActivity());
        assertNull(results.lotteryWin);
    }

    @Test
    public void guestsSeeTheResultsFromTheLoginScreenWithoutBuyButtonsOrIdleLock() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.ib_qr).performClick();
        LotteryResultsActivity results = start(LotteryResultsActivity.class, next(login));
        idleUntil(() -> results.listView.getAdapter() != null);
        assertEquals(3, results.listView.getAdapter().getCount());
        assertEquals(View.GONE, row(results, 0).findViewById(R.id.btn_purchase).getVisibility());

        // Long idle: the session lock doesn't apply to guests.
        CommonUtils.getInstance().setLongPreference(results, "basetimeout", 0);
        results.onUserInteraction();
        assertNull(messageDialog());
        assertTrue(results.listView.isEnabled());
        login.finish();
    }
}
