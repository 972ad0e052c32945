/*
 * Runs once at app start to route the user to the next screen and then close itself. onCreate
 * reads the stored options, sets up audio and analytics, and shows the launcher layout. It then
 * starts either the title screen in INITIAL mode or the main fragment activity, chosen by a flag
 * read from the options preferences, and finishes. loadPreferences must run before launchActivity,
 * because it fills in the flag that launchActivity branches on.
 */
package us.soldatix.stepbot.Activities.Initialization;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Memory.SBMemory;
import us.soldatix.stepbot.R;

public class SBLauncherActivity extends Activity {

    // String constants
    private final static String SB_OPTIONS = "sb_options";
    private final static String SB_TEMPS = "sb_temps";

    // SharedPreferences
    private SharedPreferences SB_prefs;
    private SharedPreferences SB_temps;

    // Audio object
    private SBAudio sb_sounds;
    /**
     * Reached only through inst(); the field itself is never assigned in this class.
     */
    private SBAnalytics sb_analytics;

    // [OPTIONS] character creation flag
    private Boolean initialCharacterCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first: it sets initialCharacterCreate, which launchActivity reads a few lines
        // below.
        loadPreferences();

        // Load in Audio
        sb_sounds.getInstance().initializeAudio(getApplicationContext());
        sb_sounds.getInstance().loadSBsounds();

        // Load Analytics Tracker
        sb_analytics.inst().init(this);

        setContentView(R.layout.sb_launcher_activity);

        // Launch the next activity and close the launcher
        launchActivity(initialCharacterCreate);

        // The launcher finishes right after starting the next screen. No onActivityResult exists
        // here, so the request code passed in launchActivity is never read back.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sb_analytics.inst().startSession();
    }

    @Override
    public void onPause() {
        finish();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sb_analytics.inst().endSession();
    }

    @Override
    protected void onDestroy() {
        // The layout view is looked up after super.onDestroy and handed to SBMemory for cleanup.
        super.onDestroy();

        // Recycle bitmaps if possible & set layout to null
        SBMemory.recycleMemory(findViewById(R.id.sb_launcher_activity_layout), this);
    }

    private void loadPreferences() {
        // Set the options preferences on first application use
        SBPreferences.setDefaultPreferences(SB_OPTIONS, false, this);
        // Both stores are opened after the options defaults are written, so the flag read next
        // sees either a stored value or the default.
        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, this);
        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, this);
        initialCharacterCreate = SBPreferences.getInitialSelectedCharacter(SB_prefs);

        // Set the defaults of the temporary container SP
        SBPreferences.setDefaultPreferences(SB_TEMPS, true, this);
    }

    /**
     * isCharacterSelect is unboxed in the if test, so it must be non-null, which is why
     * loadPreferences has to run before this.
     */
    private void launchActivity(Boolean isCharacterSelect) {
        Intent i = null;

        if (isCharacterSelect) {
            // Launch the title activity in the INITIAL mode
            i = new Intent("us.soldatix.stepbot.TITLE");

            Bundle sbBundle = new Bundle();
            // The "sb_mode" extra set to "INITIAL" is the only data passed to the title screen.
            // The other branch starts its activity with no extras.
            sbBundle.putString("sb_mode", "INITIAL");
            i.putExtras(sbBundle);
        } else {
            // Launch the MainActivity directly
            i = new Intent("us.soldatix.stepbot.FRAGMENTACTIVITY");
        }

        // Reset the song position
        sb_sounds.getInstance().setSongPosition(0);

        // The song position is reset to 0 just before this, so the next screen's music starts from
        // the beginning.
        startActivityForResult(i, 0);
    }

}
