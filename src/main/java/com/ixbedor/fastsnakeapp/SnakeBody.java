/*
 * A drawable snake segment that remembers its last six centers and rotations. This lets the
 * segment behind follow it with a six-step lag through setHinge and setRotation. Its scale, and
 * with it the collision radius, grows with the owner's segment count. Drawing skips off-screen
 * segments and reports visibility back to the owner.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class SnakeBody extends Sprite {
	public float radius;
	public Array<Float> angles = new Array<Float>();
	/**
	 * Both histories stay at six entries: each update appends the newest and drops the oldest, so
	 * first() is six calls old.
	 */
	public Array<Vector2> path;
	public boolean isVisible;
	public Snake owner;

	public static float baseScale = 1.25f;
	private Vector2 def;
	private Group world;
	boolean isHead = false;
	private VGame game;
	private Pool<Vector2> poolVec;
	private TextureRegion wreck;

	public SnakeBody(Snake owner, TextureRegion region, boolean isHead) {
		super(region);
		path = new Array<Vector2>();
		game = owner.game;
		this.owner = owner;
		this.world = game.getWorld();
		this.isHead = isHead;
		def = new Vector2();
		// Pooled vectors start at -1024,-1024, off screen, until real positions fill the path;
		// setHinge returns dropped ones to the pool.
		poolVec = new Pool<Vector2>() {
			@Override
			public Vector2 newObject() {
				return new Vector2(-1024, -1024);
			}
		};
		for (int i = 0; i < 6; i++) {
			angles.add(getRotation());
			path.add(poolVec.obtain());
		}
		setScale(baseScale);
		radius = getWidth() / 2 * getScaleX();
		setOrigin(getWidth() / 2, getHeight() / 2);
		setPosition(-1024, -1024);
	}

	public void setWreck(TextureRegion wreck) {
		this.wreck = wreck;
	}

	public TextureRegion getWreck() {
		return wreck;
	}

	/**
	 * Scale grows linearly as 1.25 + l/1100; for example, l 550 gives 1.75, and the radius follows
	 * the scaled width.
	 */
	public void growUp(int l) { // 1~2000 | 1.25~3.07
		float s = baseScale + l / 1100f;
		setScale(s);
		setOrigin(getWidth() / 2, getHeight() / 2);
		radius = getWidth() / 2 * getScaleX();
	}

	public float getRadius() {
		return radius;
	}

	public void setHinge(Vector2 vec2) {
		setCenter(vec2.x, vec2.y);
		path.add(poolVec.obtain().set(vec2.x, vec2.y));
		poolVec.free(path.removeIndex(0));
	}

	/**
	 * Returns one reused vector that the next call overwrites, so callers that keep it must copy
	 * it.
	 */
	public Vector2 getCenter() {
		def.set(getX() + getRegionWidth() / 2, getY() + getRegionHeight() / 2);
		return def;
	}

	@Override
	public void setRotation(float degrees) {
		super.setRotation(degrees);
		angles.add(degrees);
		angles.removeIndex(0);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		VStage stage = game.getStage();
		float x = getCenter().x + world.getX();
		// Culls by screen bounds after shifting by the world offset, with a margin of two radii
		// plus the stage cut size.
		if (x >= radius * -2 - stage.getCutWidth() && x <= game.WIDTH + radius * 2 + stage.getCutWidth()) {
			float y = getCenter().y + world.getY();
			if (y >= radius * -2 - stage.getCutHeight() && y <= game.HEIGHT + radius * 2 + stage.getCutHeight()) {
				isVisible = true;
				owner.isVisibleAnyPart = true;
				super.draw(batch, parentAlpha);
				return;
			}
		}
		isVisible = false;
	}
}
