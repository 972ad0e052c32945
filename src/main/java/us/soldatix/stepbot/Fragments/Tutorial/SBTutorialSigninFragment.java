/*
 * Shows a tutorial step where the player signs in to a step tracker in an embedded WebView, with
 * next and back buttons around it. initializeFragment stores the sign-in URL, onAttach keeps the
 * activity, and onCreateView loads preferences, injects the views, opens the URL and wires up the
 * buttons and text colors. Page scripts reach the app through the SBWebAppInterface bridge, which
 * records the tracker choice, credits steps or advances the tutorial, and most of its calls first
 * check that the loaded page shares the sign-in URL's host and scheme. Both buttons and a
 * successful sign-in report to the activity through OnWearableSigninListener.
 */
package us.soldatix.stepbot.Fragments.Tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Data.SBTime;
import us.soldatix.stepbot.Interfaces.OnWearableSigninListener;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Font.SBFont;

public class SBTutorialSigninFragment extends Fragment {

    private static final String LOG_TAG = SBTutorialSigninFragment.class.getSimpleName();
    /**
     * One shared instance is returned by getInstance, so every caller configures and shows the
     * same fragment object.
     */
    private static final SBTutorialSigninFragment sb_tutorial_signin_fragment = new
            SBTutorialSigninFragment();
    private static final String SB_OPTIONS = "sb_options";

    private SBAudio sb_sounds;
    private View sb_tutorial_signin_view;
    private Activity currentActivity;
    private SharedPreferences SB_prefs;
    /**
     * These are filled from the stored preferences in loadPreferences, while the bridge writes the
     * preferences directly rather than these fields.
     */
    private Boolean isFitBitUser = false;
    private Boolean isJawBoneUser = false;
    private String currentURL;
    /**
     * Written by the WebView client on the UI thread and read by bridge calls on another thread,
     * hence volatile. It stays null until the first page starts loading.
     */
    private volatile String loadedPageURL;

    @InjectView(R.id.sb_tutorial_signin_next_button_container)
    LinearLayout nextStepButton;
    @InjectView(R.id.sb_tutorial_signin_back_button_container)
    LinearLayout previousStepButton;
    @InjectView(R.id.sb_tutorial_signin_next_text)
    TextView nextStepText;
    @InjectView(R.id.sb_tutorial_signin_back_text)
    TextView backStepText;

    public static SBTutorialSigninFragment getInstance() {

        return sb_tutorial_signin_fragment;
    }

    /**
     * Must run before the view is created, because onCreateView reads the URL back and skips the
     * WebView when it is null.
     */
    public void initializeFragment(String siteURL) {

        currentURL = siteURL;
        // Kept in the arguments too, so a fragment recreated after a rotation loads the same page.
        Bundle arguments = new Bundle();
        arguments.putString("sb_signin_url", siteURL);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        currentActivity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        // Needs currentActivity from onAttach, and must come before any bridge call because the
        // bridge writes through SB_prefs.
        loadPreferences();

        sb_tutorial_signin_view = inflater.inflate(R.layout.sb_tutorial_signin_fragment, container,
                false);
        ButterKnife.inject(this, sb_tutorial_signin_view);

        if (getArguments() != null) {
            currentURL = getArguments().getString("sb_signin_url");
        }
        // With no URL the WebView is never loaded or bridged, but the buttons are still wired
        // below.
        if (currentURL != null) {
            Log.d(LOG_TAG, "Current URL:  1[" + currentURL + "]");
            setUpWebView();
        }

        setUpButtons();
        setUpFont();

        return sb_tutorial_signin_view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Clears the injected view fields, so they stay null until the next onCreateView.
        ButterKnife.reset(this);
    }

    /**
     * Sends true for next and false for back to the host activity. An activity that does not
     * implement OnWearableSigninListener gets nothing, because the ClassCastException is
     * swallowed.
     */
    private void updateActivity(Boolean next) {

        try {
            OnWearableSigninListener onWearableSigninListener = (OnWearableSigninListener)
                    currentActivity;
            onWearableSigninListener.returnSignal(next);

        } catch (ClassCastException cce) {
            // Do Nothing
        }
    }

    private void setUpButtons() {

        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SBAudio.getInstance().playSoundEffect(12, 0);
                updateActivity(true);
            }
        });

        previousStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SBAudio.getInstance().playSoundEffect(12, 0);
                updateActivity(false);
            }
        });
    }

    private void setUpFont() {

        Typeface sb_tutorial_signin_TF = SBFont.getInstance(currentActivity).getTypeFace();
        SBFont.setTypeFaceOnAll(sb_tutorial_signin_TF, sb_tutorial_signin_view);

        String timeOfDay = SBTime.getTimeOfDay();
        // Black button text for the three daylight values of SBTime.getTimeOfDay, and white for
        // any other value.
        if (timeOfDay.equals("DAY") || timeOfDay.equals("SUNRISE") || timeOfDay.equals("SUNSET")) {
            backStepText.setTextColor(Color.BLACK);
            nextStepText.setTextColor(Color.BLACK);
        } else {
            backStepText.setTextColor(Color.WHITE);
            nextStepText.setTextColor(Color.WHITE);
        }
    }

    private class SBWebClient extends WebViewClient {

        /**
         * Returning false lets the WebView follow every link itself, so the sign-in pages stay
         * inside this view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // The URL is recorded when loading starts and again when it finishes, which keeps the
            // bridge's origin check in step with the page now showing.
            loadedPageURL = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            loadedPageURL = url;
            super.onPageFinished(view, url);
        }
    }

    /**
     * Compares only host and scheme, ignoring case, port and path. A page on the sign-in host over
     * https with any path matches an https sign-in URL, while the same host over http does not. A
     * missing URL, or a page URL with no host, gives false.
     */
    private boolean isPageFromSigninSite() {

        String pageURL = loadedPageURL;
        String siteURL = currentURL;
        if (pageURL == null || siteURL == null) {
            return false;
        }
        Uri pageUri = Uri.parse(pageURL);
        Uri siteUri = Uri.parse(siteURL);
        String siteHost = siteUri.getHost();
        String siteScheme = siteUri.getScheme();
        return siteHost != null && siteScheme != null
                && siteHost.equalsIgnoreCase(pageUri.getHost())
                && siteScheme.equalsIgnoreCase(pageUri.getScheme());
    }

    private void setUpWebView() {

        WebView webView_browser = (WebView) sb_tutorial_signin_view.findViewById(R.id
                .sb_tutorial_signin_webview);
        webView_browser.getSettings().setJavaScriptEnabled(true);
        // Page scripts see the bridge object under the name Android, and JavaScript must be
        // enabled for them to call it.
        webView_browser.addJavascriptInterface(new SBWebAppInterface(currentActivity), "Android");
        // Replaces the WebView's default user-agent with a fixed mobile browser string for every
        // page it loads.
        webView_browser.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X;"
                + " en) " + "AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a " +
                "Safari/419.3");
        webView_browser.setWebViewClient(new SBWebClient());
        // Loading comes last, so the client and bridge are in place before the first page starts.
        webView_browser.loadUrl(currentURL);
    }

    public class SBWebAppInterface {

        /**
         * The activity passed in setUpWebView, used only as the toast context.
         */
        Context mContext;

        SBWebAppInterface(Context c) {
            mContext = c;
        }


        /**
         * Stores which tracker the player signed in with by setting one flag true and the other
         * false, so the preferences never name both. Unknown ids, null, or a page from another
         * site change nothing.
         */
        @JavascriptInterface
        public void getIdentifier(String id) {

            if (id == null || !isPageFromSigninSite()) {
                return;
            }

            if (id.equals("FITBIT")) {

                SBPreferences.setFitBitUser(true, SB_prefs);
                SBPreferences.setJawboneUser(false, SB_prefs);
                Log.d(LOG_TAG, "FITBIT: Signed in as a FitBit user.");
            } else if (id.equals("JAWBONE")) {

                SBPreferences.setJawboneUser(true, SB_prefs);
                SBPreferences.setFitBitUser(false, SB_prefs);
                Log.d(LOG_TAG, "JAWBONE: Signed in as a Jawbone user.");
            }
        }

        @JavascriptInterface
        public void getUpdatedSteps(String newSteps) {

            // As the gameplay bridge does, the tracker's new steps are credited to the player's
            // bot and saved. The tutorial has no listener for the steps dialog, so nothing else is
            // told. Calls from pages outside the sign-in site change nothing.
            if (!isPageFromSigninSite()) {
                return;
            }
            // A null or non-numeric value makes parseInt throw NumberFormatException. Zero and
            // negative counts are ignored, so "250" credits 250 steps and saves the bot, while
            // "-3" does nothing.
            int updatedStepsCount = Integer.parseInt(newSteps);
            if (updatedStepsCount > 0) {

                SBApp.instance.stepBot.takeSteps(updatedStepsCount);
                SBApp.instance.saveBot(true);
                Log.d(LOG_TAG, "Adding " + updatedStepsCount + " new steps from tracker!");
            }
        }

        @JavascriptInterface
        public void closeView(String closeView) {

            // Accepts "true" in any letter case. A successful sign-in goes on to the next step
            // (bot select), as the NEXT button does, when the page is from the sign-in site. Bridge
            // calls arrive off the UI thread, so the signal is posted to it.
            if (isPageFromSigninSite() && closeView.toLowerCase().equals("true")) {

                Log.d(LOG_TAG, "closeView(): Sign-in process is successful.");
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        updateActivity(true);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showToast(final String toast) {

            // Bridge calls arrive off the UI thread, so the toast is posted to it.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens the preference store named by SB_OPTIONS through the attached activity. SB_prefs is
     * then shared with the bridge's writes.
     */
    private void loadPreferences() {

        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
        isFitBitUser = SBPreferences.getFitBitStatus(SB_prefs);
        isJawBoneUser = SBPreferences.getJawboneStatus(SB_prefs);
    }
}
