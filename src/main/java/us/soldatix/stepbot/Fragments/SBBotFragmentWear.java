/*
 * Drives a watch screen where an animated bot spends the wearer's counted steps. The step counter
 * sensor adds steps, and a tap spends ten of them to recharge energy and may level the bot up.
 * Timed loops drain energy, advance walked distance, apply boost flags read from shared
 * preferences and save the bot. onAttach stores the activity, onCreateView loads preferences and
 * picks one of two layouts, and the layout callback then binds views and sets up the bot,
 * animation and buttons. onResume registers the sensor and restarts four self-reposting Handler
 * loops that share the bot in SBApp.instance selected by currentBotID.
 */
package us.soldatix.stepbot.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.wearable.view.WatchViewStub;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Data.SBAccount;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Map.SBCheckpoint;
import us.soldatix.stepbot.Map.SBMap;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Display.SBDisplay;
import us.soldatix.stepbot.UI.Effects.SBSplashEffects;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Notifications.SBNotifications;
import us.soldatix.stepbot.UI.SBDialog;

/**
 * The fragment is its own SensorEventListener, so sensor callbacks land in onSensorChanged. The
 * injected fields below are package-visible because the companion injector assigns them directly.
 */
public class SBBotFragmentWear extends Fragment implements SensorEventListener {

    private View sb_bot_view;
    private Activity currentActivity;
    /**
     * Holds the drawable resource id of the bot's current base animation, set from levelUp or the
     * bot's loadAnimation. checkIfAnimationDone and the tap handler compare it with the run and
     * explode drawables to decide what plays next.
     */
    private int defaultAnimation = 0;
    private SBNotifications sb_notify;
    private Time currentTime;
    private SBDialog sb_dialog;
    private SharedPreferences SB_prefs;
    private int characterSlotPos = 1;
    /**
     * Becomes true at the end of setUpBot; until then the 2.5 s UI loop skips saving.
     */
    private Boolean isInitialized = false;
    private Handler handler = new Handler();
    private Handler walkHandler = new Handler();
    private Handler boosterUpdateHandler = new Handler();
    private Handler energyHandler = new Handler();
    private Boolean isRunBoost = false;
    /**
     * While this is true the walk loop adds no distance; the energy loop clears it on any tick
     * where energy is above zero.
     */
    private Boolean isAsleep = false;
    private Boolean isSecondaryUnlock = false;
    private Boolean isThirdUnlock = false;
    /**
     * Latches after the low-energy dialog shows, so the dialog appears once until
     * displayLowEnergy(false) clears it.
     */
    private Boolean showLowEnergyDialog = false;
    /**
     * Quote index passed to setQuoteText; the tutorial starts it at 5, and each tap on a tutorial
     * dialog advances it up to 8.
     */
    private int messageMode = 1;
    /**
     * Counts the booster ticks left in the current run boost. At the 100 ms booster interval, 300
     * ticks is about 30 s and 50 ticks about 5 s. Zero means no boost is running.
     */
    private int runBoostCycle = 0;
    private int stepBoostCycle = 0;
    private int distanceMultiplier = 1;
    private Boolean isMoto360 = false;

    /**
     * Decides in updateBackground whether the scenery animations run. It is set false when energy
     * runs out or the bot sleeps, and set true again after a repair charge.
     */
    private Boolean isBackgroundMoving = true;
    private Boolean initialLaunch = true;
    private int currentBotID = 0;
    private SBAccount sb_account;
    private SBMap sb_map;
    private SharedPreferences SB_temps;
    private SharedPreferences.Editor SB_temps_editor;
    private Boolean pauseState = false;
    /**
     * Delay in ms between walk-loop ticks, each of which adds one unit of distance. setUpBot sets
     * the unboosted value, a run boost drops it to 100, and the end of the boost restores it.
     */
    private int walkTimer = 2000;
    private int boosterTimer = 100;
    private AnimationDrawable botAnimeDrawable;
    private SensorManager sensorManager;
    private Sensor mAccelerometerSensor;
    private Sensor mStepCounterSensor;
    private Sensor mStepDetectorSensor;

    private static final String LOG_TAG = SBBotFragmentWear.class.getSimpleName();


    @InjectView(R.id.sb_bot_quote_button)
    Button quoteButton;
    @InjectView(R.id.sb_bot_quote_container)
    FrameLayout bot_quote_container;
    @InjectView(R.id.sb_quote_cursor_container)
    LinearLayout bot_cursor_container;
    @InjectView(R.id.sb_low_energy_container)
    LinearLayout bot_low_energy_container;
    @InjectView(R.id.sb_stepbot)
    ImageButton botButton;
    @InjectView(R.id.sb_bot_swap_button)
    ImageButton botSwapBtn;
    @InjectView(R.id.sb_quote_cursor)
    ImageView cursorImage;
    @InjectView(R.id.sb_energy_meter)
    ImageView energy_bar;
    @InjectView(R.id.sb_low_energy)
    ImageView lowEnergy;
    @InjectView(R.id.sb_bot_background)
    ImageView sb_background;
    @InjectView(R.id.sb_bot_background_top)
    ImageView sb_background_top;
    @InjectView(R.id.sb_bot_background_bottom)
    ImageView sb_background_bottom;
    @InjectView(R.id.sb_splash_image) ImageView splashImage;
    @InjectView(R.id.sb_level_label) TextView bot_level_label;
    @InjectView(R.id.sb_level_number) TextView bot_level_text;
    @InjectView(R.id.sb_step_label)
    TextView bot_step_label;
    @InjectView(R.id.sb_step_count) TextView bot_step_count;
    @InjectView(R.id.sb_distance_traveled) TextView bot_distance_traveled;
    @InjectView(R.id.sb_energy_text)
    TextView hp_text;


    /**
     * SB_OPTIONS names the settings read in loadPreferences; SB_TEMPS names the boost and
     * attribute flags that the booster loop polls and clears.
     */
    private static final String SB_OPTIONS = "sb_options";
    private static final String SB_TEMPS = "sb_temps";

    public SBBotFragmentWear() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every later step uses this activity as its Context, so it must be set before
        // onCreateView, which the fragment lifecycle ensures.
        currentActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. loadPreferences must run before setUpLayout because layout setup
        // reads currentBotID and initialLaunch, and updateDisplayLayout must run before it because
        // its flag picks which layout is inflated.
        sb_account = new SBAccount();
        sb_dialog = new SBDialog();
        sb_map = new SBMap();

        /* Init SB notifications. */
        sb_notify = new SBNotifications();
        sb_notify.initializeSB(currentActivity);

        /* Load preferences. */
        loadPreferences();

        /* Initialize sensors. */
        setUpSensors();
        sb_account.initUser();
        sb_account.getUserName(currentActivity);

        /* Check screen width with Moto 360 w/h. */
        updateDisplayLayout();
        setUpLayout(inflater, container);

        return sb_bot_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getSensorData();
        // Registers the step counter and restarts the loops. startStopAllThreads removes pending
        // posts first, so repeated resumes do not double the loops. The loops keep running through
        // onPause until onDestroy removes them.
        startStopAllThreads(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveBotData(true);
        // onResume registers the step counter again.
        unregisterSensors();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startStopAllThreads(false);
        handler.removeCallbacks(sendUpdatesToUI);
        walkHandler.removeCallbacks(sendWalkingUpdates);
    }

    private void setUpLayout(LayoutInflater inflater, ViewGroup container) {
        // There are two paths. The first inflates a fixed layout and binds views at once. The
        // second inflates a WatchViewStub whose real round or rectangular layout arrives later, so
        // binding, fonts and setUpLayoutObjects must wait for onLayoutInflated; until then every
        // injected field is null.
        if (isMoto360) {
            // Do Moto 360 layout *NOT* as wearable.
            sb_bot_view = (ViewGroup) inflater.inflate(R.layout.sb_bot_fragment_r, container, false);
            ButterKnife.inject(this, sb_bot_view);

            /* Set up SB objects and others. */
            Typeface typeface = SBFont.getInstance(currentActivity).getTypeFace();
            SBFont.setTypeFaceOnAll((typeface), sb_bot_view);
            setUpLayoutObjects();
        }
        else {
            sb_bot_view = (ViewGroup) inflater.inflate(R.layout.sb_bot_fragment_wear, container, false);
            final WatchViewStub watchView = (WatchViewStub) sb_bot_view.findViewById(R.id.sb_bot_wear_layout);

            watchView.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(WatchViewStub stub) {
                    ButterKnife.inject(SBBotFragmentWear.this, stub);

                    /* Set up SB objects and others. */
                    Typeface typeface = SBFont.getInstance(currentActivity).getTypeFace();
                    SBFont.setTypeFaceOnAll((typeface), stub);
                    setUpLayoutObjects();

                }
            });
        }
    }

    private void setUpLayoutObjects() {
        // Needs the injected views, so it runs only after binding. setUpBot comes first so that
        // the labels and bar are filled before setUpAnimation picks an animation from the current
        // energy.
        quoteButton.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());

        /* First we set up the bot. */
        setUpBot();
        setUpAnimation();

        /* Assign button actions. */
        setUpButtons();

        /* Put SB Maps here. */
        sb_map = new SBMap();

        // Initialize the current time.
        currentTime = new Time();
        currentTime.setToNow();
        updateBackground(currentTime, isBackgroundMoving);

        // Set shadow effects (contour) to all labels.
        bot_distance_traveled.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);
        bot_level_label.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);
        bot_level_text.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);
        bot_step_count.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);
        bot_step_label.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);
        hp_text.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);

        // Opens quote 5 as a tutorial dialog, whose taps chain through to quote 8, then stores the
        // launch flag as false. The in-memory initialLaunch stays true for this instance, so only
        // a later creation of the fragment skips the tutorial and the loading animation.
        if (initialLaunch) {
            // Do tutorial:
            messageMode = 5;
            createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(messageMode), true);
            SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
            SBPreferences.setInitialLaunch(false, SB_prefs);
        }
    }
    /**
     * Polls every 300 ms, reposting itself through a new Handler, until the drawable shows its
     * last frame, then acts on mode. For CHARGING and LEVEL UP the next state comes from
     * defaultAnimation: a run drawable gives state 2, an explode drawable state 6, and anything
     * else state 1. That state is stored on the bot, the splash is hidden and the matching
     * animation is loaded. Callers call loadAnimation first, so the drawable passed in is the one
     * just started.
     */
    private void checkIfAnimationDone(final AnimationDrawable drawable, final String mode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( drawable.getCurrent() != drawable.getFrame(drawable.getNumberOfFrames() - 1)) {
                    checkIfAnimationDone(drawable, mode);
                } else {
                    if (mode.equals("LOADING")) {
                        loadAnimation(1); // IDLE ANIME
                    } else if (mode.equals("CHARGING") || mode.equals("LEVEL UP")) {
                        if (defaultAnimation == R.drawable.bt_stepbot_run || defaultAnimation == R.drawable.bt_icebear_run) {
                            SBApp.instance.stepBotGroup.get(currentBotID).setAnimeState(2);
                        }
                        else if (defaultAnimation == R.drawable.bt_stepbot_explode || defaultAnimation == R.drawable.bt_icebear_explode)
                        {
                            SBApp.instance.stepBotGroup.get(currentBotID).setAnimeState(6);
                        }
                        else {
                            SBApp.instance.stepBotGroup.get(currentBotID).setAnimeState(1);
                        }
                        SBSplashEffects.displaySplash(false, splashImage);
                        loadAnimation(SBApp.instance.stepBotGroup.get(currentBotID).getAnimeState());
                    } else if (mode.equals("NO ENERGY")) {
                        loadAnimation(7); // DEAD ANIME
                        vibrateWear(50);
                    } else if (mode.equals("REPAIR")) {
                        loadAnimation(1); // IDLE ANIME
                    }
                }
            }
        }, 300);
    }

    /**
     * Tutorial dialogs close on an outside touch; other dialogs close only through the tap handler
     * below.
     */
    private void createDialog(String message, final Boolean isTutorial) {
        /* First, we build the dialog window. */

        final Dialog dialog = sb_dialog.createBotDialog(currentActivity, message);

        if (!isTutorial) {
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }

        // Tapping the message shows the next tutorial quote and closes this one.
        FrameLayout dialogContainer = (FrameLayout) dialog.findViewById(R.id.sb_dialog_message_layout);
        dialogContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the tutorial opens at 5, taps open 6, 7 and 8, and a tap at 8 only
                // dismisses, so four quotes show in a chain. The next dialog opens before the
                // current one is dismissed.
                if (isTutorial && messageMode < 8) {
                    messageMode++;
                    createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(messageMode), true);
                }
                dialog.dismiss();
            }
        });

        // Start cursor.
        try {
            ImageView cursorImage = (ImageView) dialog.findViewById(R.id.sb_quote_cursor);
            int cursorID = R.drawable.sb_quote_cursor;
            cursorImage.setBackgroundResource(cursorID);
            AnimationDrawable cursorAnimation = (AnimationDrawable) cursorImage.getBackground();
            cursorAnimation.start();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * When showing, the dialog appears at most once per low-energy spell: it is skipped on first
     * play and while showLowEnergyDialog is set, and hiding clears that latch. Both branches set
     * the background again so that getBackground returns the AnimationDrawable to start or stop.
     */
    private void displayLowEnergy(Boolean isShow) {
        int cursorID = R.drawable.ic_lowstep;
        if (isShow) {
            if (!SBApp.instance.stepBotGroup.get(currentBotID).isFirstPlay() && !showLowEnergyDialog) {
                // Show dialog.
                createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(10), false);
                showLowEnergyDialog = true;
            }
            // Set the cursor.
            lowEnergy.setBackgroundResource(cursorID);
            AnimationDrawable lowEnergyAnimation = (AnimationDrawable) lowEnergy.getBackground();
            lowEnergyAnimation.start();
            bot_low_energy_container.setVisibility(View.VISIBLE);
        } else {
            showLowEnergyDialog = false;
            bot_low_energy_container.setVisibility((View.INVISIBLE));
            // Stop the cursor.
            lowEnergy.setBackgroundResource(cursorID);
            AnimationDrawable lowEnergyAnimation = (AnimationDrawable) lowEnergy.getBackground();
            lowEnergyAnimation.stop();
        }

    }
    /**
     * Hiding uses INVISIBLE, so both containers keep their layout space, and the cursor animation
     * is stopped after the background is reset.
     */
    private void displayQuote(Boolean isShow) {
        int cursorID = R.drawable.sb_quote_cursor;
        if (isShow) {
            // Set the cursor.
            cursorImage.setBackgroundResource(cursorID);
            AnimationDrawable cursorAnimation = (AnimationDrawable) cursorImage.getBackground();
            cursorAnimation.start();
            bot_quote_container.setVisibility(View.VISIBLE);
            bot_cursor_container.setVisibility(View.VISIBLE);
        } else {
            bot_quote_container.setVisibility((View.INVISIBLE));
            bot_cursor_container.setVisibility((View.INVISIBLE));
            // Stop the cursor.
            cursorImage.setBackgroundResource(cursorID);
            AnimationDrawable cursorAnimation = (AnimationDrawable) cursorImage.getBackground();
            cursorAnimation.stop();
        }
    }
    /**
     * The bot maps the mode number to a drawable id, which becomes the button background.
     * botAnimeDrawable is replaced on each call, and callers pass this field to
     * checkIfAnimationDone, so this call must come first. An id with no background leaves
     * getBackground null, and the caught exception skips start.
     */
    private void loadAnimation(int mode) {
        botButton.setBackgroundResource(SBApp.instance.stepBotGroup.get(currentBotID).loadAnimation(mode));
        botAnimeDrawable = (AnimationDrawable) botButton.getBackground();
        try {
            botAnimeDrawable.start();
        } catch (NullPointerException e) {

        }
    }
    /**
     * Choice order: a first launch plays the loading animation, which moves to idle when it ends.
     * Otherwise energy from 1 to 24 is low, 0 or less is no energy, and 25 or more is idle.
     */
    private void setUpAnimation() {
        if (initialLaunch) {
            // Show starting screen.
            loadAnimation(0); // LOADING ANIME
            checkIfAnimationDone(botAnimeDrawable, "LOADING");
        } else if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() < 25 && SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() > 0) {
            lowEnergyBot(); // Low HP state.
        } else if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() <= 0) {
            //  No HP state.
            noEnergyBot();
        }
        else {
            // Enter idle state.
            loadAnimation(1); // IDLE ANIME
        }
        updateBackground(currentTime, isBackgroundMoving);
    }

    /**
     * The checkpoint is picked from isOn and isRunBoost, but whether the top and bottom scenes
     * animate follows the isBackgroundMoving field. Both scene backgrounds must be
     * AnimationDrawable resources or the casts throw.
     */
    private void updateBackground(Time curTime, Boolean isOn) {
        SBCheckpoint currentCity = sb_map.getCity(isOn, isRunBoost);
        sb_background.setBackgroundResource(currentCity.getSkyBackground());
        sb_background_top.setBackgroundResource(currentCity.getTBackground());
        sb_background_bottom.setBackgroundResource(currentCity.getBBackground());
        AnimationDrawable sb_background_top_scene = (AnimationDrawable) sb_background_top.getBackground();
        AnimationDrawable sb_background_bottom_scene = (AnimationDrawable) sb_background_bottom.getBackground();
        if (isBackgroundMoving) {
            sb_background_top_scene.start();
            sb_background_bottom_scene.start();
        }
        else {
            sb_background_top_scene.stop();
            sb_background_bottom_scene.stop();
        }
    }

    /**
     * Scales a 145-pixel full bar by energy over the bot's maximum and rounds up, with the height
     * fixed at 100. Example: 50 of 100 gives 72.5, shown as 73; 1 of 100 gives 1.45, shown as 2,
     * so any positive energy shows a sliver.
     */
    private void updateBar(int energy) {
        int energyLength = 145;
        float energyPercent = ((float) energy) / ((float) SBApp.instance.stepBotGroup.get(currentBotID).getEnergyMax());
        energyLength = (int) Math.ceil(energyLength * energyPercent);
        LinearLayout.LayoutParams energylayoutParams =
                new LinearLayout.LayoutParams(energyLength, 100);
        energy_bar.setLayoutParams(energylayoutParams);
    }


    /**
     * A tap tries to spend ten steps through chargeBot, which also counts the tap. levelUpCheck
     * receives the tap count after that increment, but the level-up branch needs both a successful
     * charge and a true check; a failed charge shows quote 4 instead.
     */
    private void setUpButtons() {
        botButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isCharged = chargeBot(false);
                Boolean isTutorialFinal = false;
                Boolean isLeveled = SBApp.instance.stepBotGroup.get(currentBotID).levelUpCheck(SBApp.instance.stepBotGroup.get(currentBotID).getTapCount());
                if (isCharged && isLeveled)
                {
                    updateBackground(currentTime, false);
                    loadAnimation(3); // LEVEL UP ANIME
                    // And show the level-up dialog.
                    SBSplashEffects.displaySplash(true, splashImage);
                    createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(0), false);
                    // levelUp's return becomes defaultAnimation, which the explode check below
                    // reads on this same tap.
                    defaultAnimation = SBApp.instance.stepBotGroup.get(currentBotID).levelUp();
                    bot_level_text.setText("" + SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel());
                    checkIfAnimationDone(botAnimeDrawable, "LEVEL UP");
                    SBApp.instance.stepBotGroup.get(currentBotID).setTapCount(0);
                } else {
                    if (!isCharged) {
                        createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(4), false);
                    }
                }
                // Activate vibrate IF not a certain boot level.
                if (defaultAnimation == R.drawable.bt_stepbot_explode|| defaultAnimation == R.drawable.bt_icebear_explode) {
                    // Exploding bot: special animation and a long vibration.
                    loadAnimation(6);
                    checkIfAnimationDone(botAnimeDrawable, "LOW ENERGY");
                    vibrateWear(750);
                }
                else {
                    vibrateWear(40); // Normal click.
                }
            }
        });
    }

    /**
     * Either test sets the flag: a resolution of exactly 320 by 290, or an exact model match. Both
     * tests use equality, so other sizes or model strings keep the watch-stub layout. The single &
     * evaluates both sides.
     */
    private void updateDisplayLayout() {
        // Check display to see if it is the Moto 360.
        // If it IS the Moto 360, switch to the Moto 360 layout....
        Display display = currentActivity.getWindowManager().getDefaultDisplay();
        Point displayDimens = SBDisplay.getResolution(display);
        Boolean isDisplayX360 = displayDimens.x == 320;
        Boolean isDisplayY360 = displayDimens.y == 290;
        if (isDisplayX360 & isDisplayY360) {
            // Switch layout...
            isMoto360 = true;
            Log.d(LOG_TAG, "Moto 360 detected.");
        }
        // Alternate method of detection.
        if (Build.MODEL.equals("Moto 360")) {
            isMoto360 = true;
            Log.d(LOG_TAG, "Moto 360 detected.");
        }
    }

    /**
     * Duration is in milliseconds: 40 for a tap, 50 when the dead animation lands, 60 for boosts
     * and 750 when exploding.
     */
    private void vibrateWear(int value) {

        final Vibrator v = (Vibrator)(currentActivity.getSystemService(Context.VIBRATOR_SERVICE));

        v.vibrate(value);
    }
    /**
     * Returns whether steps were spent. A swap charge needs at least 2 steps and trades 1 step for
     * 1 energy. A tap charge needs at least 10 steps; it spends 10, adds 10 energy, 5 distance and
     * 1 mood, and counts the tap. Example: 15 steps become 5 and the call returns true, while 9
     * steps change nothing and return false.
     */
    private Boolean chargeBot(Boolean isSwap) {
        Boolean result;
        // First, verify that the player has steps remaining to spend.
        if (isSwap) {
            if (SBApp.instance.stepBot.getStepCount() > 1) {
                SBApp.instance.stepBot.takeSteps(-1);
                bot_step_count.setText("" + SBApp.instance.stepBot.getStepCount());
                result = true;
                SBApp.instance.stepBotGroup.get(currentBotID).changeEnergy(1);
                updateBar(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount());
            } else {
                result = false;
            }
        } else if (SBApp.instance.stepBot.getStepCount() > 9) {
            // Subtract steps.
            SBApp.instance.stepBot.takeSteps(-10);
            bot_step_count.setText("" + SBApp.instance.stepBot.getStepCount());
            result = true;
            SBApp.instance.stepBotGroup.get(currentBotID).setTapCount(SBApp.instance.stepBotGroup.get(currentBotID).getTapCount() + 1);
            // Energy is checked before the +10 below. A bot at zero or less plays the repair
            // animation and gets its scenery moving again; a powered bot plays the charging
            // animation with the checkpoint picked for isOn false.
            if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() <= 0) {
                loadAnimation(10); // ENERGY REPAIR ANIME
                checkIfAnimationDone(botAnimeDrawable, "REPAIR");
                isBackgroundMoving = true;
            } else {
                updateBackground(currentTime, false);
                loadAnimation(8); // CHARGING ANIME
                checkIfAnimationDone(botAnimeDrawable, "CHARGING");
            }
            SBApp.instance.stepBotGroup.get(currentBotID).changeEnergy(10);
            SBApp.instance.stepBot.walk(5);
            bot_distance_traveled.setText("" + SBApp.instance.stepBot.getDistanceWalked());
            updateBar(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount());
            SBApp.instance.stepBotGroup.get(currentBotID).setMoodCount(SBApp.instance.stepBotGroup.get(currentBotID).getMoodCount() + 1);
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Plays mode 9 and also stores that mode's drawable id as defaultAnimation, which later
     * animation endings compare against.
     */
    private void lowEnergyBot() {
        loadAnimation(9); // LOW ENERGY ANIME
        defaultAnimation = SBApp.instance.stepBotGroup.get(currentBotID).loadAnimation(9);
    }
    /**
     * Plays mode 6 now; when it ends, the NO ENERGY branch switches to mode 7 and buzzes.
     * defaultAnimation takes mode 12's drawable, and the scenery stops at the next background
     * update.
     */
    private void noEnergyBot() {
        loadAnimation(6);
        checkIfAnimationDone(botAnimeDrawable, "NO ENERGY");
        defaultAnimation = SBApp.instance.stepBotGroup.get(currentBotID).loadAnimation(12); // NO ENERGY ANIME
        isBackgroundMoving = false;
    }

    /**
     * Marks the bot asleep, which halts walking, plays mode 12, freezes the scenery and shows
     * quote 3. The energy loop clears isAsleep on any tick with energy above zero.
     */
    private void sleepingBot() {
        if (!isAsleep) {
            isAsleep = true;
        }
        loadAnimation(12); // NO ENERGY ANIME
        defaultAnimation = SBApp.instance.stepBotGroup.get(currentBotID).loadAnimation(12);
        isBackgroundMoving = false;
        createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(3), false);
    }

    /**
     * Stamps the last-played time on the current bot before saving; setUpBot later hands this
     * value to updateEnergyDistance.
     */
    private void saveBotData(Boolean isSuspending) {
        SBApp.instance.stepBotGroup.get(currentBotID).updateLastTimePlayedTimestampSeconds();
        SBApp.instance.saveBot(true);
    }

    /**
     * updateEnergyDistance runs first, given the last-played time, so whatever it changes is in
     * place before the labels and bar are filled. Setting isInitialized last means the UI loop
     * saves only after this setup.
     */
    private void setUpBot() {
        SBBotData.updateEnergyDistance(SBApp.instance.stepBotGroup.get(currentBotID).getLastTimePlayedTimestampSeconds());
        bot_distance_traveled.setText("" + SBApp.instance.stepBot.getDistanceWalked());
        bot_level_text.setText("" + SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel());

        /* Update full panel here. */
        bot_step_count.setText("" + SBApp.instance.stepBot.getStepCount());

        bot_distance_traveled.setText("" + SBApp.instance.stepBot.getDistanceWalked());
        updateBar(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount());
        walkTimer = SBBotData.TIME_TO_WALK_ONE_METER_NO_BOOST_MS;
        isInitialized = true;
    }

    /**
     * Drain is the rate truncated toward zero, so 2.7 takes 2 energy and 0.9 takes none. The
     * energy loop calls this only while energy is above zero, so the 20-point mood cost applies
     * once per drop to zero or below. Example: energy 26 at rate 2 becomes 24 and shows the low
     * animation; energy 1 becomes -1, mood drops by 20 and the no-energy state plays.
     */
    private void updateEnergyMood(double eRate) {
        int energyChange = -(int)(1.0 * eRate);
        SBApp.instance.stepBotGroup.get(currentBotID).changeEnergy(energyChange);
        if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() < 25 && SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() > 0) {
            lowEnergyBot(); // Low HP state.
        } else if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() <= 0) {
            //  No HP state.
            SBApp.instance.stepBotGroup.get(currentBotID).setMoodCount(SBApp.instance.stepBotGroup.get(currentBotID).getMoodCount() - 20);
            noEnergyBot();
        }
        updateBar(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount());

    }

    /**
     * Start posts each loop once with its own delay: the UI save every 2.5 s, energy drain at the
     * bot-data rate, boosters every 100 ms and walking at walkTimer. Each loop then reposts
     * itself, and stop only removes the pending posts.
     */
    private void startStopAllThreads(Boolean isStart) {
        if (isStart) {
            // Drop pending posts so a repeated start does not run the loops twice.
            handler.removeCallbacks(sendUpdatesToUI);
            energyHandler.removeCallbacks(sendEnergyUpdates);
            boosterUpdateHandler.removeCallbacks(boosterUpdates);
            walkHandler.removeCallbacks(sendWalkingUpdates);
            handler.postDelayed(sendUpdatesToUI, 2500);
            energyHandler.postDelayed(sendEnergyUpdates, SBBotData.TIME_TO_USE_ENERGY_RATE_MS);
            boosterUpdateHandler.postDelayed(boosterUpdates, boosterTimer);
            walkHandler.postDelayed(sendWalkingUpdates, walkTimer);
        } else {
            energyHandler.removeCallbacks(sendEnergyUpdates);
            handler.removeCallbacks(sendUpdatesToUI);
            boosterUpdateHandler.removeCallbacks(boosterUpdates);
            walkHandler.removeCallbacks(sendWalkingUpdates);
        }
    }

    /**
     * Every 2.5 s, saves the bot once setUpBot has run, then refreshes the scenery so that changes
     * to isBackgroundMoving or isRunBoost show.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        @Override
        public void run() {
            if (isInitialized) {
                saveBotData(false);
            }
            currentTime.setToNow();
            updateBackground(currentTime, isBackgroundMoving);
            handler.postDelayed(this, 2500);
        }
    };
    /**
     * Drains only while energy is above zero. At zero or below it just reposts, so a drained bot
     * stays drained until a tap charge adds energy.
     */
    private Runnable sendEnergyUpdates = new Runnable() {
        @Override
        public void run() {
            if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() > 0) {
                isAsleep = false;
                updateEnergyMood(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyRate());
            }
            energyHandler.postDelayed(this, SBBotData.TIME_TO_USE_ENERGY_RATE_MS);
        }
    };
    /**
     * Adds one unit of distance per tick while the bot has energy and is awake. The delay is read
     * again on each repost, so a boost's 100 ms walkTimer applies from the next tick.
     */
    private Runnable sendWalkingUpdates = new Runnable() {
        @Override
        public void run() {
            if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() > 0 && !isAsleep) {
                SBApp.instance.stepBot.walk(1);
                bot_distance_traveled.setText("" + SBApp.instance.stepBot.getDistanceWalked());
            }
            walkHandler.postDelayed(this, walkTimer);
        }
    };
    /**
     * Polls the SB_TEMPS flags every 100 ms. An attribute flag refreshes the step label and is
     * cleared, a run boost flag starts a boost, and a level boost flag levels the bot. The bot is
     * saved on every tick.
     */
    private Runnable boosterUpdates = new Runnable() {
        @Override
        public void run() {
            // Handle runboosts here too....

            // Let's get the SharedPreferences back into view.
            SB_temps = SBPreferences.initializePreferences(SB_TEMPS, currentActivity);
            Boolean isAttributeUpgrade = SBPreferences.getAttributeIncrease(SB_temps);
            if (isAttributeUpgrade) {
                bot_step_count.setText("" + SBApp.instance.stepBot.getStepCount());
                SBPreferences.setAttributeIncrease(false, SB_temps);
            }
            Boolean checkLevelBoost = SBPreferences.getLevelBoost(SB_temps);

            Boolean checkRunBoost = SBPreferences.getRunBoost(SB_temps, 1);
            Boolean checkRunBoost_2 = SBPreferences.getRunBoost(SB_temps, 2);
            Boolean checkRunBoost_3 = SBPreferences.getRunBoost(SB_temps, 3);
            Boolean checkRunBoost_4 = SBPreferences.getRunBoost(SB_temps, 4);
            SBPreferences.getHPBoost(SB_temps);
            // Boost 2 takes priority, then 1, 3 and 4. Only the chosen flag is cleared on this
            // tick, so any other set flag starts a new boost on a later tick and resets
            // runBoostCycle.
            if (checkRunBoost || checkRunBoost_2 || checkRunBoost_3 || checkRunBoost_4)
            {
                Log.d("SBotFragment / sendLogicUpdatesToUI", "BOOST ENABLED!");
                String boostType;

                /* Get the boost duration. */
                if (checkRunBoost_2) {
                    // Boost 2 costs 500 steps for 300 ticks; the other boosts cost 100 steps for
                    // 50 ticks, about 5 s.
                    runBoostCycle = 300; // 30 seconds
                    SBApp.instance.stepBot.takeSteps(-500);
                    boostType = "sb_runboost_2";
                }
                else {
                    runBoostCycle = 50;
                    SBApp.instance.stepBot.takeSteps(-100);
                    boostType = checkRunBoost ? "sb_runboost_1" : checkRunBoost_3 ? "sb_runboost_3" : "sb_runboost_4";
                }
                Log.d("SBotFragment / sendLogicUpdatesToUI", "BOOST ENABLED!");
                isRunBoost = true;
                loadAnimation(11);
                updateBackground(currentTime, isBackgroundMoving);
                walkTimer = 100;
                vibrateWear(60);
                bot_step_count.setText("" + SBApp.instance.stepBot.getStepCount());
                SB_temps_editor = SB_temps.edit();
                SB_temps_editor.putBoolean(boostType, false);
                SB_temps_editor.apply();
            }
            // The count also drops on the tick a boost starts, so 300 becomes 299 at once.
            // Reaching zero restores the idle animation and the unboosted walk delay; at zero this
            // block does nothing.
            if (runBoostCycle >= 1) {
                runBoostCycle--;
                Log.d("SBotFragment / sendLogicUpdatesToUI", "RUN BOOST CYCLE: " + runBoostCycle);
                if (runBoostCycle == 0) {
                    isRunBoost = false;
                    loadAnimation(1);
                    walkTimer = SBBotData.TIME_TO_WALK_ONE_METER_NO_BOOST_MS;
                    Log.d("SBotFragment / sendLogicUpdatesToUI", "RUN BOOST CYCLE: " + runBoostCycle + " BOOST COMPLETE!");
                }
            }
            // A level boost levels up directly, bypassing levelUpCheck, spends 100 steps and
            // clears its flag so it fires once.
            if (checkLevelBoost) {
                loadAnimation(3); // LEVEL UP ANIME
                // And show the level-up dialog.
                SBSplashEffects.displaySplash(false, splashImage);
                defaultAnimation = SBApp.instance.stepBotGroup.get(currentBotID).levelUp();
                bot_level_text.setText("" + SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel());
                createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(0), false);
                checkIfAnimationDone(botAnimeDrawable, "LEVEL UP");
                SBApp.instance.stepBotGroup.get(currentBotID).setTapCount(0);
                vibrateWear(60);
                // Spend steps for the level boost.
                SBApp.instance.stepBot.takeSteps(-100);
                bot_step_count.setText("" + SBApp.instance.stepBot.getStepCount());
                SBPreferences.setLevelBoost(false, SB_temps);
            }
            SBApp.instance.saveBot(true);
            boosterUpdateHandler.postDelayed(this, boosterTimer);
        }
    };

    // Sensor functions below...

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            // Each detector event counts as exactly one step.
            case Sensor.TYPE_STEP_DETECTOR: {

                SBApp.instance.stepBot.takeSteps(1);
                bot_step_count.setText("" + SBApp.instance.stepBot.getStepCount());

                break;
            }
            // The counter reports a running total, so only the gain since the last stored reading
            // is credited. Example: a last reading of 1000 and a new reading of 1012 credit 12.
            // The stored value updates even when the gain is zero or negative, so a drop from 1012
            // to 30 credits nothing and counting resumes from 30.
            case Sensor.TYPE_STEP_COUNTER: {

                int currentTotalSteps = (int) event.values[0];
                Log.i(LOG_TAG, "TYPE_STEP_COUNTER reading: " + currentTotalSteps);

                int stepsDifference = currentTotalSteps - SBApp.instance.stepBot.lastStepCounterSensorValue;

                SBApp.instance.stepBot.lastStepCounterSensorValue = currentTotalSteps;

                Log.i(LOG_TAG, "TYPE_STEP_COUNTER difference: " + stepsDifference);

                if (stepsDifference > 0) {

                    SBApp.instance.stepBot.takeSteps(stepsDifference);

                    bot_step_count.setText("" + SBApp.instance.stepBot.getStepCount());

                }

                SBApp.instance.saveBot(true);

                break;
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Looks up three sensors and logs each one; getDefaultSensor returns null for a type the
     * device lacks, which the log shows. Registration happens later, in getSensorData.
     */
    private void setUpSensors() {

        sensorManager = (SensorManager) currentActivity.getSystemService(Context.SENSOR_SERVICE);

        mStepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Log.d(LOG_TAG, "mStepCounterSensor = " + mStepCounterSensor);

        mStepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Log.d(LOG_TAG, "mStepDetectorSensor = " + mStepDetectorSensor);

        mAccelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Log.d(LOG_TAG, "mAccelerometerSensor = " + mAccelerometerSensor);

    }

    /**
     * Registers only the step counter, at normal delay. onPause unregisters, so each resume adds a
     * single registration. Without the sensor, a long toast tells the user instead.
     */
    private void getSensorData() {

        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (countSensor != null) {
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            Toast.makeText(currentActivity, "Count sensor not available!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the current bot id, the first-launch flag, the unlock flags and the character slot
     * from SB_OPTIONS. SB_temps is opened here too, and the booster loop reopens it on each tick.
     */
    private void loadPreferences() {


        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, currentActivity);

        // Load default preference here.

        currentBotID = SBPreferences.getCurrentBotID(SB_prefs);
        initialLaunch = SBPreferences.getInitialLaunch(SB_prefs);

        isSecondaryUnlock = SBPreferences.getUnlockSecondary(SB_prefs);
        isThirdUnlock = SBPreferences.getUnlockThird(SB_prefs);
        characterSlotPos = SBPreferences.getCurrentCharacterSlot(SB_prefs);
    }

}
