/*
 * Lets the user edit or delete one lottery purchase schedule passed in through the launching
 * intent under "lottery_obj". onCreate stores the schedule, initViews binds the views, creates
 * both helpers and the date picker, and then populateViews fills the screen from the schedule and
 * disables Save until something changes. Edits are kept in view labels and a few fields, and
 * saveSchedule reads them back to build an update request. The card and account pickers report
 * back through onActivityResult. The helpers answer through onServiceComplete and
 * onRemoveComplete, and both close the screen with RESULT_OK once the success dialog is
 * acknowledged.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.ui.CircleTransform;
import com.lannofen.DBAccessManager;
import com.lannofen.LotteryLookup;
import com.brivitra.dlbSweep.modal.LotteryScheduleRemote;
import com.brivitra.dlbSweep.modal.VerifiedAC;
import com.brivitra.dlbSweep.util.DateTime;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.ScheduleRemoveHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.lannofen.ApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * The activity passes itself as the listener to both helpers, so the update and delete requests
 * each come back through one of the two completion callbacks below.
 */
public class EditScheduleActivity extends BaseActivity implements View.OnClickListener, CommonHelper.ServiceCompleteListener, ScheduleRemoveHelper.RemovedColmpleteListener   {
    /**
     * Holds the schedule being edited, which supplies the product, schedule id, token and payment
     * method whenever the user has not replaced them.
     */
    public LotteryScheduleRemote schedule;

    public CircleImageView logoView;
    public ImageView plusButton;
    public ImageView minusButton;

    public TextView dateTimeView;
    public TextView lotteryNameView;
    public TextView createdDateView;
    public TextView repeatModeView;
    public TextView lotteryCountView;
    public TextView paymentMethodView;
    public Button saveButton;

    /**
     * Request codes that let onActivityResult tell a result from the card picker apart from one
     * sent by the account picker.
     */
    public final int cardRequestCode = 1050;
    public final int accountRequestCode = 1051;

    public SingleDateAndTimePickerDialog.Builder datePicker;

    public Date createdDate;

    public DBAccessManager userSession;
    public BottomSheetDialog bottomSheet;

    /**
     * Overwritten from the schedule's ticket count in populateViews. The plus and minus buttons
     * then keep it between 5 and 100.
     */
    public int lotteryCount = 5;
    /**
     * Holds the payment kind that saveSchedule switches on: the name from cardTypeName at first,
     * and later "Card", "Account", "DLB Wallet" or "None".
     */
    public String paymentType = "";
    /**
     * Stays null until a picker returns a token. While it is null, saveSchedule reuses the
     * schedule's own token and, for cards, its original payment method.
     */
    public VerifiedAC selectedToken;
    public CommonHelper commonHelper;
    public ScheduleRemoveHelper removeHelper;
    /**
     * Rebuilt for each save or delete. Only the most recent request is kept.
     */
    public CommonRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_schedule);
        setupGradientToolbar("Edit Schedules");
        userSession =DBAccessManager.getInstance(this);

        // The schedule is assigned only when the extra is present.
        if(getIntent().getSerializableExtra("lottery_obj")!=null){
            schedule = (LotteryScheduleRemote) getIntent().getSerializableExtra("lottery_obj");
        }

            initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    //Initialize and setup the ui components of this activity.
    public final void initViews(){
        logoView =findViewById(R.id.iv_lottery_logo);
        plusButton=findViewById(R.id.iv_plus);
        minusButton=findViewById(R.id.iv_minus);
        dateTimeView=findViewById(R.id.tv_date_time);
        lotteryNameView=findViewById(R.id.tv_lottery_name);
        createdDateView=findViewById(R.id.tv_created_date);
        repeatModeView=findViewById(R.id.tv_repeat_mode);
        lotteryCountView=findViewById(R.id.tv_nof_lotteries);
        paymentMethodView=findViewById(R.id.tv_payment_method);
        Button deleteButton=findViewById(R.id.btn_delete_schedule);
        saveButton=findViewById(R.id.btn_save_schedule);
         // Both helpers are created with an empty string and this activity.
         commonHelper=new CommonHelper("",this);
         removeHelper=new ScheduleRemoveHelper("",this);

        //Registering listeners for the events of the the ui components.
        dateTimeView.setOnClickListener(this);
        repeatModeView.setOnClickListener(this);
        lotteryCountView.setOnClickListener(this);
        paymentMethodView.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        //Parse and set the created date of the schedule.
        Timestamp timestamp = Timestamp.valueOf(schedule.getCreatedDate());
        createdDate = new Date(timestamp.getTime());

        //Set the default schedule date to 1 hour from now.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, 1);

        //Initializing a DatePicker which is used to pick the date and time of the Schedule.
        datePicker = new SingleDateAndTimePickerDialog.Builder(this)
                .bottomSheet()
                .curved()
                .listener(this::onDateSelected)
                .minutesStep(1)
                .defaultDate(cal.getTime())
                .title("Select Date & Time for Schedule")
                .titleTextColor(getResources().getColor(R.color.white))
                .mainColor(getResources().getColor(R.color.black));

        populateViews();
    }

    public final void populateViews(){

        // Integer.parseInt throws NumberFormatException if the ticket count is not numeric. A
        // stored count outside 5 to 100 is shown as it is until plus or minus is pressed.
        lotteryCount=Integer.parseInt(schedule.getTicketCount());
        // Save starts disabled, and each edit path below enables it again.
        saveButton.setEnabled(false);

        try {
            Picasso.get()
                    .load(LotteryLookup.findProduct(schedule.getProduct()).getPRODUCTICON())
                    .placeholder(R.drawable.progress_anim)
                    .error(R.drawable.ic_file_missing)
                    .transform(new CircleTransform())
                    .fit()
                    .into(logoView);
        }catch (Exception e){
            Picasso.get()
                    .load(R.drawable.ic_file_missing)
                    .error(R.drawable.ic_file_missing)
                    .placeholder(R.drawable.progress_anim)
                    .transform(new CircleTransform())
                    .fit()
                    .into(logoView);
        }

        lotteryCountView.setText(String.valueOf(lotteryCount));

        String date= schedule.getDate();
        // Converts the stored 24-hour form into the label form, so 15:30:00 is shown as 03:30 PM.
        // The label pattern has two spaces before the hour, and saveSchedule parses it back with
        // that exact pattern.
        dateTimeView.setText(DateTime.convertDateTimeFormat(date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy  hh:mm a"));

        // Any repeat id other than "1" to "4" leaves the label at its layout text. saveSchedule
        // maps these same four labels back to ids.
        switch (schedule.getRepeatId()){
            case "1":repeatModeView.setText("None");
                break;
            case "2":repeatModeView.setText("Every Day");
                break;
            case "3":repeatModeView.setText("Every Week");
                break;
            case "4":repeatModeView.setText("Every Month");
                break;
        }

        // If cardTypeName returns a name other than the three that saveSchedule accepts, Save
        // shows the payment prompt until a method is picked again.
        paymentType= LotteryLookup.cardTypeName(schedule.getPaymethod());
          paymentMethodView.setText(paymentType);

        lotteryNameView.setText(LotteryLookup.findProduct(schedule.getProduct()) != null ? LotteryLookup.findProduct(schedule.getProduct()).getDESCRIPTION() : "");
        createdDateView.setText(String.format("Created: %s", DateTime.formatDate(createdDate,"dd MMM yyyy")));

    }

    /**
     * Only the label changes here. saveSchedule later parses the chosen time back out of the label
     * text.
     */
    private void onDateSelected(Date date) {
        saveButton.setEnabled(true);
        dateTimeView.setText(DateTime.formatDate(date, "dd MMM yyyy  hh:mm a"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_date_time: datePicker.display();
                break;
            case R.id.tv_repeat_mode: showRepeatModeSheet();
                break;
            case R.id.tv_payment_method: showPaymentMethodSheet();
                break;
            case R.id.iv_plus:
                if(!saveButton.isEnabled()) saveButton.setEnabled(true);
                // Pressing plus at 99 gives 100, and pressing it again stays at 100. A count above
                // 100 is pulled down to 100.
                if(lotteryCount<100) lotteryCount=(lotteryCount+1); else lotteryCount=100; lotteryCountView.setText(String.valueOf(lotteryCount));
                break;
            case R.id.iv_minus: if(!saveButton.isEnabled()) saveButton.setEnabled(true);
                                  // Pressing minus at 6 gives 5, and pressing it again stays at 5.
                                  // A count below 5 jumps up to 5.
                                  if(lotteryCount>5) lotteryCount=(lotteryCount-1); else lotteryCount=5;lotteryCountView.setText(String.valueOf(lotteryCount));
                break;
            case R.id.btn_save_schedule:
                // The label reads "None" after cancelling a picker, so saving stays blocked until
                // a card, account or the wallet is chosen again.
                if(!paymentMethodView.getText().equals("None")) {
                    saveSchedule();
                }
                else showDialog("Please select a payment method");
                break;
            case R.id.btn_delete_schedule:
                // The yes callback sends the delete request. The no callback only dismisses the
                // dialog.
                DialogUtils.showYesNoDialog(this,getResources().getString(R.string.WARNING_SCHEDULE_DELETE), new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle p) {
                        requestDeleteSchedule();
                    }
                }, new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle p) {
                        p.dismiss();
                    }
                });
                break;
        }
    }

    //Show and setup the repeat mode selection BottomSheetDialog
    public final void showRepeatModeSheet(){
        // Each call builds a new sheet and replaces the field, which the item listeners read when
        // they dismiss it.
        bottomSheet =new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_repeat_mode,null);
        // The minimum height is given in pixels.
        sheetView.setMinimumHeight(600);
        bottomSheet.setContentView(sheetView);
        TextView none=(TextView) sheetView.findViewById(R.id.tv_none);
        final TextView everyDay=(TextView) sheetView.findViewById(R.id.tv_ev_day);
        final TextView everyMonth =(TextView) sheetView.findViewById(R.id.tv_ev_month);
        final TextView everyWeek =(TextView) sheetView.findViewById(R.id.tv_ev_week);
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item copies its own text into the label, so that text must match the
                // strings saveSchedule switches on, or no repeat id is set.
                repeatModeView.setText(none.getText().toString());
                bottomSheet.dismiss();
                saveButton.setEnabled(true);
            }
        });
        everyDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               repeatModeView.setText(everyDay.getText().toString());
                bottomSheet.dismiss();
                saveButton.setEnabled(true);
            }
        });
        everyMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatModeView.setText(everyMonth.getText().toString());
                bottomSheet.dismiss();
                saveButton.setEnabled(true);
            }
        });
        everyWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatModeView.setText(everyWeek.getText().toString());
                bottomSheet.dismiss();
                saveButton.setEnabled(true);
            }
        });

        bottomSheet.show();
    }

    //Show and setup the Payment Method selection BottomSheetDialog.
    public final void showPaymentMethodSheet(){

        bottomSheet =new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_select_payment_method,null);
        bottomSheet.setContentView(sheetView);
        bottomSheet.show();

        RelativeLayout creditCards = sheetView.findViewById(R.id.rl_credit_cards);
        RelativeLayout bankAccounts = sheetView.findViewById(R.id.rl_bank_accounts);
        RelativeLayout vWallet = sheetView.findViewById(R.id.rl_v_wallet);

        creditCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditScheduleActivity.this,SelectCardActivity.class);
                // The chosen card arrives in onActivityResult under cardRequestCode. The sheet is
                // dismissed right after the picker starts.
                startActivityForResult(intent,cardRequestCode);
                bottomSheet.dismiss();
            }
        });

        bankAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account picker answers under accountRequestCode.
                Intent intent=new Intent(EditScheduleActivity.this,SelectCASAActivity.class);
                startActivityForResult(intent,accountRequestCode);
                bottomSheet.dismiss();
            }
        });

        vWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet is chosen in place with no picker. selectedToken is left as it was,
                // but the wallet branch of saveSchedule never reads it.
                paymentMethodView.setText("DLB Wallet");
                paymentType="DLB Wallet";
                bottomSheet.dismiss();
                saveButton.setEnabled(true);
            }
        });
    }

    //Called when the schedule update request completes.
    @Override
    public void onServiceComplete(CommonResult result) {
        dismissLoading();
        // Only the exact status "Success" counts as success. Any other status shows the error
        // dialog and keeps the screen open.
        if(result.getStatus().equals("Success")) {
            String msg;
            DialogCallback callback;
            // The message depends on the label text rather than paymentType. Both callbacks report
            // RESULT_OK and finish.
            if(paymentMethodView.getText().toString().equals("DLB Wallet")){
                msg = getResources().getString(R.string.SUCCESS_SCHEDULE_UPDATE_WALLET);
                callback = new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle p) {
                        setResult(RESULT_OK);
                        finish();
                    }
                };
            }
            else {
                msg = getResources().getString(R.string.SUCCESS_SCHEDULE_UPDATE_ACCOUNT);
                callback = new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle p) {
                        setResult(RESULT_OK);
                        finish();
                    }
                };
            }

            DialogUtils.showOkDialog(this, msg, callback);
        }else{
            DialogUtils.showErrorDialog(this, "Schedule update failed!", new DialogCallback() {
                @Override
                public void onAction(DialogHandle p) {
                    p.dismiss();
                }
            });
        }
    }
    /**
     * Deleting uses the same transaction type as an update. It carries the schedule id in the
     * account number field and sets purchase status 2, where saving sets 1.
     */
    public final void requestDeleteSchedule(){
        request = ApiClient.getInstance().buildRequest(this,ConstantList.UPDATE_LOTTERY_SCHEDULE_TRAN);
        request.setAccountNo(schedule.getSchId());
        request.setPurchaseStatus(2);
        showLoading();
        removeHelper.removeScheduleAsync(request, this);
    }

    //Called when the schedule delete request completes.
    @Override
    public void onRemoveComplete(CommonResult result) {
        dismissLoading();
        // A delete counts as successful only when the status equals "Success" exactly.
        if(result.getStatus().equals("Success")) {
            String msg = getResources().getString(R.string.SUCCESS_SCHEDULE_DELETE);
            DialogUtils.showSuccessDialog(EditScheduleActivity.this, msg, new DialogCallback() {
                @Override
                public void onAction(DialogHandle p) {
                    setResult(RESULT_OK);
                    finish();
                }
            });

        }else DialogUtils.showErrorDialog(EditScheduleActivity.this,"Schedule delete failed!", new DialogCallback() {
            @Override
            public void onAction(DialogHandle p) {
                p.dismiss();
            }
        });
    }

    public final void saveSchedule(){
        request = ApiClient.getInstance().buildRequest(this,ConstantList.UPDATE_LOTTERY_SCHEDULE_TRAN);
        // Converts the label back into the stored form. This works only because populateViews and
        // onDateSelected both write the label with this exact pattern.
        request.setDate(DateTime.convertDateTimeFormat(dateTimeView.getText().toString(), "dd MMM yyyy  hh:mm a", "yyyy-MM-dd HH:mm:ss"));
        // The count is read from its label, which always mirrors lotteryCount.
        request.setTicketCount(lotteryCountView.getText().toString());
        request.setProduct(schedule.getProduct());
        request.setAccountNo(schedule.getSchId());
        request.setPurchaseStatus(1);
        // Only "Card", "Account" and "DLB Wallet" are accepted. Any other value, including "None"
        // or another name returned by cardTypeName, shows the dialog and sends nothing.
        switch (paymentType){
            case "Card":
                // A new credit card token gives method 1 and any other new card token gives 2.
                // With no new token, the schedule's original method is parsed and sent again.
                if(selectedToken!=null&&(selectedToken.getAccountType().equals("Credit Card"))){
                    request.setPaymentMethod(1);
                }else if(selectedToken!=null)request.setPaymentMethod(2);
                else request.setPaymentMethod(Integer.parseInt(schedule.getPaymethod()));
                request.setToken(selectedToken==null?schedule.getToken():selectedToken.getToken());
                break;
            case "Account":
                request.setPaymentMethod(3);
                // An account always sends method 3. The token is the new one if chosen, otherwise
                // the schedule's own.
                request.setToken(selectedToken==null?schedule.getToken():selectedToken.getToken());

                break;
            case "DLB Wallet":
                // The wallet is payment method 6 and sends no token.
                request.setPaymentMethod(6);
                break;
            default:
                showDialog("Please select a payment method"); return;

        } switch (repeatModeView.getText().toString()){
                case "None":request.setRepeatId(1);
                    break;
                case "Every Day":request.setRepeatId(2);
                    break;
                case "Every Week":request.setRepeatId(3);
                    break;
                case "Every Month":request.setRepeatId(4);
                    break;
            }

        showLoading();
        commonHelper.sendRequestAsync(request, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Save is enabled on any return, including a cancelled one.
        saveButton.setEnabled(true);
        switch (requestCode){
            case cardRequestCode:
                if (resultCode==RESULT_OK){
                    // Objects.requireNonNull throws if RESULT_OK arrives without extras. A missing
                    // "token" extra only makes selectedToken null.
                    selectedToken =(VerifiedAC) Objects.requireNonNull(data.getExtras()).getSerializable("token");
                    // The label shows the masked number, or "Card" when no token was returned.
                    paymentMethodView.setText((selectedToken==null)?"Card":selectedToken.getMaskedNumber());
                    paymentType="Card";
                }
                else {
                    // A cancelled picker clears the selection and sets the label to "None", which
                    // blocks saving in onClick.
                    selectedToken=null;
                    paymentMethodView.setText("None");
                    paymentType="None";
                }
                break;
            case accountRequestCode:
                if (resultCode==RESULT_OK){
                    selectedToken =(VerifiedAC) Objects.requireNonNull(data.getExtras()).getSerializable("token");

                    paymentMethodView.setText((selectedToken==null)?"Account":selectedToken.getMaskedNumber());
                    paymentType="Account";
                }
                else {
                    selectedToken=null;
                    paymentMethodView.setText("None");
                    paymentType="None";

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, so the caller cannot tell an edit apart from leaving with
        // no change.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
