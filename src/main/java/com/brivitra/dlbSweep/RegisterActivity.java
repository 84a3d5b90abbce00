/*
 * Collects a new user's registration details, an identity document type with its captured images,
 * a selfie and an optional agent code, then registers the user and uploads the document images
 * before opening OTP verification. Each text field uses its own label as placeholder content,
 * swapped in and out by per-field focus handlers, and the validator treats those placeholders as
 * empty. Captured images are read back as string preferences after the capture screens return, so
 * the document keys are cleared whenever the document type changes or the screen is left. A
 * confirmed submit runs registerAsync, whose callback starts uploadImageAsync, whose callback
 * launches OTPActivity. An "E032" registration reply sets alreadyRegistered, so that reply and any
 * later submit go straight to the upload.
 */
package com.brivitra.dlbSweep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannofen.ClaimConstants;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.ApiClient;
import com.lannofen.AppConstants;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.brivitra.lowvaltranlibrary.ImageUploadHelper;
import com.brivitra.lowvaltranlibrary.RegisterHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.RegistrationResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.UUID;

/**
 * Passes itself as the listener to RegisterHelper and ImageUploadHelper, so both network replies
 * arrive in onRegistrationComplete and onImageUploadComplete on this instance.
 */
public class RegisterActivity extends SecureActivity implements RegisterHelper.QueryRegistrationCompleteListener, View.OnClickListener, ImageUploadHelper.QueryImageUploadCompleteListener, View.OnFocusChangeListener {


    public static final String TAG = RegisterActivity.class.getSimpleName();

    public EditText firstNameField, lastNameField, emailField, mobileField, documentNumberField, identificationTypeField, documentProofField, selfieField, identityNumberField, agentCodeField;
    public Button registerButton, resetButton, agentCodeEditButton;
    public ImageUploadHelper imageUploadHelper;
    public RegisterHelper registerHelper;

    /**
     * Both request codes are compared only when a capture screen is cancelled; a RESULT_OK from
     * either screen refreshes both fields.
     */
    public final int REQUEST_DOCUMENT_PROOF = 100;
    public final int REQUEST_SELFIE = 101;

    public String deviceModel;
    public String deviceBrand;
    public String osVersion;
    /**
     * Filled from the fields on each Register press in validateAndRegister, then read by
     * submitRegistration and onRegistrationComplete, so they hold what was on screen at the last
     * press.
     */
    public String firstName = "", lastName = "", mobileNumber = "", email, requestId = "";


    public TextInputLayout firstNameLayout;
    public TextInputLayout lastNameLayout;
    public TextInputLayout emailLayout;
    public TextInputLayout documentNumberLayout;
    public TextInputLayout mobileLayout;
    public TextInputLayout identificationLayout;
    public TextInputLayout documentProofLayout;
    public TextInputLayout selfieLayout;
    public TextInputLayout agentCodeLayout;

    public KProgressHUD progressHud;
    /**
     * Rebuilt on every uploadDocuments call.
     */
    public CommonRequest imageUploadRequest;

    public Intent otpIntent;

    public BottomSheetDialog identificationSheet;

    public final int modeOne = 1;
    public final int modeTwo = 2;

    public String identityNumber = "", agentCode;

    public final int REQUEST_CODE_SPECIAL = 321;
    public final int REQUEST_CODE_LEGACY = 89;

    /**
     * Set only by onRegistrationComplete; once true, submitRegistration skips the registration
     * call and goes straight to uploadDocuments.
     */
    public boolean alreadyRegistered = false;



    public FirebaseStorage imageLoader;
    public StorageReference storageReference;

    public File capturedFile = null;

    public boolean identityNumberValid = false;
    public boolean mobileNumberValid = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiClient.getInstance().makeStatusBarTranslucent(getWindow());


        // FLAG_SECURE stops the window content appearing in screenshots and on non-secure displays
        // while personal and document details are shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_register);


        firstNameField = (EditText) findViewById(R.id.et_fname);
        lastNameField = (EditText) findViewById(R.id.et_lname);
        mobileField = (EditText) findViewById(R.id.et_tel);
        documentNumberField = (EditText) findViewById(R.id.et_document_number);
        emailField = (EditText) findViewById(R.id.et_email);
        identificationTypeField = (EditText) findViewById(R.id.et_identification_doc);
        documentProofField = (EditText) findViewById(R.id.et_document_proof);
        selfieField = (EditText) findViewById(R.id.et_selfie);
        // Looked up by the same id as documentNumberField, so both names refer to one view.
        identityNumberField = (EditText) findViewById(R.id.et_document_number);
        agentCodeField = (EditText) findViewById(R.id.et_agent_code);


        registerHelper = new RegisterHelper(this, "");
        registerButton = (Button) findViewById(R.id.btn_register);
        resetButton = (Button) findViewById(R.id.btn_reset);
        agentCodeEditButton = (Button) findViewById(R.id.btn_agent_code_edit);
        // Every listener here is this activity, so all these clicks are told apart by view id in
        // onClick.
        registerButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        identificationTypeField.setOnClickListener(this);
        documentProofField.setOnClickListener(this);
        selfieField.setOnClickListener(this);
        agentCodeEditButton.setOnClickListener(this);


        // Kept for clearStoredValues, which resolves the stored profile picture URL against this
        // instance to delete it.
        imageLoader = FirebaseStorage.getInstance();
        storageReference = imageLoader.getReference();


        firstNameLayout = (TextInputLayout) findViewById(R.id.til_firstname);
        lastNameLayout = (TextInputLayout) findViewById(R.id.til_lastname);
        emailLayout = (TextInputLayout) findViewById(R.id.til_email);
        documentNumberLayout = (TextInputLayout) findViewById(R.id.til_document_number_1);
        mobileLayout = (TextInputLayout) findViewById(R.id.til_mobile);
        identificationLayout = (TextInputLayout) findViewById(R.id.til_identification_doc);
        documentProofLayout = (TextInputLayout) findViewById(R.id.til_et_document_proof);
        selfieLayout = (TextInputLayout) findViewById(R.id.til_et_selfie);
        agentCodeLayout = (TextInputLayout) findViewById(R.id.til_agent_code);


        // Clears image keys left from an earlier session before the user chooses a document type.
        // A recreated screen keeps what it captured.
        if (savedInstanceState == null) resetDocumentProof();
        // Runs after every field is found, because each listener reads its field directly.
        bindFocusListeners();
    }


    /**
     * Binds {@link View.OnFocusChangeListener} instances to input fields
     */
    public final void bindFocusListeners() {
        firstNameField.setOnFocusChangeListener((view, hasFocus) -> RegisterActivity.this.onFirstNameFocusChange(view, hasFocus));
        lastNameField.setOnFocusChangeListener((view, hasFocus) -> RegisterActivity.this.onLastNameFocusChange(view, hasFocus));
        mobileField.setOnFocusChangeListener((view, hasFocus) -> RegisterActivity.this.onMobileFocusChange(view, hasFocus));
        emailField.setOnFocusChangeListener((view, hasFocus) -> RegisterActivity.this.onEmailFocusChange(view, hasFocus));
        agentCodeField.setOnFocusChangeListener((view, hasFocus) -> RegisterActivity.this.onAgentCodeFocusChange(view, hasFocus));
        identityNumberField.setOnFocusChangeListener((view, hasFocus) -> RegisterActivity.this.onIdentityNumberFocusChange(view, hasFocus));

    }

    /**
     * Handles focus change transitions for the FName field
     *
     * @param view     The target view.
     * @param hasFocus Whether the focus has entered this view (true if entered, false if exited)
     */
    private void onFirstNameFocusChange(View view, boolean hasFocus) {
        // Placeholder swap. Example: an empty field losing focus gets text "First name" and an
        // empty hint; on focus again that exact text is cleared and the hint becomes "First name",
        // so the label floats while the user types.
        if (hasFocus) {
            String text = firstNameField.getText().toString();
            // Real user text is left untouched and the hint is not changed.
            if (!text.equals("First name")) {
                return;
            }
            (firstNameField).setText("");
        } else if (firstNameField.getText().toString().isEmpty()) {
            (firstNameField).setText("First name");
            // Clearing the hint keeps the floating label from repeating the placeholder shown as
            // content.
            firstNameLayout.setHint("");
            return;
        }
        // Reached after clearing the placeholder on focus, or when focus leaves a field holding
        // real text.
        firstNameLayout.setHint("First name");
    }


    /**
     * Handles focus change transitions for the LName field
     *
     * @param view     The target view.
     * @param hasFocus Whether the focus has entered this view (true if entered, false if exited)
     */
    private void onLastNameFocusChange(View view, boolean hasFocus) {
        // Same placeholder swap as onFirstNameFocusChange, using "Last name".
        if (hasFocus) {
            String text = lastNameField.getText().toString();
            if (!text.equals("Last name")) {
                return;
            }
            (lastNameField).setText("");
        } else if (lastNameField.getText().toString().isEmpty()) {
            (lastNameField).setText("Last name");
            lastNameLayout.setHint("");
            return;
        }
        lastNameLayout.setHint("Last name");
    }

    /**
     * Handles focus change transitions for the Email field
     *
     * @param view     The target view.
     * @param hasFocus Whether the focus has entered this view (true if entered, false if exited)
     */
    private void onEmailFocusChange(View view, boolean hasFocus) {
        // Same placeholder swap, using "Email"; validateAndRegister rejects that exact text as
        // missing.
        if (hasFocus) {
            String text = emailField.getText().toString();
            if (!text.equals("Email")) {
                return;
            }
            (emailField).setText("");
        } else if (emailField.getText().toString().isEmpty()) {
            (emailField).setText("Email");
            emailLayout.setHint("");
            return;
        }
        emailLayout.setHint("Email");
    }


    /**
     * Handles focus change transitions for the agent code field
     *
     * @param view     The target view.
     * @param hasFocus Whether the focus has entered this view (true if entered, false if exited)
     */
    private void onAgentCodeFocusChange(View view, boolean hasFocus) {
        // Same placeholder swap using "Agent Code", with the length filter changed as the text
        // changes.
        if (hasFocus) {
            String text = agentCodeField.getText().toString();
            if (!text.equals("Agent Code")) {
                return;
            }
            (agentCodeField).setText("");
            // Set after clearing, so typed codes stop at five characters, the length
            // isFiveDigitCode accepts.
            agentCodeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)}); // set the filter
        } else if (agentCodeField.getText().toString().isEmpty()) {
            // Widened before the placeholder is written, because TextView.setText runs the
            // filters: "Agent Code" is 10 characters, and a 5 limit would cut it to "Agent".
            agentCodeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)}); // set the filter
            (agentCodeField).setText("Agent Code");
            agentCodeLayout.setHint("");
            return;
        }
        agentCodeLayout.setHint("Agent Code");
    }


    /**
     * Handles focus change transitions for the NIC/document number field
     *
     * @param view     The target view.
     * @param hasFocus Whether the focus has entered this view (true if entered, false if exited)
     */
    private void onIdentityNumberFocusChange(View view, boolean hasFocus) {
        // Same placeholder swap using "NIC Number"; the validator also rejects "Passport Number"
        // and "License Number", though no shown handler writes them.
        if (hasFocus) {
            String text = identityNumberField.getText().toString();
            if (!text.equals("NIC Number")) {
                return;
            }
            (identityNumberField).setText("");
        } else if (identityNumberField.getText().toString().isEmpty()) {
            (identityNumberField).setText("NIC Number");
            documentNumberLayout.setHint("");
            return;
        }
        documentNumberLayout.setHint("NIC Number");
    }


    /**
     * Handles focus change transitions for the mobile field
     *
     * @param view     The target view.
     * @param hasFocus Whether the focus has entered this view (true if entered, false if exited)
     */
    private void onMobileFocusChange(View view, boolean hasFocus) {
        // Same placeholder swap, using "Mobile".
        if (hasFocus) {
            String text = mobileField.getText().toString();
            if (!text.equals("Mobile")) {
                return;
            }
            (mobileField).setText("");
        } else if (mobileField.getText().toString().isEmpty()) {
            (mobileField).setText("Mobile");
            mobileLayout.setHint("");
            return;
        }
        mobileLayout.setHint("Mobile");
    }






    /**
     * Set by the sheet handlers and overwritten in onResume from the type field's text;
     * validateAndRegister only checks whether it is empty.
     */
    public String identityDocumentType = "";




    /**
     * Handles NIC selection from the ID document BottomSheet
     *
     * @param title    The document type field
     * @param clickedView The triggering view
     */
    private void onNicSelected(TextView title, View clickedView) {
        // The document proof field opens a capture screen, so it is enabled only once a type is
        // chosen.
        documentProofField.setEnabled(true);
        // Limits the identity number to 12 characters; the passport and licence handlers leave
        // whatever filter is already set.
        identityNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        identificationTypeField.setText(title.getText().toString());
        identificationLayout.setHint("Identification Document");
        identityNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        identityNumberField.setFocusableInTouchMode(true);
        // Drops images captured for an earlier type, so validation and upload only see images
        // taken for the new choice.
        resetDocumentProof();
        identityDocumentType = "National Identity Card (NIC)";
        // Closes the sheet that onClick built for this pick.
        identificationSheet.dismiss();

    }

    /**
     * Handles passport selection from the ID document BottomSheet
     *
     * @param title    The document type field
     * @param clickedView The triggering view
     */
    private void onPassportSelected(TextView title, View clickedView) {
        // Same steps as onNicSelected without the length filter, recording "Passport".
        documentProofField.setEnabled(true);
        identificationTypeField.setText(title.getText().toString());
        identificationLayout.setHint("Identification Document");
        resetDocumentProof();
        identityDocumentType = "Passport";
        identificationSheet.dismiss();
    }

    /**
     * Handles driver's licence selection from the ID document BottomSheet
     *
     * @param title    The document type field
     * @param clickedView The triggering view
     */
    private void onLicenseSelected(TextView title, View clickedView) {
        // Same steps as onPassportSelected, recording "Driver's License".
        documentProofField.setEnabled(true);
        identificationTypeField.setText(title.getText().toString());
        identificationLayout.setHint("Identification Document");
        resetDocumentProof();
        identityDocumentType = "Driver's License";
        identificationSheet.dismiss();

    }





    /**
     * Validates user input and conditionally initiates user registration.
     */
    public final void validateAndRegister() {

        ApiClient.getInstance();
        // Offline, only the snackbar is shown; no field is read and nothing is sent.
        if (!ApiClient.isConnected()) {
            showConnectionStatus(false);
            return;
        }

        firstName = firstNameField.getText().toString();
        lastName = lastNameField.getText().toString();
        mobileNumber = mobileField.getText().toString();
        email = emailField.getText().toString();

        deviceModel = CommonUtils.getInstance().getDeviceModel();
        osVersion = CommonUtils.getInstance().getAndroidVersionName();
        // deviceBrand holds the manufacturer, and submitRegistration sends it as the brand.
        this.deviceBrand = CommonUtils.getInstance().getDeviceManufacturer();
        // A random UUID has 36 characters; removing its 4 dashes leaves a 32-character hex id,
        // sent as the request uuid.
        this.requestId = String.valueOf(UUID.randomUUID()).replace("-", "");
        identityNumber = identityNumberField.getText().toString();

        // agentCodeSkipped starts true, so unless the user accepted the agent prompt, or the field
        // is empty or holds its placeholder, the code becomes "00001".
        if (agentCodeSkipped || agentCodeField.getText().toString().equals("Agent Code") || agentCodeField.getText().toString().equals("")) {
            agentCode = "00001";
        } else {
            agentCode = agentCodeField.getText().toString();
        }


        String errMessage;

        // Required-field checks run in this order and the first failure sets the message shown at
        // the end; a placeholder counts as empty.
        if (firstName.isEmpty() || firstName.equals("First name"))
            errMessage = "First name required";
        else if (lastName.isEmpty() || lastName.equals("Last name"))
            errMessage = "Last name required";
        else if (mobileNumber.equals("Mobile") || mobileNumber.isEmpty())
            errMessage = "Mobile Number required";
        else if (identityNumber.isEmpty() || identityNumber.equals("NIC Number") || identityNumber.equals("Passport Number") || identityNumber.equals("License Number"))
            errMessage = "NIC Number required";

        else if (identityDocumentType.isEmpty())
            errMessage = "Please select an Identification Document Type";

        else if (CommonUtils.getInstance().getStringPreference(this, ClaimConstants.FRONT_IMAGE_KEY).equals("") &&
                CommonUtils.getInstance().getStringPreference(this, ClaimConstants.BACK_IMAGE_KEY).equals("") &&
                CommonUtils.getInstance().getStringPreference(this, AppConstants.PASSPORT_IMAGE).equals("") &&
                CommonUtils.getInstance().getStringPreference(this, ClaimConstants.DL_FRONT_IMAGE).equals("")) {

            // Reached only when all four document image keys read as empty; one stored key of any
            // type is enough to pass.
            errMessage = "Document proof images are required.";
        } else if (email.equals("Email") || email.isEmpty())
            errMessage = "Email required";

        else {
            // Format checks run only once every required field is present; each shows its own
            // message and returns.
            if (!ApiClient.isMobileNumber(mobileNumber)) {
                errMessage = "Invalid Mobile Number";
                showMessage(errMessage);
                return;
            }

            if (!ApiClient.isValidEmail(email)) {
                errMessage = "Invalid Email";
                showMessage(errMessage);
                return;
            }

            // Applies to the default "00001" as well as a typed code.
            if (!ApiClient.isFiveDigitCode(agentCode)) {
                errMessage = "Invalid Agent Code";
                showMessage(errMessage);
                return;
            }



            if (!ApiClient.isValidNationalId(identityNumber)) {
                errMessage = "Invalid NIC Number";
                showMessage(errMessage);
                return;
            }
            // "Yes" runs onMobileConfirmed, which submits; "No" runs onMobileRejected, so nothing
            // is sent and the form stays editable.
            DialogUtils.showYesNoDialog(this, "Is this your mobile number?\n" + mobileNumber + "\nA Verification Code will be sent to this mobile number",
                    RegisterActivity.this::onMobileConfirmed, RegisterActivity::onMobileRejected);
            // Returns here so the shared showMessage below runs only for a missing-field message.
            return;
        }

        showMessage(errMessage);
    }


    /**
     * True until enableAgentCodeEntry runs; onAgentCodeDeclined sets it back, which makes
     * validateAndRegister use "00001".
     */
    public boolean agentCodeSkipped = true;

    /**
     * Handles the agent code decline scenario
     *
     * @param handle An arbitrary handle.
     */
    private void onAgentCodeDeclined(DialogHandle handle) {
        // Widened to 10 before writing the 10-character placeholder, as in onAgentCodeFocusChange.
        agentCodeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)}); // set the filter
        agentCodeSkipped = true;
        agentCodeLayout.setHint("");
        agentCodeField.setText("Agent Code");
        // Disabled so the placeholder stays until the user presses the edit button again.
        agentCodeField.setEnabled(false);
    }

    /**
     * Handles the agent code acceptance scenario
     *
     * @param handle An arbitrary handle.
     */
    private void onAgentIntroduced(DialogHandle handle) {
        // Runs for "Yes" on the agent prompt shown from the edit button in onClick.
        enableAgentCodeEntry();
    }

    /**
     * Handles mobile verification confirmation
     *
     * @param handle An arbitrary handle.
     */
    private void onMobileConfirmed(DialogHandle handle) {
        submitRegistration();
    }

    /**
     * Handles mobile verification rejection
     *
     * @param handle An arbitrary handle.
     */
    public static void onMobileRejected(DialogHandle handle) {

    }


    /**
     * Prompts for agent code if introduced
     */
    public void enableAgentCodeEntry() {
        // Cleared first so validateAndRegister reads the typed code instead of the default.
        agentCodeSkipped = false;
        agentCodeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)}); // set the filter
        agentCodeField.setEnabled(true);
        agentCodeField.setText("");
        agentCodeLayout.setHint("Agent Code");
        // Focus makes onAgentCodeFocusChange run; the field is already empty, so it only sets the
        // hint.
        agentCodeField.requestFocus();

    }


    /**
     * Starts the registration flow
     */
    public final void submitRegistration() {

        // After an "E032" reply, registering again is skipped and only the images are sent.
        if (alreadyRegistered) {
            uploadDocuments();
        } else {
            CommonRequest reqNew = ApiClient.getInstance().buildRequest(this, ConstantList.WALLET_CREATE_TRAN);
            reqNew.setUuid(requestId);
            reqNew.setModel(deviceModel);
            reqNew.setBrand(deviceBrand);
            reqNew.setOsVersion(osVersion);
            reqNew.setOsType(ClaimConstants.OS_TYPE);
            reqNew.setMobileNo(mobileNumber);
            // Push id comes from the stored DEVICE_ID preference.
            reqNew.setPushId(CommonUtils.getInstance().getStringPreference(RegisterActivity.this, ConstantList.DEVICE_ID));
            reqNew.setFName(firstName);
            reqNew.setLName(lastName);
            reqNew.setagentCode(agentCode);
            reqNew.setNic(identityNumber);
            reqNew.setEmail(email);
            // Profile image URL comes from the "PRO_PIC" preference; clearStoredValues deletes
            // that stored file unless OTP was reached.
            reqNew.setProfileImgURL(CommonUtils.getInstance().getStringPreference(RegisterActivity.this, "PRO_PIC"));
            // Name, mobile and email are stored before the reply arrives, so they stay stored even
            // when registration fails.
            CommonUtils.getInstance().setStringPreference(RegisterActivity.this, "user_name", firstName + " " + lastName);
            CommonUtils.getInstance().setStringPreference(RegisterActivity.this, "mobile", mobileNumber);
            CommonUtils.getInstance().setStringPreference(RegisterActivity.this, "email", email);
            showProgress();
            // The reply arrives in onRegistrationComplete, which hides this progress.
            registerHelper.registerAsync(reqNew, this);
        }
    }


    /**
     * Triggers image uploads
     */
    public final void uploadDocuments()  {
        // A new helper and request are built on each call, so a retry after a failed upload starts
        // fresh.
        imageUploadHelper = new ImageUploadHelper(RegisterActivity.this, "");
        imageUploadRequest = ApiClient.getInstance().buildRequest(RegisterActivity.this, ConstantList.IMG_UPLOAD_TRA);

        // Matches the label copied from the sheet row; any other text adds no document image to
        // the request.
        switch (identificationTypeField.getText().toString()) {


            case "Passport":
                imageUploadRequest.setPassport(CommonUtils.getInstance().getStringPreference(RegisterActivity.this, AppConstants.PASSPORT_IMAGE));
                break;
            case "Driver's License":
                imageUploadRequest.setDrive_lc(CommonUtils.getInstance().getStringPreference(RegisterActivity.this, ClaimConstants.DL_FRONT_IMAGE));
                break;
            // NIC sends both sides, the two keys onActivityResult requires before showing NIC as
            // captured.
            case "National Identity Card (NIC)":
                imageUploadRequest.setNicFront(CommonUtils.getInstance().getStringPreference(RegisterActivity.this, ClaimConstants.FRONT_IMAGE_KEY));
                imageUploadRequest.setNicBack(CommonUtils.getInstance().getStringPreference(RegisterActivity.this, ClaimConstants.BACK_IMAGE_KEY));
                break;
        }


        showProgress();
        // The reply arrives in onImageUploadComplete.
        imageUploadHelper.uploadImageAsync(imageUploadRequest, this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                validateAndRegister();
                break;
            case R.id.btn_reset:
                // Clears captured images before finish(); onDestroy then runs clearStoredValues
                // again, since finishing is not a configuration change.
                clearStoredValues();
                finish();

                break;



            case R.id.et_identification_doc:

                // NIC, Passport, Driver's License

                identificationSheet = new BottomSheetDialog(RegisterActivity.this);

                // A new sheet is built on each press and kept in identificationSheet, which each
                // row handler dismisses after recording the choice.
                View identificationContent = getLayoutInflater().inflate(R.layout.bottom_sheet_identification, null);
                // Minimum height is in pixels, so the sheet's visible size depends on screen
                // density.
                identificationContent.setMinimumHeight(600);
                identificationSheet.setContentView(identificationContent);
                final TextView nic = identificationContent.findViewById(R.id.tv_nic);
                final TextView driversLicense = identificationContent.findViewById(R.id.tv_license);
                final TextView passport = identificationContent.findViewById(R.id.tv_passport);
                // Each row passes its own TextView, so the handler copies that row's label into
                // the type field.
                nic.setOnClickListener(clickView -> RegisterActivity.this.onNicSelected(nic, clickView));
                driversLicense.setOnClickListener(clickView -> RegisterActivity.this.onLicenseSelected(driversLicense, clickView));
                passport.setOnClickListener(clickView ->RegisterActivity.this.onPassportSelected(passport, clickView));
                identificationSheet.show();
                break;
            case R.id.et_selfie:
                Intent intentSelfie = new Intent(RegisterActivity.this, SelfieActivity.class);
                // Returns through onActivityResult with REQUEST_SELFIE.
                startActivityForResult(intentSelfie, REQUEST_SELFIE);
                break;

            case R.id.btn_agent_code_edit:

                // "Yes" opens the agent field for typing; "No" resets it to the disabled
                // placeholder.
                DialogUtils.showYesNoDialog(RegisterActivity.this, "Are you being introduced by a registered Agent?\n", RegisterActivity.this::onAgentIntroduced, RegisterActivity.this::onAgentCodeDeclined);
                break;

            case R.id.et_document_proof:
                Intent intentTmpl;
                // Picks the capture screen from the type label; with no known label the click does
                // nothing.
                switch (identificationTypeField.getText().toString()) {
                    case "Driver's License":
                        intentTmpl = new Intent(RegisterActivity.this, DriverLCNActivity.class);
                        break;
                    case "Passport":
                        intentTmpl = new Intent(RegisterActivity.this, PassportActivity.class);
                        break;
                    case "National Identity Card (NIC)":
                        intentTmpl = new Intent(RegisterActivity.this, NICActivity.class);
                        break;
                    default:
                        return;
                }
                // Returns through onActivityResult with REQUEST_DOCUMENT_PROOF.
                startActivityForResult(intentTmpl, REQUEST_DOCUMENT_PROOF);

                break;
        }
    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On success both fields are redrawn from whichever image keys are stored, whatever the
        // request code.
        if (resultCode == Activity.RESULT_OK) {

            // NIC needs both front and back keys and is checked first, so with NIC keys stored a
            // passport or licence key is not shown.
            if (CommonUtils.getInstance().hasPreference(this, ClaimConstants.FRONT_IMAGE_KEY) &&
                    CommonUtils.getInstance().hasPreference(this, ClaimConstants.BACK_IMAGE_KEY)) {
                documentProofField.setText("NIC is captured");
                documentProofLayout.setHint("Upload Document Proof");
                documentProofField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_nic,
                        0, R.drawable.ic_et_camera_blue, 0);
            } else if (CommonUtils.getInstance().hasPreference(this, AppConstants.PASSPORT_IMAGE)) {
                documentProofField.setText("Passport is captured");
                documentProofLayout.setHint("Upload Document Proof");
                documentProofField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_nic,
                        0, R.drawable.ic_et_camera_blue, 0);
            } else if (CommonUtils.getInstance().hasPreference(this, ClaimConstants.DL_FRONT_IMAGE)) {
                documentProofField.setText("Driving License is captured");
                documentProofLayout.setHint("Upload Document Proof");
                documentProofField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_nic,
                        0, R.drawable.ic_et_camera_blue, 0);
            } else {
                // No document key stored, so the field returns to its empty look; its hint is left
                // as it was.
                documentProofField.setText("Upload Document Proof");
                documentProofField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_nic,
                        0, R.drawable.ic_et_camera, 0);
            }

            // Selfie status depends only on KEY_SELFIE_IMAGE, which resetDocumentProof does not
            // remove.
            if (CommonUtils.getInstance().hasPreference(this, ClaimConstants.KEY_SELFIE_IMAGE)) {
                selfieField.setText("Profile image is captured");
                selfieLayout.setHint("Upload a Selfie");
                selfieField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selfie,
                        0, R.drawable.ic_et_camera_blue, 0);
            } else {
                selfieField.setText("Upload a Selfie");
                selfieField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selfie,
                        0, R.drawable.ic_et_camera, 0);
            }


        }

        else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel resets only the field for that request; stored keys stay, so validation can
            // still find an earlier capture.
            if (requestCode == REQUEST_SELFIE) {
                selfieField.setText("Upload a Selfie");
                selfieLayout.setHint("");
                selfieField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selfie,
                        0, R.drawable.ic_et_camera, 0);
            } else if (requestCode == REQUEST_DOCUMENT_PROOF) {
                documentProofField.setText("Upload Document Proof");
                documentProofLayout.setHint("");
                documentProofField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_nic,
                        0, R.drawable.ic_et_camera, 0);
            }
        }
    }



    /**
     * Set once the OTP screen is launched; clearStoredValues then keeps "user_name" and the
     * uploaded profile picture.
     */
    public boolean otpLaunched = false;

    @Override
    public void onRegistrationComplete(RegistrationResult result) {
        dismissProgress();
        // Success stores the mobile number and, under "name", the message returned with the
        // result.
        if (result.getStatus().equals("Success")) {
            CommonUtils.getInstance().setStringPreference(RegisterActivity.this, "mobile", mobileNumber);
            CommonUtils.getInstance().setStringPreference(RegisterActivity.this, "name", result.getMessage());
        } else {
            // "E032" sets alreadyRegistered and falls through to the upload; any other failure
            // shows the status and stops.
            if (result.getMessage().equals("E032")) {
                alreadyRegistered = true;
            } else {
                alreadyRegistered = false;
                showMessage(result.getStatus());
                return;
            }
        }
        // Reached after a success or an "E032" reply.
        uploadDocuments();
    }

    /**
     * Launches OTP activity once the document images are uploaded
     *
     * @param result The upload result.
     */
    @Override
    public void onImageUploadComplete(CommonResult result) {
        dismissProgress();
        // Progress is hidden first, so a null result leaves the user on this screen with no
        // message.
        if (result == null) return;

        if (result.getStatus().equals("Success")) {

            // Marks registration done but OTP not yet verified.
            CommonUtils.getInstance().setStringPreference(RegisterActivity.this, "is_registered", "1");
            CommonUtils.getInstance().setStringPreference(RegisterActivity.this, "is_otp_verified", "0");


            otpIntent = new Intent(RegisterActivity.this, OTPActivity.class);
            // Set before finish() so that clearStoredValues, run again from onDestroy, keeps
            // "user_name" and keeps the uploaded profile picture.
            otpLaunched = true;

            startActivity(otpIntent);
            // Finishing runs onDestroy, which clears the captured image keys now that they are
            // uploaded.
            finish();

        } else {
            // The status text is shown and the form stays filled for another try.
            showMessage(result.getStatus());

        }

    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        String inputNic, inputPhone;
        boolean valid;
        InputMethodManager imm;

        switch (view.getId()) {

            case R.id.et_document_number:
                inputNic = documentNumberField.getText().toString();
                // The document number is checked whenever it is non-empty, on gaining or losing
                // focus, and the keyboard is hidden first.
                if (!inputNic.isEmpty()) {
                    // Hide software keyboard if open
                    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(documentNumberField.getWindowToken(), 0);

                    // Check if NIC is valid
                    valid = ApiClient.isValidNationalId(inputNic);
                    // Stored for later reads; validateAndRegister validates the number again
                    // itself.
                    this.identityNumberValid = valid;


                    if (valid) {
                        documentNumberField.setError(null);
                    } else {
                        documentNumberField.setError(getResources().getString(R.string.msg_invalid_nic));
                    }
                }

            case R.id.et_tel:
                inputPhone = mobileField.getText().toString();
                // The mobile number is checked only when focus leaves and the field is non-empty.
                if (!hasFocus && !inputPhone.isEmpty()) {
                    // Check if phone number is valid
                    valid = ApiClient.isMobileNumber(inputPhone);
                    this.mobileNumberValid = valid;
                    if (valid) {
                        mobileField.setError(null);
                    } else {
                        mobileField.setError(getResources().getString
                                (R.string.msg_invalid_phone));
                    }
                }
        }
    }




    @Override
    public void onResume() {
        super.onResume();
        // Re-enables document capture when a type label is already on screen, such as after the
        // screen is recreated.
        if (!identificationTypeField.getText().toString().equals("")) {
            documentProofField.setEnabled(true);
        }
        // The field shows the chosen type's name, which a recreated screen reads back.
        identityDocumentType = identificationTypeField.getText().toString();
    }

    public void showProgress() {
        // Dismisses any earlier HUD first, so only one is ever on screen.
        if (progressHud != null) {
            progressHud.dismiss();
        }

        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setWindowColor(getResources().getColor(R.color.blue))
                .setDimAmount(0.8f);
        progressHud.show();
    }

    public void dismissProgress() {
        // Nulling the field after dismissing lets showProgress build a fresh HUD next time.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
    }


    @Override
    public void onDestroy() {
        // A configuration change recreates the screen, which goes on with what was captured.
        if (!isChangingConfigurations()) clearStoredValues();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the stored images after the default back handling.
        clearStoredValues();
    }

    public final void clearStoredValues() {
        // Removes every captured image key. This runs on reset, on back and on a destroy that
        // isn't a configuration change, so images never carry over to a later visit to this screen.
        CommonUtils.getInstance().removePreference(RegisterActivity.this, ClaimConstants.FRONT_IMAGE_KEY);
        CommonUtils.getInstance().removePreference(RegisterActivity.this, ClaimConstants.BACK_IMAGE_KEY);
        CommonUtils.getInstance().removePreference(RegisterActivity.this, ClaimConstants.DL_FRONT_IMAGE);
        CommonUtils.getInstance().removePreference(RegisterActivity.this, AppConstants.PASSPORT_IMAGE);
        CommonUtils.getInstance().removePreference(RegisterActivity.this, ClaimConstants.KEY_SELFIE_IMAGE);

        // Before OTP is reached, the name and the uploaded profile picture are dropped; the
        // picture is deleted from Firebase Storage through its URL.
        if (!otpLaunched) {
            CommonUtils.getInstance().removePreference(RegisterActivity.this, "user_name");
            if (!CommonUtils.getInstance().getStringPreference(this, "PRO_PIC").equals("")) {
                imageLoader.getReferenceFromUrl(CommonUtils.getInstance().getStringPreference(this, "PRO_PIC"))
                        .delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void avoid) {

                    }
                }).addOnFailureListener(e -> RegisterActivity.onRegistrationError(e));
                // The key is removed right away, without waiting for the delete to finish or fail.
                CommonUtils.getInstance().removePreference(this, "PRO_PIC");
            }
        }
    }

    public static void onRegistrationError(Exception e) {

    }

    public static void onDialogDismissed(DialogHandle handle) {

    }

    public final void showMessage(String message) {
        // Shows a single OK dialog carrying the message; its dismiss callback is
        // onDialogDismissed.
        DialogUtils.showOkDialog(RegisterActivity.this, message, RegisterActivity::onDialogDismissed);
    }


    /**
     * Removes the four document image keys but keeps the selfie, then puts the proof field back to
     * its empty look.
     */
    public final void resetDocumentProof() {
        CommonUtils.getInstance().removePreference(this, ClaimConstants.FRONT_IMAGE_KEY);
        CommonUtils.getInstance().removePreference(this, ClaimConstants.BACK_IMAGE_KEY);
        CommonUtils.getInstance().removePreference(this, ClaimConstants.DL_FRONT_IMAGE);
        CommonUtils.getInstance().removePreference(this, AppConstants.PASSPORT_IMAGE);
        documentProofField.setText("Upload Document Proof");
        documentProofField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_nic,
                0, R.drawable.ic_et_camera, 0);
    }

    public final void showConnectionStatus(boolean isConnected) {
        if (!isConnected) {
            // Shown on the root container; the connected state sends a null message.
            ApiClient.showSnackbar(findViewById(R.id.rl_register_container), "No Connection!", ApiClient.ConnectionState.NOT_CONNECTED);
        } else {
            ApiClient.showSnackbar(findViewById(R.id.rl_register_container), null, ApiClient.ConnectionState.CONNECTED);
        }
    }
}
