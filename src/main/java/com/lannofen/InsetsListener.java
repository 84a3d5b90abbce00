package com.lannofen;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

/**
 * Interface for providing a callback for applying the {@link WindowInsetsCompat} to
 * a view.
 */
public interface InsetsListener {

    WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets);
}
