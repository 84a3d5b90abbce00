package com.lannofen;

import java.io.File;

public interface FileLocator {

    /**
     * Produces FileLocator instances on demand.
     */
    interface FileLocatorFactory {
        FileLocator create();
    }

    /**
     * Passed to filterFiles; accept returns a per-file decision for each file handled.
     */
    interface FileFilterCallback {
        boolean accept(File file);
    }

    /**
     * Finds the file of the specified source.
     *
     * @param src the file source
     * @return the file
     */
    File resolveFile(FileSource src);

    /**
     * Handles the file of the specified source with the callback.
     *
     * @param src the file source
     * @param callback the file filter callback
     */
    void filterFiles(FileSource src, FileFilterCallback callback);
}
