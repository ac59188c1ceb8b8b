/*
 * Hosts the game on two screens swapped with setContentView: a main menu from activity_main, and a
 * RelativeLayout wrapping one TowerView. onCreate sets up the window, a Play Games sign-in client
 * and the view, then shows the menu. Menu buttons start a game, open the about dialog or settings,
 * sign in or out, and open leaderboards and achievements. Sign-in results come back through
 * onActivityResult, and a silent sign-in in onStart ends the same way: updateUI refreshes the
 * menu. Lifecycle callbacks pass stop and destroy on to the game engine.
 */
package se.renreren.towergame;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class MainActivity extends Activity {

    private static final String TAG = "TowerGame";

    private GoogleSignInClient mSignInClient;
    private TowerView towerView;
    private RelativeLayout gameLayout;
    /**
     * True only while activity_main is the content view; updateUI checks it because the buttons it
     * looks up exist only in that layout.
     */
    private boolean mMainMenushowing;
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on RC_SIGN_IN, so
     * results from the leaderboard and achievements screens are ignored.
     */
    private static int RC_LEADERBOARD_UI = 10000;
    private static int RC_ACHIEVEMENTS_UI = 10001;
    private static int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen without title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before any content view is set, which showMainMenu
        // does at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Ask Google for sign in intent
        Log.d(TAG, "Before GoogleSignIn");
        // DEFAULT_GAMES_SIGN_IN asks for the access Play Games services need, so the signed-in
        // account can be passed to the leaderboards and achievements clients.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        mSignInClient = GoogleSignIn.getClient(this, signInOptions);
        Log.d(TAG, "After GoogleSignIn");

        //  Volume keys control the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //  Create the game board
        towerView = new TowerView(getApplicationContext(), this);

        //  Set a Relative layout which holds this surfaceView
        gameLayout = new RelativeLayout(this);
        // The view is created once here and shown again on every Play, so the engine and its state
        // persist across visits to the menu.
        gameLayout.addView(towerView);

        showMainMenu();
    }


    public void showMainMenu() {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentByTag("fragment_buttons");
        if (fragment != null) fm.beginTransaction().remove(fragment).commit();
        // The engine is stopped before the menu is shown so the game does not keep running behind
        // it.
        towerView.gEngine.onStop();
        // Every findViewById below depends on this layout being the content view.
        setContentView(R.layout.activity_main);

        mMainMenushowing = true;

        //Start game
        Button buttonPlay = findViewById(R.id.menuButtonPlay);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainMenushowing = false;
                // The menu flag is cleared first so a later updateUI does not look for menu
                // buttons that are no longer on screen.
                setContentView(gameLayout);
                towerView.gEngine.initGame();
            }
        });

        // Show about dialog
        Button buttonAbout = findViewById(R.id.menuButtonAbout);
        buttonAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                Fragment fragment = fm.findFragmentByTag("fragment_about");
                // An earlier dialog with the same tag is removed first so only one is shown;
                // setCancelable(false) stops back presses and outside touches from closing it.
                if (fragment != null) fm.beginTransaction().remove(fragment).commit();
                AboutDialogFragment dialogAbout = new AboutDialogFragment();
                dialogAbout.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                dialogAbout.setCancelable(false);
                dialogAbout.show(fm, "fragment_about");
            }
        });

        // Start Settings Activity
        Button buttonSettings = findViewById(R.id.menuButtonSettings);
        buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startSettingsActivity = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(startSettingsActivity);
            }
        });

        // Sign in/out button
        Button buttonSignIn = findViewById(R.id.menuButtonSignIn);
        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows whether an account is cached; after signing out the menu is
                // refreshed right away.
                if (userIsSignedIn()) {
                    mSignInClient.signOut();
                    updateUI();
                } else {
                    signIn();
                }
            }
        });

        // Leaderboard
        Button buttonLeaderboard = findViewById(R.id.menuButtonLeaderboard);
        buttonLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this and the achievements button use the last signed-in account; updateUI
                // enables them only when that account is not null.
                LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(MainActivity.this, GoogleSignIn.getLastSignedInAccount(MainActivity.this));
                leaderboardsClient.getLeaderboardIntent(getString(R.string.leaderboard_highest_score)).addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
            }
        });

        // Achievements
        Button buttonAchievements = findViewById(R.id.menuButtonAchievements);
        buttonAchievements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AchievementsClient achievementsClient = Games.getAchievementsClient(MainActivity.this, GoogleSignIn.getLastSignedInAccount(MainActivity.this));
                achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_ACHIEVEMENTS_UI);
                    }
                });
            }
        });

        // Close the game
        Button buttonExit = findViewById(R.id.menuButtonExit);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        updateUI();

    }

    private void signIn() {
        // The sign-in screen is a separate activity, so this updateUI still sees the old state;
        // the refresh that shows the outcome comes from handleSignInResult.
        startActivityForResult(mSignInClient.getSignInIntent(), RC_SIGN_IN);
        updateUI();
    }

    private boolean userIsSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    private void enableButton(int buttonId, boolean isEnabled) {
        Button button = findViewById(buttonId);
        if (isEnabled) {
            Log.d(TAG, "Enable button");
            button.setEnabled(true);
            button.setTextColor(Color.CYAN);
        } else {
            Log.d(TAG, "Disable button");
            button.setEnabled(false);
            button.setTextColor(0xFF007777);
        }

    }

    private void updateUI() {

        final boolean isAuthenticated = userIsSignedIn();
        Log.d(TAG, "updateUI: " + isAuthenticated);

        if (mMainMenushowing) {
            Button buttonSignIn = findViewById(R.id.menuButtonSignIn);
            if (isAuthenticated) {
                buttonSignIn.setText(R.string.menuButtonSignout);
            } else {
                buttonSignIn.setText(R.string.menuButtonSignin);
            }
            enableButton(R.id.menuButtonLeaderboard, isAuthenticated);
            enableButton(R.id.menuButtonAchievements, isAuthenticated);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // getSignedInAccountFromIntent wraps the returned data in a Task; handleSignInResult
            // unwraps it.
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> result) {
        try {
            // getResult rethrows a failed sign-in as ApiException, whose status code is logged as
            // a number and as its name; either way the menu is refreshed afterwards.
            GoogleSignInAccount account = result.getResult(ApiException.class);
            Log.w(TAG, "Succesful login of user: " + account.getDisplayName());
        } catch (ApiException apiException) {
            Log.w(TAG, "signInResult:failed code=" + apiException.getStatusCode());
            Log.w(TAG, "signInResult: " + GoogleSignInStatusCodes.getStatusCodeString(apiException.getStatusCode()));
        }
        updateUI();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // A silent sign-in is tried only when no account is cached, so a returning player is
        // signed in without seeing the sign-in screen.
        if (!userIsSignedIn()) {
            // A silent sign-in that succeeds updates the menu.
            mSignInClient.silentSignIn().addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                @Override
                public void onSuccess(GoogleSignInAccount account) {
                    updateUI();
                }
            });
        }
        Log.d(TAG, "After onStart connect()");
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        if (towerView != null && towerView.gEngine != null) {
            // Runs whenever the activity leaves the screen, for example when Settings opens, so
            // the game does not continue unseen.
            towerView.gEngine.onStop();
        }
        super.onStop();
        Log.d(TAG, "After onStop");
    }

    @Override
    public void onDestroy() {
        if (towerView != null && towerView.gEngine != null) {
            towerView.gEngine.onDestroy();
        }
        super.onDestroy();
    }

}
