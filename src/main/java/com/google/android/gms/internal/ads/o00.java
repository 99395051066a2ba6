/*
 * Handles Binder transactions for the interface descriptor passed to the superclass constructor
 * and sends each transaction code from 1 to 5 to one abstract method, writing a no-exception
 * header to the reply. Codes 1 and 2 also write the returned string to the reply.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class o00 extends wh implements p00 {
  public o00() {
    super("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
  }

  @Override
  protected final boolean t5(int code, Parcel data, Parcel reply, int flags) {
    String result;
    if (code == 1) {
      result = a();
    } else if (code == 2) {
      result = b();
    } else if (code == 3) {
      // Code 3 reads a strong binder from the request and wraps it as an IObjectWrapper before the
      // call.
      IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
      xh.c(data);
      f0(wrapper);
      reply.writeNoException();
      return true;
    } else if (code == 4) {
      c();
      reply.writeNoException();
      return true;
    } else if (code != 5) {
      return false;
    } else {
      d();
      reply.writeNoException();
      return true;
    }
    reply.writeNoException();
    reply.writeString(result);
    return true;
  }
}
