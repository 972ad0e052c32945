// Stand-in for Google Play services (Play Games: GamesStatusCodes), which is not served here.
// Written for this project: only the codes StepBot reads.
package com.google.android.gms.games;

public final class GamesStatusCodes {

    public static final int STATUS_OK = 0;
    public static final int STATUS_ACHIEVEMENT_UNLOCKED = 3003;

    private GamesStatusCodes() {}
}
