/*
 * Keeps one BitmapSurfaceHolder per view. Attaching sizes its bitmap to the display and posts
 * surfaceCreated to every callback, while detaching calls surfaceDestroyed at once. screen copies
 * the bitmap under the holder's lock, so tests read a snapshot.
 */
package se.renreren.towergame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a device's surface, which Robolectric leaves out: the holder's canvas draws
 * into a bitmap of the screen's size, and the holder's callbacks hear of the surface when the view
 * is attached to a window (on the main looper, as a device's next traversal) and detached from it.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurfaceView extends ShadowSurfaceView {

    private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
        // A new bitmap is made on each attach, so a reattached view starts blank.
        holder.bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindow() {
        // Called directly, so every callback hears of the loss before detaching returns.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
    }

    /**
     * A copy of what the surface shows now.
     */
    public Bitmap screen() {
        synchronized (holder) {
            // Copied as immutable, so later frames cannot change what a test is checking.
            return holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    static class BitmapSurfaceHolder extends FakeSurfaceHolder {
        Bitmap bitmap;

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // Every lock returns a new canvas over the same bitmap, so drawing goes straight into
            // it.
            return new Canvas(bitmap);
        }
    }
}
