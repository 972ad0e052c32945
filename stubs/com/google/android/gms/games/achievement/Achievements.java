// Stand-in for Google Play services (Play Games: Achievements), which is not served here.
// Written for this project: only the members StepBot calls.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Achievements {

    PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient apiClient, String id);

    Intent getAchievementsIntent(GoogleApiClient apiClient);

    interface UpdateAchievementResult extends Result {

        String getAchievementId();
    }
}
