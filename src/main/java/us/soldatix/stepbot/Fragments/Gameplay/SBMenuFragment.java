package us.soldatix.stepbot.Fragments.Gameplay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.sephiroth.android.library.picasso.Picasso;

import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Interfaces.OnGamePlayFinishedListener;
import us.soldatix.stepbot.Interfaces.OnMenuFragmentSelectedListener;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Image.SBImage;

/*
 * SBMenuFragment.java
 * 
 * This is the Stepbot menu screen fragment where users can set up wearable devices,
 * activate sound, music, or Google+ services.
 */
public class SBMenuFragment extends Fragment {

    // Some constants
    private static final String LOG_TAG = SBMenuFragment.class.getSimpleName();

    /**
     * Two separate preference files: SB_OPTIONS keeps the music, sound and Android Wear settings,
     * and SB_TEMPS holds the Google+ sign-in flag that the poll reads.
     */
    private static final String SB_OPTIONS = "sb_options"; // This is where the player preferences are stored
    private static final String SB_TEMPS = "sb_temps"; // This is where the temp preferences are stored

    // Some initializers
    private Activity currentActivity;
    private View sb_menu_view;
    /**
     * Assigned only in loadPreferences(). The poll reads it on every tick, so the poll must not
     * start before onActivityCreated has run.
     */
    private SharedPreferences SB_temps;
    private SharedPreferences SB_prefs;

    // Initialize some screen variables
    private String currentSong = "sb_default_song";
    /**
     * These defaults are overwritten from SB_prefs in loadPreferences() before any button is set
     * up.
     */
    private Boolean musicOn = true;
    private Boolean soundOn = true;

    /**
     * Refreshed by the poll every tick. The rankings and achievements clicks do nothing while it
     * is false.
     */
    private Boolean isGPGSignedIn = false; // Assume we are not signed in to Google+ at first

    // Inject the menu/options components
    @InjectView(R.id.sb_character_toggle) ImageButton characterToggle;
    @InjectView(R.id.sb_music_toggle) ImageButton musicToggle;
    @InjectView(R.id.sb_sound_toggle) ImageButton soundToggle;
    @InjectView(R.id.sb_wearable_toggle) ImageButton wearableToggle;

    /**
     * Exactly one of signInContainer, signInProgressContainer and googleContainer is meant to be
     * visible at a time.
     */
    @InjectView(R.id.sb_sign_in) ImageButton signInButton;
    @InjectView(R.id.sb_google_subcontainer) LinearLayout googleContainer;
    @InjectView(R.id.sb_sign_in_container) LinearLayout signInContainer;
    @InjectView(R.id.sb_sign_in_progress_container) LinearLayout signInProgressContainer;

    @InjectView(R.id.sb_rankings_button) LinearLayout rankingsButton;
    @InjectView(R.id.sb_achievements_button) LinearLayout achievementsButton;

    @InjectView(R.id.sb_android_wear_button) Button androidWearButton;
    @InjectView(R.id.sb_jawbone_button) Button jawboneButton;
    @InjectView(R.id.sb_fitbit_button) Button fitbitButton;
    @InjectView(R.id.sb_wearable_return_button) Button wearableReturn;

    // Declare the audio and analytics handlers
    private SBAudio sb_sounds;
    private SBAnalytics sb_analytics;

    // Initialize a timer/handler to check for status of Google+
    // Accept a 0.5 second delay timeout
    private Handler gpgHandler = new Handler();
    /**
     * In milliseconds. It is both the wait before the first check after resume and the gap between
     * checks, so a sign-in shows up here at most about 0.5 s late.
     */
    private int gpgTimer = 500;

    // Thread to check periodically on Google+ status
    private Runnable gpgLoginThread = new Runnable() {
        @Override
        public void run() {
            // Get the status from the shared preferences and update
            // the button if there is a change
            isGPGSignedIn = SBPreferences.getGPGSignIn(SB_temps);

            // Only a true reading changes the views. A false reading leaves them as they are, so
            // the spinner stays up until some later tick sees true.
            if(isGPGSignedIn) {
                signInContainer.setVisibility(View.INVISIBLE);
                signInProgressContainer.setVisibility(View.INVISIBLE);
                googleContainer.setVisibility(View.VISIBLE);
            }

            // Relaunch the thread with a pre-defined timeout
            gpgHandler.postDelayed(this, gpgTimer);
        }

    };


    /****************************************************************************************************
     * OVER-RIDDEN FRAGMENT MAIN FUNCTIONS
     ****************************************************************************************************/


    /*
     * OnAttach
     * Set the context of the activity
     */
    @Override
    public void onAttach(Activity activity) {
        // Kept both as the Context for fonts, images and preferences and as the target of the
        // listener casts below.
        super.onAttach(activity);

        // Get the current activity
        currentActivity = activity;
    }


    /*
     * OnCreateView
     * Load the layout and return the collection variable
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout using the provided inflater, and then
        // return the inflater.
        sb_menu_view = (ViewGroup) inflater.inflate(R.layout.sb_menu_fragment, container, false);

        // Butterknife injection
        ButterKnife.inject(this, sb_menu_view);

        // Set up the font
        Typeface tf = SBFont.getInstance(currentActivity).getTypeFace();
        // Runs after inflation and injection, so it reaches every view in the inflated tree.
        SBFont.setTypeFaceOnAll(tf, sb_menu_view);

        return sb_menu_view; // Send it back to the parent activity
    }


    /*
     * OnActivityCreated
     * Initialize some final references with data from the parent activity
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: loadPreferences() must come before setUpButtons(), which reads musicOn
        // and soundOn and whose handlers write to SB_prefs.
        super.onActivityCreated(savedInstanceState);

        // Get an instance of the analytics handler for tracking
        sb_analytics.inst().init(currentActivity);

        // Load the preferences
        loadPreferences();

        setUpLayout();

        // Set up all of the controls on the screen
        setUpButtons();
    }


    /*
     * onStart
     * Start the analytics session
     */
    @Override
    public void onStart() {
        super.onStart();

        // Paired with endSession() in onStop, so each visible period is one session.
        sb_analytics.inst().startSession();
    }


    /*
     * onResume
     * Restart threads and other services as necessary
     */
    @Override
    public void onResume() {

        // Start/Resume any necessary threads
        startStopAllThreads(true);

        // Every resume posts a new chain. onPause must remove it, or a second chain would tick
        // alongside it.
        super.onResume();
    }


    /*
     * onPause
     * Stop the periodic threads while the fragment is not in the foreground
     */
    @Override
    public void onPause() {

        // Stop any necessary threads
        startStopAllThreads(false);

        // Pending ticks are removed so no view updates happen while paused.
        super.onPause();
    }


    /***
     * onStop
     * End the analytics session
     */
    @Override
    public void onStop() {
        super.onStop();

        // End the analytics session
        sb_analytics.inst().endSession();
    }


    /****************************************************************************************************
     * INTERFACE UPDATE FUNCTIONS
     ****************************************************************************************************/

     /*
     * updateActivityFinish
     * Interface that sends an update to the parent activity in order to close
     * the current game play activity and return to the selection screen
     */
    private void updateActivityFinish() {

        // If the host activity does not implement the listener, the cast throws and is swallowed,
        // so the click silently does nothing.
        try {
            // Instantiate the OnGamePlayFinishedListener so we can send events to the host
            OnGamePlayFinishedListener interfaceActivity = (OnGamePlayFinishedListener) currentActivity;

            // Update the activity state via the interface
            interfaceActivity.updateActivityState();
        } catch(ClassCastException ex) { }
    }


    /*
     * updateActivityGPGSignIn
     * Interface that sends an update to the parent activity in order to
     * sign in again to Google+ if desired
     */
    private void updateActivityGPGSignIn() {

        // Same silent no-op as above when the host is not an OnMenuFragmentSelectedListener.
        try {
            // Instantiate the OnMenuFragmentSelectedListener so we can send events to the host
            OnMenuFragmentSelectedListener interfaceActivity = (OnMenuFragmentSelectedListener) currentActivity;

            // Update the parent activity via the interface
            interfaceActivity.updateGoogleSignIn();
            
        } catch(ClassCastException ex) { }
    }


    /*
     * updateActivityGPGAchievements
     * Interface that sends an update to the parent activity in order to
     * display the achievements screen (only if signed in to Google+)
     */
    private void updateActivityGPGAchievements() {

        try {
            // Instantiate the OnMenuFragmentSelectedListener so we can send events to the host
            OnMenuFragmentSelectedListener interfaceActivity = (OnMenuFragmentSelectedListener) currentActivity;

            // Update the parent activity via the interface
            interfaceActivity.updateAchievements();
            
        } catch(ClassCastException ex) { }
    }


    /*
     * updateActivityGPGRankings
     * Interface that sends an update to the parent activity in order to
     * display the rankings screen (only if signed in to Google+)
     */
    private void updateActivityGPGRankings() {

        try {
            // Instantiate the OnMenuFragmentSelectedListener so we can send events to the host
            OnMenuFragmentSelectedListener interfaceActivity = (OnMenuFragmentSelectedListener) currentActivity;

            // Update the parent activity via the interface
            interfaceActivity.updateRankings();
            
        } catch(ClassCastException ex) { }
    }


    /*
     * updateActivityWearSync
     * Interface that sends an update to the parent activity in order to
     * sync with the watch
     */
    private void updateActivityWearSync() {

        try {
            // Instantiate the OnMenuFragmentSelectedListener so we can send events to the host
            OnMenuFragmentSelectedListener interfaceActivity = (OnMenuFragmentSelectedListener) currentActivity;

            // Update the parent activity via the interface
            interfaceActivity.updateWearSync();
            
        } catch(ClassCastException ex) { }
    }


    /*
     * updateActivityWebView
     * Interface that sends an update to the parent activity in order to
     * show or close a WebView fragment to connect a wearable/health app device
     */
    private void updateActivityWebView(String inAppName, Boolean setOAuth) {

        try {
            // Instantiate the OnMenuFragmentSelectedListener so we can send events to the host
            OnMenuFragmentSelectedListener interfaceActivity = (OnMenuFragmentSelectedListener) currentActivity;

            // Update the parent activity via the interface
            interfaceActivity.updateWebViewFragment(inAppName, setOAuth);
            
        } catch(ClassCastException ex) { }
    }


    /****************************************************************************************************
     * UI CONTROL SETTINGS FUNCTIONS
     ****************************************************************************************************/


    /*
     * displayWearableMenu
     * Handles the menu switching from settings to wearables
     */
    private void displayWearableMenu(Boolean isShow) {

        // Looked up on each call instead of being injected.
        LinearLayout sb_wearable_settings_container = (LinearLayout) sb_menu_view.findViewById(R.id.sb_wearable_settings_container);
        LinearLayout sb_settings_subcontainer = (LinearLayout) sb_menu_view.findViewById(R.id.sb_settings_subcontainer);

        // Switch out the fragment views
        if(isShow) {
            // INVISIBLE keeps the hidden container's space in the layout, so swapping the two
            // causes no reflow.
            sb_wearable_settings_container.setVisibility(View.VISIBLE);
            sb_settings_subcontainer.setVisibility(View.INVISIBLE);
        } else {
            sb_settings_subcontainer.setVisibility(View.VISIBLE);
            sb_wearable_settings_container.setVisibility(View.INVISIBLE);
        }
    }


    /****************************************************************************************************
     * MAIN GRAPHICS INITIALIZATION
     ****************************************************************************************************/


    /*
     * setUpLayout
     * Adds a shadow to the section labels
     */
    private void setUpLayout() {

        TextView social_label = (TextView) sb_menu_view.findViewById(R.id.sb_google_header);
        TextView settings_label = (TextView) sb_menu_view.findViewById(R.id.sb_settings_label);

        // Radius 4 with a 0,0 offset gives an even black halo around the glyphs instead of a cast
        // shadow.
        social_label.setShadowLayer(4, 0, 0, Color.BLACK);
        settings_label.setShadowLayer(4, 0, 0, Color.BLACK);
    }


    /*
     * setUpButtons
     * Initialize all of the buttons and other controls
     */
    private void setUpButtons() {

        // Make sure to correctly load the current preferences
        // for music and sound
        if(!musicOn) Picasso.with(currentActivity).load(R.drawable.ux_music_off).withOptions(SBImage.setBitmapOptions()).into(musicToggle);
        // Only the off state is applied. When a setting is on, the toggle keeps the image the
        // layout gave it.
        if(!soundOn) Picasso.with(currentActivity).load(R.drawable.ux_sound_off).withOptions(SBImage.setBitmapOptions()).into(soundToggle);

        // Character/bot select button
        characterToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Log this event
                sb_analytics.inst().changeButton();

                // Notify the parent activity that game play is finished
                updateActivityFinish();

                // Launch the bot selection screen
                launchCharacterSelectionActivity();
            }
        });


        // Google+ sign in button
        signInButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Play some sound
                sb_sounds.getInstance().playSoundEffect(12, 0);

                // Log this event
                sb_analytics.inst().googlePlusButton();

                // Show progress spinner
                signInContainer.setVisibility(View.INVISIBLE);
                // No timeout here. The spinner stays until the poll reads a signed-in flag.
                signInProgressContainer.setVisibility(View.VISIBLE);

                // Trigger the sign in
                updateActivityGPGSignIn();
            }
        });


        // Music toggle
        musicToggle.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {

                // Sound FX here
                sb_sounds.getInstance().playSoundEffect(12, 0);

                // Toggle music
                if(musicOn) {
                    Picasso.with(currentActivity).load(R.drawable.ux_music_off).withOptions(SBImage.setBitmapOptions()).into(musicToggle);
                    // Icon first, then the local flag, then the global flag before
                    // stopSong()/playGameSong(), so the audio manager already has the new setting
                    // when playback changes.
                    musicOn = false;

                    // Set and stop music globally
                    sb_sounds.getInstance().setMusicOn(musicOn);
                    sb_sounds.getInstance().stopSong();

                    // Log this event
                    sb_analytics.inst().musicOff();

                } else {
                    Picasso.with(currentActivity).load(R.drawable.ux_music_on).withOptions(SBImage.setBitmapOptions()).into(musicToggle);
                    musicOn = true;

                    // Set and start music globally
                    sb_sounds.getInstance().setMusicOn(musicOn);
                    // currentSong is never changed in this class, so music always resumes with
                    // "sb_default_song".
                    sb_sounds.getInstance().playGameSong(currentSong);

                    // Log this event
                    sb_analytics.inst().musicOn();
                }

                // Update the music status in the player preferences
                SBPreferences.setMusicSetting(musicOn, SB_prefs);
            }
        });


        // Google+ Rankings button
        rankingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If we are signed in to Google Services
                if(isGPGSignedIn) {
                    
                    // Play some sound
                    sb_sounds.getInstance().playSoundEffect(12, 0);

                    // Log this event
                    sb_analytics.inst().rankingsButton();

                    // Update the parent activity via the interface
                    updateActivityGPGRankings();
                }
            }
        });


        // Google+ Achievements button
        achievementsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If we are signed in to Google Services
                if(isGPGSignedIn) {
                    
                    // Play some sound
                    sb_sounds.getInstance().playSoundEffect(12, 0);

                    // Log this event
                    sb_analytics.inst().achievementsButton();

                    // Update the parent activity via the interface
                    updateActivityGPGAchievements();
                }
            }
        });


        // Sound button
        soundToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Play some sound
                sb_sounds.getInstance().playSoundEffect(12, 0);

                // The click above plays before setSoundOn(), so it follows the previous setting,
                // not the new one.
                if(soundOn){
                    Picasso.with(currentActivity).load(R.drawable.ux_sound_off).withOptions(SBImage.setBitmapOptions()).into(soundToggle);
                    soundOn = false;

                    // Log this event
                    sb_analytics.inst().soundOff();
                    
                } else {
                    Picasso.with(currentActivity).load(R.drawable.ux_sound_on).withOptions(SBImage.setBitmapOptions()).into(soundToggle);
                    soundOn = true;

                    // Log this event
                    sb_analytics.inst().soundOn();
                }

                // Update the sounds status globally
                sb_sounds.getInstance().setSoundOn(soundOn);

                // Update the player preferences
                SBPreferences.setSoundSetting(soundOn, SB_prefs);
            }
        });


        // Swaps the settings panel for the wearable panel. wearableReturn swaps it back.
        wearableToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Play some sound
                sb_sounds.getInstance().playSoundEffect(12, 0);

                // Log this event
                sb_analytics.inst().wearableEnter();

                displayWearableMenu(true);
            }

        });

        // "NULL" is a literal string, not a null reference. Paired with false, it asks the host to
        // close any open WebView.
        wearableReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Play some sound
                sb_sounds.getInstance().playSoundEffect(12, 0);

                displayWearableMenu(false);

                // Log this event
                sb_analytics.inst().wearableReturn();

                // Make sure to close the WebView if we are inside
                updateActivityWebView("NULL", false);
            }

        });


        // The Android Wear flag is saved before the sync request, whatever the sync's outcome.
        androidWearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Play some sound
                sb_sounds.getInstance().playSoundEffect(12, 0);

                // Register the user as an Android Wear user
                SBPreferences.setAndroidWearUser(true, SB_prefs);

                // Log this event
                sb_analytics.inst().androidWearButton();

                // Sync with the watch via the interface
                updateActivityWearSync();
            }

        });


        // "FITBIT" and "JAWBONE" are the app names handed to the host, with true requesting the
        // OAuth WebView.
        fitbitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Play some sound
                sb_sounds.getInstance().playSoundEffect(12, 0);

                // Log this event
                sb_analytics.inst().fitbitButton();

                // Open up a WebView for the oAuth connection
                updateActivityWebView("FITBIT", true);
            }

        });


        jawboneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Play some sound
                sb_sounds.getInstance().playSoundEffect(12, 0);

                // Log this event
                sb_analytics.inst().jawboneButton();

                // Open up a WebView for the oAuth connection
                updateActivityWebView("JAWBONE", true);
            }

        });
    }


    /****************************************************************************************************
     * INITIALIZATION FUNCTIONS
     ****************************************************************************************************/


    /*
     * launchCharacterSelectionActivity
     * Opens the bot selection screen
     */
    private void launchCharacterSelectionActivity() {

        // Play some sound
        sb_sounds.getInstance().playSoundEffect(12, 0);

        // Create the bot select activity and bundle it with the mode
        Intent i = new Intent("us.soldatix.stepbot.BOTSELECT");
        // "sb_mode" = "INITIAL" tells the bot select screen which mode to open in.
        Bundle sbBundle = new Bundle();
        sbBundle.putString("sb_mode", "INITIAL");
        i.putExtras(sbBundle);

        Log.d(LOG_TAG, "nextButton [TAP EVENT]: Launching the SBBotSelectActivity...");
        // Implicit intent by action string. If no activity declares a matching filter,
        // startActivityForResult throws ActivityNotFoundException. The request code is 0.
        startActivityForResult(i, 0);
    }


    /*
     * loadPreferences
     * Load the music, sound and Google+ sign in preferences
     */
    private void loadPreferences() {

        // Get some initial preference data
        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
        // Both files are opened here, so SB_prefs and SB_temps are non-null from onActivityCreated
        // onward.
        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, currentActivity);

        // Load previous settings from disk
        isGPGSignedIn = SBPreferences.getGPGSignIn(SB_temps);
        musicOn = SBPreferences.getMusicSetting(SB_prefs);
        soundOn = SBPreferences.getSoundSetting(SB_prefs);

        // Update the audio manager globally
        sb_sounds.getInstance().setMusicOn(musicOn);
        // Pushes the saved settings to the audio manager so playback honours them before any
        // toggle is pressed.
        sb_sounds.getInstance().setSoundOn(soundOn);
    }


    /*
     * startStopAllThreads
     * Call either all of the onResume version threads or onPause version threads
     */
    private void startStopAllThreads(Boolean isStart) {

        // Not idempotent: calling with true twice without a false in between leaves two chains
        // posting.
        if(isStart) {
            gpgHandler.postDelayed(gpgLoginThread, gpgTimer);
        } else {
            gpgHandler.removeCallbacks(gpgLoginThread);
        }

    }

}
