package com.lannofen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brivitra.dlbSweep.R;

import java.util.Objects;

public class DialogUtils {
    public static void showForceUpdateDialog(Context context,boolean hideLater, UpdateListener listener) {
        final ForceUpdateDialog dialog = new ForceUpdateDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.widget_force_update);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = dialog.findViewById(R.id.tvUpdateAvailable);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(v -> onUpdateClicked(dialog,listener,v));
        TextView tvLater = dialog.findViewById(R.id.tvLater);
        if(hideLater){
            tvLater.setVisibility(View.GONE);
        }else{
            tvLater.setVisibility(View.VISIBLE);
            tvLater.setOnClickListener(v -> onLaterClicked(dialog,listener,v));
        }
        dialog.show();
    }

     public static void onLaterClicked(ForceUpdateDialog dialog, UpdateListener listener, View v) {
        dialog.dismiss();
        listener.onLater();
    }

    public static void onUpdateClicked(ForceUpdateDialog dialog, UpdateListener listener, View v) {
        dialog.dismiss();
        listener.onUpdate();
    }


    public static void showYesNoDialog(BaseActivity2 activity, String message, DialogCallback pcall, DialogCallback
            ncall) {
        new AppDialogFragment.DialogBuilder(activity).setMessage(message)
                .setCancelable(false)
                .setPositiveCallback(pcall)
                .setNegativeCallback(ncall)
                .setType(AppDialogFragment.DialogType.YES_NO)
                .build()
                .show(activity.getSupportFragmentManager(), "YesNoDialogFragment");
    }

    public static void showOkDialog(BaseActivity2 activity, String message, DialogCallback pcall) {
        new AppDialogFragment.DialogBuilder(activity).setMessage(message)
                .setCancelable(false)
                .setOkCallback(pcall)
                .setType(AppDialogFragment.DialogType.OK)
                .build()
                .show(activity.getSupportFragmentManager(), "OKDialogFragment");
    }

    public static void showErrorDialog(BaseActivity2 activity, String message,
                                       DialogCallback call) {
        new AppDialogFragment.DialogBuilder(activity).setMessage(message)
                .setCancelable(false)
                .setCallback(call)
                .setType(AppDialogFragment.DialogType.ERROR)
                .build()
                .show(activity.getSupportFragmentManager(), "ErrorDialogFragment");
    }

    public static void showSuccessDialog(BaseActivity2 activity, String message,
                                         DialogCallback call) {
        new AppDialogFragment.DialogBuilder(activity).setMessage(message)
                .setCancelable(false)
                .setCallback(call)
                .setType(AppDialogFragment.DialogType.SUCCESS)
                .build()
                .show(activity.getSupportFragmentManager(), "SuccessDialogFragment");
    }
}
