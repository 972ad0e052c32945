// Stand-in for Google Play services (Play Games saved games: SnapshotMetadataChange), which is
// not served here. Written for this project: the stand-in's commitAndClose keeps nothing, so the
// change carries nothing either.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class SnapshotMetadataChange {

    private SnapshotMetadataChange() {
    }

    /**
     * Setters drop their arguments; the Play Games builder keeps the description and cover image.
     */
    public static final class Builder {

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
