// Stand-in for Google Play services (Play Games saved games: SnapshotContents), which is not
// served here. Written for this project.
package com.google.android.gms.games.snapshot;

public interface SnapshotContents {

    /** Replaces the contents; true when written. */
    boolean writeBytes(byte[] content);
}
