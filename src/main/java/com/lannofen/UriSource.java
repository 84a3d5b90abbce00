package com.lannofen;

import android.net.Uri;

/**
 * Provides a URI and accepts a callback.
 */
public interface UriSource {
    void setCallback(UriCallback callback);
    Uri getUri();
}
