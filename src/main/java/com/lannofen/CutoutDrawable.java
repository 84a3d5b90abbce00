/*
 * Draws a Material shape and then erases a rectangle from it. draw paints the shape and covers
 * rect with a DST_OUT paint, which clears the pixels it covers. The whole draw is wrapped so that
 * the erase only affects this drawable. When the callback is a View, that view is switched to a
 * hardware layer. Otherwise a canvas layer is saved in beginCutout and restored in endCutout.
 * setRect only invalidates when a coordinate actually changes.
 */
package com.lannofen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class CutoutDrawable extends MaterialShapeDrawable {

    public final Paint cutoutPaint;
    public final RectF rect;
    /**
     * Value returned by saveLayer; endCutout restores to it, and it is only set when the callback
     * is not a View.
     */
    public int saveCount;

    public CutoutDrawable() {
        this(null);
    }

    public CutoutDrawable(@Nullable ShapeAppearanceModel DrawableState) {
        // A null model is replaced with a default ShapeAppearanceModel, so the superclass always
        // gets one.
        super(DrawableState == null ? new ShapeAppearanceModel() : DrawableState);

        this.cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initPaint();
        this.rect = new RectF();
    }

    public final void initPaint() {
        cutoutPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        cutoutPaint.setColor(Color.WHITE);
        // DST_OUT keeps the destination only where the source is transparent, so the opaque white
        // paint fully erases the covered area.
        cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public final void beginCutout(@NonNull Canvas canvas) {
        Drawable.Callback callback = getCallback();
        if (isViewCallback(callback)) {
            View view = (View) callback;
            // Skips setLayerType when the view already uses a hardware layer.
            if (view.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else {
            // Without a separate layer, DST_OUT would also erase whatever was already drawn on the
            // canvas underneath this drawable.
            saveLayer(canvas);
        }
    }

    public final void saveLayer(@NonNull Canvas canvas) {
        this.saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
    }

    public final void endCutout(@NonNull Canvas canvas) {
        // Repeats beginCutout's test so that restoreToCount only runs when saveLayer was actually
        // called.
        if (!isViewCallback(getCallback())) {
            canvas.restoreToCount(saveCount);
        }
    }

    public void reset() {
        setRect(0, 0, 0, 0);
    }

    public void setRect(@NonNull RectF bounds) {
        setRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public final boolean isViewCallback(@Nullable Drawable.Callback callback) {
        return callback instanceof View;
    }

    public void setRect(float left, float top, float right, float bottom) {
        // Equal coordinates leave rect unchanged and skip the redraw request.
        if (left != rect.left || top != rect.top || right != rect.right || bottom != rect.bottom) {
            rect.set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        beginCutout(canvas);
        super.draw(canvas);
        // Must come after super.draw so that the erase removes part of the shape just painted.
        canvas.drawRect(rect, cutoutPaint);
        endCutout(canvas);
    }

    public boolean hasArea() {
        // True only when left < right and top < bottom; reset makes it false.
        return !rect.isEmpty();
    }
}
