package com.google.android.gms.vision;

/**
 * Stand-in for Mobile Vision's Tracker (com.google.android.gms:play-services-vision), which no
 * registry here serves: the callbacks a {@link MultiProcessor} makes for one item across frames.
 */
public class Tracker<T> {

    /** The item is seen for the first time, under this id. */
    public void onNewItem(int id, T item) {
    }

    /** The item is seen in a frame (its first one included). */
    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    /** The item is not in this frame, but may come back. */
    public void onMissing(Detector.Detections<T> detections) {
    }

    /** The item is gone for good. */
    public void onDone() {
    }
}
