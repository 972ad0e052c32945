// Stand-in for Google Play services (Wearable: entry point), which is not served here.
// Written for this project: the three APIs are served by LocalDataLayer, a store on this
// machine standing in for the link between a phone and a watch.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api API = new Api("Wearable.API");

    public static final DataApi DataApi = LocalDataLayer.INSTANCE;
    public static final NodeApi NodeApi = LocalDataLayer.INSTANCE;
    public static final MessageApi MessageApi = LocalDataLayer.INSTANCE;

    private Wearable() {}
}
