/*
 * Runs the game loop on its own thread. Each pass advances the engine unless the game is over,
 * then draws the game or the game-over screen on the locked canvas, then sleeps out the rest of
 * the frame. The loop ends once another thread sets state to PAUSED.
 */
package se.renreren.towergame;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PaintThread extends Thread {

    private SurfaceHolder mSurfaceHolder;
    private Handler mHandler;
    private long sleepTime;
    private long delay = 200;
    private Context mContext;
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;
    /**
     * volatile so that PAUSED, written by TowerView on the UI thread, is seen by this loop.
     */
    volatile int state = RUNNING;
    GameEngine gEngine;

    public PaintThread(SurfaceHolder surfaceHolder, Context context,
                       Handler handler, GameEngine engine) {

        mSurfaceHolder = surfaceHolder;
        mHandler = handler;
        mContext = context;
        gEngine = engine;
    }

    @Override
    public void run() {
        Canvas canvas = null;
        long beginTime;     // the time when the cycle begun

        while (state == RUNNING) {

            beginTime = System.nanoTime();
            if (!gEngine.getGameOver())
                gEngine.update();
            try {
                canvas = mSurfaceHolder.lockCanvas(null);
                synchronized (mSurfaceHolder) {
                    if(!gEngine.getGameOver())
                        gEngine.draw(canvas);
                    else
                        gEngine.drawGameOver();
                }
            } finally {
                if (canvas != null) {
                    // lockCanvas returns null while the surface is not ready, so a canvas is
                    // posted only when one was obtained.
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            // Frame budget is delay minus game speed minus elapsed ms; for speed 50 and a 10 ms
            // frame, 200 - 50 - 10 = 140 ms of sleep. The engine also receives a negative value,
            // but then no sleep happens.
            sleepTime = delay - gEngine.getGameSpeed() - (System.nanoTime() - beginTime) / 1000000L; // Convert to milliseconds
            gEngine.setSleep(sleepTime);
            try {
                if (sleepTime > 0)
                    sleep(sleepTime);
            } catch (InterruptedException ex) {
                Logger.getLogger(PaintThread.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
