/*
 * Shows a wearable screen of four booster buttons; a tap boosts the current bot, saves it and
 * writes flags into the temporary preferences. Creating the view loads the options and temporary
 * preference stores, decides whether to use the round Moto 360 layout, then inflates the chosen
 * layout. Once views are bound it wires clicks, icons and text shadows. In the standard layout
 * that binding waits for the WatchViewStub callback, so the injected fields stay null until then.
 * Between onResume and onPause a handler loop re-posts a runnable every 2.5 seconds.
 */
package us.soldatix.stepbot.Fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.sephiroth.android.library.picasso.Picasso;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Display.SBDisplay;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Image.SBImage;

public class SBBoosterFragmentWear extends Fragment {

    /**
     * Names of the two preference stores opened in loadPreferences: options supplies the current
     * bot ID, and temps receives the boost and page flags.
     */
    private static final String SB_TEMPS = "sb_temps",                                              // Constant for the temp preferences
                                SB_OPTIONS = "sb_options";
    private static final String LOG_TAG = SBBoosterFragmentWear.class.getSimpleName();    // String for logs

    /**
     * Root returned from onCreateView; in the standard layout it holds the WatchViewStub rather
     * than the final booster views.
     */
    private View sb_boosters_view;
    /**
     * Temporary preferences store, set in loadPreferences and written by enableBooster; null until
     * onCreateView runs.
     */
    private SharedPreferences SB_temps;
    /**
     * Host activity captured in onAttach and used as the context for preferences, fonts, image
     * loading and the display query.
     */
    private Activity currentActivity;
    /**
     * Index into SBApp.instance.stepBotGroup of the bot boosted by enableBooster; 0 until
     * loadPreferences reads it from the options store.
     */
    private int currentBotID = 0;
    /**
     * Selects the round layout in setUpLayout; updateDisplayLayout only ever sets it to true.
     */
    private Boolean isMoto360 = false;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    /**
     * Filled by SBBoosterFragmentWear$$ViewInjector, so these fields must stay non-private; they
     * are null until binding completes.
     */
    @InjectView(R.id.sb_boosters_text) TextView booster_label;
    @InjectView(R.id.sb_boosters_1_text) TextView booster_text_1;
    @InjectView(R.id.sb_boosters_2_text) TextView booster_text_2;
    @InjectView(R.id.sb_boosters_3_text) TextView booster_text_3;
    @InjectView(R.id.sb_boosters_4_text) TextView booster_text_4;
    @InjectView(R.id.sb_boosters_1_steps) TextView booster_steps_1;
    @InjectView(R.id.sb_boosters_2_steps) TextView booster_steps_2;
    @InjectView(R.id.sb_boosters_3_steps) TextView booster_steps_3;
    @InjectView(R.id.sb_boosters_4_steps) TextView booster_steps_4;
    @InjectView(R.id.sb_boosters_button_1) ImageButton boosterButton1;
    @InjectView(R.id.sb_boosters_button_2) ImageButton boosterButton2;
    @InjectView(R.id.sb_boosters_button_3) ImageButton boosterButton3;
    @InjectView(R.id.sb_boosters_button_4) ImageButton boosterButton4;
    @InjectView(R.id.sb_booster_icon_1) ImageView boosterIcon1;
    @InjectView(R.id.sb_booster_icon_2) ImageView boosterIcon2;
    @InjectView(R.id.sb_booster_icon_3) ImageView boosterIcon3;
    @InjectView(R.id.sb_booster_icon_4) ImageView boosterIcon4;
    @InjectView(R.id.sb_boosters_divider_2) ImageView booster_2_divider;
    @InjectView(R.id.sb_boosters_divider_3) ImageView booster_3_divider;
    @InjectView(R.id.sb_boosters_divider_4) ImageView booster_4_divider;
    @InjectView(R.id.sb_boosters_container_2) FrameLayout booster_2_container;
    @InjectView(R.id.sb_boosters_container_3) FrameLayout booster_3_container;
    @InjectView(R.id.sb_boosters_container_4) FrameLayout booster_4_container;

    // Lifecycle functions

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before onCreateView, which relies on it through loadPreferences and
        // updateDisplayLayout.
        currentActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: preferences supply SB_temps and the bot ID used later by clicks, and the
        // display check must set isMoto360 before setUpLayout picks a layout.
        loadPreferences();
        updateDisplayLayout();
        setUpLayout(inflater, container);
        return sb_boosters_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules the first update 2.5 seconds after resume rather than running it at once.
        startStopAllThreads(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes pending posts of the runnable, so the self-re-posting loop stops while paused.
        startStopAllThreads(false);
    }


    //// Private Functions ////

    private void setUpButtons() {
        // Buttons 1 to 4 pass their slot number to enableBooster, which chooses the step threshold
        // and the flag index from it.
        boosterButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableBooster(1);
            }
        });

        boosterButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableBooster(2);
            }
        });

        boosterButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableBooster(3);
            }
        });

        boosterButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableBooster(4);
            }
        });
    }

    private void setUpLayout(LayoutInflater inflater, ViewGroup container) {
        // The round layout is inflated directly, so its views can be bound and set up at once.
        if (isMoto360) {
            Log.d(LOG_TAG, "Using Moto 360 Layout...");
            sb_boosters_view = (ViewGroup)inflater.inflate(R.layout.sb_boosters_fragment_r, container, false);
            // Binding must come before setUpButtons, setUpImages and setUpText, which all
            // dereference the injected fields.
            ButterKnife.inject(this, sb_boosters_view);
            SBFont.setTypeFaceOnAll(SBFont.getInstance(currentActivity).getTypeFace(), sb_boosters_view);
            setUpButtons();
            setUpImages();
            setUpText();
        } else {
            Log.d(LOG_TAG, "Using standard layout...");
            sb_boosters_view = (ViewGroup)inflater.inflate(R.layout.sb_boosters_fragment_wear, container, false);
            // The WatchViewStub inflates its real layout later, so everything that touches the
            // booster views is deferred to its callback.
            WatchViewStub stub = (WatchViewStub) sb_boosters_view.findViewById(R.id.sb_boosters_wear_layout);
            stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(WatchViewStub stub) {
                    // Binds against the stub, which now contains the inflated views, with the
                    // outer fragment as target.
                    ButterKnife.inject(SBBoosterFragmentWear.this, stub);
                    SBFont.setTypeFaceOnAll(SBFont.getInstance(currentActivity).getTypeFace(), stub);
                    setUpButtons();
                    setUpImages();
                    setUpText();
                }
            });
        }
    }

    private void setUpImages() {
        // Loads the pill, potion, battery and wing-shoe drawables into icons 1 to 4, each with the
        // bitmap options from SBImage.
        Picasso.with(currentActivity)
                .load(R.drawable.sb_pill)
                .withOptions(SBImage.setBitmapOptions())
                .into(boosterIcon1);
        Picasso.with(currentActivity)
                .load(R.drawable.sb_potion)
                .withOptions(SBImage.setBitmapOptions())
                .into(boosterIcon2);
        Picasso.with(currentActivity)
                .load(R.drawable.sb_battery)
                .withOptions(SBImage.setBitmapOptions())
                .into(boosterIcon3);
        Picasso.with(currentActivity)
                .load(R.drawable.ic_wingshoe)
                .withOptions(SBImage.setBitmapOptions())
                .into(boosterIcon4);
    }

    private void setUpText() {
        // Each label gets a black shadow of radius 4 with zero offset, so it spreads evenly around
        // the glyphs.
        booster_label.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_text_1.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_text_2.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_text_3.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_text_4.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_steps_1.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_steps_2.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_steps_3.setShadowLayer(4, 0, 0, Color.BLACK);
        booster_steps_4.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    /**
     * The boost and save happen on every tap; only the run-boost flag depends on the step count.
     * For example, with 250 steps and mode 2 the bot is boosted and saved, 250 > 499 fails so no
     * run flag is written, and the page-left flag is still set.
     */
    private void enableBooster(int boostMode) {
        // The bot to boost is taken from stepBotGroup by currentBotID, while the thresholds below
        // read SBApp.instance.stepBot.
        SBApp.instance.stepBotGroup.get(currentBotID).boost();
        SBApp.instance.saveBot(true);

        switch (boostMode) {
            case 1:
                // Mode 1 needs at least 100 steps; modes 2 to 4 need at least 500. A boostMode
                // outside 1 to 4 matches no case and writes no run flag.
                if (SBApp.instance.stepBot.getStepCount() > 99) {
                    SBPreferences.setRunBoost(1, true, SB_temps);
                }
                break;

            case 2:
                if (SBApp.instance.stepBot.getStepCount() > 499) {
                    SBPreferences.setRunBoost(2, true, SB_temps);
                }
                break;

            case 3:
                if (SBApp.instance.stepBot.getStepCount() > 499) {
                    SBPreferences.setRunBoost(3, true, SB_temps);
                }
                break;

            case 4:
                if (SBApp.instance.stepBot.getStepCount() > 499) {
                    SBPreferences.setRunBoost(4, true, SB_temps);
                }
                break;
        }
        // Set after every mode, including when no run flag was written.
        SBPreferences.setMovePageLeft(true, SB_temps);
    }

    private void updateDisplayLayout() {
        // Treats the device as a Moto 360 when its resolution is 320 by 290 or its model string
        // matches; either check alone is enough.
        Point point = SBDisplay.getResolution(currentActivity.getWindowManager().getDefaultDisplay());

        if ((point.x == 320) & (point.y == 290)) {
            isMoto360 = true;
            Log.d(LOG_TAG, "Moto 360 detected.");
        }

        // Covers devices whose reported resolution is not 320 by 290 but whose model name is
        // exactly Moto 360; the comparison is case-sensitive.
        if (Build.MODEL.equals("Moto 360")) {
            isMoto360 = true;
            Log.d(LOG_TAG, "Moto 360 detected.");
        }
    }

    /**
     * Slot 1 is always shown; slots 2, 3 and 4, with their dividers, appear from 1000, 10000 and
     * 100000 steps. For example, 15000 steps shows slots 2 and 3 and hides slot 4. INVISIBLE keeps
     * the hidden slots' space in the layout. The injected views must already be bound.
     */
    private void checkBoosterAvailability() {
        if (SBApp.instance.stepBot.getStepCount() > 999) {
            booster_2_container.setVisibility(View.VISIBLE);
            booster_2_divider.setVisibility(View.VISIBLE);
        } else {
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
     * true schedules the update loop and false cancels it; onResume and onPause call it in pairs.
     */
    private void startStopAllThreads(Boolean isStart) {
        if (isStart) {
            handler.postDelayed(sendUpdatesToUI, 2500);
        } else {
            handler.removeCallbacks(sendUpdatesToUI);
        }
    }

    // Re-posts itself every 2.5 seconds while the fragment is resumed
    private Runnable sendUpdatesToUI = new Runnable() {
        @Override
        public void run() {
            // Posts this same instance, so the single removeCallbacks call in startStopAllThreads
            // is enough to cancel the loop.
            handler.postDelayed(this, 2500);
        }
    };

    /**
     * Opens both stores through SBPreferences; only the temps store is kept in a field, and the
     * options store is read once for the bot ID.
     */
    private void loadPreferences() {
        SharedPreferences SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, currentActivity);

        currentBotID = SBPreferences.getCurrentBotID(SB_prefs);
    }

}
