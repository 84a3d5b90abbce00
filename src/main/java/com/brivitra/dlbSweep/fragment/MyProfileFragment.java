/*
 * Shows and edits the signed-in user's profile: first name, last name, NIC, mobile number and
 * picture. On creation it asks GetUserHelper for the profile by the stored device id and fills the
 * fields. Edit, Save, Cancel and back switch between a read-only mode and an edit mode, tracked by
 * which buttons are visible. Save goes through UpdateProfileHelper only when online. A new picture
 * goes through permission check, gallery or front camera, crop, deletion of the old Firebase
 * Storage object and upload of the new one. picUri, croppedUri and storage carry state from one
 * asynchronous step to the next.
 */
package com.brivitra.dlbSweep.fragment;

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

import androidx.annotation.NonNull;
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
import com.brivitra.dlbSweep.common.Values;
import com.brivitra.dlbSweep.control.ImageControl;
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
 * Serves as the callback target for both profile helpers, the buttons, the host's back handling,
 * connectivity changes and activity results forwarded through ProfileFragmentEvents.
 */
public class MyProfileFragment extends Fragment implements GetUserHelper.QueryGetUserCompleteListener,
        UpdateProfileHelper.QueryUpdateProfileCompleteListener, View.OnClickListener, OnBackPressedListener,
        ConnectivityReceiver.ConnectivityReceiveListener, ProfileFragmentEvents {


    public View rootView;
    public View container;
    public EditText etFname, etLname, etNIC, etMobile;
    public Button btnEdit, btnSave, btnCancel;
    public HomeActivity activity;
    public String mDeviceId;
    public ProfileBean profileBean;
    /**
     * These flags are set only when a field loses focus with non-empty text; the Save check reads
     * the fields' error state instead.
     */
    public boolean isValidNic = false, isValidPhone = false;

    public GetUserHelper getUserHelper;
    public UpdateProfileHelper helper;
    public Context context;
    public ImageView ivProPic;
    public ProgressDialog progressDialog;
    public TextView tvUsername;
    /**
     * Request code for the combined camera and storage permission request in onProfilePicClicked.
     */
    public final int CAMERA_AND_READ_EXTERNAL_STORAGE_PERMISSION = 89;

    public final int CAMERA_CAPTURE = 1;
    public final int GALLERY_IMAGE = 2;
    public final int PIC_CROP = 321;

    /**
     * Fallback file for the gallery branch of onParentActivityResult, used only when no picUri is
     * available.
     */
    public File output = null;
    public String imageName = "ContactPic.jpeg";
    /**
     * Holds the cropped picture encoded by ImageControl.bitmapToString; it is filled in
     * saveCroppedImage.
     */
    public String selectedImage = "";
    public RelativeLayout rlContainer;
    public Uri picUri;
    public ImageButton imgBtnPlus;
    public LinearLayout llAddPicLayout;
    /**
     * storage is created lazily in saveCroppedImage; storageReference then points at the old
     * picture being deleted.
     */
    public StorageReference storageReference;
    public FirebaseStorage storage;
    /**
     * croppedUri comes from the crop result and is read by both saveCroppedImage and
     * uploadImageOnSuccess; downloadUrl holds the last uploaded picture's public URL.
     */
    public Uri downloadUrl,croppedUri;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        rlContainer = rootView.findViewById(R.id.rl_profile_container);
        // context must be set here, before initComponents, because the preferences, dialog and
        // helpers built there all use it.
        context = rootView.getContext();
        this.container = container;

        initComponents();
        return rootView;
    }

    public final void initComponents() {
        etFname = rootView.findViewById(R.id.et_fname);
        etLname = rootView.findViewById(R.id.et_lname);
        etNIC = rootView.findViewById(R.id.et_nic);
        etMobile = rootView.findViewById(R.id.et_tel);
        btnEdit = rootView.findViewById(R.id.btn_edit);
        btnSave = rootView.findViewById(R.id.btn_save);
        btnCancel = rootView.findViewById(R.id.btn_cancle);
        ivProPic = rootView.findViewById(R.id.iv_pro_pic);
        tvUsername = rootView.findViewById(R.id.tv_user_name);
        llAddPicLayout = rootView.findViewById(R.id.add_pic_layout);
        imgBtnPlus = rootView.findViewById(R.id.ib_add);

        // The "user_name" preference is written by saveUserProfile as first and last name joined
        // by a space.
        tvUsername.setText(CommonUtils.getInstance().getPreference(context, "user_name"));
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // Registers with the host activity's static back hook so doBack can leave edit mode.
        HomeActivity.setOnBackPressedListener(this);
        getUserHelper = new GetUserHelper(context, "");
        helper = new UpdateProfileHelper(context, "");

        etNIC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String nic = etNIC.getText().toString();
                // Validates only when focus leaves a non-empty field, so an emptied field keeps
                // whatever error it had.
                if (!b && !nic.isEmpty()) {
                    isValidNic = Values.validateNIC(nic);
                    if (isValidNic) {
                        etNIC.setError(null);
                    } else {
                        etNIC.setError(getResources().getString(R.string.msg_invalid_nic));
                    }
                }
            }
        });

        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String phone = etMobile.getText().toString();
                if (!b && !phone.isEmpty()) {
                    isValidPhone = Values.validatePhone(phone);
                    if (isValidPhone) {
                        etMobile.setError(null);
                    } else {
                        etMobile.setError(getResources().getString(R.string.msg_invalid_phone));
                    }
                }
            }
        });

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            // Runs on every keystroke, so the error shows while typing: nine characters always
            // give an error, whatever validatePhone would say.
            @Override
            public void afterTextChanged(Editable editable) {
                // Sets the error unless the number has 10 characters and passes validation, in
                // which case the error is cleared.
                if (editable.length() != 10 || !Values.validatePhone(editable.toString())) {
                    etMobile.setError(getResources().getString(R.string.msg_invalid_phone));
                } else {
                    etMobile.setError(null);
                }
            }
        });


        etNIC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text changes nothing, so an error left from an invalid entry stays after
                // the field is cleared; Save is still blocked by its empty-field check.
                if (editable.length() != 0) {
                    if (Values.validateNIC(editable.toString())) {
                        etNIC.setError(null);
                    } else {
                        etNIC.setError(getResources().getString(R.string.msg_invalid_nic));
                    }
                }
            }
        });

        btnEdit.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        imgBtnPlus.setOnClickListener(this);

        // Starts the server load; the fields are filled later in onGetUserFinished, and the
        // progress dialog blocks input until then.
        getUserProfile();
        String propic = CommonUtils.getInstance().getPreference(context, "profile_pic");

        // The guard reads "profile_pic", the local cropped URI, but the image loaded is "PRO_PIC",
        // the uploaded download URL written in uploadImageOnSuccess.
        if (!propic.isEmpty()) {
            Picasso.get().load(CommonUtils.getInstance().getPreference(context, "PRO_PIC")).resize(150, 150).centerCrop().into(ivProPic);
        }

    }


    /**
     * Both permissions must already be granted to open the source dialog; otherwise it only
     * requests them from the host activity, and the dialog is not opened from here.
     */
    public final void onProfilePicClicked() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                ) {
            chooseImageSource();

        } else {

            ActivityCompat.requestPermissions((HomeActivity) context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_AND_READ_EXTERNAL_STORAGE_PERMISSION);
        }
    }

    public final void chooseImageSource() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose Image Source");
        // The item index picks the source: 0 opens the gallery and 1 opens the front camera.
        builder.setItems(new CharSequence[]
                        {"Gallery", "Camera"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                startGalleryIntent();
                                break;
                            case 1:
                                startCameraIntent();
                                break;
                        }
                    }
                });
        builder.show();
    }

    public final void startCameraIntent() {
        Intent i = new Intent(activity, SelfieCamActivity.class);
        i.putExtra(CameraConstants.EXTRA_CAMERA_FACING, CameraConstants.CAMERA_FACING_FRONT);
        // Started on the host activity, so the result returns there rather than to this fragment;
        // onParentActivityResult matches REQUEST_CAPTURE.
        activity.startActivityForResult(i, CameraConstants.REQUEST_CAPTURE);
    }

    public final void startGalleryIntent() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Intent chooserIntent = Intent.createChooser(intent, "Choose a Picture");
            // The literal 2 equals GALLERY_IMAGE, the code onParentActivityResult checks for
            // gallery results.
            activity.startActivityForResult(chooserIntent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cropped bitmap, replaces the stored picture in Firebase Storage, then records the
     * local URI and the encoded bitmap. The delete and upload are asynchronous, so the lines after
     * the branch run before the upload finishes.
     */
    public final void saveCroppedImage() {
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), croppedUri);
            if (storage == null) {
                storage = FirebaseStorage.getInstance();
            }
            // remove the old picture before uploading the new one
            String oldPic = CommonUtils.getInstance().getPreference(context,"PRO_PIC");
            // With no earlier upload there is nothing to delete, so the upload starts at once.
            if (TextUtils.isEmpty(oldPic)) {
                uploadImageOnSuccess();
            } else {
            // getReferenceFromUrl resolves the saved download URL back to its storage object.
            storageReference = storage.getReferenceFromUrl(oldPic);
            // The new image is uploaded once the delete completes, whether or not the old
            // picture could be deleted.
            storageReference.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    uploadImageOnSuccess();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    uploadImageOnSuccess();
                }
            });
            }
            // Written right away, before the upload ends, so this preference can be set even if
            // the upload later fails.
            CommonUtils.getInstance().putPreference(context,"profile_pic",croppedUri.toString());


            selectedImage = ImageControl.bitmapToString(bitmap);
        } catch (IOException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads croppedUri under a random name, then fetches its download URL and stores it. storage
     * must already be set, which saveCroppedImage ensures.
     */
    public final void uploadImageOnSuccess() {
        // A random UUID has 36 characters; removing its four dashes leaves a 32-character hex
        // name.
        String userID = String.valueOf(UUID.randomUUID()).replace("-", "");
        Uri uri = croppedUri;
        // The path is built from the storage root, giving ProfileImages/<id>.
        StorageReference filepath = storage.getReference().child("ProfileImages").child(userID);
        filepath.putFile(uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                // The download URL needs a second asynchronous request after the upload succeeds;
                // only that success is handled, and the picture and preference change only when it
                // returns.
                taskSnapshot.getStorage().getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                downloadUrl = uri;
                                // The URL goes both to the shared static ConstantList.PRO_URL and
                                // to the "PRO_PIC" preference that initComponents and
                                // saveCroppedImage read.
                                ConstantList.PRO_URL = downloadUrl.toString();
                                CommonUtils.getInstance().putPreference(context, "PRO_PIC", downloadUrl.toString());
                                Picasso.get().load(CommonUtils.getInstance().getPreference(context, "PRO_PIC")).resize(50, 50).centerCrop().into(ivProPic);
                            }
                        });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    public final void cropImage(Uri picUri) {
        // Asks for a fixed-aspect crop with guidelines and an output fitted within 800 by 800
        // pixels. The crop screen is started on the activity, so its result arrives there under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(picUri)
                .setRequestedSize(800, 800, CropImageView.RequestSizeOptions.RESIZE_FIT)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .start(activity);

    }


    @Override
    public void onResume() {
        super.onResume();

        // register connectivity receiver
        DlbApplication.getInstance().setConnectivityListener(this);

    }

    public void showProgress() {
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * The device id saved here is reused by saveUserProfile for the update call; the dialog stays
     * up until onGetUserFinished hides it.
     */
    public final void getUserProfile() {
        mDeviceId = CommonUtils.getInstance().getPreference(context, "device_id");
        getUserHelper.queryGetUserTask("00011", mDeviceId, this);
        showProgress();
    }

    /**
     * Offline shows a "No Connection!" snackbar on this view; online passes the connected state
     * with no message.
     */
    public final void showSnack(boolean isConnected) {

        if (!isConnected) {
            String message = "No Connection!";
            com.brivitra.dlbSweep.common.CommonUtils.setSnackBar(rootView, message,
                    com.brivitra.dlbSweep.common.CommonUtils.Values.NOT_CONNECTED);

        } else {
            com.brivitra.dlbSweep.common.CommonUtils.setSnackBar(rootView, null,
                    com.brivitra.dlbSweep.common.CommonUtils.Values.CONNECTED);

        }
    }

    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);
        // The cast requires a HomeActivity host; any other activity throws ClassCastException on
        // attach.
        activity = (HomeActivity) context1;
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column and returns null
     * when the query has no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);

        }
        cursor.close();
        return res;
    }


    /**
     * Fills the fields from the cached profileBean, so cancel can restore the last loaded or saved
     * values; with no bean the fields are left as they are.
     */
    public final void loadUserProfile() {

        if (profileBean != null) {
            etFname.setText(profileBean.getmFname());
            etLname.setText(profileBean.getmLname());
            etMobile.setText(profileBean.getmMobileNo());
            etNIC.setText(profileBean.getmNIC());
        }
    }

    /**
     * Reads the fields, then, only when online, updates the name and mobile preferences, rebuilds
     * profileBean and sends the update.
     */
    public final void saveUserProfile() {

        // save user preferences
        String fname = etFname.getText().toString();
        String lname = etLname.getText().toString();
        String mobile = etMobile.getText().toString();
        String nic = etNIC.getText().toString();

        // The name and mobile preferences and profileBean are replaced only when connected, so
        // offline they keep the last values.
        boolean isConnected = com.brivitra.dlbSweep.common.CommonUtils.getInstance().checkConnection();

        if (!isConnected) {
            showSnack(false);
        } else {
            // For example "Ann" and "Lee" are stored as "Ann Lee", the text initComponents shows
            // in tvUsername.
            CommonUtils.getInstance().putPreference(context, "user_name", fname + " " + lname);
            CommonUtils.getInstance().putPreference(context, "mobile", mobile);


            // save user profile bean
            profileBean = new ProfileBean(mobile, fname, lname, nic);

            helper.queryUpdateProfileTask("00011", mDeviceId, profileBean, this);
        }

    }


    @Override
    public void onGetUserFinished(GetUserResult getResult) {

        hideProgress();

        // Only the exact response "Success" counts; anything else is treated as a failure.
        if (getResult.getResponse().equals("Success")) {

            profileBean = getResult.getProfile();
            loadUserProfile();


        } else {

            // When offline the failure shows the snackbar instead of the server message.
            if (!com.brivitra.dlbSweep.common.CommonUtils.getInstance().checkConnection()) {
                showSnack(false);
                return;
            }


            Toast.makeText(context, getResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateFinished(CommonResult getResult) {

        hideProgress();

        if (getResult.getResponse().equals("Success")) {
            // Reloads from the server so the fields and profileBean match what was stored, then
            // refreshes the navigation drawer.
            getUserProfile();

            ((HomeActivity) getActivity()).loadProfileDrawerData();

            Toast.makeText(context, "Profile Updated", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(context, getResult.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_edit:
                edit();
                break;
            case R.id.btn_save:
                // Save needs all four fields non-empty and no error on NIC or mobile; those errors
                // come from the focus and text listeners above.
                if (!TextUtils.isEmpty(etFname.getText().toString())
                        && !TextUtils.isEmpty(etLname.getText().toString())
                        && !TextUtils.isEmpty(etMobile.getText().toString())
                        && !TextUtils.isEmpty(etNIC.getText().toString())
                        && etNIC.getError() == null && etMobile.getError() == null) {

                    saveData();
                } else {

                    // With no field errors, the failure must be an empty field, so only the
                    // empty-data toast is shown.
                    if (etNIC.getError() == null && etMobile.getError() == null) {
                        MyToast.showToast(context, MyToast.MyMessage.EMPTY_DATA);
                        break;
                    }
                    if (etNIC.getError() != null) {
                        etNIC.requestFocus();
                    }
                    // When both fields have errors the mobile field asks last, so it ends up
                    // focused.
                    if (etMobile.getError() != null) {
                        etMobile.requestFocus();
                    }
                }

                break;
            case R.id.btn_cancle:
                cancel();

                break;
            case R.id.ib_add:
                onProfilePicClicked();
                break;
        }
    }

    /**
     * Locks the form and returns to read-only mode before the request is sent, whatever the
     * outcome.
     */
    public final void saveData() {
        imgBtnPlus.setVisibility(View.GONE);
        etFname.setEnabled(false);
        etLname.setEnabled(false);
        etNIC.setEnabled(false);
        etMobile.setEnabled(false);

        btnCancel.setVisibility(View.GONE);
        btnEdit.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.GONE);

        saveUserProfile();


    }

    /**
     * Unlike doBack, also clears both errors and reloads the cached profile, dropping unsaved
     * edits.
     */
    public final void cancel() {

        imgBtnPlus.setVisibility(View.GONE);
        etFname.setEnabled(false);
        etLname.setEnabled(false);
        etNIC.setEnabled(false);
        etMobile.setEnabled(false);
        etNIC.setError(null);
        etMobile.setError(null);

        btnCancel.setVisibility(View.GONE);
        btnEdit.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.GONE);

        loadUserProfile();
    }


    /**
     * Unlocks the fields and shows the add-picture button, Cancel and Save; Save being visible is
     * what doBack treats as edit mode.
     */
    public final void edit() {
        imgBtnPlus.setVisibility(View.VISIBLE);
        etFname.setEnabled(true);
        etLname.setEnabled(true);
        etNIC.setEnabled(true);
        etMobile.setEnabled(true);

        btnCancel.setVisibility(View.VISIBLE);
        btnEdit.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);

    }

    @Override
    public void doBack() {
        // Acts only in edit mode and only locks the form; the typed values and errors stay in
        // place.
        if (btnSave.getVisibility() == View.VISIBLE) {
            imgBtnPlus.setVisibility(View.GONE);
            etFname.setEnabled(false);
            etLname.setEnabled(false);
            etNIC.setEnabled(false);
            etMobile.setEnabled(false);

            btnCancel.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);


        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    /**
     * Handles results the host activity started for this screen: camera capture, gallery pick and
     * crop. Each success moves the picture one step on, from capture or pick to crop to
     * saveCroppedImage.
     */
    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CameraConstants.REQUEST_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {

                // The camera screen returns the saved picture as a URI string extra.
                String uriString = data.getStringExtra(CameraConstants.EXTRA_IMAGE_URI);
                picUri = Uri.parse(uriString);
                cropImage(picUri);

            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == GALLERY_IMAGE) {
                    try {
                        if (data != null) {
                            Uri uri = data.getData();
                            // A gallery result with no resolvable path returns quietly, without
                            // starting a crop.
                            String picturePath = getRealPathFromURI(uri); // from Gallery

                            if (picturePath == null) {
                                return;
                            }
                            File f = new File(picturePath);

                            picUri = Uri.fromFile(f);


                        }

                        // When data is null, picUri keeps any earlier value; only when it is still
                        // null is the output file used.
                        if (picUri == null) {
                            picUri = Uri.fromFile(output);
                        }

                        cropImage(picUri);


                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    if (resultCode == Activity.RESULT_OK) {
                        CropImage.ActivityResult result = CropImage.getActivityResult(data);
                        // The crop result's URI becomes croppedUri, which saveCroppedImage and
                        // uploadImageOnSuccess then read.
                        croppedUri = result.getUri();
                        saveCroppedImage();
                    }
                }
            }
        }
    }
}
