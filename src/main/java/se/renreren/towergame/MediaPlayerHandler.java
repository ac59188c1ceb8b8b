/*
 * Holds at most one MediaPlayer at a time. Each play call first releases the current player, then
 * rereads the music setting, and only then creates and starts a new one. pause and resume share
 * the mPaused flag. release clears both the player and the flag, so a later resume does nothing.
 */
package se.renreren.towergame;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the game's music, one tune at a time. The music setting is read again before each tune
 * starts, so nothing plays while Music is Off.
 */
public class MediaPlayerHandler {

    private Context mContext;
    private GameSettings mGameSettings;
    private MediaPlayer mMediaPlayer;
    /**
     * True only between pausing a playing tune and the next resume or release.
     */
    private boolean mPaused;

    public MediaPlayerHandler(Context context) {
        mContext = context;
        mGameSettings = new GameSettings(context);
    }

    /**
     * Loops until the game ends.
     */
    public void playBackgroundMusic() {
        play(R.raw.music_background, true);
    }

    public void playGameOverMusic() {
        play(R.raw.music_game_over, false);
    }

    private void play(int music, boolean looping) {
        // Releasing first means switching from background to game-over music never leaves two
        // players running.
        release();
        mGameSettings.loadSettings();
        if (mGameSettings.getPlayMusic()) {
            mMediaPlayer = MediaPlayer.create(mContext, music);
            mMediaPlayer.setLooping(looping);
            mMediaPlayer.start();
        }
    }

    /**
     * Only a tune that is playing is paused, so resume does not replay one that has ended.
     */
    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPaused = true;
        }
    }

    public void resume() {
        if (mPaused) {
            mMediaPlayer.start();
            mPaused = false;
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPaused = false;
    }
}
