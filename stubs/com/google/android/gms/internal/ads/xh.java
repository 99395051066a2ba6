// Stand-in for the ads SDK's parcel helper, which no registry here serves: checks that a
// transaction's data was read to its end.
package com.google.android.gms.internal.ads;

import android.os.BadParcelableException;
import android.os.Parcel;

public final class xh {
    private xh() {
    }

    public static void c(Parcel data) {
        int unread = data.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
