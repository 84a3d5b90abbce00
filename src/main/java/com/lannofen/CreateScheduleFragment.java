/*
 * Lets the user build and send a lottery purchase schedule: a product from a horizontal list, a
 * start date and time, a repeat mode, a ticket count and a payment method. Creating the view binds
 * the widgets and requests the product list at once, and onProductsResult fills the list. Card and
 * account choices come back through onActivityResult, while the wallet choice is set directly from
 * the payment sheet. submitSchedule checks these choices, reads most of them back from the
 * on-screen labels, maps them to numeric codes on a CommonRequest and sends it asynchronously.
 * onServiceComplete reports the outcome and calls resetSchedule, which restores the defaults and
 * fetches the products again; both requests share one progress HUD field.
 */
package com.lannofen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.SelectCASAActivity;
import com.brivitra.dlbSweep.SelectCardActivity;
import com.brivitra.dlbSweep.adapter.LotteryAdapter;
import com.brivitra.dlbSweep.modal.ScheduleLottery;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.GetProductHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.brivitra.lowvaltranlibrary.beans.Product;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for the form widgets and as the callback for both network helpers,
 * so every result returns to this instance.
 */
public class CreateScheduleFragment extends Fragment implements View.OnClickListener,
        GetProductHelper.QueryGetProductCompleteListener,
        CommonHelper.ServiceCompleteListener {

    /**
     * Backing list for the adapter, replaced as a whole by each successful product fetch; adapter
     * positions index straight into it.
     */
    private ArrayList<Product> products = new ArrayList<>();
    private List<ScheduleLottery> scheduleLotteries = new ArrayList<>();
    private DBAccessManager prefs;

    private LotteryAdapter productAdapter;
    private RecyclerView recyclerView;

    private TextView dateTimeView, repeatModeView, lotteryCountView, paymentMethodView;
    private Button createButton;
    private KProgressHUD progressHud;
    private BottomSheetDialog bottomSheet;
    private ImageView plusButton, minusButton;
    private RelativeLayout paymentMethodsLayout;
    private View rootView;
    private Context appContext;

    /**
     * This holds "Card", "Account", "DLB Wallet" or "None" from the selection flows, and "" until
     * one of them runs.
     */
    private String paymentMethod = "";
    /**
     * Tickets per scheduled purchase, held between 5 and 100 by the plus and minus handlers and
     * set back to 5 by resetSchedule.
     */
    private int lotteryCount = 5;
    /**
     * Product last tapped in the list, or null; submitSchedule refuses to send while it is null.
     */
    private Product selectedProduct;
    /**
     * Distinct request codes let onActivityResult tell a card selection from an account selection.
     */
    private final int requestCodeCard = 1050;
    private final int requestCodeAccount = 1051;
    private GetProductHelper productHelper;
    private CommonRequest productRequest;
    private CommonHelper scheduleHelper;
    private CommonRequest scheduleRequest;
    /**
     * Card or account token returned by the selection activities; cleared when either activity
     * returns without RESULT_OK.
     */
    private VerifiedAC selectedToken;

    /**
     * The builder is kept so each tap on the date label can set a new default date before
     * displaying it.
     */
    private SingleDateAndTimePickerDialog.Builder dateTimePicker;

    public CreateScheduleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached here, because the fragment framework adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_create_schedules, container, false);
        // This context is used for the helpers, the HUD and the dialogs, and is later cast to
        // AppCompatActivity.
        appContext = rootView.getContext();
        bindViews();
        return rootView;
    }

    private void bindViews() {
        prefs = DBAccessManager.getInstance(appContext);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_schedule_lottery);
        paymentMethodsLayout = rootView.findViewById(R.id.rl_payment_methods);

        dateTimeView = (TextView) rootView.findViewById(R.id.tv_date_time);
        repeatModeView = (TextView) rootView.findViewById(R.id.tv_repeat_mode);
        plusButton = (ImageView) rootView.findViewById(R.id.iv_plus);
        minusButton = (ImageView) rootView.findViewById(R.id.iv_minus);
        lotteryCountView = (TextView) rootView.findViewById(R.id.tv_nof_lotteries);
        paymentMethodView = (TextView) rootView.findViewById(R.id.tv_payment_method);
        createButton = (Button) rootView.findViewById(R.id.btn_create_schedule);

        productHelper = new GetProductHelper(appContext, "");
        scheduleHelper = new CommonHelper("", appContext);

        // The products load as soon as the view is created. The result arrives in
        // onProductsResult, which hides the progress HUD.
        productRequest = ApiClient.getInstance().buildRequest(appContext, ConstantList.GET_ALL_PRODUCT_TRAN);
        productHelper.fetchProducts(productRequest, this);
        showProgress();

        dateTimeView.setOnClickListener(this);
        paymentMethodView.setOnClickListener(this);
        repeatModeView.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        paymentMethodsLayout.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        lotteryCountView.setText(String.valueOf(lotteryCount));

        // setting default date time in one hour ahead
        Calendar c = Calendar.getInstance();
        // Adding one hour carries into the day when needed, so 23:30 becomes 00:30 of the next
        // day.
        c.add(Calendar.HOUR, 1);
        dateTimeView.setText(DateTime.formatDate(c.getTime(), "dd MMM yyyy  hh:mm a"));

        // The picker's lower bound is the one-hour-ahead time taken when the view is created; it
        // does not move later, since resetSchedule only rewrites the label.
        dateTimePicker = new SingleDateAndTimePickerDialog.Builder(appContext)
                .bottomSheet()
                .curved()
                .displayMinutes(true)
                .listener(date -> updateDateTimeText(date))
                .minutesStep(1)
                .minDateRange(c.getTime())
                .title("Select Date & Time for Schedule")
                .backgroundColor(getResources().getColor(R.color.white))
                .mainColor(getResources().getColor(R.color.black));


    }

    /**
     * Writes the picked date in the same pattern that submitSchedule and the date-label click
     * later parse back.
     */
    private void updateDateTimeText(Date date) {
        dateTimeView.setText(DateTime.formatDate(date, "dd MMM yyyy  hh:mm a"));
    }

    @Override
    public void onServiceComplete(CommonResult result) {
        hideProgress();
        // Only the exact string "Success" counts, since equals is case-sensitive; any other status
        // goes to the error dialog.
        boolean success = result.getStatus().equals("Success");
        // The label is read before the reset sets it back to "None".
        boolean wallet = paymentMethodView.getText().toString().equals("DLB Wallet");
        // The reset runs whatever the outcome, so a failed attempt also clears the product choice
        // and payment label and starts a new product fetch.
        resetSchedule();
        if (success) {
            if (wallet) {
                // appContext comes from the inflated view, so the host activity must be a
                // AppCompatActivity or this cast throws.
                DialogUtils.showOkDialog((AppCompatActivity) appContext, getString(R.string.SUCCESS_SCHEDULE_CREATE_WALLET), new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle dialog) {
                        dialog.dismiss();
                    }
                });
            }else {
                DialogUtils.showOkDialog((AppCompatActivity) appContext, getString(R.string.SUCCESS_SCHEDULE_CREATE_ACCOUNT), new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle dialog) {
                        dialog.dismiss();
                    }
                });
            }


        } else {
            DialogUtils.showErrorDialog((AppCompatActivity)appContext, "Schedule creation failed, Please try again.", new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Each option copies its own text into the repeat label, and submitSchedule later maps that
     * text to a repeat ID, so the option texts must match the strings it switches on.
     */
    private void showRepeatModeDialog(){
        bottomSheet = new BottomSheetDialog(appContext);
        View bottomSheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_repeat_mode, null);
        // The minimum height is in pixels.
        bottomSheetView.setMinimumHeight(600);
        bottomSheet.setContentView(bottomSheetView);

        TextView noneView = (TextView) bottomSheetView.findViewById(R.id.tv_none);
        TextView evDayView = (TextView) bottomSheetView.findViewById(R.id.tv_ev_day);
        TextView evMonthView = (TextView) bottomSheetView.findViewById(R.id.tv_ev_month);
        TextView evWeekView = (TextView) bottomSheetView.findViewById(R.id.tv_ev_week);

        noneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatModeView.setText(noneView.getText().toString());
                bottomSheet.dismiss();
            }
        });

        evDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatModeView.setText(evDayView.getText().toString());
                bottomSheet.dismiss();
            }
        });

        evMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatModeView.setText(evMonthView.getText().toString());
                bottomSheet.dismiss();
            }
        });

        evWeekView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatModeView.setText(evWeekView.getText().toString());
                bottomSheet.dismiss();
            }
        });

        bottomSheet.show();
    }

    /**
     * The reference is dropped only after a showing HUD is dismissed; a HUD that exists but is not
     * showing stays referenced until the next showProgress dismisses it.
     */
    public void hideProgress() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }

    /**
     * Restores the labels and count after a submission but leaves paymentMethod and selectedToken
     * as they were; resetting the label to "None" is what makes submitSchedule ask for a payment
     * method again.
     */
    public void resetSchedule() {
        scheduleRequest = null;
        selectedProduct = null;

        // The new fetch goes through onProductsResult again, which builds a fresh list and
        // adapter.
        productRequest = ApiClient.getInstance().buildRequest(appContext, ConstantList.GET_ALL_PRODUCT_TRAN);
        productHelper.fetchProducts(productRequest, this);
        showProgress();
        lotteryCount = 5;
        lotteryCountView.setText(String.valueOf(lotteryCount));

        // setting default date time in one hour ahead
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR, 1);
        dateTimeView.setText(DateTime.formatDate(c.getTime(), "dd MMM yyyy  hh:mm a"));
        repeatModeView.setText("None");

        paymentMethodView.setText("None");
    }

    /**
     * Used for the validation prompts in submitSchedule.
     */
    private void showMessage(String message) {
        DialogUtils.showOkDialog((AppCompatActivity)appContext, message, new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialog) {}
        });
    }

    /**
     * Checks run in order: product, payment label, token, payment type. The first failure shows a
     * prompt and nothing is sent.
     */
    private void submitSchedule() {
        if (selectedProduct == null) {
            showMessage("Please select a Lottery type first");
        }else if (paymentMethodView.getText().equals("None")) {
            showMessage("Please select a payment method");
        }else {
            scheduleRequest = ApiClient.getInstance().buildRequest(appContext, ConstantList.SET_LOTTERY_SCHEDULE_TRAN);
            // Turns the 12-hour label into the 24-hour request form, so a time shown as 02:30 PM
            // is sent as 14:30:00.
            scheduleRequest.setDate(DateTime.convertDateTimeFormat(dateTimeView.getText().toString(),
                    "dd MMM yyyy  hh:mm a",
                    "yyyy-MM-dd HH:mm:ss"));
            // The ticket count is taken from the label text, which always mirrors lotteryCount.
            scheduleRequest.setTicketCount(lotteryCountView.getText().toString());
            scheduleRequest.setProduct(selectedProduct.getCODE());

            // Card and account payments both need a token; the wallet does not.
            if (selectedToken == null && (paymentMethod.equals("Card") || paymentMethod.equals("Account"))) {
                showMessage("Please select a payment method");
                return;
            }
            switch (paymentMethod) {
                case "Card":
                    // A token whose account type is exactly "Credit Card" is sent as method 1, and
                    // any other card type as method 2, both with the token.
                    if (selectedToken.getAccountType().equals("Credit Card")) {
                        scheduleRequest.setPaymentMethod(1);
                        scheduleRequest.setToken(selectedToken.getToken());
                    }else {
                        scheduleRequest.setPaymentMethod(2);
                        scheduleRequest.setToken(selectedToken.getToken());
                    }
                    break;
                case "Account":
                    scheduleRequest.setPaymentMethod(3);
                    scheduleRequest.setToken(selectedToken.getToken());
                    break;
                case "DLB Wallet":
                    // The wallet is sent as method 6 with no token.
                    scheduleRequest.setPaymentMethod(6);
                    break;
                // Catches paymentMethod still "" (no selection flow has run) or "None" (a
                // selection was cancelled).
                default:
                    showMessage("Please select a payment method");
                    return;
            }

            // Label text maps to repeat IDs 1 to 4; text that matches none of them leaves the
            // repeat ID unset.
            switch (repeatModeView.getText().toString()) {
                case "None":
                    scheduleRequest.setRepeatId(1);
                    break;
                case "Every Day":
                    scheduleRequest.setRepeatId(2);
                    break;
                case "Every Week":
                    scheduleRequest.setRepeatId(3);
                    break;
                case "Every Month":
                    scheduleRequest.setRepeatId(4);
                    break;
                default:
                    break;
            }

            // The HUD stays up until onServiceComplete hides it.
            showProgress();
            scheduleHelper.sendRequestAsync(scheduleRequest, this);
        }
    }

    /**
     * Builds a horizontal list over the current products, with a tap handler that allows at most
     * one selected product.
     */
    private void setupProductList() {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(appContext);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productAdapter = new LotteryAdapter(products, new LotteryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ImageView imageView) {
                // The position indexes the same list the adapter was built on.
                selectedProduct = products.get(position);
                // Tapping the product that is already selected clears its mark and sets
                // selectedProduct back to null.
                if (selectedProduct.isSelected()) {
                    selectedProduct.setSelected(false);
                    imageView.setImageDrawable(null);
                    productAdapter.notifyDataSetChanged();
                    selectedProduct = null;
                }else {
                    // Every flag is cleared first so that only the tapped product ends up
                    // selected.
                    for (Product p: products) {
                        p.setSelected(false);
                    }
                    productAdapter.notifyDataSetChanged();
                    selectedProduct.setSelected(true);
                    imageView.setImageResource(R.drawable.selected_blue_ellipse);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(productAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plus:
                // Capped at 100: from 99 a tap gives 100, and from 100 it stays 100.
                lotteryCount = (lotteryCount < 100)? lotteryCount+1: 100;
                lotteryCountView.setText(String.valueOf(lotteryCount));
                break;
            case R.id.iv_minus:
                // Floored at 5: from 6 a tap gives 5, and from 5 it stays 5.
                lotteryCount = (lotteryCount > 5)? lotteryCount-1: 5;
                lotteryCountView.setText(String.valueOf(lotteryCount));
                break;
            case R.id.tv_repeat_mode:
                showRepeatModeDialog();
                break;
            case R.id.tv_payment_method:
            // The label and its surrounding layout both open the payment sheet.
            case R.id.rl_payment_methods:
                showPaymentMethodDialog();
                break;
            case R.id.btn_create_schedule:
                submitSchedule();
                break;
            case R.id.tv_date_time:
                // The picker is seeded with the date now shown, so reopening it starts from the
                // last choice.
                dateTimePicker.defaultDate(new Date(dateTimeView.getText().toString()));
                dateTimePicker.display();
                break;
        }
    }

    /**
     * Any earlier HUD is dismissed before a new one replaces it, so the field refers to at most
     * one. The HUD cannot be cancelled by the user.
     */
    public void showProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
        }

        progressHud = KProgressHUD.create(appContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait...").setCancellable(false).setAnimationSpeed(2).setWindowColor(getResources().getColor(R.color.blue)).setDimAmount(0.8f);
        progressHud.show();
    }

    @Override
    public void onProductsResult(GetProductResult result) {
        hideProgress();
        // Only the exact response "Success" fills the list; otherwise a dialog offers a retry or
        // leaving.
        if (result.getResponse().equals("Success")) {
            // The list is kept both here and in the static LotteryLookup.products, and a new
            // adapter replaces any earlier one.
            LotteryLookup.products = this.products = result.getProducts();
            setupProductList();
        } else {
            // The first callback sends the product request again with a new HUD; the second
            // finishes the host activity.
            DialogUtils.showYesNoDialog((AppCompatActivity)appContext, "There was an error. Please try again.", new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialog) {
                    productRequest = ApiClient.getInstance().buildRequest(appContext, ConstantList.GET_ALL_PRODUCT_TRAN);
                    productHelper.fetchProducts(productRequest, CreateScheduleFragment.this);
                    showProgress();
                }
            }, new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialog) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Card and account choices open a selection activity whose result arrives in onActivityResult;
     * the wallet choice takes effect immediately.
     */
    private void showPaymentMethodDialog() {
        bottomSheet = new BottomSheetDialog(appContext);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_select_payment_method, null);
        bottomSheet.setContentView(bottomSheetView);
        bottomSheet.show();

        RelativeLayout creditCardMethodView = (RelativeLayout) bottomSheetView.findViewById(R.id.rl_credit_cards);
        RelativeLayout bankAccountMethodView = (RelativeLayout) bottomSheetView.findViewById(R.id.rl_bank_accounts);
        RelativeLayout walletMethodView = (RelativeLayout) bottomSheetView.findViewById(R.id.rl_v_wallet);

        creditCardMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, SelectCardActivity.class);
                startActivityForResult(intent, requestCodeCard);
                bottomSheet.dismiss();
            }
        });

        bankAccountMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, SelectCASAActivity.class);
                startActivityForResult(intent, requestCodeAccount);
                bottomSheet.dismiss();
            }
        });

        // Sets both the label and paymentMethod and leaves selectedToken as it was, since the
        // wallet branch of submitSchedule never reads it.
        walletMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMethodView.setText("DLB Wallet");
                paymentMethod = "DLB Wallet";
                bottomSheet.dismiss();
            }
        });

    }

    /**
     * Each flow sets selectedToken, the label and paymentMethod together. Any result other than
     * RESULT_OK for a known request code resets all three to "no choice".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeCard) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                selectedToken = (VerifiedAC) bundle.getSerializable("token");
                // Shows the token's masked number, or falls back to "Card" when the "token" extra
                // is missing.
                paymentMethodView.setText( (selectedToken == null)? "Card": selectedToken.getMaskedNumber());
                paymentMethod = "Card";
            }else {
                selectedToken = null;
                paymentMethodView.setText("None");
                paymentMethod = "None";
            }
        }else if (requestCode == requestCodeAccount) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                selectedToken = (VerifiedAC) bundle.getSerializable("token");
                // Shows the masked account number, or "Account" when no token came back; a null
                // token then fails the token check in submitSchedule.
                paymentMethodView.setText( (selectedToken == null)? "Account": selectedToken.getMaskedNumber());
                paymentMethod = "Account";
            }else {
                selectedToken = null;
                paymentMethodView.setText("None");
                paymentMethod = "None";
            }
        }
    }
}
