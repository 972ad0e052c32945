// Stand-in for Google Play services (Play Games: LeaderboardScoreBuffer), which is not served
// here. Written for this project.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class LeaderboardScoreBuffer extends AbstractDataBuffer<LeaderboardScore> {

    public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        super(scores);
    }
}
