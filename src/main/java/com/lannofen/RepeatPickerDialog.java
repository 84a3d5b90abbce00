package com.lannofen;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.brivitra.dlbSweep.R;

/**
 * Dialog that picks how often a lottery plan repeats: every day, week or month, or none, as the
 * LotteryPlan codes 0 to 3. The current type starts checked (none for -1); a tap hands the picked
 * code to onRepeatPicked, and back or a touch outside calls onCancel.
 */
public abstract class RepeatPickerDialog {

    private final Context context;
    private final int repeatType;

    public RepeatPickerDialog(Context context, int repeatType) {
        this.context = context;
        this.repeatType = repeatType;
    }

    public void show() {
        String[] labels = {context.getString(R.string.every_day), context.getString(R.string.every_week),
                context.getString(R.string.every_month), context.getString(R.string.none)};
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, repeatType, (dialog, which) -> {
                    dialog.dismiss();
                    onRepeatPicked(which);
                })
                .setOnCancelListener(dialog -> onCancel())
                .show();
    }

    public abstract void onCancel();

    public abstract void onRepeatPicked(int type);
}
