/*
 * Binder interface with two remote calls, one returning a wrapped object and one a status code.
 */
package com.lannofen;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface RemoteInfoService extends IInterface {

  IObjectWrapper getRemoteInfo() throws RemoteException;

  int getStatusCode() throws RemoteException;
}
