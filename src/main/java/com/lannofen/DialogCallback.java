package com.lannofen;

/**
 * What a DialogUtils button does; the dialog is already dismissed when it runs.
 */
public interface DialogCallback {

    void onAction(DialogHandle dialog);
}
