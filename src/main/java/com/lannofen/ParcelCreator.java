/*
 * Rebuilds a ParcelPayload from a parcel written as a header followed by tagged fields.
 * createFromParcel reads the end position from the header, then reads field headers until it
 * reaches that position. It fills four values by field id and skips unknown ids. newArray serves
 * Parcelable's typed array creation.
 */
package com.lannofen;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator<ParcelPayload> {
    @Override
    public final ParcelPayload createFromParcel(Parcel parcel) {
        int size = ParcelUtils.readHeader(parcel);

        // Fields that are absent from the parcel keep these defaults: false, null, 0 and 0.
        boolean field1 = false;
        String field2 = null;
        int field3 = 0;
        int field4 = 0;

        while (parcel.dataPosition() < size) {
            int fh = ParcelUtils.readFieldHeader(parcel);
            switch (ParcelUtils.getFieldId(fh)) {
                case 1:
                    field1 = ParcelUtils.readBoolean(parcel, fh);
                    break;
                case 2:
                    field2 = ParcelUtils.readString(parcel, fh);
                    break;
                case 3:
                    field3 = ParcelUtils.readInt(parcel, fh);
                    break;
                case 4:
                    field4 = ParcelUtils.readInt(parcel, fh);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, fh);
                    break;
            }
        }
        ParcelUtils.validateEnd(parcel, size);
        return new ParcelPayload(field1, field2, field3, field4);
    }

    @Override
    public final ParcelPayload[] newArray(int size) {
        return new ParcelPayload[size];
    }
}
