// Stand-in for Google Play services (Wearable: MessageApi), which is not served here.
// Written for this project: a message is accepted and goes no further.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface MessageApi {

    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
            String path, byte[] data);

    interface SendMessageResult extends Result {

        int getRequestId();
    }
}
