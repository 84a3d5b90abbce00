/*
 * Gives static access to view helpers that differ by API level. The static block chooses one
 * implementation for the running version, and every helper delegates to it. It also builds two
 * animatable properties: one for transition alpha and one for clip bounds.
 */
package com.lannofen;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

public class ViewUtils {

    public static final ViewUtilsImpl IMPL;

    public static final Property<View, Float> TRANSLATION_ALPHA;
    public static final Property<View, Rect> CLIP_BOUNDS;

    static {
        // Checked from the newest version down, so each version gets the first match. For example,
        // API 25 fails the 29 check and gets ViewUtilsApi23, while API 21 falls through to
        // ViewUtilsDefault.
        if (Build.VERSION.SDK_INT >= 29) {
            IMPL = new ViewUtilsApi29();
        } else if (Build.VERSION.SDK_INT >= 23) {
            IMPL = new ViewUtilsApi23();
        } else if (Build.VERSION.SDK_INT >= 22) {
            IMPL = new ViewUtilsApi22();
        } else {
            IMPL = new ViewUtilsDefault();
        }

        // Lets an animator read and write transition alpha through the IMPL-backed getter and
        // setter instead of the view's normal alpha.
        TRANSLATION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
            @Override
            public Float get(View view) {
                return ViewUtils.getTransitionAlpha(view);
            }

            @Override
            public void set(View view, Float alpha) {
                ViewUtils.setTransitionAlpha(view, alpha);
            }
        };
        // Lets an animator change clip bounds through ViewCompatHelper, using the Rect type.
        CLIP_BOUNDS = new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(View view) {
                return ViewCompatHelper.getClipBounds(view);
            }

            @Override
            public void set(View view, Rect clipBounds) {
                ViewCompatHelper.setClipBounds(view, clipBounds);
            }
        };
    }

    /**
     * Returns a new wrapper on each call.
     */
    public static GhostView getGhostView(View view) {
        return new GhostViewImpl(view);
    }

    public static void clearNonTransitionAlpha(View view) {
        IMPL.clearNonTransitionAlpha(view);
    }

    public static void setTransitionVisibility(View view, int visibility) {
        IMPL.setTransitionVisibility(view, visibility);
    }

    public static void transformMatrixToGlobal(View view, Matrix matrix) {
        IMPL.transformMatrixToGlobal(view, matrix);
    }

    public static void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(v, left, top, right, bottom);
    }

    public static void saveNonTransitionAlpha(View view) {
        IMPL.saveNonTransitionAlpha(view);
    }

    public static void setTransitionAlpha(View view, float alpha) {
        IMPL.setTransitionAlpha(view, alpha);
    }

    public static float getTransitionAlpha(View view) {
        return IMPL.getTransitionAlpha(view);
    }

    public static void transformMatrixToLocal(View view, Matrix matrix) {
        IMPL.transformMatrixToLocal(view, matrix);
    }

    /**
     * Also returns a new wrapper on each call, which does not go through IMPL.
     */
    public static ViewOverlayWrapper getOverlay(View view) {
        return new ViewOverlayWrapperImpl(view);
    }
}
