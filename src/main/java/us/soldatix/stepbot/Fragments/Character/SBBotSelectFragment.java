/*
 * Shows one selectable character on the bot selection screen, with a walking animation, a name
 * banner and three star rows for stamina, speed and skill. initializeFragment chooses the
 * character, and onCreateView inflates the layout, binds views, opens the "sb_options" preferences
 * and runs the setup steps in a fixed order. The first tap on the character plays its jump
 * animation. The second tap records analytics, saves the choice to the bot group, preferences and
 * SBApp, then launches the home activity after a short delay. onResume and onPause start and stop
 * the walking animation, while onStart and onStop open and close an analytics session.
 */
package us.soldatix.stepbot.Fragments.Character;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.sephiroth.android.library.picasso.Picasso;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Bot.Model.SBBotCharacter;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Interfaces.OnBotSelectListener;
import us.soldatix.stepbot.Motion.SBVibration;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.UI.Display.SBDisplay;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Image.SBImage;

public class SBBotSelectFragment extends Fragment
{
	private static final String LOG_TAG = SBBotSelectFragment.class.getSimpleName();
	private static final String SB_OPTIONS = "sb_options";
	
	// Shared instance returned by getInstance()
	private final static SBBotSelectFragment bot_fragment = new SBBotSelectFragment();
	
	/**
	 * Assigned in onAttach. Every later step reads it: preferences, display metrics, image
	 * loading, fonts, vibration and the listener callback.
	 */
	private Activity currentActivity;
	
	private SharedPreferences SB_prefs;
	private View sb_bot_select_view;
	private AnimationDrawable bot_select_animated;
	private int displaySize;
	/**
	 * isSelected makes the first tap play the jump and the next tap launch. noTouch is set true
	 * when a launch starts and is set to false only in the constructor.
	 */
	private Boolean isSelected = false, noTouch;	
	/**
	 * botType and currentBotID start as the STEPBOT values. A botFragNumber outside 1-5 leaves
	 * them, currentSelection and botWalkingResource at their prior values, and changes only the
	 * banner.
	 */
	private int currentBotID = 0,
				botType = 1,
				botWalkingResource,
				botFragNumber = 0;
	private String currentSelection = "STEPBOT";
	
	// Analytics
	private SBAnalytics sb_analytics;
    
    // Sound
    private SBAudio sb_sounds;
    
    @InjectView(R.id.sb_selected_bot)ImageButton selectedBot;
    @InjectView(R.id.sb_selected_bot_name_banner) ImageView nameBanner;
    
    //Track star ratings
    @InjectView(R.id.sb_sta_star_1) ImageView staminaStar1;
    @InjectView(R.id.sb_sta_star_2) ImageView staminaStar2;
    @InjectView(R.id.sb_sta_star_3) ImageView staminaStar3;
    @InjectView(R.id.sb_spd_star_1) ImageView speedStar1;
    @InjectView(R.id.sb_spd_star_2) ImageView speedStar2;
    @InjectView(R.id.sb_spd_star_3) ImageView speedStar3;
    @InjectView(R.id.sb_skill_star_1) ImageView skillStar1;
    @InjectView(R.id.sb_skill_star_2) ImageView skillStar2;
    @InjectView(R.id.sb_skill_star_3) ImageView skillStar3;
    
	public SBBotSelectFragment() 
	{
		super(); 
		noTouch = false;
	}
	
	public static SBBotSelectFragment getInstance() 
	{
		return bot_fragment;
	}
	
	/**
	 * Must be called before onCreateView, because setUpCharacter reads botFragNumber there.
	 */
	public void initializeFragment(int fragmentValue) 
	{
		botFragNumber = fragmentValue;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		currentActivity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
        super.onActivityCreated(savedInstanceState);
        
        // Analytics
        sb_analytics.inst().init(currentActivity);
    }	
	
	@Override  	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  
	{  
		sb_bot_select_view = (ViewGroup)inflater.inflate(R.layout.sb_bot_select_fragment, container, false);
		// Fills the @InjectView fields through the generated injector. setUpLayout below depends
		// on those fields being set.
		ButterKnife.inject(this, sb_bot_select_view);
		
		loadPreferences();
		setUpLayout();
		return sb_bot_select_view;  
	}
	
	@Override 
	public void onStart() 
	{
		super.onStart();
				
		// Analytics
        sb_analytics.inst().startSession();
	}
	
	@Override 
	public void onResume() 
	{
		super.onResume();
		// Reapplies the walking background, so returning to the screen replaces a jump animation
		// with the walk.
		startAnimation();	
	}

	@Override 
	public void onPause() 
	{
		super.onPause();
		stopAnimation();
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		
		// Analytics
        sb_analytics.inst().endSession();
	}
	
	private void updateActivity() 
	{
		try {
	        // Hosts that do not implement OnBotSelectListener raise a ClassCastException, which is
	        // swallowed, so no notification happens. This method is called from the launch thread,
	        // not the UI thread.
	        OnBotSelectListener listener = (OnBotSelectListener) currentActivity;
	        listener.characterSelectFinished();
	    } catch (ClassCastException e) {
	    }
	}
	
	private void setUpLayout() 
	{
		// The order matters. displaySize must exist before upscaleGraphics, and setUpCharacter
		// sets botWalkingResource before startAnimation and botType before setUpStars.
		updateDisplayLayout();
		setUpCharacter();
		upscaleGraphics(displaySize);
		startAnimation();
		setUpButtons();
		setUpStars();
		setUpFont();
	}
	
	private void setUpButtons()
	{
		selectedBot.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Wear
				SBVibration.vibrateWear(40, currentActivity);
				
				// Sound
		    	sb_sounds.getInstance().playSoundEffect(1, 0);

				// Every tap vibrates and plays sound effect 1. Only the selected state with
				// noTouch still false goes on to launch.
				if (isSelected) {
					// Selected character
					if (!noTouch)
					{
						// Analytics
						setBotAnalytics(currentSelection);
							
						setSelectionLaunch();
					}
				} else {
					// Unselected character
					startAnimation();
					// startAnimation first resets the walking background, and then the jump
					// drawable replaces it and starts.
					setJumpingAnimation(currentSelection);
					isSelected = true;
				}
			}
		});
	}
	
	private void setUpFont()
	{
		Typeface typeFace = SBFont.getInstance(currentActivity).getTypeFace();
		SBFont.setTypeFaceOnAll(typeFace, sb_bot_select_view);
	}
	
	private void setUpStars ()
	{
		// The first two stars of each row are always lit, and the third is lit only when the
		// matching mastery flag is set. botType (1-5) indexes SBBotCharacter.values() directly.
		// For example, a bot with only speedMastery shows 2 + 3 + 2 = 7 lit stars and 2 unlit.
		int starEnable = android.R.drawable.btn_star_big_on, starDisable = android.R.drawable.btn_star_big_off;
		// Get bot info
		Boolean staMaster = SBBotCharacter.values()[botType].staminaMastery,
				spdMaster = SBBotCharacter.values()[botType].speedMastery,  
				skillMaster = SBBotCharacter.values()[botType].skillMastery;
		
		// Set regular stars
		Picasso.with(currentActivity)
	  	  .load(starEnable)
	  	  .withOptions(SBImage.setBitmapOptions())
	  	  .into(staminaStar1);
		
		Picasso.with(currentActivity)
	  	  .load(starEnable)
	  	  .withOptions(SBImage.setBitmapOptions())
	  	  .into(staminaStar2);
		
		Picasso.with(currentActivity)
	  	  .load(starEnable)
	  	  .withOptions(SBImage.setBitmapOptions())
	  	  .into(speedStar1);
		
		Picasso.with(currentActivity)
	  	  .load(starEnable)
	  	  .withOptions(SBImage.setBitmapOptions())
	  	  .into(speedStar2);
		
		Picasso.with(currentActivity)
	  	  .load(starEnable)
	  	  .withOptions(SBImage.setBitmapOptions())
	  	  .into(skillStar1);
		
		Picasso.with(currentActivity)
	  	  .load(starEnable)
	  	  .withOptions(SBImage.setBitmapOptions())
	  	  .into(skillStar2);
		
		// Set mastery stars
		if (staMaster)
		{
			Picasso.with(currentActivity)
		  	  .load(starEnable)
		  	  .withOptions(SBImage.setBitmapOptions())
		  	  .into(staminaStar3);
		} 
		else
		{
			Picasso.with(currentActivity)
			  .load(starDisable)
			  .withOptions(SBImage.setBitmapOptions())
			  .into(staminaStar3);
		}
		
		if (spdMaster)
		{
			Picasso.with(currentActivity)
		  	  .load(starEnable)
		  	  .withOptions(SBImage.setBitmapOptions())
		  	  .into(speedStar3);
		} 
		else
		{
			Picasso.with(currentActivity)
			  .load(starDisable)
			  .withOptions(SBImage.setBitmapOptions())
			  .into(speedStar3);
		}
		
		if (skillMaster)
		{
			Picasso.with(currentActivity)
		  	  .load(starEnable)
		  	  .withOptions(SBImage.setBitmapOptions())
		  	  .into(skillStar3);
		} 
		else
		{
			Picasso.with(currentActivity)
			  .load(starDisable)
			  .withOptions(SBImage.setBitmapOptions())
			  .into(skillStar3);
		}
	}
	
	private void setUpCharacter() 
	{
		int selectedBanner = R.drawable.sb_button_background_transparent;
		
    	// Fragment numbers 1-5 give the same botType, a currentBotID one lower (0-4) used as the
    	// slot in stepBotGroup and preferences, and a name string. For example, 3 gives botType 3,
    	// ID 2 and "NINJAPENG".
    	switch(botFragNumber) 
		{
	    	case 1:
	    		// StepBot  
	    		botType = 1;
	    		currentBotID = 0;
	    		currentSelection = "STEPBOT";
	    		botWalkingResource = R.drawable.bt_stepbot_walk;
	    		selectedBanner = R.drawable.ux_stepbot_select;
	    		break;
	    	case 2:
	    		// IceBear
	    		botType = 2;
	    		currentBotID = 1;
	    		currentSelection = "ICEBEAR";
	    		botWalkingResource = R.drawable.bt_icebear_walk;
	    		selectedBanner = R.drawable.ux_icebear_select;
	    		break;
	    	case 3:
	    		// NinjaPeng
	    		botType = 3;
	    		currentBotID = 2;
	    		currentSelection = "NINJAPENG";
	    		botWalkingResource = R.drawable.bt_pengu_walk;
	    		selectedBanner = R.drawable.ux_ninjapeng_select;
	    		break;
	    	case 4:
	    		// CatPuchino
	    		botType = 4;
	    		currentBotID = 3;
	    		currentSelection = "CATPUCHINO";
	    		botWalkingResource = R.drawable.bt_catbot_walk;
	    		selectedBanner = R.drawable.ux_select_catpuccino;
	    		break;
	    	case 5:
	    		// RunnyBunny
	    		botType = 5;
	    		currentBotID = 4;
	    		currentSelection = "RUNNYBUNNY";
	    		botWalkingResource = R.drawable.bt_rabbit_walk;
	    		selectedBanner = R.drawable.ux_rabbit_select;
	    		break;  		
	    	default:
	    		selectedBanner = R.drawable.sb_button_background_transparent;	
	    		break;
    	}
    	
    	// Logging
    	Log.d(LOG_TAG, "setUpCharacter(): Fragment Number: " + botFragNumber + " | Bot Selection: " + currentSelection + " | Bot Type: " + botType + " | Current BotID: " + currentBotID);
    	
    	// noFade shows the banner without Picasso's fade-in transition.
    	Picasso.with(currentActivity)
    		.load(selectedBanner)
    		.noFade()
    		.withOptions(SBImage.setBitmapOptions())
    		.into(nameBanner);
	}
	
	private void startAnimation() 
	{
		selectedBot.setBackgroundResource(botWalkingResource);
		// The cast assumes the resource is an AnimationDrawable; any other drawable throws a
		// ClassCastException.
		bot_select_animated = (AnimationDrawable) selectedBot.getBackground();
		bot_select_animated.start();
	}
	
	private void stopAnimation() 
	{
		// Relies on startAnimation having run earlier, which onCreateView and onResume ensure
		// before any onPause.
		bot_select_animated.stop();
	}
	
	private void setJumpingAnimation(String character) {
		// These names must match the strings set in setUpCharacter exactly. An unmatched name
		// leaves the walking animation running.
		if (character.equals("STEPBOT"))
		{
			selectedBot.setBackgroundResource(R.drawable.bt_stepbot_jump);
			bot_select_animated = (AnimationDrawable) selectedBot.getBackground();
			bot_select_animated.start();
		} else if (character.equals("ICEBEAR"))
		{
			selectedBot.setBackgroundResource(R.drawable.bt_icebear_jump);
			bot_select_animated = (AnimationDrawable) selectedBot.getBackground();
			bot_select_animated.start();
		} else if (character.equals("NINJAPENG"))
		{
			selectedBot.setBackgroundResource(R.drawable.bt_pengu_jump);
			bot_select_animated = (AnimationDrawable) selectedBot.getBackground();
			bot_select_animated.start();
		} else if (character.equals("CATPUCHINO"))
		{
			selectedBot.setBackgroundResource(R.drawable.bt_catbot_jump);
			bot_select_animated = (AnimationDrawable) selectedBot.getBackground();
			bot_select_animated.start();
		}  else if (character.equals("RUNNYBUNNY"))
		{
			selectedBot.setBackgroundResource(R.drawable.bt_rabbit_jump);
			bot_select_animated = (AnimationDrawable) selectedBot.getBackground();
			bot_select_animated.start();
		} 
	}
	
	private void upscaleGraphics(int displaySizePx) 
	{
		Boolean isUpscale = false;
		int botScaler = 128;
		
		// Each range of displaySize in pixels maps to a square button edge. For example, 1080
		// gives 512 x 512 and 1440 or more gives 768. Below 320, isUpscale stays false and the
		// layout's own size is kept.
		if (displaySizePx >= 320 && displaySizePx < 480) 
		{
			botScaler = 128;
			isUpscale = true;
		} 
		else if (displaySizePx >= 480 && displaySizePx < 720) 
		{
			botScaler = 256;
			isUpscale = true;
		} 
		else if (displaySizePx >= 720 && displaySizePx < 1080) 
		{
			botScaler = 384;
			isUpscale = true;
		}
		else if (displaySizePx >= 1080 && displaySizePx < 1440) 
		{
			botScaler = 512;
			isUpscale = true;
		} 
		else if (displaySizePx >= 1440) 
		{
			botScaler = 768;
			isUpscale = true;
		} 
		
		if (isUpscale) 
		{
			LinearLayout.LayoutParams botSize  = new LinearLayout.LayoutParams (botScaler, botScaler);
			selectedBot.setLayoutParams(botSize);
			selectedBot.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}	
	}
	
	private void launchActivity() 
	{	
		// Update application
		SBPreferences.setInitialSelectedCharacter(false, SB_prefs);
		SBPreferences.setCurrentCharacter(currentSelection, SB_prefs);
		SBPreferences.setCurrentBotID(currentBotID, SB_prefs);
		SBApp.instance.saveBotID(currentBotID, currentSelection);
		SBPreferences.setCurrentCharacterSlot(currentBotID, SB_prefs);
		
		Thread timer = new Thread()
		{
			public void run ()
			{

				try 
				{
					// Waits 100 ms before launching. Because the launch steps are in finally, they
					// still run if the sleep is interrupted.
					sleep(100);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
		        } 
				finally 
				{
					sb_sounds.getInstance().setSongPosition(0);
					
					updateActivity();
					
					// Launch into the home activity
					Intent i = new Intent("us.soldatix.stepbot.FRAGMENTACTIVITY");
					// Starts the activity registered for this action string, with request code 0,
					// from the background thread.
					startActivityForResult(i, 0);
				}
			}
		};
		timer.start();
	}
	
	/**
	 * Sends one analytics event per known character name; unknown names send nothing.
	 */
	private void setBotAnalytics(String name) 
	{
		// Analytics
		if (name.equals("STEPBOT")) 
		{
			sb_analytics.inst().stepBotSelect();
		} 
		else if (name.equals("ICEBEAR")) 
		{
			sb_analytics.inst().iceBearSelect();	
		} 
		else if (name.equals("NINJAPENG")) 
		{
			sb_analytics.inst().ninjaPengSelect();	
		}
		else if (name.equals("CATPUCHINO")) 
		{
			sb_analytics.inst().catPuchinoSelect();	
		}
		else if (name.equals("RUNNYBUNNY")) 
		{
			sb_analytics.inst().runnyBunnySelect();	
		}
	}
	
	private void setBotType(int type, String name) 
	{
		// Writes type, name and ID into the stepBotGroup entry at index currentBotID, then saves
		// through SBApp.
		SBApp.instance.stepBotGroup.get(currentBotID).setBotType(type);
		SBApp.instance.stepBotGroup.get(currentBotID).setBotName(name);
		SBApp.instance.stepBotGroup.get(currentBotID).setBotID(currentBotID);
		SBApp.instance.saveBot(true);
	}
		
	private void setSelectionLaunch() 
	{
		// Set first, so taps arriving during the save and the 100 ms delay cannot start a second
		// launch.
		noTouch = true;
		setBotType(botType, currentSelection);	
		
		// Update the last time played for the selected bot
		SBApp.instance.stepBotGroup.get(currentBotID).updateLastTimePlayedTimestampSeconds();
		// Saves again after the timestamp update, since setBotType's save happened before it.
		SBApp.instance.saveBot(true);
		
		launchActivity();	
	}
	
	private void loadPreferences() 
	{
		// Opens the same "sb_options" file that SBTime uses for the login date.
		SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity);
	}
	
	private void updateDisplayLayout() 
	{
		// Find display size
		Display display = currentActivity.getWindowManager().getDefaultDisplay();
		int currentOrientation = SBDisplay.getOrientation(currentActivity, display);
		Point displayDimens = SBDisplay.getResolution(display);
		// The orientation-dependent pixel size computed by SBDisplay becomes the input to
		// upscaleGraphics.
		displaySize = SBDisplay.getDisplaySize(displayDimens, currentOrientation);
	}
}
