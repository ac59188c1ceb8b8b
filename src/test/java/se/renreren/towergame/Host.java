package se.renreren.towergame;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a device that Robolectric leaves out, for the tests and the launcher (the
 * surface is ShadowGameSurfaceView's part).
 */
final class Host {

    private Host() {
    }

    /**
     * Starts MainActivity as a device's launcher does, with the media framework knowing the app's
     * music, so that MediaPlayer.create gives a player.
     */
    static ActivityController<MainActivity> launch() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }
}
