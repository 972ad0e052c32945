// Stand-in for Google Play services (Wearable: MessageEvent), which is not served here.
// Written for this project.
package com.google.android.gms.wearable;

public interface MessageEvent {

    int getRequestId();

    String getPath();

    byte[] getData();

    String getSourceNodeId();
}
