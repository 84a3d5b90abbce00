package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for Android-Image-Cropper's crop view (com.theartofdev.edmodo:android-image-cropper),
 * which no registry here serves: shows the image fitted in the view with a crop window that a drag
 * moves (inside it) or resizes (at a corner), square when the ratio is fixed, and cuts that window
 * out of the image. Only the members the app and {@link CropImageActivity} use are here.
 */
public class CropImageView extends View {

    public enum RequestSizeOptions { RESIZE_FIT }

    public enum Guidelines { ON }

    private static final int MOVE = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The crop window, in the image's pixels. */
    private final RectF crop = new RectF();
    private Bitmap bitmap;
    private boolean fixAspectRatio;
    private Guidelines guidelines;
    private float scale = 1, offsetX, offsetY, lastX, lastY;
    /** The corner being dragged (0 top left, clockwise to 3), MOVE, or -1. */
    private int drag = -1;

    public CropImageView(Context context) {
        super(context);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
    }

    /** Shows the image with a crop window over its middle 80%. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float cw = w * 0.8f, ch = h * 0.8f;
        if (fixAspectRatio) {
            cw = ch = Math.min(cw, ch);
        }
        crop.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        invalidate();
    }

    /**
     * The image inside the crop window; RESIZE_FIT scales it, keeping its ratio, to the largest
     * size within reqWidth by reqHeight.
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight, RequestSizeOptions options) {
        int left = Math.round(crop.left), top = Math.round(crop.top);
        int width = Math.max(1, Math.round(crop.right) - left), height = Math.max(1, Math.round(crop.bottom) - top);
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (options == RequestSizeOptions.RESIZE_FIT && reqWidth > 0 && reqHeight > 0) {
            float s = Math.min(reqWidth / (float) width, reqHeight / (float) height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * s)), Math.max(1, Math.round(height * s)), true);
        }
        return cropped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(119, 0, 0, 0));
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        canvas.drawRect(0, 0, w, crop.top, paint);
        canvas.drawRect(0, crop.bottom, w, h, paint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, w, crop.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 / scale);
        canvas.drawRect(crop, paint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, paint);
                canvas.drawLine(crop.left, y, crop.right, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 24 * getResources().getDisplayMetrics().density / scale;
                float[] corners = {crop.left, crop.top, crop.right, crop.top, crop.right, crop.bottom, crop.left, crop.bottom};
                drag = crop.contains(x, y) ? MOVE : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) < slop) {
                        drag = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == MOVE) {
                    float dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, x - lastX));
                    float dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, y - lastY));
                    crop.offset(dx, dy);
                } else if (drag >= 0) {
                    resize(x, y);
                }
                invalidate();
                break;
            default:
                drag = -1;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the dragged corner to x, y; the opposite corner stays. */
    private void resize(float x, float y) {
        int dirX = (drag == 1 || drag == 2) ? 1 : -1, dirY = drag >= 2 ? 1 : -1;
        float anchorX = dirX > 0 ? crop.left : crop.right, anchorY = dirY > 0 ? crop.top : crop.bottom;
        float maxW = dirX > 0 ? bitmap.getWidth() - anchorX : anchorX;
        float maxH = dirY > 0 ? bitmap.getHeight() - anchorY : anchorY;
        float min = Math.min(32, Math.min(maxW, maxH));
        float w = Math.min(maxW, Math.max(min, dirX * (x - anchorX)));
        float h = Math.min(maxH, Math.max(min, dirY * (y - anchorY)));
        if (fixAspectRatio) {
            w = h = Math.min(Math.max(w, h), Math.min(maxW, maxH));
        }
        crop.set(Math.min(anchorX, anchorX + dirX * w), Math.min(anchorY, anchorY + dirY * h),
                Math.max(anchorX, anchorX + dirX * w), Math.max(anchorY, anchorY + dirY * h));
    }
}
