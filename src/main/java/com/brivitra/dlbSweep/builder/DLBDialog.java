/*
 * Builds a confirmation or alert dialog from a message, a type and up to four click listeners,
 * which the private constructor copies from a Builder into public fields. onCreateDialog inflates
 * dialog_confirm, fills in the message, makes one button container visible according to type and
 * sets the header image. onClick then dismisses the dialog and calls the listener that matches the
 * pressed button id. show still adds the fragment after the host's state is saved, and onCreate
 * closes any instance recreated from a saved bundle.
 */
package com.brivitra.dlbSweep.builder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.dialog.DLBDialogInterface;
import com.lannofen.DialogHandle;

/**
 * Dialog fragment that is built through Builder. It shows one button row of the
 * dialog_confirm layout, chosen by type, and routes each button to its listener.
 */
@SuppressLint("ValidFragment")
public class DLBDialog extends DialogFragment implements View.OnClickListener, DialogHandle {

    /**
     * One listener per button, and type decides which are used: YES_NO uses yes and no, OK uses
     * ok, and both SUCCESS and ERROR use done. Listeners for buttons that are not wired in
     * onCreateDialog are never read.
     */
    public DLBDialogInterface.OnClickListener yesButtonOnClickListener;
    public DLBDialogInterface.OnClickListener noButtonOnClickListener;
    public DLBDialogInterface.OnClickListener okButtonOnClickListener;
    public DLBDialogInterface.OnClickListener doneButtonOnClickListener;

    /**
     * Shown as is in tv_message; a null message leaves the text view empty.
     */
    public String message;
    public DLBDialogType type;

    /**
     * Applied through setCancelable only inside the four type branches, so with a null type the
     * fragment keeps the DialogFragment default of being cancelable.
     */
    public boolean cancelable = false;

    public enum DLBDialogType {
        YES_NO,
        OK,
        SUCCESS,
        ERROR
    }

    /**
     * Used only when the system restores the dialog; onCreate then closes it, as its message and
     * listeners can't be restored.
     */
    public DLBDialog() {
    }

    /**
     * Copies the message, type, cancelable flag and the four listener references from the Builder.
     */
    private DLBDialog(DLBDialog.Builder builder) {

        this.message = builder.message;
        this.type = builder.type;
        this.cancelable = builder.cancelable;
        this.yesButtonOnClickListener = builder.yesButtonOnClickListener;
        this.noButtonOnClickListener = builder.noButtonOnClickListener;
        this.doneButtonOnClickListener = builder.doneButtonOnClickListener;
        this.okButtonOnClickListener = builder.okButtonOnClickListener;
    }

    /**
     * A reply that comes after the screen has stopped adds the dialog without keeping it in the
     * saved state, so it shows when the screen comes back instead of crashing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.isStateSaved()) manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        else super.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent, so the layout root's layout params are not applied; the
        // AlertDialog hosts the view through setView below.
        View view = inflater.inflate(R.layout.dialog_confirm, null);

        TextView dialogMessage = (TextView) view.findViewById(R.id.tv_message);
        dialogMessage.setText(message);

        LinearLayout linearLayoutRounded = (LinearLayout) view.findViewById(R.id.ll_rounded_card);
        // The white rounded background is set in code for every type, overriding what the layout
        // gives this card.
        linearLayoutRounded.setBackgroundResource(R.drawable.rounded_corner_white);

        // The type checks are separate ifs, but type holds one value, so at most one container
        // becomes visible and the others keep the visibility set in the layout.
        if (type == DLBDialogType.OK) {
            setCancelable(cancelable);
            LinearLayout llOKContainer = (LinearLayout) view.findViewById(R.id.ll_ok_container);
            Button btnContinue = (Button) view.findViewById(R.id.btn_continue);
            ImageView ivType = (ImageView) view.findViewById(R.id.dialog_image);

            llOKContainer.setVisibility(View.VISIBLE);
            btnContinue.setOnClickListener(this);
            ivType.setImageDrawable(getResources().getDrawable(R.drawable.alert_logo));
        }

        if (type == DLBDialogType.YES_NO) {
            setCancelable(cancelable);
            LinearLayout llYesNoContainer = (LinearLayout) view.findViewById(R.id.ll_yes_no_container);
            Button btnYes = (Button) view.findViewById(R.id.btn_yes);
            Button btnNo = (Button) view.findViewById(R.id.btn_no);
            ImageView ivType = (ImageView) view.findViewById(R.id.dialog_image);

            llYesNoContainer.setVisibility(View.VISIBLE);
            btnYes.setOnClickListener(this);
            btnNo.setOnClickListener(this);
            ivType.setImageDrawable(getResources().getDrawable(R.drawable.alert_logo));
        }

        // ERROR and SUCCESS share ll_error_container and btn_done and differ only in the header
        // image, so both route to doneButtonOnClickListener.
        if (type == DLBDialogType.ERROR) {
            setCancelable(cancelable);
            LinearLayout llErrorContainer = (LinearLayout) view.findViewById(R.id.ll_error_container);
            Button btnDone = (Button) view.findViewById(R.id.btn_done);
            ImageView ivType = (ImageView) view.findViewById(R.id.dialog_image);

            llErrorContainer.setVisibility(View.VISIBLE);
            btnDone.setOnClickListener(this);
            ivType.setImageDrawable(getResources().getDrawable(R.drawable.alert_error));
        }

        if (type == DLBDialogType.SUCCESS) {
            setCancelable(cancelable);
            LinearLayout llErrorContainer = (LinearLayout) view.findViewById(R.id.ll_error_container);
            Button btnDone = (Button) view.findViewById(R.id.btn_done);
            ImageView ivType = (ImageView) view.findViewById(R.id.dialog_image);

            llErrorContainer.setVisibility(View.VISIBLE);
            btnDone.setOnClickListener(this);
            ivType.setImageDrawable(getResources().getDrawable(R.drawable.alert_success));
        }

        builder.setView(view);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onClick(View view) {

        // Only buttons wired in onCreateDialog reach this switch. Dismissal is requested before
        // the listener runs, and the listener receives this fragment as its argument. The listener
        // for the shown type must be set on the Builder, since it is called without a null check.
        switch (view.getId()) {

            case R.id.btn_yes:
                dismiss();
                yesButtonOnClickListener.clickCallBack(this);
                break;
            case R.id.btn_no:
                dismiss();
                noButtonOnClickListener.clickCallBack(this);
                break;
            case R.id.btn_continue:
                dismiss();
                okButtonOnClickListener.clickCallBack(this);
                break;

            case R.id.btn_done:
                dismiss();
                doneButtonOnClickListener.clickCallBack(this);
                break;
        }
    }


    /**
     * Collects settings through chained setters that return this, with no checks, so build accepts
     * a missing type or listener. Each build call makes a new DLBDialog that shares the same
     * listener references.
     */
    public static class Builder {
        public String message;

        public DLBDialogInterface.OnClickListener yesButtonOnClickListener;
        public DLBDialogInterface.OnClickListener noButtonOnClickListener;
        public DLBDialogInterface.OnClickListener okButtonOnClickListener;
        public DLBDialogInterface.OnClickListener doneButtonOnClickListener;

        public Activity activity;
        public DLBDialogType type;

        /**
         * Defaults to false, so the built dialog can't be closed by back press or an outside touch
         * unless this is set to true.
         */
        public boolean cancelable = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(DLBDialogType type) {
            this.type = type;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setYesButton(DLBDialogInterface.OnClickListener onClickListener) {
            this.yesButtonOnClickListener = onClickListener;
            return this;
        }

        public Builder setNoButton(DLBDialogInterface.OnClickListener onClickListener) {
            this.noButtonOnClickListener = onClickListener;
            return this;
        }

        public Builder setDoneButton(DLBDialogInterface.OnClickListener onClickListener) {
            this.doneButtonOnClickListener = onClickListener;
            return this;
        }

        public Builder setOkButton(DLBDialogInterface.OnClickListener onClickListener) {
            this.okButtonOnClickListener = onClickListener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DLBDialog build() {
            return new DLBDialog(this);
        }
    }
}
