/*
 * Shows the current bot's stamina, speed and skill as rows of filled or empty containers, plus its
 * mood and its tap progress toward the next level. onCreateView reads the bot id from preferences
 * and checks for a Moto 360 by resolution or model. It then inflates either a round layout that is
 * bound at once, or a WatchViewStub whose listener binds the views once its inner layout exists.
 * Binding fills the energy bars a single time. While the fragment is resumed, a Handler runnable
 * re-reads shared app state every second and refreshes only the mood and level text.
 */
package us.soldatix.stepbot.Fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.sephiroth.android.library.picasso.Picasso;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Characteristics.SBLevelData;
import us.soldatix.stepbot.Bot.Characteristics.SBMoodData;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Display.SBDisplay;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Image.SBImage;

/**
 * The fragment that shows the bot's stats, mood and level progress on the watch.
 */
public class SBStatFragmentWear extends Fragment
{
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The activity saved here is used for preferences, display detection, fonts and Picasso,
        // so onCreateView depends on onAttach having run first.
        currentActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Order matters: currentBotID must be loaded before setUpLayoutObjects reads the bot, and
        // isMoto360 must be set before setUpLayout chooses a layout.
        loadPreferences();

        updateDisplayLayout();

        setUpLayout(inflater, container);

        // On the WatchViewStub path the injected fields are still null when this returns, and they
        // are filled only in the inflate callback.
        return sb_stat_view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The first refresh runs after 500 ms, and the runnable then repeats every 1000 ms.
        startStopAllThreads(true);

        // This sets currentBotID from preferences, but each tick of the runnable replaces it with
        // SBApp.instance.currentBotID.
        loadPreferences();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Without removeCallbacks, the runnable would keep posting itself and updating views after
        // pause.
        startStopAllThreads(false);
    }

    private void getScaleValue()
    {
        final float scale = getResources().getDisplayMetrics().density;
        // Density is rounded to whole pixels per dp: 1.5 gives (int)2.0 = 2, 2.0 gives (int)2.5 =
        // 2, and 1.33 gives 1.
        dpScale = (int) (1 * scale + 0.5f);
    }

    private void setUpLayout(LayoutInflater inflater, final ViewGroup container)
    {
        // The round layout is inflated directly, so the views can be bound and filled at once.
        if( isMoto360 )
        {
            sb_stat_view = (ViewGroup) inflater.inflate(R.layout.sb_stat_fragment_r, container, false);

            ButterKnife.inject(this, sb_stat_view);

            Typeface tf = SBFont.getInstance(currentActivity).getTypeFace();
            SBFont.setTypeFaceOnAll(tf, sb_stat_view);

            setUpLayoutObjects();
        }
        else
        {
            sb_stat_view = (ViewGroup) inflater.inflate(R.layout.sb_stat_fragment_wear, container, false);

            final WatchViewStub watchView = (WatchViewStub) sb_stat_view.findViewById(R.id.sb_stat_fragment_wear_layout);
            // The stub inflates its inner layout later, so binding, fonts and setUpLayoutObjects
            // must wait for this callback.
            watchView.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener()
            {
                @Override
                public void onLayoutInflated(WatchViewStub stub)
                {
                    ButterKnife.inject(SBStatFragmentWear.this, stub);

                    Typeface tf = SBFont.getInstance(currentActivity).getTypeFace();
                    SBFont.setTypeFaceOnAll(tf, stub);

                    setUpLayoutObjects();
                }
            });
        }
    }

    private void setUpLayoutObjects()
    {
        // This needs stat_label to be bound already, which is why setUpLayoutObjects is called
        // only after inject.
        stat_label.setShadowLayer(4, 0, 0, Color.BLACK);

        // dpScale must be set before updateEnergyBar, because the container padding is scaled by
        // it.
        getScaleValue();

        updateAttributeCosts();

        updateEnergyBar();
    }

    private void updateDisplayLayout()
    {
        Display currentDisplay = currentActivity.getWindowManager().getDefaultDisplay();
        Point size = SBDisplay.getResolution(currentDisplay);

        // Either check alone sets isMoto360, and nothing in this class sets it back to false.
        if ((size.x == 320) & (size.y == 290))
        {
            isMoto360 = true;
            Log.d(LOG_TAG, "Moto 360 detected.");
        }

        if (Build.MODEL.equals("Moto 360"))
        {
            isMoto360 = true;
            Log.d(LOG_TAG, "Moto 360 detected.");
        }
    }

    private void updateAttributeCosts()
    {
        Log.d(LOG_TAG, "Current Bot ID: " + currentBotID);

        // Each read looks up the entry for currentBotID in stepBotGroup, so that id must exist
        // there.
        staminaLvl = SBApp.instance.stepBotGroup.get(currentBotID).getBotStaminaLevel();

        speedLvl = SBApp.instance.stepBotGroup.get(currentBotID).getBotSpeedLevel();

        skillLvl = SBApp.instance.stepBotGroup.get(currentBotID).getBotSkillLevel();
    }

    private void updateEnergyBar()
    {
        staminaLvl = SBApp.instance.stepBotGroup.get(currentBotID).getBotStaminaLevel();
        speedLvl = SBApp.instance.stepBotGroup.get(currentBotID).getBotSpeedLevel();
        skillLvl = SBApp.instance.stepBotGroup.get(currentBotID).getBotSkillLevel();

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
     * Fills the first energyAmount FrameLayout children and empties the rest; other children are
     * skipped and do not use up the count. With five frames and energyAmount 3, the first three
     * are full and the last two empty. Zero or a negative amount leaves all empty, and an amount
     * above the frame count fills all. A null or non-ViewGroup view is ignored.
     */
    public static void updateEnergyContainers(View viewToUpdate, int energyAmount)
    {
        if (viewToUpdate != null && viewToUpdate instanceof ViewGroup)
        {
            final ViewGroup energyContainerGroup = (ViewGroup) viewToUpdate;
            final int childCount = energyContainerGroup.getChildCount();
            int containersToFill = energyAmount;

            for (int currentChildIndex = 0; currentChildIndex < childCount; currentChildIndex++)
            {
                Log.d(LOG_TAG, "Current Child View Loop Count:" + childCount);
                final View nextChild = energyContainerGroup.getChildAt(currentChildIndex);

                if (nextChild instanceof FrameLayout)
                {
                    FrameLayout energyContainer = (FrameLayout) nextChild;

                    if( containersToFill > 0 )
                    {
                        // dpScale is static so this static method can read it; before
                        // getScaleValue runs it is 0, which gives zero padding.
                        setEnergyContainer(energyContainer, true, dpScale);

                        Log.d(LOG_TAG, "Container count: " + containersToFill);
                        Log.d(LOG_TAG, "Filled container.");
                        containersToFill--;
                    }
                    else
                    {
                        setEnergyContainer(energyContainer, false, dpScale);

                        Log.d(LOG_TAG, "Container empty.");
                    }
                }
            }
        }
    }

    private void updateMoodStatus()
    {
        int currentMoodValue = SBApp.instance.stepBotGroup.get(currentBotID).getMoodCount();
        String currentMoodString = SBMoodData.getCurrentMood(currentMoodValue);

        // The text and image are updated only when the mood's icon resource changes, so a new mood
        // string that shares the same icon is not shown.
        if (currentMoodIcon != SBMoodData.getCurrentMoodGraphics(currentMoodValue))
        {
            currentMoodIcon = SBMoodData.getCurrentMoodGraphics(currentMoodValue);

            mood_value_text.setText(currentMoodString);

            Picasso.with(currentActivity)
                    .load(currentMoodIcon)
                    .withOptions(SBImage.setBitmapOptions())
                    .into(mood_icon);
        }
    }

    private void updateNextLevelStatus()
    {
        // With 42 taps and 100 needed for the next level, the label reads "42 / 100".
        String current_taps = "" + SBApp.instance.stepBotGroup.get(currentBotID).getTapCount();
        String next_level_taps = "" + SBLevelData.getTapsForNextLevel(SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel());

        next_level_status_text.setText(current_taps + " / " + next_level_taps);
    }

    /**
     * Both states use the same 10 dp padding, for example 20 px when dpScale is 2; only the
     * background drawable differs.
     */
    private static void setEnergyContainer(FrameLayout energyContainer, Boolean isFilled, int dpScale)
    {
        if (isFilled)
        {
            energyContainer.setBackgroundResource(R.drawable.ux_stat_container_full);
            energyContainer.setPadding(dpScale * 10, dpScale * 10, dpScale * 10, dpScale * 10);
        }
        else
        {
            energyContainer.setBackgroundResource(R.drawable.ux_stat_container_empty);
            energyContainer.setPadding(dpScale * 10, dpScale * 10, dpScale * 10, dpScale * 10);
        }
    }

    private void loadPreferences()
    {
        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);

        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, currentActivity);

        // The bot id comes only from SB_prefs; SB_temps is loaded but not read in this class.
        currentBotID = SBPreferences.getCurrentBotID(SB_prefs);
    }

    private void startStopAllThreads(final Boolean isStart)
    {
        if (isStart)
        {
            attributeMonitorHandler.postDelayed(attributeMonitorThread, 500);
        }
        else
        {
            attributeMonitorHandler.removeCallbacks(attributeMonitorThread);
        }
    }

    /**
     * A Handler made with no arguments uses the Looper of the thread that constructs the fragment.
     */
    private Handler attributeMonitorHandler = new Handler();

    // Refreshes the mood and level status once a second while the fragment is resumed.
    private Runnable attributeMonitorThread = new Runnable()
    {
        @Override
        public void run()
        {
            // This takes the bot id from the app instance rather than from preferences.
            currentBotID = SBApp.instance.currentBotID;
            updateMoodStatus();
            updateNextLevelStatus();

            // The runnable posts itself again each time, and the chain ends only through
            // removeCallbacks in onPause.
            attributeMonitorHandler.postDelayed(this, 1000);
        }
    };

    /**
     * This is static, so every instance shares the last value computed.
     */
    private static int dpScale;
    private SharedPreferences SB_prefs, SB_temps;
    private Activity currentActivity;
    private final static String SB_OPTIONS = "sb_options";
    private static final String SB_TEMPS = "sb_temps";
    private static final String LOG_TAG = SBStatFragmentWear.class.getSimpleName();
    private Boolean isMoto360 = false;

    private int currentBotID = 0;

    @InjectView(R.id.sb_stat_label) TextView stat_label;

    /**
     * These are typed as View, but updateEnergyContainers fills them only if they are ViewGroups
     * holding FrameLayout children.
     */
    @InjectView(R.id.sb_sta_stat_meter) View stamina_energy_container;
    @InjectView(R.id.sb_speed_stat_meter) View speed_energy_container;
    @InjectView(R.id.sb_skill_stat_meter) View skill_energy_container;

    @InjectView(R.id.sb_mood_status_icon) ImageView mood_icon;
    @InjectView(R.id.sb_mood_status_text) TextView mood_value_text;

    @InjectView(R.id.sb_next_level_status_text) TextView next_level_status_text;

    private View sb_stat_view;

    /**
     * currentMoodIcon holds the drawable id loaded last and starts at 0; the three levels are the
     * values last read from the bot.
     */
    private int currentMoodIcon, staminaLvl, speedLvl, skillLvl;
}
