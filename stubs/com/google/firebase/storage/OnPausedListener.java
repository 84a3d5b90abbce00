package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's OnPausedListener (com.google.firebase:firebase-storage). The
 * stand-in's uploads are never paused, so it is never called.
 */
public interface OnPausedListener<ProgressT> {
    void onPaused(ProgressT snapshot);
}
