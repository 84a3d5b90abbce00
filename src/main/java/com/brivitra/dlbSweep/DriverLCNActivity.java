/*
 * Lets the user photograph the front of a driving licence, crop it and keep it as an encoded
 * string preference under DL_FRONT_IMAGE. Tapping the camera image opens the selfie camera facing
 * front, and its result goes to the cropper. A successful crop starts SaveCapturedImageTask, which
 * stores the image off the main thread and then updates this screen's preview and buttons. The
 * stored preference is the state every step shares: initViews shows it, clear and cancel remove
 * it, and submit returns RESULT_OK only while it exists.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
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

public class DriverLCNActivity extends SecureActivity implements View.OnClickListener {

    public final int STATE_CAPTURE = 1;
    public final int STATE_CROP = 2;
    public final int STATE_SAVE = 3;
    public final int STATE_DONE = 4;

    public int lastState = -1;

    public Uri imageUri;

    public boolean imageSaved = false;
    public boolean isBusy = false;
    /**
     * Starts at -1 and is set to STATE_CAPTURE only by launchSelfieCamera; onActivityResult
     * ignores camera results and successful crop results unless it holds that value.
     */
    public int pendingAction = -1;
    public ImageView frontSideImage, camImageView;
    public ImageButton clearButton;
    public Button submitButton, cancelButton;

    /**
     * Opens the cropper with guidelines shown and asks for output scaled to fit within 600 by 600;
     * its result comes back to onActivityResult under the crop request code.
     */
    public final void startCrop(Uri imageUri) {
        CropImage.activity(imageUri)
                .setRequestedSize(600, 600, CropImageView.RequestSizeOptions.RESIZE_FIT)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);

    }

    /**
     * Hides the action bar's own title and writes the text into the toolbar's toolbar_title view
     * instead; requireNonNull throws if no support action bar was set.
     */
    public final void setupToolbar(String toolbarTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_gradient);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        TextView toolbarTitleHeading = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleHeading.setText(toolbarTitle);
    }

    public final void launchSelfieCamera() {
        pendingAction = STATE_CAPTURE;
        Intent camIntent = new Intent(this, SelfieCamActivity.class);
        camIntent.putExtra(CameraConstants.EXTRA_CAMERA_FACING, CameraConstants.CAMERA_FACING_FRONT);
        startActivityForResult(camIntent, CameraConstants.REQUEST_CAPTURE);
    }

    /**
     * The dialog callback is empty, so pressing OK only closes the alert.
     */
    public final void showAlert(String message) {
        DialogUtils.showOkDialog(this, message, new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialogHandle) {
            }
        });
    }

    /**
     * Removing the stored front image means a cancelled screen leaves no licence image behind;
     * back, the cancel button and the home arrow all end here with RESULT_CANCELED.
     */
    public final void cancelCapture() {
        CommonUtils.getInstance().removePreference(this, ClaimConstants.DL_FRONT_IMAGE);
        setResult(RESULT_CANCELED);
        finish();
    }

    public final void initViews() {

        setupToolbar("Capture Your Driving License");

        submitButton = (Button) findViewById(R.id.btn_submit);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        clearButton = (ImageButton) findViewById(R.id.ib_clear);

        frontSideImage = (ImageView) findViewById(R.id.ivFrontSide);
        camImageView = (ImageView) findViewById(R.id.ivCam);

        // Show a previously saved front side image, if any
        if (CommonUtils.getInstance().hasPreference(this, ClaimConstants.DL_FRONT_IMAGE)) {
            // The preview, clear button and enabled submit button are restored only when the key
            // exists and its value is non-null; otherwise the views keep their layout state.
            if (CommonUtils.getInstance().getStringPreference(this, ClaimConstants.DL_FRONT_IMAGE) != null) {
                Bitmap frontBitmap = BitmapEncoder.decode(CommonUtils.getInstance().getStringPreference(this, ClaimConstants.DL_FRONT_IMAGE));
                frontSideImage.setImageBitmap(frontBitmap);

                clearButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(true);
            }
        }

        camImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_lcn);
        initViews();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CameraConstants.REQUEST_CAPTURE) {
            // A result without the STATE_CAPTURE marker is dropped, so the cropper only opens for
            // a capture this screen started.
            if (resultCode == RESULT_OK && pendingAction == STATE_CAPTURE) {
                // The camera returns the image's URI as a string, which is parsed and sent straight
                // to cropping.
                String imagePath = data.getStringExtra(CameraConstants.EXTRA_IMAGE_URI);
                imageUri = Uri.parse(imagePath);
                startCrop(imageUri);
            }

        } else if (requestCode == 203) { // crop activity request code
            String message = "Image crop cancelled.";

            if (resultCode == RESULT_OK) {
                // A successful crop is discarded with no alert when no capture is pending.
                if (pendingAction != STATE_CAPTURE) {
                    return;
                }
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                imageUri = result.getUri();
                if (imageUri != null) {
                    ProgressDialog progressDialog = ApiClient.getInstance().createProgressDialog(this, "DLB_SL", getString(R.string.nic_capture_saving));
                    // The task dismisses the progress dialog itself; returning here skips the
                    // alert below.
                    new SaveCapturedImageTask(this, this, ClaimConstants.DL_FRONT_IMAGE, imageUri, progressDialog).execute();
                    return;
                }
                message = "Data is Empty";
            }
            // Reached for a cancelled or failed crop, giving "Image crop cancelled.", or for a
            // successful crop with no URI, giving "Data is Empty".
            showAlert(message);
        }
    }

    @Override
    public void onBackPressed() {
        cancelCapture();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivCam:
                launchSelfieCamera();
                break;

            case R.id.btn_submit:
                // Submit succeeds only while a front image is stored; the back image, selfie and
                // details preferences are removed before RESULT_OK, so none of them remain next to
                // the new front image.
                if (CommonUtils.getInstance().hasPreference(this, ClaimConstants.DL_FRONT_IMAGE)) {
                    CommonUtils.getInstance().removePreference(this, ClaimConstants.DL_BACK_IMAGE);
                    CommonUtils.getInstance().removePreference(this, ClaimConstants.KEY_SELFIE_IMAGE);
                    CommonUtils.getInstance().removePreference(this, ClaimConstants.DL_DETAILS);

                    setResult(RESULT_OK);
                    finish();
                } else {
                    showAlert("Error while saving images. Please, capture again!");
                }
                break;

            case R.id.ib_clear:
                // Clearing undoes what initViews and a successful save set up: a blank preview, no
                // stored image, a hidden clear button and a disabled submit button.
                frontSideImage.setImageResource(android.R.color.transparent);

                CommonUtils.getInstance().removePreference(this, ClaimConstants.DL_FRONT_IMAGE);

                clearButton.setVisibility(View.GONE);
                submitButton.setEnabled(false);
                break;

            case R.id.btn_cancel:
                cancelCapture();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            cancelCapture();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On a background thread, loads the image at sourceUri, scales it with
     * BitmapEncoder.scaleDown, encodes it to a string and stores it as a preference named
     * fileName. It then reports success to onSaveResult on the main thread. Being an inner class,
     * each instance needs an enclosing DriverLCNActivity.
     */
    public abstract class SaveImageTask extends AsyncTask<Void, Void, String> {
        public final String tag = "DriverLCNActivity.SaveTask";

        public String fileName;
        public Uri sourceUri;
        public Context context;

        public SaveImageTask(Context context, String fileName, Uri sourceUri) {
            this.fileName = fileName;
            this.sourceUri = sourceUri;
            this.context = context;
        }

        @Override
        @SuppressLint("LongLogTag")
        public String doInBackground(Void... voids) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), sourceUri);
                bitmap = BitmapEncoder.scaleDown(bitmap, 500f, false);
                String imgString = BitmapEncoder.encode(bitmap);
                CommonUtils.getInstance().setStringPreference(context, fileName, imgString);
                // The result is passed as text, "TRUE" for a stored image and "ERROR" when the
                // bitmap cannot be read, which onPostExecute turns into a boolean.
                return "TRUE";
            } catch (IOException e) {
                return "ERROR";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            onSaveResult(result.equals("TRUE"));
        }

        public abstract void onSaveResult(boolean success);
    }

}
