// Stand-in for Google Play services (Wearable: DataMapItem), which is not served here.
// Written for this project.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataMapItem {

    private final Uri uri;
    private final DataMap dataMap;

    private DataMapItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        byte[] data = dataItem.getData();
        DataMap dataMap = data == null ? new DataMap() : DataMap.fromByteArray(data);
        return new DataMapItem(dataItem.getUri(), dataMap);
    }

    public Uri getUri() {
        return uri;
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    @Override
    public String toString() {
        return "DataMapItem{uri=" + uri + ", dataMap=" + dataMap + "}";
    }
}
