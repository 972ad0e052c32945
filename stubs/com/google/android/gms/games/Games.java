// Stand-in for Google Play services (Play Games: Games), which is not served here.
// Written for this project: the three APIs are served by LocalGames, a plain local sign-in
// service in which the local player is signed in once the client is connected.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {

    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Achievements Achievements = LocalGames.INSTANCE;
    public static final Leaderboards Leaderboards = LocalGames.INSTANCE;
    public static final Snapshots Snapshots = LocalGames.INSTANCE;

    private Games() {}
}
