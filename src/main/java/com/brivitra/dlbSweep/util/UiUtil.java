/*
 * Builds and shows the app's modal dialogs. Four helpers set up a non-cancelable DLBDialog through
 * its Builder and show it on the activity's support fragment manager. They differ only in dialog
 * type, buttons and fragment tag, and the caller's listeners handle the taps. showUpdateDialog
 * instead puts an update layout into a plain AppCompatDialog and reports the user's choice through
 * UpdateDialogInterface.
 */
package com.brivitra.dlbSweep.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.builder.DLBDialog;
import com.brivitra.dlbSweep.dialog.DLBDialogInterface;

import java.util.Objects;

public class UiUtil {

    /**
     * Initialize the success dialog box
     *
     * @param activity Activity context
     */
    public static void showSuccessDialog(final AppCompatActivity activity, String message, DLBDialogInterface.OnClickListener successListener) {
        // The done button carries successListener, and the SUCCESS type selects the dialog's
        // success styling within DLBDialog.
        DLBDialog dialog = new DLBDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setDoneButton(successListener)
                .setType(DLBDialog.DLBDialogType.SUCCESS)
                .build();
        dialog.show(activity.getSupportFragmentManager(), "SuccessDialogFragment");

    }

    /**
     * Initialize the error dialog box
     *
     * @param activity Activity context
     */
    public static void showErrorDialog(final AppCompatActivity activity, String message, DLBDialogInterface.OnClickListener errorListener) {
        // Same setup as the success dialog, except for the ERROR type and the error listener on
        // the done button.
        DLBDialog dialog = new DLBDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setDoneButton(errorListener)
                .setType(DLBDialog.DLBDialogType.ERROR)
                .build();
        dialog.show(activity.getSupportFragmentManager(), "ErrorDialogFragment");

    }

    /**
     * Initialize the Ok dialog box
     *
     * @param activity Activity context
     */
    public static void showOKDialog(final AppCompatActivity activity, String message, DLBDialogInterface.OnClickListener okClickListener) {
        // Uses an OK button instead of a done button, with the OK type.
        DLBDialog dialog = new DLBDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setOkButton(okClickListener)
                .setType(DLBDialog.DLBDialogType.OK)
                .build();
        dialog.show(activity.getSupportFragmentManager(), "OKDialogFragment");
    }

    /**
     * Initialize the Yes and No dialog box
     *
     * @param activity Activity context
     */
    public static void showYesNoDialog(final AppCompatActivity activity, String message,
                                       DLBDialogInterface.OnClickListener yesClickListener,
                                       DLBDialogInterface.OnClickListener noClickListener) {
        // The only helper with two buttons, each given its own listener, so the caller can react
        // separately to yes and no.
        DLBDialog dialog = new DLBDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setYesButton(yesClickListener)
                .setNoButton(noClickListener)
                .setType(DLBDialog.DLBDialogType.YES_NO)
                .build();
        dialog.show(activity.getSupportFragmentManager(), "YesNoDialogFragment");

    }

    /**
     * When type is true the update is forced: the Later option is hidden and only Update remains.
     * When it is false, Later is shown and sends the user to onLaterClicked. The dialog is
     * non-cancelable, so a back press does not close it.
     */
    public static void showUpdateDialog(Context context, boolean type, UpdateDialogInterface updateDialogInterface) {
        final AppCompatDialog dialog = new AppCompatDialog(context);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.widget_force_update);

        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        TextView tvUpdateAvailable = dialog.findViewById(R.id.tvUpdateAvailable);
        if (tvUpdateAvailable == null) {
            // A layout without this view fails here at once, not with a NullPointerException
            // later.
            throw new AssertionError();
        }
        tvUpdateAvailable.setTypeface(tvUpdateAvailable.getTypeface(), Typeface.BOLD);

        Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        if (btnUpdate == null) {
            throw new AssertionError();
        }

        // Dismisses first and then notifies, so the callback runs with the dialog already closed.
        btnUpdate.setOnClickListener(v -> {
            dialog.dismiss();
            updateDialogInterface.onUpdateClicked();
        });

        TextView tvLater = dialog.findViewById(R.id.tvLater);
        if (type) { //force update
            if (tvLater == null) throw new AssertionError();
            tvLater.setVisibility(View.GONE);
        } else {    // available optional update
            if (tvLater == null) throw new AssertionError();
            tvLater.setVisibility(View.VISIBLE);
            tvLater.setOnClickListener(v -> {
                dialog.dismiss();
                updateDialogInterface.onLaterClicked();
            });
        }
        dialog.show();
    }
}
