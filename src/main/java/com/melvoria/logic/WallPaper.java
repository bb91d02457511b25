package com.melvoria.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.ixbedor.fastsnakeapp.R;

public class WallPaper extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        return new MyEngine(this);
    }

    /**
     * There is one engine per wallpaper instance. Drawing runs on a painting thread, which is
     * started when the surface is created and joined when it is destroyed.
     */
    class MyEngine extends Engine {

        Context mContext;
        Bitmap bitmap;
        private LiveWallpaperPainting painting;
        private int width;
        private int height;

        public MyEngine(Context context) {
            mContext = context;
            painting = new LiveWallpaperPainting(getSurfaceHolder());
        }

        public void init() {
            // The old bitmap is recycled once the painting thread has the new one, under its lock,
            // so it is never drawn after it is recycled.
            Bitmap old = bitmap;
            Drawable drawable = mContext.getResources().getDrawable(
                    R.drawable.wallpaper);
            // ARGB_8888 uses 4 bytes per pixel, so 1080x1920 takes about 8.3 MB.
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(c);
            painting.setBitmap(bitmap);
            synchronized (painting) {
                if (old != null)
                    old.recycle();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                painting.resumePainting();
            } else {
                painting.pausePainting();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // init sizes the bitmap from these fields, so they must be stored before it runs.
            this.width = width;
            this.height = height;
            init();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            painting.start();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stop the thread, then wait for it to end so it does not draw on a destroyed surface.
            // Interrupts are retried until join returns.
            painting.stopPainting();
            boolean retry = true;
            while (retry) {
                try {
                    painting.join();
                    retry = false;
                } catch (InterruptedException e) {
                    // we will try it again and again...
                }
            }
            // A thread runs only once, so a surface created again gets a new one.
            painting = new LiveWallpaperPainting(getSurfaceHolder());
            painting.setBitmap(bitmap);
        }

    }

}
