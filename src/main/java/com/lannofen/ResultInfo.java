package com.lannofen;

import android.content.Intent;

/**
 * The two numbers and the intent that ParcelCreator2 reads from a parcel.
 */
public final class ResultInfo {
    public final int firstInt;
    public final int secondInt;
    public final Intent intent;

    public ResultInfo(int firstInt, int secondInt, Intent intent) {
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.intent = intent;
    }
}
