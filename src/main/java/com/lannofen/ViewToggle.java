package com.lannofen;

import android.view.View;

/**
 * Collapses and expands a panel, such as a list's filter.
 */
public class ViewToggle {

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
