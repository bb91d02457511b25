/*
 * Ties a GameHelper to the activity's lifecycle for game-service sign-in and renders text for the
 * shared font code. The helper is made in onCreate, and onStart, onStop and onActivityResult pass
 * their calls on to it. getFontPixmap draws a string with an Android Paint into a bitmap, then
 * copies the pixels into a libGDX Pixmap.
 */
package com.ixbedor.fastsnakeapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Pixmap;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;

import var3d.net.center.VListener;
import var3d.net.center.freefont.FreePaint;

/**
 * The libGDX activity with the platform's part of VListener: sign-in for leaderboards and the
 * drawing of font glyphs.
 */
public abstract class AndroidLauncher extends AndroidApplication implements VListener, GameHelper.GameHelperListener {
    protected GameHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isSignedIn, getApiClient and beginUserInitiatedSignIn use the helper without a null
        // check, so they need onCreate to have run first.
        mHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        mHelper.setup(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mHelper != null) mHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHelper != null) mHelper.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHelper != null) mHelper.onActivityResult(requestCode, resultCode, data);
    }

    protected boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    protected GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    protected void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }

    /** The banner and the videos are set up in onCreate; the menu needs nothing more. */
    @Override
    public void initAd() {
    }

    @Override
    public Pixmap getFontPixmap(String txt, FreePaint freePaint) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(freePaint.getTextSize());
        paint.setFakeBoldText(freePaint.isFakeBoldText());
        paint.setColor(android.graphics.Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Bitmaps need a positive size, so an empty string still gets one column.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(txt)));
        int height = (int) Math.ceil(metrics.bottom - metrics.top);
        // Ascent is the distance from the top of the box to the baseline. It is handed back on
        // freePaint and used as the y of drawText, so the highest glyph part lands on row 0.
        freePaint.ascent = (int) Math.ceil(-metrics.top);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(txt, 0, freePaint.ascent, paint);
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // The pixels are already copied into argb, so the bitmap's memory can be released here.
        bitmap.recycle();
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                // Android gives ARGB and the Pixmap takes RGBA: shifting left by 8 moves the
                // colour up and the alpha byte drops to the bottom, so 0x80FF0000,
                // half-transparent red, becomes 0xFF000080.
                pixmap.drawPixel(x, y, (c << 8) | (c >>> 24));
            }
        }
        return pixmap;
    }
}
