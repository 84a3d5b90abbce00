/*
 * Decodes incoming binder transactions for the clearcut logger callback interface. The constructor
 * passes the interface descriptor to the base binder. dispatchTransaction then reads each code's
 * arguments from the parcel and forwards them to the matching abstract callback, which subclasses
 * implement.
 */
package com.lannofen;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public abstract class ClearcutLoggerCallbacksStub extends BaseBinder implements ClearcutLoggerCallbacks {
	public ClearcutLoggerCallbacksStub() {
		super("com.google.android.gms.clearcut.internal.IClearcutLoggerCallbacks");
	}

	@Override
	public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
		switch (code) {
		case 1:
			onLogResult(ParcelHelper.readTypedObject(data, Status.CREATOR));
			break;
		case 2:
			onFlushResult(ParcelHelper.readTypedObject(data, Status.CREATOR));
			break;
		case 3:
			onStartResult(ParcelHelper.readTypedObject(data, Status.CREATOR), data.readLong());
			break;
		case 4:
			onStopResult(ParcelHelper.readTypedObject(data, Status.CREATOR));
			break;
		case 5:
			onTimeResult(ParcelHelper.readTypedObject(data, Status.CREATOR), data.readLong());
			break;
		case 6:
			// Arguments are read in the order the sender wrote them; reading them in another order
			// would misparse the parcel.
			onEventsResult(ParcelHelper.readTypedObject(data, Status.CREATOR),
					data.createTypedArray(EventRecord.CREATOR));
			break;
		case 7:
			onEventsDataResult(ParcelHelper.readTypedObject(data, DataHolder.CREATOR));
			break;
		case 8:
			onPayloadResult(ParcelHelper.readTypedObject(data, Status.CREATOR),
					ParcelHelper.readTypedObject(data, ResultPayload.CREATOR));
			break;
		case 9:
			onPayloadUpdateResult(ParcelHelper.readTypedObject(data, Status.CREATOR),
					ParcelHelper.readTypedObject(data, ResultPayload.CREATOR));
			break;
		// Unknown codes return false so the caller can treat the transaction as unhandled; handled
		// codes return true and write nothing to reply.
		default:
			return false;
		}
		return true;
	}
}
