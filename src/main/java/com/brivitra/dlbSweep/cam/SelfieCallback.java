package com.brivitra.dlbSweep.cam;

import android.net.Uri;

/**
 * Receives selfie capture events; onSelfieTaken carries the resulting image Uri.
 */
public interface SelfieCallback {
    void onStartSaving();
    void onSelfieTaken(Uri imageUri);
}
