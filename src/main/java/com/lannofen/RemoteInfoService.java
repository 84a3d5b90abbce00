package com.lannofen;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * This is a Binder interface. Both calls throw RemoteException when the remote side fails.
 */
public interface RemoteInfoService extends IInterface {

  ObjectWrapper getRemoteInfo() throws RemoteException;

  int getStatusCode() throws RemoteException;
}
