/*
 * Runs a stacking game on a 22-column, 30-row board. A row of squares slides sideways along row
 * mLine, and a key press drops it onto the six-column tower, keeping squares that rest on filled
 * cells below. keyPressed only sets a flag; the next update drops the row through dropLine or
 * moves it one column, ends the game when it leaves the board, and rolls over to a new screen once
 * all 30 rows are placed. The next row is as long as the squares just kept, so a drop that keeps
 * none ends the game. initBoard must run before draw, and draw before drawGameOver, because they
 * set the sizes, graphics and canvas the drawing uses.
 */
package se.renreren.towergame;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import java.util.Random;

public class GameEngine {
    private final static boolean mDebugging = true;
    /**
     * Last time passed to setSleep, and the count of negative times passed; both are shown only as
     * debug text.
     */
    private long mSleep;
    private long mTooSlow;
    private View mView;

    private GameGraphics mGameGraphics;
    private GameSettings mGameSettings;
    private Context mContext;
    private MainActivity mActivity;
    private SoundPool mSoundPool;
    private int[] mSoundIds;
    private Random mRandom;
    private MediaPlayerHandler mMusic;
    private Achievements mAchievements;

    // Board data
    private static final int BOARD_WIDTH = 22;
    /**
     * Board columns 1 to 22 carry the sliding line, and rows 0 to 29 make one screen.
     */
    private static final int BOARD_HEIGHT = 30;
    /**
     * The tower occupies board columns TOWER_OFFSET to TOWER_OFFSET + TOWER_WIDTH - 1, that is 9
     * to 14.
     */
    private static final int TOWER_OFFSET = 9;
    private static final int TOWER_WIDTH = 6;

    private static final int GAME_SPEED_INCREMENT = 2;
    private static final String TAG = "TowerGame";

    private static final int LINESTART_LEFT = 0;
    private static final int LINESTART_RIGHT = 1;

    private static final int LINETYPE_NORMAL = 0;
    private static final int LINETYPE_EXTRA_START = 1;
    private static final int LINETYPE_EXTRA_END = 2;
    private static final int LINETYPE_EXTRA_BALANCE = 3;
    private static final int LINETYPE_DOUBLE = 4;

    private int mTowerXCoordinate;
    private int mTowerYCoordinate;

    /**
     * Filled cells by row and tower column, with row 0 at the bottom. initGame does not clear it.
     * Row 0 is never checked for support, and rows at or above mLine are drawn empty, so a row's
     * old data is always overwritten before it is read or shown.
     */
    private boolean[][] mTower = new boolean[BOARD_HEIGHT][TOWER_WIDTH];

    /**
     * Board row the sliding line moves along and the next drop writes.
     */
    private int mLine;
    private int mLineType;
    private int mLength;
    private int mLength2;
    private int mLineStart;
    /**
     * Board column of the line's leading square. A left-start line covers mPos - mLength + 1 to
     * mPos and moves right; a right-start line covers mPos to mPos + mLength - 1 and moves left.
     */
    private int mPos;
    private int mPos2;
    private int mSquareSize;
    private int mBorderSize;
    private int mScore;
    private int mScreens;
    private int mGameSpeed;
    /**
     * Set by keyPressed and cleared by the next update, so several presses between two updates
     * drop only one row.
     */
    private boolean mKeyPressed;
    private boolean mGameOver;

    // A handle to the object that does the drawing
    private Canvas mCanvas;

    public GameEngine(Context context, MainActivity activity) {
        mContext = context;
        mActivity = activity;
        mRandom = new Random();
        mGameSettings = new GameSettings(mContext);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Up to five sound streams; only the drop sound at index 0 is loaded.
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(audioAttributes)
                .build();

        mSoundIds = new int[5];
        mSoundIds[0] = mSoundPool.load(context, R.raw.drop, 1);

        mMusic = new MediaPlayerHandler(context);
        // Achievements compares each row length with TOWER_WIDTH, the length of a full row.
        mAchievements = new Achievements(activity, TOWER_WIDTH);

        // Prepare the full game
        initGame();
    }

    /**
     * Resets the game to a six-square line starting at the left on row 0. mPos 0 puts the whole
     * line left of the board, and each update moves it one column right. On the constructor's call
     * mGameGraphics is still null, because initBoard has not run yet.
     */
    public void initGame() {
        mTooSlow = 0;

        // We aren't in the game over screen
        mGameOver = false;

        mScreens = 0;
        mLine = 0;
        mPos = 0;
        mGameSpeed = 0;
        mScore = 0;
        mLength = TOWER_WIDTH;
        mKeyPressed = false;
        mLineType = LINETYPE_NORMAL;
        mLineStart = LINESTART_LEFT;

        mAchievements.init();
        mMusic.playBackgroundMusic();
        // Settings are reloaded before the graphics refresh below, so the refresh picks them up.
        mGameSettings.loadSettings();

        // UGLY way to make changes to gamesettings take effect on draws
        if (mGameGraphics != null)
            mGameGraphics.update(mContext, mCanvas, mGameSettings);
    }

    public void initBoard(Context context, Canvas canvas, TowerView view) {
        mView = view;

        int height = canvas.getHeight();
        // Squares are 2.8% of the canvas height and borders a tenth of a square by integer
        // division, so a height of 1920 gives 54 and 5.
        mSquareSize = (int) Math.round(height * 0.028);
        mBorderSize = Math.round(mSquareSize / 10);

        // Board column c starts c squares right of this, so tower columns 9 to 14 span from 3
        // squares left of the centre to 3 squares right of it.
        mTowerXCoordinate = canvas.getWidth() / 2 - (12 * mSquareSize);
        // Row 0 is the bottom band of the canvas, and higher rows go up the screen.
        mTowerYCoordinate = height - mSquareSize;

        mGameGraphics = new GameGraphics(context, canvas, mGameSettings);
    }

    /**
     * Shows the game-over button dialog after removing any dialog left under the same tag, so only
     * one is shown at a time. It cannot be cancelled. Exit finishes the activity, home pauses the
     * music and shows the main menu, market opens the store page and leaves the dialog up, and
     * restart starts a new game.
     */
    private void displayMenu() {
        FragmentManager fm = mActivity.getFragmentManager();
        Fragment prev = fm.findFragmentByTag("fragment_buttons");
        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }

        ButtonsDialogFragment buttonsDialog = new ButtonsDialogFragment();
        buttonsDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        buttonsDialog.setButtonListener(new ButtonsDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick() {
                // The index is read here because the callback carries no argument.
                switch (buttonsDialog.getButtonPressed()) {
                    case 0: // Exit
                        buttonsDialog.dismiss();
                        mActivity.finish();
                        break;
                    case 1: // Home
                        mMusic.pause();
                        buttonsDialog.dismiss();
                        mActivity.showMainMenu();
                        break;
                    case 2: // Market
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=se.renreren.towergame"));
                        mActivity.startActivity(intent);
                        break;
                    case 3: // Restart
                        mGameOver = false;
                        buttonsDialog.dismiss();
                        initGame();
                        break;
                }
            }
        });
        buttonsDialog.setCancelable(false);
        buttonsDialog.show(fm, "fragment_buttons");
    }

    /**
     * Marks the game as over, so update and keyPressed stop acting, and switches the music. Scores
     * and achievements are sent only when an account is signed in, but the menu is shown either
     * way.
     */
    private void gameOver() {
        Log.d(TAG, "About View: " + mView.getHeight());
        mMusic.playGameOverMusic();
        mGameOver = true;

        if (GoogleSignIn.getLastSignedInAccount(mActivity) != null) {
            Games.getLeaderboardsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .submitScore(mActivity.getString(R.string.leaderboard_highest_score), mScore);
            // Tower height counts rows placed. Dropping an empty line as row 5 of the first screen
            // makes mLine 6 and reports 5. Each later screen adds 29 rows, as its row 0 is the
            // last screen's top row.
            Games.getLeaderboardsClient(mActivity,
                    GoogleSignIn.getLastSignedInAccount(mActivity))
                    .submitScore(mActivity.getString(R.string.leaderboard_highest_tower), mScreens * (BOARD_HEIGHT - 1) + mLine - 1);
            mAchievements.postAchievements();
        }

        displayMenu();
    }

    /**
     * Writes row mLine from the sliding line, then sets up the next line and advances. Tower
     * column i fills when board column i + 9 lies inside the line, provided the row is row 0 or
     * the cell below is filled. Example: left start, mLength 4 and mPos 12 cover columns 9 to 12,
     * so over a full row this fills i 0 to 3 and cnt is 4.
     */
    private void dropLine() {
        int cnt = 0;

        for (int i = 0; i < TOWER_WIDTH; ++i) {
            // Cleared first, so any cell the line does not cover stays empty.
            mTower[mLine][i] = false;

            if (mLine != 0 && mTower[mLine - 1][i] == false) {
                // A special case occurs if the bottom line has
                // an extra square over the edge of the tower.
                // That extra square may rest on a filled neighbouring
                // square in the line below it.
                if ((mLineStart == LINESTART_LEFT && mLineType == LINETYPE_EXTRA_START && (i + TOWER_OFFSET == mPos) && i > 0 && mTower[mLine - 1][i - 1])
                        || (mLineStart == LINESTART_LEFT && mLineType == LINETYPE_EXTRA_END && (i + TOWER_OFFSET == mPos - mLength + 1) && i < TOWER_WIDTH - 1 && mTower[mLine - 1][i + 1])
                        || (mLineStart == LINESTART_RIGHT && mLineType == LINETYPE_EXTRA_START && (i + TOWER_OFFSET == mPos) && i < TOWER_WIDTH - 1 && mTower[mLine - 1][i + 1])
                        || (mLineStart == LINESTART_RIGHT && mLineType == LINETYPE_EXTRA_END && (i + TOWER_OFFSET == mPos + mLength - 1) && i > 0 && mTower[mLine - 1][i - 1])) {
                    // Example: left start with the extra square leading at mPos 14 over an empty
                    // cell, while column 13 below is filled. i is 5 and i - 1 is 4, so the extra
                    // square lands. Only the extra square can land this way; other unsupported
                    // squares are lost.
                    mTower[mLine][i] = true;
                    ++cnt;
                } else {
                    mTower[mLine][i] = false;
                }
            } else {
                // On row 0, or over a filled cell, each listed line type fills the columns the
                // line covers, using the ranges drawCurrentLine draws.
                switch (mLineType) {
                    case LINETYPE_NORMAL:
                    case LINETYPE_EXTRA_START:
                    case LINETYPE_EXTRA_END:
                        if (mLineStart == LINESTART_LEFT) {
                            if (i + TOWER_OFFSET <= mPos && i + TOWER_OFFSET > mPos - mLength) {
                                mTower[mLine][i] = true;
                                ++cnt;
                            }
                        } else {
                            if (i + TOWER_OFFSET >= mPos && i + TOWER_OFFSET < mPos + mLength) {
                                mTower[mLine][i] = true;
                                ++cnt;
                            }
                        }

                        break;
                }
            }
        }

        // Determine the direction of the line in the next step
        if(mRandom.nextInt(10) > 6 && (mScreens > 0 || mLine > 7)) {
            // nextInt(10) > 6 gives a 3-in-10 chance of a right start. On the first screen this
            // only happens once the row just placed is row 8 or higher.
            mLineStart = LINESTART_RIGHT;
            // The leading square starts on the edge column, 22 or 1, with the rest of the line off
            // the board.
            mPos = BOARD_WIDTH;
        } else {
            mLineStart = LINESTART_LEFT;
            mPos = 1;
        }

        // Determine the line type of the next step
        mLineType = LINETYPE_NORMAL;
        // The next line is as long as the squares just kept, so each missed square shortens it.
        mLength = cnt;

        // An extra square needs nextInt(100) above 70 + 3 * length, which is 17 in 100 for length
        // 4 and 11 in 100 for length 6. On the first screen this starts only once the row just
        // placed is row 16 or higher.
        if(mRandom.nextInt(100) > 70 + mLength * 3 && (mScreens > 0 || mLine > 15)) {
            // The extra square goes on the side whose edge column in the row just placed is empty,
            // at the leading or trailing end depending on direction. An edge must be empty, so cnt
            // is at most 5 here and mLength never exceeds TOWER_WIDTH.
            if (mLineStart == LINESTART_LEFT && mTower[mLine][TOWER_WIDTH-1] == false) {
                mLineType = LINETYPE_EXTRA_START;
                mLength++;
            } else if (mLineStart == LINESTART_LEFT && mTower[mLine][0] == false) {
                mLineType = LINETYPE_EXTRA_END;
                mLength++;
            } else if (mLineStart == LINESTART_RIGHT && mTower[mLine][0] == false) {
                mLineType = LINETYPE_EXTRA_START;
                mLength++;
            } else if (mLineStart == LINESTART_RIGHT && mTower[mLine][TOWER_WIDTH-1] == false){
                mLineType = LINETYPE_EXTRA_END;
                mLength++;
            } else {
                // With both edge columns filled, no extra square is added.
                mLineType = LINETYPE_NORMAL;
                mLength = cnt;
            }
        }

        // Increase score and game speed
        mLine++;
        mScore += cnt;
        // Speed grows by 2 with each drop and is reset only by initGame.
        mGameSpeed += GAME_SPEED_INCREMENT;

        // Achievements gets the kept count, including the 0 of a losing drop.
        mAchievements.submitLength(cnt);
        if(cnt == 0) {
            gameOver();
        }
    }

    private int getXCoordinate(int col) {
        // Pixel left edge of board column col.
        return mTowerXCoordinate + col * mSquareSize;
    }

    private int getYCoordinate(int row) {
        // Pixel top edge of board row row; y shrinks as the row number grows.
        return mTowerYCoordinate - row * mSquareSize;
    }

    /**
     * Advances one game step; a pending key press drops the line instead of moving it. A line past
     * the far edge ends the game: moving right with length 4 this happens at mPos 27, with the
     * trailing square at column 24. Moving left it happens at mPos -4, trailing at -1. After the
     * step, a screen with all 30 rows placed rolls over.
     */
    public void update() {
        // No use updating if we are in the game over screen
        if (mGameOver) {
            return;
        }

        if (mKeyPressed) {
            dropLine();
            mKeyPressed = false;
        } else {
            switch (mLineType) {
                case LINETYPE_NORMAL:
                case LINETYPE_EXTRA_START:
                case LINETYPE_EXTRA_END:
                    if(mLineStart == LINESTART_LEFT) {
                        mPos++;
                        if(mPos - mLength > BOARD_WIDTH) {
                            gameOver();
                        }
                    } else {
                        mPos--;
                        if(mPos + mLength < 1) {
                            gameOver();
                        }
                    }

                    break;
            }

        }

        // We should also detect when we reach the top of the board.
        switch(mLineType) {
            case LINETYPE_NORMAL:
            case LINETYPE_EXTRA_START:
            case LINETYPE_EXTRA_END:
            case LINETYPE_EXTRA_BALANCE:
                if (mLine >= BOARD_HEIGHT) {
                    // The top row becomes row 0, which the next line rests on, and mLine 1 is the
                    // row above it. Row 0 then shares row 29's array, and row 29 is written only
                    // by a screen's last drop, just before this rollover.
                    mTower[0] = mTower[BOARD_HEIGHT - 1];
                    mScreens++;
                    mLine = 1;

                    mAchievements.submitScreens(mScreens);
                }
                break;
        }
    }

    /**
     * Ignores presses while the leading square is short of column 4 when moving right, or above
     * column 18 when moving left. An accepted press flags the drop for the next update and plays
     * the drop sound if it is enabled.
     */
    public void keyPressed() {
        // Key presses are ignored on the game over screen
        if (!mGameOver) {
            if(mLineStart == LINESTART_LEFT) {
                // Discard if the line is still outside of the board
                if(mPos < TOWER_WIDTH - 2) {
                    return;
                }
            } else {
                // Discard if the line is still outside of the board
                if(mPos > BOARD_WIDTH - 4) {
                    return;
                }
            }

            mKeyPressed = true;

            if(mGameSettings.getPlaySoundEffects()) {
                mSoundPool.play(mSoundIds[0], 1, 1, 1, 0, 1);
            }
        }
    }

    private void drawBackground() {
        mGameGraphics.getBackground().setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        mGameGraphics.getBackground().draw(mCanvas);
    }

    private void drawCurrentSquare(int x, int y, Drawable drawable) {
        int xcoord = getXCoordinate(x);
        int ycoord = getYCoordinate(y);

        // The square is inset by the border on every side, so neighbouring squares show a gap of
        // twice the border.
        drawable.setBounds(xcoord + mBorderSize, ycoord + mBorderSize,
                xcoord + mSquareSize - mBorderSize,
                ycoord + mSquareSize - mBorderSize);
        drawable.draw(mCanvas);
    }

    private void drawTowerBG() {
        // Cycle through all x and y coordinates for squares to be drawn
        for (int y = 0; y < BOARD_HEIGHT; y++) {
            // Rows at or above mLine are drawn empty even if they still hold an earlier screen's
            // data.
            for (int x = TOWER_OFFSET; x < TOWER_OFFSET + TOWER_WIDTH; x++) {
                // Only draw the part of the tower that is filled up at the moment
                if (y < mLine) {
                    // The array column is the board column minus TOWER_OFFSET.
                    if (mTower[y][x - TOWER_OFFSET]) {
                        drawCurrentSquare(x, y, mGameGraphics.getTowerSquare());
                    } else {
                        drawCurrentSquare(x, y, mGameGraphics.getBackgroundSquare());
                    }
                } else {
                    drawCurrentSquare(x, y, mGameGraphics.getBackgroundSquare());
                }
            }
        }
    }

    /**
     * Draws the sliding line over the columns dropLine would fill and skips any square outside
     * board columns 1 to 22. The extra square uses its own drawable, at the leading end for
     * EXTRA_START and at the trailing end for EXTRA_END. Line types not listed draw nothing.
     */
    private void drawCurrentLine() {
        switch(mLineType) {
            case LINETYPE_NORMAL:
                if (mLineStart == LINESTART_LEFT) {
                    for (int i = 0; i < mLength; ++i) {
                        if (mPos - i > 0 && mPos - i <= BOARD_WIDTH) {
                            drawCurrentSquare(mPos - i, mLine, mGameGraphics.getTowerSquare());
                        }
                    }
                } else {
                    for (int i = 0; i < mLength; ++i) {
                        if (mPos + i > 0 && mPos + i <= BOARD_WIDTH) {
                            drawCurrentSquare(mPos + i, mLine, mGameGraphics.getTowerSquare());
                        }
                    }
                }

                break;
            case LINETYPE_EXTRA_START:
                if (mLineStart == LINESTART_LEFT) {
                    if (mPos > 0 && mPos <= BOARD_WIDTH) {
                        drawCurrentSquare(mPos, mLine, mGameGraphics.getExtraSquare());
                    }

                    for (int i = 1; i < mLength; ++i) {
                        if (mPos - i > 0 && mPos - i <= BOARD_WIDTH) {
                            drawCurrentSquare(mPos - i, mLine, mGameGraphics.getTowerSquare());
                        }
                    }
                } else {
                    if (mPos > 0 && mPos <= BOARD_WIDTH) {
                        drawCurrentSquare(mPos, mLine, mGameGraphics.getExtraSquare());
                    }

                    for (int i = 1; i < mLength; ++i) {
                        if (mPos + i > 0 && mPos + i <= BOARD_WIDTH) {
                            drawCurrentSquare(mPos + i, mLine, mGameGraphics.getTowerSquare());
                        }
                    }
                }

                break;
            case LINETYPE_EXTRA_END:
                if (mLineStart == LINESTART_LEFT) {
                    for (int i = 0; i < mLength - 1; ++i) {
                        if (mPos - i > 0 && mPos - i <= BOARD_WIDTH) {
                            drawCurrentSquare(mPos - i, mLine, mGameGraphics.getTowerSquare());
                        }
                    }

                    if (mPos - mLength + 1 > 0 && mPos - mLength + 1 <= BOARD_WIDTH) {
                        drawCurrentSquare(mPos - mLength + 1, mLine, mGameGraphics.getExtraSquare());
                    }
                } else {
                    for (int i = 0; i < mLength - 1; ++i) {
                        if (mPos + i > 0 && mPos + i <= BOARD_WIDTH) {
                            drawCurrentSquare(mPos + i, mLine, mGameGraphics.getTowerSquare());
                        }
                    }

                    if (mPos + mLength - 1 > 0 && mPos + mLength - 1 <= BOARD_WIDTH) {
                        drawCurrentSquare(mPos + mLength - 1, mLine, mGameGraphics.getExtraSquare());
                    }
                }

                break;

        }
    }

    // Draw the current score
    private void drawScore() {
        // Drawn at a fixed pixel position, whatever the canvas size.
        mCanvas.drawText(mContext
                        .getString(R.string.score) + " " + mScore, 30,
                80, mGameGraphics.getScorePaint());
    }

    private void drawDebugInfo() {
        // Debug text appears only when the show-sleep setting is on.
        if(mGameSettings.getShowSleep()) {
            mCanvas.drawText("Sleep: " + mSleep, 750, 80,
                    mGameGraphics.getScorePaint());
            mCanvas.drawText("Slow: " + mTooSlow, 750, 140,
                    mGameGraphics.getScorePaint());
        }
    }

    /**
     * Paints back to front, so the tower and line cover the background and the text goes on top.
     * The canvas is kept for the helpers and for drawGameOver.
     */
    public void draw(Canvas canvas) {
        mCanvas = canvas;
        drawBackground();
        drawTowerBG();
        drawCurrentLine();
        drawScore();
        drawDebugInfo();
    }

    /**
     * Uses the canvas kept by the last draw call. Paints the board without the score, darkens it,
     * and centres the score and the title horizontally by their measured text widths.
     */
    public void drawGameOver() {
        String scoreString = mContext.getString(R.string.score) + " "
                + mScore;
        String gameOverString = mContext.getString(R.string.game_over);
        Rect bounds = new Rect();
        Paint paint = new Paint();

        drawBackground();
        drawTowerBG();
        drawCurrentLine();

        // Alpha 153 of 255 darkens the board by 60%.
        paint.setColor(Color.argb(153, 0, 0, 0));
        mCanvas.drawRect(0, 0, mCanvas.getWidth(), mCanvas.getHeight(),
                paint);
        paint.setColor(Color.WHITE);
        // Text sizes scale with canvas width, so 1080 pixels gives 86 for the score and 162 for
        // the title.
        paint.setTextSize((int) Math.round(mCanvas.getWidth() * 0.08));
        paint.getTextBounds(scoreString, 0,
                scoreString.length(), bounds);
        mCanvas.drawText(scoreString,
                mCanvas.getWidth() / 2 - bounds.width() / 2,
                (int) Math.round(mCanvas.getHeight() * 0.25), paint);

        paint.setColor(Color.rgb(221, 0, 0));
        paint.setTextSize((int) Math.round(mCanvas.getWidth() * 0.15));
        paint.getTextBounds(gameOverString, 0, gameOverString.length(), bounds);
        mCanvas.drawText(gameOverString, mCanvas.getWidth() / 2 - bounds.width()
                / 2, (int) Math.round(mCanvas.getHeight() * 0.15), paint);
    }

    public int getGameSpeed() {
        return mGameSpeed;
    }

    public boolean getGameOver() {
        return mGameOver;
    }

    public void setSleep(long time) {
        // Each negative time adds one to mTooSlow.
        mSleep = time;
        if (time < 0) {
            mTooSlow++;
        }
    }

    public void onStop() {
        mMusic.pause();
    }

    public void onResume() {
        mMusic.resume();
    }

    /**
     * Releases the music and the sound pool; the pool cannot play after this.
     */
    public void onDestroy() {
        mMusic.release();
        mSoundPool.release();
    }
}
