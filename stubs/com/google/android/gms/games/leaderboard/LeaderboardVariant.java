// Stand-in for Google Play services (Play Games: LeaderboardVariant), which is not served here.
// Written for this project: only the constants StepBot uses; the stand-in keeps one all-time
// list per leaderboard, whatever span and collection are asked for.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {

    int TIME_SPAN_ALL_TIME = 2;

    int COLLECTION_PUBLIC = 0;
    int COLLECTION_SOCIAL = 1;
}
