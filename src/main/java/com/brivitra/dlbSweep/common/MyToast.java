/*
 * Maps a MyMessage value to a string resource and passes the text to UiUtil.showOKDialog, so
 * despite the class name the message appears in an OK dialog rather than a toast.
 */
package com.brivitra.dlbSweep.common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.util.UiUtil;

public class MyToast {

    public static void showToast(Context mContext, MyMessage msgtype) {
        String mText = "";
        switch (msgtype) {
            case PRESS_AGAIN_TO_EXIT:
                mText = mContext.getResources().getString(R.string.msg_press_again_to_exit);
                break;

            case FILL_DATA:
                mText = mContext.getResources().getString(R.string.msg_fill_data);
                break;

            case EMPTY_DATA:
                mText = mContext.getResources().getString(R.string.msg_empty_fields);
                break;

            case INTERNET_ERROR:
                mText = mContext.getResources().getString(R.string.msg_internet_error);
                break;
        }
        showToastDialog(mText,mContext);
    }

    public static void showToastDialog(String mText,Context mContext) {
        // mContext must be an AppCompatActivity, or the cast throws ClassCastException. The
        // callback passed here is empty, so closing the dialog triggers nothing else.
        UiUtil.showOKDialog((AppCompatActivity) mContext,mText, alertDialog -> {

        });
    }

    public enum MyMessage {

        PRESS_AGAIN_TO_EXIT, FILL_DATA, EMPTY_DATA, INTERNET_ERROR
    }
}
