/*
 * Builds and submits a scheduled lottery purchase. On creation it requests the product list
 * through GetProductHelper and shows a blocking progress HUD until onGetProductFinished fills a
 * horizontal list with the products. The user then picks one product, a date and time, a repeat
 * mode, a ticket count and a payment method. Most of these choices are kept only as the text of
 * their views, and saveLotteryPlanRemote reads that text back to build a CommonRequest for
 * CommonHelper. The server's reply comes to onServiceFinished, which resets the form and starts a
 * new product load.
 */
package com.brivitra.dlbSweep.fragment;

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
import com.brivitra.dlbSweep.builder.DLBDialog;
import com.brivitra.dlbSweep.common.CommonUtils;
import com.brivitra.dlbSweep.common.Values;
import com.brivitra.dlbSweep.db.DBAccessManager;
import com.brivitra.dlbSweep.dialog.DLBDialogInterface$OnClickListener;
import com.brivitra.dlbSweep.modal.ScheduleLottery;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.dlbSweep.util.UiUtil;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.GetProductHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.brivitra.lowvaltranlibrary.beans.Product;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One instance serves as the click listener for every form view and as the callback target for
 * both helpers, so all responses arrive in onGetProductFinished and onServiceFinished.
 */
public class CreateSchedulesFragment extends Fragment implements View.OnClickListener, GetProductHelper.QueryGetProductCompleteListener, CommonHelper.ServiceCompleteListener {

    //XML Objects
    public View rootView;
    /**
     * Taken from the inflated root view in onCreateView. It is null until then, and every helper,
     * dialog and request header built later uses it.
     */
    public Context context;
    public RecyclerView rvScheduleLottery;
    public RelativeLayout rlPaymentMethod;
    public TextView tvDateTime;
    public TextView tvRepeatMode;
    public TextView tvPaymentMethod;
    public TextView tvNOFLotteries;
    public ImageView ivPlus;
    public ImageView ivMinus;
    public Button btnCreateSchedule;

    //local Objects
    public BottomSheetDialog mBottomSheetDialog;
    /**
     * These two codes tell onActivityResult which picker activity has returned, the card list or
     * the bank account list.
     */
    public final int REQUEST_CODE_CARD = 1050;
    public final int REQUEST_CODE_CASA = 1051;
    public List<ScheduleLottery> lotteryList = new ArrayList<ScheduleLottery>();
    public KProgressHUD progressHUD;
    public DBAccessManager dbAccessManager;
    public GetProductHelper helper;
    public CommonHelper commonHelper;
    public CommonRequest productRequest;
    public CommonRequest commonRequest;
    /**
     * Null until a product is tapped in the list. saveLotteryPlanRemote refuses to send while it
     * is null, and both deselection and resetUI set it back to null.
     */
    public Product selectedLottery;
    /**
     * Replaced with the server's list on each successful load. The adapter's click positions index
     * into this list.
     */
    public ArrayList<Product> lotteryRes = new ArrayList<Product>();
    public SingleDateAndTimePickerDialog.Builder pickerDialog;
    /**
     * Holds the chosen card or bank account alike, taken from the picker's "token" extra. It is
     * set to null when a picker returns without RESULT_OK.
     */
    public VerifiedAC selectedCard;
    /**
     * Holds "Card", "Account", "DLB Wallet" or "None" once a choice is made; any value but the
     * first three makes saveLotteryPlanRemote stop and ask for a payment method.
     */
    public String selectedMethod = "";
    /**
     * Kept between 5 and 100 by the plus and minus handlers. resetUI sets it back to 5.
     */
    public int nofLotteries = 5;
    public LotteryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_create_schedules, container, false);
        context = rootView.getContext();

        initComponents();

        return rootView;
    }

    /**
     * Views are looked up first, because the listeners, the default text and the picker builder
     * all use them. The product request is then sent, and the HUD stays up until
     * onGetProductFinished hides it.
     */
    public final void initComponents() {

        dbAccessManager = DBAccessManager.getInstance(context);

        //Hook up XML Components
        rvScheduleLottery = rootView.findViewById(R.id.rv_schedule_lottery);
        rlPaymentMethod = rootView.findViewById(R.id.rl_payment_methods);
        tvDateTime = rootView.findViewById(R.id.tv_date_time);
        tvRepeatMode = rootView.findViewById(R.id.tv_repeat_mode);
        ivPlus = rootView.findViewById(R.id.iv_plus);
        ivMinus = rootView.findViewById(R.id.iv_minus);
        tvNOFLotteries = rootView.findViewById(R.id.tv_nof_lotteries);
        tvPaymentMethod = rootView.findViewById(R.id.tv_payment_method);
        btnCreateSchedule = rootView.findViewById(R.id.btn_create_schedule);

        helper = new GetProductHelper(context, "");
        commonHelper = new CommonHelper("", context);
        productRequest = CommonUtils.getInstance().initializeRequestHeaderWithName(context, "11");

        // Passing this fragment as the listener routes the reply to onGetProductFinished.
        helper.queryGetProductTask(productRequest, this);

        showProgressDialog();

        tvDateTime.setOnClickListener(this);
        tvPaymentMethod.setOnClickListener(this);
        tvRepeatMode.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        rlPaymentMethod.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        btnCreateSchedule.setOnClickListener(this);

        tvNOFLotteries.setText(String.valueOf(nofLotteries));

        Calendar minDate = Calendar.getInstance();
        // This one value is both the default shown time and the lower bound of the picker. The
        // earliest time on offer is therefore one hour after this method ran.
        minDate.add(Calendar.HOUR, 1); // One hour ahead of the current time
        // The two-space pattern must match the input pattern in saveLotteryPlanRemote and the one
        // in the picker listener. The chosen time exists only as this view's text.
        tvDateTime.setText(DateTime.formatDate(minDate.getTime(), "dd MMM yyyy  hh:mm a"));

        // The builder is kept in a field so that onClick can set a new default date before each
        // display.
        pickerDialog = new SingleDateAndTimePickerDialog.Builder(context)
                .bottomSheet()
                .curved()
                .displayAmPm(true)
                .listener(date -> {
                    // A picked date is stored only as formatted text, in the same pattern that
                    // saveLotteryPlanRemote later parses.
                    tvDateTime.setText(DateTime.formatDate(date, "dd MMM yyyy  hh:mm a"));
                })
                .minutesStep(1)
                .minDateRange(minDate.getTime())
                .title("Select Date & Time for Schedule")
                .titleTextColor(getResources().getColor(R.color.white))
                .mainColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_date_time:
                // The picker opens on the time currently shown. It gets that time by parsing the
                // view's text with the legacy Date(String) constructor.
                pickerDialog.defaultDate(new Date(tvDateTime.getText().toString()));
                pickerDialog.display();
                break;

            case R.id.tv_repeat_mode:
                setBottomSheetDialog();
                break;

            case R.id.rl_payment_methods:
            case R.id.tv_payment_method:
                selectPaymentMethod();
                break;

            case R.id.iv_plus:
                // Raises the count by one up to a cap of 100. For example, 99 becomes 100, and a
                // further tap leaves it at 100.
                if (nofLotteries < 100) {
                    nofLotteries = nofLotteries + 1;
                } else {
                    nofLotteries = 100;
                }

                tvNOFLotteries.setText(String.valueOf(nofLotteries));
                break;

            case R.id.iv_minus:
                // Lowers the count by one down to a floor of 5. For example, 6 becomes 5, and a
                // further tap leaves it at 5.
                if (nofLotteries > 5) {
                    nofLotteries = nofLotteries - 1;
                } else {
                    nofLotteries = 5;
                }
                tvNOFLotteries.setText(String.valueOf(nofLotteries));
                break;

            case R.id.btn_create_schedule:
                saveLotteryPlanRemote();
                break;

        }

    }

    /**
     * Offers three payment options in a bottom sheet. Card and bank account each open a picker
     * activity and finish in onActivityResult; the wallet option is set here at once.
     */
    public final void selectPaymentMethod() {

        mBottomSheetDialog = new BottomSheetDialog(context);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_select_payment_method, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        RelativeLayout rlCreditCard = sheetView.findViewById(R.id.rl_credit_cards);
        rlCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SelectCardActivity.class);
                // The result returns to onActivityResult under REQUEST_CODE_CARD. The sheet is
                // dismissed after the launch.
                startActivityForResult(intent, REQUEST_CODE_CARD);
                mBottomSheetDialog.dismiss();
            }
        });

        RelativeLayout rlCASA = sheetView.findViewById(R.id.rl_bank_accounts);
        rlCASA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, SelectCASAActivity.class), REQUEST_CODE_CASA);
                mBottomSheetDialog.dismiss();
            }
        });

        RelativeLayout rlWallet = sheetView.findViewById(R.id.rl_v_wallet);
        rlWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wallet needs no token, so selectedCard is left as it was. The wallet branch
                // of saveLotteryPlanRemote never reads it.
                tvPaymentMethod.setText("DLB Wallet");
                selectedMethod = "DLB Wallet";
                mBottomSheetDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code other than RESULT_OK sets the label and method to "None", which blocks
        // saving until a method is chosen again. On RESULT_OK the returned intent is expected to
        // carry extras.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CARD) {
            if (resultCode == Activity.RESULT_OK) {
                selectedCard = (VerifiedAC) data.getExtras().getSerializable("token");
                // When the extra is absent, the label falls back to the generic method name
                // instead of a masked number.
                tvPaymentMethod.setText((selectedCard != null) ? selectedCard.getMaskedNumber() : "Card");
                selectedMethod = "Card";

            } else {
                selectedCard = null;
                tvPaymentMethod.setText("None");
                selectedMethod = "None";
            }
        }else if (requestCode == REQUEST_CODE_CASA) {
            if (resultCode == Activity.RESULT_OK) {
                selectedCard = (VerifiedAC) data.getExtras().getSerializable("token");
                tvPaymentMethod.setText((selectedCard != null) ? selectedCard.getMaskedNumber() : "Account");
                selectedMethod = "Account";
            } else {
                selectedCard = null;
                tvPaymentMethod.setText("None");
                selectedMethod = "None";
            }
        }

    }

    /**
     * Each of the four options copies its own displayed text into tvRepeatMode.
     * saveLotteryPlanRemote maps that text to a repeat id by exact string match, so text matching
     * none of its cases sends no repeat id.
     */
    public final void setBottomSheetDialog() {

        mBottomSheetDialog = new BottomSheetDialog(context);
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_repeat_mode, null);
        // Sets a minimum height of 600 pixels so the sheet opens at least that tall.
        sheetView.setMinimumHeight(600);
        mBottomSheetDialog.setContentView(sheetView);

        TextView tvNone = sheetView.findViewById(R.id.tv_none);
        TextView tvEvDay = sheetView.findViewById(R.id.tv_ev_day);
        TextView tvEvMonth = sheetView.findViewById(R.id.tv_ev_month);
        TextView tvEvWeek = sheetView.findViewById(R.id.tv_ev_week);

        tvNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvRepeatMode.setText(tvNone.getText().toString());
                mBottomSheetDialog.dismiss();
            }
        });

        tvEvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvRepeatMode.setText(tvEvDay.getText().toString());
                mBottomSheetDialog.dismiss();
            }
        });

        tvEvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvRepeatMode.setText(tvEvMonth.getText().toString());
                mBottomSheetDialog.dismiss();
            }
        });

        tvEvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvRepeatMode.setText(tvEvWeek.getText().toString());
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.show();

    }

    /**
     * Shows a message with an OK button whose callback does nothing. The cast requires the hosting
     * activity to be an AppCompatActivity.
     */
    public final void showToastDialog(String message) {

        UiUtil.showOKDialog((AppCompatActivity) context,
                message,
                new DLBDialogInterface$OnClickListener() {
                    @Override
                    public void clickCallBack(DLBDialog dialog) {

                    }
                });
    }

    /**
     * The checks run in this order: a product must be selected, the payment label must not read
     * "None", and selectedMethod must be one of the three known methods. The last check also
     * catches the starting empty string, when no method was ever chosen.
     */
    public final void saveLotteryPlanRemote() {

        if (selectedLottery == null) {
            showToastDialog("Please select a Lottery type first");

        } else if (tvPaymentMethod.getText().equals("None")) {
            showToastDialog("Please select a payment method");

        } else {

            // A fresh request header is built on every attempt. resetUI sets the field back to
            // null afterward.
            commonRequest = CommonUtils.getInstance().initializeRequestHeaderWithName(context, "26");

            //Date
            String dateTimeResult = DateTime.convertDateTimeFormat(
                    tvDateTime.getText().toString(),
                    "dd MMM yyyy  hh:mm a",
                    "yyyy-MM-dd HH:mm:ss");
            commonRequest.setDate(dateTimeResult);

            //NOF Lotteries
            commonRequest.setTicketCount(tvNOFLotteries.getText().toString());
            //Selected Lottery
            commonRequest.setProduct(selectedLottery.getCODE());

            // Payment codes are 1 for a card whose account type is "Credit Card", 2 for any other
            // card, 3 for a bank account and 6 for the wallet. Card and account payments also
            // carry the selected token.
            switch (selectedMethod) {

                case "Card":
                    // A "Card" selection reads selectedCard here, so it relies on the picker
                    // having supplied the "token" extra.
                    if (selectedCard.getAccountType().equals("Credit Card")) {
                        commonRequest.setPaymentMethod(1); //credit
                    } else {
                        commonRequest.setPaymentMethod(2); //debit
                    }
                    commonRequest.setToken(selectedCard.getToken());
                    break;

                case "DLB Wallet":
                    commonRequest.setPaymentMethod(6); //wallet
                    break;

                case "Account":
                    commonRequest.setPaymentMethod(3); //CASA
                    commonRequest.setToken(selectedCard.getToken());
                    break;

                default:
                    showToastDialog("Please select a payment method");
                    return;
            }

            // Repeat ids are 1 for None, 2 for daily, 3 for weekly and 4 for monthly. Any other
            // text leaves the repeat id unset on the request.
            switch (tvRepeatMode.getText().toString()) {
                case "Every Day": {
                    commonRequest.setRepeatId(2);
                }
                break;

                case "Every Week": {
                    commonRequest.setRepeatId(3);
                }
                break;

                case "Every Month": {
                    commonRequest.setRepeatId(4);
                }
                break;

                case "None": {
                    commonRequest.setRepeatId(1);
                }
                break;
            }

            // The HUD is shown before the call and is hidden at the start of onServiceFinished.
            showProgressDialog();
            commonHelper.queryCommonRequestTask(commonRequest, this);

        }

    }

    /**
     * Any existing HUD is dismissed before a new one is made, so only one spinner shows at a time.
     * It cannot be cancelled, so the user waits for the callback.
     */
    public void showProgressDialog() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setBackgroundColor(getResources().getColor(R.color.blue))
                .setDimAmount(0.8f);
        progressHUD.show();
    }

    public void hideProgressDialog() {
        // The field is cleared only when a HUD is actually showing. A HUD that exists but is not
        // showing stays referenced.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }

    @Override
    public void onGetProductFinished(GetProductResult getResult) {
        hideProgressDialog();

        if (getResult.getResponse().equals("Success")) {

            ArrayList<Product> res = getResult.getProducts();

            // The list is stored both in the shared Values.lotteryList and locally, and the local
            // copy backs the adapter built next.
            Values.lotteryList = res;
            lotteryRes = res;

            loadSliderLotteryView();

        } else {

            UiUtil.showYesNoDialog((AppCompatActivity) context,
                    "There was an error. Please try again.",
                    new DLBDialogInterface$OnClickListener() {
                        @Override
                        public void clickCallBack(DLBDialog dialog) {
                            productRequest = CommonUtils.getInstance().initializeRequestHeaderWithName(context, "11");
                            helper.queryGetProductTask(productRequest, CreateSchedulesFragment.this);
                            showProgressDialog();
                        }
                    },
                    new DLBDialogInterface$OnClickListener() {
                        @Override
                        public void clickCallBack(DLBDialog dialog) {
                            getActivity().finish();
                        }
                    });
        }
    }

    /**
     * Each call builds a new adapter over lotteryRes. Its click handler keeps at most one product
     * selected at a time.
     */
    public final void loadSliderLotteryView() {

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new LotteryAdapter(lotteryRes, new LotteryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ImageView ivSelectedCircle) {

                selectedLottery = lotteryRes.get(position);

                // Tapping the product that is already selected clears its flag and its circle, and
                // leaves no product chosen.
                if (selectedLottery.isSelected()) {
                    selectedLottery.setSelected(false);
                    ivSelectedCircle.setImageDrawable(null);

                    adapter.notifyDataSetChanged();
                    selectedLottery = null;

                } else {
                    // Tapping any other product first clears every product's flag. It then marks
                    // the tapped product and draws its circle on the tapped item's view directly.
                    for (Product product : lotteryRes) {
                        product.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();

                    selectedLottery.setSelected(true);
                    //Set Selection Behavior here
                    ivSelectedCircle.setImageResource(R.drawable.selected_blue_ellipse);
                }
            }
        });

        // A fixed size is set and the horizontal layout manager is attached before the adapter.
        rvScheduleLottery.setHasFixedSize(true);
        rvScheduleLottery.setLayoutManager(llm);
        rvScheduleLottery.setAdapter(adapter);
    }

    @Override
    public void onServiceFinished(CommonResult commonResult) {
        hideProgressDialog();

        if (commonResult.getMessage().equals("Success")) {

            resetUI();

            // resetUI does not clear selectedMethod, so this check still sees the method that was
            // just used to pay. The wallet message differs from the card and account message.
            if (selectedMethod.equals("DLB Wallet")) {
                UiUtil.showOKDialog((AppCompatActivity) context, getString(R.string.SUCCESS_SCHEDULE_CREATE_WALLET),
                        new DLBDialogInterface$OnClickListener() {
                            @Override
                            public void clickCallBack(DLBDialog dialog) {
                                dialog.dismiss();
                            }
                        });
            } else {
                UiUtil.showOKDialog((AppCompatActivity) context, getString(R.string.SUCCESS_SCHEDULE_CREATE_ACCOUNT),
                        new DLBDialogInterface$OnClickListener() {
                            @Override
                            public void clickCallBack(DLBDialog dialog) {
                                dialog.dismiss();
                            }
                        });
            }

        } else {
            resetUI();

            UiUtil.showErrorDialog((AppCompatActivity) context,
                    "Schedule creation failed, Please try again.",
                    new DLBDialogInterface$OnClickListener() {
                        @Override
                        public void clickCallBack(DLBDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }

    }

    /**
     * Sets the form back to its defaults: no product, a count of 5, a time one hour ahead, and
     * "None" for both repeat mode and payment label. It also reloads the product list behind a new
     * HUD. selectedMethod and selectedCard keep their old values, but the "None" label blocks the
     * next save until a method is picked again.
     */
    public void resetUI() {

        commonRequest = null;
        selectedLottery = null;
        productRequest = CommonUtils.getInstance().initializeRequestHeaderWithName(context, "11");
        helper.queryGetProductTask(productRequest, this);
        showProgressDialog();

        nofLotteries = 5;
        tvNOFLotteries.setText(String.valueOf(nofLotteries));

        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.HOUR, 1); // One hour ahead of the current time
        // Only the shown time moves to one hour ahead of now. The picker's minimum stays at the
        // value set in initComponents.
        tvDateTime.setText(DateTime.formatDate(minDate.getTime(), "dd MMM yyyy  hh:mm a"));

        tvRepeatMode.setText("None");
        tvPaymentMethod.setText("None");
    }

}
