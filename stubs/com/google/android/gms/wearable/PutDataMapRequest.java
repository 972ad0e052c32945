// Stand-in for Google Play services (Wearable: PutDataMapRequest), which is not served here.
// Written for this project.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataMapRequest {

    private final PutDataRequest request;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(PutDataRequest request) {
        this.request = request;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(PutDataRequest.create(path));
    }

    public Uri getUri() {
        return request.getUri();
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    /** Takes the map as it is now; later changes to the map are not in the request. */
    public PutDataRequest asPutDataRequest() {
        return request.setData(dataMap.toByteArray());
    }
}
