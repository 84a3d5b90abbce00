/*
 * Single-method contract for handing back-navigation handling to an implementer.
 */
package com.brivitra.dlbSweep.fragment.event;

public interface OnBackPressedListener {
    void doBack();
}
