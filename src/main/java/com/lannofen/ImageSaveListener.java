package com.lannofen;

import android.net.Uri;

/**
 * Receives capture events; onImageSaved carries the resulting image Uri.
 */
public interface ImageSaveListener {
    void showSavingProgress();
    void onImageSaved(Uri imageUri);
}
