/*
 * Checks that AppCache survives a Parcel round trip. The object is written, the parcel is rewound
 * to position 0 so reading starts at the first byte, then it is read back through CREATOR and
 * compared with equals.
 */
package com.torsavio.pcdoctorav.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppCacheTest {
    @Test
    public void parcelRoundTripIsEqual() {
        AppCache cache = new AppCache("App", 42L, "com.a", Arrays.asList("/x/1", "/x/2"), "/x");
        Parcel parcel = Parcel.obtain();
        cache.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(cache, AppCache.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
