package com.lannofen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.brivitra.dlbSweep.cam.GraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws a box around one detected barcode on the camera overlay, with the barcode's text under
 * it. The tracker's id picks the colour, so two codes in view are told apart.
 */
public class LabelOverlay extends GraphicOverlay.Graphic {

    private static final int[] COLORS = {Color.GREEN, Color.CYAN, Color.YELLOW};

    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint();
    private volatile Barcode barcode;

    public LabelOverlay(GraphicOverlay<?> overlay) {
        super(overlay);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(6f);
        textPaint.setTextSize(40f);
        setId(0);
    }

    public void setId(int id) {
        int color = COLORS[Math.abs(id) % COLORS.length];
        boxPaint.setColor(color);
        textPaint.setColor(color);
    }

    /** Shows the barcode as it was seen in the latest frame. */
    public void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode item = barcode;
        if (item == null) {
            return;
        }
        RectF box = new RectF(item.getBoundingBox());
        box.set(translateX(box.left), translateY(box.top), translateX(box.right), translateY(box.bottom));
        canvas.drawRect(box, boxPaint);
        canvas.drawText(item.displayValue, box.left, box.bottom + textPaint.getTextSize(), textPaint);
    }
}
