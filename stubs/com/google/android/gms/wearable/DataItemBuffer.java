// Stand-in for Google Play services (Wearable: DataItemBuffer), which is not served here.
// Written for this project.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class DataItemBuffer extends AbstractDataBuffer<DataItem> implements Result {

    public DataItemBuffer(List<DataItem> items) {
        super(items);
    }

    @Override
    public Status getStatus() {
        return new Status(0);
    }
}
