/*
 * Prepares a new launch for every test. It signs out any account left in the Play services sign-in
 * state, and makes every media source report a 1000 ms track with no preparation delay. It then
 * sets up MainActivity from a main launcher intent.
 */
package se.renreren.towergame;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a device that Robolectric leaves out, for the tests and the launcher (the
 * surface is ShadowGameSurfaceView's part).
 */
final class Host {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Host() {
    }

    /**
     * Starts MainActivity as a device's launcher does, in a new process (no one signed in to the
     * Play services stand-in yet), with the media framework knowing the app's music, so that
     * MediaPlayer.create gives a player.
     */
    static ActivityController<MainActivity> launch() {
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }
}
