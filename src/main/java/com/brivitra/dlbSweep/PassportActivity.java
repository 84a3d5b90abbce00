/*
 * Lets the user take one passport photo with the back camera, crop it, and keep it as a Base64
 * string in a stored preference until they submit or cancel. Tapping the camera image opens
 * SelfieCamActivity. The image URI it returns goes to the cropper, and the cropped URI goes to
 * SaveTask, which decodes and encodes the bitmap off the main thread and writes it under
 * AppConstants.PASSPORT_IMAGE. The preview, clear button and submit button are then refreshed from
 * that stored string. Submit returns RESULT_OK only while the preference exists, and cancel, back
 * and up remove it and return RESULT_CANCELED.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lannofen.ApiClient;
import com.lannofen.AppConstants;
import com.lannofen.BitmapEncoder;
import com.lannofen.ClaimConstants;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;
import com.brivitra.dlbSweep.cam.CameraConstants;
import com.brivitra.dlbSweep.cam.SelfieCamActivity;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.util.Objects;

public class PassportActivity extends SecureActivity implements View.OnClickListener {
    public ImageView camImage, secondCamImage, frontImage, backImage;
    public Button submitButton, cancelButton;
    public ImageButton clearButton;
    public TextView backSideLabel;

    public Uri imageUri;

    /**
     * captureState starts at -1 and is set only to stateIdle, by openSelfieCamera. Both result
     * branches act only while it equals stateIdle, so results arriving before the camera was
     * opened in this instance are dropped.
     */
    public final int stateIdle = 1;
    public final int stateCapturing = 2;
    public final int stateCropped = 3;
    public final int stateSaved = 4;

    public int pendingCode = -1;
    /**
     * Set to true only by the SaveTask callback, through setImageSaved, once the cropped image has
     * been stored.
     */
    public boolean imageSaved = false;
    public boolean cropPending = false;
    public int captureState = -1;

    /**
     * These static accessors are how the anonymous SaveTask subclass in onActivityResult reaches
     * this activity's views and flag.
     */
    public static ImageButton getClearButton(PassportActivity activity) {
        return activity.clearButton;
    }

    /**
     * Returns the value it was given, not the previous flag.
     */
    public static boolean setImageSaved(PassportActivity activity, boolean imageSaved) {
        activity.imageSaved = imageSaved;
        return imageSaved;
    }

    public static ImageView getFrontImage(PassportActivity activity) {
        return activity.frontImage;
    }

    public static Button getSubmitButton(PassportActivity activity) {
        return activity.submitButton;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The camera hands back the captured image as a URI string extra, and that URI goes
        // straight to the cropper.
        if (requestCode == CameraConstants.REQUEST_CAPTURE){
            if (resultCode == RESULT_OK && captureState == stateIdle){
                imageUri = Uri.parse(data.getStringExtra(CameraConstants.EXTRA_IMAGE_URI));
                startCrop(imageUri);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Holds the single error to show after the branch. It stays null on the success path
            // and when captureState is not idle, so those cases show no dialog.
            String message = null;
            if (resultCode == RESULT_OK) {
                if(captureState == stateIdle){
                    imageUri = CropImage.getActivityResult(data).getUri();
                    if(imageUri != null) {
                        // The dialog is a final local so the save callback can dismiss it on both
                        // the failure path and the success path.
                        final ProgressDialog dialog = ApiClient.getInstance().createProgressDialog(PassportActivity.this, "DLB_SL", getString(R.string.nic_capture_saving));
                        dialog.show();
                        new SaveTask(PassportActivity.this, AppConstants.PASSPORT_IMAGE, imageUri){
                            @Override
                            public void onSaveResult(boolean saved) {
                                // On failure, imageSaved, the preview and the buttons are left as
                                // they were. When getBitmap throws, the preference is not written.
                                if (!saved) {
                                    dialog.dismiss();
                                    showMessage("Error while saving images. Please, capture again!");
                                    return;
                                }
                                PassportActivity.setImageSaved(PassportActivity.this, true);
                                // The preview is decoded back from the stored string, so it shows
                                // exactly what submit will hand on.
                                Bitmap bitmap = BitmapEncoder.decode(CommonUtils.getInstance().getStringPreference(PassportActivity.this, AppConstants.PASSPORT_IMAGE));
                                PassportActivity.getFrontImage(PassportActivity.this).setImageBitmap(bitmap);
                                PassportActivity.getClearButton(PassportActivity.this).setVisibility(View.VISIBLE);
                                PassportActivity.getSubmitButton(PassportActivity.this).setEnabled(true);
                                dialog.dismiss();
                            }
                        }.execute();
                    }else{
                        message = "Data is Empty";
                    }
                }
            } else {
                // Any crop result other than RESULT_OK, including the user backing out, ends up
                // here.
                message = "Image crop cancelled.";
            }
            if(message != null) {
                showMessage(message);
            }
        }
    }

    private void startCrop(Uri imageUri){
        // The crop result comes back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE,
        // resized to fit within 600 by 600.
        CropImage.activity(imageUri).setRequestedSize(600, 600, CropImageView.RequestSizeOptions.RESIZE_FIT).setGuidelines(CropImageView.Guidelines.ON).start(PassportActivity.this);
    }

    private void setToolbarTitle(String title){
        Toolbar mToolbar = findViewById(R.id.toolbar_gradient);
        setSupportActionBar(mToolbar);

        // The built-in title is blanked and the text goes into the layout's own TextView.
        // requireNonNull throws if no action bar was set.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
    }

    private void openSelfieCamera(){
        // This must be set before launching, or onActivityResult ignores both the camera result
        // and the crop result.
        captureState = stateIdle;
        Intent intent = new Intent(PassportActivity.this, SelfieCamActivity.class);
        // Requests the back-facing camera.
        intent.putExtra(CameraConstants.EXTRA_CAMERA_FACING, CameraConstants.CAMERA_FACING_BACK);
        startActivityForResult(intent, CameraConstants.REQUEST_CAPTURE);
    }

    private void showMessage(String message){
        // The callback is empty, so the dialog only needs to be acknowledged.
        DialogUtils.showOkDialog(PassportActivity.this, message, new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialog) {

            }
        });
    }

    private void cancelAndFinish(){
        // Removing the stored image means a later launch's initViews finds nothing to restore.
        CommonUtils.getInstance().removePreference(this, AppConstants.PASSPORT_IMAGE);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void initViews(){

        setToolbarTitle("Capture Your Passport");

        submitButton = findViewById(R.id.btn_submit);
        clearButton = findViewById(R.id.ib_clear);
        cancelButton = findViewById(R.id.btn_cancel);

        backSideLabel = findViewById(R.id.tvBackSide);

        frontImage = findViewById(R.id.ivFrontSide);
        backImage = findViewById(R.id.ivBackSide);
        camImage = findViewById(R.id.ivCam);
        secondCamImage = findViewById(R.id.ivCam2);

        // Restores the preview from an image saved earlier but not yet submitted or cancelled.
        // Both the presence check and the non-null value are required.
        if(CommonUtils.getInstance().hasPreference(this, AppConstants.PASSPORT_IMAGE) && CommonUtils.getInstance().getStringPreference(this, AppConstants.PASSPORT_IMAGE) != null) {
            Bitmap bitmap = BitmapEncoder.decode(CommonUtils.getInstance().getStringPreference(this, AppConstants.PASSPORT_IMAGE));
            frontImage.setImageBitmap(bitmap);
            clearButton.setVisibility(View.VISIBLE);
            submitButton.setEnabled(true);
        }

        // Only these four views get click handlers. backImage, secondCamImage and backSideLabel
        // are looked up but not wired.
        camImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport);
        initViews();
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            cancelAndFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:{
                // Submit checks only that the preference exists, not the imageSaved flag.
                if(CommonUtils.getInstance().hasPreference(PassportActivity.this, AppConstants.PASSPORT_IMAGE)){
                    setResult(Activity.RESULT_OK);
                    finish();
                    // finish() does not return early, so these removals still run. They clear the
                    // front, back and selfie keys, while the passport key is kept for whoever
                    // reads the result.
                    CommonUtils.getInstance().removePreference(PassportActivity.this, ClaimConstants.FRONT_IMAGE_KEY);
                    CommonUtils.getInstance().removePreference(PassportActivity.this, ClaimConstants.BACK_IMAGE_KEY);
                    CommonUtils.getInstance().removePreference(PassportActivity.this, ClaimConstants.KEY_SELFIE_IMAGE);
                }else{
                    showMessage("Error while saving images. Please, capture again!");
                }
                break;
            }
            case R.id.ib_clear:{
                // Puts the screen back to its state before capture: the stored image is gone and
                // submit is disabled.
                frontImage.setImageResource(android.R.color.transparent);
                CommonUtils.getInstance().removePreference(PassportActivity.this, AppConstants.PASSPORT_IMAGE);
                clearButton.setVisibility(View.GONE);
                submitButton.setEnabled(false);
                break;
            }
            case R.id.btn_cancel:{
                cancelAndFinish();
                break;
            }
            case R.id.ivCam:{
                openSelfieCamera();
                break;
            }
        }
    }

    /**
     * Inner, non-static class, so each instance holds the activity. It reports the outcome as the
     * string "TRUE" or "ERROR", which onPostExecute turns into a boolean.
     */
    public abstract class SaveTask extends AsyncTask<Void, Void, String> {
        public final String tag = "PassportActivity.SaveTask";
        public Context context;
        public String fileName;
        public Uri sourceUri;

        public SaveTask(Context context, String fileName, Uri sourceUri) {
            this.fileName = fileName;
            this.sourceUri = sourceUri;
            this.context = context;
        }

        @SuppressLint("LongLogTag")
        @Override
        public String doInBackground(Void... voids) {
            try {
                // The URI is the cropper's output file, read through the content resolver.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), sourceUri);
                // The result of scaleDown with 500 and false is what gets encoded and stored.
                bitmap = BitmapEncoder.scaleDown(bitmap, 500, false);

                String base64String = BitmapEncoder.encode(bitmap);

                // The whole encoded image is stored as one string preference under fileName, which
                // here is AppConstants.PASSPORT_IMAGE.
                CommonUtils.getInstance().setStringPreference(context, fileName, base64String);
                return "TRUE";
            } catch (IOException e) {
                return "ERROR";
            }
        }

        @Override
        public void onPostExecute(String status) {
            super.onPostExecute(status);
            // "TRUE" maps to true and "ERROR" to false, so onSaveResult runs exactly once per
            // task.
            onSaveResult(status.equals("TRUE"));
        }

        /**
         * Called on the main thread from onPostExecute, so implementations may touch views
         * directly.
         */
        public abstract void onSaveResult(boolean saved);
    }
}
