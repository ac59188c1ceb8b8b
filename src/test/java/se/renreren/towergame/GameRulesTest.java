/*
 * Drives GameEngine one step at a time instead of through its paint thread. setUp sets up the
 * board on a fixed canvas and pins the random source. Each test writes the sliding line's private
 * fields by reflection, then presses and updates, and reads the tower, score and line back. Tower
 * rows hold six booleans, one per tower column, while the line's position counts board columns.
 */
package se.renreren.towergame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * The rules of a drop, on the game's engine, stepped by hand instead of by the paint thread.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    private static final int NORMAL = 0;
    private static final int EXTRA_START = 1;
    private static final int EXTRA_END = 2;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final boolean T = true;
    private static final boolean F = false;

    private MainActivity activity;
    private GameEngine engine;
    /**
     * A fixed 320 by 470 bitmap gives initBoard a known size to lay the board out on.
     */
    private Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

    @Before
    public void setUp() {
        activity = Host.launch().get();
        TowerView towerView = (TowerView) GameTest.get(activity, "towerView");
        engine = towerView.gEngine;
        engine.initBoard(activity, canvas, towerView);
        // The next line always comes from the left and without an extra square.
        set("mRandom", new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
    }

    /**
     * Writes a private engine field by reflection. A misspelt name fails the test with an
     * AssertionError rather than a checked exception.
     */
    private void set(String name, Object value) {
        try {
            Field field = GameEngine.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(engine, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int get(String name) {
        return (int) GameTest.get(engine, name);
    }

    private boolean[][] tower() {
        return (boolean[][]) GameTest.get(engine, "mTower");
    }

    /**
     * Places a line directly: its row, type, the side it slides from, its leading column and its
     * square count. For example, line(1, NORMAL, LEFT, 12, 6) covers columns 7 to 12.
     */
    private void line(int row, int type, int start, int pos, int length) {
        set("mLine", row);
        set("mLineType", type);
        set("mLineStart", start);
        set("mPos", pos);
        set("mLength", length);
    }

    /**
     * The press is followed by exactly one update, so the drop has taken effect before the
     * asserts.
     */
    private void drop() {
        engine.keyPressed();
        engine.update();
    }

    @Test
    public void squaresThatDoNotRestOnTheRowBelowFall() {
        tower()[0] = new boolean[]{T, F, T, T, T, T};
        // Columns 7 to 12: the first two are beside the tower, the tower's second is over a gap.
        line(1, NORMAL, LEFT, 12, 6);
        drop();
        // Only squares resting on a filled square below stay: 3 of 6. So score and length become 3
        // and the next row is 2.
        assertArrayEquals(new boolean[]{T, F, T, T, F, F}, tower()[1]);
        assertEquals(3, get("mScore"));
        assertEquals(3, get("mLength"));
        assertEquals(2, get("mLine"));

        // From the right: columns 11 to 16.
        line(2, NORMAL, RIGHT, 11, 6);
        drop();
        // Two more squares survive the second drop, so the score adds 2 to reach 5.
        assertArrayEquals(new boolean[]{F, F, T, T, F, F}, tower()[2]);
        assertEquals(5, get("mScore"));
    }

    @Test
    public void anExtraSquareStaysOnlyBesideAFilledSquareBelow() {
        tower()[0] = new boolean[]{T, T, T, T, T, F};
        // Pos 14 and length 6 line up with the tower's six columns. From the left, the start extra
        // square lands on the last column, and it stays over that gap because the square beside it
        // is supported.
        line(1, EXTRA_START, LEFT, 14, 6);
        drop();
        assertArrayEquals(new boolean[]{T, T, T, T, T, T}, tower()[1]);

        tower()[0] = new boolean[]{T, T, T, T, F, F};
        // Now its neighbour is over a gap too, so both fall.
        line(1, EXTRA_START, LEFT, 14, 6);
        drop();
        assertArrayEquals(new boolean[]{T, T, T, T, F, F}, tower()[1]);
    }

    @Test
    public void anEndExtraSquareIsDrawnOnTheEdgeColumns() {
        Drawable extra = ((GameGraphics) GameTest.get(engine, "mGameGraphics")).getExtraSquare();
        // Columns 1 to 7 with the extra square at 1, then 16 to 22 with it at 22.
        line(1, EXTRA_END, LEFT, 7, 7);
        engine.draw(canvas);
        // A column's left edge is the tower's x, plus the column number times the square size,
        // plus the border. So column 1 adds one square size and column 22 adds 22.
        assertEquals(get("mTowerXCoordinate") + get("mSquareSize") + get("mBorderSize"), extra.getBounds().left);
        line(1, EXTRA_END, RIGHT, 16, 7);
        engine.draw(canvas);
        assertEquals(get("mTowerXCoordinate") + 22 * get("mSquareSize") + get("mBorderSize"), extra.getBounds().left);
    }

    @Test
    public void aLineThatSlidesOffTheBoardEndsTheGame() {
        // On each side, one update still leaves the game running and the next one ends it.
        line(3, NORMAL, LEFT, 27, 6);
        engine.update();
        assertFalse(engine.getGameOver());
        engine.update();
        assertTrue(engine.getGameOver());

        engine.initGame();
        line(3, NORMAL, RIGHT, -4, 6);
        engine.update();
        assertFalse(engine.getGameOver());
        engine.update();
        assertTrue(engine.getGameOver());
    }

    @Test
    public void afterThirtyRowsTheTopRowIsTheNewBase() {
        tower()[28] = new boolean[]{F, T, T, T, T, F};
        line(29, NORMAL, LEFT, 14, 6);
        // Dropping on row 29 fills the screen, so the engine counts a screen and restarts at row
        // 1, with the top row copied down as row 0.
        drop();
        assertEquals(1, get("mLine"));
        assertEquals(1, get("mScreens"));
        assertArrayEquals(new boolean[]{F, T, T, T, T, F}, tower()[0]);

        line(1, NORMAL, LEFT, 14, 6);
        drop();
        assertArrayEquals(new boolean[]{F, T, T, T, T, F}, tower()[1]);

        // A miss now ends a signed-in game with a tower of 31 rows.
        Intent answer = new Intent().putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Tall player");
        GoogleSignInAccount player = GoogleSignIn.getSignedInAccountFromIntent(answer).getResult(RuntimeException.class);
        // Pos 6 from the left covers columns 1 to 6, none of them over the tower's columns, so the
        // drop misses.
        line(2, NORMAL, LEFT, 6, 6);
        drop();
        Intent tower = Games.getLeaderboardsClient(activity, player)
                .getLeaderboardIntent(activity.getString(R.string.leaderboard_highest_tower)).getResult(RuntimeException.class);
        // The thirty rows of the finished screen plus row 1 of the new one make the posted height.
        assertEquals(31, tower.getLongExtra(LeaderboardsClient.EXTRA_SCORE, -1));
    }
}
