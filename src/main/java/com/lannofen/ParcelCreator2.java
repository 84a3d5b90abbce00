/*
 * Rebuilds a ResultInfo from a SafeParcel-encoded Parcel by reading tagged fields until the
 * object's end offset. It then passes the two ints and the optional Intent to the ResultInfo
 * constructor.
 */
package com.lannofen;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelCreator2 implements Parcelable.Creator<ResultInfo> {

    @Override
    public final ResultInfo createFromParcel(Parcel parcel) {
        int firstInt = 0;
        int header;
        // Reads the object header and returns the data position where this object's fields stop;
        // the loop below reads fields up to that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int secondInt = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    // Fields with ids other than 1 to 3 are skipped by their encoded size, so an
                    // extra field does not stop parsing.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A field that is absent from the parcel keeps its starting value: 0 for each int and null
        // for the intent.
        return new ResultInfo(firstInt, secondInt, intent);
    }

    @Override
    public final ResultInfo[] newArray(int i) {
        return new ResultInfo[i];
    }
}
