/*
 * Hosts a WebView that loads the URL passed to init and lets the loaded page call back into the
 * app through a JavaScript bridge named "Android". The web view client records each page's URL as
 * it starts and as it finishes loading. Bridge methods compare that URL's scheme and host to the
 * sign-in URL and ignore calls from other sites. Accepted calls do one of three things: add
 * tracker steps to the app's bot and save it, store a FITBIT or JAWBONE user flag in the shared
 * preferences, or tell the hosting activity to update its dialog or close the view.
 */
package us.soldatix.stepbot.Fragments.Gameplay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Interfaces.OnWearableLoginListener;
import us.soldatix.stepbot.R;

/**
 * The fragment that loads the webpage for the user to log into Jawbone or Fitbit
 * and give StepBot permission to use their account.
 */

public class SBWearableLoginFragment extends Fragment {
    // Constants
    private static final String SB_OPTIONS = "sb_options";
    // Log Tag
    private static final String LOG_TAG = SBWearableLoginFragment.class.getSimpleName();
    // Current Activity
    private Activity currentActivity;
    // URL to be loaded
    private String currentURL;
    // URL of the page in the web view, set on the UI thread and read on the bridge's thread
    private volatile String loadedPageURL;
    // Updated Steps Amount
    private int updatedSteps;
    // Shared Preferences
    private SharedPreferences SB_prefs;

    /**
     * Called from activity to initialize current URL
     */
    public void init(String URL) {
        // Must be called before onCreateView, because setUpWebView builds nothing while the URL is
        // null. isPageFromSigninSite also compares every page against this value.
        currentURL = URL;
    }

    /**
     * Store activity containing fragment
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for the listener casts, for loading preferences and for posting
        // toasts to its UI thread.
        currentActivity = activity;
    }

    /**
     * Called to create the view
     *
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create fragment view
        View sb_webview_view = inflater.inflate(R.layout.sb_webview_fragment, container, false);
        // Preferences load before the web view is set up, so SB_prefs exists by the time a page
        // can call getIdentifier.
        loadPreferences();
        setUpWebView(sb_webview_view);
        return sb_webview_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Updates the fragment's activity with new updated steps amount from the
     * fitness tracker.
     */
    private void updateActivityNewSteps(int updatedSteps) {
        // A host that does not implement OnWearableLoginListener throws ClassCastException here,
        // and the catch skips the update silently. updateActivityCloseView below does the same.
        try {
            ((OnWearableLoginListener) currentActivity)
                    .updateDialog(updatedSteps);
        } catch (ClassCastException e) {
            // Do Nothing
        }
    }

    /**
     * Updates the fragment's activity that Jawbone/FitBit sign in process
     * successful
     *
     * @param isClose true if the view should be closed
     */
    private void updateActivityCloseView(Boolean isClose) {
        try {
            ((OnWearableLoginListener) currentActivity).updateView(isClose);
        } catch (ClassCastException e) {
            // Do nothing
        }
    }

    /**
     * Creates the webview client within the activity and loads the authorization page
     */
    private void setUpWebView(View view) {
        // With no URL the view stays blank, with no bridge and no client attached.
        if (currentURL != null) {
            // Settings, the bridge and the client are all set before loadUrl, so the first page
            // already sees the Android object and its URL is tracked.
            Log.d(LOG_TAG, "Current URL  1[" + currentURL + "]");
            // GUI Elements
            WebView webView_browser = (WebView) view.findViewById(R.id.sb_webview);
            // Enables JavaScript
            webView_browser.getSettings().setJavaScriptEnabled(true);
            // Creates AppInterface for jawbone/fitbit callbacks
            webView_browser.addJavascriptInterface(new SBWebLoginAppInterface(currentActivity), "Android");
            // Sets user agent
            webView_browser.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
            // Sets web client
            webView_browser.setWebViewClient(new SBWebLoginClient());
            // Load webpage
            webView_browser.loadUrl(currentURL);
        }
    }

    /**
     * Initializes the shared preferences
     */
    private void loadPreferences() {
        // Uses the same "sb_options" preferences name as the tutorial fragments.
        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
    }

    /**
     * Web view client that keeps all page loads inside the web view and tracks the loaded page's
     * URL for the bridge
     */
    private class SBWebLoginClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load every link and redirect itself. Sign-in steps
            // therefore stay inside it and keep reporting their URLs through onPageStarted.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The URL is recorded at page start as well as at finish. A bridge call from a page
            // that is still loading is then checked against that page, not the previous one.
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
     * True only when the loaded page has the scheme and host of the sign-in URL
     */
    private boolean isPageFromSigninSite() {
        // The volatile field is read once, so both checks below use the same value even if the UI
        // thread changes it in between.
        String pageURL = loadedPageURL;
        // Before any page has started loading, or without a sign-in URL, every bridge check fails.
        if (pageURL == null || currentURL == null) {
            return false;
        }
        Uri pageUri = Uri.parse(pageURL), siteUri = Uri.parse(currentURL);
        return siteUri.getHost() != null && siteUri.getScheme() != null
                && siteUri.getHost().equalsIgnoreCase(pageUri.getHost())
                && siteUri.getScheme().equalsIgnoreCase(pageUri.getScheme());
    }

    /**
     * Interfaces between Java and Javascript methods for callbacks
     */
    public class SBWebLoginAppInterface {
        /**
         * Used only as the context for showToast.
         */
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        SBWebLoginAppInterface(Context c) { mContext = c; }

        /**
         * Receives number of updated steps from the fitness tracker
         * The value string passed in represents an integer
         *
         * @param value string containing updated steps
         */

        @JavascriptInterface
        public void getUpdatedSteps(String value) {
            // Calls from pages outside the sign-in site change nothing
            if (!isPageFromSigninSite()) {
                // Calls from other pages return before parsing, so they neither add steps nor
                // reach the dialog.
                return;
            }
            // "250" gives 250. A value that is not a decimal int makes parseInt throw
            // NumberFormatException, which is not caught here.
            int updateStepsCount = Integer.parseInt(value);

            // Zero or negative counts skip adding and saving, but the count still reaches the
            // dialog update below.
            if (updateStepsCount > 0) {
                // The steps are added to the shared bot and saved right away with saveBot(true).
                SBApp.instance.stepBot.takeSteps(updateStepsCount);
                SBApp.instance.saveBot(true);
                Log.d(LOG_TAG, "Adding " + updateStepsCount + " new steps from tracker!");
            } else {
                Log.d(LOG_TAG, "No new steps from tracker! (" + value + ")");
            }

            // This runs on the bridge's thread, not the UI thread, when it calls the host's
            // updateDialog.
            updateActivityNewSteps(updateStepsCount); // updates with number of new steps
        }

        /**
         * Receives boolean from the webview, returns true if the sign in is successful
         *
         * @param value string containing 'true' if Jawbone/FitBit sign in successful
         */
        @JavascriptInterface
        public void closeView(String value) {
            // The value is lowercased before comparing, so "True" and "TRUE" also close the view.
            // Any other value, or a call from another site, does nothing.
            if (isPageFromSigninSite() && value.toLowerCase().equals("true")) {
                Log.d(LOG_TAG, "closeView(): Sign-in process is successful.");
                updateActivityCloseView(true);
            }
        }

        /**
         * Handle update of whether or not user is signed into a tracker
         *
         * @param value Name of the tracker the user signed into
         */

        @JavascriptInterface
        public void getIdentifier(String value) {
            if (!isPageFromSigninSite()) {
                return;
            }
            // The match is exact and case-sensitive. Each branch sets one tracker flag and clears
            // the other, so at most one tracker is marked; any other value changes nothing.
            if (value.equals("FITBIT")) {
                SBPreferences.setFitBitUser(true, SB_prefs);
                SBPreferences.setJawboneUser(false, SB_prefs);
                Log.d(LOG_TAG, "FITBIT: Signed in as a Fitbit user.");
            } else if (value.equals("JAWBONE")) {
                SBPreferences.setJawboneUser(true, SB_prefs);
                SBPreferences.setFitBitUser(false, SB_prefs);
                Log.d(LOG_TAG, "JAWBONE: Signed in as a Jawbone user.");
            }
        }

        /**
         * Receives toast update from the webview
         *
         * @param toast string containing toast message
         */
        @JavascriptInterface
        public void showToast(final String toast) {
            // Bridge calls arrive off the main thread, so the toast is posted to the activity's UI
            // thread.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
