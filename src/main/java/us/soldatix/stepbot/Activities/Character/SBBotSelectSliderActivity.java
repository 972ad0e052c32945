/*
 * Hosts a five-page character picker: a ViewPager of bot fragments, side buttons and animated
 * arrows for paging, and a layered scene of sky, city, road and clouds sized by display width.
 * onCreate runs a fixed chain: preferences, then layout (display size, inflation, view injection,
 * buttons, arrows, font), then images, sky background and pager. The page listener writes
 * currentFragmentPage, and the button handlers read it. isNight gates the 500 ms sky-frame
 * animation, which the lifecycle methods start and stop. Fragments report a finished choice
 * through OnBotSelectListener, and the activity then closes itself at its next pause.
 */
package us.soldatix.stepbot.Activities.Character;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import us.soldatix.stepbot.Activities.SBRemoteFinishableActivity;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Data.SBTime;
import us.soldatix.stepbot.Fragments.Character.SBBotSelectFragment;
import us.soldatix.stepbot.Interfaces.OnBotSelectListener;
import us.soldatix.stepbot.Memory.SBMemory;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Display.SBDisplay;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Image.SBImage;
import us.soldatix.stepbot.UI.Image.SBTitleBackground;
import us.soldatix.stepbot.UI.View.SBFragmentListPagerAdapter;

public class SBBotSelectSliderActivity extends SBRemoteFinishableActivity implements OnBotSelectListener {

    //Data
    private Boolean isSelectionFinished = false;
    /**
     * Name handed to playGameSong on every resume, after the song position is rewound to 0.
     */
    private String currentSong = "sb_life_song";

    //Singletons / Views / Sounds
    private SBAnalytics sb_analytics;
    private static final String LOG_TAG = SBBotSelectSliderActivity.class.getSimpleName();
    private SBAudio sb_sounds;
    private static final String SB_OPTIONS = "sb_options"; //Used to decide if player selects a character
    /**
     * Filled by updateDisplayLayout before any sizing code runs. The thresholds 320, 1080 and 1440
     * in setUpArrows and setUpImages compare against this value.
     */
    private int displaySize;

    @InjectView(android.R.id.content) View sb_bot_select_view;
    @InjectView(R.id.left_side_button) ImageButton left_side_button; //The buttons on the sides
    @InjectView(R.id.right_side_button) ImageButton right_side_button;
    @InjectView(R.id.sb_bot_select_cloud_image_1) ImageView cloudImage1;
    @InjectView(R.id.sb_bot_select_cloud_image_2) ImageView cloudImage2;
    @InjectView(R.id.sb_bot_select_cloud_image_3) ImageView cloudImage3;
    @InjectView(R.id.left_side_cursor) ImageView leftArrow;
    @InjectView(R.id.right_side_cursor) ImageView rightArrow;
    @InjectView(R.id.sb_bot_select_sky_image) ImageView skyImage;
    @InjectView(R.id.sb_bot_select_city_image) ImageView cityImage;
    @InjectView(R.id.sb_bot_select_road_image) ImageView roadImage;
    @InjectView(R.id.sb_select_a_character_banner) ImageView selectBannerImage;
    @InjectView(R.id.sb_bot_select_slider_layout) LinearLayout mainContainer;
    @InjectView(R.id.sb_bot_select_slider_fragment) ViewPager botPager;

    /**
     * Last page reported by onPageSelected. It starts at 0 to match the pager's first item, and
     * the side buttons use it to pick the neighbouring page.
     */
    private int currentFragmentPage = 0;

    //Cycles through the night sky background frames every 500 ms
    private Handler backgroundImageHandler = new Handler();
    /**
     * Index into the night frame list. It wraps to 0 when it reaches the list size and is reset to
     * 0 whenever the animation stops.
     */
    private int backgroundID = 0;
    /**
     * The runnable re-posts itself after each frame, so a single post keeps it cycling until
     * removeCallbacks is called.
     */
    private Runnable backgroundImageThread = new Runnable() {
        @Override
        public void run() {
            // The frame list is fetched on every tick, and the wrap check runs before indexing.
            // With 4 frames, for example, backgroundID 4 becomes 0 and frame 0 is shown.
            LinkedList<Integer> backgroundImageSet = SBTitleBackground.getNightTitleBackground();
            int backgroundImageCount = backgroundImageSet.size();

            if(backgroundID >= backgroundImageCount){
                backgroundID = 0;
            }

            try{
                skyImage.setBackgroundResource(backgroundImageSet.get(backgroundID));
            }catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }

            backgroundID++;
            backgroundImageHandler.postDelayed(this, 500);
        }
    };

    /**
     * Read in loadPreferences, which onCreate calls before this value is tested.
     */
    private Boolean initialSelection;

    //Time of day
    private Boolean isNight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. loadPreferences must come before the initialSelection test, and
        // setUpLayout must come before the image, sky and slide setup because it computes
        // displaySize and injects the views those steps use.
        super.onCreate(savedInstanceState);

        loadPreferences();
        setUpLayout();
        setUpImages();
        setUpSkyBackground();
        initializeSlides();

        // On a first selection, the level of stepBot and of group entries 0 to 4 is reset to 0,
        // which needs stepBotGroup to hold at least five entries.
        if (initialSelection){
            SBApp.instance.stepBot.setBotLevel(0);
            SBApp.instance.stepBotGroup.get(0).setBotLevel(0);
            SBApp.instance.stepBotGroup.get(1).setBotLevel(0);
            SBApp.instance.stepBotGroup.get(2).setBotLevel(0);
            SBApp.instance.stepBotGroup.get(3).setBotLevel(0);
            SBApp.instance.stepBotGroup.get(4).setBotLevel(0);
        }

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
        // Restarts the night animation (this does nothing by day), rewinds the song to the start
        // and plays it each time the activity resumes.
        startStopThreads(true);
        sb_sounds.getInstance().setSongPosition(0);
        sb_sounds.getInstance().playGameSong(currentSong);
        sb_sounds.disablePhysSounds(true, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation and pauses music. If a character was chosen, leaving the screen
        // finishes the activity instead of keeping it on the back stack.
        startStopThreads(false);
        sb_sounds.disablePhysSounds(false, this);
        sb_sounds.getInstance().pauseSong();

        if(isSelectionFinished){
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
        // Hands the main slider layout to SBMemory for release once the activity is destroyed.
        SBMemory.recycleMemory(findViewById(R.id.sb_bot_select_slider_layout), this);
    }

    @Override
    public void characterSelectFinished() {
        // Only raises the flag; the actual finish happens in the next onPause.
        isSelectionFinished = true;
    }

    @Override
    public void onBackPressed(){
        // Finishes directly without calling the superclass handler.
        finish();
    }

    //Sets up arrows on sides if needed
    private void setUpArrows(int currentFragment){
        Boolean showLeft;
        Boolean showRight;

        // Maps the page to arrow visibility: page 0 hides the left arrow, page 4 hides the right
        // one, and pages 1 to 3 and any other value show both.
        switch (currentFragment){
            case 0:
                showLeft = false;
                showRight = true;
                break;
            case 1:
                showLeft = true;
                showRight = true;
                break;
            case 2:
                showLeft = true;
                showRight = true;
                break;
            case 3:
                showLeft = true;
                showRight = true;
                break;
            case 4:
                showLeft = true;
                showRight = false;
                break;
            default:
                showLeft = true;
                showRight = true;
                break;
        }

        // The animation backgrounds are set again on every call, before they are read back and
        // cast to AnimationDrawable below.
        leftArrow.setBackgroundResource(R.drawable.ux_left_arrow_animation);
        rightArrow.setBackgroundResource(R.drawable.ux_right_arrow_animation);
        ViewGroup.LayoutParams leftParams = leftArrow.getLayoutParams();
        ViewGroup.LayoutParams rightParams = rightArrow.getLayoutParams();

        // Arrow sizes are set in pixels: below 320 they become 19x31, at 1080 or above they become
        // 76x122, and sizes in between keep the layout's own dimensions.
        if (displaySize < 320) {
            leftParams.width = 19;
            leftParams.height = 31;

            rightParams.width = 19;
            rightParams.height = 31;

            leftArrow.setLayoutParams(leftParams);
            rightArrow.setLayoutParams(rightParams);
        } else if (displaySize >= 1080) {
            leftParams.width = 76;
            leftParams.height = 122;

            rightParams.width = 76;
            rightParams.height = 122;

            leftArrow.setLayoutParams(leftParams);
            rightArrow.setLayoutParams(rightParams);
        }

        // If a background comes back null, the cast still succeeds and the visibility is applied.
        // The NullPointerException from start() is then logged instead of crashing the page
        // change.
        try{
            AnimationDrawable left_cursor_spinning = (AnimationDrawable) leftArrow.getBackground();
            AnimationDrawable right_cursor_spinning = (AnimationDrawable) rightArrow.getBackground();

            if (showLeft){
                leftArrow.setVisibility(View.VISIBLE);
            } else{
                leftArrow.setVisibility(View.INVISIBLE);
            }

            if(showRight){
                rightArrow.setVisibility(View.VISIBLE);
            } else{
                rightArrow.setVisibility(View.INVISIBLE);
            }

            left_cursor_spinning.start();
            right_cursor_spinning.start();
        } catch (NullPointerException e){
            e.printStackTrace();
            Log.d(LOG_TAG, "NULL POINTER EXCEPTION OCCURRED WHILE ATTEMPTING TO START ARROW CURSOR ANIMATIONS!");
        }
    }

    private void setUpButtons(){
        // Always logs the press. On pages 1 to 4 it plays sound effect 12 and moves one page back;
        // on page 0 nothing else happens. The pager's onPageSelected then updates
        // currentFragmentPage and the arrows.
        left_side_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb_analytics.inst().changeLeftArrowPress();
                switch (currentFragmentPage){
                    case 0:
                        break;
                    case 1:
                        sb_sounds.getInstance().playSoundEffect(12, 0);
                        botPager.setCurrentItem(0);
                        break;
                    case 2:
                        sb_sounds.getInstance().playSoundEffect(12, 0);
                        botPager.setCurrentItem(1);
                        break;
                    case 3:
                        sb_sounds.getInstance().playSoundEffect(12, 0);
                        botPager.setCurrentItem(2);
                        break;
                    case 4:
                        sb_sounds.getInstance().playSoundEffect(12, 0);
                        botPager.setCurrentItem(3);
                        break;
                }
            }
        });

        // Mirrors the left button: pages 0 to 3 play sound 12 and move one page forward, while
        // page 4 does nothing after the analytics call.
        right_side_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb_analytics.inst().changeRightArrowPress();
                switch (currentFragmentPage){
                    case 0:
                        sb_sounds.getInstance().playSoundEffect(12, 0);
                        botPager.setCurrentItem(1);
                        break;
                    case 1:
                        sb_sounds.getInstance().playSoundEffect(12, 0);
                        botPager.setCurrentItem(2);
                        break;
                    case 2:
                        sb_sounds.getInstance().playSoundEffect(12, 0);
                        botPager.setCurrentItem(3);
                        break;
                    case 3:
                        sb_sounds.getInstance().playSoundEffect(12, 0);
                        botPager.setCurrentItem(4);
                        break;
                    case 4:
                        break;
                }
            }
        });
    }

    private void setUpFont(){
        // The typeface is applied over the whole injected content tree, so this must run after
        // ButterKnife.inject.
        Typeface typeface = SBFont.getInstance(this).getTypeFace();
        SBFont.setTypeFaceOnAll(typeface, sb_bot_select_view);
    }

    private void setUpImages(){
        // Cloud sizes scale with the display: the default is 57x29, 1080 to 1439 doubles it to
        // 114x58, and 1440 or above triples it to 171x87.
        int cloudXdimens = 57;
        int cloudYdimens = 29;

        if (displaySize >= 1080 && displaySize < 1440) {
            cloudXdimens = 114;
            cloudYdimens = 58;
        } else if (displaySize >= 1440) {
            cloudXdimens = 171;
            cloudYdimens = 87;
        }

        // Each scene image is loaded with noFade and the shared bitmap options from SBImage.
        Picasso.with(this)
            .load(R.drawable.ux_select_a_character)
            .noFade()
            .withOptions(SBImage.setBitmapOptions())
            .into(selectBannerImage);

        Picasso.with(this)
            .load(R.drawable.ux_tutorial_animation_center)
            .noFade()
            .withOptions(SBImage.setBitmapOptions())
            .into(cityImage);

        Picasso.with(this)
            .load(R.drawable.ux_tutorial_animation_bottom)
            .noFade()
            .withOptions(SBImage.setBitmapOptions())
            .into(roadImage);

        // The same cloud drawable goes into all three cloud views, resized to the computed size
        // and center-cropped to fill it.
        Picasso.with(this)
            .load(R.drawable.ux_tutorial_animation_cloud)
            .noFade()
            .resize(cloudXdimens, cloudYdimens)
            .centerCrop()
            .withOptions(SBImage.setBitmapOptions())
            .into(cloudImage1);

        Picasso.with(this)
            .load(R.drawable.ux_tutorial_animation_cloud)
            .noFade()
            .resize(cloudXdimens, cloudYdimens)
            .centerCrop()
            .withOptions(SBImage.setBitmapOptions())
            .into(cloudImage2);

        Picasso.with(this)
            .load(R.drawable.ux_tutorial_animation_cloud)
            .noFade()
            .resize(cloudXdimens, cloudYdimens)
            .centerCrop()
            .withOptions(SBImage.setBitmapOptions())
            .into(cloudImage3);
    }

    private void setUpLayout(){
        // The display size is measured before inflation so that setUpArrows(0) can use it.
        // Injection follows setContentView and precedes the button, arrow and font setup, all of
        // which touch injected fields.
        updateDisplayLayout();
        setContentView(R.layout.sb_bot_select_slider_activity);
        ButterKnife.inject(this);
        setUpButtons();
        setUpArrows(0);
        setUpFont();
    }

    //Set up the background so that the mood can change, depending on the time of day
    private void setUpSkyBackground(){
        // The returned string picks one of three moods: DAY gives a white container and the
        // gradient sky, SUNRISE or SUNSET gives the sunset colour and sky, and any other value is
        // treated as night.
        String timeOfDay = SBTime.getTimeOfDay();
        int skyImageRes = 0;

        if(timeOfDay.equals("DAY")){
            mainContainer.setBackgroundResource(android.R.color.white);
            skyImageRes = R.drawable.ux_tutorial_animation_sky_gradient;
        } else if(timeOfDay.equals("SUNRISE") || timeOfDay.equals("SUNSET")){
            mainContainer.setBackgroundResource(R.color.sunset);
            skyImageRes = R.drawable.bg_sunset_sky_01;
        } else {
            mainContainer.setBackgroundResource(android.R.color.black);
            skyImageRes = R.drawable.ux_transparent_tile;
            isNight = true;
            // At night, the runnable changes skyImage's background while Picasso below sets its
            // image. This start is followed by another in onResume; startStopThreads removes
            // pending callbacks first, so only one chain runs.
            startStopThreads(true);
        }

        Picasso.with(this)
                .load(skyImageRes)
                .withOptions(SBImage.setBitmapOptions())
                .into(skyImage);
    }

    private List<Fragment> createBotFragments(){
        // Five fragments are built, initialised with 1 to 5 in that order, so pager page p shows
        // fragment index p+1, which is the numbering the arrow and button switches assume.
        List<Fragment> fragments = new Vector<Fragment>();

        SBBotSelectFragment stepbot_frag_1 = new SBBotSelectFragment();
        SBBotSelectFragment icebear_frag_2 = new SBBotSelectFragment();
        SBBotSelectFragment ninjapeng_frag_3 = new SBBotSelectFragment();
        SBBotSelectFragment catpuchino_frag_4 = new SBBotSelectFragment();
        SBBotSelectFragment runnybunny_frag_5 = new SBBotSelectFragment();

        stepbot_frag_1.initializeFragment(1);
        icebear_frag_2.initializeFragment(2);
        ninjapeng_frag_3.initializeFragment(3);
        catpuchino_frag_4.initializeFragment(4);
        runnybunny_frag_5.initializeFragment(5);

        fragments.add(stepbot_frag_1);
        fragments.add(icebear_frag_2);
        fragments.add(ninjapeng_frag_3);
        fragments.add(catpuchino_frag_4);
        fragments.add(runnybunny_frag_5);

        return fragments;
    }

    private void initializeSlides(){
        PagerAdapter botPagerAdapter = new SBFragmentListPagerAdapter(getSupportFragmentManager(), createBotFragments());
        // An offscreen limit of 5 keeps all five pages alive on either side of the current one, so
        // paging never recreates a fragment.
        botPager.setOffscreenPageLimit(5);
        botPager.setAdapter(botPagerAdapter);
        setPageListener(botPager);
    }

    private void setPageListener(ViewPager page){
        // Only onPageSelected does any work: it records the page and refreshes the arrows. The
        // scroll callbacks are left empty.
        page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentFragmentPage = position;
                setUpArrows(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //Run backgroundImage animation thread if it's at night
    private void startStopThreads(Boolean isStart){
        // By day, both starting and stopping do nothing, because no animation was ever posted.
        if(isNight){
            if(isStart){
                //Keep a single animation chain running
                backgroundImageHandler.removeCallbacks(backgroundImageThread);
                backgroundImageHandler.postDelayed(backgroundImageThread, 500);
            } else{
                backgroundImageHandler.removeCallbacks(backgroundImageThread);
                // Stopping resets the frame index, so the next start shows the first night frame.
                backgroundID = 0;
            }
        }
    }

    //Load user data and check if they already picked a character
    private void loadPreferences(){
        // The preference file is named by SB_OPTIONS, and the stored first-selection flag decides
        // whether onCreate resets bot levels.
        SharedPreferences SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, this);
        initialSelection = SBPreferences.getInitialSelectedCharacter(SB_prefs);
    }

    //Retrieve dimensions of overall display
    private void updateDisplayLayout(){
        Display display = getWindowManager().getDefaultDisplay();
        // displaySize is derived from the resolution and the current orientation through
        // SBDisplay, so the same device can yield different values in portrait and landscape.
        int currentOrientation = SBDisplay.getOrientation(this, display);
        Point displayDimens = SBDisplay.getResolution(display);
        displaySize = SBDisplay.getDisplaySize(displayDimens, currentOrientation);
    }
}
