package com.brivitra.dlbSweep.barcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannofen.LabelOverlay;
import com.brivitra.dlbSweep.BaseActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.cam.GraphicOverlay;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

/**
 * Scans a ticket's QR code with the back camera. Every preview frame goes to the barcode
 * detector; the first code found is handed back under the extra "Barcode" with result code
 * CommonStatusCodes.SUCCESS (0). Leaving without a scan returns no data. Extra "AutoFocus" turns
 * on continuous focus. When the camera permission is not granted yet, it is asked for here and
 * the camera starts once it is given.
 */
public class BarcodeCaptureActivity extends BaseActivity
        implements BarcodeTracker.BarcodeUpdateListener, SurfaceHolder.Callback {

    public static final String AUTO_FOCUS = "AutoFocus";
    public static final String BARCODE_OBJECT = "Barcode";
    public static final int RC_HANDLE_CAMERA_PERM = 2;
    public static final int PREVIEW_WIDTH = 1600, PREVIEW_HEIGHT = 1024;

    public SurfaceView preview;
    public GraphicOverlay<LabelOverlay> graphicOverlay;
    public BarcodeDetector detector;
    public CameraSource cameraSource;
    public boolean surfaceAvailable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        preview = findViewById(R.id.sv_preview);
        graphicOverlay = findViewById(R.id.graphic_overlay);
        preview.getHolder().addCallback(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            return;
        }
        // Without the camera there is nothing to scan: the caller gets no data.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
            startCameraSource();
        } else {
            finish();
        }
    }

    /**
     * Each barcode the detector finds gets its own tracker and box on the overlay.
     */
    public final void createCameraSource() {
        detector = new BarcodeDetector.Builder(this).build();
        detector.setProcessor(new MultiProcessor.Builder<Barcode>(
                barcode -> new BarcodeTracker(graphicOverlay, new LabelOverlay(graphicOverlay), this)).build());
        cameraSource = new CameraSource.Builder(this, detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT)
                .setAutoFocusEnabled(getIntent().getBooleanExtra(AUTO_FOCUS, false))
                .build();
        graphicOverlay.setCameraInfo(PREVIEW_WIDTH, PREVIEW_HEIGHT);
    }

    /**
     * Starts the preview once both the camera source and the preview surface exist.
     */
    public final void startCameraSource() {
        if (cameraSource == null || !surfaceAvailable) {
            return;
        }
        try {
            cameraSource.start(preview.getHolder());
        } catch (IOException | RuntimeException e) {
            cameraSource.release();
            cameraSource = null;
            Toast.makeText(this, "Unable to start the camera.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        Intent data = new Intent();
        data.putExtra(BARCODE_OBJECT, barcode);
        setResult(CommonStatusCodes.SUCCESS, data);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            cameraSource.release();
        }
        if (detector != null) {
            detector.release();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceAvailable = true;
        startCameraSource();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceAvailable = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }
}
