/*
 * Finishes a licence-image save on the main thread for DriverLCNActivity, passing the activity as
 * the enclosing instance that its inner SaveImageTask needs through activity.super.
 */
package com.brivitra.dlbSweep;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.lannofen.BitmapEncoder;
import com.lannofen.ClaimConstants;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;

public class SaveCapturedImageTask extends DriverLCNActivity.SaveImageTask {
    private final DriverLCNActivity activity;
    private final ProgressDialog progressDialog;

    public SaveCapturedImageTask(DriverLCNActivity activity, Context context, String fileName,
                                 Uri sourceUri, ProgressDialog progressDialog) {
        activity.super(context, fileName, sourceUri);
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSaveResult(boolean success) {
        // On failure the dialog closes and the user is asked to capture again. On success the
        // image is read back from DL_FRONT_IMAGE, the key the activity passes as fileName. It is
        // shown in the preview, and clear and submit are enabled before the dialog closes.
        if (!success) {
            progressDialog.dismiss();
            activity.showAlert("Error while saving images. Please, capture again!");
            return;
        }
        activity.imageSaved = true;
        Bitmap dlFrontBitmap = BitmapEncoder.decode(CommonUtils.getInstance().getStringPreference(activity, ClaimConstants.DL_FRONT_IMAGE));
        activity.frontSideImage.setImageBitmap(dlFrontBitmap);

        activity.clearButton.setVisibility(View.VISIBLE);
        activity.submitButton.setEnabled(true);

        progressDialog.dismiss();
    }
}
