/*
 * SurfaceView that owns the game engine and its drawing thread and ties them to the surface
 * lifecycle. The constructor creates both but starts nothing. The first surfaceCreated sets up the
 * board; later ones resume the engine with a fresh PaintThread. surfaceDestroyed pauses and joins
 * the current thread, and each new touch is passed to the engine.
 */
package se.renreren.towergame;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TowerView extends SurfaceView implements SurfaceHolder.Callback{

    private PaintThread thread;
    SurfaceHolder surfaceHolder;
    GameEngine gEngine;
    Context context;
    MainActivity activity;

    void initView() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        gEngine = new GameEngine(context, activity);
        thread = new PaintThread(holder, context, new Handler(), gEngine);
        setFocusable(true);
    }


    public TowerView(Context context, MainActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        initView();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The thread must stop drawing before this returns, since the surface is released
        // afterwards; join is retried until it completes without interruption.
        thread.state = PaintThread.PAUSED;
        boolean retry = true;
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                // Try again to shut down the thread
            }
        }

    }

    public void surfaceCreated(SurfaceHolder holder) {
        Canvas c = null;
        // The first thread starts as RUNNING, so PAUSED here means the surface was destroyed
        // before and the board already exists.
        if (thread.state == PaintThread.PAUSED) {
            // The previous thread has finished and cannot be restarted,
            // so a new one is created and started after the engine resumes.

            thread = new PaintThread(getHolder(), context, new Handler(), gEngine);
            try {
                c = holder.lockCanvas(null);
                synchronized (holder) {
                    gEngine.onResume();
                }
            } finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
            thread.start();
        } else {
            try {
                c = holder.lockCanvas(null);
                synchronized (holder) {
                    // The board is set up with the locked canvas before the thread starts, so it
                    // exists before the first update.
                    gEngine.initBoard(context, c, this);
                }
            } finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
            thread.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only the first touch of a gesture reaches the engine; returning true consumes the event
        // so the view keeps receiving the rest of the gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            gEngine.keyPressed();
        }
        return true;
    }

}
