// Stand-in for Google Play services (Play Games: LeaderboardScore), which is not served here.
// Written for this project.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {

    long getRank();

    String getDisplayRank();

    String getDisplayScore();

    long getRawScore();

    long getTimestampMillis();

    String getScoreHolderDisplayName();

    String getScoreHolderIconImageUrl();

    String getScoreTag();
}
