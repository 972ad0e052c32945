// Stand-in for Google Play services (Wearable: Asset), which is not served here.
// Written for this project: an asset carries its bytes; it is Serializable so that a stored
// DataMap keeps them.
package com.google.android.gms.wearable;

import java.io.Serializable;

public final class Asset implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] assetData) {
        if (assetData == null) {
            throw new IllegalArgumentException("Asset data cannot be null");
        }
        return new Asset(assetData.clone());
    }

    public byte[] getData() {
        return data == null ? null : data.clone();
    }

    @Override
    public String toString() {
        return "Asset{" + (data == null ? 0 : data.length) + " bytes}";
    }
}
