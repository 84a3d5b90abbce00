/*
 * Callbacks for the Update and Later choices in the update dialog.
 */
package com.brivitra.dlbSweep.util;

public interface UpdateDialogInterface {
    void onUpdateClicked();

    void onLaterClicked();
}
