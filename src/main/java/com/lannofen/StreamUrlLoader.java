/*
 * Adapts a Glide loader for GlideUrl models into one for java.net.URL models: each URL is wrapped
 * in a GlideUrl and passed, with width, height and options, to the wrapped loader.
 */
package com.lannofen;

import java.io.InputStream;
import java.net.URL;

public class StreamUrlLoader implements ModelLoader<URL, InputStream> {
    public final ModelLoader<GlideUrl, InputStream> loader;

    public StreamUrlLoader(ModelLoader<GlideUrl, InputStream> modelLoader) {
        this.loader = modelLoader;
    }

    @Override
    public boolean handles(URL url) {
        // Claims every URL without inspecting it.
        return true;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(URL url, int i, int i2, Options options) {
        return this.loader.buildLoadData(new GlideUrl(url), i, i2, options);
    }

    public static class Factory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new StreamUrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }
    }
}
