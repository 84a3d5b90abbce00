package com.brivitra.dlbSweep.cam;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.lannofen.ImageSaveListener;
import com.brivitra.dlbSweep.cam.CameraConstants.CameraFacing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drives the device camera for SelfieCamActivity through the platform Camera API: opens the camera
 * facing the asked way (else the first one), shows its preview in a SurfaceView, focuses on request,
 * and saves a taken picture as a JPEG file in the app's cache, telling the ImageSaveListener.
 */
@SuppressWarnings("deprecation")
public class CameraController implements SurfaceHolder.Callback {

    private final Context context;
    private final ImageSaveListener listener;
    private Camera camera;
    private SurfaceView previewView;

    public CameraController(Context context, ImageSaveListener listener, CameraFacing cameraFacing) {
        this.context = context;
        this.listener = listener;
        int facing = cameraFacing == CameraFacing.BACK_CAM
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        int count = Camera.getNumberOfCameras(), id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        if (count == 0) {
            return;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            // In use by another app, or disabled: no camera.
            return;
        }
        // The preview and the saved JPEG are turned upright for the screen's rotation.
        Camera.getCameraInfo(id, info);
        int degrees = 90 * ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int rotation = front ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(front ? (360 - rotation) % 360 : rotation);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(rotation);
        camera.setParameters(parameters);
    }

    public boolean isCameraAvailable() {
        return camera != null;
    }

    /** The preview starts once the view's surface exists. */
    public void startPreview() {
        previewView = new SurfaceView(context);
        previewView.getHolder().addCallback(this);
    }

    public View getPreviewView() {
        return previewView;
    }

    /** A tap before the preview runs, or while a picture is being taken, does nothing. */
    public void takePicture() {
        try {
            camera.takePicture(null, null, (jpeg, taken) -> saveImage(jpeg));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Written at once; a file that could not be written is still handed on, and the crop screen
     * reports it unreadable.
     */
    private void saveImage(byte[] jpeg) {
        listener.showSavingProgress();
        File file = new File(context.getCacheDir(), "DLB_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            e.printStackTrace();
        }
        listener.onImageSaved(Uri.fromFile(file));
    }

    public void focusCamera() {
        try {
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            // Not previewing, or the camera can't focus.
        }
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
