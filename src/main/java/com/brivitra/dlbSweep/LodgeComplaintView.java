/*
 * Collects a complaint with bank account details and a proof image, then submits it. initViews
 * wires the form and sends an asynchronous bank-list request whose response comes back to
 * onServiceComplete, which fills the bank spinner; picking a bank sets selectedBankCode. The
 * capture and upload buttons set useCamera and then call checkPermissionsAndPick, which opens the
 * selfie camera or the gallery picker, and onActivityResult passes the returned image to
 * loadProofImage, which stores the encoded proof in proofImageBase64. Confirm runs
 * validateAndSubmit, and only when every check passes does submitComplaint replace the shared
 * request field with a complaint request and send it, opening the confirmation screen on
 * "Success".
 */
package com.brivitra.dlbSweep;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannofen.ApiClient;
import com.lannofen.BitmapEncoder;
import com.lannofen.ClaimConstants;
import com.lannofen.DBAccessManager;
import com.lannofen.DialogUtils;
import com.lannofen.NoOpCallbacks;
import com.brivitra.dlbSweep.cam.CameraConstants;
import com.brivitra.dlbSweep.cam.SelfieCamActivity;
import com.brivitra.dlbSweep.modal.Bank;
import com.brivitra.dlbSweep.modal.Claim;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.common.ConstantList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LodgeComplaintView extends BaseActivity implements CommonHelper.ServiceCompleteListener {

    /**
     * The same permission request code is used for both the camera and the storage request;
     * useCamera tells the two apart when the result arrives.
     */
    public final int permissionRequestCode = 89, cameraRequestCode = 1, galleryRequestCode = 2;

    public DBAccessManager loadingDialog;

    /**
     * bankListHelper reports to this activity's onServiceComplete, while submitHelper reports to
     * the lambda in submitComplaint.
     */
    public CommonHelper bankListHelper, submitHelper;

    /**
     * Holds the bank-list request first and is replaced by the complaint request in
     * submitComplaint.
     */
    public CommonRequest request;

    /**
     * Read from the launching intent and must be present, because submitComplaint calls
     * getWinningSerialNumbers on it.
     */
    public Claim claim;

    public Button captureButton, uploadButton, confirmButton;

    public TextView cancelTextView;

    public EditText descriptionInput, branchInput, accountInput, verifyAccountInput, nameInput;

    public ImageView proofImageView, deleteImageView;

    public Spinner bankSpinner;

    public LinearLayout imageLayout, bankDetailsLayout;

    /**
     * Stays null until a bank-list response succeeds; once sorted by populateBankSpinner, index i
     * matches spinner position i + 1.
     */
    public List<Bank> banks = null;

    /**
     * Stays empty until a real bank is picked, and validateAndSubmit rejects an empty code.
     */
    public String selectedBankCode = "";

    /**
     * Spinner entries, with the hint or the empty-list message at index 0.
     */
    public List<String> bankNames = new ArrayList<>();

    public String complaintCategory;

    public File cameraFile = null;

    // Image path
    public Uri imageUri;

    /**
     * Set by the click handlers before checkPermissionsAndPick, and read again in the permission
     * callback to resume the same flow.
     */
    public boolean useCamera = false;

    /**
     * An empty value means no proof; loadProofImage sets it and onDeleteImageClick clears it.
     */
    public String proofImageBase64 = "";

    public FirebaseStorage storageManager;

    /**
     * Root StorageReference taken from storageManager in initViews.
     */
    public StorageReference messageHandler;

    /**
     * Sets the layout and toolbar, then initViews, which also starts the bank-list request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lodge_complaint_view);
        setupGradientToolbar("Lodge a Complaint");
        initViews();
    }

    /**
     * Only the bank-list request uses this listener. The status must equal "Success" exactly; the
     * data is JSON parsed into a List<Bank>, and the TypeToken keeps the generic element type that
     * erasure would otherwise lose.
     */
    @Override
    public void onServiceComplete(CommonResult result) {
        dismissLoading();

        if (result.getStatus().equals("Success")) {
            Gson jsonParser = new Gson();

            Type bankListType = new TypeToken<List<Bank>>() {
            }.getType();

            this.banks = jsonParser.fromJson(result.getData(), bankListType);
            populateBankSpinner();

        } else {
            // The spinner is filled even on failure, so with no earlier success it shows only the
            // empty-list message before the status text appears in a dialog.
            populateBankSpinner();
            showDialog(result.getStatus());
        }
    }

    /**
     * Asks for one permission at a time, CAMERA for capture and READ_EXTERNAL_STORAGE for upload,
     * and opens the picker right away when it is already granted.
     */
    public final void checkPermissionsAndPick() {
        if (useCamera) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openSelfieCamera();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.CAMERA},
                        permissionRequestCode
                );
            }
        } else {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openGalleryPicker();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        permissionRequestCode
                );
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            // Only the first result is checked, because checkPermissionsAndPick asks for one
            // permission at a time. On denial, the camera flow shows a message and the gallery
            // picker still opens, since the picker returns its image without storage permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (useCamera) openSelfieCamera();
                else openGalleryPicker();
            } else {
                if (useCamera) showDialog("Camera permission is required to capture the image.");
                else openGalleryPicker();
            }
        }
    }

    /**
     * Opens a chooser over an ACTION_PICK intent for external images, with the result handled
     * under galleryRequestCode. Any exception is only printed, so the user sees nothing.
     */
    public final void openGalleryPicker() {
        try {
            Intent pickImageIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );

            startActivityForResult(
                    Intent.createChooser(pickImageIntent, "Choose a Picture"),
                    galleryRequestCode
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selfie screen returns the image's URI as a string, which is parsed and loaded like a
        // gallery image.
        if (requestCode == CameraConstants.REQUEST_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                String imagePath = data.getStringExtra(CameraConstants.EXTRA_IMAGE_URI);

                imageUri = Uri.parse(imagePath);

                loadProofImage(imageUri);
            }
        } else {
            // A gallery result is copied by getPathFromUri into a cache file and loaded again
            // through a file Uri. A cancelled pick does nothing, and the RuntimeException that
            // loadProofImage throws is caught here and shown as "Image capture failed!".
            if (requestCode == galleryRequestCode) {
                try {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        String path = getPathFromUri(data.getData());

                        if (path != null) {
                            imageUri = Uri.fromFile(new File(path));
                            loadProofImage(imageUri);
                        } else {
                            showDialog("Image capture failed!");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showDialog("Image capture failed!");
                }
            }
        }
    }

    /**
     * Decodes the bitmap first and then counts the stored bytes of the same Uri, so the size check
     * applies to the file size and not to the decoded bitmap. On success, the string BitmapEncoder
     * makes from the bitmap becomes the proof and the preview is shown. An IOException is rethrown
     * unchecked.
     */
    public final void loadProofImage(Uri uri) {
        try {
            Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

            long imageSizeInBytes = 0;
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = inputStream.read(buffer)) != -1) imageSizeInBytes += n;
            }

            System.out.println(imageSizeInBytes);

            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, measured by reading a second
            // stream over the same Uri to its end. An image over the limit leaves the earlier proof
            // and preview as they were.
            if (imageSizeInBytes <= 5 * 1024 * 1024) {
                proofImageBase64 = BitmapEncoder.encode(photo);
                imageLayout.setVisibility(View.VISIBLE);
                proofImageView.setImageBitmap(photo);
            } else {
                DialogUtils.showErrorDialog(this, "The image is too large. Please upload an image smaller than 5 MB.", NoOpCallbacks::noOp);
            }

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each handler sets useCamera before calling checkPermissionsAndPick, because that method and
     * the permission callback both branch on it.
     */
    private void onCaptureClick(View view) {
        useCamera = true;
        checkPermissionsAndPick();
    }

    private void onUploadClick(View view) {
        useCamera = false;
        checkPermissionsAndPick();
    }

    private void onConfirmClick(View view) {
        validateAndSubmit();
    }

    /**
     * The bank-list request is sent from here. bankSpinner is looked up before the send because
     * the response handler fills it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        complaintCategory = ConstantList.GENERAL;

        loadingDialog = DBAccessManager.getInstance(this);
        bankListHelper = new CommonHelper("", this);
        submitHelper = new CommonHelper("", this);

        // Request type "1" is set on the bank-list request only; submitComplaint builds a new
        // request and does not set it.
        request = ApiClient.getInstance().buildRequest(this, ConstantList.BANK_LIST_TRAN);
        request.setRequestType("1");

        claim = (Claim) getIntent().getSerializableExtra(ClaimConstants.EXTRA_CLAIM);


        bankSpinner = findViewById(R.id.spinnerBank);
        showLoading();

        bankListHelper.sendRequestAsync(request, this);

        storageManager = FirebaseStorage.getInstance();
        messageHandler = storageManager.getReference();

        captureButton = findViewById(R.id.btnCapture);
        uploadButton = findViewById(R.id.btnUpload);
        confirmButton = findViewById(R.id.btnConfirm);
        cancelTextView = findViewById(R.id.txtCancel);
        branchInput = findViewById(R.id.edtBranch);

        accountInput = findViewById(R.id.edtAccount);
        verifyAccountInput = findViewById(R.id.edtVerifyAccount);
        nameInput = findViewById(R.id.edtName);
        descriptionInput = findViewById(R.id.edtDescription);

        descriptionInput.setMovementMethod(new ScrollingMovementMethod());

        // Stops the parent from taking over vertical drags so the multi-line description scrolls
        // inside itself. Returning false lets the EditText handle the touch as usual.
        descriptionInput.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true); // Allow EditText to consume scroll
            return false;
        });

        proofImageView = findViewById(R.id.imageView);
        deleteImageView = findViewById(R.id.btn_delete);
        imageLayout = findViewById(R.id.imageLayout);
        bankDetailsLayout = findViewById(R.id.bank_details_layout);

        // Keeps only ASCII letters and spaces. Returning null accepts the input unchanged, and a
        // string replaces it; for example, pasting "Ab1 c" inserts "Ab c".
        InputFilter lettersFilter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            boolean invalidFound = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == ' ') {
                    sb.append(c);
                } else {
                    invalidFound = true;
                }
            }
            return invalidFound ? sb.toString() : null; // Block invalid characters
        };

        // Drops the whole insertion when it lands at position 0 and starts with a space; for
        // example, pasting " John" at the start inserts nothing. On the name field it runs after
        // lettersFilter and sees that filter's output.
        InputFilter preventLeadingSpaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (dstart == 0 && source.toString().startsWith(" ")) {
                    return "";
                }
                return null;
            }
        };

        // Keeps characters up to 127 and returns null when nothing was removed; for example,
        // typing "café" inserts "caf".
        InputFilter asciiFilter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c <= 127) {
                    sb.append(c);
                }
            }
            return sb.length() == (end - start) ? null : sb.toString();
        };

        branchInput.setFilters(new InputFilter[]{lettersFilter});
        nameInput.setFilters(new InputFilter[]{lettersFilter, preventLeadingSpaceFilter});
        descriptionInput.setFilters(new InputFilter[]{asciiFilter});

        // A second guard on the description that strips non-ASCII from the current text before
        // each change. Calling setText re-enters this watcher, but the second pass finds nothing
        // to remove and stops; the caret is then moved to the end.
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String text = s.toString();
                String filtered = text.replaceAll("[^\\x00-\\x7F]", ""); // Remove non-ASCII
                if (!text.equals(filtered)) {
                    descriptionInput.setText(filtered);
                    descriptionInput.setSelection(filtered.length());
                }
            }
        });
        // Capture or Upload Image
        captureButton.setOnClickListener(this::onCaptureClick);

        uploadButton.setOnClickListener(this::onUploadClick);

        // Confirm Complaint
        confirmButton.setOnClickListener(this::onConfirmClick);

        // Cancel operation
        cancelTextView.setOnClickListener(this::onCancelClick);

        // Remove image on 'x' click
        deleteImageView.setOnClickListener(this::onDeleteImageClick);

        /** To disable copy paste**/
        accountInput.setLongClickable(false);
        // The insertion callback returns false from onCreateActionMode, so no paste menu appears
        // on the cursor handle. The verify field gets the same setup, so the account number has to
        // be typed twice.
        accountInput.setTextIsSelectable(false);
        accountInput.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        verifyAccountInput.setLongClickable(false);
        verifyAccountInput.setTextIsSelectable(false);
        verifyAccountInput.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * Closes the screen without sending anything.
     */
    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Clearing the proof makes validateAndSubmit reject the form until a new image is loaded.
     * imageUri and the hidden bitmap are left as they were.
     */
    private void onDeleteImageClick(View view) {
        proofImageBase64 = "";
        imageLayout.setVisibility(View.GONE);
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. The checks use trimmed
     * text, so "123 " and "123" count as matching accounts, while submitComplaint reads the
     * untrimmed field text again.
     */
    public final void validateAndSubmit() {
        String description = descriptionInput.getText().toString().trim();
        String branch = branchInput.getText().toString().trim();
        String account = accountInput.getText().toString().trim();
        String verifyAccount = verifyAccountInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();

        if (description.isEmpty()) {
            DialogUtils.showErrorDialog(this, "Please fill the description", NoOpCallbacks::noOp);
        } else {
            if (selectedBankCode == null || selectedBankCode.isEmpty()) {
                DialogUtils.showErrorDialog(this, "Please select the bank", NoOpCallbacks::noOp);
            } else {
                if (branch.isEmpty()) {
                    DialogUtils.showErrorDialog(this, "Please fill the branch of the selected bank", NoOpCallbacks::noOp);
                } else if (account.isEmpty()) {
                    DialogUtils.showErrorDialog(this, "Please fill the account number", NoOpCallbacks::noOp);
                } else if (verifyAccount.isEmpty()) {
                    DialogUtils.showErrorDialog(this, "Please fill the verify account number", NoOpCallbacks::noOp);
                } else if (!account.equals(verifyAccount)) {
                    DialogUtils.showErrorDialog(this, "Account number mismatched", NoOpCallbacks::noOp);
                } else if (name.isEmpty()) {
                    DialogUtils.showErrorDialog(this, "Please fill the Name on Account", NoOpCallbacks::noOp);
                } else {
                    if (proofImageBase64 == null || proofImageBase64.isEmpty()) {
                        DialogUtils.showErrorDialog(this, "Please upload the proof of Account", NoOpCallbacks::noOp);
                    } else {
                        submitComplaint();
                    }
                }
            }
        }
    }

    /**
     * The reference is made on the device, sent with the request and passed on to the confirmation
     * screen. The shared request field now holds the complaint request.
     */
    public final void submitComplaint() {
        showLoading();

        String complaintReference = generateReferenceNumber();

        request = ApiClient.getInstance().buildRequest(this, ConstantList.LODGE_A_COMPLAINT);

        request.setComplaintReference(complaintReference);
        request.setDescription(descriptionInput.getText().toString());
        request.setBankCode(selectedBankCode);
        request.setBankBranch(branchInput.getText().toString());
        request.setAccountNo(accountInput.getText().toString());
        request.setAccountHolderName(nameInput.getText().toString());
        request.setProofAccount(proofImageBase64);
        request.setComplaintType(ConstantList.TRANSFER_MONEY);
        // Sends whatever the toString of the winning serial numbers gives.
        request.setWinSerialNo(claim.getWinningSerialNumbers().toString());

        submitHelper.sendRequestAsync(request, result -> {

            showErrorMessage(complaintReference, result);
        });

    }

    /**
     * Used for both outcomes: "Success" opens the confirmation screen with the reference, and any
     * other status text is shown as an error dialog.
     */
    private void showErrorMessage(String complaintReference, CommonResult result) {
        dismissLoading();

        if (result.getStatus().equals("Success")) {
            Intent intent = new Intent(this, ComplaintConfirmationView.class);
            intent.putExtra(ClaimConstants.EXTRA_REFERENCE_NUMBER, complaintReference);
            startActivity(intent);
        } else {
            DialogUtils.showErrorDialog(this, result.getStatus(), NoOpCallbacks::noOp);
        }
    }

    /**
     * Sorts by bank name using case-sensitive String.compareTo, then puts the hint at index 0. For
     * example, banks [Zeta, Alpha] sort to [Alpha, Zeta], giving positions 1 Alpha and 2 Zeta.
     * Each call appends to bankNames.
     */
    public final void populateBankSpinner() {

        if (banks != null) {

            Collections.sort(banks, (o1, o2) -> o1.getBankName().compareTo(o2.getBankName()));

            for (Bank bank : banks) {
                bankNames.add(bank.getBankName());
            }
            bankNames.add(0, getResources().getString(R.string.select_bank));
        } else {
            // With a null list, this message is the only entry and sits at position 0, which
            // isEnabled disables, so no bank can be chosen and selectedBankCode stays empty.
            bankNames.add("Bank list is empty");
        }

        ArrayAdapter bankSpinnerAdapter = new ArrayAdapter(this, R.layout.my_spinner_layout, bankNames) {
            @Override
            public int getCount() {
                return super.getCount();
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public boolean isEnabled(int position) {
                // The hint entry cannot be picked
                return position != 0;
            }
        };

        bankSpinner.setAdapter(bankSpinnerAdapter);
        // Pre-select hint (first item)
        bankSpinner.setSelection(0);

        // Position 0 leaves selectedBankCode unchanged. Position p maps to banks.get(p - 1); for
        // example, picking position 2 above selects Zeta's code.
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // Handle valid bank selection
                    selectedBankCode = banks.get(position - 1).getBankCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    /**
     * Three four-digit groups joined by hyphens, such as 4821-1093-7765. nextInt(9000) gives 0 to
     * 8999, and adding 1000 keeps every group at four digits.
     */
    public final String generateReferenceNumber() {

        Random random = new Random();

        int random1 = random.nextInt(9000) + 1000; // Generates a random number between 1000 and 9999
        int random2 = random.nextInt(9000) + 1000; // Generates another random number between 1000 and 9999
        int random3 = random.nextInt(9000) + 1000; // Generates another random number between 1000 and 9999

        return random1 + "-" + random2 + "-" + random3;
    }

    /**
     * Copies the content behind the Uri into the fixed cache file and returns that file's path. It
     * returns null when the Uri has no authority and an empty string when opening or copying
     * throws. The stream is closed in the finally block whatever the outcome.
     */
    public final String getPathFromUri(Uri uri) {
        String path = null;

        String authority = uri.getAuthority();

        if (authority != null) {
            InputStream stream = null;
            try {
                stream = getContentResolver().openInputStream(uri);
                File tmpImgFile = copyStreamToFile(stream);

                path = tmpImgFile.getPath();

            } catch (Exception e) {
                return "";
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return path;
    }

    /**
     * Streams in 8 KB blocks into the cache file, overwriting the earlier copy. A null stream
     * returns null, which makes the getPath call in getPathFromUri throw, so that method returns
     * an empty string.
     */
    public final File copyStreamToFile(InputStream stream) throws IOException {
        int n;
        byte[] buffer = null;
        File file = null;
        if (stream != null) {
            buffer = new byte[8192];
            file = getCameraImageFile();
            OutputStream os = new FileOutputStream(file);
            try {
                while ((n = stream.read(buffer)) != -1) os.write(buffer, 0, n);
                os.flush();
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * Every gallery pick shares this single fixed name in the app cache directory, so each copy
     * replaces the one before.
     */
    public final File getCameraImageFile() {
        return new File(getCacheDir(), "DLB_Bank_Evidence.jpg");
    }

    /**
     * Asks SelfieCamActivity for the front camera. onActivityResult receives the image Uri under
     * CameraConstants.REQUEST_CAPTURE.
     */
    public final void openSelfieCamera() {
        Intent intent = new Intent(this, SelfieCamActivity.class);
        intent.putExtra(CameraConstants.EXTRA_CAMERA_FACING, CameraConstants.CAMERA_FACING_FRONT);
        startActivityForResult(intent, CameraConstants.REQUEST_CAPTURE);
    }
}
