package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage), which
 * no registry here serves: a path to a file under the {@link FirebaseStorage} folder. Only the
 * members the app calls are here; their tasks report on the main thread as Firebase's do.
 */
public class StorageReference {

    private final FirebaseStorage storage;
    /** Slash-separated, without leading or trailing slashes; "" for the root. */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public StorageReference getRoot() {
        return new StorageReference(storage, "");
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    File file() {
        return new File(storage.root, path);
    }

    /** Copies the file at {@code uri} ({@code file://}) to this object. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, uri);
    }

    /** Deletes the object; fails when there is none. */
    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (file().isFile() && file().delete()) {
            source.setResult(null);
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location: " + "/" + path));
        }
        return source.getTask();
    }

    /** The object's {@code file://} URL; fails when there is no object. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        if (file().isFile()) {
            source.setResult(Uri.fromFile(file()));
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location: " + "/" + path));
        }
        return source.getTask();
    }
}
