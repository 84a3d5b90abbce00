package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Mobile Vision's Barcode (com.google.android.gms:play-services-vision), which no
 * registry here serves: what {@link BarcodeDetector} read from a code, passed between screens as a
 * Parcelable. Only the members the app and the scanner use are here.
 */
public class Barcode implements Parcelable {

    public String displayValue;
    /** The corners (finder patterns for a QR code) in the frame's pixels. */
    public Point[] cornerPoints = new Point[0];

    public Barcode() {
    }

    /** The smallest rectangle that holds the corner points. */
    public Rect getBoundingBox() {
        Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (Point p : cornerPoints) {
            box.union(p.x, p.y);
        }
        return cornerPoints.length == 0 ? new Rect() : box;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayValue);
        dest.writeTypedArray(cornerPoints, flags);
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            Barcode barcode = new Barcode();
            barcode.displayValue = in.readString();
            barcode.cornerPoints = in.createTypedArray(Point.CREATOR);
            return barcode;
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
