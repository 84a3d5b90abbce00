/*
 * Tries a list of decode paths in order for one data type and returns the first resource any of
 * them produces. load borrows a throwable list from the pool, hands it to decodeWithPaths and
 * returns it to the pool in finally, even when decoding throws. decodeWithPaths records each
 * path's LoadException in that list and moves on. If no path yields a result, it throws a
 * LoadException carrying a precomputed message and a copy of the collected causes.
 */
package com.lannofen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadPath<Data, ResourceType, Transcode> {
    public final Class<Data> dataClass;
    public final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;
    public final String failureMessage;
    public final Pool<List<Throwable>> throwablePool;

    public LoadPath(Class<Data> dataClassProp, Class<ResourceType> resourceClass, Class<Transcode> transcodeClass,
                    List<DecodePath<Data, ResourceType, Transcode>> decodePathsProp,
                    Pool<List<Throwable>> throwablePoolProp) {
        Class<Data> localDataClass = dataClassProp;
        this.dataClass = localDataClass;
        this.throwablePool = throwablePoolProp;
        // A null list of decode paths fails here, at construction, rather than later during load.
        List<DecodePath<Data, ResourceType, Transcode>> localDecodePaths = (List<DecodePath<Data, ResourceType, Transcode>>) Preconditions2.checkNotNull(decodePathsProp);
        this.decodePaths = localDecodePaths;
        // Built once per instance, e.g. Failed LoadPath{InputStream->Bitmap->Drawable}, so a
        // failed load does no string work.
        StringBuilder sb = new StringBuilder("Failed LoadPath{");
        sb.append(localDataClass.getSimpleName());
        sb.append("->");
        sb.append(resourceClass.getSimpleName());
        sb.append("->");
        sb.append(transcodeClass.getSimpleName());
        sb.append("}");
        this.failureMessage = sb.toString();
    }

    public Resource<Transcode> load(DataFetcher<Data> fetcher, Options options, int width, int height,
                                    DecodePath.DecodeCallback<ResourceType> callback) throws LoadException {
        Object accObj = this.throwablePool.acquire();
        List<Throwable> exceptions = (List<Throwable>) Preconditions2.acquireThrowableList(accObj);
        try {
            return decodeWithPaths(fetcher, options, width, height, callback, exceptions);
        } finally {
            // The list goes back to the pool on both success and failure, so it must not be kept
            // past this call.
            this.throwablePool.release(exceptions);
        }
    }

    public final Resource<Transcode> decodeWithPaths(DataFetcher<Data> fetcher, Options options, int width, int height,
                                                DecodePath.DecodeCallback<ResourceType> callback,
                                                List<Throwable> throwables) throws LoadException {
        int size = this.decodePaths.size();
        Resource<Transcode> result = null;
        for (int i = 0; i < size; i++) {
            DecodePath<Data, ResourceType, Transcode> path = this.decodePaths.get(i);
            try {
                // A path that throws leaves result null, because any earlier non-null result would
                // already have ended the loop.
                result = path.decode(fetcher, width, height, options, callback);
            } catch (LoadException e) {
                LoadException loadException = e;
                throwables.add(loadException);
            }
            // A path that returns null without throwing also counts as a miss, and the next path
            // is tried.
            if (result != null) {
                break;
            }
        }
        // An empty path list also ends here, with an empty list of causes.
        if (result == null) {
            // Copied because the pooled list is released in load's finally block and may be reused
            // by later loads.
            ArrayList arrayList = new ArrayList(throwables);
            throw new LoadException(this.failureMessage, (List) arrayList);
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoadPath{decodePaths=");
        Object[] array = this.decodePaths.toArray();
        StringBuilder sb2 = sb;
        sb2.append(Arrays.toString(array));
        sb2.append('}');
        return sb2.toString();
    }
}
