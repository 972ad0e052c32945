// Stand-in for Google Play services (Wearable: DataItem), which is not served here.
// Written for this project. The URI is wear://<node id>/<path>; the data is the item's
// DataMap as DataMap.toByteArray() gives it. LocalDataLayer.newDataItem builds one.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {

    Uri getUri();

    byte[] getData();

    /** A copy that stays valid after the buffer it came from is released. */
    DataItem freeze();
}
