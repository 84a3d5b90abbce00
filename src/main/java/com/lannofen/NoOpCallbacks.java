package com.lannofen;

/**
 * Stock dialog callback for a button that only closes its dialog.
 */
public class NoOpCallbacks {

    public static void noOp(DialogHandle dialog) {
    }
}
