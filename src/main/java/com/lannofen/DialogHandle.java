package com.lannofen;

import android.content.Context;

/**
 * The dialog shown by DialogUtils, as its button callbacks get it.
 */
public interface DialogHandle {

    void dismiss();

    Context getContext();
}
