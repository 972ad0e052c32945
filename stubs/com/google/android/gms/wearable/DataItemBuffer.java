// Stand-in for Google Play services (Wearable: DataItemBuffer), which is not served here.
// Written for this project. As with a real buffer, an item read from it can be read only until
// release(); freeze() copies it out.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class DataItemBuffer extends AbstractDataBuffer<DataItem> implements Result {

    private volatile boolean released;

    public DataItemBuffer(List<DataItem> items) {
        super(items);
    }

    @Override
    public DataItem get(int position) {
        final DataItem item = super.get(position);
        return new DataItem() {
            @Override
            public Uri getUri() {
                return open().getUri();
            }

            @Override
            public byte[] getData() {
                return open().getData();
            }

            @Override
            public DataItem freeze() {
                return open().freeze();
            }

            private DataItem open() {
                if (released) {
                    throw new IllegalStateException("DataItemBuffer already released");
                }
                return item;
            }

            @Override
            public String toString() {
                return item.toString();
            }
        };
    }

    @Override
    public void release() {
        released = true;
    }

    /**
     * Always success, unlike the real buffer, which reports the status of its load.
     */
    @Override
    public Status getStatus() {
        return new Status(0);
    }
}
