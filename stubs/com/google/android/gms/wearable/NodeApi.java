// Stand-in for Google Play services (Wearable: NodeApi), which is not served here.
// Written for this project: only the members StepBot calls.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface NodeApi {

    PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client);

    interface GetLocalNodeResult extends Result {

        Node getNode();
    }
}
