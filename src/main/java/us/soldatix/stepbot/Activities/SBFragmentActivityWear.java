package us.soldatix.stepbot.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.List;
import java.util.Vector;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Fragments.SBBoosterFragmentWear;
import us.soldatix.stepbot.Fragments.SBBotFragmentWear;
import us.soldatix.stepbot.Fragments.SBMapFragmentWear;
import us.soldatix.stepbot.Fragments.SBRankingsFragmentWear;
import us.soldatix.stepbot.Fragments.SBStatFragmentWear;
import us.soldatix.stepbot.Memory.SBMemory;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.Sync.SBCloseAppSync;
import us.soldatix.stepbot.UI.View.SBFragmentListPagerAdapter;

/**
 * Watch screen hosting one ViewPager of slides. It polls a shared flag every timer milliseconds to
 * step the pager back, and it finishes whenever it is paused.
 */
public class SBFragmentActivityWear extends SBRemoteFinishableActivity {
    //finals tag
    private static final String SB_TEMPS = "sb_temps";
    private static final String LOG_TAG = SBFragmentActivityWear.class.getSimpleName();
    //preferences
    private SharedPreferences SB_temps;
    //polling interval in milliseconds
    private int timer = 1000;
    //handler and threads
    private Handler handler = new Handler();

    //Fragments
    private SBStatFragmentWear statFragment;

    //Pagers
    private ViewPager topPager;

    //google api client
    private GoogleApiClient wearGoogleApiClient;

    //Threads
    private Runnable pageAdapterUpdates = new Runnable() {
        @Override
        public void run() {
            // The flag lives in the "sb_temps" preferences, so whatever sets it must write to that
            // same file.
            Boolean isPageLeft = SBPreferences.getMovePageLeft(SB_temps);
            if (isPageLeft) {
                previousPage();
                // Clearing the flag after moving means one request moves back only once, not on
                // every later poll.
                SBPreferences.setMovePageLeft(false, SB_temps);
            }
            // Re-posting keeps the poll running every second until removeCallbacks stops it in
            // onDestroy.
            handler.postDelayed(this, timer);
        }
    };

    /*
        ==============================================================================

            OVERRIDDEN METHODS
        ==============================================================================
    */

    /*
        OVERRIDDEN: onCreate
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPreferences();
        // The layout must be set before initializeSlides, which looks up the pager view inside it.
        setUpLayout();
        initializeSlides();
        setUpDataConnection();
    }

    /*
        OVERRIDDEN: onResume
    */
    @Override
    protected void onResume() {
        super.onResume();
        // Polling starts only on resume; the first check runs one timer period later.
        startStopAllThreads(true);
    }

    /*
        OVERRIDDEN: onStart
    */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
        OVERRIDDEN: onPause
    */
    @Override
    public void onPause() {
        super.onPause();
        // Finishing here means the screen is never resumed from the background; onDestroy follows
        // and stops the poll.
        this.finish();
    }

    /*
        OVERRIDDEN: onStop
    */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
        OVERRIDDEN: onDestroy
    */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes every pending post of the runnable, so no poll runs against a destroyed
        // screen.
        startStopAllThreads(false);
        wearGoogleApiClient.disconnect();
        SBMemory.recycleMemory(findViewById(R.id.sb_fragment_activity_layout), this);
    }

    /*
        OVERRIDEN: onBackPressed
        Description: Finishes the screen when back is pressed
    */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    /*
        ==============================================================================

            HELPER METHODS
        ==============================================================================
    */

    /*
        Method: setUpDataConnection

        The setting up of the data connection

        @Use: OVERRIDDEN: onCreate
    */
    private void setUpDataConnection() {
        // The client exists only to send the close command once it connects.
        wearGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnected(Bundle connectionHint) {
                        Log.d(LOG_TAG, "onConnected: " + connectionHint);
                        //Now you can use the data layer API
                        SBCloseAppSync.sendCloseCommand(SBFragmentActivityWear.this, wearGoogleApiClient);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        Log.d(LOG_TAG, "onConnectionSuspended: " + cause);
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        Log.d(LOG_TAG, "onConnectionFailed: " + result);
                    }
                })
                .addApi(Wearable.API)
                .build();
        // Connecting is asynchronous, so the close command goes out later, in onConnected.
        wearGoogleApiClient.connect();
    }

    /*
        Method: createSlideFragments

        Create initial fragment list for pager

        @Use: called from initialize slides
        @Return: the list of fragments for the wear projects
    */
    private List<Fragment> createSlideFragments(int pagerNum) {
        List<Fragment> fragments = new Vector<Fragment>();
        // Only pager 0 gets slides; any other number yields an empty list.
        switch (pagerNum) {
            case 0:
                fragments.add(new SBBotFragmentWear());
                // A reference to the stat slide is kept on the activity.
                statFragment = new SBStatFragmentWear();
                fragments.add(statFragment);
                fragments.add(new SBBoosterFragmentWear());
                fragments.add(new SBMapFragmentWear());
                // The rankings slide is added only if scores were already loaded when the list was
                // built, so the pager holds 4 or 5 pages.
                if (SBApp.instance.currentTopPlayersScores != null) {
                    fragments.add(new SBRankingsFragmentWear());
                }

                break;
        }

        return fragments;
    }

    /*
        Method: initializeSlides

        Initialize the pager

        @Use: OVERRIDDEN: onCreate
        @Return: void
    */
    private void initializeSlides() {
        //set up pager adapters
        PagerAdapter topPagerAdapter = new SBFragmentListPagerAdapter(
                super.getSupportFragmentManager(), createSlideFragments(0)
        );

        //setting up the top View Pager References
        topPager = (ViewPager) super.findViewById(R.id.sb_fragment_top_pager);

        //set max limits so we can access items more easily once created
        topPager.setOffscreenPageLimit(5);

        //set adapter for top pager
        topPager.setAdapter(topPagerAdapter);

        //set the page listener
        setPageListener(topPager);
    }

    /*
        Method: setPageListener

        Setting the page listener for the slides
        @Use: called from initializeSlides
        @return: void
    */
    private void setPageListener(ViewPager page) {
        page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {

            }

            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Called when the scroll state changes:
            // SCROLL STATE IDLE, DRAGGING, SETTLING
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*
        Method: nextPage

        Scrolls to next page
        @Return: void
    */
    public void nextPage() {
        int currentPage = topPager.getCurrentItem();
        // ViewPager clamps the index, so on the last page this leaves the current item unchanged.
        topPager.setCurrentItem(currentPage + 1);
    }

    /*
        Method: previousPage

        Scrolls back two pages
        @Use: called from pageAdapterUpdates
        @Return: void
    */
    public void previousPage() {

        int currentPage = topPager.getCurrentItem();
        // This moves back two pages, e.g. from page 3 to page 1. From page 1 the clamp lands on
        // page 0.
        topPager.setCurrentItem(currentPage - 2);
    }

    /*
        Method: startStopAllThreads

        Turn on and off all threads
        @param start/stop
        @return void
    */
    private void startStopAllThreads(Boolean isStart) {
        if (isStart) {
            // page animations
            handler.postDelayed(pageAdapterUpdates, timer);
        } else {
            handler.removeCallbacks(pageAdapterUpdates);
        }
    }

    /*
        Method: loadPreferences

        Loads all needed sharedPreferences
        @use: called from onCreate
        @return void
    */
    private void loadPreferences() {
        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, this);
    }

    /*
        Method: setUpLayout

        Sets the layout for the screen
        @return void
    */
    private void setUpLayout() {
        setContentView(R.layout.sb_fragment_activity);
    }
}
