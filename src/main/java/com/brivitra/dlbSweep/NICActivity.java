/*
 * Walks the user through photographing the front and then the back of an NIC, cropping each photo,
 * and storing each side as an encoded string preference, then returns RESULT_OK once both are
 * stored. A camera icon click sets captureSide and opens SelfieCamActivity. The camera result is
 * sent to the image cropper, and the crop result starts a SaveTask subclass. That task reads and
 * shrinks the bitmap off the UI thread, saves it, and then updates the matching preview.
 * captureSide is the shared state that tells the camera and crop results which side they belong
 * to. Submit and the clear buttons work from the stored preferences rather than from the in-memory
 * flags.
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

public class NICActivity extends SecureActivity implements View.OnClickListener {

    public final int requestFrontCapture = 1;
    public final int requestBackCapture = 2;
    public final int requestFrontCrop = 3;
    public final int requestBackCrop = 4;
    public int pendingRequest = -1;

    /**
     * Set only in FrontSaveTask.onSaveResult on success, and startBackCapture checks it. Images
     * restored from preferences in bindViews leave it false.
     */
    public boolean frontCaptured = false;
    public boolean backCaptured = false;
    // 1 = front side, 2 = back side
    public int captureSide = -1;

    /**
     * First holds the camera image URI, then is overwritten with the cropped image URI once
     * cropping returns.
     */
    public Uri frontUri;
    public Uri backUri;

    public Button submitButton;
    public Button cancelButton;
    public ImageView frontImageView;
    public ImageView backImageView;
    public TextView backSideLabel;
    public ImageButton clearFrontButton;
    public ImageButton clearBackButton;
    public ImageView frontCamImage;
    public ImageView backCamImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nic);
        bindViews();
    }

    public final void bindViews() {
        setupToolbar("Capture Your NIC");
        submitButton = findViewById(R.id.btn_submit);
        cancelButton = findViewById(R.id.btn_cancel);
        backSideLabel = findViewById(R.id.tvBackSide);
        frontImageView = findViewById(R.id.ivFrontSide);
        backImageView = findViewById(R.id.ivBackSide);
        clearBackButton = findViewById(R.id.ib_clear_back);
        clearFrontButton = findViewById(R.id.ib_clear_front);
        frontCamImage = findViewById(R.id.ivCam);
        backCamImage = findViewById(R.id.ivCam2);


        // Previews are restored only when both sides are stored. If just one key exists, neither
        // image is shown and submit keeps its layout state.
        if (CommonUtils.getInstance().hasPreference(NICActivity.this, ClaimConstants.FRONT_IMAGE_KEY) &&
                CommonUtils.getInstance().hasPreference(NICActivity.this, ClaimConstants.BACK_IMAGE_KEY)) {
            Bitmap front = BitmapEncoder.decode(CommonUtils.getInstance().getStringPreference(NICActivity.this, ClaimConstants.FRONT_IMAGE_KEY));
            Bitmap back = BitmapEncoder.decode(CommonUtils.getInstance().getStringPreference(NICActivity.this, ClaimConstants.BACK_IMAGE_KEY));


            frontImageView.setImageBitmap(front);
            backImageView.setImageBitmap(back);

            submitButton.setEnabled(true);

            clearBackButton.setVisibility(View.VISIBLE);
            clearFrontButton.setVisibility(View.VISIBLE);
        }

        backCamImage.setOnClickListener(this);
        frontCamImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearBackButton.setOnClickListener(this);
        clearFrontButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            cancel();

        } else if (v.getId() == R.id.btn_submit) {
            // Submit relies on the stored preferences, not on frontCaptured or backCaptured. It
            // removes only the path keys, so the encoded images stay available after this activity
            // finishes.
            if (CommonUtils.getInstance().hasPreference(NICActivity.this, ClaimConstants.FRONT_IMAGE_KEY) &&
                    CommonUtils.getInstance().hasPreference(NICActivity.this, ClaimConstants.BACK_IMAGE_KEY)) {

                CommonUtils.getInstance().removePreference(NICActivity.this, ClaimConstants.FRONT_IMAGE_PATH_KEY);
                CommonUtils.getInstance().removePreference(NICActivity.this, ClaimConstants.BACK_IMAGE_PATH_KEY);

                setResult(Activity.RESULT_OK);
                finish();
            } else {
                showMessage("Error while saving images. Please, capture again!");
            }

        } else if (v.getId() == R.id.ib_clear_back) {
            // Clearing one side removes only that side's stored image and leaves the other one.
            // Submit is disabled until the side is captured and saved again.
            backImageView.setImageResource(android.R.color.transparent);
            CommonUtils.getInstance().removePreference(NICActivity.this, ClaimConstants.BACK_IMAGE_KEY);
            clearBackButton.setVisibility(View.GONE);

            submitButton.setEnabled(false);

        } else if (v.getId() == R.id.ib_clear_front) {
            frontImageView.setImageResource(android.R.color.transparent);
            CommonUtils.getInstance().removePreference(NICActivity.this, ClaimConstants.FRONT_IMAGE_KEY);
            clearFrontButton.setVisibility(View.GONE);

            submitButton.setEnabled(false);

        } else if (v.getId() == R.id.ivCam) {
            startFrontCapture();

        } else if (v.getId() == R.id.ivCam2) {
            // The back camera needs a stored front image here. startBackCapture then also requires
            // frontCaptured, so both checks must pass.
            if (CommonUtils.getInstance().hasPreference(NICActivity.this, ClaimConstants.FRONT_IMAGE_KEY)) {
                startBackCapture();
            } else {
                showMessage("Please capture front side first.");
            }
        }
    }

    /**
     * Discards both encoded images before finishing with RESULT_CANCELED, so a later visit starts
     * empty. The toolbar up button also comes here.
     */
    public final void cancel() {
        CommonUtils.getInstance().removePreference(NICActivity.this, ClaimConstants.FRONT_IMAGE_KEY);
        CommonUtils.getInstance().removePreference(NICActivity.this, ClaimConstants.BACK_IMAGE_KEY);

        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Clears the default action bar title and writes the title into the toolbar's own
     * toolbar_title view. requireNonNull throws if setSupportActionBar left no action bar.
     */
    public final void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar_gradient);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText(title);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera returns the image location as a string extra, which is parsed into a Uri. A
        // result other than RESULT_OK, or a captureSide that is neither 1 nor 2, leaves everything
        // unchanged.
        if (requestCode == CameraConstants.REQUEST_CAPTURE) {
            if (resultCode == RESULT_OK) {
                if (captureSide == 1) {
                    frontUri = Uri.parse(data.getStringExtra(CameraConstants.EXTRA_IMAGE_URI));
                    startCrop(frontUri);
                } else if (captureSide == 2) {
                    backUri = Uri.parse(data.getStringExtra(CameraConstants.EXTRA_IMAGE_URI));
                    startCrop(backUri);
                }
            }
        } else if (requestCode == 203) {
            // result of the image cropper
            if (resultCode == RESULT_OK) {
                // For each side the cropper's result URI replaces that side's stored URI. A null
                // URI shows a message and starts no save.
                Uri croppedUri = null;
                CropImage.ActivityResult result = null;
                if (captureSide == 1) {
                    result = CropImage.getActivityResult(data);
                    croppedUri = frontUri = result.getUri();

                    if (croppedUri != null) {
                        // The dialog is handed to the task, and onSaveResult dismisses it on both
                        // the success and the failure path.
                        ProgressDialog progressDialog = ApiClient.getInstance().createProgressDialog(NICActivity.this, "ACME_SL", getString(R.string.nic_capture_saving));
                        new FrontSaveTask(NICActivity.this, ClaimConstants.FRONT_IMAGE_KEY, frontUri, progressDialog).execute();
                    } else {
                        showMessage("Data is Empty");
                    }
                } else if (captureSide == 2) {
                    result = CropImage.getActivityResult(data);
                    croppedUri = backUri = result.getUri();

                    if (croppedUri != null) {
                        ProgressDialog progressDialog = ApiClient.getInstance().createProgressDialog(NICActivity.this, "ACME_SL", getString(R.string.nic_capture_saving));
                        new BackSaveTask(NICActivity.this, ClaimConstants.BACK_IMAGE_KEY, backUri, progressDialog).execute();
                    } else {
                        showMessage("Data is Empty");
                    }

                }

            } else {
                showMessage("Image crop cancelled.");

            }
        }
    }

    /**
     * captureSide must be set before launching, because the shared REQUEST_CAPTURE code cannot
     * tell the two sides apart when the result comes back. The back-facing camera is requested for
     * both sides.
     */
    public final void startFrontCapture() {
        captureSide = 1;
        Intent msgIntent = new Intent(NICActivity.this, SelfieCamActivity.class);
        msgIntent.putExtra(CameraConstants.EXTRA_CAMERA_FACING, CameraConstants.CAMERA_FACING_BACK);
        startActivityForResult(msgIntent, CameraConstants.REQUEST_CAPTURE);
    }

    public final void startBackCapture() {
        if (frontCaptured) {
            captureSide = 2;
            Intent msgIntent = new Intent(NICActivity.this, SelfieCamActivity.class);
            msgIntent.putExtra(CameraConstants.EXTRA_CAMERA_FACING, CameraConstants.CAMERA_FACING_BACK);
            startActivityForResult(msgIntent, CameraConstants.REQUEST_CAPTURE);
        } else {
            showMessage("Please capture the front side of your NIC first.");
        }
    }

    /**
     * Inner, non-static base task: it loads the source URI as a bitmap, passes it through
     * BitmapEncoder.scaleDown with a limit of 500, encodes it, and stores the string under the
     * fileName preference key. doInBackground reports "TRUE" or "ERROR", and onPostExecute turns
     * that into a boolean for the subclass hook on the UI thread.
     */
    public abstract class SaveTask extends AsyncTask<Void, Void, String> {

        public String fileName;
        public Uri sourceUri;
        public final String TAG = "NICActivity.SaveTask";
        public Context mContext;

        public SaveTask(Context context, String f, Uri sUri) {
            fileName = f;
            sourceUri = sUri;
            mContext = context;
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                // Only IOException is caught and mapped to "ERROR". Any other exception from
                // loading or encoding is not caught here.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), sourceUri);

                float maxWidth = 500;
                bitmap = BitmapEncoder.scaleDown(bitmap, maxWidth, false);
                String encodedImage = BitmapEncoder.encode(bitmap);

                // fileName is used as the preference key, for example FRONT_IMAGE_KEY for the
                // front side.
                CommonUtils.getInstance().setStringPreference(mContext, fileName, encodedImage);

                return "TRUE";

            } catch (IOException e) {
                return "ERROR";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any string other than "TRUE", such as "ERROR", counts as a failure.
            onSaveResult(result.equals("TRUE"));
        }

        public abstract void onSaveResult(boolean isSuccess);

    }

    public class FrontSaveTask extends NICActivity.SaveTask {

        public final ProgressDialog progressDialog;

        public FrontSaveTask(Context context, String fileName, Uri sourceUri, ProgressDialog dialog) {
            super(context, fileName, sourceUri);

            this.progressDialog = dialog;
        }

        @Override
        public void onSaveResult(boolean isSuccess) {
            if (!isSuccess) {
                progressDialog.dismiss();
                showMessage("Error while saving images. Please, capture again!");
                return;
            }
            // Marking the front as captured is what lets startBackCapture open the camera for the
            // back side.
            frontCaptured = true;

            // The preview is decoded back from the stored preference, so it shows exactly what was
            // saved, after scaling and encoding.
            Bitmap front = BitmapEncoder.decode(CommonUtils.getInstance().getStringPreference(NICActivity.this, ClaimConstants.FRONT_IMAGE_KEY));
            frontImageView.setImageBitmap(front);

            clearFrontButton.setVisibility(View.VISIBLE);

            progressDialog.dismiss();

        }
    }

    public class BackSaveTask extends NICActivity.SaveTask {

        public final ProgressDialog progressDialog;

        public BackSaveTask(Context context, String fileName, Uri sourceUri, ProgressDialog dialog) {
            super(context, fileName, sourceUri);

            this.progressDialog = dialog;
        }

        @Override
        public void onSaveResult(boolean isSuccess) {
            if (!isSuccess) {
                progressDialog.dismiss();
                showMessage("Error while saving images. Please, capture again!");
                return;
            }

            // Enabling submit here assumes the front side is already stored, which onClick and
            // startBackCapture enforce before the back capture begins.
            submitButton.setEnabled(true);

            backCaptured = true;

            Bitmap back = BitmapEncoder.decode(CommonUtils.getInstance().getStringPreference(NICActivity.this, ClaimConstants.BACK_IMAGE_KEY));
            backImageView.setImageBitmap(back);

            clearBackButton.setVisibility(View.VISIBLE);

            submitButton.setEnabled(true);

            progressDialog.dismiss();
        }

    }

    /**
     * Opens the cropper with guidelines and a requested 600 by 600 output using RESIZE_FIT. The
     * crop result comes back through onActivityResult.
     */
    public final void startCrop(Uri uri) {
        CropImage.activity(uri)
                .setRequestedSize(600, 600, CropImageView.RequestSizeOptions.RESIZE_FIT)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    public void onBackPressed() {
        // Unlike cancel(), the back button leaves both stored images in preferences, so bindViews
        // shows them again on the next visit.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Shows an OK dialog whose callback does nothing, so dismissing it has no further effect.
     */
    public final void showMessage(String msg) {
        DialogUtils.showOkDialog(NICActivity.this, msg, new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialogHandle) {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar up arrow clears both stored images through cancel(), while the system back
        // button does not.
        if (item.getItemId() == android.R.id.home) {
            cancel();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
