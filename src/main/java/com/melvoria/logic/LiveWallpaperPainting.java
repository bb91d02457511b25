/*
 * The thread starts paused, so nothing is drawn until resumePainting. pausePainting,
 * resumePainting and stopPainting change flags under the object's lock and notify run. run waits
 * while paused and otherwise draws about ten frames a second, until it is stopped or interrupted.
 */
package com.melvoria.logic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

/** The wallpaper's painting thread: draws the bitmap on the surface while it is resumed. */
public class LiveWallpaperPainting extends Thread {
    private static final long FRAME_MILLIS = 100;
    private final SurfaceHolder surfaceHolder;
    private Bitmap bitmap;
    private boolean run = true;
    private boolean wait = true;

    public LiveWallpaperPainting(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized void pausePainting() {
        wait = true;
        notify();
    }

    public synchronized void resumePainting() {
        wait = false;
        notify();
    }

    public synchronized void stopPainting() {
        run = false;
        notify();
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                // A loop rather than an if, so a wake-up that still finds it paused waits again;
                // stopping ends the wait even while paused.
                while (run && wait) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!run) return;
            }
            draw();
            try {
                // 100 ms between frames, about ten a second, plus the time each draw takes.
                sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized void draw() {
        Bitmap shown = bitmap;
        if (shown == null) return;
        Canvas canvas = surfaceHolder.lockCanvas();
        // lockCanvas gives null while the surface is not ready, and that frame is skipped.
        if (canvas == null) return;
        try {
            canvas.drawBitmap(shown, 0, 0, null);
        } finally {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
}
