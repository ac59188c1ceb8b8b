/*
 * Plays whole games through the real menu and view, with TowerView's paint thread running in real
 * time while the test pumps the main looper. Tests wait on engine fields read by reflection and
 * touch the view to drop. They then check what the shadow surface's bitmap shows, which sounds and
 * music played, the game-over menu and its buttons, settings carried into the next game, and posts
 * to leaderboards and achievements. After each test, stopPaintThread destroys the surface to stop
 * the paint thread.
 */
package se.renreren.towergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Games played through the Play button, on the view's own paint thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TowerView towerView;

    @After
    public void stopPaintThread() {
        // Null when a test failed before start(), so there is no surface to destroy.
        if (towerView != null) {
            towerView.surfaceDestroyed(towerView.getHolder());
        }
    }

    /**
     * Reflective reader shared by the other tests in the package. It only finds fields declared on
     * the object's own class, not inherited ones.
     */
    static Object get(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int engineInt(String name) {
        return (int) get(towerView.gEngine, name);
    }

    /**
     * Runs the main looper, where the surface's callbacks and the paint thread's work land, until
     * the condition holds.
     */
    private static void await(BooleanSupplier condition) {
        // Real time: SystemClock.sleep would move the clock that the paint thread's frames read.
        for (int waited = 0; !condition.getAsBoolean(); waited++) {
            // At least 1 ms per round over 20000 rounds gives at least 20 seconds before the test
            // fails.
            assertTrue("timed out", waited < 20000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass runs any work posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        controller = Host.launch();
        activity = controller.get();
        towerView = (TowerView) get(activity, "towerView");
    }

    private void play() {
        start();
        activity.findViewById(R.id.menuButtonPlay).performClick();
        // Play puts the tower view in as the content's first child.
        assertEquals(towerView.getParent(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Touches the screen once the sliding line's leading end reaches the column.
     */
    private void dropAt(int column) {
        await(() -> engineInt("mPos") == column);
        towerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    }

    /**
     * The next line has moved once: the drop before it is done.
     */
    private void awaitNextLine() {
        await(() -> engineInt("mPos") == 2);
    }

    private MediaPlayer music() {
        // Reaches through the engine's music handler to its current player. With music off, play()
        // creates none, so this is null.
        return (MediaPlayer) get(get(towerView.gEngine, "mMusic"), "mMediaPlayer");
    }

    private DialogFragment menu() {
        // The game-over menu's dialog fragment, found by its tag; null while it is not added.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("fragment_buttons");
    }

    private Bitmap screen() {
        // What the shadow surface has drawn so far, as a copy, so the paint thread can keep
        // drawing while the test reads it.
        return ((ShadowGameSurfaceView) Shadow.extract(towerView)).screen();
    }

    /**
     * True when any pixel in rows from top up to, but not including, bottom has exactly this
     * color.
     */
    private static boolean shows(Bitmap bitmap, int color, int top, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aGameScoresUntilADropMisses() {
        play();

        // Dropping at column 14 lands on the tower; the later drop at 4 misses it.
        dropAt(14);
        awaitNextLine();
        int kept = engineInt("mScore");
        assertTrue(kept > 0);
        // After a first drop, the score equals the number of squares kept.
        assertEquals(kept, engineInt("mLength"));
        assertTrue(shadowOf((SoundPool) get(towerView.gEngine, "mSoundPool")).wasResourcePlayed(R.raw.drop));
        // Rows 40 to 89 hold the score, drawn in white on the default theme.
        assertTrue(shows(screen(), Color.WHITE, 40, 90));

        dropAt(14);
        awaitNextLine();
        assertTrue(engineInt("mScore") > kept);

        dropAt(4);
        // The menu appears only after the paint thread reaches game over, so it is awaited rather
        // than checked at once.
        await(() -> menu() != null);
        assertTrue(towerView.gEngine.getGameOver());
        assertTrue(menu().getDialog().isShowing());
        assertFalse(menu().isCancelable());
        // The red drawing in the top quarter comes from the paint thread, so it is awaited too.
        await(() -> shows(screen(), Color.rgb(221, 0, 0), 0, screen().getHeight() / 4));
    }

    private void missAndAwaitMenu() {
        dropAt(4);
        // Waits for the dialog itself, not just the fragment, since buttons are clicked on it
        // next.
        await(() -> menu() != null && menu().getDialog() != null && menu().getDialog().isShowing());
    }

    private void click(int button) {
        menu().getDialog().findViewById(button).performClick();
        // Idling lets the click's posted work, such as removing the fragment, finish before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameOverMenuButtons() {
        play();
        missAndAwaitMenu();

        // The market link opens without closing the menu.
        click(R.id.marketButton);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=se.renreren.towergame", market.getDataString());
        assertTrue(menu().getDialog().isShowing());

        click(R.id.restartButton);
        assertNull(menu());
        assertFalse(towerView.gEngine.getGameOver());
        assertEquals(0, engineInt("mScore"));

        missAndAwaitMenu();
        // Home closes the menu and stops the music, and Play then starts a new game from the menu.
        click(R.id.homeButton);
        assertNull(menu());
        assertFalse(music().isPlaying());
        activity.findViewById(R.id.menuButtonPlay).performClick();
        // Reaching column 3 shows the new game's line sliding.
        await(() -> engineInt("mPos") == 3);

        missAndAwaitMenu();
        click(R.id.exitButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsTakeEffectInTheNextGame() {
        start();
        activity.findViewById(R.id.menuButtonSettings).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The settings screen is built from the intent that the Settings button started.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Button sound = settings.findViewById(R.id.settingsButtonSoundEffects);
        Button music = settings.findViewById(R.id.settingsButtonMusic);
        Button theme = settings.findViewById(R.id.settingsButtonTheme);
        assertEquals("Sound effects: On", sound.getText().toString());
        assertEquals("Music: On", music.getText().toString());
        assertEquals("Theme: Dark", theme.getText().toString());

        // Each click flips or advances one setting and saves it to the default shared preferences
        // straight away.
        sound.performClick();
        music.performClick();
        theme.performClick();
        assertEquals("Sound effects: Off", sound.getText().toString());
        assertEquals("Music: Off", music.getText().toString());
        assertEquals("Theme: Snow", theme.getText().toString());
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(settings);
        assertFalse(saved.getBoolean("sound", true));
        assertFalse(saved.getBoolean("music", true));
        // Theme index 1 is the one after the default, 0.
        assertEquals(1, saved.getInt("theme", 0));
        settings.finish();

        activity.findViewById(R.id.menuButtonPlay).performClick();
        dropAt(14);
        awaitNextLine();
        // The new game reads the saved settings: no drop sound and no music player.
        assertFalse(shadowOf((SoundPool) get(towerView.gEngine, "mSoundPool")).wasResourcePlayed(R.raw.drop));
        assertNull(music());
        Bitmap screen = screen();
        // The corner pixel and the index-1 entries of the color arrays show that theme 1 is drawn.
        assertEquals(0xFFBBDEFB, screen.getPixel(0, 0));
        assertTrue(shows(screen, activity.getResources().getIntArray(R.array.tower_bg_color)[1], 0, screen.getHeight()));
        assertTrue(shows(screen, activity.getResources().getIntArray(R.array.tower_color)[1], 0, screen.getHeight()));
        assertTrue(shows(screen, activity.getResources().getIntArray(R.array.score_color)[1], 40, 90));
    }

    @Test
    public void musicFollowsTheGame() {
        play();
        // Column 1 means the first line has started moving, so the background music is already on.
        await(() -> engineInt("mPos") == 1);
        MediaPlayer background = music();
        assertTrue(background.isPlaying());
        assertTrue(background.isLooping());

        // A device destroys the surface when the app stops and creates it when the app comes back.
        controller.pause().stop();
        // The lifecycle calls alone do not reach the surface, so its callbacks are made by hand.
        towerView.surfaceDestroyed(towerView.getHolder());
        // Destroying the surface pauses the music, and creating it again resumes the same player.
        assertFalse(background.isPlaying());
        controller.restart().start().resume();
        towerView.surfaceCreated(towerView.getHolder());
        assertTrue(background.isPlaying());

        missAndAwaitMenu();
        MediaPlayer gameOver = music();
        // Game over releases the background player before the game-over tune starts, and that tune
        // plays once.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(background).getState());
        assertTrue(gameOver.isPlaying());
        assertFalse(gameOver.isLooping());

        controller.pause().stop().destroy();
        // Destroying the activity releases the last player too.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(gameOver).getState());
    }

    @Test
    public void musicIsSilentWhileItIsOff() {
        // commit writes synchronously, so the setting is stored before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("music", false).commit();
        play();
        // With music off, neither the background tune nor the game-over tune gets a player.
        assertNull(music());
        missAndAwaitMenu();
        assertNull(music());
    }

    @Test
    public void aGameSignedInIsPostedToTheLeaderboardsAndAchievements() {
        start();
        activity.findViewById(R.id.menuButtonSignIn).performClick();
        Intent answer = new Intent().putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Posting player");
        // Answering the sign-in request with RESULT_OK and a display name signs that player in.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);

        activity.findViewById(R.id.menuButtonPlay).performClick();
        dropAt(14);
        awaitNextLine();
        missAndAwaitMenu();
        // Read once the game is over, so this is the final score.
        int score = engineInt("mScore");
        click(R.id.homeButton);

        activity.findViewById(R.id.menuButtonLeaderboard).performClick();
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard is started for a result with request code 10000, and achievements with
        // 10001.
        assertEquals(10000, leaderboard.requestCode);
        assertEquals(activity.getString(R.string.leaderboard_highest_score), leaderboard.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals(score, leaderboard.intent.getLongExtra(LeaderboardsClient.EXTRA_SCORE, -1));
        Intent tower = Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                .getLeaderboardIntent(activity.getString(R.string.leaderboard_highest_tower)).getResult(RuntimeException.class);
        // One drop landed before the miss, so the posted tower height is 1.
        assertEquals(1, tower.getLongExtra(LeaderboardsClient.EXTRA_SCORE, -1));

        activity.findViewById(R.id.menuButtonAchievements).performClick();
        ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, achievements.requestCode);
        Map<?, ?> steps = (Map<?, ?>) achievements.intent.getSerializableExtra(AchievementsClient.EXTRA_STEPS);
        // Seven incremental achievements were posted, with newbie at one step after this single
        // game.
        assertEquals(7, steps.size());
        assertEquals(1, steps.get(activity.getString(R.string.achievement_newbie)));
    }
}
