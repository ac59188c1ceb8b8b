/*
 * Settings screen with three buttons for sound effects, music and theme. onCreate copies the
 * stored values from a GameSettings into fields and wires each button. A click changes its field,
 * saves it through GameSettings and calls update, which rewrites all three labels from the fields.
 * The labels read only the fields, so each value changed here must go both to its field and to
 * GameSettings.
 */
package se.renreren.towergame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class SettingsActivity extends Activity {

    private GameSettings mGameSettings;
    private boolean mPlaySoundEffects;
    private boolean mPlayMusic;
    private boolean mShowSleep;
    private int mGameTheme;
    Button buttonSoundEffects;
    Button buttonMusic;
    Button buttonTheme;
    private ButtonListener mButtonListener;

    public void setButtonListener(ButtonListener listener) {
        mButtonListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen without title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // GameSettings loads the stored values here and writes each change to the default
        // SharedPreferences.
        mGameSettings = new GameSettings(this);

        mPlaySoundEffects = mGameSettings.getPlaySoundEffects();
        mPlayMusic = mGameSettings.getPlayMusic();
        mGameTheme = mGameSettings.getGameTheme();
        mShowSleep = false;

        setContentView(R.layout.activity_settings);

        buttonSoundEffects = findViewById(R.id.settingsButtonSoundEffects);
        buttonSoundEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlaySoundEffects = !mPlaySoundEffects;
                mGameSettings.setPlaySoundEffects(mPlaySoundEffects);
                update();
            }
        });

        buttonMusic = findViewById(R.id.settingsButtonMusic);
        buttonMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayMusic = !mPlayMusic;
                mGameSettings.setPlayMusic(mPlayMusic);
                update();
            }
        });

        buttonTheme = findViewById(R.id.settingsButtonTheme);
        buttonTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme cycles through the indices of pref_theme_values and wraps to 0; with
                // three values, 2 becomes 3, which is above 2, so it resets to 0.
                mGameTheme++;
                if (mGameTheme > getResources().getIntArray(R.array.pref_theme_values).length - 1) {
                    mGameTheme = 0;
                }
                mGameSettings.setGameTheme(mGameTheme);
                update();
            }
        });

        update();


    }

    private void update() {
        if (mPlaySoundEffects) {
            // The label resource is a format string that takes the On or Off text as its argument.
            buttonSoundEffects.setText(String.format(getString(R.string.settingsButtonSoundEffects), getString(R.string.settingsOn)));
        } else {
            buttonSoundEffects.setText(String.format(getString(R.string.settingsButtonSoundEffects), getString(R.string.settingsOff)));
        }
        if (mPlayMusic) {
            buttonMusic.setText(String.format(getString(R.string.settingsButtonMusic), getString(R.string.settingsOn)));
        } else {
            buttonMusic.setText(String.format(getString(R.string.settingsButtonMusic), getString(R.string.settingsOff)));
        }
        // The title is indexed by mGameTheme, so pref_theme_titles needs an entry for every index
        // pref_theme_values allows.
        buttonTheme.setText(String.format(getString(R.string.settingsButtonTheme), getResources().getStringArray(R.array.pref_theme_titles)[mGameTheme]));
    }

    /**
     * Defines a method to call when a button is clicked
     */
    public interface ButtonListener {
        void onButtonClick();
    }

}
