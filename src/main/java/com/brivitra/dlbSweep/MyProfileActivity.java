/*
 * Shows the signed-in user's profile and lets the user edit it. onResume fetches the profile
 * through requestHelper, and onServiceComplete fills the fields. The edit button flips readOnly,
 * which controls the back button, the picture tap and the refetch. In edit mode, a tap on the
 * picture checks permissions, then runs the gallery or selfie camera, the cropper,
 * processCroppedImage and a Firebase Storage upload; the upload stores the download URL in the
 * PRO_PIC preference. Saving asks for confirmation, sends an update request carrying PRO_PIC, and
 * on success restarts at PinActivity with a cleared task.
 */
package com.brivitra.dlbSweep;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannofen.ApiClient;
import com.lannofen.BitmapEncoder;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.lannofen.InputFilterFactory;
import com.brivitra.dlbSweep.application.DlbApplication;
import com.brivitra.dlbSweep.cam.CameraConstants;
import com.brivitra.dlbSweep.cam.SelfieCamActivity;
import com.brivitra.dlbSweep.modal.User;
import com.brivitra.dlbSweep.util.ConnectivityReceiver;
import com.brivitra.lowvaltranlibrary.CommonHelper;
import com.brivitra.lowvaltranlibrary.LogoutHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.LogoutResult;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.UUID;

public class MyProfileActivity extends BaseActivity implements
        LogoutHelper.QueryLogoutCompleteListener, CommonHelper.ServiceCompleteListener,
        ConnectivityReceiver.ConnectivityListener {

    /**
     * PERMISSION_REQUEST_CODE is matched in onRequestPermissionsResult and PICK_REQUEST_CODE in
     * onActivityResult for gallery results; camera results come back under
     * CameraConstants.REQUEST_CAPTURE instead.
     */
    public final int PERMISSION_REQUEST_CODE = 89, CAPTURE_REQUEST_CODE = 1, PICK_REQUEST_CODE = 2, SELFIE_REQUEST_CODE = 321;

    /**
     * Set in initViews. storageManager turns the stored PRO_PIC URL back into a reference so the
     * old picture can be deleted, and storageRef's root is where new uploads go.
     */
    public FirebaseStorage storageManager;
    public StorageReference storageRef;

    public RelativeLayout containerLayout;
    public TextView welcomeText, userNameText;
    public Button editButton;
    public ImageView profileImage;
    public ImageButton addButton;
    public EditText firstNameInput, lastNameInput, usernameInput, nicInput, mobileInput;
    public FrameLayout profilePicLayout;
    /**
     * captureUri is the image handed to the cropper, from either the camera or the gallery;
     * croppedImageUri is the cropper's output that processCroppedImage and uploadProfileImage
     * read; profileImageUri is the download URL once an upload finishes.
     */
    public Uri profileImageUri, captureUri, croppedImageUri;
    public boolean pendingUpload = false;
    public File captureFile = null;

    /**
     * The username field's own background, saved before initViews makes it transparent, so
     * enterEditMode can restore the normal edit look.
     */
    public Drawable defaultBackground;
    /**
     * True while viewing. It decides whether back leaves the screen or only edit mode, whether the
     * picture tap does anything, and whether onResume refetches the profile.
     */
    public boolean readOnly = true;
    public boolean dirty = false;
    /**
     * Filled in processCroppedImage with the encoded form of the cropped bitmap.
     */
    public String encodedImage="";
    /**
     * Written by the mobile field's focus listener each time the field loses focus while
     * non-empty.
     */
    public boolean phoneValid = false;

    /**
     * requestHelper serves the profile fetch; serviceHelper is created anew in
     * promptLogoutBeforeSave for each confirmed save.
     */
    public CommonHelper requestHelper,serviceHelper;
    public CommonRequest updateRequest, sessionRequest;
    public LogoutHelper logoutHelper;

    /**
     * The which index follows the item order in showImageSourceDialog: 0 is Gallery and 1 is
     * Camera; any other index does nothing.
     */
    private void onImageSourceChosen(DialogInterface dialog, int which) {
        if (which == 0) {
            openGalleryPicker();
        } else if (which == 1) {
            launchSelfieCamera();
        }
    }

    /**
     * The activity finishes first, then PinActivity starts with NEW_TASK and CLEAR_TASK, so the
     * whole task stack is replaced and back cannot return here.
     */
    private void redirectToPin(DialogHandle dialog) {
        Intent pinIntent = new Intent(MyProfileActivity.this, PinActivity.class);
        pinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(pinIntent);
    }

    /**
     * Lets the delete task's success listener continue straight into the upload; the Void result
     * carries nothing.
     */
    private void onUploadRequested(Void aVoid) {
        uploadProfileImage();
    }

    /**
     * Shows the exception's message in the standard dialog; used when the storage upload fails.
     */
    private void showError(Exception e) {
        showDialog(e.getMessage());
    }

    /**
     * In edit mode, back only leaves edit mode; whatever was typed stays in the fields and is not
     * sent.
     */
    @Override
    public void onBackPressed() {
        if (!readOnly) {
            exitEditMode();
        } else {
            finish();
        }
    }

    /**
     * Makes the gradient toolbar the action bar with a transparent background and an empty
     * subtitle. Passing null as the up indicator keeps the theme's default arrow, and the title
     * goes into the custom toolbar_title view rather than the action bar title.
     */
    public final void setupToolbar3(String title) {
        Toolbar actionBar = findViewById(R.id.toolbar_gradient);
        actionBar.setBackground(getResources().getDrawable(android.R.color.transparent));

        setSupportActionBar(actionBar);
        Objects.requireNonNull(getSupportActionBar()).setSubtitle("");

        getSupportActionBar().setHomeAsUpIndicator(null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView headingNavLayout = actionBar.findViewById(R.id.toolbar_title);
        headingNavLayout.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // FLAG_SECURE keeps the window's content out of screenshots and out of the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setupToolbar3("My Profile");
        // initViews must finish here because onResume, which follows, uses requestHelper and the
        // views it binds.
        initViews();
    }

    /**
     * Returning true with no items added keeps the options menu enabled but empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Called because onResume registers this activity with DlbApplication as the connectivity
     * listener.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        showConnectivity(isConnected);
    }

    /**
     * After logout, the loader is closed and the task restarts at PinActivity so no earlier screen
     * stays on the stack.
     */
    @Override
    public void onLogoutComplete(LogoutResult result) {
        dismissLoading();
        Intent pinIntent = new Intent(MyProfileActivity.this, PinActivity.class);
        finish();
        pinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(pinIntent);
    }

    @Override
    public void onServiceComplete(CommonResult response) {
        // Dismisses the loader that onResume showed before sending GET_PROFILE_TRAN.
        dismissLoading();
        String message = response.getStatus();
        // The status must equal "Success" exactly. In that case the data field is parsed as a User
        // JSON object and copied into the header and every input field.
        if (response.getStatus().equals("Success")) {
            User user = new Gson().fromJson(response.getData(), User.class);
            userNameText.setText(user.getUsername());
            welcomeText.setText(new StringBuilder().append(user.getFirstName())
                    .append(" ").append(user.getLastName()));
            firstNameInput.setText(user.getFirstName());
            lastNameInput.setText(user.getLastName());
            usernameInput.setText(user.getUsername());
            nicInput.setText(user.getNic());
            mobileInput.setText(user.getMobileNo());
            // The full name is saved as "user_name", first and last name joined by one space, so
            // other screens can show it without another request.
            CommonUtils.getInstance().setStringPreference(MyProfileActivity.this, "user_name",
                    user.getFirstName() + " " + user.getLastName());
        } else if (response.getData().equals("E054")) {
            DialogUtils.showErrorDialog(MyProfileActivity.this, message, dialog -> redirectToPin(dialog));
        } else {
            showDialog(message);
        }
    }

    /**
     * Only the first result, the camera permission, decides the outcome. Any denial shows a
     * message; tapping the picture again asks for both permissions again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog();
            } else {
                showDialog("Camera permission is required to change the profile picture.");
            }
        }
    }

    /**
     * requestHelper is created in initViews during onCreate, so onCreate must run before this. The
     * profile is refetched on every resume outside edit mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        DlbApplication.getInstance().setConnectivityListener(this);

        // An empty PRO_PIC means no picture has been uploaded, so nothing is loaded. Otherwise
        // Picasso shows the progress placeholder while loading, and the missing-file drawable on
        // failure, cropped to 300 by 300.
        String url = CommonUtils.getInstance().getStringPreference(this, "PRO_PIC");
        if (!url.equals("")) {
            Picasso.get().load(url).resize(300, 300).placeholder(R.drawable.progress_anim)
                    .error(R.drawable.ic_file_missing).centerCrop().into(profileImage);
        }

        // Refetching is skipped in edit mode. Returning from the camera or cropper resumes this
        // activity, and a refetch would then overwrite the values the user is typing.
        if (readOnly) {
            sessionRequest = ApiClient.getInstance().buildRequest(MyProfileActivity.this, ConstantList.GET_PROFILE_TRAN);
            requestHelper.sendRequestAsync(sessionRequest, this);

            // The loader shows after the request is queued and closes in onServiceComplete.
            showLoading();
        }
    }

    /**
     * Shows the not-connected snackbar on loss of connection; on reconnection the connected state
     * is passed with no message.
     */
    public final void showConnectivity(boolean isConnected) {
        if (!isConnected) {
            ApiClient.showSnackbar(containerLayout, "No Connection!",
                    ApiClient.ConnectionState.NOT_CONNECTED);
        } else {
            ApiClient.showSnackbar(containerLayout, null, ApiClient.ConnectionState.CONNECTED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selfie camera returns the image's URI as a string, so it is parsed before cropping.
        if (requestCode == CameraConstants.REQUEST_CAPTURE) {
            if (resultCode == RESULT_OK) {
                // With RESULT_OK the camera is expected to return data carrying the image URI
                // extra; Uri.parse then turns that string back into a URI for the cropper.
                String imagePath = data.getStringExtra(CameraConstants.EXTRA_IMAGE_URI);
                captureUri = Uri.parse(imagePath);
                startCrop(captureUri);
            }
        } else if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK) {
            // If the picked path cannot be resolved, the failure dialog is shown and nothing is
            // cropped. Without result data, captureUri keeps whatever value it already had, or
            // captureFile when it is still null; any exception shows the failure dialog.
            try {
                if (data != null) {
                    String path = getPathFromUri(data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        captureUri = Uri.fromFile(new File(path));
                    } else {
                        showDialog("Profile image capture failed!");
                        return;
                    }
                }
                if (captureUri == null) {
                    captureUri = Uri.fromFile(captureFile);
                }
                startCrop(captureUri);
            } catch (Exception e) {
                e.printStackTrace();
                showDialog("Profile image capture failed!");
            }
        } else if (requestCode == 203) {
            if (resultCode == RESULT_OK) {
                croppedImageUri = CropImage.getActivityResult(data).getUri();
                // The cropped URI must be stored before this call, since both the bitmap load and
                // the upload read croppedImageUri.
                processCroppedImage();
            }
        }
    }

    /**
     * Opens the cropper with guidelines and a fixed aspect ratio, and resizes its output to fit
     * within 800 by 800. The result comes back to onActivityResult.
     */
    public final void startCrop(Uri uri) {
        CropImage.activity(uri)
                .setRequestedSize(800, 800, CropImageView.RequestSizeOptions.RESIZE_FIT)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .start(this);
    }

    /**
     * Starts the storage delete and upload, then immediately saves the local URI and encodes the
     * bitmap. Neither step waits for the upload. An IOException while loading the bitmap skips the
     * upload entirely and shows the failure dialog.
     */
    public final void processCroppedImage() {
        try {
            // Loads the whole cropped image; if this fails, neither the delete nor the upload
            // starts.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedImageUri);
            // A non-empty PRO_PIC is the URL of an earlier upload, so that object is resolved and
            // deleted before the new upload starts.
            if (!CommonUtils.getInstance().getStringPreference(this, "PRO_PIC").isEmpty()) {
                // Remove the previously stored picture, then upload the new one either way
                storageManager.getReferenceFromUrl(
                        CommonUtils.getInstance().getStringPreference(this, "PRO_PIC"))
                        .delete()
                        .addOnSuccessListener(aVoid -> onUploadRequested(aVoid))
                        .addOnFailureListener(e -> uploadProfileImage());
            } else {
                uploadProfileImage();
            }

            // The local cropped URI goes into "profile_pic", a separate key from PRO_PIC, which
            // holds only remote download URLs.
            CommonUtils.getInstance().setStringPreference(this, "profile_pic", croppedImageUri.toString());
            encodedImage = BitmapEncoder.encode(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            showDialog("Profile image capture failed!");
        }
    }

    /**
     * In edit mode, Save changes the label only when the username is non-empty.
     * promptLogoutBeforeSave checks the same thing, so an empty username leaves the screen in edit
     * mode with no dialog.
     */
    private void onEditButtonClicked(View v) {
        if (readOnly) {
            enterEditMode();
        } else {
            if (!TextUtils.isEmpty(usernameInput.getText().toString())) {
                editButton.setText("Edit");
            }
            promptLogoutBeforeSave();
        }
    }

    /**
     * Both the camera and the storage-read permission must already be granted to go straight to
     * the source dialog; if either is missing, both are requested together.
     */
    public final void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showImageSourceDialog();
        } else {
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Asks SelfieCamActivity to open the front camera. The result uses
     * CameraConstants.REQUEST_CAPTURE, not CAPTURE_REQUEST_CODE.
     */
    public final void launchSelfieCamera() {
        Intent cameraIntent = new Intent(MyProfileActivity.this, SelfieCamActivity.class);
        cameraIntent.putExtra(CameraConstants.EXTRA_CAMERA_FACING, CameraConstants.CAMERA_FACING_FRONT);
        startActivityForResult(cameraIntent, CameraConstants.REQUEST_CAPTURE);
    }

    /**
     * Wraps the pick intent in a chooser so the user picks the gallery app. Any exception while
     * starting it is only logged, and no dialog appears.
     */
    public final void openGalleryPicker() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(galleryIntent, "Choose a Picture"), PICK_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item order here must match the index checks in onImageSourceChosen.
     */
    public final void showImageSourceDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MyProfileActivity.this);
        dialogBuilder.setTitle("Choose Image Source");
        dialogBuilder.setItems(new CharSequence[]{"Gallery", "Camera"}, (dialog, which) -> onImageSourceChosen(dialog, which));
        dialogBuilder.show();
    }

    /**
     * Uploads under ProfileImages with a random 32-character hex name, since a UUID without
     * hyphens has 32 characters, so uploads never overwrite each other. A successful upload then
     * asks for the download URL in a second, separate task.
     */
    public final void uploadProfileImage() {
        String fileName = UUID.randomUUID().toString().replace("-", "");
        storageRef.getRoot().child("ProfileImages").child(fileName).putFile(croppedImageUri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        taskSnapshot.getStorage().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                // The download URL is written to three places: this field, the
                                // static ConstantList.PRO_URL, and the PRO_PIC preference that
                                // onResume and the save request read.
                                MyProfileActivity.this.profileImageUri = uri;
                                ConstantList.PRO_URL = MyProfileActivity.this.profileImageUri.toString();
                                CommonUtils.getInstance().setStringPreference(
                                        MyProfileActivity.this,
                                        "PRO_PIC",
                                        MyProfileActivity.this.profileImageUri.toString());
                                // Reloads the picture from the preference just written, at 50 by
                                // 50 and center-cropped.
                                Picasso.get().load(CommonUtils.getInstance().getStringPreference(
                                                MyProfileActivity.this, "PRO_PIC"))
                                        .resize(50, 50)
                                        .centerCrop()
                                        .into(profileImage);
                            }
                        });
                    }
                })
                .addOnFailureListener(e -> showError(e));
    }

    /**
     * The username and the mobile number become editable. The username gets back the background
     * saved in initViews.
     */
    public final void enterEditMode() {
        editButton.setText(R.string.text_save);
        readOnly = false;
        usernameInput.setEnabled(true);
        mobileInput.setEnabled(true);
        usernameInput.setBackground(defaultBackground);
    }

    /**
     * Reverses enterEditMode and makes the username background transparent again; the field texts
     * are left as they are.
     */
    public final void exitEditMode() {
        editButton.setText(R.string.text_edit);
        readOnly = true;
        usernameInput.setEnabled(false);
        mobileInput.setEnabled(false);
        usernameInput.setBackground(getResources().getDrawable(android.R.color.transparent));
    }

    /**
     * Returns null when the URI has no authority. Otherwise the content is copied into the cache
     * file and that file's path is returned, and any exception gives "". The caller treats null
     * and "" alike and shows the failure dialog.
     */
    public final String getPathFromUri(Uri uri) {
        String scheme = uri.getAuthority();
        if (scheme == null)
            return null;

        InputStream inputStream = null;
        try {
            // The stream is closed in the finally block whether the copy succeeds or fails.
            inputStream = getContentResolver().openInputStream(uri);
            File file = copyStreamToFile(inputStream);
            return file.getPath();
        } catch (Exception e) {
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null stream returns null; getPathFromUri then fails on getPath, and its catch returns "".
     * The copy reads 8192 bytes at a time and writes only the bytes each read returns.
     */
    public final File copyStreamToFile(InputStream inputStream) throws IOException {
        if (inputStream == null)
            return null;

        byte[] buffer = new byte[8192];
        int bytesRead;
        File outputFile = getCacheFile();
        // Opening the output truncates any earlier copy, because every pick reuses the same cache
        // file.
        OutputStream outputStream = new FileOutputStream(outputFile);
        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputFile;
    }

    /**
     * The name is fixed, so each new pick replaces the previous copy.
     */
    public final File getCacheFile() {
        return new File(MyProfileActivity.this.getCacheDir(), "DLB_Profile.jpg");
    }

    public final void initViews() {
        // The LogoutHelper is built with an empty second argument and stored in logoutHelper.
        logoutHelper = new LogoutHelper(MyProfileActivity.this, "");
        profileImage = findViewById(R.id.iv_pro_pic);
        welcomeText = findViewById(R.id.tv_user);
        userNameText = findViewById(R.id.tv_user_name);
        firstNameInput = findViewById(R.id.et_fname);
        lastNameInput = findViewById(R.id.et_lname);
        usernameInput = findViewById(R.id.et_username);
        nicInput = findViewById(R.id.et_nic);
        mobileInput = findViewById(R.id.et_mobile);
        editButton = findViewById(R.id.btn_edit);
        addButton = findViewById(R.id.ib_add);
        profilePicLayout = findViewById(R.id.profile_pic_layout);

        usernameInput.setMovementMethod(new ScrollingMovementMethod());
        usernameInput.setFilters(InputFilterFactory.getFilters());
        // The background is saved before it is made transparent; in the other order, enterEditMode
        // would restore the transparent one.
        defaultBackground = usernameInput.getBackground();
        usernameInput.setBackground(getResources().getDrawable(android.R.color.transparent));

        firstNameInput.setBackground(getResources().getDrawable(android.R.color.transparent));
        lastNameInput.setBackground(getResources().getDrawable(android.R.color.transparent));
        nicInput.setBackground(getResources().getDrawable(android.R.color.transparent));
        mobileInput.setBackground(getResources().getDrawable(android.R.color.transparent));

        containerLayout = findViewById(R.id.rl_profile_container);
        storageManager = FirebaseStorage.getInstance();
        storageRef = storageManager.getReference();
        // Created here because onResume sends the profile request through it on every resume.
        requestHelper = new CommonHelper("", MyProfileActivity.this);

        editButton.setOnClickListener(v -> onEditButtonClicked(v));
        profilePicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the picture are ignored unless edit mode is on.
                if (!readOnly) {
                    requestCameraPermission();
                }
            }
        });

        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Checks the number only when the field loses focus and is non-empty. A valid
                // number clears the error, and an invalid one shows R.string.msg_invalid_phone.
                String phoneText = mobileInput.getText().toString();
                if (hasFocus || phoneText.isEmpty()) {
                    return;
                } else {
                    phoneValid = ApiClient.isMobileNumber(phoneText);
                    mobileInput.setError(!phoneValid ? getResources().getString(R.string.msg_invalid_phone) : null);
                }
            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length other than 10 sets the invalid-phone error while typing; for example,
                // 9 digits shows it. At exactly 10 this method leaves the current error unchanged.
                if (s.length() != 10) {
                    mobileInput.setError(getResources().getString(R.string.msg_invalid_phone));
                }
            }
        });
    }

    /**
     * Requires updateRequest and serviceHelper to be set first, as promptLogoutBeforeSave does. On
     * success the picture is reloaded at 300 by 300 and the new username is saved as "name". The
     * screen then leaves edit mode and restarts at PinActivity.
     */
    public final void submitProfileUpdate() {
        serviceHelper.sendRequestAsync(updateRequest, new CommonHelper.ServiceCompleteListener() {
            @Override
            public void onServiceComplete(CommonResult result) {
                dismissLoading();
                if (result.getStatus().equals("Success")) {
                    if (!CommonUtils.getInstance().getStringPreference(MyProfileActivity.this, "PRO_PIC").equals("")) {
                        Picasso.get().load(CommonUtils.getInstance()
                                .getStringPreference(MyProfileActivity.this, "PRO_PIC")).resize(300, 300)
                                .centerCrop()
                                .into(profileImage);
                    }
                    CommonUtils.getInstance().setStringPreference(MyProfileActivity.this, "name",
                            usernameInput.getText().toString());
                    exitEditMode();
                    goToPin();
                } else if (result.getData().equals("E054")) {
                    DialogUtils.showErrorDialog(MyProfileActivity.this, result.getStatus(), dialog -> redirectToPin(dialog));
                } else {
                    enterEditMode();
                    showDialog(result.getStatus());
                }
            }

            // Does the same as the activity's own redirectToPin, but is reachable from inside this
            // listener.
            private void redirectToPin(DialogHandle dialog) {
                Intent pinIntent = new Intent(MyProfileActivity.this, PinActivity.class);
                pinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(pinIntent);
            }
        });
    }

    /**
     * Finishes this screen and starts PinActivity on a cleared task, so the user signs in again
     * and the updated profile takes effect.
     */
    public final void goToPin() {
        Intent pinIntent = new Intent(MyProfileActivity.this, PinActivity.class);
        finish();
        pinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(pinIntent);
    }

    /**
     * Nothing happens when the username is empty. Yes builds and sends the update; No only leaves
     * edit mode and keeps the typed text in the fields.
     */
    public final void promptLogoutBeforeSave() {
        if (!TextUtils.isEmpty(usernameInput.getText().toString())) {
            DialogUtils.showYesNoDialog(MyProfileActivity.this,
                    "You should login again to update changes.Do you want to logout?", new DialogCallback() {
                        @Override
                        public void onAction(DialogHandle dialog) {
                            updateRequest = ApiClient.getInstance().buildRequest(MyProfileActivity.this, ConstantList.UPDATE_PROFILE_TRAN);
                            updateRequest.setFName(firstNameInput.getText().toString());
                            updateRequest.setLName(lastNameInput.getText().toString());
                            updateRequest.setNic(nicInput.getText().toString());
                            updateRequest.setNewUserName(usernameInput.getText().toString());
                            // The image URL is whatever PRO_PIC holds when the user confirms; an
                            // upload still in progress has not written it yet, so the previous URL
                            // is sent.
                            updateRequest.setProfileImgURL(CommonUtils.getInstance().getStringPreference(MyProfileActivity.this, "PRO_PIC"));
                            updateRequest.setMobileNo(mobileInput.getText().toString());

                            serviceHelper = new CommonHelper("", MyProfileActivity.this);
                            // The loader shows before sending; submitProfileUpdate's listener
                            // dismisses it in every branch.
                            showLoading();
                            submitProfileUpdate();
                        }
                    }, new DialogCallback() {
                        @Override
                        public void onAction(DialogHandle dialog) {
                            exitEditMode();
                        }
                    });
        }
    }

}
