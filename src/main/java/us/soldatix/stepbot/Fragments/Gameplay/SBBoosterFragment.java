package us.soldatix.stepbot.Fragments.Gameplay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import it.sephiroth.android.library.picasso.Picasso;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Image.SBImage;

/**
 * This Fragment creates the booster controls for the game, allowing users to interact with
 * the control panel and manage temporary gameplay boosts.
 */
public class SBBoosterFragment extends Fragment {

    // Logging definitions
    /**
     * A logging tag for debugging.
     */
    private static final String LOG_TAG = SBBoosterFragment.class.getSimpleName();
    // Component definitions
    /**
     * The application activity that is running of this Fragment.
     */
    private Activity currentActivity;

    /**
     * Represents the base layout of our Fragment. A View can be thought of as a widget or layout
     * that can be added to an activity and handle user interaction.
     */
    private View sb_boosters_view;
    /**
     * An Object for manipulating the storage and transmission of Analytics data.
     */
    private SBAnalytics sb_analytics;
    /**
     * An Object for managing Sounds played within the application.
     */
    private SBAudio sb_sounds;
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
    // User Interaction definitions
    /**
     * The ID of the currently selected bot, loaded from the preferences.
     */
    private int currentBotID = 0;

    /**
     * A {@link Handler} Object that will be used to handle delays between updates. A Handler allows
     * developers to send a message after an indicated delay has been met. These messages usually
     * correspond to a {@link Runnable} Object or Thread that can be executed.
     */
    private Handler handler = new Handler();

    /**
     * This {@link Runnable} Object is posted through the {@link Handler} while the Fragment is
     * resumed. Each time it runs, it schedules itself to run again 2500 milliseconds later.
     */
    private Runnable sendUpdatesToUI = new Runnable(){
        // Each run only posts itself again 2500 ms later, so once started the chain keeps going
        // until removeCallbacks in onPause clears it.
        public void run() {
            // Re-run every 2500 ms
            handler.postDelayed(this, 2500);
        }
    };

    /**
     * A callback that signals when our Fragment has been attached to an Activity. We keep a
     * reference to that Activity for later use.
     *
     * @param activity The Activity that this Fragment is being attached to
     */
    @Override
    public void onAttach(Activity activity) {
        // currentActivity must be set here, before onCreateView, because the font lookup and all
        // preference loading use it as their Context.
        super.onAttach(activity);
        currentActivity = activity;
    }

    /**
     * To draw a UI for the first time in the Fragment's lifecycle, you must return a View from
     * the onCreateView() Method. This View becomes part of the Activity's layout. We use the
     * passed-in LayoutInflater Object to inflate the {@link View} Object from our XML layout file
     * and apply the application font to all of its text.
     *
     * @param inflater The LayoutInflater OBject used to inflate our content into the layout
     * @param container The ViewGroup to use as the parent
     * @param savedInstanceState If the container exists from a previous Fragment, the
     *                           Object is recreated from this data
     * @return The modified ViewGroup that contains the inflated ViewGroup content
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the root layout
        sb_boosters_view =
                (ViewGroup) inflater.inflate(R.layout.sb_boosters_fragment,
                        container,
                        false);
        // Apply the font to the view
        Typeface typeface = SBFont.getInstance(currentActivity).getTypeFace();
        // The font is applied to the whole inflated tree, so it reaches every text view in the
        // layout without binding each one.
        SBFont.setTypeFaceOnAll(typeface, sb_boosters_view);
        return sb_boosters_view;
    }

    /**
     * This method is called once the Activity Object's onCreate() method has completed running.
     * In this example, we will use it to set up the behavior of the UI elements that we will now
     * have access to.
     *
     * We also load up our preferences.
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     *                           this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here: loadPreferences fills SB_prefs, SB_temps and currentBotID, which
        // enableBooster reads. The buttons are only wired after that, so a click never sees an
        // unloaded bot id or null temporary preferences.
        super.onActivityCreated(savedInstanceState);
        // Initialize our Analytics Data instance
        sb_analytics.inst().init(currentActivity);
        // Load up all the preferences
        loadPreferences();
        // Finish rendering the rest of the Activity
        setUpLayout();
        // Buttons, text and images are bound only after onCreateView has set sb_boosters_view,
        // which every findViewById here depends on.
        setUpButtons();
        setUpImages();
    }

    /**
     * This method is called just before the Fragment becomes visible to the user. If the Fragment
     * runs in the foreground, it can now start tracking Analytics information.
     */
    @Override
    public void onStart(){
        // The Analytics session opened here is closed in onStop, so each visible period is one
        // session.
        super.onStart();
        // Start the Analytics session
        sb_analytics.inst().startSession();
    }

    /**
     * When the Fragment becomes visible to the user, its onResume() method is called.
     * We use this to start the UI update thread.
     */
    @Override
    public void onResume() {
        // Paired with the stop call in onPause, so at most one update chain is pending while the
        // Fragment is resumed.
        super.onResume();
        // Create all our Threads
        startStopAllThreads(true);
    }

    /**
     * When the Fragment is paused, we stop the UI update thread.
     */
    @Override
    public void onPause() {
        // Stopping here as well as starting in onResume keeps pause and resume cycles from
        // stacking extra update chains.
        super.onPause();
        // Shut down all threads
        startStopAllThreads(false);
    }


    /**
     * When the Fragment is no longer visible to the user, the Analytics session is ended.
     */
    @Override
    public void onStop(){
        super.onStop();
        // End the Analytics Data Instance
        sb_analytics.inst().endSession();
    }

    /**
     * Set up each text element of the layout once the preferences have been loaded.
     */
    private void setUpLayout() {
        // Bind layout objects from the XML
        TextView booster_text_1 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_1_text);
        // All four boosters share the same pattern of ids (title, description and step text per
        // slot), so adding a fifth slot needs a matching set of layout ids.
        TextView booster_text_2 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_2_text);
        TextView booster_text_3 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_3_text);
        TextView booster_text_4 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_4_text);
        TextView booster_label = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_text);
        TextView booster_desc_text_1 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_1_desc);
        TextView booster_desc_text_2 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_2_desc);
        TextView booster_desc_text_3 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_3_desc);
        TextView booster_desc_text_4 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_4_desc);
        TextView booster_steps_1 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_1_steps);
        TextView booster_steps_2 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_2_steps);
        TextView booster_steps_3 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_3_steps);
        TextView booster_steps_4 = (TextView) sb_boosters_view.findViewById(R.id.sb_boosters_4_steps);
        // Add a black shadow to the text
        booster_label.setShadowLayer(4, 0, 0, Color.BLACK);
        // Radius 4 with a zero x and y offset draws an even black halo around the text rather than
        // a drop shadow.
        booster_text_1.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_text_2.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_text_3.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_text_4.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_desc_text_1.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_desc_text_2.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_desc_text_3.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_desc_text_4.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_steps_1.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_steps_2.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_steps_3.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_steps_4.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    /**
     * We use the ImageButtons of the layout as clickable areas for enabling each booster.
     */
    private void setUpButtons() {
        // Grab our layout elements
        ImageButton boosterButton1 = (ImageButton) sb_boosters_view.findViewById(R.id.sb_boosters_button_1);
        // Button N always maps to enableBooster(N), and those numbers select the switch cases in
        // enableBooster.
        ImageButton boosterButton2 = (ImageButton) sb_boosters_view.findViewById(R.id.sb_boosters_button_2);
        ImageButton boosterButton3 = (ImageButton) sb_boosters_view.findViewById(R.id.sb_boosters_button_3);
        ImageButton boosterButton4 = (ImageButton) sb_boosters_view.findViewById(R.id.sb_boosters_button_4);
        // Enable the booster when users click the assigned buttons
        boosterButton1.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableBooster(1);
            }
        });
        boosterButton2.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableBooster(2);
            }
        });
        boosterButton3.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableBooster(3);
            }
        });
        boosterButton4.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableBooster(4);
            }
        });
    }

    /**
     * Load the images for each of the boosters via Picasso. There will be four images to load
     * for displaying in the ImageViews.
     */
    private void setUpImages() {
        // Load the booster icons through Picasso
        ImageView boosterIcon1 = (ImageView) sb_boosters_view.findViewById(R.id.sb_booster_icon_1);
        ImageView boosterIcon2 = (ImageView) sb_boosters_view.findViewById(R.id.sb_booster_icon_2);
        ImageView boosterIcon3 = (ImageView) sb_boosters_view.findViewById(R.id.sb_booster_icon_3);
        ImageView boosterIcon4 = (ImageView) sb_boosters_view.findViewById(R.id.sb_booster_icon_4);
        // Picasso loads each drawable asynchronously into its ImageView, using the shared bitmap
        // options from SBImage.
        Picasso.with(currentActivity).load(R.drawable.sb_pill)
                .withOptions(SBImage.setBitmapOptions()).into(boosterIcon1);
        Picasso.with(currentActivity).load(R.drawable.sb_potion)
                .withOptions(SBImage.setBitmapOptions()).into(boosterIcon2);
        Picasso.with(currentActivity).load(R.drawable.sb_battery)
                .withOptions(SBImage.setBitmapOptions()).into(boosterIcon3);
        Picasso.with(currentActivity).load(R.drawable.ic_wingshoe)
                .withOptions(SBImage.setBitmapOptions()).into(boosterIcon4);
    }

    /**
     * Boosts the current bot and, if enough steps have been taken for the chosen booster,
     * plays a sound, stores the run boost and records its use.
     *
     * @param boostMode The booster to enable, from 1 to 4.
     */
    private void enableBooster(int boostMode) {
        // The boost and the save run on every click, whatever the step count. Only the sound, the
        // run-boost flag and the analytics event below depend on the threshold.
        SBApp.instance.stepBotGroup.get(currentBotID).boost();
        SBApp.instance.saveBot(true);

        // Step thresholds are strict "greater than" checks. Booster 1 needs at least 100 steps,
        // booster 2 needs 500, and boosters 3 and 4 both need 5000. Any other boostMode matches no
        // case, so only the boost and save above happen.
        switch(boostMode) {
            case 1:
                // The step count comes from SBApp.instance.stepBot, while the boost above is
                // applied to the bot at currentBotID in stepBotGroup.
                if (SBApp.instance.stepBot.getStepCount() > 99) {
                    sb_sounds.getInstance().playSoundEffect(6, 0);
                    // The run-boost flag is written to the temporary preferences, not to the
                    // application options.
                    SBPreferences.setRunBoost(1, true, SB_temps);
                    sb_analytics.inst().speedJuiceBoostUse();
                }
                break;
            case 2:
                if (SBApp.instance.stepBot.getStepCount() > 499) {
                    sb_sounds.getInstance().playSoundEffect(6, 0);
                    SBPreferences.setRunBoost(2, true, SB_temps);
                    sb_analytics.inst().speedJuiceProBoostUse();
                }
                break;
            case 3:
                if (SBApp.instance.stepBot.getStepCount() > 4999) {
                    sb_sounds.getInstance().playSoundEffect(6, 0);
                    SBPreferences.setRunBoost(3, true, SB_temps);
                    sb_analytics.inst().hyperBoostUse();
                }
                break;
            case 4:
                if (SBApp.instance.stepBot.getStepCount() > 4999) {
                    sb_sounds.getInstance().playSoundEffect(6, 0);
                    SBPreferences.setRunBoost(4, true, SB_temps);
                    sb_analytics.inst().ultimateBoostUse();
                }
                break;
        }
    }

    /**
     * This method will be used to adjust the availability of certain Boosters when certain step values
     * are met. We don't want all the Boosters to be available right away.
     */
    private void checkBoosterAvailability() {
        // Fetch the booster containers
        FrameLayout booster_2_container = (FrameLayout) sb_boosters_view.findViewById(R.id.sb_boosters_container_2);
        FrameLayout booster_3_container = (FrameLayout) sb_boosters_view.findViewById(R.id.sb_boosters_container_3);
        FrameLayout booster_4_container = (FrameLayout) sb_boosters_view.findViewById(R.id.sb_boosters_container_4);
        // Fetch the booster dividers
        ImageView booster_2_divider = (ImageView) sb_boosters_view.findViewById(R.id.sb_boosters_divider_2);
        ImageView booster_3_divider = (ImageView) sb_boosters_view.findViewById(R.id.sb_boosters_divider_3);
        ImageView booster_4_divider = (ImageView) sb_boosters_view.findViewById(R.id.sb_boosters_divider_4);
        // Check if steps are greater than certain amounts to show their availability
        if (SBApp.instance.stepBot.getStepCount() > 999) {
            booster_2_container.setVisibility(View.VISIBLE);
            booster_2_divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the hidden slot's space, so the layout does not
            // shift as boosters unlock.
            booster_2_container.setVisibility(View.INVISIBLE);
            booster_2_divider.setVisibility(View.INVISIBLE);
        }

        if (SBApp.instance.stepBot.getStepCount() > 9999) {
            booster_3_container.setVisibility(View.VISIBLE);
            booster_3_divider.setVisibility(View.VISIBLE);
        } else {
            booster_3_container.setVisibility(View.INVISIBLE);
            booster_3_divider.setVisibility(View.INVISIBLE);
        }

        if (SBApp.instance.stepBot.getStepCount() > 99999) {
            booster_4_container.setVisibility(View.VISIBLE);
            booster_4_divider.setVisibility(View.VISIBLE);
        } else {
            booster_4_container.setVisibility(View.INVISIBLE);
            booster_4_divider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * We use a boolean-based method call to start up or shut down all the new
     * Threads of this application.
     *
     * @param isStart Whether threads need to be started or stopped.
     */
    private void startStopAllThreads(Boolean isStart) {
        // isStart is a boxed Boolean, so passing null throws a NullPointerException on unboxing.
        if (isStart) {
            // Init a Handler for updating the UI components
            handler.postDelayed(sendUpdatesToUI, 2500);
        } else {
            // Stop the thread
            handler.removeCallbacks(sendUpdatesToUI);
        }
    }

    /**
     * Loads the essential preferences of our application and passes the sound settings to
     * the Sound Manager.
     */
    private void loadPreferences() {
        // Load the application preferences
        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
        // Load the temporary preferences
        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, currentActivity);
        // Read the currently selected bot
        currentBotID = SBPreferences.getCurrentBotID(SB_prefs);
        // Pass our sound settings to our Sound Manager
        sb_sounds.getInstance().setSoundOn(SBPreferences.getSoundSetting(SB_prefs));
        // Sound and music flags are pushed to the shared audio instance on each load, so changes
        // to the stored settings take effect the next time this Fragment is created.
        sb_sounds.getInstance().setMusicOn(SBPreferences.getMusicSetting(SB_prefs));
    }
}
