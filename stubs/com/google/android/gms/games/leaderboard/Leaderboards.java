// Stand-in for Google Play services (Play Games: Leaderboards), which is not served here.
// Written for this project: only the members StepBot calls.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Leaderboards {

    void submitScore(GoogleApiClient apiClient, String leaderboardId, long score);

    PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, String leaderboardId,
            int span, int leaderboardCollection, int maxResults);

    PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection);

    Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId);

    interface LoadScoresResult extends Result {

        LeaderboardScoreBuffer getScores();
    }

    interface LoadPlayerScoreResult extends Result {

        /** The local player's score, or null when the player has none. */
        LeaderboardScore getScore();
    }
}
