/*
 * Shows the app's modal dialogs. showForceUpdateDialog inflates a custom layout and routes its
 * Update and Later taps through onUpdateClicked and onLaterClicked. The other methods each build a
 * non-cancelable DLBDialog of one fixed type, wire each button to the given DialogCallback's
 * onAction, and show it through the activity's support fragment manager under a fixed tag.
 */
package com.lannofen;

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
import com.brivitra.dlbSweep.util.UpdateDialogInterface;

import java.util.Objects;

public class DialogUtils {
    public static void showForceUpdateDialog(Context context,boolean hideLater, UpdateDialogInterface listener) {
        final AppCompatDialog dialog = new AppCompatDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so neither the back key nor a tap outside closes it; only the buttons
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.widget_force_update);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own background visible.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These views are used without null checks, so the layout must contain these ids.
        TextView textView = dialog.findViewById(R.id.tvUpdateAvailable);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(v -> onUpdateClicked(dialog,listener,v));
        TextView tvLater = dialog.findViewById(R.id.tvLater);
        // With hideLater set, the Later option is removed, which leaves Update as the only way out
        // of the dialog.
        if(hideLater){
            tvLater.setVisibility(View.GONE);
        }else{
            tvLater.setVisibility(View.VISIBLE);
            tvLater.setOnClickListener(v -> onLaterClicked(dialog,listener,v));
        }
        dialog.show();
    }

     /**
      * Both click handlers dismiss first, so the dialog is already closed when the listener runs.
      */
     public static void onLaterClicked(AppCompatDialog dialog, UpdateDialogInterface listener, View v) {
        dialog.dismiss();
        listener.onLaterClicked();
    }

    public static void onUpdateClicked(AppCompatDialog dialog, UpdateDialogInterface listener, View v) {
        dialog.dismiss();
        listener.onUpdateClicked();
    }


    public static void showYesNoDialog(AppCompatActivity activity, String message, DialogCallback pcall, DialogCallback
            ncall) {
        // Method references bind each callback's onAction to its button; the tag names the
        // fragment in the activity's fragment manager.
        new DLBDialog.Builder(activity).setMessage(message)
                .setCancelable(false)
                .setYesButton(pcall::onAction)
                .setNoButton(ncall::onAction)
                .setType(DLBDialog.DLBDialogType.YES_NO)
                .build()
                .show(activity.getSupportFragmentManager(), "YesNoDialogFragment");
    }

    public static void showOkDialog(AppCompatActivity activity, String message, DialogCallback pcall) {
        new DLBDialog.Builder(activity).setMessage(message)
                .setCancelable(false)
                .setOkButton(pcall::onAction)
                .setType(DLBDialog.DLBDialogType.OK)
                .build()
                .show(activity.getSupportFragmentManager(), "OKDialogFragment");
    }

    public static void showErrorDialog(AppCompatActivity activity, String message,
                                       DialogCallback call) {
        // The error and success dialogs both use a single done button; only the dialog type
        // differs between these two methods.
        new DLBDialog.Builder(activity).setMessage(message)
                .setCancelable(false)
                .setDoneButton(call::onAction)
                .setType(DLBDialog.DLBDialogType.ERROR)
                .build()
                .show(activity.getSupportFragmentManager(), "ErrorDialogFragment");
    }

    public static void showSuccessDialog(AppCompatActivity activity, String message,
                                         DialogCallback call) {
        new DLBDialog.Builder(activity).setMessage(message)
                .setCancelable(false)
                .setDoneButton(call::onAction)
                .setType(DLBDialog.DLBDialogType.SUCCESS)
                .build()
                .show(activity.getSupportFragmentManager(), "SuccessDialogFragment");
    }
}
