// Stand-in for Google Play services (Wearable: DataEvent), which is not served here.
// Written for this project. LocalDataLayer.newDataEvent builds one.
package com.google.android.gms.wearable;

public interface DataEvent {

    int TYPE_CHANGED = 1;
    int TYPE_DELETED = 2;

    int getType();

    DataItem getDataItem();
}
