/*
 * Shows the first-run tutorial: an animated city, road, sky and cloud scene behind a pager that
 * cannot be swiped. The pager holds three pages in a fixed order: device select at index 0 and two
 * web sign-in pages at 1 and 2. Only listener callbacks from those fragments and the back button
 * move between pages. Finishing sign-in or the tutorial opens the bot-select screen in INITIAL
 * mode and sets isTutorialFinished, so that onPause finishes this activity. At night, a Runnable
 * on a Handler cycles sky backgrounds every 500 ms, started in onResume and stopped in onPause.
 */
package us.soldatix.stepbot.Activities.Tutorial;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import us.soldatix.stepbot.Activities.SBRemoteFinishableActivity;
import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Data.SBAccount;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBTime;
import us.soldatix.stepbot.Fragments.Tutorial.SBTutorialDeviceSelectFragment;
import us.soldatix.stepbot.Fragments.Tutorial.SBTutorialSigninFragment;
import us.soldatix.stepbot.Interfaces.OnDeviceSelectListener;
import us.soldatix.stepbot.Interfaces.OnTutorialFinishedListener;
import us.soldatix.stepbot.Interfaces.OnWearableSigninListener;
import us.soldatix.stepbot.Memory.SBMemory;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Display.SBDisplay;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Image.SBImage;
import us.soldatix.stepbot.UI.Image.SBTitleBackground;
import us.soldatix.stepbot.UI.View.SBFragmentListPagerAdapter;
import us.soldatix.stepbot.UI.View.SBNonSwipeViewPager;

public class SBTutorialActivity extends SBRemoteFinishableActivity implements OnDeviceSelectListener,
    OnWearableSigninListener, OnTutorialFinishedListener
{
    // Debugging
    private static final String LOG_TAG = SBTutorialActivity.class.getSimpleName();

    // Properties
    private Boolean isTutorialFinished = false;

    private SBAccount sb_account;
    /**
     * Overwritten in onCreate with the account name before the slides are built, and URL-encoded
     * into both sign-in URLs.
     */
    private String google_id = "MY_GOOGLE_ID";

    // ViewPager slider (with non-swipe toggle)
    private SBNonSwipeViewPager tutorialPager;

    // Butterknife injection of views
    @InjectView(android.R.id.content)
    View sb_tutorial_view;
    @InjectView(R.id.sb_tutorial_activity_layout)
    FrameLayout mainContainer;
    @InjectView(R.id.sb_tutorial_logo_cloud_container)
    FrameLayout logoCloudContainer;
    @InjectView(R.id.sb_tutorial_city_image)
    ImageView cityImage;
    @InjectView(R.id.sb_tutorial_cloud_image_1)
    ImageView cloudImage1;
    @InjectView(R.id.sb_tutorial_cloud_image_2)
    ImageView cloudImage2;
    @InjectView(R.id.sb_tutorial_cloud_image_3)
    ImageView cloudImage3;
    @InjectView(R.id.sb_tutorial_logo_image)
    ImageView logoImage;
    @InjectView(R.id.sb_tutorial_road_image)
    ImageView roadImage;
    @InjectView(R.id.sb_tutorial_sky_image)
    ImageView skyImage;

    // Flags
    private Boolean isNight = false;

    /**
     * Updated only by the page listener. onBackPressed uses it to decide between closing the
     * activity and returning to page 0.
     */
    private int currentPage = 0;

    // Animation
    private Animation animCloudBounce, animGroundRise, animCityRise, animSkyFall, animLogoBounce;

    // Screen dimensions
    private int displaySize;

    // Background Transition
    private Handler backgroundImageHandler = new Handler();

    // Audio
    private SBAudio sb_sounds;
    private SBAnalytics sb_analytics;

    // Animation properties
    private int backgroundID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init account
        sb_account = new SBAccount();
        // The account must be loaded before initializeSlides runs, because createSlideFragments
        // reads google_id.
        sb_account.initUser();
        sb_account.getUserName(this);
        google_id = sb_account.getName();


        // Initialize the Audio object
        sb_sounds.getInstance().initializeAudio(this);
        sb_sounds.getInstance().loadSBsounds();

        // Setup the views
        setUpLayout();
        // setUpLayout must run first: it computes displaySize, which setUpImages uses, and it
        // injects the views that every later step touches.
        setUpImages();
        setUpSkyBackground();
        setUpFont();

        // Setup the ViewPager (slides).
        initializeSlides();

        // Setup and start animation
        setUpAnimation();
        startAnimation();

        // Analytics
        sb_analytics.inst().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sb_analytics.inst().startSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // At night this posts the background cycle. On other days startStopThreads returns at once
        // because isNight is false.
        startStopThreads(true);

        SBAudio.disablePhysSounds(true, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        startStopThreads(false);

        SBAudio.disablePhysSounds(false, this);

        // If tutorial finished, finish to avoid duplicate activities
        if (isTutorialFinished) {
            // Closing here keeps a second tutorial instance from staying behind the bot-select
            // screen started in launchCharacterSelectionActivity.
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sb_analytics.inst().endSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycle bitmaps if possible & set layout to null
        SBMemory.recycleMemory(findViewById(R.id.sb_tutorial_activity_layout), this);
    }

    // Interface Implementation -- OnDeviceSelectListener (SBTutorialDeviceSelectFragment)
    @Override
    public void deviceSelected(int deviceID) {
        // IDs 1 and 2 map directly to pager indices 1 and 2, the two sign-in fragments in the
        // order createSlideFragments adds them. Any other ID is only logged.
        switch (deviceID) {
            case 1 :
                tutorialPager.setCurrentItem(1);
                break;
            case 2 :
                tutorialPager.setCurrentItem(2);
                break;
            default :
                Log.d(LOG_TAG, "deviceSelected(): Invalid device ID (" + deviceID + ") selected; ignoring command.");
                break;
        }
    }

    // Interface Implementation -- OnWearableSigninListener (SBTutorialSigninFragment)
    @Override
    public void returnSignal(Boolean isNext) {
        // If isNext, the next button has been pressed, else the back button has been selected
        if (isNext) {
            // Set before launching, so the onPause that follows the launch finishes this activity.
            isTutorialFinished = true;
            launchCharacterSelectionActivity();
        } else {
            // Going back always returns to the device-select page at index 0, whichever sign-in
            // page sent the signal.
            tutorialPager.setCurrentItem(0);
        }
    }

    @Override
    public void tutorialFinished() {
        isTutorialFinished = true;
        launchCharacterSelectionActivity();
    }

    @Override
    public void onBackPressed() {
        // Play sound when pressing back button
        sb_sounds.getInstance().playSoundEffect(12, 0);

        // On Back button pressed, return from Tutorial View Fragments
        // to main Tutorial screen and finish from main Tutorial screen
        if (currentPage == 0) {
            // Close the tutorial
            finish();
        } else if (currentPage == 1 || currentPage == 2) {
            // Return to main tutorial view
            tutorialPager.setCurrentItem(0);
        }
    }

    /**
     * Sets the typeface for all children within the tutorial activity view.
     */
    private void setUpFont() {
        // The typeface is applied to every view under the root content view, so views added to the
        // layout later need this call again.
        Typeface typeface = SBFont.getInstance(this).getTypeFace();
        SBFont.setTypeFaceOnAll(typeface, sb_tutorial_view);
    }

    private void setUpImages() {
        // Retina display ready
        int logoXdimens = 486, logoYdimens = 74, cloudXdimens = 57, cloudYdimens = 29;
        // Sizes scale with displaySize in whole steps. Below 1080 the base sizes are kept (cloud
        // 57x29, logo 486x74). From 1080 up to 1439 both are doubled, giving cloud 114x58 and logo
        // 972x148. At 1440 or more they are tripled, giving cloud 171x87 and logo 1458x222.
        if (displaySize >= 1080 && displaySize < 1440) {
            cloudXdimens = 114;
            cloudYdimens = 58;
            logoXdimens = 972;
            logoYdimens = 148;
        } else if (displaySize >= 1440) {
            cloudXdimens = 171;
            cloudYdimens = 87;
            logoXdimens = 1458;
            logoYdimens = 222;
        }

        // Logo Image
        Picasso.with(this).load(R.drawable.sb_logo).noFade().resize(logoXdimens, logoYdimens).centerCrop()
                .withOptions(SBImage.setBitmapOptions()).into(logoImage);

        // City Image
        Picasso.with(this).load(R.drawable.ux_tutorial_animation_center).noFade()
                .withOptions(SBImage.setBitmapOptions()).into(cityImage);

        // Road Image
        Picasso.with(this).load(R.drawable.ux_tutorial_animation_bottom).noFade()
                .withOptions(SBImage.setBitmapOptions()).into(roadImage);

        // Cloud Images
        Picasso.with(this).load(R.drawable.ux_tutorial_animation_cloud).noFade().resize(cloudXdimens, cloudYdimens).centerCrop()
                .withOptions(SBImage.setBitmapOptions()).into(cloudImage1);
        // All three cloud views load the same drawable at the same size.
        Picasso.with(this).load(R.drawable.ux_tutorial_animation_cloud).noFade().resize(cloudXdimens, cloudYdimens).centerCrop()
                .withOptions(SBImage.setBitmapOptions()).into(cloudImage2);
        Picasso.with(this).load(R.drawable.ux_tutorial_animation_cloud).noFade().resize(cloudXdimens, cloudYdimens).centerCrop()
                .withOptions(SBImage.setBitmapOptions()).into(cloudImage3);
    }

    /**
     * Set up the display layout.
     */
    private void setUpLayout() {
        // Update the orientation and resolution details of the device.
        updateDisplayLayout();

        // updateDisplayLayout runs before the layout is inflated. ButterKnife.inject must follow
        // setContentView, because the bound views exist only after inflation.
        setContentView(R.layout.sb_tutorial_activity);
        ButterKnife.inject(this);
    }

    /**
     * Determine whether it is currently day or night and set the backgrounds accordingly.
     */
    private void setUpSkyBackground() {
        String timeOfDay = SBTime.getTimeOfDay();
        int skyImageRes;

        // Set the background according to the time of day the user is viewing the screen.
        if (timeOfDay.equals("DAY")) {
            mainContainer.setBackgroundResource(android.R.color.white);
            skyImageRes = R.drawable.ux_tutorial_animation_sky_gradient;
        } else if (timeOfDay.equals("SUNRISE") || timeOfDay.equals("SUNSET")) {
            mainContainer.setBackgroundResource(R.color.sunset);
            skyImageRes = R.drawable.bg_sunset_sky_01;
        } else {
            mainContainer.setBackgroundResource(android.R.color.black);
            skyImageRes = R.drawable.ux_transparent_tile;
            // This is the only place isNight becomes true. It enables startStopThreads, which is
            // called here during onCreate and again in onResume. Because startStopThreads removes
            // pending callbacks first, the two calls still leave only one cycle running.
            isNight = true;
            startStopThreads(true);
        }

        // At night the sky is a transparent tile, so the backgrounds that backgroundImageThread
        // sets on skyImage show through it.
        Picasso.with(this).load(skyImageRes).withOptions(SBImage.setBitmapOptions()).into(skyImage);
    }

    /**
     * Set up the main animation on the tutorial screen.
     */
    private void setUpAnimation() {
        // Each animation is loaded once here and reused by startAnimation.
        animCloudBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tutorial_cloud_bounce);
        animGroundRise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tutorial_ground_rise);
        animCityRise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tutorial_city_rise);
        animSkyFall = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tutorial_sky_fall);
        animLogoBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tutorial_logo_bounce);
    }

    private void startAnimation() {
        roadImage.setVisibility(View.VISIBLE);
        roadImage.startAnimation(animGroundRise);

        cityImage.setVisibility(View.VISIBLE);
        cityImage.startAnimation(animCityRise);

        skyImage.setVisibility(View.VISIBLE);
        skyImage.startAnimation(animSkyFall);

        // Making the container visible reveals the clouds and logo together. The clouds share one
        // Animation object, so all three bounce in step.
        logoCloudContainer.setVisibility(View.VISIBLE);
        cloudImage1.startAnimation(animCloudBounce);
        cloudImage2.startAnimation(animCloudBounce);
        cloudImage3.startAnimation(animCloudBounce);

        logoImage.startAnimation(animLogoBounce);
    }

    /**
     * Create the Vector containing the Fragments List.
     * @return Returns a List containing the Fragments of the Slides.
     */
    private List<Fragment> createSlideFragments() {
        final List<Fragment> fragments = new Vector<Fragment>();

        // Order sets the pager indices that deviceSelected and onBackPressed rely on: 0 is device
        // select, 1 and 2 are the sign-in pages.
        fragments.add(new SBTutorialDeviceSelectFragment());

        // Fitbit
        final SBTutorialSigninFragment fitbitFragment = new SBTutorialSigninFragment();
        // The account id is URL-encoded, so characters in the name cannot break the query string.
        String fitBitUrl = getString(R.string.sb_server_host) + "/~sampleuser/fitbit/?stepbot_id=" + Uri.encode(google_id) + "&version=2131492885";
        fitbitFragment.initializeFragment(fitBitUrl);
        fragments.add(fitbitFragment);

        // Jawbone
        final SBTutorialSigninFragment jawboneFragment = new SBTutorialSigninFragment();
        String jawboneUrl = getString(R.string.sb_server_host) + "/stepbot/jawbone/jawbone.php?stepbot_id=" + Uri.encode(google_id) + "&version=2131492885";
        jawboneFragment.initializeFragment(jawboneUrl);
        fragments.add(jawboneFragment);

        return fragments;
    }

    private void initializeSlides() {
        // Create a List containing the Fragments for the ViewPager.
        final List<Fragment> slideList = createSlideFragments();

        // Initialize the Fragment ListPageAdapter
        final PagerAdapter pagerAdapter = new SBFragmentListPagerAdapter(getSupportFragmentManager(), slideList);

        // Initialize the ViewPager and attach the adapter.
        tutorialPager = (SBNonSwipeViewPager) super.findViewById(R.id.sb_tutorial_slider_fragment);
        // With paging disabled, pages change only through setCurrentItem calls from the listener
        // callbacks and onBackPressed.
        tutorialPager.setPagingEnabled(false);
        tutorialPager.setAdapter(pagerAdapter);

        setPageListener(tutorialPager);
    }

    /**
     * Helper method for setting the onPageChange listener on the correct object given by the tutorial ViewPager.
     * @param page Given ViewPager (tutorial ViewPager)
     */
    private void setPageListener(ViewPager page) {
        page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Stores the selected index for onBackPressed. The logo is hidden on both sign-in
                // pages and shown again on page 0.
                currentPage = position;

                // Show the logo only on the root page.
                if (position != 0) {
                    logoImage.setVisibility(View.INVISIBLE);
                } else {
                    logoImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts or stops the night background transition.
     * @param isStart      Boolean true or false (start or stop threads)
     */
    private void startStopThreads(Boolean isStart) {
        // Does nothing unless the night branch of setUpSkyBackground has run.
        if (isNight) {
            if (isStart) {
                // Pending posts are removed before posting again, so repeated starts never run two
                // cycles at once. The first frame comes after 500 ms.
                backgroundImageHandler.removeCallbacks(backgroundImageThread);
                backgroundImageHandler.postDelayed(backgroundImageThread, 500L);
            } else {
                backgroundImageHandler.removeCallbacks(backgroundImageThread);
                // Resetting the index makes the next start begin at the first night image.
                backgroundID = 0;
            }
        }
    }

    private Runnable backgroundImageThread = new Runnable() {

        public void run() {
            // The image list is fetched on every tick. The index wraps when it reaches the list
            // size, so with three images backgroundID goes 0, 1, 2 and then 3 wraps back to 0.
            LinkedList<Integer> backgroundImageSet = SBTitleBackground.getNightTitleBackground();
            int backgroundImageCount = backgroundImageSet.size();

            if (backgroundID >= backgroundImageCount) {
                backgroundID = 0;
            }

            // Try to set the new background, if fails, just don't set and continue looping
            try {
                skyImage.setBackgroundResource(backgroundImageSet.get(backgroundID));
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            backgroundID++;

            // Re-posting itself makes the cycle run every 500 ms until startStopThreads(false)
            // removes it.
            backgroundImageHandler.postDelayed(this, 500L);
        }
    };

    /**
     * Launch the SBBotSelectActivity in the INITIAL mode after the defaults have been set and the Tutorial has been finished.
     */
    private void launchCharacterSelectionActivity() {
        Intent i = new Intent("us.soldatix.stepbot.BOTSELECT");

        Bundle sbBundle = new Bundle();
        sbBundle.putString("sb_mode", "INITIAL");
        i.putExtras(sbBundle);

        // Setup the Intent flags
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        
        Log.d(LOG_TAG, "nextButton [TAP EVENT]: Launching the SBBotSelectActivity...");
        startActivityForResult(i, 0);
    }

    /**
     * Update the layout according to the given display orientation (portrait / landscape).
     */
    private void updateDisplayLayout()
    {
        Display display = getWindowManager().getDefaultDisplay();

        int currentOrientation = SBDisplay.getOrientation(this, display);

        // Update and calculate the resolution of the device.
        Point displayDimens = SBDisplay.getResolution(display);
        // displaySize depends on both resolution and orientation. setUpImages compares it against
        // 1080 and 1440 to choose image sizes.
        displaySize = SBDisplay.getDisplaySize(displayDimens, currentOrientation);
    }
}
