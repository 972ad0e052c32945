package us.soldatix.stepbot.Fragments.Gameplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import us.soldatix.stepbot.Activities.Gameplay.SBFragmentActivity;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Bot.Model.SBBotID;
import us.soldatix.stepbot.Data.SBAccount;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Interfaces.OnBotFragmentSelectedListener;
import us.soldatix.stepbot.Map.SBCheckpoint;
import us.soldatix.stepbot.Map.SBMap;
import us.soldatix.stepbot.Motion.SBVibration;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.Sensors.SBStepDetector;
import us.soldatix.stepbot.Sensors.SBStepListener;
import us.soldatix.stepbot.Server.SBServerResponder;
import us.soldatix.stepbot.UI.Effects.SBSplashEffects;
import us.soldatix.stepbot.UI.Font.SBFont;
import us.soldatix.stepbot.UI.Notifications.SBNotifications;
import us.soldatix.stepbot.UI.SBDialog;

/**
 * Main gameplay screen. It listens for step-sensor events and for the accelerometer step detector,
 * and drives four self-reposting Handler loops. All of these work on the bot selected by
 * currentBotID. The Handlers are built without a Looper argument, so they run on the thread that
 * built the fragment. That is needed because every loop touches views.
 */
public class SBBotFragment extends Fragment implements SensorEventListener, SBStepListener {
	private static final String SB_OPTIONS = "sb_options";
	private static final String SB_TEMPS = "sb_temps";
	private static final String LOG_TAG = SBBotFragment.class.getSimpleName();
	//Resources
	private ImageView energy_bar, splashImage;
	private TextView bot_step_count, hp_text, bot_distance_traveled, bot_level_text;
	private AnimationDrawable botAnimeDrawable;
	private ImageButton botButton;
	//Animations
	private String currentSong = "sb_default_song";
	private int characterSlotPos = 1; 
	private Boolean isInitialized = false, isRunBoost = false, isAsleep = false, isCharacterSelect = false, 
			isSecondaryUnlock = false, isThirdUnlock = false, showLowEnergyDialog = false;
	private int tutorialMessageNumber = 5, runBoostCycle = 0;
	private Boolean isBackgroundMoving = true;
	private int defaultAnimation = 0;
	//Utility Components
	private Activity currentActivity;
	private SBAccount sb_account;
	private SharedPreferences SB_prefs, SB_temps;
	private SBNotifications sb_notify;
	private Time currentTime;
	private SBMap sb_map;
	private SBCheckpoint currentCity;
	private SBDialog sb_dialog;
	private SBAudio sb_sounds;
	private SBAnalytics sb_analytics;
	private View sb_bot_view;
	//Fitness
	private Sensor mStepCounterSensor, mStepDetectorSensor, mAccelerometerSensor;
    private SensorManager sensorManager;
    private SBStepDetector accelerometerStepDetector = new SBStepDetector();
    private int currentBotID = 0, pedometerMode = 0;
    private Boolean pauseState = false;
    private int walkTimer = 2000, boosterTimer = 100;
    
    //UI Update Thread
    private Handler handler = new Handler(), walkHandler = new Handler(), boosterUpdateHandler = new Handler(), energyHandler = new Handler();
    /**
     * Saving is skipped until setUpBot has set isInitialized. Before that, the bot values and the
     * timestamp have not yet been brought up to date.
     */
    private Runnable sendUpdatesToUI = new Runnable(){
		@Override
		public void run() {
			if (isInitialized)
				saveBotData(false);
			// The same Time object is reused by the boost and tap paths when they redraw the
			// background.
			currentTime.setToNow(); //updates system time
			updateBackground(currentTime, isBackgroundMoving);
			//repeats bot updates every 2.5 seconds
			handler.postDelayed(this, 2500);
		}
    };
    
	//Energy Update Thread
	private Runnable sendEnergyUpdates = new Runnable(){
		   @Override
		   public void run() {
		   	// Energy drains only while it is above zero. This also clears isAsleep, which lets the
		   	// walking loop move again.
		   	if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() > 0){
		   		isAsleep = false;
		   		updateEnergyMood(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyRate());
		   	}
		        // The loop reposts itself even at zero energy, so draining resumes as soon as the
		        // bot is recharged.
		        energyHandler.postDelayed(this, SBBotData.TIME_TO_USE_ENERGY_RATE_MS);
		   }
	};
		
	//Walking Update Thread
	private Runnable sendWalkingUpdates = new Runnable(){
		   @Override
		   public void run() {
		   	// The bot walks only with energy left and while awake. Each tick moves it one unit,
		   	// whatever walkTimer is.
		   	if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() > 0 && !SBBotFragment.this.isAsleep){ //if bot has energy and not asleep
		   		SBApp.instance.stepBot.walk(1); //moves one unit per interval
		   		bot_distance_traveled.setText(String.valueOf(SBApp.instance.stepBot.getDistanceWalked()));
		   	}
			// walkTimer is read again on each repost, which is how a run boost changes the walking
			// pace.
			walkHandler.postDelayed(this, walkTimer);
		   }
	};
	 
	//Booster Thread
	private Runnable boosterUpdates = new Runnable(){
		@Override
		public void run() {
		    //Attribute Boosters
		    Boolean isAttributeUpgrade = SBPreferences.getAttributeIncrease(SB_temps);
		    // The step display is refreshed once here, then the flag is cleared so the refresh
		    // does not repeat on every tick.
		    if (isAttributeUpgrade){
		    	bot_step_count.setText(String.valueOf(SBApp.instance.stepBot.getStepCount()));
		    	SBPreferences.setAttributeIncrease(false, SB_temps);
		    }
		    //Accessed Boosters
		    Boolean checkLevelBoost = SBPreferences.getLevelBoost(SB_temps), checkRateBoost = SBPreferences.getRateBoost(SB_temps), checkLuckyBoost = SBPreferences.getLuckyBoost(SB_temps),
		    		checkRunBoost = SBPreferences.getRunBoost(SB_temps, 1), checkRunBoost_2 = SBPreferences.getRunBoost(SB_temps, 2),
		    		checkRunBoost_3 = SBPreferences.getRunBoost(SB_temps, 3), checkRunBoost_4 = SBPreferences.getRunBoost(SB_temps , 4),
		    		checkHealBoost = SBPreferences.getHPBoost(SB_temps);
			// Any of the four run-boost flags starts a boost. Only the level-2 flag takes the
			// longer branch; every other flag takes the level-1 branch. Starting a boost resets
			// runBoostCycle, so a new boost replaces the remaining cycles rather than adding to
			// them.
			if (checkRunBoost || checkRunBoost_2 || checkRunBoost_3 || checkRunBoost_4){ //speeds up auto walking until the boost cycle runs out
				Log.d("SBotFragment / sendLogicUpdatesToUI", "BOOST ENABLED!");
				String boostType;
				if (checkRunBoost_2) { //attempts to use speed boost - level 2
					// At one tick per boosterTimer (100 ms), 300 cycles last about 30 seconds.
					runBoostCycle = 300; // until booster cycles down
					SBApp.instance.stepBot.takeSteps(-500); //bot uses 500 of its own steps
					boostType = "sb_runboost_2";
				} else { //attempts to use speed boost - level 1
					// 50 cycles at 100 ms each last about 5 seconds.
					runBoostCycle = 50; // until booster cycles down
					SBApp.instance.stepBot.takeSteps(-100); //bot uses 100 of its own steps
					boostType = checkRunBoost ? "sb_runboost_1" : checkRunBoost_3 ? "sb_runboost_3" : "sb_runboost_4";
				}
				isRunBoost = true; 
				loadAnimation(11);
				updateBackground(currentTime, isBackgroundMoving);
				// The walking loop picks up this shorter delay on its next repost, which makes it
				// walk one unit every 100 ms.
				walkTimer = 100;
				SBVibration.vibrateWear(60, currentActivity);
				bot_step_count.setText(String.valueOf(SBApp.instance.stepBot.getStepCount()));
				//save output
				SharedPreferences.Editor SB_temps_editor = SB_temps.edit();
				SB_temps_editor.putBoolean(boostType, false);
				SB_temps_editor.apply();
			}
			// The >= 1 guard keeps the counter from going below zero. The reset below therefore
			// runs once, on the tick that reaches exactly 0.
			if (runBoostCycle >= 1){ //until the period of the booster has expired
				runBoostCycle--; //Subtracts cycle count
				Log.d("SBotFragment / sendLogicUpdatesToUI", "RUN BOOST CYCLE: " + runBoostCycle );
				if (runBoostCycle == 0){ //deactivates booster without interference from other cycles
					isRunBoost = false;
					loadAnimation(1);
					// This returns the walking loop to its normal pace. It takes effect on the
					// loop's next repost.
					walkTimer = SBBotData.TIME_TO_WALK_ONE_METER_NO_BOOST_MS;
					Log.d("SBotFragment / sendLogicUpdatesToUI", "RUN BOOST CYCLE: " + runBoostCycle +" BOOST COMPLETE!");
				}
			}
		    if (checkLevelBoost){ //instantly levels up bot, and automatically taps the bot
	 			 sb_sounds.getInstance().playSoundEffect(4, 0); 
				 loadAnimation(3); 
				 SBSplashEffects.displaySplash(true, splashImage);
				 // levelUp() returns the drawable stored as defaultAnimation. checkIfAnimationDone
				 // uses it to choose the state to return to.
				 defaultAnimation = SBApp.instance.stepBotGroup.get(currentBotID).levelUp(); //can level up without steps
				 bot_level_text.setText(SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel()+"");
				 createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(0), false);
				 checkIfAnimationDone(botAnimeDrawable,"LEVEL UP");
				 // The tap count is reset so that taps made before this level-up do not count
				 // toward the next one.
				 SBApp.instance.stepBotGroup.get(currentBotID).setTapCount(0);
				 SBVibration.vibrateWear(60, currentActivity);
				 //uses 100 of your own steps to activate an automatic bot tap
				 SBApp.instance.stepBot.takeSteps(-100);
				 // The level boost also costs 100 steps, shown here after the deduction.
				 bot_step_count.setText(String.valueOf(SBApp.instance.stepBot.getStepCount()));
				 //save
				 SBPreferences.setLevelBoost(false, SB_temps);
		    }
		    if (checkRateBoost){ //instantly adds distance
		    		SBVibration.vibrateWear(60, currentActivity);
		        SBApp.instance.stepBot.walk(500000);
		        bot_distance_traveled.setText(String.valueOf(SBApp.instance.stepBot.getDistanceWalked())); 
		        SBPreferences.setRateBoost(false, SB_temps); 
		    }
		    if (checkLuckyBoost){//gives you a random number of steps below 10000
		    		int LUCKY_STEPS_BOUND = 10000;
		    		Random randValue = new Random();
		         // nextInt(10000) yields 0 to 9999 inclusive, so the lucky boost can add no steps
		         // at all.
		         int randSteps = randValue.nextInt(LUCKY_STEPS_BOUND);
		         SBVibration.vibrateWear(60, currentActivity);
		         SBApp.instance.stepBot.takeSteps(randSteps);
		         bot_step_count.setText(String.valueOf(SBApp.instance.stepBot.getStepCount()));
		         //does save
		         SBPreferences.setLuckyBoost(false, SB_temps);
		    } 
			//saves bot
			SBApp.instance.saveBot(true); 
			//10 times per second sending logic updates to update step count or activate boosters
		    boosterUpdateHandler.postDelayed(this, boosterTimer);
		}
	};
	
	/*
	 * PRE:
	 * 	Stores the activity this fragment is attached to
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		currentActivity = activity;
	}
	
	/*
	 * PRE:
	 * 	Inflates the bot fragment layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sb_bot_view = (ViewGroup) inflater.inflate(R.layout.sb_bot_fragment, container, false);
		return sb_bot_view;
	}
	
	/*
	 * PRE:
	 * 	Loads main bot processes
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sb_account = new SBAccount();
		sb_dialog = new SBDialog();
		sb_notify = new SBNotifications();
		sb_map = new SBMap();

		// Preferences must be loaded before the layout and sensor setup. setUpLayout reads
		// currentBotID, and setUpSensors reads pedometerMode.
		sb_notify.initializeSB(currentActivity);
		loadPreferences();
		// This assigns the text views and currentTime. setUpBot and the update loops rely on them
		// from onResume onward.
		setUpLayout();
		setUpSensors();
		
		sb_account.initUser();
		sb_account.getUserName(currentActivity);

		sb_analytics.inst().init(currentActivity);
	}
	
	/*
	 * PRE:
	 * 	Triggered before OnResume, starts the analytics session
	 */
	@Override
	public void onStart(){
		super.onStart();
		sb_analytics.inst().startSession();
	}
	
 	@Override
 	public void onResume() {
 		super.onResume();
 		// pauseState is false on the first resume, which triggers a full bot, animation and button
 		// setup. After onPause it is true, so that rebuild is skipped.
 		if (!pauseState){ //if fragment was not resumed from a pause
	 		setUpBot();
	 		setUpAnimation();
	 		setUpButtons();
 		}
 		
 		// When this flag is set, the unlocks are stored and the bot id is read again from
 		// preferences. Then the bot, animation and buttons are rebuilt for that bot.
 		if (isCharacterSelect) { //if character was selected from the menu
			if (isSecondaryUnlock) { //if secondary character is unlocked
				SBApp.instance.unlockSecondary = isSecondaryUnlock;
				SBPreferences.setUnlockSecondary(isSecondaryUnlock, SB_prefs);
				sb_analytics.inst().achieveSecondaryCharacter();
			}
			
			if (isThirdUnlock) { //if third character is unlocked
				SBApp.instance.unlockThird = isThirdUnlock;
				SBPreferences.setUnlockThird(isThirdUnlock, SB_prefs);
				sb_analytics.inst().achieveThirdCharacter();
			}
			
			currentBotID = SBPreferences.getCurrentBotID(SB_prefs);
			setUpBot();
			setUpAnimation();
			setUpButtons();
			
			isCharacterSelect = false;
		}
		
		sb_sounds.getInstance().playGameSong(currentSong);
		getSensorData();
		// Every resume posts all four loops again; startStopAllThreads first drops the copies still
		// pending from before the pause.
		startStopAllThreads(true);
		sb_sounds.disablePhysSounds(true, currentActivity);
		pauseState = false;
 	}
 	
 	@Override
 	public void onPause() {
 		super.onPause();
 		sb_sounds.getInstance().pauseSong();
 		// Passing true also sends the bot data to the server and updates the leaderboard.
 		saveBotData(true);
 		sb_sounds.disablePhysSounds(false, currentActivity);
 		// getSensorData registers the listeners again on resume.
 		if (sensorManager != null)
 			unregisterSensors();
 		pauseState = true;
 	}
 	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// This is the only place the loops are stopped. Between pause and destroy they keep
		// running.
		startStopAllThreads(false);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		sb_analytics.inst().endSession();
	}
	
	/*
	 * PRE:
	 * 	[1] SBFragmentActivity.fragmentActivity should implement OnBotFragmentSelectedListener
	 * POST:
	 * 	Updates the leaderboard with the distance walked
	 */
	@SuppressWarnings("deprecation")
	private void updateLeaderboard(){
		// If the activity does not implement the listener, the cast fails and the leaderboard
		// update is skipped. Only the log line below still runs.
		try {
			((OnBotFragmentSelectedListener) SBFragmentActivity.fragmentActivity).updateGPGLeaderboard(SBApp.instance.stepBot.getDistanceWalked());
		} catch (ClassCastException e){
			//activity does not implement the listener
		}
		Log.d("SBBOTFRAGMENT", "UPDATELEADERBOARD REQUEST ");
	}
 	
 	/*
 	 * PRE: 
 	 * 	Receives an AnimationDrawable (only on the main bot view) and checks if it the animation is at the last
 	 * 	frame. The check repeats every 300 milliseconds until the animation is finished.
 	 * POST:
 	 * 	Loads another default animation
 	 */
 	private void checkIfAnimationDone(AnimationDrawable anim, final String mode) {
		final AnimationDrawable animation = anim;
		Handler animationHandler = new Handler();
		animationHandler.postDelayed(new Runnable() {
			public void run() {
				if (animation.getCurrent() != animation.getFrame(animation.getNumberOfFrames() - 1)) {
					checkIfAnimationDone(animation, mode);
				} else {
					if (mode.equals("LOADING")) { //runs once
						loadAnimation(1);					
					} else if (mode.equals("CHARGING") || mode.equals("LEVEL UP")) { //goes back to default animation
						// The running and exploding drawables for either character are mapped back
						// to states 2 and 6. Any other drawable returns to state 1.
						if (defaultAnimation == R.drawable.bt_stepbot_run || defaultAnimation == R.drawable.bt_icebear_run)
							SBApp.instance.stepBotGroup.get(currentBotID).setAnimeState(2); //2: running
						else if (defaultAnimation == R.drawable.bt_stepbot_explode || defaultAnimation ==  R.drawable.bt_icebear_explode)
							SBApp.instance.stepBotGroup.get(currentBotID).setAnimeState(6); //6: explodes
						else
							SBApp.instance.stepBotGroup.get(currentBotID).setAnimeState(1);
						SBSplashEffects.displaySplash(false, splashImage);
						loadAnimation(SBApp.instance.stepBotGroup.get(currentBotID).getAnimeState());
					} else if (mode.equals("NO ENERGY")) {
						loadAnimation(7); //7: very sad
						SBVibration.vibrateWear(50, currentActivity);
					} else if (mode.equals("REPAIR")) {
						loadAnimation(1); //returns to normal state
					}
				}
			}
		}, 300);
	}
 	
	/*
	 * PRE:
	 * 	Receives notification to display the low energy cursor, which is on the bottom of the
	 * 	StepBOT
	 * 
	 * POST:
	 * 	Displays the low energy cursor animation at the bottom corner of the StepBOT object
	 */
 	private void displayLowEnergy(Boolean isShow) {
 		final ImageView lowEnergy = (ImageView) sb_bot_view.findViewById(R.id.sb_low_energy);
		LinearLayout bot_low_energy_container = (LinearLayout) sb_bot_view.findViewById(R.id.sb_low_energy_container);
		int cursorID = R.drawable.ic_lowstep;
		
		if (isShow) {
			if (!SBApp.instance.stepBotGroup.get(currentBotID).isFirstPlay() && !showLowEnergyDialog) {
				createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(10), false);
				showLowEnergyDialog = true;
			}
			
			lowEnergy.setBackgroundResource(cursorID);
			final AnimationDrawable lowEnergyAnimation = (AnimationDrawable) lowEnergy.getBackground();
			lowEnergyAnimation.start();
			bot_low_energy_container.setVisibility(View.VISIBLE);
		} else {
			showLowEnergyDialog = false;
			bot_low_energy_container.setVisibility(View.INVISIBLE);
			lowEnergy.setBackgroundResource(cursorID);
			final AnimationDrawable lowEnergyAnimation = (AnimationDrawable) lowEnergy.getBackground();
			lowEnergyAnimation.stop();
		}
 	}
 	/*
 	 * PRE: 
 	 * 	[1] Receives a display object
 	 * 	[2] Display object is used to displayer device resolution
 	 * POST:
 	 * 	Returns a single resolution from the point object from Display object
 	 */
 	@SuppressWarnings("deprecation")
	private Point getResolution(Display display) {
 		Point displayDimen = new Point();
 		// getSize needs API 13 or later; older devices fall back to getWidth and getHeight.
 		if (Build.VERSION.SDK_INT > 12){
 			display.getSize(displayDimen);
 		} else {
 			displayDimen.x = display.getWidth(); //Phone's width
 			displayDimen.y = display.getHeight(); //Phone's height
 		}
 		return displayDimen;
	}
 	
 	/*
 	 * PRE: 
 	 * 	Receives an int that corresponds to a default animation number
 	 * POST:
 	 * 	Loads the corresponding animation onto the stepbot
 	 */
	private void loadAnimation(int mode) {
		botButton.setBackgroundResource(SBApp.instance.stepBotGroup.get(currentBotID).loadAnimation(mode)); 
		botAnimeDrawable = (AnimationDrawable) botButton.getBackground();
		botAnimeDrawable.start();
	}
	
	/*
	 * PRE
	 * 	Uses the SBB currentBotID to determine correct animation
	 * POST
	 * 	Loads animation and/or calls for updates to continue animation
	 */
	private void setUpAnimation() {
		botButton = (ImageButton) sb_bot_view.findViewById(R.id.sb_stepbot);
		Display display = currentActivity.getWindowManager().getDefaultDisplay();
		Point resolution = getResolution(display);
		upscaleGraphics(resolution.x);
		// Energy between 1 and 24 shows the low-energy animation, 0 or less the fainted animation,
		// and exactly 25 or more the normal one.
		if (SBApp.instance.stepBotGroup.get(currentBotID).isFirstPlay()) { //plays on first play
			loadAnimation(0); //initial hatch animation
			checkIfAnimationDone(botAnimeDrawable,"LOADING"); //runs and settles idle position
		} else if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() < 25 && SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() > 0) //low energy triggered below 25
			lowEnergyBot();
		else if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() <= 0) //when energy is 0
			noEnergyBot(); //loads near death animation, make sure to display cursor
		else {
			loadAnimation(1);
		}
		updateBackground(currentTime, isBackgroundMoving);
	} 
	
	/*
	 * PRE: 
	 * 	None
	 * POST: 
	 * 	Sets up layout and font on post creation of both this view and the bot animation 
	 */
 	private void setUpLayout() {
		currentTime = new Time(); //initialize
		currentTime.setToNow(); //sets current time on launch
		updateBackground(currentTime, isBackgroundMoving);
		TextView bot_name_text = (TextView) sb_bot_view.findViewById(R.id.sb_name_text);
		TextView bot_level_label = (TextView) sb_bot_view.findViewById(R.id.sb_level_label);
		TextView bot_step_label = (TextView) sb_bot_view.findViewById(R.id.sb_step_label);
		bot_level_text = (TextView) sb_bot_view.findViewById(R.id.sb_level_number);
		bot_distance_traveled = (TextView) sb_bot_view.findViewById(R.id.sb_distance_traveled);
		bot_step_count = (TextView) sb_bot_view.findViewById(R.id.sb_step_count);
		hp_text = (TextView) sb_bot_view.findViewById(R.id.sb_energy_text);
		bot_name_text.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
		bot_level_label.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
		bot_distance_traveled.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
		bot_level_text.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
		bot_step_count.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
		bot_step_label.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
		hp_text.setTypeface(SBFont.getInstance(currentActivity).getTypeFace());
		hp_text.setShadowLayer(4, 0, 0, Color.BLACK);
		bot_level_text.setShadowLayer(4, 0, 0, Color.BLACK);
		bot_level_label.setShadowLayer(4, 0, 0, Color.BLACK);
		bot_distance_traveled.setShadowLayer(4, 0, 0, Color.BLACK);
		bot_step_count.setShadowLayer(4, 0, 0, Color.BLACK);
		bot_step_label.setShadowLayer(4, 0, 0, Color.BLACK);
		energy_bar = (ImageView) sb_bot_view.findViewById(R.id.sb_energy_meter);
		splashImage = (ImageView) sb_bot_view.findViewById(R.id.sb_splash_image);
		
		if (SBApp.instance.stepBotGroup.get(currentBotID).isFirstPlay()) {
			// On first play the tutorial starts at message 5, shown here. The dialog handler
			// advances it up to 9.
			tutorialMessageNumber = 5; //tutorial starts at message 5
			createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(tutorialMessageNumber), true);
		}
 	}
	
	/*
	 * PRE
	 * 	Receives a time object and whether the background is moving
	 * POS
	 *  Updates the animated background for the current city
	 */
 	private void updateBackground(Time curTime, Boolean isOn) {
 		ImageView sb_background = (ImageView) sb_bot_view.findViewById(R.id.sb_bot_background);
		ImageView sb_background_top = (ImageView) sb_bot_view.findViewById(R.id.sb_bot_background_top);
		ImageView sb_background_bottom = (ImageView) sb_bot_view.findViewById(R.id.sb_bot_background_bottom);
 		// isRunBoost is passed in so that a boost can select a different city scene.
 		currentCity = sb_map.getCity(isOn, isRunBoost);
 		sb_background.setBackgroundResource(currentCity.getSkyBackground());
 		sb_background_top.setBackgroundResource(currentCity.getTBackground());
 		sb_background_bottom.setBackgroundResource(currentCity.getBBackground());
        final AnimationDrawable sb_background_top_scene = (AnimationDrawable) sb_background_top.getBackground();
        final AnimationDrawable sb_background_bottom_scene = (AnimationDrawable) sb_background_bottom.getBackground();
        if (isOn) {
        	sb_background_top_scene.start();
        	sb_background_bottom_scene.start();
        } else {
        	sb_background_top_scene.stop();
        	sb_background_bottom_scene.stop();
        }
 	}
 	
 	/*
 	 * PRE:
 	 * 	Updates the energy meter bar according to the energy max
 	 * POST:
 	 * 	StepBOT's energy meter is updated
 	 */
 	private void updateBar(int energy) {
 		int energyLength = 145; //Maximum energy bar length
 		float energyPercent = ((float)energy / SBApp.instance.stepBotGroup.get(currentBotID).getEnergyMax()); //percent of energy left
 		// Worked example: 50 energy of a 100 maximum gives 0.5, and ceil(145 * 0.5) = 73 dp.
 		energyLength = (int)Math.ceil(energyLength * energyPercent); 
 		float scale = getResources().getDisplayMetrics().density;
 		// The + 0.5f rounds instead of truncating. For example, 73 dp at density 2.0 gives 146 px,
 		// and the height of 100 dp gives 200 px.
 		int energyLengthPx = (int) (energyLength * scale + 0.5f);
 		int energyBarHeightPx = (int) (100 * scale + 0.5f);
 		LinearLayout.LayoutParams energylayoutParams = new LinearLayout.LayoutParams(energyLengthPx , energyBarHeightPx); 
 		energy_bar.setLayoutParams(energylayoutParams);
 	}
 	
 	/*
 	 * PRE: 
 	 * 	Receives a int when the display resolution number 
 	 * POST: 
 	 * 	View is resized according the resolution value
 	 */
 	private void upscaleGraphics(int displaySize) {
 		Boolean isUpscale = false;
 		ImageView low_energy = (ImageView) sb_bot_view.findViewById(R.id.sb_low_energy);
 		ImageView step_icon = (ImageView) sb_bot_view.findViewById(R.id.sb_step_icon);
 		int botScaler = 128, iconScaler = 24, lowEnergyScaler = 64; 
 		if (displaySize >= 720 && displaySize < 1080) {
 			//Variables set to default DP sizes
 			botScaler = 256;
 			iconScaler = 36;
 			lowEnergyScaler = 128;
 			isUpscale = true;
 		} else if (displaySize >= 1080 && displaySize < 1440) {
 			//Variables set to default DP sizes
 			botScaler = 384;
 			iconScaler = 48;
 			lowEnergyScaler = 192;
 			isUpscale = true;
 		} else if (displaySize >= 1440) {
 			//Variables set to default DP sizes
 			botScaler = 512;
 			iconScaler = 60;
 			lowEnergyScaler = 256;
 			isUpscale = true;
 		}
 		if (isUpscale) {
	       	LinearLayout.LayoutParams botSize = new LinearLayout.LayoutParams(botScaler, botScaler);
	 	    botButton.setLayoutParams(botSize);
	       	LinearLayout.LayoutParams iconSize = new LinearLayout.LayoutParams(iconScaler, iconScaler);
	       	step_icon.setLayoutParams(iconSize); //change size with respect to resolution
	       	LinearLayout.LayoutParams lowEnergySize = new LinearLayout.LayoutParams(lowEnergyScaler, lowEnergyScaler);
	       	low_energy.setLayoutParams(lowEnergySize);
		}
 	}
	
	/*
	 * PRE:
	 * 	Connects the button to the animation view element, allowing for press and forget functionality
	 * POST:
	 * 	Adds the bot charge button to the stepbot
	 */
	private void setUpButtons() {
		final ImageButton botSwapBtn = (ImageButton) sb_bot_view.findViewById(R.id.sb_bot_swap_button); //initializes the bot swap button
    	if (!isSecondaryUnlock)
    		botSwapBtn.setVisibility(View.INVISIBLE); //makes button invisible
    	else if (isSecondaryUnlock)
    		botSwapBtn.setVisibility(View.VISIBLE); //makes button visible
    
		botButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// chargeBot returns true when it did charge. A false
				// result means there were too few steps.
				Boolean isCharged = chargeBot(false); //charges bot otherwise returns false if no steps
				Boolean isLeveled = false;
				// This must run after chargeBot, because chargeBot has just raised the tap count
				// it checks.
				isLeveled = SBApp.instance.stepBotGroup.get(currentBotID).levelUpCheck(SBApp.instance.stepBotGroup.get(currentBotID).getTapCount());
				if (isCharged && isLeveled){
					sb_sounds.getInstance().playSoundEffect(4, 0); //when level increases
					updateBackground(currentTime, false);
					loadAnimation(3); 
					SBSplashEffects.displaySplash(true, splashImage);
					createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(0), false);
					defaultAnimation = SBApp.instance.stepBotGroup.get(currentBotID).levelUp();
					bot_level_text.setText(String.valueOf(SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel()));
					checkIfAnimationDone(botAnimeDrawable,"LEVEL UP"); 
					SBApp.instance.stepBotGroup.get(currentBotID).setTapCount(0);
					sb_analytics.inst().levelUp();
				}
				else if (!isCharged)
					createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(4), false); //not enough steps to charge
 				if (defaultAnimation == R.drawable.bt_stepbot_explode || defaultAnimation == R.drawable.bt_icebear_explode){ //bot explode
 					loadAnimation(6);
 					checkIfAnimationDone(botAnimeDrawable,"LOW ENERGY"); //sad angry animation
 					SBVibration.vibrateWear(750, currentActivity);
 				} else
 					SBVibration.vibrateWear(40, currentActivity);
			}
		});
		
		botSwapBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sb_analytics.inst().botSwapUse();
				String swappedBotName = "";
				Boolean isSwap = false;
				// The slot cycles 1 → 2 (if the secondary is unlocked), 2 → 3 (if the third is
				// unlocked, otherwise back to 1), and 3 → 1. Any other value resets to slot 1.
				// With the secondary locked, slot 1 stays put and nothing is swapped.
				switch (characterSlotPos){
					case(1):{
						Log.d(LOG_TAG, "BotSwap Button: Attempting to switch to Secondary");
						if (isSecondaryUnlock) {
							Log.d(LOG_TAG, "BotSwap Button: Secondary is Unlocked.");
							swappedBotName = SBPreferences.getSecondaryCharacter(SB_prefs);
							characterSlotPos = 2;
							isSwap = true;
						}
						break;
					}
					case(2):{
						Log.d(LOG_TAG, "BotSwap Button: Attempting To Switch to Third");
						if (isThirdUnlock) {
							Log.d(LOG_TAG, "BotSwap Button: To Third");
							swappedBotName = SBPreferences.getThirdCharacter(SB_prefs);
							characterSlotPos = 3;
							isSwap = true; 
						} else { //if secondary is the only option
							swappedBotName = SBPreferences.getPrimaryCharacter(SB_prefs);
							characterSlotPos = 1;
							isSwap = true;
						}
						break;
					}
					case(3):{
						Log.d(LOG_TAG, "BotSwap Button: Attempting to Switch to Primary");
						swappedBotName = SBPreferences.getPrimaryCharacter(SB_prefs);
						characterSlotPos = 1;
						isSwap = true;
						break;
					}	
					default:{
						swappedBotName = SBPreferences.getPrimaryCharacter(SB_prefs);
						characterSlotPos = 1;
						isSwap = true;
						Log.d(LOG_TAG, "BotSwap Button: INVALID character slot value detected: " + characterSlotPos + "\nSwapping to first slot!");
						break;
					}
				}
				if (isSwap) {
					Log.d(LOG_TAG, "Swapped BOT Name: " + swappedBotName);
					// currentBotID is changed before chargeBot, so the swap's single energy point
					// goes to the newly selected bot.
					currentBotID = SBBotID.identifyBotByName(swappedBotName);
					SBPreferences.setCurrentBotID(currentBotID, SB_prefs);
					SBApp.instance.currentBotID = currentBotID;
					// A swap costs one step for one energy point, and only when more than one step
					// is available.
					chargeBot(true); //charges bot by one energy point
					Log.d(LOG_TAG, "New BOT ID: " + currentBotID);
					setUpBot();
					setUpAnimation();
					SBPreferences.setCurrentCharacterSlot(characterSlotPos, SB_prefs);
					SBApp.instance.stepBotGroup.get(currentBotID).setBotID(currentBotID);
					SBApp.instance.saveBot(true);
				}
			}
		});
	}
	
	/*
	 * PRE: 
	 * 	Creates the dialogue object. returns builder
	 * POST: 
	 * 	Onscreen image is shown, which holds the string message
	 */
	private void createDialog(String message, final Boolean isTutorial) {
		final Dialog dialog = sb_dialog.createBotDialog(currentActivity, message);
		if (!isTutorial){
			// Ordinary dialogs close only by tapping the message. Tutorial dialogs can also be
			// dismissed by tapping outside, which ends the chain.
			dialog.setCanceledOnTouchOutside(false);
		} else {
			dialog.setCanceledOnTouchOutside(true);
		}
		// This moves the dialog from its gravity position by 40% of the screen's height.
		dialog.getWindow().getAttributes().verticalMargin =(float) -0.4;
		FrameLayout dialogContainer = (FrameLayout) dialog.findViewById(R.id.sb_dialog_message_layout);
		dialogContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sb_sounds.getInstance().playSoundEffect(12, 0); //click sound for dismissing a dialog box
				if (isTutorial) {
					// Each tap on a tutorial message shows the next quote. Starting at 5, it shows
					// 6, 7 and 8. The next tap moves to 9 and shows the swipe indicator, and after
					// that taps only close the dialog.
					if (tutorialMessageNumber < 8) {
						tutorialMessageNumber++;
						createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(tutorialMessageNumber), true);	
					} else if (tutorialMessageNumber < 9){
						tutorialMessageNumber++;
						((SBFragmentActivity)currentActivity).showSwipeIndicator();
					}
				}
				dialog.dismiss();
			}
		});
		// If the dialog has no cursor view, only the cursor animation is skipped; the dialog is
		// still shown.
		try {
			ImageView cursorImage = (ImageView) dialog.findViewById(R.id.sb_quote_cursor); 
			int cursorID = R.drawable.sb_quote_cursor;
			cursorImage.setBackgroundResource(cursorID);
			final AnimationDrawable cursorAnimation = (AnimationDrawable) cursorImage.getBackground();
			cursorAnimation.start();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		dialog.show();
	}
	
 	/*
 	 * PRE:
 	 * 	[1] On a swap, uses one step for one point of energy
 	 * 	[2] Otherwise uses ten steps for ten points of energy and counts a tap
 	 * POST:
 	 * 	StepBOT is charged
 	 */
 	private Boolean chargeBot(Boolean isSwap) { //characters energy - player steps
		Boolean charged;
		if (isSwap) {
			if (SBApp.instance.stepBot.getStepCount() > 1) {
				SBApp.instance.stepBot.takeSteps(-1);
				bot_step_count.setText(String.valueOf(SBApp.instance.stepBot.getStepCount()));
				SBApp.instance.stepBotGroup.get(currentBotID).changeEnergy(1);
				updateBar(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount());
				charged = true;
			} else
				charged = false;
		} else {
			if (SBApp.instance.stepBot.getStepCount() > 9){
				SBApp.instance.stepBot.takeSteps(-10);
				bot_step_count.setText(String.valueOf(SBApp.instance.stepBot.getStepCount()));
				SBApp.instance.stepBotGroup.get(currentBotID).setTapCount(SBApp.instance.stepBotGroup.get(currentBotID).getTapCount() + 1);
				// This is checked before the +10 below, so charging from zero energy plays the
				// repair sequence and starts the background moving again.
				if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() <= 0){ //if energy is zero, repairs bot
					sb_sounds.getInstance().playSoundEffect(5, 0); //repair sound
					loadAnimation(10); //repair animation
					checkIfAnimationDone(botAnimeDrawable,"REPAIR"); //check if animation complete and returns to default
					isBackgroundMoving = true;
				} else {
					sb_sounds.getInstance().playSoundEffect(1, 0); //tap bot sound
					updateBackground(currentTime, false);
					loadAnimation(8); //display energy increase
					checkIfAnimationDone(botAnimeDrawable,"CHARGING"); //check if animation complete and returns to default
				}
				// A successful tap also walks 5 units and raises the mood count by 1.
				SBApp.instance.stepBotGroup.get(currentBotID).changeEnergy(10); //energy increases by 10
				SBApp.instance.stepBot.walk(5);
				bot_distance_traveled.setText(String.valueOf(SBApp.instance.stepBot.getDistanceWalked()));
				updateBar(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount()); //bar increases
				SBApp.instance.stepBotGroup.get(currentBotID).setMoodCount(SBApp.instance.stepBotGroup.get(currentBotID).getMoodCount() + 1); //mood update
				sb_analytics.inst().botCharge();
				charged = true;
			} else {
				sb_analytics.inst().botChargeFail();
				charged = false;
			}
		}
		return charged;
 	}
 	
 	/*
 	 * PRE: 
 	 * 	When energy goes below a certain level (lowEnergy), the bot will begin to fall
 	 * POST:
 	 * 	New near death animation loaded and replaces the DEFAULT_ANIMATION value 
 	 */
 	private void lowEnergyBot() {
		loadAnimation(9); 
		defaultAnimation = SBApp.instance.stepBotGroup.get(currentBotID).loadAnimation(9);
 		sb_analytics.inst().botLowEnergy();
 	} 
 	
 	/*
 	 * PRE: 
 	 * 	When energy runs out, the bot has fainted
 	 * POST: 
 	 * 	Notification is triggered
 	 */
 	private void noEnergyBot() {
 		// Calls made while paused, such as from the energy loop, are silent. The notification
 		// below is still raised.
 		if (!pauseState)
 			sb_sounds.getInstance().playSoundEffect(3, 3); //fade up sound
 		loadAnimation(6);
 		checkIfAnimationDone(botAnimeDrawable,"NO ENERGY");
 		// The default becomes the mode-12 drawable while mode 6 plays. The NO ENERGY check then
 		// switches to mode 7.
 		defaultAnimation = SBApp.instance.stepBotGroup.get(currentBotID).loadAnimation(12);
 		isBackgroundMoving = false;
 		sb_notify.getInstance().createNotification(currentActivity, SBFragmentActivity.class, "Your StepBOT has run out of energy!");
 		sb_analytics.inst().notificationDisplay();
 		sb_analytics.inst().botNoEnergy();
 	}
 	
 	private void sleepingBot() {
 		// The notification is raised only when the bot first falls asleep. The energy loop clears
 		// isAsleep once energy is above zero.
 		if (!isAsleep){ 
 			sb_notify.getInstance().createNotification(currentActivity, SBFragmentActivity.class, "Your StepBOT has fallen asleep!");
 			isAsleep = true;
 			sb_analytics.inst().notificationDisplay();
 		}
		loadAnimation(12);
		defaultAnimation = R.drawable.sb_sleep; //sleep animation
		isBackgroundMoving = false;
		createDialog(SBApp.instance.stepBotGroup.get(currentBotID).setQuoteText(3), false);
 	}
 	
 	/*
 	 * PRE:
 	 * 	Saves bot data
 	 * POST:
 	 * 	When suspending, also updates the server and the leaderboard
 	 */
 	private void saveBotData(Boolean isSuspending) {
 		// The timestamp is refreshed on every save. setUpBot later reads it to account for the
 		// time the app was away.
 		SBApp.instance.stepBotGroup.get(currentBotID).updateLastTimePlayedTimestampSeconds();
 		SBApp.instance.saveBot(true);
 		if (isSuspending){
 			talkToServer();
 			updateLeaderboard();
 		}
 	}
 	
 	/*
 	 * PRE: 
 	 * 	[1] Bot variables are loads into SBBots
 	 * 	[2] Update all corresponding layout elements using this new data (step into animation)
 	 * POST: 
 	 * 	Bot variables are updated, bot distance starts moving along the terrain
 	 */
	private void setUpBot() {
 		getFromServer();
 		Log.d("SBBOTFRAGMENT", "Energy Count (1):" + SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount());
 		// This uses the last saved timestamp. It must run before the next save overwrites that
 		// timestamp.
 		SBBotData.updateEnergyDistance(SBApp.instance.stepBotGroup.get(currentBotID).getLastTimePlayedTimestampSeconds());
 		bot_distance_traveled.setText(String.valueOf(SBApp.instance.stepBot.getDistanceWalked()));
 		bot_step_count.setText(String.valueOf(SBApp.instance.stepBot.getStepCount()));
 		bot_level_text.setText(String.valueOf(SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel()));
 		bot_distance_traveled.setText(String.valueOf(SBApp.instance.stepBot.getDistanceWalked()));
 		updateBar(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount());
 		walkTimer = SBBotData.TIME_TO_WALK_ONE_METER_NO_BOOST_MS;
 		isInitialized = true;
 	}
 	
 	/*
 	 * PRE:
 	 * 	Receives a parameter called by the pedometer whenever a step has been detected
 	 * POST:
 	 * 	[1] Updates stepBot step count
 	 *  [2] Updates Pedometer values in SharedPreferences
 	 *  [3] Returns the total amount of steps taken since the app was last updated
 	 */
 	private int updateSteps(int newSteps) {
 		int previousSystemSteps = SBApp.instance.SB_prefs.getInt("sb_systemsteps",0);
 		// Example: a stored 1200 and newSteps of 1250 give 50.
 		int addedSteps = newSteps - previousSystemSteps;
 		SBApp.instance.stepBotGroup.get(currentBotID).takeSteps(newSteps);
 		SBApp.instance.saveBot(false);
 		// The result is clamped so a lower count never returns a negative number of added steps.
 		if (addedSteps < 0) addedSteps = 0;
 		return addedSteps;
 	}
 
 	/*
 	 * PRE: 
 	 * 	Receives energy rate as a double value
 	 * POST: 
 	 * 	Energy is according to the rate changed 
 	 */
	private void updateEnergyMood(double eRate) {
		// The cast truncates toward zero. A rate of 2.7 drains 2, and any rate below 1 drains
		// nothing.
		int energyChange = -(int)((1 * eRate));
		SBApp.instance.stepBotGroup.get(currentBotID).changeEnergy(energyChange);
		// The energy loop calls this only while energy is above zero. So the branch for zero or
		// less runs only on the tick that drains the bot to empty, applying the −20 mood penalty
		// and the notification once per depletion.
		if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() < 25 && SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() > 0) {
			lowEnergyBot(); //dropping off 
		} else if (SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount() <= 0) {
			SBApp.instance.stepBotGroup.get(currentBotID).setMoodCount(SBApp.instance.stepBotGroup.get(currentBotID).getMoodCount()-20);
			noEnergyBot(); //passed out - automatically triggers no energy bot and notification
		}
		updateBar(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount());
	}
 	
	private void startStopAllThreads(Boolean isStart) {
		if (isStart){
			// Drop pending posts so a repeated start does not run the loops twice.
			startStopAllThreads(false);
 			// The first runs happen one full interval after resume.
 			handler.postDelayed(sendUpdatesToUI, 2500); // runs every 2.5 seconds
 			energyHandler.postDelayed(sendEnergyUpdates, SBBotData.TIME_TO_USE_ENERGY_RATE_MS);
 			boosterUpdateHandler.postDelayed(boosterUpdates, boosterTimer);
 			walkHandler.postDelayed(sendWalkingUpdates, walkTimer);
		} else {
			energyHandler.removeCallbacks(sendEnergyUpdates);
			handler.removeCallbacks(sendUpdatesToUI);
			boosterUpdateHandler.removeCallbacks(boosterUpdates);
			walkHandler.removeCallbacks(sendWalkingUpdates);
		}
	}

	@SuppressLint("InlinedApi") 
	@Override
	public void onSensorChanged(SensorEvent event) {
	    // Only one of these sources is registered at a time (see getSensorData), so a step is
	    // never counted by both branches.
	    switch (event.sensor.getType()) {
	        case Sensor.TYPE_STEP_DETECTOR:
	            incrementStepCount();
	            break;
	        case Sensor.TYPE_STEP_COUNTER:
	            // The step counter reports a cumulative total of steps
	            int currentTotalSteps = (int) event.values[0];
	            Log.i(LOG_TAG, "TYPE_STEP_COUNTER reading: " + currentTotalSteps);
	            // The step counter reports a running total, so only the change since the last
	            // reading is credited. For example, a last value of 5000 and a reading of 5030
	            // credits 30 steps.
	            int stepsDifference = currentTotalSteps - SBApp.instance.stepBot.lastStepCounterSensorValue;
	            // Update last step counter
	            SBApp.instance.stepBot.lastStepCounterSensorValue = currentTotalSteps;
	            Log.i(LOG_TAG, "TYPE_STEP_COUNTER difference: " + stepsDifference);
	            //Only updates steps when we have a difference from sensor
	            if (stepsDifference > 0) {
	            	// A negative difference, such as a reading of 12 after a last value of 5030,
	            	// credits nothing. The stored value still moves to 12, so later readings are
	            	// measured from the new total.
	            	SBApp.instance.stepBot.takeSteps(stepsDifference);
	            	bot_step_count.setText(String.valueOf(SBApp.instance.stepBot.getStepCount()));
	            }
	            SBApp.instance.saveBot(true);
	            break;
	        default:
	            break;
	    }	
	}
	
	/**
	 * Increments the step count by one and updates the displayed count.
	 */
	private void incrementStepCount() {
		SBApp.instance.stepBot.takeSteps(1);
		bot_step_count.setText(String.valueOf(SBApp.instance.stepBot.getStepCount()));
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	private void setUpSensors(){
   	 // Get an instance of the SensorManager
		if (pedometerMode == 0 || pedometerMode == 2){
       sensorManager =(SensorManager) currentActivity.getSystemService(Context.SENSOR_SERVICE);
       mStepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
       Log.d(LOG_TAG, "mStepCounterSensor = " + mStepCounterSensor);
       mStepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
       Log.d(LOG_TAG, "mStepDetectorSensor = " + mStepDetectorSensor);
       mAccelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
       Log.d(LOG_TAG, "mAccelerometerSensor = " + mAccelerometerSensor);
		}
	}

	private void getSensorData()
   {
		 if (pedometerMode == 0 || pedometerMode == 2){
		    // Sources are tried in a fixed order: step counter, then step detector, then
		    // accelerometer. At most one listener is registered.
		    if (mStepCounterSensor != null) {
		        // Step counting available from step counter, use it
		        Log.e(LOG_TAG, "Found step count sensor: " + mStepCounterSensor);
		        // Step counter gives cumulative number of steps, so register listener
		        sensorManager.registerListener(this, mStepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
		    } else if (mStepDetectorSensor != null) {
		        // Step counting available from step detector, use it
		        Log.e(LOG_TAG, "Found step detector sensor: " + mStepDetectorSensor);
		        // Step detector gives individual steps, so register listener
		        sensorManager.registerListener(this, mStepDetectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
		    } else if (mAccelerometerSensor != null) {
		        // No Step detector or counter, but have accelerometer
		        // Use a step detector algorithm to detect steps
		        Log.e(LOG_TAG, "Found accelerometer sensor: " + accelerometerStepDetector);
		        // With only an accelerometer, raw readings at the fastest rate go to
		        // SBStepDetector, which reports each detected step back through onStep().
		        accelerometerStepDetector.addStepListener(this);
		        sensorManager.registerListener(accelerometerStepDetector, mAccelerometerSensor, SensorManager.SENSOR_DELAY_FASTEST);
		    } else {
		        // No step counting available
		        Log.e(LOG_TAG, "No sensors available!");
		    }
		 }
   }
	
	//Callback from stepDetector algorithm
	@Override
	public void onStep() {
		Log.i(LOG_TAG, "onStep()");
		incrementStepCount();
	}
	
	private void unregisterSensors() {
		sensorManager.unregisterListener(this);
		sensorManager.unregisterListener(accelerometerStepDetector);
	}
	
	/**
	 * The list carries name, steps, distance, energy, level and type in that order, next to the
	 * same values passed separately.
	 */
	private void talkToServer(){
   	 List<String> botDataList = new LinkedList<String>();
		botDataList.add(new String(String.valueOf(sb_account.getName())));
    	botDataList.add(new String(String.valueOf(SBApp.instance.stepBot.getStepCount())));
    	botDataList.add(new String(String.valueOf(SBApp.instance.stepBot.getDistanceWalked())));
    	botDataList.add(new String(String.valueOf(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount())));
    	botDataList.add(new String(String.valueOf(SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel())));
    	botDataList.add(new String(String.valueOf(SBApp.instance.stepBotGroup.get(currentBotID).getBotType())));
		SBServerResponder.updateServer(sb_account.getName(), SBApp.instance.stepBot.getStepCount(),SBApp.instance.stepBot.getDistanceWalked(),
    			SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount(), SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel(), SBApp.instance.stepBotGroup.get(currentBotID).getBotType(), botDataList, this);
    	}
	
	/**
	 * Same order as talkToServer without the name; the values are boxed integers.
	 */
	private void getFromServer(){
   	 List<Integer> botDataList = new LinkedList<Integer>();
    	botDataList.add(SBApp.instance.stepBot.getStepCount());
    	botDataList.add(SBApp.instance.stepBot.getDistanceWalked());
    	botDataList.add(SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount());
    	botDataList.add(SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel());
    	botDataList.add(SBApp.instance.stepBotGroup.get(currentBotID).getBotType());
		SBServerResponder.updateClient(sb_account.getName(), SBApp.instance.stepBot.getStepCount(),SBApp.instance.stepBot.getDistanceWalked(),
    			SBApp.instance.stepBotGroup.get(currentBotID).getEnergyCount(), SBApp.instance.stepBotGroup.get(currentBotID).getBotLevel(), SBApp.instance.stepBotGroup.get(currentBotID).getBotType(), botDataList, this);
    	}
		
			public void onServerUpdated(){
				//all data has been saved
    		 Log.d(LOG_TAG, "onServerUpdated");
		}
 	
	/**
	 * SB_OPTIONS holds lasting settings and unlocks. SB_TEMPS holds the one-shot booster flags
	 * read by boosterUpdates.
	 */
	private void loadPreferences(){
	 SB_prefs = SBPreferences.initializePreferences(SB_OPTIONS, currentActivity); 
	 SB_temps = SBPreferences.initializePreferences(SB_TEMPS, currentActivity);
	 currentBotID = SBPreferences.getCurrentBotID(SB_prefs);
	 pedometerMode = SBPreferences.getPedSetting(SB_prefs);
	 isSecondaryUnlock = SBPreferences.getUnlockSecondary(SB_prefs);
	 isThirdUnlock = SBPreferences.getUnlockThird(SB_prefs);
	 characterSlotPos = SBPreferences.getCurrentCharacterSlot(SB_prefs);
	 sb_sounds.getInstance().setSoundOn(SBPreferences.getSoundSetting(SB_prefs));
	 sb_sounds.getInstance().setMusicOn(SBPreferences.getMusicSetting(SB_prefs));
	 
	 // The unlock flags are mirrored into the app instance so other screens see the same values.
	 SBApp.instance.unlockSecondary = isSecondaryUnlock;
	 SBApp.instance.unlockThird = isThirdUnlock;
	 
	 Log.d(LOG_TAG, "Secondary Unlock Condition: " + isSecondaryUnlock);
	 Log.d(LOG_TAG, "Third Unlock Condition: " + isThirdUnlock);

	}
}
