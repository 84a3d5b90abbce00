/*
 * Carries a status code, a payload and details through an Android Parcel. writeToParcel opens a
 * header with ParcelWriter, writes the three values as fields 1, 2 and 3, then closes the header
 * using the position that beginHeader returned. CREATOR supplies the ResultParcelableCreator that
 * builds instances from a Parcel.
 */
package com.lannofen;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcelable extends ParcelableBase {


    public final int statusCode;
    public final ResultPayload payload;
    public final ResultDetails details;

    public static final Parcelable.Creator<ResultParcelable> CREATOR =
            new ResultParcelableCreator();

    public ResultParcelable(
            int statusCode,
            ResultPayload payload,
            ResultDetails details) {
        this.statusCode = statusCode;
        this.payload = payload;
        this.details = details;
    }

    public final ResultPayload getPayload() {
        return payload;
    }

    public final ResultDetails getDetails() {
        return details;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // finishHeader must receive this same position, so the three field writes have to stay
        // between the two calls.
        int objectHeaderPosition = ParcelWriter.beginHeader(dest);
        int statusCodeWritten = 1;

        ParcelWriter.writeInt(dest, statusCodeWritten, statusCode);
        int payLoadWritten = 2;

        ParcelWriter.writeParcelable(
                dest, payLoadWritten, payload, flags, false);
        int detailWritten = 3;

        ParcelWriter.writeParcelable(
                dest, detailWritten, details, flags, false);

        ParcelWriter.finishHeader(dest, objectHeaderPosition);
    }
}
