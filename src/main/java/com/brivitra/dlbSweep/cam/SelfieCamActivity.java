/*
 * Shows a live camera preview, front-facing unless the launching intent asks for the back camera,
 * and returns the URI of the captured photo to the caller. The camera permission is checked on
 * every resume, and a refusal is remembered so it is asked for only once; after a refusal, a
 * dialog closes the activity. A new CameraController is built on each resume and released on
 * pause. The activity passes itself to the controller and implements the save callbacks:
 * showSavingProgress shows a dialog, and onImageSaved triggers a media scan, sets RESULT_OK with
 * the URI and finishes.
 */
package com.brivitra.dlbSweep.cam;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.lannofen.ImageSaveListener;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.SecureActivity;
import com.brivitra.dlbSweep.cam.CameraConstants.CameraFacing;

public class SelfieCamActivity extends SecureActivity implements ImageSaveListener {

    public final String TAG = "SelfieCamActivity";

    public final int REQUEST_CAMERA_PERMISSION = 954;

    public CameraController cameraController;
    /**
     * Set only after a refused request; it stops onResume from requesting again each time the
     * activity comes back.
     */
    private boolean cameraPermissionDenied;
    public ImageView captureButton;
    public FrameLayout previewContainer;
    public CameraFacing cameraFacing = CameraFacing.FRONT_CAM;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_cam);
        setupCaptureButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume because onPause releases the controller, so the preview has to
        // be rebuilt each time.
        if (hasCameraPermission()) {
            setupCameraPreview();
        } else if (!cameraPermissionDenied) {
            requestCameraPermission();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != cameraController) {
            cameraController.release();
            // Cleared so the capture and focus click handlers ignore taps until the next resume
            // builds a new controller.
            cameraController = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void setupCaptureButton() {
        // Only an exact match with the back-camera constant switches cameras; a missing extra or
        // any other value keeps the front camera.
        if (getIntent().hasExtra(CameraConstants.EXTRA_CAMERA_FACING)) {
            String cameraFacingStr = getIntent().getStringExtra(CameraConstants.EXTRA_CAMERA_FACING);
            if (cameraFacingStr.equals(CameraConstants.CAMERA_FACING_BACK)) {
                cameraFacing = CameraFacing.BACK_CAM;
            }
        }
        captureButton = findViewById(R.id.ivCapture);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while paused, when the controller is null, or when no camera is
                // available.
                if (null != cameraController && cameraController.isCameraAvailable()) {
                    cameraController.takePicture();
                }
            }
        });
    }

    public final void requestCameraPermission() {
        ActivityCompat.requestPermissions(
                SelfieCamActivity.this,
                new String[]{Manifest.permission.CAMERA},
                REQUEST_CAMERA_PERMISSION
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != cameraController) {
            cameraController.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                cameraPermissionDenied = true;
                showPermissionDeniedDialog();
            }
        }
    }

    public final void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SelfieCamActivity.this);
        // The dialog cannot be cancelled, so OK is the only way out, and it finishes without a
        // result, leaving the caller with RESULT_CANCELED.
        builder.setCancelable(false);
        builder.setTitle("Lucky Draw");
        builder.setMessage("You must grant the camera access privileges to use this feature.");
        builder.setPositiveButton("OK", (dialog, which) -> onPermissionDialogOk(dialog, which));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void onPermissionDialogOk(DialogInterface dialog, int which) {
        finish();
    }

    public final boolean hasCameraPermission() {
        // Before API 23, permissions are granted at install time, so no runtime check applies.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return ContextCompat.checkSelfPermission(SelfieCamActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public final void setupCameraPreview() {
        cameraController = new CameraController(this, this, cameraFacing);

        if (cameraController.isCameraAvailable()) {
            cameraController.startPreview();
            previewContainer = findViewById(R.id.camera_preview);
            // Clearing the container first stops the previews from earlier resumes from stacking
            // up in it.
            previewContainer.removeAllViews();
            previewContainer.addView(cameraController.getPreviewView());
            previewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != cameraController) {
                        cameraController.focusCamera();
                    }
                }
            });
        } else {
            // With no usable camera, no preview is attached and the capture button is hidden.
            captureButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSavingProgress() {
        // Any earlier dialog is dismissed first so that only one saving dialog is ever on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(this, getString(R.string.app_name), "Saving...", true);
    }

    @Override
    public void onImageSaved(Uri savedImageUri) {
        // Wraps a media-scanner broadcast for the saved URI (request code 1) and sends it right
        // away, so the image gets indexed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                1,
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedImageUri),
                getPendingIntentFlags()
        );
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Intent intent = new Intent();
        // The caller reads the URI back as a string under EXTRA_IMAGE_URI.
        intent.putExtra(CameraConstants.EXTRA_IMAGE_URI, savedImageUri.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    public final int getPendingIntentFlags() {
        // From Android S (API 31), a PendingIntent must declare whether it is mutable. Older
        // versions use FLAG_CANCEL_CURRENT, which replaces any earlier PendingIntent with the same
        // request code.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;
    }

}
