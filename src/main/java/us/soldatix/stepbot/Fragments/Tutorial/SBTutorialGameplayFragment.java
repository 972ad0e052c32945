/*
 * Shows one of two tutorial pages, chosen by a page number that initializeFragment stores in both
 * a field and the fragment arguments. onCreateView reads the number back from the arguments and
 * inflates the first page's layout for 0, the second for any other value. Both layouts must
 * contain continue_button. A tap on it plays a sound, clears the initial-launch preference, logs
 * the acknowledgement and tells the host the tutorial is finished. Analytics are initialized once
 * the activity exists, and sessions start and end with onStart and onStop.
 */
package us.soldatix.stepbot.Fragments.Tutorial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Interfaces.OnTutorialFinishedListener;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Font.SBFont;

public class SBTutorialGameplayFragment extends Fragment {
    private static final String SB_OPTIONS = "sb_options";
    // Log Tag
    private static final String LOG_TAG = SBTutorialGameplayFragment.class.getSimpleName();
    // Tutorial Position
    private int tutorialFragmentNumber = 0;
    // Tutorial Gameplay Fragment View
    private View sb_tutorial_gameplay_view;
    // Current Activity
    private Activity currentActivity;
    // Continue Button
    @InjectView(R.id.continue_button)
    Button continueButton;
    private SharedPreferences SB_prefs;
    private SBAnalytics sb_analytics;
    private SBAudio sb_sounds;

    // A new fragment for each page: one fragment cannot be added twice
    public static SBTutorialGameplayFragment getInstance() {
        // The page is chosen afterwards through initializeFragment, which must run before the
        // fragment is added, because setArguments is refused once its state is saved.
        return new SBTutorialGameplayFragment();
    }

    // Kept in the arguments too, so a fragment recreated after a rotation shows the same page
    public void initializeFragment(int fragmentValue) {
        tutorialFragmentNumber = fragmentValue;
        Bundle arguments = new Bundle();
        arguments.putInt("sb_tutorial_page", fragmentValue);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sb_analytics.inst().init(currentActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int fragmentLayoutRes;
        // The stored arguments take precedence over the field. getInt returns 0 for a missing key,
        // which picks the first page.
        if (getArguments() != null)
            tutorialFragmentNumber = getArguments().getInt("sb_tutorial_page");
        // Page 0 inflates layout 1; 1, 2 or any other number inflates layout 2.
        if (tutorialFragmentNumber == 0)
            fragmentLayoutRes = R.layout.sb_tutorial_gameplay_fragment_1;
        else
            fragmentLayoutRes = R.layout.sb_tutorial_gameplay_fragment_2;
        sb_tutorial_gameplay_view = (ViewGroup) inflater.inflate(fragmentLayoutRes, container, false);
        // Inject all class variables from the butterknife injector framework
        ButterKnife.inject(this, sb_tutorial_gameplay_view);
        // Preferences are loaded before the listener is set up, so SB_prefs is ready whenever
        // continue is tapped.
        loadPreferences();
        setUpLayout();
        return sb_tutorial_gameplay_view;
    }

    @Override
    public void onStart() {
        super.onStart();
        sb_analytics.inst().startSession();
    }

    @Override
    public void onStop() {
        super.onStop();
        sb_analytics.inst().endSession();
    }

    /**
     * A host that does not implement OnTutorialFinishedListener makes the cast throw, and the
     * catch skips the notification.
     */
    private void updateActivity() {
        try {
            ((OnTutorialFinishedListener) currentActivity)
                    .tutorialFinished();
        } catch (ClassCastException e) {
            // Do Nothing
        }
    }

    private void setUpLayout() {
        setUpButtons();
        setUpFont();
    }

    private void setUpButtons() {
        continueButton.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb_sounds.getInstance().playSoundEffect(12, 0);
                // The initial-launch flag is cleared before the host is told the tutorial ended.
                // There is no guard against repeats, so a second tap runs every step again.
                SBPreferences.setInitialLaunch(false, SB_prefs);
                sb_analytics.inst().tutorialGameplayAcknowledge();
                updateActivity();
            }
        });
    }

    private void setUpFont() {
        Typeface typeface = SBFont.getInstance(currentActivity).getTypeFace();
        // Sets the font on every view of the inflated page, including the continue button already
        // styled in setUpButtons.
        SBFont.setTypeFaceOnAll(typeface, sb_tutorial_gameplay_view);
    }

    private void loadPreferences() {
        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
    }
}
