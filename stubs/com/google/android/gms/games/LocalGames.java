// Stand-in for Google Play services (Play Games: the service behind Achievements, Leaderboards
// and Snapshots), written for this project. A plain local sign-in service: the local player
// (PLAYER_NAME) is signed in once a client built with Games.API is connected; calls on a
// client that is not connected throw IllegalStateException, as in Play services. Unlocks and
// leaderboards are kept in memory for the run; reset() clears them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state sits in static fields behind one shared instance, and scores are only ever stored
 * under PLAYER_NAME, so each board ranks one entry at most, whereas a Play Games leaderboard ranks
 * many players.
 */
public final class LocalGames implements Achievements, Leaderboards, Snapshots {

    /** The display name of the local player, the only player. */
    public static final String PLAYER_NAME = "Player";

    public static final String ACTION_VIEW_ACHIEVEMENTS =
            "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    public static final String ACTION_VIEW_LEADERBOARD =
            "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    static final LocalGames INSTANCE = new LocalGames();

    private static final Status OK = new Status(GamesStatusCodes.STATUS_OK);

    private static final Set<String> unlocked = new LinkedHashSet<>();
    /** Leaderboard id -> player name -> that player's best score. */
    private static final Map<String, Map<String, Score>> leaderboards = new HashMap<>();

    private LocalGames() {}

    /** Forgets every unlock and every submitted score. */
    public static synchronized void reset() {
        unlocked.clear();
        leaderboards.clear();
    }

    public static synchronized Set<String> getUnlockedAchievementIds() {
        return new LinkedHashSet<>(unlocked);
    }

    // ---- Achievements ----

    @Override
    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient apiClient,
            final String id) {
        // Any id is recorded and reported with OK, whereas Play services answers an id not defined
        // for the game with an unknown-achievement status.
        checkConnected(apiClient);
        synchronized (LocalGames.class) {
            unlocked.add(id);
        }
        return PendingResults.<UpdateAchievementResult>immediatePendingResult(
                new UpdateAchievementResult() {
                    @Override
                    public String getAchievementId() {
                        return id;
                    }

                    @Override
                    public Status getStatus() {
                        return OK;
                    }
                });
    }

    @Override
    public Intent getAchievementsIntent(GoogleApiClient apiClient) {
        checkConnected(apiClient);
        return new Intent(ACTION_VIEW_ACHIEVEMENTS);
    }

    // ---- Leaderboards ----

    @Override
    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        checkConnected(apiClient);
        synchronized (LocalGames.class) {
            Map<String, Score> board = leaderboards.get(leaderboardId);
            if (board == null) {
                board = new HashMap<>();
                leaderboards.put(leaderboardId, board);
            }
            Score best = board.get(PLAYER_NAME);
            // A score replaces the best only when it is higher, so every board treats larger as
            // better, whereas a Play Games leaderboard can be set up to rank smaller scores first.
            if (best == null || score > best.rawScore) {
                board.put(PLAYER_NAME,
                        new Score(0, score, System.currentTimeMillis(), PLAYER_NAME));
            }
        }
    }

    /** The best scores, highest first, ranked 1..n; span and collection are not told apart. */
    @Override
    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient,
            String leaderboardId, int span, int leaderboardCollection, int maxResults) {
        checkConnected(apiClient);
        List<LeaderboardScore> scores = ranked(leaderboardId);
        // A maxResults of zero or below returns every score here, and no upper limit is applied,
        // whereas Play services expects a value from 1 to 25.
        if (maxResults > 0 && scores.size() > maxResults) {
            scores = scores.subList(0, maxResults);
        }
        final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(scores);
        return PendingResults.<LoadScoresResult>immediatePendingResult(new LoadScoresResult() {
            @Override
            public LeaderboardScoreBuffer getScores() {
                return buffer;
            }

            @Override
            public Status getStatus() {
                return OK;
            }
        });
    }

    @Override
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection) {
        checkConnected(apiClient);
        LeaderboardScore found = null;
        for (LeaderboardScore score : ranked(leaderboardId)) {
            if (PLAYER_NAME.equals(score.getScoreHolderDisplayName())) {
                found = score;
                break;
            }
        }
        final LeaderboardScore playerScore = found;
        return PendingResults.<LoadPlayerScoreResult>immediatePendingResult(
                new LoadPlayerScoreResult() {
                    @Override
                    public LeaderboardScore getScore() {
                        return playerScore;
                    }

                    @Override
                    public Status getStatus() {
                        return OK;
                    }
                });
    }

    @Override
    public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
        checkConnected(apiClient);
        return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    // ---- Snapshots ----

    /** Accepts the commit; saved games are not kept. */
    @Override
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient,
            Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        checkConnected(apiClient);
        return PendingResults.<CommitSnapshotResult>immediatePendingResult(
                new CommitSnapshotResult() {
                    @Override
                    public Status getStatus() {
                        return OK;
                    }
                });
    }

    /** Each player's best score on the board, highest first, with ranks 1..n. */
    private static List<LeaderboardScore> ranked(String leaderboardId) {
        List<Score> best = new ArrayList<>();
        synchronized (LocalGames.class) {
            Map<String, Score> board = leaderboards.get(leaderboardId);
            if (board != null) {
                best.addAll(board.values());
            }
        }
        Collections.sort(best, new Comparator<Score>() {
            @Override
            public int compare(Score a, Score b) {
                return Long.compare(b.rawScore, a.rawScore);
            }
        });
        List<LeaderboardScore> scores = new ArrayList<>();
        for (Score score : best) {
            scores.add(new Score(scores.size() + 1, score.rawScore, score.timestampMillis,
                    score.holder));
        }
        return scores;
    }

    private static void checkConnected(GoogleApiClient apiClient) {
        if (apiClient == null || !apiClient.hasConnectedApi(Games.API)) {
            throw new IllegalStateException("GoogleApiClient is not connected to Games.API");
        }
    }

    private static final class Score implements LeaderboardScore {

        private final long rank;
        private final long rawScore;
        private final long timestampMillis;
        private final String holder;

        Score(long rank, long rawScore, long timestampMillis, String holder) {
            this.rank = rank;
            this.rawScore = rawScore;
            this.timestampMillis = timestampMillis;
            this.holder = holder;
        }

        @Override
        public long getRank() {
            return rank;
        }

        @Override
        public String getDisplayRank() {
            return String.valueOf(rank);
        }

        @Override
        public String getDisplayScore() {
            return String.valueOf(rawScore);
        }

        @Override
        public long getRawScore() {
            return rawScore;
        }

        @Override
        public long getTimestampMillis() {
            return timestampMillis;
        }

        @Override
        public String getScoreHolderDisplayName() {
            return holder;
        }

        /**
         * Gives null, whereas a Play Games score gives the URL of the holder's icon.
         */
        @Override
        public String getScoreHolderIconImageUrl() {
            return null;
        }

        @Override
        public String getScoreTag() {
            return null;
        }

        @Override
        public String toString() {
            return "LeaderboardScore{" + rank + ". " + holder + " " + rawScore + "}";
        }
    }
}
