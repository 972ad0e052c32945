package us.soldatix.stepbot;

import android.content.Intent;

import us.soldatix.stepbot.Activities.SBRemoteFinishableActivity;

/**
 * Base activity for the game, deals with the GameHelper and also forwards onActivityResult to it.
 */
public abstract class BaseGameActivity extends SBRemoteFinishableActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Connect on every start, before onStart runs, so the helper connects each time this
        // activity becomes visible.
        SBGooglePlayApp.instance.gameHelper.setConnectOnStart(true); // always connect
        SBGooglePlayApp.instance.gameHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SBGooglePlayApp.instance.gameHelper.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass results on so the helper sees the results of activities it started, such as sign-in
        // screens.
        SBGooglePlayApp.instance.gameHelper.onActivityResult(requestCode, resultCode, data);
    }
}
