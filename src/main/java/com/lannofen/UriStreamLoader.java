package com.lannofen;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads a supported Uri as an InputStream. The load is keyed by a UriKey and fetched through
 * UriFetcher with the application context, and Factory builds a new loader from its stored Context
 * on each build call.
 */
public class UriStreamLoader implements DataLoader<Uri, InputStream> {
    public final Context context;

    public static class Factory implements DataLoaderFactory<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public DataLoader<Uri, InputStream> build(LoaderFactoryRegistry multiFactory) {
            return new UriStreamLoader(this.context);
        }
    }

    public UriStreamLoader(Context context) {
        // Keeping only the application context stops the loader from holding a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public DataLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, LoadOptions options) {
        // When the requested width and height are not supported, null is returned, so no load is
        // offered at that size.
        if (MediaUriChecks.isSupportedSize(width, height)) {
            return new DataLoader.LoadData<>(new UriKey(uri), UriFetcher.create(this.context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaUriChecks.isSupportedUri(uri);
    }
}
