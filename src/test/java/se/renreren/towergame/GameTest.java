package se.renreren.towergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Games played through the Play button, on the view's own paint thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    private MainActivity activity;
    private TowerView towerView;

    @After
    public void stopPaintThread() {
        if (towerView != null) {
            towerView.surfaceDestroyed(towerView.getHolder());
        }
    }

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
            assertTrue("timed out", waited < 20000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play() {
        activity = Host.launch();
        towerView = (TowerView) get(activity, "towerView");
        activity.findViewById(R.id.menuButtonPlay).performClick();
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

    private DialogFragment menu() {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("fragment_buttons");
    }

    private Bitmap screen() {
        return ((ShadowGameSurfaceView) Shadow.extract(towerView)).screen();
    }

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

        dropAt(14);
        awaitNextLine();
        int kept = engineInt("mScore");
        assertTrue(kept > 0);
        assertEquals(kept, engineInt("mLength"));
        assertTrue(shadowOf((SoundPool) get(towerView.gEngine, "mSoundPool")).wasResourcePlayed(R.raw.drop));
        assertTrue(shows(screen(), Color.WHITE, 40, 90));

        dropAt(14);
        awaitNextLine();
        assertTrue(engineInt("mScore") > kept);

        dropAt(4);
        await(() -> menu() != null);
        assertTrue(towerView.gEngine.getGameOver());
        assertTrue(menu().getDialog().isShowing());
        assertFalse(menu().isCancelable());
        await(() -> shows(screen(), Color.rgb(221, 0, 0), 0, screen().getHeight() / 4));
    }

    private void missAndAwaitMenu() {
        dropAt(4);
        await(() -> menu() != null && menu().getDialog() != null && menu().getDialog().isShowing());
    }

    private void click(int button) {
        menu().getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameOverMenuButtons() {
        play();
        missAndAwaitMenu();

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
        click(R.id.homeButton);
        assertNull(menu());
        MediaPlayer music = (MediaPlayer) get(get(towerView.gEngine, "mMusic"), "mMediaPlayer");
        assertFalse(music.isPlaying());
        activity.findViewById(R.id.menuButtonPlay).performClick();
        await(() -> engineInt("mPos") == 3);

        missAndAwaitMenu();
        click(R.id.exitButton);
        assertTrue(activity.isFinishing());
    }
}
