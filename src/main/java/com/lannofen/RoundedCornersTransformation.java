/*
 * Picasso transformation that redraws a bitmap as a rounded rectangle inset by margin on every
 * side, with corner radius radius. It draws onto a new ARGB_8888 bitmap of the same size, and
 * pixels outside the rectangle stay transparent.
 */
package com.lannofen;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedCornersTransformation implements Transformation
{
    public final int radius;
    public final int margin;

    public RoundedCornersTransformation(final int radius, final int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // With margin 10 on a 100x80 source, the rectangle spans x 10..90 and y 10..70. The shader
        // is not offset, so the image is cropped at its edges, not scaled.
        new Canvas(output).drawRoundRect(new RectF(this.margin, this.margin, source.getWidth() - this.margin, source.getHeight() - this.margin), this.radius, this.radius, paint);
        // Picasso's Transformation contract requires recycling the source when a different bitmap
        // is returned.
        if (source != output) {
            source.recycle();
        }
        return output;
    }
    
    @Override
    public String key() {
        return "rounded";
    }
}
