/*
 * Holds the paints and drawables the game draws with and colors them for the current theme. The
 * constructor sets the score text size and style from the canvas width. It then creates the
 * background square and the gold drawable, and runs update. update looks up the theme's entry in
 * three color arrays and picks a background drawable for that theme. Calling update again recolors
 * the tower square, score paint and background square in place, so references already handed out
 * follow the new theme. The background drawable is replaced instead, so callers must fetch it
 * again.
 */
package se.renreren.towergame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v4.content.res.ResourcesCompat;

public class GameGraphics {

    private ShapeDrawable mBackgroundSquare;
    private ShapeDrawable mTowerSquare = new ShapeDrawable(new RectShape());
    private Drawable mExtraSquare;
    private Paint mScorePaint = new Paint();
    private Drawable mBackground;

    public void update(Context context, Canvas canvas, GameSettings gameSettings) {

        // The theme number indexes all three arrays, so each array needs an entry for every theme
        // value or these lookups throw ArrayIndexOutOfBoundsException.
        final int[] towerColors = context.getResources().getIntArray(R.array.tower_color);
        final int[] scoreColors = context.getResources().getIntArray(R.array.score_color);
        final int[] towerBgColors = context.getResources().getIntArray(R.array.tower_bg_color);

        mTowerSquare.getPaint().setColor(towerColors[gameSettings.getGameTheme()]);
        mScorePaint.setColor(scoreColors[gameSettings.getGameTheme()]);
        mBackgroundSquare.getPaint().setColor(towerBgColors[gameSettings.getGameTheme()]);

        // Themes other than 0, 1 and 2 match no case and leave mBackground as it was, which is
        // null when this first runs from the constructor.
        switch (gameSettings.getGameTheme()) {
            case 0: {
                ShapeDrawable squareDrawable = new ShapeDrawable(new RectShape());
                squareDrawable.getPaint().setColor(Color.BLACK);
                mBackground = squareDrawable;
            }
            break;
            case 1: {
                mBackground = ResourcesCompat.getDrawable(context.getResources(), R.drawable.snowflakes, null);
            }
            break;
            case 2: {
                mBackground = ResourcesCompat.getDrawable(context.getResources(), R.drawable.coffee, null);
            }
            break;
        }

    }

    public GameGraphics(Context context, Canvas canvas, GameSettings gameSettings) {

        // Text size is 6% of the canvas width, for example a 1080 px wide canvas gives
        // Math.round(64.8) = 65.
        mScorePaint.setTextSize((int) Math.round(canvas.getWidth() * 0.06));
        mScorePaint.setFakeBoldText(true);
        mScorePaint.setShadowLayer(7.0f, 3.0f, 3.0f, 0xFF777777);

        mBackgroundSquare = new ShapeDrawable(new RectShape());
        mExtraSquare = ResourcesCompat.getDrawable(context.getResources(), R.drawable.gold, null);

        update(context, canvas, gameSettings);

        switch (gameSettings.getGameTheme()) {
            case 0: {
                ShapeDrawable squareDrawable = new ShapeDrawable(new RectShape());
                squareDrawable.getPaint().setColor(Color.BLACK);
                mBackground = squareDrawable;
            }
            break;
            case 1: {
                mBackground = ResourcesCompat.getDrawable(context.getResources(), R.drawable.snowflakes, null);
            }
            break;
            case 2: {
                mBackground = ResourcesCompat.getDrawable(context.getResources(), R.drawable.coffee, null);
            }
            break;
        }

    }

    public ShapeDrawable getBackgroundSquare() {
        return mBackgroundSquare;
    }

    public ShapeDrawable getTowerSquare() {
        return mTowerSquare;
    }

    public Drawable getExtraSquare() {
        return mExtraSquare;
    }

    public Paint getScorePaint() {
        return mScorePaint;
    }

    public Drawable getBackground() {
        return mBackground;
    }
}
