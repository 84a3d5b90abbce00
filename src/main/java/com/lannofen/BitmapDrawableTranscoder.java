/*
 * Converts a bitmap resource into a drawable resource by passing the stored Resources and the
 * incoming resource to TranscoderFactory.obtain; the options argument is not used.
 */
package com.lannofen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapDrawableTranscoder implements Transcoder<Bitmap, BitmapDrawable> {
    public final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        this.resources = Preconditions2.checkNotNull(resources);
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> resource, Options options) {
        return TranscoderFactory.obtain(this.resources, resource);
    }
}
