package us.soldatix.stepbot.Fragments.Gameplay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.Target;

import java.util.LinkedList;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Data.SBScore;
import us.soldatix.stepbot.Map.SBCheckpoint;
import us.soldatix.stepbot.Map.SBDistance;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.SBGooglePlayApp;
import us.soldatix.stepbot.UI.Display.SBDisplay;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Image.SBCircleDrawable;
import us.soldatix.stepbot.UI.Image.SBImage;

public class SBMapFragment extends Fragment
{
    // <editor-fold desc="Static Values">
    private static final String SB_OPTIONS = "sb_options";
    private static final String SB_TEMPS = "sb_temps";
    // the swipe indicator will be displayed for 5 seconds
    private static final int SWIPE_INDICATOR_DISPLAY_LENGTH_MS = 5000;
    private static final double MAP_ORIGINAL_WIDTH = 320;
    private static final double MAP_ORIGINAL_HEIGHT = 320;
    private static final String LOG_TAG = SBMapFragment.class.getSimpleName();
    // </editor-fold>

    // <editor-fold desc="Layout Values">
    private Activity currentActivity;
    private Point displayDimens;
    private View sb_map_view;
    private View sb_map_swipe_indicator;
    private RelativeLayout map_indicator_container;
    private ImageButton map_indicator;
    private ImageView sb_map_image, sb_map_background;
    // </editor-fold>

    // <editor-fold desc="Class Values">
    private SBDistance distance_class;
    private Point current_coord;
    private int checkCount = 0;
    private Boolean isConnected = false;
    private Boolean checkFriendsOnce = false;
    private int mapBGID = 0;
    // map underlay images, cycled to animate the ocean
    public LinkedList<Integer> mapUnderlayImageSet = new LinkedList<Integer>();
    private int MAX_PLAYERS_ON_MAP = 10;
    private int friendCount = 0;
    private double scaler = 1;
    private double scalerX = 1, scalerY = 1;
    private double mapScaledWidth, mapScaledHeight;
    private Boolean isGetScaledValues = false;
    private Point offsetCorrection = new Point();
    private int currentBotID = 0;
    private Handler mapIndicatorHandler = new Handler();
    private Handler mapBackgroundHandler = new Handler();
    private int mapBGTimer = 1000;
    private int mapLoopCount = 0;
    private SharedPreferences SB_prefs;
    private SharedPreferences SB_temps;
    private SharedPreferences.Editor SB_temps_editor;
    private SBCheckpoint characterLocation;
    // </editor-fold>

    // <editor-fold desc="Runnables">
    private Runnable mapIndicatorThread = new Runnable()
    {
        public void run()
        {
            Log.i(LOG_TAG, "mapIndicatorThread#run");
            updateIndicator();
            // Because the google play server requires some time to load once it is connected
            // we will only call this method during the first two loops of this thread
            if (mapLoopCount < 2)
            {
                setGooglePlayFriendAvatars();
            }
            mapLoopCount++;
            // Re-posts itself every second; only removeCallbacks in startStopAllThreads(false)
            // ends the loop.
            mapIndicatorHandler.postDelayed(this, 1000);
        }
    };

    private Runnable mapBackgroundThread = new Runnable()
    {
        public void run()
        {
            // Wraps after index 1 because setUpLayout adds exactly two underlay images; adding a
            // third ocean frame means raising this bound too.
            if (mapBGID >= 2)
                mapBGID = 0;

            try
            {
                sb_map_background.setBackgroundResource(mapUnderlayImageSet.get(mapBGID));
            }
            catch (ArrayIndexOutOfBoundsException err)
            {
                err.printStackTrace();
            }

            mapBGID++;
            // Re-posts itself every mapBGTimer ms, so the ocean keeps cycling until onPause
            // removes this runnable.
            mapBackgroundHandler.postDelayed(this, mapBGTimer);
        }
    };
    // </editor-fold>

    public SBMapFragment()
    {
        super();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        currentActivity = activity;
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI will be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(LOG_TAG, "onCreateView");
        sb_map_view = inflater.inflate(R.layout.sb_map_fragment, container, false);
        map_indicator_container = (RelativeLayout) sb_map_view.findViewById(R.id.sb_map_indicator_container);
        sb_map_swipe_indicator = sb_map_view.findViewById(R.id.sb_map_swipe_indicator);

        return sb_map_view;
    }

    public void showSwipeIndicator()
    {
        if (sb_map_swipe_indicator != null)
        {
            sb_map_swipe_indicator.setVisibility(View.VISIBLE);

            // Each call posts its own hide. A second call within 5 s is cut short when the first
            // timer fires.
            sb_map_swipe_indicator.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    sb_map_swipe_indicator.setVisibility(View.GONE);
                }
            }, SWIPE_INDICATOR_DISPLAY_LENGTH_MS);
        }
    }

    public void hideSwipeIndicator()
    {
        if (sb_map_swipe_indicator != null)
        {
            sb_map_swipe_indicator.setVisibility(View.GONE);
        }
    }


    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // This needs currentActivity, which is set in onAttach, so it cannot run any earlier.
        loadPreferences();
        distance_class = new SBDistance();
        // distance_class must exist before setUpLayout, because updateIndicator reads it straight
        // away.
        setUpLayout();
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally tied to {@link android.app.Activity#onResume() Activity.onResume}
     * of the containing Activity's lifecycle.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Reset before the handlers start so the friend fetch runs again for this resume.
        mapLoopCount = 0;
        startStopAllThreads(true);

        // The flag is set only inside the layout callback, so a resume before the first layout
        // adds another listener.
        if (!isGetScaledValues)
            getScaledValues();
    }

    /**
     * Called when the Fragment is no longer resumed.  This is generally
     * tied to {@link android.app.Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        startStopAllThreads(false);
    }


    private void setUpLayout()
    {

        // displayDimens must be set before setGooglePlayAvatar, which sizes the indicator from it.
        Display display = currentActivity.getWindowManager().getDefaultDisplay();
        displayDimens = SBDisplay.getResolution(display);

        // <editor-fold desc="Text Formating">
        TextView map_text = (TextView) sb_map_view.findViewById(R.id.sb_map_text);
        map_text.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
        map_text.setShadowLayer(4, 0, 0, Color.BLACK);
        // </editor-fold>

        // <editor-fold desc="Map Background Setups">
        sb_map_image = (ImageView) sb_map_view.findViewById(R.id.sb_map_image);
        Picasso.with(currentActivity).load(R.drawable.ux_map_display2).withOptions(SBImage.setBitmapOptions()).into(sb_map_image);

        sb_map_background = (ImageView) sb_map_view.findViewById(R.id.sb_map_background);

        // load all images for the map underlay set, this way the ocean can look like it's moving.
        mapUnderlayImageSet.add(R.drawable.ux_map_display_ocean_1);
        mapUnderlayImageSet.add(R.drawable.ux_map_display_ocean_2);
        // </editor-fold>

        // <editor-fold desc="Map Indicator Setups">

        setGooglePlayAvatar();

        // This must follow setGooglePlayAvatar, which assigns map_indicator and offsetCorrection.
        updateIndicator();
        // </editor-fold>
    }

    // this method is used to get the scaled value of the map based on the screen size

    private void getScaledValues()
    {

        // we need to get the exact height and width for scaling back to the original height and width
        // have to do this in an observer else we won't have any values until after the sb_map_view has
        // been rendered.
        ViewTreeObserver viewTree = sb_map_image.getViewTreeObserver();
        // The listener stays registered, so the scale is recomputed on every layout pass. Until
        // the first pass, scalerX and scalerY stay 1 and indicators use the unscaled 320 x 320
        // coordinates.
        viewTree.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                mapScaledWidth = sb_map_image.getWidth();
                mapScaledHeight = sb_map_image.getHeight();
                // Maps the 320-unit map onto the laid-out image, e.g. a 640 px wide image gives
                // scalerX = 640 / 320 = 2.0.
                scalerX = mapScaledWidth / MAP_ORIGINAL_WIDTH;
                scalerY = mapScaledHeight/ MAP_ORIGINAL_HEIGHT;
                isGetScaledValues = true;
                Log.d("SBMapFragment", "Map Scaled Image Width: " + mapScaledWidth);
                Log.d("SBMapFragment", "Map Scaled Image Height: " + mapScaledHeight);
                Log.d("SBMapFragment", "Width Scale Value: " + scalerX);
                Log.d("SBMapFragment", "Height Scale Value: " + scalerY);
            }
        });
    }

    private void setGooglePlayAvatar()
    {

        String imageUrl = null;
        map_indicator = (ImageButton) sb_map_view.findViewById(R.id.sb_map_indicator);
        // Both values are the same, taken from the display width.
        final Point indicatorDimens = scaleGraphics(displayDimens.x);

        // we don't want the center of the indicator to represent the top left corner so we need to
        // offset by a percentage of the size of the image.
        offsetCorrection.set(indicatorDimens.x / 2, indicatorDimens.y / 2);

        // Connection is judged only by the top-players list. A null player score or icon URL still
        // falls back to ic_noavatar below.
        if (SBGooglePlayApp.instance.currentTopPlayersScores == null)
        {
            isConnected = false;
            Log.i(LOG_TAG, "Google Play Game Services can't be reached at the moment.");
        }
        else
        {
            isConnected = true;
            Log.i(LOG_TAG, "Google Play Game Services accessible.");
            SBScore score = SBGooglePlayApp.instance.currentPlayerScore;
            imageUrl = score != null ? score.getScoreHolderIconImageUrl() : null;
        }


        if (isConnected && imageUrl != null)
        {

            Log.d(LOG_TAG, "Name of Drawable Object: " + imageUrl);

            Target target = new Target()
            {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                {
                    Log.d(LOG_TAG, "Bitmap loaded for map_indicator.");
                    //square up the image
                    Bitmap resizedBitmap = SBImage.cropScaleBitmap(bitmap, indicatorDimens.x, indicatorDimens.y);
                    SBCircleDrawable circleDraw = SBImage.convertImageToCircle(resizedBitmap);
                    resizedBitmap = SBImage.convertToBitmap(circleDraw, indicatorDimens.x, indicatorDimens.y);
                    map_indicator.setImageBitmap(resizedBitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable)
                {
                    Log.d(LOG_TAG, "Bitmap load failed for map_indicator.");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable)
                {

                }
            };

            // The loader holds the target only weakly: the view's tag keeps it until it is done
            map_indicator.setTag(target);
            Picasso.with(currentActivity).load(imageUrl).into(target);
        }
        else
        {
            // The placeholder is resized to the same square as loaded avatars so the offset still
            // centres it.
            Picasso.with(currentActivity).load(R.drawable.ic_noavatar).resize(indicatorDimens.x, indicatorDimens.y).centerInside().into(map_indicator);
        }
    }


    private void setGooglePlayFriendAvatars()
    {
        Boolean connected = false;

        if (SBGooglePlayApp.instance.currentTopPlayersScores == null)
        {
            Log.i(LOG_TAG, "No access to Google Play Game Services, skipping friend avatar retrieval.");
        }
        else
        {
            connected = true;
        }

        if (connected)
        {
            int count = 0;
            // Clearing first keeps the second fetch from stacking a duplicate avatar over each
            // friend from the first one.
            map_indicator_container.removeAllViews();
            for (SBScore score : SBGooglePlayApp.instance.currentTopPlayersScores)
            {

                // With no current player score, every entry is drawn. Otherwise the player's own
                // entry is matched by display name and left out, because map_indicator already
                // shows it.
                if (SBGooglePlayApp.instance.currentPlayerScore == null || !SBGooglePlayApp.instance.currentPlayerScore.getScoreHolderDisplayName().equals(score.getScoreHolderDisplayName()))
                {
                    updateFriendIndicator(score);
                }

                // The count also grows for the player's own skipped entry. Since the break comes
                // after processing, up to MAX_PLAYERS_ON_MAP + 1 entries (11) are looked at, and
                // at most MAX_PLAYERS_ON_MAP avatars are drawn.
                if (count >= MAX_PLAYERS_ON_MAP || map_indicator_container.getChildCount() >= MAX_PLAYERS_ON_MAP)
                {
                    break;
                }
                else
                {
                    count++;
                }
            }
        }
    }


    private void updateFriendIndicator(SBScore score)
    {

        final Point indicatorDimens = scaleGraphics(displayDimens.x);
        // We need to offset the x,y coordinates from the top left corner because Android Matrix uses
        // the top left corner not the center as the reference point. This correction centers the
        // indicator on its coordinates for precision
        offsetCorrection.set(indicatorDimens.x / 2, indicatorDimens.y / 2);

        final ImageButton newFriendAvatar = new ImageButton(currentActivity);
        // Each avatar fills the container, so its image matrix translates in the same frame as the
        // map image, just as map_indicator does.
        newFriendAvatar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        // The matrix scale type is needed for setImageMatrix to take effect. It is set again below
        // before the matrix is applied.
        newFriendAvatar.setScaleType(ImageButton.ScaleType.MATRIX);
        // We need to make sure to clear whatever image was placed as a background from the xml file
        // and make sure to give it visibility
        newFriendAvatar.setBackgroundResource(0);
        newFriendAvatar.setVisibility(View.VISIBLE);

        map_indicator_container.addView(newFriendAvatar);

        String imageUrl = score.getScoreHolderIconImageUrl();
        if (imageUrl != null)
        {

            Log.d(LOG_TAG, "Name of Drawable Object: " + imageUrl);

            Target target = new Target()
            {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                {
                    Log.d(LOG_TAG, "Bitmap loaded for map_indicator.");
                    //square up the image
                    Bitmap resizedBitmap = SBImage.cropScaleBitmap(bitmap, indicatorDimens.x, indicatorDimens.y);
                    SBCircleDrawable circleDraw = SBImage.convertImageToCircle(resizedBitmap);
                    resizedBitmap = SBImage.convertToBitmap(circleDraw, indicatorDimens.x, indicatorDimens.y);
                    newFriendAvatar.setImageBitmap(resizedBitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable)
                {
                    Log.d(LOG_TAG, "Bitmap load failed for map_indicator.");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable)
                {

                }
            };

            // Held by the view's tag, as the loader holds the target only weakly
            newFriendAvatar.setTag(target);
            Picasso.with(currentActivity).load(imageUrl).into(target);
        }
        else
        {
            Picasso.with(currentActivity).load(R.drawable.ic_noavatar).resize(indicatorDimens.x, indicatorDimens.y).centerInside().into(newFriendAvatar);
        }


        // This Matrix class is used in this setting for positioning the location
        // indicator
        Matrix mapMatrix = new Matrix();
        // we need to reset any previous infomation in this new Matrix
        mapMatrix.reset();
        // Get the set of coordinates based on the amount that has been walked
        int distanceWalked = (int) score.getRawScore();
        Point friendCoordinates = distance_class.setCoordinatesFromDistance(distanceWalked);
        Log.d("SBMapFragment", "Friend Distance: " + score.getRawScore());
        // We add the coordinates to the Matrix
        // we also need to scale the coordinates for display purposes and correct for the offset
        mapMatrix.postTranslate((float) (friendCoordinates.x * scalerX - offsetCorrection.x), (float) (friendCoordinates.y * scalerY) - offsetCorrection.y);
        Log.d("SBMapFragment", "Friend X Coordinates: " + friendCoordinates.x);
        Log.d("SBMapFragment", "Friend Y Coordinates: " + friendCoordinates.y);
        // and finally we need to render this out to the screen
        newFriendAvatar.setScaleType(ImageButton.ScaleType.MATRIX);
        newFriendAvatar.setImageMatrix(mapMatrix);
    }


    // this method is just to determine the resolution and return out the appropriate sizes.
    private Point scaleGraphics(int displaySize)
    {
        Point indicatorSize = new Point();
        indicatorSize.set(50, 50);
        // this is the initial preferred setting
        if (displaySize > 720 && displaySize <= 1080)
        {
            indicatorSize.set(100, 100);
        }
        else if (displaySize > 1080)
        {
            indicatorSize.set(200, 200);
        }
        return indicatorSize;
    }

    private void updateIndicator()
    {
        int distanceWalked = SBApp.instance.stepBot.getDistanceWalked();
        Log.i(LOG_TAG, "updateIndicator distanceWalked = " + distanceWalked);
        // This Matrix class is used in this setting for positioning the location
        // indicator
        Matrix mapMatrix = new Matrix();
        // we need to reset any previous infomation in this new Matrix
        mapMatrix.reset();
        // Get the set of coordinates based on the amount that has been walked
        Point currentCoordinates = distance_class.setCoordinatesFromDistance(distanceWalked);
        // We add the coordinates to the Matrix
        // we also scale the coordinates for display purposes and correct for the offset
        mapMatrix.postTranslate((float) (currentCoordinates.x * scalerX - offsetCorrection.x), (float) (currentCoordinates.y * scalerY) - offsetCorrection.y);
        // and finally we need to render this out to the screen
        map_indicator.setScaleType(ImageButton.ScaleType.MATRIX);
        map_indicator.setImageMatrix(mapMatrix);
        map_indicator.invalidate();
    }

    private void startStopAllThreads(Boolean isStart)
    {
        if (isStart)
        {
            // Restarts the ocean at the first frame. Both loops fire their first tick after a
            // delay rather than at once.
            mapBGID = 0;
            mapIndicatorHandler.postDelayed(mapIndicatorThread, 1000);
            mapBackgroundHandler.postDelayed(mapBackgroundThread, mapBGTimer);
        }
        else
        {
            // Removes only pending posts. A tick already running finishes, but its own re-post is
            // made before this point, so nothing follows.
            mapIndicatorHandler.removeCallbacks(mapIndicatorThread);
            mapBackgroundHandler.removeCallbacks(mapBackgroundThread);
        }
    }

    private void loadPreferences()
    {
        SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, currentActivity);

        // reads the id of the current StepBot
        currentBotID = SBPreferences.getCurrentBotID(SB_prefs);
    }
}
