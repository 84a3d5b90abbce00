/*
 * Collects a payment card's network, type, number, holder name, expiry date and CVV from a form,
 * and formats the number and expiry as they are typed. Once the user confirms a warning dialog, it
 * sends an add-payment-instrument request through commonHelper. The reply arrives in
 * onServiceComplete, which saves the card as pending in the local database and opens
 * VerifyCardActivity. When that activity returns RESULT_OK under request code 1, this screen
 * closes too. The chosen network is kept in the static selectedNetwork, written by the three logo
 * clicks and read by the add button. The card field is shared between the confirm callback and
 * onServiceComplete, so the callback must run first.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannofen.ApiClient;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.modal.Card;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

public class AddCardActivity extends BaseActivity implements View.OnClickListener, CommonHelper.ServiceCompleteListener {

    public ImageView ivCardAmex, ivCardMaster, ivCardVisa, ivExpInfo, ivSecurityInfo;
    public RadioGroup rgCardType;
    public TextView tvAmex, tvMaster, tvVisa;
    public EditText etCardNumber, etNameOnCard, etExpiryDate, etCvv;
    public RadioButton selectedRadioButton;
    public Button btnAddCard, btnCancel;
    public RelativeLayout addCardLayout;
    /**
     * Created in initViews with this activity as the listener, so every reply to sendRequestAsync
     * comes back through onServiceComplete.
     */
    public CommonHelper commonHelper;
    /**
     * Null until the user confirms the add dialog; onServiceComplete reads it, so it must be
     * assigned before the request is sent.
     */
    public Card card;
    public CommonRequest request;
    /**
     * Static, so the value outlives this activity instance; it is reset in onCreate. The add
     * button checks only that it is non-empty.
     */
    public static String selectedNetwork = "";
    public DBAccessManager cardDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        // Because the field is static, a network picked on an earlier visit would otherwise still
        // count as selected, and the add button would accept it without a fresh choice.
        selectedNetwork = "";
        // FLAG_SECURE stops screenshots and hides the window contents in the recent-apps view
        // while card details are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Set gradient toolbar
        setupGradientToolbar("Add Card");

        // Must follow setContentView, because every findViewById in initViews needs the inflated
        // layout.
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        addCardLayout = findViewById(R.id.add_card_layout);
        ivCardMaster = findViewById(R.id.iv_card_master);
        ivCardVisa = findViewById(R.id.iv_card_visa);
        ivCardAmex = findViewById(R.id.iv_card_amex);
        tvMaster = findViewById(R.id.tv_master);
        tvVisa = findViewById(R.id.tv_visa);
        tvAmex = findViewById(R.id.tv_amex);
        etCardNumber = findViewById(R.id.et_card_number);
        etNameOnCard = findViewById(R.id.et_name_on_card);
        etExpiryDate = findViewById(R.id.et_expiry_date);
        etCvv = findViewById(R.id.et_cvv);
        ivExpInfo = findViewById(R.id.iv_exp_info);
        ivSecurityInfo = findViewById(R.id.iv_security_info);
        btnAddCard = findViewById(R.id.btn_add_card);
        btnCancel = findViewById(R.id.btn_cancel);
        rgCardType = findViewById(R.id.rg_card_type);

        ivCardAmex.setOnClickListener(this);
        ivCardVisa.setOnClickListener(this);
        ivCardMaster.setOnClickListener(this);
        ivSecurityInfo.setOnClickListener(this);
        ivExpInfo.setOnClickListener(this);
        btnAddCard.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        commonHelper = new CommonHelper("", this);
        cardDatabase = DBAccessManager.getInstance(this);

        // onLayoutTouch returns true, so the layout consumes every touch that reaches it, not only
        // the ACTION_DOWN that hides the keyboard.
        addCardLayout.setOnTouchListener((view, motionEvent) -> onLayoutTouch(view, motionEvent));

        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The third argument is the count of characters replaced, which is 0 for a plain
                // insertion. Deletions are skipped so a space can be removed. The setText calls
                // below fire this callback again with a nonzero count, and that check is what
                // stops the recursion.
                if (i1 == 0) {
                    String formattedCardNumber;
                    // Spaces are added one at a time as the typed text reaches each length. For
                    // example, typing the fifth digit of 12345 gives 1234 5. Typing on to 1234
                    // 56789 (length 10) gives 1234 5678 9. Length 15 adds the third space. A paste
                    // that jumps past these lengths gets no spaces.
                    if (charSequence.length() == 5) {
                        formattedCardNumber = charSequence.toString().substring(0, 4) + " " + charSequence.toString().substring(4);
                        etCardNumber.setText(formattedCardNumber);
                        // The new text is one character longer than charSequence, so this puts the
                        // cursor at the end, after the inserted space and digit.
                        etCardNumber.setSelection(charSequence.length() + 1);
                    } else if (charSequence.length() == 10) {
                        formattedCardNumber = charSequence.toString().substring(0, 9) + " " + charSequence.toString().substring(9);
                        etCardNumber.setText(formattedCardNumber);
                        etCardNumber.setSelection(charSequence.length() + 1);
                    } else if (charSequence.length() == 15) {
                        formattedCardNumber = charSequence.toString().substring(0, 14) + " " + charSequence.toString().substring(14);
                        etCardNumber.setText(formattedCardNumber);
                        etCardNumber.setSelection(charSequence.length() + 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        etExpiryDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (i1 == 0) {
                    String formattedExpiryDate;
                    // With two characters, the month is checked for the range 1 to 12. For
                    // example, 07 is kept and returns early, while 13 or 00 clears the field.
                    if (charSequence.length() == 2) {
                        int month = Integer.parseInt(charSequence.toString());
                        if (month > 0 && month < 13) return;
                        etExpiryDate.setText("");

                    }
                    // Typing a third character inserts a slash after the month. For example, 073
                    // becomes 07/3 and the cursor moves to the end.
                    if (charSequence.length() == 3) {
                        formattedExpiryDate = charSequence.toString().substring(0, 2) + "/" + charSequence.toString().substring(2);
                        etExpiryDate.setText(formattedExpiryDate);
                        etExpiryDate.setSelection(charSequence.length() + 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    private boolean onLayoutTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard; move and up events are still consumed by the true
        // return value.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startActivityForResult in onServiceComplete. A successful
        // verification closes this screen as well, while any other result leaves the form open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View view){
        // Cases that break fall through to showDialog with this message; cases that return show
        // nothing.
        String message = "";
        switch (view.getId()) {
            // Each logo case stores its network, then highlights its own image and label while
            // clearing the other two. This keeps exactly one network marked at a time.
            case R.id.iv_card_amex: {
                selectedNetwork = "AMEX";
                ivCardAmex.setImageResource(R.drawable.selected_blue_rectangle);
                ivCardVisa.setImageDrawable(null);
                ivCardMaster.setImageDrawable(null);

                tvAmex.setTextColor(getResources().getColor(R.color.blue));
                tvVisa.setTextColor(getResources().getColor(R.color.black));
                tvMaster.setTextColor(getResources().getColor(R.color.black));

                // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL.
                tvAmex.setTypeface(null, 1);
                tvMaster.setTypeface(null, 0);
                tvVisa.setTypeface(null, 0);
                return;
            }
            case R.id.iv_card_master: {
                selectedNetwork = "MASTER";
                ivCardMaster.setImageResource(R.drawable.selected_blue_rectangle);
                ivCardAmex.setImageDrawable(null);
                ivCardVisa.setImageDrawable(null);

                tvMaster.setTextColor(getResources().getColor(R.color.blue));
                tvAmex.setTextColor(getResources().getColor(R.color.black));
                tvVisa.setTextColor(getResources().getColor(R.color.black));

                tvMaster.setTypeface(null, 1);
                tvAmex.setTypeface(null, 0);
                tvVisa.setTypeface(null, 0);
                return;
            }
            case R.id.iv_card_visa: {
                selectedNetwork = "VISA";
                ivCardVisa.setImageResource(R.drawable.selected_blue_rectangle);
                ivCardAmex.setImageDrawable(null);
                ivCardMaster.setImageDrawable(null);

                tvVisa.setTextColor(getResources().getColor(R.color.blue));
                tvAmex.setTextColor(getResources().getColor(R.color.black));
                tvMaster.setTextColor(getResources().getColor(R.color.black));

                tvVisa.setTypeface(null, 1);
                tvAmex.setTypeface(null, 0);
                tvMaster.setTypeface(null, 0);
                return;
            }
            case R.id.btn_add_card: {
                // The checks run in order: a network is chosen, then all four text fields are
                // non-empty and a card type is checked, then the digit count is validated. The
                // first check to fail picks the message.
                if (!selectedNetwork.isEmpty()) {
                    if (!etNameOnCard.getText().toString().equals("") &&
                            !etExpiryDate.getText().toString().equals("") &&
                            !etCardNumber.getText().toString().equals("") &&
                            !etCvv.getText().toString().equals("") &&
                            rgCardType.getCheckedRadioButtonId() != -1) {

                        // Whitespace is stripped before counting. For example, 1234 5678 9012 3456
                        // counts 16 digits and passes, while 15 digits fail. Only a lower bound is
                        // checked here.
                        if (etCardNumber.getText().toString().replaceAll("\\s+", "").length() >= 16) {
                            // The yes callback builds and sends the request; the no callback only
                            // dismisses the dialog.
                            DialogUtils.showYesNoDialog(this,
                                    getResources().getString(R.string.WARNING_ADD_CARD),
                                    new DialogCallback() {
                                        @Override
                                        public void onAction(DialogHandle dialog) {
                                            // The card and request are built only after the user
                                            // confirms. `card` must be assigned here, before
                                            // sendRequestAsync, because onServiceComplete reads it.
                                            card = new Card();
                                            // The card keeps the number with its display spaces,
                                            // while the request below gets the spaces stripped.
                                            card.setCardNumber(etCardNumber.getText().toString());
                                            request = ApiClient.getInstance().buildRequest(AddCardActivity.this, ConstantList.ADD_PAYMENT_INST_TRAN);
                                            // Cannot be null here, because the outer check
                                            // requires a checked radio button.
                                            selectedRadioButton = findViewById(rgCardType.getCheckedRadioButtonId());
                                            switch (selectedNetwork) {
                                                case "VISA":
                                                    card.setCardAssociation(Card.CardAssociation.VISA);
                                                    // The request encodes the network as 1 for VISA, 2
                                                    // for MASTER and 3 for AMEX.
                                                    request.setAssociationType(1);
                                                    break;
                                                case "MASTER":
                                                    card.setCardAssociation(Card.CardAssociation.MASTER);
                                                    request.setAssociationType(2);
                                                    break;
                                                case "AMEX":
                                                    card.setCardAssociation(Card.CardAssociation.AMEX);
                                                    request.setAssociationType(3);
                                                    break;
                                            }
                                            card.setCardHolder(etNameOnCard.getText().toString());
                                            request.setOnBoardingStep(1);
                                            request.setAccountNumber(etCardNumber.getText().toString().replaceAll("\\s+", ""));
                                            request.setNameOnCard(etNameOnCard.getText().toString());
                                            request.setExpiryDate(etExpiryDate.getText().toString());
                                            request.setSecurityCode(etCvv.getText().toString());
                                            request.setBankCode("");
                                            // Account type 1 marks a credit card and 2 marks a
                                            // debit card, matching the two radio buttons.
                                            if (selectedRadioButton.getId() == R.id.rb_credit) {
                                                request.setAccountType("1");
                                                card.setCardType(Card.CardType.CREDIT_CARD);
                                            } else if (selectedRadioButton.getId() == R.id.rb_debit) {
                                                request.setAccountType("2");
                                                card.setCardType(Card.CardType.DEBIT_CARD);
                                            }

                                            // The loading indicator stays up until
                                            // onServiceComplete dismisses it.
                                            showLoading();
                                            commonHelper.sendRequestAsync(request, AddCardActivity.this);
                                        }
                                    },
                                    dialog -> dialog.dismiss());
                            // Returns so that showDialog is not called; the yes/no dialog is
                            // already showing.
                            return;
                        } else message = "Card number length is invalid!";
                    } else message = "Fill all fields.";
                } else message = "Please, select the payment network first";
                break;
            }
            case R.id.iv_exp_info: {
                message = "The expiration date can be found at the bottom of the front side of the card.";
                break;
            }
            case R.id.iv_security_info: {
                message = "CVV is the 3 or 4 digit number that appears on the signature board of the back of your card.";
                break;
            }
            case R.id.btn_cancel: {
                // Cancel closes the screen without setting a result.
                finish();
                return;
            }
            default:
                return;
        }
        showDialog(message);
    }

    @Override
    public void onServiceComplete(CommonResult data) {
        // Dismissed first, so the indicator is removed whether the call succeeds or fails.
        dismissLoading();

        // Only the exact status string Success counts as success. Any other status is shown to the
        // user as the dialog text.
        if (data.getStatus().equals("Success")) {
            // The reply's data string becomes the card's transaction id before the card is stored.
            card.setTxnId(data.getData());
            // Only a positive row id moves on to verification. Otherwise nothing more happens, and
            // the loading indicator has already been dismissed.
            long id = cardDatabase.insertPendingCard(card);
            if (id > 0) {
                card.setId((int) id);
                Intent intent = new Intent(this, VerifyCardActivity.class);
                // The stored card, now carrying its database id and transaction id, goes to
                // VerifyCardActivity under the key card_obj.
                intent.putExtra("card_obj", card);
                startActivityForResult(intent, 1);
            }
        } else showDialog(data.getStatus());
    }
}
