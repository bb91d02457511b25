package com.ixbedor.fastsnakeapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import var3d.net.center.VStage;

/**
 * The host's part of running the game under Robolectric, as a device's GL thread would do it:
 * a surface of 1280x720, frames on the test's thread with the main looper idled each frame, and
 * touches and keys sent to the game's view.
 */
public class GameHost {
    public static final int WIDTH = 1280, HEIGHT = 720;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final AndroidGraphics graphics;
    private final GL10 gl10 = gl(GL10.class);

    public GameHost() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceCreated(gl10, null);
        graphics.setGL20(gl(GL20.class));
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        frames(2);
    }

    /** The start of the day daysAgo days back, in milliseconds, as the game counts login days. */
    public static long startOfDay(int daysAgo) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        day.add(java.util.Calendar.DAY_OF_MONTH, -daysAgo);
        return day.getTimeInMillis();
    }

    /** A driver stand-in: fresh ids, successful compiles and links, every other call a no-op. */
    @SuppressWarnings("unchecked")
    private static <T> T gl(Class<T> type) {
        int[] ids = {0};
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> ret = method.getReturnType();
            if (name.equals("glGetString")) return "OpenGL ES 2.0";
            if (name.endsWith("InfoLog")) return "";
            if (name.equals("glGetIntegerv")) {
                ((IntBuffer) args[1]).put(0, (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
            } else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            } else if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer out = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) out.put(out.position() + i, ++ids[0]);
            } else if (ret == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) {
                return ++ids[0];
            }
            if (ret == boolean.class) return false;
            if (ret == int.class) return 0;
            if (ret == float.class) return 0f;
            if (ret == long.class) return 0L;
            return null;
        });
    }

    /** One frame: Android's clock and the real one (libGDX's delta) both move on about 16 ms. */
    public void frame() {
        SystemClock.sleep(16);
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    /** Runs frames for about the given time. */
    public void seconds(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) frame();
    }

    public VStage stage() {
        return SnakeGame.mGame.getStage();
    }

    /** Touches the design point (x, y), y up, and lets go. */
    public void tap(float x, float y) {
        Vector2 screen = stage().stageToScreenCoordinates(new Vector2(x, y));
        touch(MotionEvent.ACTION_DOWN, screen.x, screen.y);
        frame();
        touch(MotionEvent.ACTION_UP, screen.x, screen.y);
        frame();
    }

    public void touch(int action, float screenX, float screenY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, screenX, screenY, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the middle of the actor, then gives a button's press animation time to run. */
    public void tap(Actor actor) {
        Vector2 center = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(center.x, center.y);
        seconds(0.5f);
    }

    public void key(int keyCode) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    /** Visible actors on the current stage, depth first. */
    public List<Actor> actors() {
        List<Actor> found = new ArrayList<>();
        collect(stage().getRoot(), found);
        return found;
    }

    private static void collect(Group group, List<Actor> found) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            found.add(actor);
            if (actor instanceof Group) collect((Group) actor, found);
        }
    }

    /** The last visible image showing the given asset (a file path or an atlas name). */
    public Image image(String asset) {
        TextureRegion wanted = SnakeGame.mGame.getTextureRegion(asset);
        Image last = null;
        for (Actor actor : actors()) {
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
                TextureRegion region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
                boolean same = asset.indexOf('.') < 0 ? region == wanted : region.getTexture() == wanted.getTexture();
                if (same) last = (Image) actor;
            }
        }
        return last;
    }

    /** Image files of the visible buttons on the current stage. */
    public List<String> buttons() {
        List<String> files = new ArrayList<>();
        for (Actor actor : actors()) {
            if (actor instanceof MyScaleButton) {
                TextureRegion region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
                com.badlogic.gdx.graphics.TextureData data = region.getTexture().getTextureData();
                files.add(data instanceof com.badlogic.gdx.graphics.glutils.FileTextureData
                        ? ((com.badlogic.gdx.graphics.glutils.FileTextureData) data).getFileHandle().name() : "atlas");
            }
        }
        return files;
    }

    /** The visible label showing exactly this text. */
    public Label label(String text) {
        for (Actor actor : actors()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return (Label) actor;
        }
        return null;
    }

    /** Texts of the visible labels on the current stage. */
    public List<String> labels() {
        List<String> texts = new ArrayList<>();
        for (Actor actor : actors()) {
            if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
        }
        return texts;
    }
}
