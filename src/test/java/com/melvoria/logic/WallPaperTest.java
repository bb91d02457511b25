/*
 * Runs the WallPaper engine against a shadowed surface holder that paints into a 40 by 30 bitmap
 * and counts the posted canvases. Creating the surface starts a LiveWallpaperPainting thread,
 * which the test finds. It checks that nothing is posted before the wallpaper is visible, that
 * frames appear and fill both corners once visible, and that posting stops while hidden. It also
 * checks that the thread ends with the surface and that a new surface paints again. POSTED only
 * grows, so after the first check the counts are compared with values read earlier.
 */
package com.melvoria.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** The live wallpaper paints its picture while visible, pauses when hidden, ends with its surface and starts with a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallPaperTest.ShadowEngine.class)
public class WallPaperTest {
    /** The screen: a bitmap of our own, counting the frames posted to it. */
    static final Bitmap SCREEN = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    /**
     * Incremented from the painter thread while the test thread reads it, hence an atomic counter.
     */
    static final AtomicInteger POSTED = new AtomicInteger();
    /**
     * Each lockCanvas gives a new Canvas on the same SCREEN bitmap, so every frame draws over the
     * same pixels; the other callbacks do nothing, and getSurface gives null.
     */
    static final SurfaceHolder HOLDER = new SurfaceHolder() {
        @Override public Canvas lockCanvas() { return new Canvas(SCREEN); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { POSTED.incrementAndGet(); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Surface getSurface() { return null; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 40, 30); }
    };

    /** The window system's surface holder, which Robolectric never connects to a surface. */
    @Implements(WallpaperService.Engine.class)
    public static class ShadowEngine {
        /**
         * Every engine's getSurfaceHolder returns HOLDER, so the wallpaper draws on SCREEN
         * whatever holder the window system would give.
         */
        @Implementation
        public SurfaceHolder getSurfaceHolder() {
            return HOLDER;
        }
    }

    @Test
    public void paintsWhileVisibleAndStopsWithTheSurface() throws Exception {
        WallpaperService.Engine engine =
                Robolectric.buildService(WallPaper.class).create().get().onCreateEngine();
        // The snapshot is taken before onSurfaceCreated, so the painter found below is the thread
        // that call started.
        Set<Thread> old = new HashSet<>(Thread.getAllStackTraces().keySet());
        engine.onSurfaceCreated(HOLDER);
        Thread painter = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!old.contains(t) && t instanceof LiveWallpaperPainting) painter = t;
        }
        engine.onSurfaceChanged(HOLDER, PixelFormat.RGBA_8888, 40, 30);
        // Waits 300 ms so that any frame posted before visibility would show in the count.
        Thread.sleep(300);
        assertEquals("nothing is painted before it is visible", 0, POSTED.get());

        engine.onVisibilityChanged(true);
        // Polls for up to 5 s (500 × 10 ms) until at least two frames have been posted.
        for (int i = 0; i < 500 && POSTED.get() < 2; i++) Thread.sleep(10);
        assertTrue(POSTED.get() >= 2);
        // The same expected colour at opposite corners shows that the frame covers the whole 40 by
        // 30 bitmap.
        assertEquals(0xFF1A234A, SCREEN.getPixel(0, 0));
        assertEquals(0xFF1A234A, SCREEN.getPixel(39, 29));

        engine.onVisibilityChanged(false);
        // The 250 ms lets a frame already under way post before the count is taken; the next 300
        // ms must add none.
        Thread.sleep(250);
        int paused = POSTED.get();
        Thread.sleep(300);
        assertEquals("no frames while hidden", paused, POSTED.get());

        engine.onSurfaceDestroyed(HOLDER);
        // The thread must already be dead when onSurfaceDestroyed returns, since this is checked
        // with no wait.
        assertFalse(painter.isAlive());

        // The surface comes back and is painted again.
        engine.onSurfaceCreated(HOLDER);
        engine.onSurfaceChanged(HOLDER, PixelFormat.RGBA_8888, 40, 30);
        engine.onVisibilityChanged(true);
        // Counting starts from here because POSTED keeps the frames of the first surface.
        int before = POSTED.get();
        for (int i = 0; i < 500 && POSTED.get() < before + 2; i++) Thread.sleep(10);
        assertTrue(POSTED.get() >= before + 2);
        // Ends the second painter thread.
        engine.onSurfaceDestroyed(HOLDER);
    }
}
