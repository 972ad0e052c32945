/*
 * Wraps one SoundPool for short effects and one looping MediaPlayer for background music behind a
 * singleton. initializeAudio must run first, because it sets the context, AudioManager, player and
 * effect map that the other methods use. loadSBsounds then fills the map so that effects can play.
 * currentSong doubles as a status: it holds a song name while playing, "PAUSED" after pauseSong
 * and "STOPPED" after stopSong, and playGameSong compares against it so it does not restart the
 * track already playing.
 */
package us.soldatix.stepbot.Audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import us.soldatix.stepbot.R;

public class SBAudio {

    private SoundPool soundpool;
    private SparseIntArray soundEffectMap;
    private AudioManager soundManager;
    private MediaPlayer mapSong;
    private Context sb_context;
    /**
     * Set by pauseSong and cleared by playSong after it seeks back, so it marks that songPosition
     * holds a resume point.
     */
    private boolean isPaused;
    private boolean musicOn;
    private boolean soundOn;
    private String currentSong;
    private int songPosition;
    /**
     * Read once when the singleton is created; setUpSoundPool branches on it.
     */
    private final int api_level = android.os.Build.VERSION.SDK_INT;

    /**
     * Built when the class loads; the private constructor leaves every field unset until
     * initializeAudio.
     */
    private static final SBAudio sb_audio = new SBAudio();

    // Constructor

    private SBAudio() {

    }

    public static SBAudio getInstance() {

        return sb_audio;
    }

    /**
     * Each call turns music and sound back on and resets the song state to "STOPPED" at position
     * 0; the context is kept for later loads and MediaPlayer.create calls.
     */
    public void initializeAudio(Context con) {

        sb_context = con;
        soundManager = (AudioManager) sb_context.getSystemService(Context.AUDIO_SERVICE);
        mapSong = new MediaPlayer();
        soundEffectMap = new SparseIntArray();
        isPaused = false;
        musicOn = true;
        soundOn = true;
        currentSong = "STOPPED";
        songPosition = 0;

        setUpSoundPool();
    }

    private void setUpSoundPool() {

        // Above 20 means API 21 or later, where SoundPool.Builder and AudioAttributes exist; older
        // versions use the constructor on the music stream. Both branches allow 8 simultaneous
        // streams.
        if (api_level > 20) {
            soundpool = constructSoundPool();
        } else {
            soundpool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

        }
    }

    @TargetApi(21)
    private SoundPool constructSoundPool() {

        SoundPool.Builder soundBuilder;
        AudioAttributes.Builder attributes;

        soundBuilder = new SoundPool.Builder();
        attributes = new AudioAttributes.Builder();

        attributes.setUsage(AudioAttributes.USAGE_GAME);
        soundBuilder.setAudioAttributes(attributes.build());
        soundBuilder.setMaxStreams(8);

        return soundBuilder.build();

    }

    public String getCurrentSong () {

        return currentSong;
    }

    public Boolean getMusicOn () {

        return musicOn;
    }

    public Boolean getSoundOn () {

        return soundOn;
    }

    public int getSongPosition () {

        return songPosition;
    }

    public void setCurrentSong (String song) {

        currentSong = song;
    }

    public void setMusicOn (Boolean value) {

        musicOn = value;
    }

    public void setSongPosition (int pos) {

        songPosition = pos;
    }

    public void setSoundOn (Boolean value) {

        soundOn = value;
    }

    /**
     * Static, so it works without initializeAudio; true mutes the system stream and false unmutes
     * it.
     */
    public static void disablePhysSounds(Boolean mode, Context context) {

        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mgr.setStreamMute(AudioManager.STREAM_SYSTEM, mode);
    }

    /**
     * The keys are the effect indexes callers pass to playSoundEffect; 7 to 11 are not mapped.
     * load is asynchronous, so a play right after it may come before the sample is ready.
     */
    public void loadSBsounds () {

        // Loads sound tracks to the pool and maps each effect index to the ID of the sound loaded
        soundEffectMap.put(1, soundpool.load(sb_context, R.raw.sb_charging, 1));
        soundEffectMap.put(2, soundpool.load(sb_context, R.raw.sb_charging_2, 1));
        soundEffectMap.put(3, soundpool.load(sb_context, R.raw.sb_sleep, 1));
        soundEffectMap.put(4, soundpool.load(sb_context, R.raw.sb_levelup, 1));
        soundEffectMap.put(5, soundpool.load(sb_context, R.raw.sb_repair, 1));
        soundEffectMap.put(6, soundpool.load(sb_context, R.raw.sb_boost, 1));
        soundEffectMap.put(12, soundpool.load(sb_context, R.raw.sb_blip, 1));
    }

    public void playSoundEffect (int index, int loop) {

        // Fallback for when releaseAudio has run or initializeAudio has not; this pool allows 4
        // streams.
        if(soundpool == null){
            soundpool = new SoundPool(4,AudioManager.STREAM_MUSIC,0);
        }

        if(soundOn) {
            // Scales effects by the music stream's level; for example, level 7 of a maximum 15
            // gives 7 / 15.0 ≈ 0.47 for both channels.
            float volume = soundManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) soundManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            if (soundpool != null) {
                // An index with no entry yields 0 from SparseIntArray. loop is passed straight
                // through; SoundPool treats 0 as play once and -1 as loop forever.
                soundpool.play(soundEffectMap.get(index), volume, volume, 1, loop, 1f);
            }
        }
    }

    public void playGameSong (String songName) {
        Boolean musicFound = false;
        // songID starts as the default track, so resuming a paused player with an unrecognised
        // name plays the default song.
        int songID = R.raw.sb_default_song;
        if(musicOn) {

          // A request for the track already named in currentSong is skipped. After pauseSong that
          // field is "PAUSED", so the same name passes again: pausing during sb_life_song and then
          // calling playGameSong("sb_life_song") sets musicFound, and playSong seeks to the stored
          // position.
          if (songName.equals("sb_default_song") && !currentSong.equals("sb_default_song")) {
                songID = R.raw.sb_default_song;
                currentSong = "sb_default_song";
                musicFound = true;
            } else  if (songName.equals("sb_life_song") && !currentSong.equals("sb_life_song")) {
                songID = R.raw.sb_life_song;
                currentSong = "sb_life_song";
                musicFound = true;
           }

            if (musicFound || isPaused) {
                playSong(songID);
            }
        }
    }

    public void pauseSong() {

        if(mapSong != null) {
            // The position is saved before pausing and is recorded even if the player was not
            // playing.
            songPosition = mapSong.getCurrentPosition();

            if (mapSong.isPlaying()) {

                mapSong.pause();
            }
            isPaused = true;
            currentSong = "PAUSED";
        }
    }

    public void playSong(int songID) {

        if(mapSong == null) {
            mapSong = new MediaPlayer();
        }
        if(mapSong.isPlaying()){
            mapSong.stop();
        }
        // The old player is released and a new one is created for each call, so every song starts
        // on a fresh MediaPlayer.
        releaseMedia();
        mapSong = MediaPlayer.create(sb_context, songID);
        // Resumes only when pauseSong set isPaused; the position is then zeroed so the next song
        // starts from the beginning.
        if (isPaused) {
            mapSong.seekTo(songPosition);
            songPosition = 0;
            isPaused = false;
        }
        mapSong.setLooping(true);
        mapSong.start();
    }

    public void releaseAudio() {
        releaseMedia();

        if (soundpool != null) {
            soundpool.release();
            soundpool = null;
        }
    }

    public void releaseMedia() {

        // Nulls the field so later calls see no player; playSong creates a new one.
        if (mapSong != null) {
            mapSong.release();
            mapSong = null;
        }
    }

    public void stopSong () {
        if(mapSong != null) {
            // Stops playback but keeps the player object; the next playSong releases it.
            mapSong.stop();
            currentSong = "STOPPED";
        }
    }

}
