/*
 * Drives binder transactions through an anonymous o00 whose overrides return fixed strings or
 * append to a log. call() builds a request parcel carrying the interface token, and for code 3 a
 * wrapped "w". It checks whether transact handled the code and, if it did, reads the reply's
 * exception header. The test checks that codes 1 to 5 reach the overrides in turn and that code 6
 * is refused.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.*;

import android.os.Parcel;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class O00Test {
    final StringBuilder calls = new StringBuilder();
    final o00 ad = new o00() {
        public String a() { return "A"; }
        public String b() { return "B"; }
        public void f0(IObjectWrapper w) { calls.append((String) ObjectWrapper.unwrap(w)); }
        public void c() { calls.append("c"); }
        public void d() { calls.append("d"); }
    };

    /**
     * Code 3 is the only one given an argument; the others need nothing past the interface token.
     */
    Parcel call(int code, boolean handled) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken(ad.getInterfaceDescriptor());
        if (code == 3) data.writeStrongBinder(ObjectWrapper.wrap("w").asBinder());
        assertEquals(handled, ad.transact(code, data, reply, 0));
        if (handled) reply.readException();
        return reply;
    }

    @Test
    public void answersCodesOneToFiveOnly() throws Exception {
        assertEquals("A", call(1, true).readString());
        assertEquals("B", call(2, true).readString());
        // Codes 3 to 5 write nothing after the exception header, and between them they append w, c
        // and d to the log.
        for (int code = 3; code <= 5; code++) assertEquals(0, call(code, true).dataAvail());
        assertEquals("wcd", calls.toString());
        // Code 6 must be reported unhandled; no reply is read.
        call(6, false);
    }
}
