// Stand-in for Google Play services (Play Games saved games: Snapshot), which is not served
// here. Written for this project.
package com.google.android.gms.games.snapshot;

public interface Snapshot {

    SnapshotContents getSnapshotContents();
}
