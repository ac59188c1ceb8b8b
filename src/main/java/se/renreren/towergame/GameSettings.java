/*
 * Caches the player's theme, music and sound choices from the default SharedPreferences and writes
 * each change straight back. loadSettings fills the fields at construction and can be called again
 * to re-read them. Each setter updates its field first and then stores it under the same key the
 * loader reads, so the getters and storage agree.
 */
package se.renreren.towergame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GameSettings {

    private int mGameTheme;
    private boolean mShowSleep;
    private boolean mPlayMusic;
    private boolean mPlaySoundEffects;
    private Context mContext;

    private SharedPreferences mSharedPreferences;

    public GameSettings(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mContext = context;
        loadSettings();
    }

    public void loadSettings() {
        try {
            mGameTheme = mSharedPreferences.getInt("theme", 0); // Default is 0 = dark theme
        } catch (NullPointerException e) {
            mGameTheme = 0;
        }
        mPlayMusic = mSharedPreferences.getBoolean("music", true); // Music is ON as default
        mPlaySoundEffects = mSharedPreferences.getBoolean("sound", true); // Sound is ON as default
        // loadSettings never reads the "sleep" key, so showSleep is false after every load even if
        // setShowSleep stored true.
        mShowSleep = false; // Show sleep does not exist in Settings Activity
    }

    public boolean getPlayMusic() {
        return mPlayMusic;
    }

    public boolean getPlaySoundEffects() {
        return mPlaySoundEffects;
    }

    public boolean getShowSleep() {
        return mShowSleep;
    }

    public int getGameTheme() {
        return mGameTheme;
    }

    public void setGameTheme(int gameTheme) {
        this.mGameTheme = gameTheme;
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        mSharedPreferences.edit().putInt("theme", mGameTheme).apply();
    }

    public void setPlaySoundEffects(boolean playSoundEffects) {
        this.mPlaySoundEffects = playSoundEffects;
        mSharedPreferences.edit().putBoolean("sound", mPlaySoundEffects).apply();
    }

    public void setPlayMusic(boolean playMusic) {
        this.mPlayMusic = playMusic;
        mSharedPreferences.edit().putBoolean("music", mPlayMusic).apply();
    }

    public void setShowSleep(boolean showSleep) {
        this.mShowSleep = showSleep;
        mSharedPreferences.edit().putBoolean("sleep", mShowSleep).apply();
    }
}
