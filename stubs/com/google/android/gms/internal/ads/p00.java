// Stand-in for the ads SDK's custom rendered ad interface, which no registry here serves: the
// calls that o00 dispatches.
package com.google.android.gms.internal.ads;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface p00 {
    String a();

    String b();

    void f0(IObjectWrapper wrapper);

    void c();

    void d();
}
