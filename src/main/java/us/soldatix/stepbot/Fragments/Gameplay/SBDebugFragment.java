package us.soldatix.stepbot.Fragments.Gameplay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Font.SBFont;

/**
 * This class encapsulates the functionality for creating an on-screen
 * debug message view for displaying the StepBot's internal state.
 */
public class SBDebugFragment extends Fragment {

    // Component definitions
    /**
     * The application activity that is running of this Fragment.
     */
    private Activity currentActivity;

    /**
     * Represents the base layout of our Fragment. A View can be thought of as a widget or layout
     * that can be added to an activity and handle user interaction.
     */
    private View sb_debug_view;

    // Preference definitions
    /**
     * A {@link SharedPreferences} Object that will help us manage application preferences. These
     * Objects allow developers to use the Android Framework to persist data between saves and
     * sessions.
     */
    private SharedPreferences SB_prefs;

    /**
     * A {@link SharedPreferences} Object that will help us manage temporary values applied during
     * runtime. These Objects allow developers to use the Android Framework to persist data between
     * saves and sessions.
     */
    private SharedPreferences SB_temps;

    /**
     * An editor for the temporary preferences.
     */
    private SharedPreferences.Editor SB_temps_editor;

    // Preference key definitions
    /**
     * KEY - The key to access our local preferences, whose name we use in our methods for
     * initializing and accessing our custom preferences.
     */
    private static final String SB_OPTIONS = "sb_options";

    /**
     * KEY - The key to access our temporary preferences, whose name we use in our methods for
     * initializing and accessing our custom preferences.
     */
    private static final String SB_TEMPS = "sb_temps";

    /**
     * Starts from the stored preference in loadPreferences, then each monitor tick replaces it
     * with SBApp.instance.currentBotID.
     */
    private int currentBotID = 0;
    private Handler debugMonitorHandler = new Handler();

    // Refreshes the debug values every 500 ms
    private Runnable debugMonitorThread = new Runnable(){
        public void run() {
            // The bot id is taken from the application instance on every tick, so a change of
            // selected bot shows up within about 500 ms.
            currentBotID = SBApp.instance.currentBotID;
            setUpLayout();
            // The runnable keeps rescheduling itself until removeCallbacks in onStop.
            debugMonitorHandler.postDelayed(this, 500);
        }
    };

    /**
     * A callback that signals when our Fragment has been paired to an existing Activity. We will
     * use this here to bind it to our currentActivity and complete our set up.
     *
     * @param activity The Activity that is being attached to the application
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        currentActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // currentActivity, set in onAttach, must already exist here for the font lookup.
        sb_debug_view =
                (ViewGroup) inflater.inflate(R.layout.sb_debug_fragment,
                        container,
                        false);
        // Initialize the view
        Typeface typeface = SBFont.getInstance(currentActivity).getTypeFace();
        SBFont.setTypeFaceOnAll(typeface, sb_debug_view);
        // Return our modified View
        return sb_debug_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is filled right away so values show before the first 500 ms tick.
        loadPreferences();
        setUpLayout();
        setUpButtons();
    }

    @Override
    public void onStart(){
        super.onStart();
        // Together with the call in onResume, this posts the monitor twice on a normal start, so
        // two chains can run at once. removeCallbacks in onStop removes every pending post of the
        // runnable, ending both.
        startStopAllThreads(true);
    }

    /**
     * When the Fragment becomes visible to the user, its onResume() method is called.
     * We use this to start the monitor thread and refresh the preferences and layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Create all our Threads
        startStopAllThreads(true);
        // Preferences are reloaded on each resume, so the displayed bot first comes from the
        // stored id until the monitor's next tick overrides it.
        loadPreferences();
        setUpLayout();
        setUpButtons();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The monitor is stopped in onStop rather than onPause, so it keeps refreshing while the
        // Fragment is paused but still visible.
        startStopAllThreads(false);
    }

    private void setUpLayout() {
        TextView hpValue =
                (TextView) sb_debug_view.findViewById(R.id.sb_debug_hp_value);
        TextView stepsValue =
                (TextView) sb_debug_view.findViewById(R.id.sb_debug_steps_value);
        TextView distanceValue =
                (TextView) sb_debug_view.findViewById(R.id.sb_debug_distance_value);
        TextView energyValue =
                (TextView) sb_debug_view.findViewById(R.id.sb_debug_energy_drain_value);
        TextView walkingValue =
                (TextView) sb_debug_view.findViewById(R.id.sb_debug_walking_speed_value);
        TextView boostValue =
                (TextView) sb_debug_view.findViewById(R.id.sb_debug_boost_speed_value);
        TextView staminaValue =
                (TextView) sb_debug_view.findViewById(R.id.sb_debug_stamina_value);
        TextView speedValue =
                (TextView) sb_debug_view.findViewById(R.id.sb_debug_speed_value);
        TextView skillValue =
                (TextView) sb_debug_view.findViewById(R.id.sb_debug_skill_value);

        // The HP field shows the selected bot's energy count, while steps and distance come from
        // SBApp.instance.stepBot.
        hpValue.setText(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() + "");
        stepsValue.setText(SBApp.instance.stepBot.getStepCount() + "");
        distanceValue.setText(SBApp.instance.stepBot.getDistanceWalked() + "");
        energyValue.setText(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyRate() + " HP PER SECOND");

        // This holds a time in milliseconds and is shown with that unit.
        double walkTimeMs = SBBotData.TIME_TO_WALK_ONE_METER_NO_BOOST_MS;
        walkingValue.setText(walkTimeMs + " MILLISECONDS");
        // Both timing fields show fixed SBBotData constants, so they never change between ticks.
        boostValue.setText(SBBotData.TIME_TO_USE_ENERGY_RATE_MS + " MILLISECONDS");

        staminaValue.setText(SBApp.instance.stepBotGroup.get(currentBotID).getBotStaminaLevel() + "");
        speedValue.setText(SBApp.instance.stepBotGroup.get(currentBotID).getBotSpeedLevel() + "");
        skillValue.setText(SBApp.instance.stepBotGroup.get(currentBotID).getBotSkillLevel() + "");
    }

    private void setUpButtons() {

    }

    /**
     * Loads the essential preferences of our application and reads the currently selected bot.
     */
    private void loadPreferences() {
        // Load the application preferences
        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
        // Load the temporary preferences
        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, currentActivity);

        // Read the currently selected bot
        currentBotID = SBPreferences.getCurrentBotID(SB_prefs);
    }

    /**
     * We use a boolean-based method call to start up or shut down all the new
     * Threads of this application.
     *
     * @param isStart Whether threads need to be started or stopped.
     */
    private void startStopAllThreads(Boolean isStart) {
        // isStart is a boxed Boolean, so null throws a NullPointerException when it is unboxed.
        if (isStart) {
            // Init a Handler for updating the UI components
            debugMonitorHandler.postDelayed(debugMonitorThread, 500);
        } else {
            // removeCallbacks drops every pending post of debugMonitorThread, however many times
            // it was posted.
            debugMonitorHandler.removeCallbacks(debugMonitorThread);
        }
    }
}
