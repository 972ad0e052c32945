package us.soldatix.stepbot.Fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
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
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBScore;
import us.soldatix.stepbot.Map.SBDistance;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Display.SBDisplay;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Image.SBImage;

/**
 * The Map shows the player's avatar and the avatars of the top players,
 * positioned by the distance they walked, over an animated background.
 * 
 * Note: The Moto 360 gets its own layout, other devices use a WatchViewStub.
 */
public class SBMapFragmentWear extends Fragment {
    private static final String LOG_TAG = SBMapFragmentWear.class.getSimpleName();
    
    // Default Map Screen Size
    private static final double MAP_ORIGINAL_WIDTH = 320;
    /**
     * Map coordinates from distance_class are in this 320x320 space. The scalers map them onto the
     * measured view size.
     */
    private static final double MAP_ORIGINAL_HEIGHT = 320;
    
    private Activity 					currentActivity = null;
	private WatchViewStub 				watchView;
	private View						sb_map_view;
	private SBDistance 					distance_class;
	
	// The Distance Walked for the Map Indicator (Bot)
	private int botDistance = 0;
	
	// The count for the Map Background
	private int mapBGID = 0;
	
	// The maximum number of players this map can display
	private int MAX_PLAYERS_ON_MAP = 5;
	
	// Map Background Set
	public LinkedList<Integer> mapUnderlayImageSet = new LinkedList<Integer>();
	
	// The Scaling Values
	private double 						scalerX = 1;
    /**
     * Both stay 1 until the first layout pass measures the map, so any earlier positions use
     * unscaled map units.
     */
    private double 						scalerY = 1;
	
    // Scaling Values Obtained?
    private Boolean 					isGetScaledValues = false;
    
	// Offset Values to ensure we position the image dead center of the coordinates
	private Point 						offsetCorrection = new Point();
	
	// Special Case for Moto 360
	private Boolean 					isMoto360 = false;
	
	// Scaled Values
	private double mapScaledWidth;
	private double mapScaledHeight;
	
	// The Handlers and Runnable Threads
	private Handler 					mapIndicatorHandler = new Handler();
	private Handler 					mapBackgroundHandler = new Handler();
	/**
	 * Delay in ms between background swaps. It is also the first delay after a resume.
	 */
	private int 						mapBGTimer = 1000;
	/**
	 * Counts indicator ticks since the last resume. The indicator runnable stops reposting after
	 * 5.
	 */
	private int 						mapLoopCount = 0;
    
    /**
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, and updateDisplayLayout needs this activity there.
		currentActivity = activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		
		// Must run first, because setUpLayout picks the layout from isMoto360.
		updateDisplayLayout();
		
		setUpLayout(inflater, container);

		return this.sb_map_view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        
		// Create the steps class
        distance_class = new SBDistance();
    }
	
	@Override
    public void onResume() {
        super.onResume();
        mapLoopCount = 0;
        // The indicator first fires after 1 s and the background after mapBGTimer.
        startStopAllThreads(true);
        // Scalers are measured once per fragment. After that the layout listener stays registered
        // and keeps them current.
        if (!isGetScaledValues) getScaledValues();
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// onResume starts both loops again.
		startStopAllThreads(false);
	}
	
	private void updateDisplayLayout() {
		 // Get display properties
        Display display = currentActivity.getWindowManager().getDefaultDisplay();
        // Get display resolution
        Point resolution = SBDisplay.getResolution(display);
        
        // Detect the Moto 360 by its resolution
   		if (resolution.x == 320 & resolution.y == 290) {
   			isMoto360 = true;
   			Log.d(LOG_TAG, "Moto 360 detected.");
   		}
   		
   		// Detect the Moto 360 by its model name
   		if (Build.MODEL.equals("Moto 360")) {
   			isMoto360 = true;
   			Log.d(LOG_TAG, "Moto 360 detected.");
   		}
	}
	
	private void setUpLayout(final LayoutInflater inflater, final ViewGroup container) {
		// The _r layout is inflated directly, so views can be injected now. Otherwise the
		// WatchViewStub inflates its child later, and injected fields stay null until
		// onLayoutInflated runs.
		if (isMoto360) {
			// Moto 360
			sb_map_view = (ViewGroup) inflater.inflate(R.layout.sb_map_fragment_r, container, false);
            ButterKnife.inject(this, sb_map_view);
            // Generate Layout
            setUpLayoutObjects();

		} else {
			sb_map_view = (ViewGroup) inflater.inflate(R.layout.sb_map_fragment_wear, container, false);
			watchView = (WatchViewStub) sb_map_view.findViewById(R.id.sb_map_wear_layout);
			watchView.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
				@Override
				public void onLayoutInflated(final WatchViewStub stub) {
					ButterKnife.inject(SBMapFragmentWear.this, stub);
					// Generate Layout
					setUpLayoutObjects();
				}
			});
		} 
	}
	
	private void setUpLayoutObjects() {
		map_text.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
		map_text.setShadowLayer(4, 0, 0, Color.BLACK);
		
		// Map Image
	    Picasso.with(currentActivity)
	    	.load(R.drawable.ux_map_display2)
	    	.into(sb_map_image);
	    
	    // Map Background
	    mapUnderlayImageSet.add(R.drawable.ux_map_display_ocean_1);
	    mapUnderlayImageSet.add(R.drawable.ux_map_display_ocean_2);
	    
	    // Create the Indicator Image
	    Point scaledBitmap = scaleGraphics();
	    // Offset Correction
	    offsetCorrection.set(scaledBitmap.x / 2, scaledBitmap.y / 2);
	    
	    // Add the Image to the Indicator
	    Picasso.with(currentActivity)
			.load(R.drawable.ic_noavatar)
			.resize(scaledBitmap.x, scaledBitmap.y)
			.centerInside()
			.into(map_indicator);
	    
	    // Load User Avatar as the Map Indicator
	    loadImageFromFile();
	}
	
	/**
	 * Any failure, such as a missing file, a decode error or a crop error, is only logged.
	 */
	private void loadImageFromFile() {
    	try {
            String root = currentActivity.getFilesDir()+"/";
            String avatarFileName = "myavatar.png";
            FileInputStream avatarImageFile = new FileInputStream(root + avatarFileName);
            
            // Get Image File
            Bitmap avatarImage = BitmapFactory.decodeStream(avatarImageFile);
            avatarImageFile.close();
            
            // Process Image 
            Bitmap resizedAvatar = SBImage.cropScaleBitmap(avatarImage, 40, 40);
            
            // Update the Image on the button 
            map_indicator.setImageBitmap(resizedAvatar);
            
        } catch (Exception ex) {
        	ex.printStackTrace();
        	Log.i(LOG_TAG, "Could not load personal avatar!");
        }
    }
    
	
	/**
	 * Width and height are 0 until layout, so they are read in a global layout callback. The
	 * listener is never removed, so the scalers are recomputed on every layout pass. Example: a
	 * 280 px wide map gives scalerX = 280 / 320 = 0.875.
	 */
	private void getScaledValues() {
		ViewTreeObserver mapVTO;
		if (isMoto360) {
			// The isMoto360 layout is measured on the map image, other layouts on the whole stub.
			mapVTO = this.sb_map_image.getViewTreeObserver();
			
		} else {
			mapVTO = this.watchView.getViewTreeObserver();
		}
		
        mapVTO .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	            @Override
				public void onGlobalLayout() {
	            	if (isMoto360) {
		            	// Map Background
		            	// Scaled Width and Height Values
	        			mapScaledWidth = SBMapFragmentWear.this.sb_map_image.getWidth();
	        		    mapScaledHeight = SBMapFragmentWear.this.sb_map_image.getHeight();
	            	} else {
	            		// Wear Devices
	        			mapScaledWidth = SBMapFragmentWear.this.watchView.getWidth();
	        		    mapScaledHeight = SBMapFragmentWear.this.watchView.getHeight();
	            	}
	        		
	        		// Scaling Value
	        		scalerX = mapScaledWidth / MAP_ORIGINAL_WIDTH;
	        		scalerY = mapScaledHeight / MAP_ORIGINAL_HEIGHT;
	        		
	        		isGetScaledValues = true;
	        		
	        		// Log
	        		Log.d("SBMapFragment", "Map Scaled Image Width: " + mapScaledWidth);
		            Log.d("SBMapFragment", "Map Scaled Image Height: " + mapScaledHeight);
		            Log.d("SBMapFragment", "Width Scale Value: " + scalerX);
		            Log.d("SBMapFragment", "Height Scale Value: " + scalerY);
	            }
	    });
	}

	/**
	 * Places the avatars of the current player and the top players on the map by their distance.
	 */
	private void setGooglePlayFriendAvatars() {
		// Get Positions for other People's Avatars
		List<SBScore> displayScores = new LinkedList<SBScore>();
		
		// Always add the Current Player first
		if (SBApp.instance.currentPlayerScore != null) {
			// The current player takes slot 0, so friendavatar_0 goes to them when present.
			displayScores.add(SBApp.instance.currentPlayerScore);
		}
		
		if (SBApp.instance.currentTopPlayersScores != null) {
			for (SBScore score : SBApp.instance.currentTopPlayersScores) {
				
				boolean isCurrentPlayer = false;
				if (SBApp.instance.currentPlayerScore != null) {
					// Players are matched by display name. A top-player entry with the same name
					// is skipped so the player is not placed twice.
					isCurrentPlayer = SBApp.instance.currentPlayerScore.getScoreHolderDisplayName().
						equals(score.getScoreHolderDisplayName());
				}								
							
				if (!isCurrentPlayer) {
					// At most MAX_PLAYERS_ON_MAP (5) in total, current player included.
					if (displayScores.size() < MAX_PLAYERS_ON_MAP) {
						displayScores.add(score);
						
						
					} else {
						break;
					}
				}
			}
		}
		
		int currentFriends = 0;
		
		// Clearing first keeps each tick from stacking a duplicate avatar over each friend.
		map_indicator_container.removeAllViews();
		for (final SBScore score : displayScores) {
			try {
				String root = currentActivity.getFilesDir()+"/";
	            // The file index follows the list position, not the rank.
	            String avatarFileName = "friendavatar_"+currentFriends+".png";
	            long distance = score.getRawScore();
	            Log.d(LOG_TAG, "Friend " + currentFriends + " Distance: " + distance);
	            FileInputStream avatarImageFile = new FileInputStream(root + avatarFileName);
	            
	            updateFriendIndicator(avatarImageFile, distance);
	            avatarImageFile.close();
	            
	            // For Loop Counter
	            currentFriends++;
			
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.i(LOG_TAG, "Could not load friends avatar!");
				// The first missing or unreadable file ends the loop, so later players are not
				// placed.
				break;
			}
	    }
	}
	
	/**
	 * Adds a new full-size ImageButton to the container and positions its image by matrix
	 * translation at the point for distance.
	 */
	private void updateFriendIndicator(final FileInputStream input, final long distance) {
		// Create the Indicator Image
	    Point scaledBitmap = scaleGraphics();
	    // Offset Correction
	    offsetCorrection.set(scaledBitmap.x / 2, scaledBitmap.y / 2);
	    
		// Add a new Indicator to the Activity
	    ImageButton newFriendAvatar;
	    newFriendAvatar = new ImageButton(currentActivity);
	    // MATCH_PARENT makes the matrix translation relative to the container's top-left corner.
	    newFriendAvatar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	    newFriendAvatar.setScaleType(ImageView.ScaleType.MATRIX);
	    // Removes the default button background so only the avatar shows.
	    newFriendAvatar.setBackgroundResource(0);
	    newFriendAvatar.setVisibility(View.VISIBLE);
	    // Add the new Image to the Indicator Container
	    map_indicator_container.addView(newFriendAvatar);
	    
		// Set the Avatar to the new button
	    if (input != null) { 
		    try {
		    	// Get Image File
		        Bitmap avatarImage = BitmapFactory.decodeStream(input);
		        
		        // Process Image 
		        Bitmap resizedAvatar = SBImage.cropScaleBitmap(avatarImage, 40, 40);
		        
		        // Update the Image on the button 
		        newFriendAvatar.setImageBitmap(resizedAvatar);
		        
			} catch (Exception ex) {
				Log.i(LOG_TAG, "File could not be set!");
			}
	    // Use Default Image if Nothing there 
		} else {
			Picasso.with(currentActivity)
			.load(R.drawable.ic_noavatar)
			.resize(scaledBitmap.x, scaledBitmap.y)
			.centerInside()
			.into(newFriendAvatar);
		}
		
		final Matrix newManMapMatrix = new Matrix();
		
	    // Resets the Matrix
	    newManMapMatrix.reset();
	    // Translates the Indicator Image to the Map Position
	    Point coordinates = distance_class.setCoordinatesFromDistance((int) distance);
	    // The map point is scaled to view pixels, then shifted by half the indicator size.
	    // Example: point (160, 100) with scalers 0.875 and offset 20 gives (120, 67.5).
	    newManMapMatrix.postTranslate((float) ((coordinates.x * scalerX) - offsetCorrection.x), (float) (coordinates.y * scalerY) - offsetCorrection.y);
	    
	    // Log the Map Positions
	    Log.d("SBMapFragmentWear", "Friend X Coordinates: " + coordinates.x);
	    Log.d("SBMapFragmentWear", "Friend Y Coordinates: " + coordinates.y);
		
		// Painting the Image !!
	    // Sets the Matrix the SBImage View's image
	    newFriendAvatar.setScaleType(ImageView.ScaleType.MATRIX);
	    newFriendAvatar.setImageMatrix(newManMapMatrix);           
	}
	
	/**
	 * Fixed 40x40 indicator size. Callers use it for the Picasso resize and the centring offset.
	 */
	private Point scaleGraphics() {
		
        Point scaledSize = new Point();
        
        
        scaledSize.set(40, 40);
        
        return scaledSize;
    }
	
	private void getCharacterDistance() {
		// SBApp.instance.stepBot must be set before the first indicator tick.
		this.botDistance = SBApp.instance.stepBot.getDistanceWalked();
	}
	
	@InjectView(R.id.sb_map_image)
	ImageView			sb_map_image;
	@InjectView(R.id.sb_map_background)
	ImageView			sb_map_background;
	@InjectView(R.id.sb_map_indicator)
	ImageButton			map_indicator;
	@InjectView(R.id.sb_map_indicator_container)
	RelativeLayout		map_indicator_container;
	@InjectView(R.id.sb_map_text)
	TextView			map_text;
	
	/**
	 * Moves the player's indicator using whatever scalers exist now, which are 1 before the first
	 * layout pass.
	 */
	private void updateIndicator() {
		// Steps Value
		getCharacterDistance();
		
		final Matrix newManMapMatrix = new Matrix();
		
	    // Resets the Matrix
	    newManMapMatrix.reset();
	    // Translates the Indicator Image to the Map Position
	    Point coordinates = distance_class.setCoordinatesFromDistance(this.botDistance);
	    newManMapMatrix.postTranslate((float) ((coordinates.x * scalerX) - offsetCorrection.x), (float) (coordinates.y * scalerY) - offsetCorrection.y);
	    
	    // Log the Map Positions
	    Log.d("SBMapFragment", "Current X Coordinates: " + coordinates.x);
	    Log.d("SBMapFragment", "Current Y Coordinates: " + coordinates.y);
	    Log.d("SBMapFragment", "Offset X Value: " + offsetCorrection.x);
	    Log.d("SBMapFragment", "Offset X Value: " + offsetCorrection.y);
	    Log.d("SBMapFragment", "Scaler X Value: " + scalerX);
	    Log.d("SBMapFragment", "Scaler Y Value: " + scalerY);
		
		// Painting the Image !!
	    // Sets the Matrix the SBImage View's image
	    map_indicator.setScaleType(ImageView.ScaleType.MATRIX);
	    map_indicator.setImageMatrix(newManMapMatrix);
		
	}
	
	private void startStopAllThreads(final Boolean isStart) {
		// Starting resets the background to its first image.
		if (isStart) {
			mapBGID = 0;
			mapIndicatorHandler.postDelayed(mapIndicatorThread, 1000);
			mapBackgroundHandler.postDelayed(mapBackgroundThread, mapBGTimer);
			
		} else {
			// Stopping removes any pending posts of both runnables.
			mapIndicatorHandler.removeCallbacks(mapIndicatorThread);
			mapBackgroundHandler.removeCallbacks(mapBackgroundThread);
		}
		
	}
	
	private Runnable mapIndicatorThread = new Runnable() {
        @Override
        public void run() {
        	// Runs 5 times per resume: at 1 s, then every 10 s, so the last update is at 41 s. The
        	// count keeps rising after that, but nothing reposts.
        	if (mapLoopCount < 5) {
	            getCharacterDistance();
	            updateIndicator();
	            setGooglePlayFriendAvatars();
	            
	            // Handle the adding of the loop here
	            mapIndicatorHandler.postDelayed(this, 10000);
			}
        	mapLoopCount = mapLoopCount + 1;
        }
   };
    
    private Runnable mapBackgroundThread = new Runnable() {
        @Override
        public void run() {
        	// Wraps after the two underlay images added in setUpLayoutObjects.
        	if (mapBGID >= 2) {
        		mapBGID = 0;
        	}
        	
        	// The set is empty until the layout objects are set up. In that case this tick is
        	// skipped and the loop keeps going.
        	try {
	            // Background Map Set
        		sb_map_background.setBackgroundResource(mapUnderlayImageSet.get(mapBGID));
        		
        	} catch (IndexOutOfBoundsException e) {
        		e.printStackTrace();
        		
        	}
            
            // Ensuring loop
            mapBGID++;
            // Reposts unconditionally, so the swap continues until startStopAllThreads(false).
            mapBackgroundHandler.postDelayed(this, mapBGTimer);
        }
   };
}
