// Stand-in for Google Play services (Wearable: DataApi), which is not served here.
// Written for this project: only the members StepBot calls.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.io.InputStream;

public interface DataApi {

    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client);

    PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset);

    interface DataItemResult extends Result {

        DataItem getDataItem();
    }

    interface GetFdForAssetResult extends Result {

        /** The asset's bytes, or null for an asset that holds none. */
        InputStream getInputStream();
    }
}
