/*
 * Runs a profile screen hosted by HomeActivity. It loads the user's record through GetUserHelper,
 * fills four text fields, and switches between a read-only view and an edit mode where the fields
 * are validated as they change and saved through UpdateProfileHelper. Both helpers reply
 * asynchronously through callbacks on this fragment, and every load shows a blocking progress
 * dialog that the callbacks dismiss. To change the picture, an image is picked from the gallery or
 * a front-camera selfie, cropped, and uploaded to Firebase Storage, with results arriving through
 * onParentActivityResult. Shared preferences carry the displayed name, mobile number, device id
 * and picture URLs between these steps.
 */
package com.lannofen;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brivitra.dlbSweep.HomeActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.application.DlbApplication;
import com.brivitra.dlbSweep.cam.CameraConstants;
import com.brivitra.dlbSweep.cam.SelfieCamActivity;
import com.brivitra.dlbSweep.common.MyToast;
import com.brivitra.dlbSweep.event.ProfileFragmentEvents;
import com.brivitra.dlbSweep.fragment.event.OnBackPressedListener;
import com.brivitra.dlbSweep.util.ConnectivityReceiver;
import com.brivitra.lowvaltranlibrary.GetUserHelper;
import com.brivitra.lowvaltranlibrary.UpdateProfileHelper;
import com.brivitra.lowvaltranlibrary.beans.CommonResult;
import com.brivitra.lowvaltranlibrary.beans.GetUserResult;
import com.brivitra.lowvaltranlibrary.beans.ProfileBean;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * ProfileFragment allows users to:
 * <ul>
 *     <li>View their personal details</li>
 *     <li>Edit first name, last name, phone number, and NIC</li>
 *     <li>Upload or change their profile picture</li>
 *     <li>Open a selfie camera for profile image capture</li>
 * </ul>
 * The cropped profile picture is uploaded to remote storage.
 */
public class ProfileFragment extends Fragment implements
        GetUserHelper.QueryGetUserCompleteListener,
        UpdateProfileHelper.QueryUpdateProfileCompleteListener,
        View.OnClickListener, OnBackPressedListener,
        ConnectivityReceiver.ConnectivityListener, ProfileFragmentEvents {

    /**
     * Taken from the root view in onCreateView, so preference, toast and dialog calls here work
     * only after the view has been created.
     */
    public Context context;

    public RelativeLayout profileContainer;
    public View rootView;
    public View container;

    public EditText firstNameEdit, lastNameEdit, nicEdit, phoneEdit;
    public Button editButton, saveButton, cancelButton;
    public ProgressDialog progressDialog;


    public ImageView profileImageView;
    public TextView userNameView;
    public LinearLayout addPicLayout;
    public ImageButton addPicButton;

    public ProfileBean profile;
    public UpdateProfileHelper updateProfileHelper;
    public GetUserHelper getUserHelper;

    /**
     * Set in onAttach by casting the attach context, so attaching to any other activity throws
     * ClassCastException. Camera, gallery and cropper are all started from it, so their results
     * come back to the activity first.
     */
    public HomeActivity homeActivity;
    public StorageReference storageReference;

    /**
     * The default storage instance, fetched when the fragment is constructed; used both to delete
     * the previous picture and to upload the new one.
     */
    public FirebaseStorage storageFactory = FirebaseStorage.getInstance();

    /**
     * Image given to the cropper. It keeps its value across results, which the gallery branch
     * relies on for its fallback.
     */
    public Uri pickedUri;
    /**
     * Set from the cropper's result; processCroppedImage decodes it and uploadProfileImage sends
     * it.
     */
    public Uri croppedUri;

    /**
     * Read from preferences in loadUserProfile and reused by saveProfile, so a save sends the id
     * fetched by the most recent load.
     */
    public String deviceId;

    /**
     * Sent with the permission request in checkPermissionsAndPickImage.
     */
    public final int permissionRequestCode = 89;
    public final int selfieRequestCode = 1;
    /**
     * Tags the gallery chooser so onParentActivityResult can route its result.
     */
    public final int galleryRequestCode = 2;
    public final int cropRequestCode = 321;

    public File cameraImageFile = null;
    /**
     * Written by the NIC focus-loss validator. The save path checks the field's error text instead
     * of this flag.
     */
    public boolean nameValid = false;
    public boolean phoneValid = false;

    /**
     * Download URL of the last successful upload; it is also copied to ConstantList.PRO_URL and to
     * the "PRO_PIC" preference.
     */
    public Uri profilePicUri;
    public String contactPicFileName = "ContactPic.jpeg";
    /**
     * Encoded form of the last cropped bitmap, filled by processCroppedImage.
     */
    public String imageBase64 = "";

    /**
     * Android recreates fragments through a public no-argument constructor, so this must remain.
     */
    public ProfileFragment() {}

    /**
     * Registers this fragment as the connectivity listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume routes connectivity changes to onConnectivityChanged while
        // this screen is showing.
        DlbApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Attaches context and retrieves the parent HomeActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.homeActivity = (HomeActivity) context;
    }

    /**
     * Resets profile fields to view-mode state.
     */
    @Override
    public void doBack() {
        // The visible Save button is the marker for edit mode, so back does nothing here in view
        // mode. Unlike cancelEdit, it keeps the edited text and any field errors and does not
        // restore the loaded values.
        if (saveButton.getVisibility() == View.VISIBLE) {
            addPicButton.setVisibility(View.GONE);
            firstNameEdit.setEnabled(false);
            lastNameEdit.setEnabled(false);
            nicEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            cancelButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the user profile using UpdateProfileHelper API.
     * Triggered when Save button is clicked.
     */
    public final void saveProfile() {
        String firstName = firstNameEdit.getText().toString();
        String lastName = lastNameEdit.getText().toString();
        String phoneNo = phoneEdit.getText().toString();
        String nic = nicEdit.getText().toString();

        ApiClient.getInstance();
        boolean isConnected = ApiClient.isConnected();

        // When offline, only the snackbar appears and nothing is saved. startSave has already
        // locked the fields, so the edited text stays visible but cannot be changed.
        if (!isConnected) {
            showConnectionStatus(isConnected);
            return;
        }

        // The name is stored as first + " " + last, for example "Ann" and "Lee" become "Ann Lee".
        // This write and the mobile write happen only when connected, so offline they keep the
        // last values.
        CommonUtils.getInstance().setStringPreference(context, "user_name", firstName + " " + lastName);
        CommonUtils.getInstance().setStringPreference(context, "mobile", phoneNo);

        // The profile is replaced before the server replies, so populateFields shows the edited
        // values until a later reload replaces them.
        profile = new ProfileBean(phoneNo, firstName, lastName, nic);

        // The reply arrives in onUpdateProfileComplete on this fragment.
        updateProfileHelper.updateProfileAsync("00011", deviceId, profile, this);
    }

    /**
     * Callback after profile update completes.
     */
    @Override
    public void onUpdateProfileComplete(CommonResult result) {
        // The status must equal "Success" exactly; any other status text is shown as a toast. On
        // success the profile is reloaded from the server, which shows the progress dialog again,
        // and the activity refreshes its own profile display.
        hideProgress();
        if (result.getStatus().equals("Success")) {
            loadUserProfile();
            ((HomeActivity) getActivity()).loadProfile();
            Toast.makeText(context, "Profile Updated", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, result.getStatus(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates profile UI and initializes layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the parent; the container attaches it.
        rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        profileContainer = rootView.findViewById(R.id.rl_profile_container);
        context = rootView.getContext();
        this.container = container;
        // initViews must run after rootView and context are assigned, because it finds views and
        // reads preferences through them.
        initViews();
        return rootView;
    }

    /**
     * Starts selfie camera.
     */
    public final void openSelfieCamera() {
        // Started from the activity with CameraConstants.REQUEST_CAPTURE, the code that
        // onParentActivityResult checks first.
        Intent intent = new Intent(homeActivity, SelfieCamActivity.class);
        intent.putExtra(CameraConstants.EXTRA_CAMERA_FACING, CameraConstants.CAMERA_FACING_FRONT);
        homeActivity.startActivityForResult(intent, CameraConstants.REQUEST_CAPTURE);
    }

    /**
     * Opens gallery to pick an image for profile picture.
     */
    public final void openGallery() {
        try {
            // ACTION_PICK over external image storage, wrapped in a chooser so the user can pick
            // the app. Any launch exception is only printed.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Intent chooser = Intent.createChooser(galleryIntent, "Choose a Picture");
            homeActivity.startActivityForResult(chooser, galleryRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog for user to choose image source (camera or gallery).
     */
    public final void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose Image Source");
        // Item positions map to the switch below, 0 for gallery and 1 for camera, so reordering
        // this array means changing the cases too.
        String[] options = {"Gallery", "Camera"};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: openGallery(); break;
                    case 1: openSelfieCamera(); break;
                }
            }
        });
        builder.show();
    }

    /**
     * Called when user data is successfully loaded from API.
     */
    @Override
    public void onGetUserComplete(GetUserResult result) {
        // Dismissed first so the dialog closes whatever the outcome.
        hideProgress();

        // The response must equal "Success" exactly. When it does not, the fields keep whatever
        // they showed before, and the user sees either the offline snackbar or the server's
        // message.
        if (result.getResponse().equals("Success")) {
            profile = result.getProfile();
            populateFields();

        } else {
            ApiClient.getInstance();
            if (!ApiClient.isConnected()) {
                showConnectionStatus(false);
            } else {
                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the image cropper after selecting a picture.
     */
    public final void startCrop(Uri uri) {
        // RESIZE_FIT scales the crop down to fit within 800 by 800 while keeping its shape, so a
        // 1600 by 1600 crop comes out as 800 by 800. The result returns through the activity with
        // the cropper library's request code 203.
        CropImage.activity(uri)
                .setRequestedSize(800, 800, CropImageView.RequestSizeOptions.RESIZE_FIT)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .start(homeActivity);
    }

    /**
     * Uploads the cropped image to storage and loads its download URL into the ImageView.
     */
    public final void uploadProfileImage() {
        // Removing the dashes from a random UUID leaves 32 hex characters, for example
        // "3f2a9c0e..." with no separators. Each upload therefore gets a new name under
        // "ProfileImages" at the storage root.
        String fileName = UUID.randomUUID().toString().replace("-", "");
        // Three chained steps: upload the file, fetch its download URL, then save and display that
        // URL. The image view changes only after both tasks succeed.
        storageFactory.getReference().child("ProfileImages").child(fileName).putFile(croppedUri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        taskSnapshot.getStorage().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                profilePicUri = uri;
                                // Saving the URL under "PRO_PIC" lets the next processCroppedImage
                                // find and delete this file before uploading a replacement.
                                ConstantList.PRO_URL = profilePicUri.toString();

                                CommonUtils.getInstance().setStringPreference(context, "PRO_PIC", profilePicUri.toString());
                                // Reads the URL back from the preference just written and shows it
                                // at 50 by 50, center-cropped.
                                Picasso.get().load(CommonUtils.getInstance().getStringPreference(context, "PRO_PIC")).resize(50, 50).centerCrop().into(profileImageView);
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Upload failures show only the error message; the preferences are left
                        // unchanged.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Enables edit mode allowing user to modify profile fields.
     */
    public final void enableEditMode() {
        // Edit mode shows Save and Cancel and hides Edit. doBack, cancelEdit and startSave undo
        // exactly these changes, so they must stay in step with this method.
        addPicButton.setVisibility(View.VISIBLE);
        firstNameEdit.setEnabled(true);
        lastNameEdit.setEnabled(true);
        nicEdit.setEnabled(true);
        phoneEdit.setEnabled(true);
        cancelButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Exits edit mode and restores original profile data.
     */
    public final void cancelEdit() {
        addPicButton.setVisibility(View.GONE);

        firstNameEdit.setEnabled(false);
        lastNameEdit.setEnabled(false);
        nicEdit.setEnabled(false);
        phoneEdit.setEnabled(false);

        // Errors are cleared so that old errors cannot block a later save, which requires both
        // errors to be null.
        nicEdit.setError(null);
        phoneEdit.setError(null);

        cancelButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);

        // This runs after the errors are cleared. Its setText calls fire the text watchers, so a
        // loaded value that fails validation gets its error back, and a loaded phone number whose
        // length is not 10 is always flagged.
        populateFields();
    }

    /**
     * Called when connectivity changes (online/offline).
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        showConnectionStatus(isConnected);
    }

    /**
     * Starts profile-saving sequence.
     */
    public final void startSave() {
        // The fields are locked before saveProfile reads them. Reading still works on disabled
        // fields.
        addPicButton.setVisibility(View.GONE);
        firstNameEdit.setEnabled(false);
        lastNameEdit.setEnabled(false);
        nicEdit.setEnabled(false);
        phoneEdit.setEnabled(false);
        cancelButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        saveProfile();
    }

    /**
     * Handles UI click events related to profile edit/save/cancel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                enableEditMode();
                break;
            case R.id.btn_save:
                // Saving needs all four fields non-empty and no error on the NIC or phone field.
                if (!TextUtils.isEmpty(firstNameEdit.getText().toString()) &&
                        !TextUtils.isEmpty(lastNameEdit.getText().toString()) &&
                        !TextUtils.isEmpty(phoneEdit.getText().toString()) &&
                        !TextUtils.isEmpty(nicEdit.getText().toString()) &&
                        nicEdit.getError() == null &&
                        phoneEdit.getError() == null) {
                    startSave();

                } else {
                    // With no errors set, the only failing condition left is an empty field, so
                    // the missing-data toast is shown.
                    if (nicEdit.getError() == null && phoneEdit.getError() == null) {
                        MyToast.showToast(context, MyToast.MyMessage.EMPTY_DATA);

                    } else {
                        // Focus is requested for NIC first and then for phone, so when both fields
                        // have errors, focus ends on the phone field.
                        if (nicEdit.getError() != null) {
                            nicEdit.requestFocus();
                        }
                        if (phoneEdit.getError() != null) {
                            phoneEdit.requestFocus();
                        }
                    }
                }
                break;
            case R.id.btn_cancle:
                cancelEdit();
                break;
            // This button is visible only in edit mode.
            case R.id.ib_add:
                checkPermissionsAndPickImage();
                break;
        }
    }

    /**
     * Receives results from:
     * <ul>
     *     <li>Selfie camera</li>
     *     <li>Gallery</li>
     *     <li>Image cropper</li>
     * </ul>
     * Then launches crop or upload actions as needed.
     */
    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        // Launched with CameraConstants.REQUEST_CAPTURE from openSelfieCamera, so both places must
        // use the same constant. This branch is checked before resultCode, so a cancelled selfie
        // falls through to nothing.
        if (requestCode == CameraConstants.REQUEST_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The selfie screen returns a path string, which is parsed into a URI for the
                // cropper.
                String path = data.getStringExtra(CameraConstants.EXTRA_IMAGE_URI);
                pickedUri = Uri.parse(path);
                startCrop(pickedUri);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // The gallery URI is turned into a file path through the MediaStore DATA column. If no
            // path is found, the method returns without cropping.
            if (requestCode == galleryRequestCode) {
                try {
                    if (data != null) {
                        Uri selectedUri = data.getData();
                        String imagePath = getRealPathFromUri(selectedUri);
                        if (imagePath == null) return;
                        pickedUri = Uri.fromFile(new File(imagePath));
                    }

                    // pickedUri keeps its value from earlier picks, so cameraImageFile is used
                    // only when no image has been picked before.
                    if (pickedUri == null) {
                        pickedUri = Uri.fromFile(cameraImageFile);
                    }
                    startCrop(pickedUri);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
                // The cropper's result URI is read from the returned intent, then decoding, upload
                // and encoding follow in processCroppedImage.
                croppedUri = CropImage.getActivityResult(data).getUri();
                processCroppedImage();
            }
        }
    }

    /**
     * Initializes all UI components and ProgressDialog.
     */
    public final void initViews() {
        firstNameEdit = rootView.findViewById(R.id.et_fname);
        lastNameEdit = rootView.findViewById(R.id.et_lname);
        nicEdit = rootView.findViewById(R.id.et_nic);
        phoneEdit = rootView.findViewById(R.id.et_tel);
        editButton = rootView.findViewById(R.id.btn_edit);
        saveButton = rootView.findViewById(R.id.btn_save);
        cancelButton = rootView.findViewById(R.id.btn_cancle);
        profileImageView = rootView.findViewById(R.id.iv_pro_pic);
        userNameView = rootView.findViewById(R.id.tv_user_name);
        addPicLayout = rootView.findViewById(R.id.add_pic_layout);
        addPicButton = rootView.findViewById(R.id.ib_add);

        // The name shown comes from the "user_name" preference that saveProfile writes, not from
        // the loaded profile.
        userNameView.setText(CommonUtils.getInstance().getStringPreference(context, "user_name"));

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        // Registering with HomeActivity lets the activity's back handling call doBack.
        HomeActivity.setBackHandler(this);

        getUserHelper = new GetUserHelper(context, "");
        updateProfileHelper = new UpdateProfileHelper(context, "");

        /**
         * Fires when nic field lost focus.
         * Validate nic value
         */
        nicEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String nicValue = nicEdit.getText().toString();
                if (!hasFocus && !nicValue.isEmpty()) {
                    // Runs only when focus is lost with text present, so emptying the field keeps
                    // the previous result and error.
                    nameValid = ApiClient.isValidNationalId(nicValue);

                    nicEdit.setError(nameValid ? null : getResources().getString(R.string.msg_invalid_nic));
                }
            }
        });

        /**
         * Fires when phone number field lost focus.
         * Validate number
         */
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String PhoneNo = phoneEdit.getText().toString();
                if (!hasFocus && !PhoneNo.isEmpty()) {
                    // Like the NIC validator, this skips empty text, keeping the previous result.
                    phoneValid = ApiClient.isMobileNumber(PhoneNo);
                    phoneEdit.setError(phoneValid ? null : getResources().getString(R.string.msg_invalid_phone));
                }
            }
        });

        /**
         * Fires if mobile number value has changed
         * Validate updated value
         */
        phoneEdit.addTextChangedListener(new TextWatcher() {

            // Any length other than 10 flags the field. At exactly 10 the number is revalidated
            // and the error is cleared when it is valid. Clearing also happens in the focus-loss
            // validator or in cancelEdit.
            public void afterTextChanged(Editable s) {
                // For example, "12345" has length 5, so it is flagged without being checked; only
                // 10-character input reaches isMobileNumber.
                if (s.length() != 10) {
                    phoneEdit.setError(getResources().getString(R.string.msg_invalid_phone));
                } else {
                    phoneEdit.setError(ApiClient.isMobileNumber(s.toString()) ? null : getResources().getString(R.string.msg_invalid_phone));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        /**
         * Fires if nic value has changed
         * Validate updated value
         */
        nicEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Empty text leaves the current error unchanged. An empty NIC is still refused at
                // save by the emptiness check in onClick.
                if (s.length() != 0) {
                    nicEdit.setError(ApiClient.isValidNationalId(s.toString()) ? null : getResources().getString(R.string.msg_invalid_nic));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        editButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addPicButton.setOnClickListener(this);

        // The request is asynchronous, so the fields are filled later in onGetUserComplete, and
        // their setText calls fire the watchers added above.
        loadUserProfile();

        // The picture loads only when a local crop URI is recorded under "profile_pic". The image
        // shown is the remote URL under "PRO_PIC", at 150 by 150, center-cropped.
        if (!CommonUtils.getInstance().getStringPreference(context, "profile_pic").isEmpty()) {
            Picasso.get().load(CommonUtils.getInstance().getStringPreference(context, "PRO_PIC")).resize(150, 150).centerCrop().into(profileImageView);
        }
    }

    /**
     * Extract real file path from content URI.
     */
    public String getRealPathFromUri(Uri contentUri) {
        // Queries only the DATA column and returns the first row's path, or null when the cursor
        // has no rows.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        String result = null;
        if (cursor.moveToFirst()) {
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(idx);
        }
        cursor.close();
        return result;
    }

    /**
     * Processes cropped image:
     * <ul>
     *     <li>Deletes the stored profile picture, if any, and uploads the new picture</li>
     *     <li>Saves URI value</li>
     *     <li>Encodes the bitmap</li>
     * </ul>
     */
    public final void processCroppedImage() {
        try {
            // The bitmap is decoded first, so an IOException here skips the deletion, the upload
            // and both preference writes.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), croppedUri);
            // The old picture's reference comes from the remote URL stored under "PRO_PIC". The new
            // picture is uploaded whether deleting the old one succeeds or fails, or at once when
            // none is stored.
            String storedPic = CommonUtils.getInstance().getStringPreference(context, "PRO_PIC");
            // The old file is found by parsing the stored download URL. The upload runs after the
            // deletion whether it succeeds or fails, and runs at once when no URL is stored.
            if (TextUtils.isEmpty(storedPic)) {
                uploadProfileImage();
            } else {
                storageReference = storageFactory.getReferenceFromUrl(storedPic);
                storageReference.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) { uploadProfileImage(); }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) { uploadProfileImage(); }
                });
            }

            // Written at once, before the asynchronous upload finishes.
            CommonUtils.getInstance().setStringPreference(context, "profile_pic", croppedUri.toString());
            // Encodes the decoded bitmap and keeps the text in imageBase64.
            imageBase64 = BitmapEncoder.encode(bitmap);

        } catch (IOException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a connection status Snackbar.
     */
    public final void showConnectionStatus(boolean isConnected) {
        String message = "";
        if (!isConnected) {
            message = "No Connection!";
            // The connected case passes a null message and relies on the connection state alone.
            ApiClient.showSnackbar(rootView, message, ApiClient.ConnectionState.NOT_CONNECTED);
        } else {
            ApiClient.showSnackbar(rootView, null, ApiClient.ConnectionState.CONNECTED);
        }
    }

    /**
     * Checks camera and storage permissions.
     */
    public final void checkPermissionsAndPickImage() {
        // The dialog opens only when both permissions are already granted. Otherwise this call
        // requests both and shows nothing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showImageSourceDialog();
        } else {
            ActivityCompat.requestPermissions(
                    (HomeActivity) context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    permissionRequestCode);
        }
    }

    /**
     * Loads user profile data.
     */
    public final void loadUserProfile() {
        // Re-read on every load so saveProfile sends the current id.
        deviceId = CommonUtils.getInstance().getStringPreference(context, "device_id");
        // The reply arrives in onGetUserComplete, which dismisses the dialog shown next.
        getUserHelper.getUserAsync("00011", deviceId, this);
        showProgress();
    }

    /**
     * Fills UI fields with profile data.
     */
    public final void populateFields() {
        // With no profile yet, for example when cancelling before the first load completes, the
        // fields keep their current text.
        if (profile != null) {
            firstNameEdit.setText(profile.getFname());
            lastNameEdit.setText(profile.getLname());
            phoneEdit.setText(profile.getMobileNo());
            nicEdit.setText(profile.getNIC());
        }
    }

    /**
     * One dialog is shared by the load and update flows. It is shown here and dismissed in their
     * callbacks.
     */
    public void showProgress() { progressDialog.show(); }

    public void hideProgress() { progressDialog.dismiss(); }

}
