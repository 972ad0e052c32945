/*
 * Builds a ranking list for a watch: it picks a layout by detecting a Moto 360, binds the label
 * and row container, then adds one row per score. The scores are the current player plus other top
 * players, up to four entries, sorted by rank with a missing current player last. Each row shows
 * rank, name, raw score and an avatar read from friendavatar_<n>.png in the app's files directory,
 * where n is the row's position.
 */
package us.soldatix.stepbot.Fragments;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.FileInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBScore;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Display.SBDisplay;
import us.soldatix.stepbot.UI.Font.SBFont;

/**
 * Shows the rankings of the current player and the top players on Wear devices.
 */
public class SBRankingsFragmentWear extends Fragment {
    private static final String LOG_TAG = SBRankingsFragmentWear.class.getSimpleName();
    
    // Maximum Scores for Rankings Screen
    private static final int MAX_SCORES = 4;
    
    private Activity 					currentActivity = null;
	
	// Special Case for Moto 360
	private Boolean 					isMoto360 = false;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		currentActivity = activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		
		updateDisplayLayout();
		
		View sb_rankings_view = null;
		
		// The Moto 360 layout is bound and filled at once. On other devices the views exist only
		// after the WatchViewStub inflates its round or rectangular layout, so binding and
		// setUpRankingsLayout wait for the listener and the fields stay null until then.
		if (isMoto360) {
			// Moto 360
			sb_rankings_view = (ViewGroup) inflater.inflate(R.layout.sb_rankings_fragment_r, container, false);
            ButterKnife.inject(this, sb_rankings_view);
            SBFont.setTypeFaceOnAll(SBFont.getInstance(getActivity()).getTypeFace(), sb_rankings_view);
            // Generate Layout
            setUpRankingsLayout();

		} else {
			sb_rankings_view = (ViewGroup) inflater.inflate(R.layout.sb_rankings_fragment_wear, container, false);
			WatchViewStub watchView = (WatchViewStub) sb_rankings_view.findViewById(R.id.sb_rankings_wear_layout);
			watchView.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
				@Override
				public void onLayoutInflated(final WatchViewStub stub) {
					ButterKnife.inject(SBRankingsFragmentWear.this, stub);
					SBFont.setTypeFaceOnAll(SBFont.getInstance(getActivity()).getTypeFace(), stub);
					// Generate Layout
					setUpRankingsLayout();
					
				}
			});
		} 

		// Both branches return the outer inflated view, not the stub's inner layout.
		return sb_rankings_view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        
    }
	
	private void updateDisplayLayout() {
		 // Get display properties
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Get display resolution
        Point resolution = SBDisplay.getResolution(display);
        
        // Detect the Moto 360 by its resolution
   		if (resolution.x == 320 & resolution.y == 290) {
   			// Either test alone marks the device as a Moto 360; when both match, the message is
   			// logged twice.
   			isMoto360 = true;
   			Log.d(LOG_TAG, "Moto 360 detected.");
   		}
   		
   		// Detect the Moto 360 by its model name
   		if (Build.MODEL.equals("Moto 360")) {
   			isMoto360 = true;
   			Log.d(LOG_TAG, "Moto 360 detected.");
   		}
	}
	
	
	@InjectView(R.id.sb_rankings_text)
	TextView rankings_label;
	@InjectView(R.id.sb_rankings_container_1)
	ViewGroup rowContainer;
	
	
	private void setUpRankingsLayout() {
		Log.i(LOG_TAG, "setUpRankingsLayout");
		rankings_label.setTypeface(SBFont.getInstance(getActivity()).getTypeFace());
		rankings_label.setShadowLayer(4, 0, 0, Color.BLACK);
		
		// Get the user highscores
		List<SBScore> 	displayScores = new LinkedList<SBScore>();
		// The current player is added first even when null; the comparator below then moves a null
		// to the end and renderScore skips it.
		displayScores.add(SBApp.instance.currentPlayerScore);
		// - Append others
		for (SBScore rank : SBApp.instance.currentTopPlayersScores) {
			
			boolean isCurrentPlayer = false;
			if (SBApp.instance.currentPlayerScore != null) {
				// Players are matched by display name, so the current player is not listed a
				// second time from the top list.
				isCurrentPlayer = SBApp.instance.currentPlayerScore.getScoreHolderDisplayName().
					equals(rank.getScoreHolderDisplayName());
			}								
						
			if (!isCurrentPlayer) {
				// MAX_SCORES counts the current player's slot too, so at most three others are
				// added. With five other top players, the fourth non-current one hits the cap and
				// the loop stops.
				if (displayScores.size() < MAX_SCORES) {
					displayScores.add(rank);
					
				} else {
					break;
				}
			}
		}
		
		// Smallest to Largest by Rank (1st to nth)
		Collections.sort(displayScores, new Comparator<SBScore>() {
		    @Override
		    public int compare(SBScore score1, SBScore score2) {
		        // Ascending rank, so 1st is at the top. A null player score goes last.
		        if (score1 == null || score2 == null) {
		            // When score1 is null this gives 1 - 0 = 1, so it sorts after score2; when
		            // score2 is null it gives 0 - 1 = -1. Two nulls compare equal.
		            return (score1 == null ? 1 : 0) - (score2 == null ? 1 : 0);
		        }
		        // A negative difference puts the smaller rank first: ranks 1 and 3 give -2, so
		        // rank 1 is the top row.
		        return (int) (score1.getRank() - score2.getRank());
		    }
		});
				
		Log.i(LOG_TAG, "rending scores");
		int rankingsCount = 0;
		
		for (final SBScore rank : displayScores) {
			renderScore(rank, rankingsCount);
			// The counter also advances for a null score, but nulls were sorted last, so no later
			// row's avatar index shifts.
			rankingsCount = rankingsCount + 1;
		}
	}
	
	private void renderScore(SBScore score, int count) {
		Log.i(LOG_TAG, "renderScore score = " + score);
		ViewGroup rowView;
		
		if (score != null) {
			LayoutInflater inflater = getLayoutInflater(null);
			// Inflating with rowContainer as parent but not attached gives the row that
			// container's layout params; it is added at the end, once filled.
			rowView = (ViewGroup) inflater.inflate(R.layout.sb_rankings_fragment_row, rowContainer, false);
			ImageView rowImage = (ImageView) rowView.findViewById(R.id.sb_rankings_row_portrait);
			TextView rowRank = (TextView) rowView.findViewById(R.id.sb_rankings_row_rank);
			TextView rowName = (TextView) rowView.findViewById(R.id.sb_rankings_row_name);
			TextView rowScore = (TextView) rowView.findViewById(R.id.sb_rankings_row_score);
			
			// Set the Fonts
			rowRank.setTypeface(SBFont.getInstance(getActivity()).getTypeFace());
			rowName.setTypeface(SBFont.getInstance(getActivity()).getTypeFace());
			rowScore.setTypeface(SBFont.getInstance(getActivity()).getTypeFace());
			
			// Font Shadows
			rowName.setShadowLayer(4, 0, 0, Color.BLACK);
			rowRank.setShadowLayer(4, 0, 0, Color.BLACK);
			rowScore.setShadowLayer(4, 0, 0, Color.BLACK);
			
			// Image Avatars
			loadRankingAvatars(rowImage, count);
			
			// Text Data
			rowRank.setText(""+score.getDisplayRank());
			rowName.setText(""+score.getScoreHolderDisplayName());
			rowScore.setText(""+score.getRawScore());
			rowContainer.addView(rowView);
			
		}
	}
	
	private void loadRankingAvatars(final ImageView avatar, final int currentFriends) {
		try {
        	
            String root = currentActivity.getFilesDir()+"/";
            String avatarFileName = "friendavatar_"+currentFriends+".png";
            // A missing file throws here and is caught below, leaving the row's portrait as the
            // row layout defines it.
            FileInputStream avatarImageFile = new FileInputStream(root + avatarFileName);
            
            if (avatarImageFile != null) {
            	// Get Image File
            	try {
            		avatar.setImageBitmap(BitmapFactory.decodeStream(avatarImageFile));
		        	
            	} catch (final Exception e) {
		        	Log.i(null, "Avatar "+currentFriends+" for the rankings could not be set!");
		        }
            	avatarImageFile.close();
		        
            } else {
            	Picasso.with(currentActivity)
		    	.load(R.drawable.ic_noavatar)
		    	.into(avatar);
            }
            
        } catch (Exception ex) {
        	ex.printStackTrace();
        	Log.i(null, "Could not load friends avatar!");
        }
    }
}
