// Stand-in for Google Play services (Play Games saved games: Snapshots), which is not served
// here. Written for this project: only the members StepBot calls.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Snapshots {

    PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient,
            Snapshot snapshot, SnapshotMetadataChange metadataChange);

    interface CommitSnapshotResult extends Result {
    }
}
