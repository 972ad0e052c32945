/*
 * Shows the current bot's attribute levels, upgrade costs, mood and level progress, and lets the
 * player spend steps to raise stamina, speed or skill. All game state is read from the shared
 * SBApp.instance: the bot at index currentBotID in stepBotGroup, and stepBot for the step balance.
 * onCreateView inflates the layout and injects the views. onActivityCreated and each onResume load
 * preferences, draw the layout once and attach click handlers. While the fragment is resumed, a
 * Handler runnable reruns the same four update methods every 500 ms, and onPause removes it.
 */
package us.soldatix.stepbot.Fragments.Gameplay;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.sephiroth.android.library.picasso.Picasso;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Bot.Characteristics.SBAttributeData;
import us.soldatix.stepbot.Bot.Characteristics.SBLevelData;
import us.soldatix.stepbot.Bot.Characteristics.SBMoodData;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Image.SBImage;

public class SBStatFragment extends Fragment {

    private static final String LOG_TAG = SBStatFragment.class.getSimpleName();

    @InjectView(R.id.sb_mood_status_icon) ImageView mood_icon;

    @InjectView(R.id.sb_sta_energy_icon) ImageView stamina_icon;
    @InjectView(R.id.sb_speed_energy_icon) ImageView speed_icon;
    @InjectView(R.id.sb_skill_energy_icon) ImageView skill_icon;

    @InjectView(R.id.sb_sta_button) LinearLayout staminaButton;
    @InjectView(R.id.sb_speed_button) LinearLayout speedButton;
    @InjectView(R.id.sb_skill_button) LinearLayout skillButton;

    @InjectView(R.id.sb_map_swipe_indicator) RelativeLayout sb_map_swipe_indicator;

    @InjectView(R.id.sb_mood_status_text) TextView mood_value_text;
    @InjectView(R.id.sb_next_level_status_text) TextView next_level_status_text;
    @InjectView(R.id.sb_sta_value_text) TextView stamina_button_value;
    @InjectView(R.id.sb_stat_label) TextView stat_label;
    @InjectView(R.id.sb_speed_value_text) TextView speed_button_value;
    @InjectView(R.id.sb_skill_value_text) TextView skill_button_value;

    @InjectView(R.id.sb_sta_stat_meter) View stamina_energy_container;
    @InjectView(R.id.sb_speed_stat_meter) View speed_energy_container;
    @InjectView(R.id.sb_skill_stat_meter) View skill_energy_container;

    /**
     * The swipe indicator stays visible for 5 seconds after showSwipeIndicator.
     */
    private static final int SWIPE_INDICATOR_DISPLAY_LENGTH_MS = 5000;

    /**
     * Pixels per dp, rounded. It is static so the static updateEnergyContainers can read it, and
     * it stays 0, giving zero padding, until getScaleValue has run.
     */
    private static int dpScale;
    private static final String SB_OPTIONS = "sb_options";
    private static final String SB_TEMPS = "sb_temps";

    private int staminaLvl;
    private int speedLvl;
    private int skillLvl;

    private int staminaUpgradeCost;
    private int speedUpgradeCost;
    private int skillUpgradeCost;

    private SharedPreferences SB_temps;
    private SharedPreferences SB_prefs;

    /**
     * Index into SBApp.instance.stepBotGroup. loadPreferences sets it from the saved options, and
     * every poll tick overwrites it with SBApp.instance.currentBotID.
     */
    private int currentBotID = 0;

    private Activity currentActivity;
    private SBAnalytics sb_analytics;
    private SBAudio sb_sounds;

    /**
     * Resource id of the mood drawable last loaded. It starts at 0 so the first updateMoodStatus
     * always loads an image, and after that the image is loaded again only when the mood graphic
     * changes.
     */
    private int currentMoodIcon;

    private View sb_stat_view;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so the runnable's
     * view updates run on that thread.
     */
    private Handler attributesMonitorHandler = new Handler();
    /**
     * Polling loop that refreshes every stat view. It runs on the handler's looper, not on a
     * separate thread.
     */
    private Runnable attributesMonitorThread = new Runnable() {
        public void run() {
            currentBotID = SBApp.instance.currentBotID;
            // updateAttributeCosts has to run before updateEnergyBar, because it sets the level
            // fields that the energy bars read.
            updateAttributeCosts();
            updateEnergyBar();
            updateMoodStatus();
            updateNextLevelStatus();
            // Reposts itself, so the loop keeps running until startStopAllThreads(false) removes
            // the pending callback.
            attributesMonitorHandler.postDelayed(this, 500);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        currentActivity = activity;
    }

    /**
     * Inflated with attachToRoot false because the fragment manager attaches the returned view.
     * Injection must happen here, before onActivityCreated calls setUpLayout, which uses the
     * injected fields.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sb_stat_view = (ViewGroup) inflater.inflate(R.layout.sb_stat_fragment, container, false);

        ButterKnife.inject(this, sb_stat_view);

        Typeface typeface = SBFont.getInstance(currentActivity).getTypeFace();
        SBFont.setTypeFaceOnAll(typeface, sb_stat_view);

        return sb_stat_view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sb_analytics.inst().init(currentActivity);

        // Loading preferences first sets currentBotID, which setUpLayout reads.
        loadPreferences();

        setUpLayout();
        setUpButtons();
    }

    public void onStart() {
        super.onStart();
        sb_analytics.inst().startSession();
    }

    public void onResume() {
        super.onResume();

        // The first poll tick comes 500 ms after this, so the setUpLayout below runs first with
        // the freshly loaded bot id.
        startStopAllThreads(true);
        loadPreferences();
        setUpLayout();
        setUpButtons();
    }

    public void onPause() {
        super.onPause();

        startStopAllThreads(false);
    }

    public void onStop() {
        super.onStop();
        sb_analytics.inst().endSession();
    }

    /**
     * The null check covers calls made before the views are injected or after reset. Each call
     * posts its own hide, so a timer from an earlier call can hide the indicator less than 5 s
     * after a later call.
     */
    public void showSwipeIndicator() {
        if (sb_map_swipe_indicator != null) {
            sb_map_swipe_indicator.setVisibility(View.VISIBLE);

            //Set a timer to hide the swipe indicator after a set amount of time
            sb_map_swipe_indicator.postDelayed(new Runnable() {
                public void run() {
                    sb_map_swipe_indicator.setVisibility(View.GONE);
                }
            }, SWIPE_INDICATOR_DISPLAY_LENGTH_MS);
        }
    }

    public void hideSwipeIndicator() {
        if (sb_map_swipe_indicator != null) {
            sb_map_swipe_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Rounds the display density to a whole number of pixels per dp. For example, density 1.5
     * gives (int)(1.5 + 0.5) = 2, 2.625 gives 3, and 0.75 gives 1.
     */
    private void getScaleValue() {
        float scale = getResources().getDisplayMetrics().density;
        dpScale = (int) (1 * scale + 0.5f);
    }

    private void setUpLayout() {
        // A radius of 4 with zero offset draws a black glow evenly around the label text.
        stat_label.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);

        Picasso.with(currentActivity).load(R.drawable.ic_step).withOptions(SBImage.setBitmapOptions()).into(stamina_icon);
        Picasso.with(currentActivity).load(R.drawable.ic_step).withOptions(SBImage.setBitmapOptions()).into(speed_icon);
        Picasso.with(currentActivity).load(R.drawable.ic_step).withOptions(SBImage.setBitmapOptions()).into(skill_icon);

        // dpScale must be set before updateEnergyBar pads the containers with it.
        getScaleValue();
        updateAttributeCosts();
        updateEnergyBar();
        updateMoodStatus();
        updateNextLevelStatus();
    }

    private void setUpButtons() {
        staminaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Strict comparison, so a balance equal to the cost is refused. With 100 steps and
                // a cost of 100, nothing happens. The cost used here is the one last computed by
                // updateAttributeCosts, and the cost for the new level shows on the next poll
                // tick.
                if (SBApp.instance.stepBot.getStepCount() > staminaUpgradeCost) {
                    sb_sounds.getInstance().playSoundEffect(12, 0);

                    SBApp.instance.stepBotGroup.get(currentBotID).setBotStaminaLevel(SBApp.instance.stepBotGroup.get(currentBotID).getBotStaminaLevel() + 1);

                    // takeSteps is given the negated cost to deduct it from the shared step
                    // balance.
                    SBApp.instance.stepBot.takeSteps(-staminaUpgradeCost);

                    // Records in the temps preferences that an attribute was raised.
                    SBPreferences.setAttributeIncrease(true, SB_temps);

                    sb_analytics.inst().staminaButtonUse();
                }
            }
        });

        speedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SBApp.instance.stepBot.getStepCount() > speedUpgradeCost) {
                    sb_sounds.getInstance().playSoundEffect(12, 0);

                    SBApp.instance.stepBotGroup.get(currentBotID).setBotSpeedLevel(SBApp.instance.stepBotGroup.get(currentBotID).getBotSpeedLevel() + 1);

                    SBApp.instance.stepBot.takeSteps(-speedUpgradeCost);

                    SBPreferences.setAttributeIncrease(true, SB_temps);

                    sb_analytics.inst().speedButtonUse();
                }
            }
        });

        skillButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SBApp.instance.stepBot.getStepCount() > skillUpgradeCost) {
                    sb_sounds.getInstance().playSoundEffect(12, 0);

                    SBApp.instance.stepBotGroup.get(currentBotID).setBotSkillLevel(SBApp.instance.stepBotGroup.get(currentBotID).getBotSkillLevel() + 1);

                    SBApp.instance.stepBot.takeSteps(-skillUpgradeCost);

                    SBPreferences.setAttributeIncrease(true, SB_temps);

                    sb_analytics.inst().skillButtonUse();
                }
            }
        });
    }

    private void updateAttributeCosts() {
        staminaLvl = SBApp.instance.stepBotGroup.get(currentBotID).getBotStaminaLevel();
        speedLvl = SBApp.instance.stepBotGroup.get(currentBotID).getBotSpeedLevel();
        skillLvl = SBApp.instance.stepBotGroup.get(currentBotID).getBotSkillLevel();

        // Each cost depends on the attribute's current level and on the bot character's mastery
        // value for that attribute.
        staminaUpgradeCost = SBAttributeData.getStepsForAttributeMastery(staminaLvl, SBApp.instance.stepBotGroup.get(currentBotID).getCharacter().staminaMastery);
        speedUpgradeCost = SBAttributeData.getStepsForAttributeMastery(speedLvl, SBApp.instance.stepBotGroup.get(currentBotID).getCharacter().speedMastery);
        skillUpgradeCost = SBAttributeData.getStepsForAttributeMastery(skillLvl, SBApp.instance.stepBotGroup.get(currentBotID).getCharacter().skillMastery);

        // Shown with a plus prefix. A cost of 250 displays as "+250".
        stamina_button_value.setText("+" + staminaUpgradeCost);
        speed_button_value.setText("+" + speedUpgradeCost);
        skill_button_value.setText("+" + skillUpgradeCost);
    }

    private void updateEnergyBar() {
        Log.d(LOG_TAG, "Current STA: " + staminaLvl);
        Log.d(LOG_TAG, "Current SPD: " + speedLvl);
        Log.d(LOG_TAG, "Current SKI: " + skillLvl);
        Log.d(LOG_TAG, "STA Fill");
        updateEnergyContainers(stamina_energy_container, staminaLvl);
        Log.d(LOG_TAG, "SPD Fill");
        updateEnergyContainers(speed_energy_container, speedLvl);
        Log.d(LOG_TAG, "SKI Fill");
        updateEnergyContainers(skill_energy_container, skillLvl);
    }

    /**
     * Marks the first init_containersToFill FrameLayout children as full and the rest as empty.
     * Children that are not FrameLayouts are skipped and do not use up the count. For example,
     * with five frames and level 3, the first three are full and the last two are empty. A level
     * of zero or less leaves all frames empty, and a level at or above the frame count fills them
     * all. A null view or one that is not a ViewGroup is left alone.
     */
    public static void updateEnergyContainers(View view, int init_containersToFill) {
        if (view != null && view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            final int childCount = container.getChildCount();
            FrameLayout energyContainer;
            int currentChildIndex = 0;
            int containersToFill = init_containersToFill;

            while (currentChildIndex < childCount) {
                Log.d(LOG_TAG, "Current Child View Loop Count:" + childCount);

                View child = container.getChildAt(currentChildIndex);

                if (child instanceof FrameLayout) {
                    energyContainer = (FrameLayout) child;
                    if (containersToFill > 0) {
                        setEnergyContainer(energyContainer, true, dpScale);
                        Log.d(LOG_TAG, "Container count: " + containersToFill);
                        Log.d(LOG_TAG, "Filled container.");
                        containersToFill--;
                    } else {
                        setEnergyContainer(energyContainer, false, dpScale);
                        Log.d(LOG_TAG, "Container empty.");
                    }
                }

                currentChildIndex++;
            }

        }
    }

    /**
     * The text is updated only together with the icon, so a new mood string that maps to the same
     * graphic does not change the displayed text.
     */
    private void updateMoodStatus() {
        int currentMoodValue = SBApp.instance.stepBotGroup.get(currentBotID).getMoodCount();
        String currentMoodString = SBMoodData.getCurrentMood(currentMoodValue);

        if (currentMoodIcon != SBMoodData.getCurrentMoodGraphics(currentMoodValue)) {
            currentMoodIcon = SBMoodData.getCurrentMoodGraphics(currentMoodValue);
            mood_value_text.setText(currentMoodString);
            Picasso.with(currentActivity).load(currentMoodIcon).withOptions(SBImage.setBitmapOptions()).into(mood_icon);
        }
    }

    private void updateNextLevelStatus() {
        String currentTaps = "" + SBApp.instance.stepBotGroup.get(currentBotID).getTapCount();
        String nextLevelTaps = "" + SBLevelData.getTapsForNextLevel(SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel());

        // Shows progress as current over required taps, for example "120 / 300".
        next_level_status_text.setText(currentTaps + " / " + nextLevelTaps);
    }

    /**
     * Only the background drawable differs between the two states. Both get 10 dp of padding on
     * every side, scaled by the given pixels-per-dp value.
     */
    private static void setEnergyContainer(FrameLayout energyContainer, Boolean isFull, int scale) {
        if (isFull == true) {
            energyContainer.setBackgroundResource(R.drawable.ux_stat_container_full);
            energyContainer.setPadding(10 * scale, 10 * scale, 10 * scale, 10 * scale);
        } else {
            energyContainer.setBackgroundResource(R.drawable.ux_stat_container_empty);
            energyContainer.setPadding(10 * scale, 10 * scale, 10 * scale, 10 * scale);
        }
    }

    /**
     * Reads from two preference files: the options file supplies the bot id and the sound setting,
     * and the temps file is kept for the attribute-increase flag set by the buttons.
     */
    private void loadPreferences() {
        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, currentActivity);

        currentBotID = SBPreferences.getCurrentBotID(SB_prefs);

        sb_sounds.getInstance().setSoundOn(SBPreferences.getSoundSetting(SB_prefs));
    }

    /**
     * Starting posts the first tick 500 ms later, and stopping removes any pending tick. The calls
     * are paired through onResume and onPause, because two starts without a stop would run two
     * loops at once.
     */
    private void startStopAllThreads(Boolean isStart) {
        if (isStart == true) {
            attributesMonitorHandler.postDelayed(attributesMonitorThread, 500);
        } else {
            attributesMonitorHandler.removeCallbacks(attributesMonitorThread);
        }
    }
}
