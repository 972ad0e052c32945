// Stand-in for Google Play services (Wearable: DataEventBuffer), which is not served here.
// Written for this project; a test builds one from a list of events.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class DataEventBuffer extends AbstractDataBuffer<DataEvent> implements Result {

    public DataEventBuffer(List<DataEvent> events) {
        super(events);
    }

    /**
     * Always success; the real buffer reports its load's status.
     */
    @Override
    public Status getStatus() {
        return new Status(0);
    }
}
