/*
 * Shows the tutorial's device-choice screen. onCreateView inflates the layout, binds the widgets
 * with ButterKnife, then sets listeners, fonts, text color and animations before the buttons fade
 * in. When the fade of the fitbit button ends, the prompt text appears and starts blinking. The
 * android wear and no-wearable buttons store the wear flag and tell the host the tutorial is
 * finished; the fitbit and jawbone buttons pass 1 or 2 to the host's deviceSelected. Analytics are
 * initialized once the activity is created, and sessions follow onStart and onStop.
 */
package us.soldatix.stepbot.Fragments.Tutorial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Data.SBTime;
import us.soldatix.stepbot.Interfaces.OnDeviceSelectListener;
import us.soldatix.stepbot.Interfaces.OnTutorialFinishedListener;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Font.SBFont;

/**
 * The fragment for letting players select the device they want to link to.
 */
public class SBTutorialDeviceSelectFragment extends Fragment implements Animation.AnimationListener {
    // Constants
    private final static String SB_OPTIONS = "sb_options";
    // Current Activity
    private Activity currentActivity;
    // Tutorial Sync Fragment View
    private View sb_tutorial_sync_fragment_view;
    // Animations
    private Animation animFitbit, animJawbone, animSelect, animWear, animNoWear;
    // Text Views
    @InjectView(R.id.sb_device_select_text)
    TextView selectWearableText;
    // Buttons
    @InjectView(R.id.sb_device_select_no_wearable_button)
    Button noWearButton;
    @InjectView(R.id.sb_device_select_wear_button)
    Button androidWearButton;
    @InjectView(R.id.sb_device_select_fitbit_button)
    Button fitbitButton;
    @InjectView(R.id.sb_device_select_jawbone_button)
    Button jawboneButton;
    private SBAnalytics sb_analytics;
    private SBAudio sb_sounds;
    /**
     * Only the wear and no-wearable buttons check and set this flag, and nothing in this fragment
     * resets it. A later tap on either of them is ignored; fitbit and jawbone taps never look at
     * it.
     */
    private Boolean noTouch = false;

    /**
     * Store current activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        currentActivity = activity;
    }

    /**
     * Initialize analytics
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after the host activity is created and before onStart opens the first analytics
        // session.
        super.onActivityCreated(savedInstanceState);
        // Initialize Analytics
        sb_analytics.inst().init(currentActivity);
    }

    /**
     * Creates the fragment view
     *
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create the fragment and inflate the view
        sb_tutorial_sync_fragment_view = (ViewGroup) inflater.inflate(R.layout.sb_tutorial_device_select_fragment, container, false);
        // Inject all the buttons, textviews, etc. from the butterknife injector framework
        ButterKnife.inject(this, sb_tutorial_sync_fragment_view);
        // Initialize the buttons
        setUpButtons();
        // Initialize the font/color of text
        setUpFont();
        // Load animations
        setUpAnimation();
        // Start animations
        startAnimation();
        return sb_tutorial_sync_fragment_view;
    }

    /**
     * Start analytics
     */
    @Override
    public void onStart() {
        super.onStart();
        sb_analytics.inst().startSession();
    }

    /**
     * Stop analytics
     */
    @Override
    public void onStop() {
        super.onStop();
        sb_analytics.inst().endSession();
    }

    /**
     * Unbind views
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound widget fields through the generated injector's reset.
        ButterKnife.reset(this);
    }

    /**
     * Receive animation start event
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Receive animation end event
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Only animFitbit has this fragment as its listener. The prompt therefore appears when the
        // fitbit button's fade ends, and startAnimation starts that fade last.
        if (animation == animFitbit) {
            selectWearableText.setVisibility(View.VISIBLE);
            selectWearableText.startAnimation(animSelect);
        }
    }

    /**
     * Receive animation repeat event
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Notifies the activity that hosts the fragment that the tutorial is finished
     */
    private void updateActivity() {
        // The empty catch means a host without OnTutorialFinishedListener simply ignores the tap.
        try {
            ((OnTutorialFinishedListener) currentActivity).tutorialFinished();
        } catch (ClassCastException e) {

        }
    }

    /**
     * Notifies the activity that hosts the fragment of the selected device
     */
    private void updateActivity(int deviceDataID) {
        // Receives 1 from the fitbit button and 2 from the jawbone button. A host without
        // OnDeviceSelectListener ignores it.
        try {
            ((OnDeviceSelectListener) currentActivity).deviceSelected(deviceDataID);
        } catch (ClassCastException e) {

        }
    }

    /**
     * Initialize fitbit/jawbone/android wear/no fitness tracker buttons
     */
    private void setUpButtons() {
        // One preferences handle is shared by the wear and no-wearable listeners. It is final so
        // the anonymous classes can capture it.
        final SharedPreferences SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
        fitbitButton.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
        jawboneButton.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
        androidWearButton.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
        noWearButton.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
        androidWearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!noTouch) {
                    sb_sounds.getInstance().playSoundEffect(12, 0);
                    // This stores true and the no-wearable handler stores false, so the flag holds
                    // whichever of the two was tapped.
                    SBPreferences.setAndroidWearUser(true, SB_prefs);
                    sb_analytics.inst().androidWearButton();
                    // The flag is set before the host is notified, so further taps during the
                    // transition change nothing.
                    noTouch = true;
                    updateActivity();
                }
            }
        });
        fitbitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb_sounds.getInstance().playSoundEffect(12, 0);
                sb_analytics.inst().fitbitButton();
                // Writes no preference and does not set noTouch; the host decides what to do with
                // id 1. The jawbone handler below does the same with id 2.
                updateActivity(1);
            }
        });
        jawboneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb_sounds.getInstance().playSoundEffect(12, 0);
                sb_analytics.inst().jawboneButton();
                updateActivity(2);
            }
        });
        noWearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!noTouch) {
                    sb_sounds.getInstance().playSoundEffect(12, 0);
                    SBPreferences.setAndroidWearUser(false, SB_prefs);
                    sb_analytics.inst().noWearableButton();
                    noTouch = true;
                    updateActivity();
                }
            }
        });

    }

    /**
     * Set up custom StepBot font and color
     */
    private void setUpFont() {
        // Font & Color Settings
        Typeface typeface = SBFont.getInstance(currentActivity).getTypeFace();
        // Applies the font across the whole inflated view, so it must run after inflation.
        SBFont.setTypeFaceOnAll(typeface, sb_tutorial_sync_fragment_view);
        String timeOfDay = SBTime.getTimeOfDay();
        // DAY, SUNRISE and SUNSET get black prompt text; any other value from SBTime.getTimeOfDay
        // gets white.
        if (timeOfDay.equals("DAY") || timeOfDay.equals("SUNRISE") || timeOfDay.equals("SUNSET")) {
            selectWearableText.setTextColor(Color.BLACK);
        } else {
            selectWearableText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Initialize the StepBot animations
     */
    private void setUpAnimation() {
        animFitbit = AnimationUtils.loadAnimation(currentActivity, R.anim.tutorial_fitbit_fade_in);
        animJawbone = AnimationUtils.loadAnimation(currentActivity, R.anim.tutorial_jawbone_fade_in);
        animNoWear = AnimationUtils.loadAnimation(currentActivity, R.anim.tutorial_no_wear_fade_in);
        animWear = AnimationUtils.loadAnimation(currentActivity, R.anim.tutorial_wear_fade_in);
        animSelect = AnimationUtils.loadAnimation(currentActivity, R.anim.tutorial_select_blink);

        // The other four animations have no listener and end unnoticed.
        animFitbit.setAnimationListener(this);
    }

    /**
     * Run the StepBot animations
     */
    private void startAnimation() {
        // Each button is made visible just before its own fade starts. The prompt text is shown
        // later, from onAnimationEnd.
        noWearButton.setVisibility(View.VISIBLE);
        noWearButton.startAnimation(animNoWear);

        androidWearButton.setVisibility(View.VISIBLE);
        androidWearButton.startAnimation(animWear);

        jawboneButton.setVisibility(View.VISIBLE);
        jawboneButton.startAnimation(animJawbone);

        fitbitButton.setVisibility(View.VISIBLE);
        fitbitButton.startAnimation(animFitbit);
    }
}
