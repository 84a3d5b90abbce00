package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which no registry here
 * serves: objects are files under one folder, the system property {@code firebase.storage.dir}
 * (by default {@code firebase-storage} in java.io.tmpdir, the app's cache on Android), and a
 * download URL is the object's {@code file://} URL, which Picasso and Glide load. Only the members
 * the app calls are here.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        File root = new File(System.getProperty("firebase.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));
        if (instance == null || !instance.root.equals(root)) {
            instance = new FirebaseStorage(root);
        }
        return instance;
    }

    /** The root of the storage. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /**
     * The object a download URL ({@code file://} inside the folder) names; anything else is
     * refused with IllegalArgumentException.
     */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            try {
                String base = root.getCanonicalPath(), path = new File(uri.getPath()).getCanonicalPath();
                if (path.startsWith(base + File.separator)) {
                    return new StorageReference(this, path.substring(base.length()));
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed: " + url);
    }
}
