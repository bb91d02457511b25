/*
 * Runs the game for libGDX. create() opens the "hero" preferences, loads the UI atlas at once,
 * reads the name list and the missions, marks finished missions, then hands over to the subclass's
 * init(). Stages are built by reflection from class names and kept in a map, so each is built
 * once. A new stage's constructor queues assets, and render() shows the load stage until the asset
 * manager finishes, then runs that stage's init() before acting and drawing it. Images, sounds and
 * music come from the same asset manager, loaded on first use if they were not queued.
 */
package var3d.net.center;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.dravinia.Mission;
import com.dravinia.MissionListBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import var3d.net.center.freefont.FreeBitmapFont;
import var3d.net.center.freefont.FreePaint;

/**
 * The game: keeps stages by class name, the assets they queue, fonts, sounds, user data and the
 * saved preferences, and draws the current stage on a 1280x720 design.
 */
public abstract class VGame implements ApplicationListener {
    public static final String MISSION_FILE = "data/missions.xml";
    public static final String NAMES_FILE = "data/names.txt";
    public static final String ATLAS_FILE = "image/ui.atlas";
    /** Loading time given to each frame while the load stage shows. */
    private static final int LOAD_MILLIS_PER_FRAME = 16;

    public VListener var3dListener;
    /** The game's one preference file, the same "hero" file Settings uses. */
    public Preferences save;
    public GameType GameType = var3d.net.center.GameType.Infinite;
    public Array<Mission> missions;
    public boolean isVideoReady;
    public String[] names;
    /**
     * The design size the stages are laid out in; setSize changes it.
     */
    public float WIDTH = 1280, HEIGHT = 720;
    protected Group world;

    private AssetManager assets;
    private TextureAtlas atlas;
    private Texture white;
    private int defaultFontSize = 30;
    private final HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
    private final HashMap<String, VStage> stages = new HashMap<String, VStage>();
    private final HashMap<String, Object> userData = new HashMap<String, Object>();
    /**
     * stage is the one acted, drawn and given input. loading is a new stage still waiting for its
     * assets before init. stageLoad is only acted and drawn during that wait.
     */
    private VStage stage, stageLoad, loading;
    /**
     * lastStageName is where goBack returns to.
     */
    private String stageName, lastStageName;
    private Music music;

    public VGame(VListener listener) {
        var3dListener = listener;
        // The listener gets the game before create runs, so platform code can reach it from the
        // start.
        listener.setGame(this);
    }

    public abstract void init();

    public abstract Group getWorld();

    public abstract void setWorld(Group world);

    public void setSize(float width, float height) {
        WIDTH = width;
        HEIGHT = height;
    }

    public void setDefaultFontSize(int size) {
        defaultFontSize = size;
    }

    public void setFont(String name, BitmapFont font) {
        fonts.put(name, font);
    }

    public BitmapFont getFont(String name) {
        // A null name means the default font.
        if (name == null) name = "default";
        BitmapFont font = fonts.get(name);
        // Only the default font is made on demand, at defaultFontSize, and then kept, so changing
        // the size later does not affect it; any other name never set returns null.
        if (font == null && name.equals("default")) {
            font = new FreeBitmapFont(var3dListener, new FreePaint(defaultFontSize));
            fonts.put(name, font);
        }
        return font;
    }

    @Override
    public void create() {
        // Catches Back so Android does not finish the activity on that key.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        save = Gdx.app.getPreferences("hero");
        assets = new AssetManager();
        assets.load(ATLAS_FILE, TextureAtlas.class);
        // Loaded at once, before init, because getTextureRegion looks bare names up in the atlas.
        assets.finishLoading();
        atlas = assets.get(ATLAS_FILE, TextureAtlas.class);
        // One name per line; trim and the pattern drop white space around each line, so "a\n b\n"
        // gives "a" and "b".
        names = Gdx.files.internal(NAMES_FILE).readString("UTF-8").trim().split("\\s*\n\\s*");
        missions = MissionListBuilder.GetAllMissions(MISSION_FILE);
        // Missions finished in earlier runs are listed in "missions" as comma-separated ids.
        List<String> done = Arrays.asList(save.getString("missions", "").split(","));
        for (Mission mission : missions) {
            // A saved "3,7" marks the missions with ids 3 and 7 as done.
            mission.IsDone = done.contains("" + mission.Id);
        }
        // init runs last, so the subclass can already use save, the atlas, names and missions.
        init();
    }

    private Object newStage(String name) {
        try {
            String pack = getClass().getPackage().getName();
            // The stage class must sit in the concrete game class's package and have a public
            // constructor taking a VGame: in package p, the name "X" makes p.X.
            return Class.forName(pack + "." + name).getConstructor(VGame.class).newInstance(this);
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown by the stage's constructor,
            // becomes an unchecked error.
            throw new RuntimeException("Cannot create stage " + name, e);
        }
    }

    public void setStageLoad(String name) {
        // The load stage stays out of the stage map and never gets init or reStart; render only
        // acts and draws it.
        stageLoad = (VStage) newStage(name);
    }

    /**
     * Makes the named stage current. It is built once; its first entry runs init() (after the
     * assets its constructor queued are loaded), every later entry runs reStart().
     */
    public void setStage(String name) {
        VStage next = stages.get(name);
        // Only a change of name is remembered. Going from A to B and then calling goBack returns
        // to A and makes B the back target; entering the current stage again keeps the old target.
        if (stageName != null && !stageName.equals(name)) lastStageName = stageName;
        stageName = name;
        if (next == null) {
            next = (VStage) newStage(name);
            stages.put(name, next);
            stage = next;
            Gdx.input.setInputProcessor(next);
            // The constructor has just queued its assets. If update() finds everything loaded,
            // init runs now; otherwise render() keeps loading and runs it later.
            loading = next;
            if (assets.update()) startLoaded();
        } else {
            stage = next;
            Gdx.input.setInputProcessor(next);
            // A kept stage skips init and restarts instead.
            next.reStart();
        }
    }

    private void startLoaded() {
        VStage started = loading;
        // loading is cleared before init, so a stage that switches to a new stage inside init
        // keeps that new stage's loading mark.
        loading = null;
        started.init();
    }

    public void goBack() {
        if (lastStageName != null) setStage(lastStageName);
    }

    public VStage getStage() {
        return stage;
    }

    @Override
    public void resize(int width, int height) {
        // Every stage built so far is resized, not only the current one, and each also gets
        // changing().
        if (stageLoad != null) stageLoad.resize(width, height);
        for (VStage s : stages.values()) {
            s.resize(width, height);
            s.changing(width, height);
        }
    }

    @Override
    public void render() {
        // The clear colour comes from the current stage even while the load stage is shown.
        Color bg = stage == null ? Color.BLACK : stage.getBackgroundColor();
        Gdx.gl.glClearColor(bg.r, bg.g, bg.b, bg.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (loading != null) {
            // Each frame gives the asset manager about 16 ms; until everything is loaded, the
            // current stage is neither acted nor drawn.
            if (!assets.update(LOAD_MILLIS_PER_FRAME)) {
                if (stageLoad != null) {
                    // The load stage takes the loading progress, 0 to 1, in place of a delta.
                    stageLoad.act(assets.getProgress());
                    stageLoad.draw();
                }
                return;
            }
            // Loading has just ended: the waiting stage gets init, then acts and draws in this
            // same frame.
            startLoaded();
        }
        if (stage != null) {
            stage.act(Gdx.graphics.getDeltaTime());
            stage.draw();
        }
    }

    @Override
    public void pause() {
        // Only the current stage hears pause and resume.
        if (stage != null) stage.pause();
    }

    @Override
    public void resume() {
        if (stage != null) stage.resume();
    }

    @Override
    public void dispose() {
        for (VStage s : stages.values()) s.dispose();
        if (stageLoad != null) stageLoad.dispose();
        for (BitmapFont font : fonts.values()) font.dispose();
        // The music came from the asset manager, so assets.dispose releases it along with the
        // textures and sounds; stop only ends playback first.
        if (music != null) music.stop();
        assets.dispose();
    }

    // ---- assets ----

    public void load(Class<?> type, String path) {
        if (type == Texture.class) {
            // Textures use linear filtering both ways, so scaled images look smooth; other types
            // use the loader's defaults.
            TextureLoader.TextureParameter linear = new TextureLoader.TextureParameter();
            linear.minFilter = Texture.TextureFilter.Linear;
            linear.magFilter = Texture.TextureFilter.Linear;
            assets.load(path, Texture.class, linear);
        } else {
            assets.load(path, type);
        }
    }

    public void loadAll(Class<?> type, String... paths) {
        for (String path : paths) load(type, path);
    }

    /** Queues an image that the stages draw often. */
    public void loadToPack(String path) {
        // Queues the file as a linear-filtered Texture, the same as load(Texture.class, path).
        load(Texture.class, path);
    }

    public void loadToPackAll(String... paths) {
        for (String path : paths) loadToPack(path);
    }

    private <T> T get(String path, Class<T> type) {
        // An asset that was never queued, or is not yet finished, is loaded right now and blocks
        // the frame until ready.
        if (!assets.isLoaded(path, type)) {
            load(type, path);
            assets.finishLoadingAsset(path);
        }
        return assets.get(path, type);
    }

    /** A file path (queued or not) or the bare name of an image in the atlas. */
    public TextureRegion getTextureRegion(String name) {
        // A name with no dot is an atlas region such as "btn_close"; a name with a dot is a file
        // such as "image/node3.png". A missing region throws rather than returning null.
        if (name.indexOf('.') < 0) {
            TextureRegion region = atlas.findRegion(name);
            if (region == null) throw new IllegalArgumentException("No image " + name);
            return region;
        }
        return new TextureRegion(get(name, Texture.class));
    }

    public NinePatch getNinePatch(String path, int split) {
        return new NinePatch(getTextureRegion(path), split, split, split, split);
    }

    // ---- sound ----

    public void playSound(String path) {
        // Nothing is loaded while sound is off; the first play with sound on loads the file.
        if (isSound()) get(path, Sound.class).play();
    }

    public void playMusic(String path) {
        if (music != null) music.stop();
        // The track is loaded and set to loop even with music off; a later setIsMusic(true) does
        // not start it, only the next playMusic call does.
        music = get(path, Music.class);
        music.setLooping(true);
        if (isMusic()) music.play();
    }

    public void stopMusic() {
        if (music != null) music.stop();
    }

    public void setIsMusic(boolean on) {
        // Saved and flushed at once, so the choice lasts even if the app is killed.
        save.putBoolean("music_on", on).flush();
        if (!on) stopMusic();
    }

    public boolean isMusic() {
        return save.getBoolean("music_on", true);
    }

    public void setIsSound(boolean on) {
        save.putBoolean("sound_on", on).flush();
    }

    public boolean isSound() {
        return save.getBoolean("sound_on", true);
    }

    // ---- user data and geometry ----

    public void setUserData(String key, Object value) {
        userData.put(key, value);
    }

    public Object getUserData(String key) {
        return userData.get(key);
    }

    public float getCenterX() {
        return WIDTH / 2;
    }

    public float getCenterY() {
        return HEIGHT / 2;
    }

    public float getDistance(float x1, float y1, float x2, float y2) {
        return Vector2.dst(x1, y1, x2, y2);
    }

    /** Whether (x, y), in the actor's parent's coordinates, lies in the actor's bounds. */
    public boolean isContains(Actor actor, float x, float y) {
        // Edges count as inside; width and height are used unscaled, and rotation is ignored.
        return x >= actor.getX() && x <= actor.getRight() && y >= actor.getY() && y <= actor.getTop();
    }

    public boolean RandomTF() {
        return MathUtils.randomBoolean();
    }

    // ---- builders ----

    public <T extends Actor> UI<T> getUI(T actor) {
        return new UI<T>(this, actor);
    }

    public UI<Image> getImage(String path) {
        return getUI(new Image(getTextureRegion(path)));
    }

    /** A plain white box of the given size, to be tinted. */
    public UI<Image> getImage(float width, float height) {
        // One 1 by 1 white texture is made on the first call and shared by every such image; the
        // pixmap is freed once the texture holds its pixel.
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        Image image = new Image(white);
        // The single pixel is stretched to this size; tinting the image colours the box.
        image.setSize(width, height);
        return getUI(image);
    }

    public UI<VLabel> getLabel(String text) {
        return getLabel(text, null);
    }

    public UI<VLabel> getLabel(String text, String font) {
        // White text in the named font; a null name gives the default font.
        return getUI(new VLabel(text, new Label.LabelStyle(getFont(font), Color.WHITE)));
    }

    public UI<Group> getGroup() {
        return getUI(new Group());
    }

    public UI<Touchpad> getTouchpad(float deadzone, String background, String knob) {
        Touchpad.TouchpadStyle style = new Touchpad.TouchpadStyle(
                new TextureRegionDrawable(getTextureRegion(background)),
                new TextureRegionDrawable(getTextureRegion(knob)));
        Touchpad touchpad = new Touchpad(deadzone, style);
        // Sized to the preferred size that the background and knob images give.
        touchpad.setSize(touchpad.getPrefWidth(), touchpad.getPrefHeight());
        return getUI(touchpad);
    }

    public UI<CheckBox> getCheckBox(String off, String on) {
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle(
                new TextureRegionDrawable(getTextureRegion(off)),
                new TextureRegionDrawable(getTextureRegion(on)), getFont(null), Color.WHITE);
        CheckBox box = new CheckBox("", style);
        box.setSize(box.getPrefWidth(), box.getPrefHeight());
        return getUI(box);
    }
}
