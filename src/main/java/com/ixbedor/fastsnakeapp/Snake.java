/*
 * Models one snake in the arena as a head plus trailing segments. It moves the snake, grows or
 * shrinks it from beans, and decides when it dies. Each AI frame, act runs isDead, then updateAI
 * turns the heading toward a target and moves the head. Every segment is then dragged along the
 * delayed path of the one ahead, and beans in the 3x3 grid of 300-unit cells around the head are
 * checked. AI picks that target from random walks, feelers and nearby big beans. Length is kept in
 * units, every 12 making one segment, and refushLenth must follow any change to it.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VStage;

public class Snake extends Actor {
	/**
	 * Base length in units; 60 / 12 gives the five segments the constructor builds.
	 */
	public static int DEFAULT_LENGTH = 60;
	private double angle;
	private float vx, vy;
	public Array<SnakeBody> bodys = new Array<SnakeBody>();
	/**
	 * Frame countdowns fire when the value was already negative before the decrement. So
	 * def_Obstacle checks other snakes every 17 calls after its reset to 15, def_dead checks every
	 * second call, and def_eatBigBean searches for big beans every 62 calls.
	 */
	private int def_Obstacle = 10, def_dead = 1, def_eatBigBean = DEFAULT_LENGTH;
	private Group world;
	private Vector2 end = new Vector2();
	private HashMap<String, Array<AcBean>> beans;
	public int id = 0;
	private int intervalTime = 3;
	private StageGame stageGame;
	/**
	 * isVisibleAnyPart is cleared by draw and set by any segment drawn on screen, so act updates
	 * only snakes seen last frame unless justBorn is set.
	 */
	public boolean isAI = true, isImmortal = false, isVisibleAnyPart = true, justBorn = false, isSpeedUp = false;
	private boolean isWalk = false;
	public int lenth = DEFAULT_LENGTH;
	private float speed = 8.5f;
	/**
	 * About -2.47. A product of current and target angle below this means they lie on opposite
	 * sides near ±PI, so turning goes the short way across the wrap.
	 */
	private final double squarePI = -Math.pow(Math.PI / 2, 2);
	private int def_speedUpBean = 10, tentacleLength = 300;
	private Vector2 tmp = new Vector2(), tmp0 = new Vector2(), tmp1 = new Vector2(), tmp2 = new Vector2();
	private double toAngle = 0;
	private Array<Snake> snakes;
	public VGame game;
	public SnakeBody head;
	private TextureRegion body1;
	private TextureRegion body2;
	private TextureRegion wreck1;
	private TextureRegion wreck2;
	private float existDeathBeanDuration = 6;
	public VLabel lab_name;
	private String[] names;

	public Snake(VStage stage, int id) {
		if (id > R2.TOTAL_SNAKE)// 最多42条皮肤
			id = R2.TOTAL_SNAKE;
		game = stage.game;
		names = game.names;
		this.world = game.getWorld();
		stageGame = (StageGame) stage;
		beans = stageGame.beans;
		snakes = stageGame.snakes;
		this.id = id;

		head = new SnakeBody(this, game.getTextureRegion("image/skin" + id + "_head.png"), true);
		head.setCenter(game.getCenterX(), game.getCenterY());
		bodys.add(head);

		body1 = game.getTextureRegion("image/skin" + id + "_body1.png");
		body2 = game.getTextureRegion("image/skin" + id + "_body2.png");

		wreck1 = body1;
		wreck2 = body2;

		// Four segments join the head with alternating textures, giving the base lenth of 60 its
		// five segments.
		for (int i = 1; i < 5; i++) {
			int r = i % 2;
			SnakeBody body = new SnakeBody(this, r == 0 ? body1 : body2, false);
			body.setWreck(r == 0 ? wreck1 : wreck2);
			bodys.add(body);
		}
		lab_name = game.getLabel(names[MathUtils.random(names.length - 1)]).setColor(Color.RED).getActor();
	}

	public float getHeadX() {
		return head.getCenter().x;
	}

	public void setImmortal(boolean b) {
		this.isImmortal = b;
	}

	public float getHeadY() {
		return head.getCenter().y;
	}

	public float getHeadRadius() {
		return head.getRadius();
	}

	/**
	 * Passing false gives, when the game's RandomTF is true, a length from 60 to 160 units.
	 */
	public void setIsDefault(boolean b) {
		if (!b) {
			if (game.RandomTF()) {
				this.lenth = DEFAULT_LENGTH + MathUtils.random(100);
				refushLenth();
			}
		}
	}

	/**
	 * The result is the largest of newLenth, DEFAULT_LENGTH and r. For example, newLenth 40 with r
	 * 150 gives 150, and with r 20 it gives 60.
	 */
	public void setLength(int newLenth) {
		int r = game.RandomTF() ? DEFAULT_LENGTH + MathUtils.random(-120, 120) : DEFAULT_LENGTH;
		int temp = Math.max(newLenth, DEFAULT_LENGTH);
		temp = temp > r ? temp : DEFAULT_LENGTH > r ? DEFAULT_LENGTH : r;
		lenth = temp;
		refushLenth();
	}

	public void setNicName(String n) {
		lab_name.setText(n);
		lab_name.setEllipsis(true);
		lab_name.setWidth(500);
		lab_name.setAlignment(Align.center);
	}

	@Override
	public void setRotation(float degrees) {
		head.setRotation(degrees);
	}

	/**
	 * Moves the head without bean checks and shifts every segment one step along the chain, the
	 * same way updateAI does.
	 */
	@Override
	public void setPosition(float x, float y) {
		head.setCenter(x, y);
		head.path.add(new Vector2(x, y));
		head.path.removeIndex(0);

		SnakeBody front = head;
		SnakeBody back = null;
		Array<SnakeBody> bodys = this.bodys;
		for (int j = 1, size = bodys.size; j < size; j++) {
			back = bodys.get(j);
			back.setRotation(front.angles.first());
			back.setHinge(front.path.first());
			front = back;
		}
	}

	/** 碰撞检测 */
	public void collision(HashMap<String, Array<AcBean>> beans) {
		float x = head.getCenter().x;
		float y = head.getCenter().y;
		// Beans closer than 40 plus the head radius are pulled in. The 3x3 loop covers the head's
		// cell and its neighbours, cells being 300 units wide and keyed as column + "x" + row.
		int len = 40 + (int) head.getRadius();
		for (int i = -1; i < 2; i++) {
			for (int j = -1; j < 2; j++) {
				int c = (int) (x / 300f + i);
				int r = (int) (y / 300f + j);
				Array<AcBean> temp = beans.get(c + "x" + r);
				if (temp != null)
					for (final AcBean bean : temp) {
						if (game.getDistance(x, y, bean.getX(Align.center), bean.getY(Align.center)) < len) {
							// The bean slides to the head over 0.4 s, and only then is it taken
							// out of its cell and counted, so lenth grows after the animation.
							bean.addAction(Actions.sequence(Actions.moveTo(x, y, 0.4f), Actions.run(new Runnable() {

								@Override
								public void run() {
									bean.clearActions();
									temp.removeValue(bean, true);
									final AcBg bg = stageGame.bg;
									switch (bean.type) {
									// Type 0 beans are reused: moved to a random spot at least 50
									// from the background edges and filed under their new cell.
									case 0:
										Snake.this.lenth += MathUtils.random(3,5);
										bean.setPosition(MathUtils.random(50, bg.getW() - 50), MathUtils.random(50, bg.getH() - 50), Align.center);
										beans.get((int) (bean.getX(Align.center) / 300f) + "x" + (int) (bean.getY(Align.center) / 300f)).add(bean);
										break;
									case 1:
										Snake.this.lenth += MathUtils.random(3,5);
										bean.remove();
										break;
									case 2:
										Snake.this.lenth += MathUtils.random(5,9);
										bean.remove();
										break;
										// Type 3 fruit also counts toward the player's current
										// mission and spawns a replacement fruit.
										case 3:
									Snake.this.lenth += MathUtils.random(6,9);

										if (!Snake.this.isAI&&stageGame.currentMission!=null) {
											stageGame.currentMission.ConsumeFruit(bean.FruitType);
											stageGame.forceMissionRedraw();
										}
									bean.remove();
									stageGame.createFruitBean(true); // 新水果
									break;
									}
									refushLenth();
								}
							})));
						}
					}
			}
		}
	}

	@Override
	public boolean remove() {
		lab_name.remove();
		return super.remove();
	}

	public void checkBodyScale() {
		// Rescales every segment for lenth / 12 segments; for example, lenth 600 gives 50 and a
		// scale of 1.25 + 50/1100.
		final int s = lenth / 12;
		for (SnakeBody body : bodys) {
			body.growUp(s);
		}
	}

	/**
	 * Makes the segment count match lenth / 12, capped at 2000, by adding tail segments with
	 * alternating textures or popping from the tail. Segments are rescaled only when the new count
	 * is a multiple of 50; for example, 600 units gives 50 segments and a rescale. Any exception
	 * is swallowed.
	 */
	public void refushLenth() {
		try {
			int l = lenth / 12;
			if (l > 2000) // 最多2000节
				l = 2000;
			int off = l - bodys.size;
			if (off > 0) {
				for (int i = 0; i < off; i++) {
					SnakeBody body = new SnakeBody(this, bodys.size % 2 == 0 ? body1 : body2, false);
					bodys.add(body);
				}
				if (l % 50 == 0) {
					for (SnakeBody body : bodys) {
						body.growUp(l);
					}
				}
			} else if (off < 0) {
				for (int i = 0; i < -off; i++) {
					bodys.pop();
				}
				if (l % 50 == 0) {
					for (SnakeBody body : bodys) {
						body.growUp(l);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isVisibleAnyPart || justBorn) {
			isDead();
			// A snake that died in isDead has left the world and does no more this frame.
			if (isAI && hasParent()) {
				updateAI();
				// While speeding up with more than base length, the snake moves twice per frame
				// and sheds beans.
				if (isSpeedUp && lenth > DEFAULT_LENGTH) {
					updateAI();
					createSpeedUpBeans();
				}
				AI();
			}
		}
	}

	/**
	 * Loops alpha from 1 to 0 and back every 0.6 s over all segments until actions are cleared.
	 */
	public Action startFlickering() {
		RepeatAction ac = Actions.forever(Actions.sequence(new FadeAction(this, 0.3f, 1, 0), new FadeAction(this, 0.3f, 0, 1)));
		addAction(ac);
		return ac;
	}

	public void setVisible() {
		for (SnakeBody body : bodys) {
			body.setColor(1, 1, 1, 1);
		}
	}

	/**
	 * Turns toAngle 0.1 rad per call toward angle, snapping to it when within 0.1. Example:
	 * toAngle 3.0 and angle -3.0 give a product of -9, below squarePI, so r is -1. toAngle then
	 * rises to 3.1, then 3.2, which wraps to about -3.08, crossing the 0.28 rad gap instead of
	 * turning 6 rad the other way.
	 */
	public void updateAI() {
		double pi = Math.abs(angle - toAngle);
		if (pi < 0.1f) {
			toAngle = angle;
		} else {
			int r = toAngle * angle < squarePI ? -1 : 1;
			if (toAngle < angle)
				toAngle += r * 0.1f;
			else
				toAngle -= r * 0.1f;
			if (toAngle > Math.PI)
				toAngle -= Math.PI * 2;
			else if (toAngle < -Math.PI)
				toAngle += Math.PI * 2;
		}

		Vector2 center0 = head.getCenter();
		// Angle 0 heads toward +y and -PI/2 toward +x, matching getAngle; the head moves 8.5 units
		// per call.
		vx = (float) -(speed * Math.sin(toAngle));
		vy = (float) (speed * Math.cos(toAngle));
		head.setCenter(center0.x + vx, center0.y + vy);
		lab_name.setPosition(center0.x, center0.y + 40, Align.center);
		// The old head center is copied because getCenter returns a shared vector. Each segment
		// then takes the oldest entry of the six-entry path and angle history of the one ahead, so
		// it trails six steps behind.
		head.path.add(center0.cpy());
		head.path.removeIndex(0);

		SnakeBody front = head;
		SnakeBody back = null;
		Array<SnakeBody> bodys = this.bodys;
		for (int j = 1, size = bodys.size; j < size; j++) {
			back = bodys.get(j);
			back.setRotation(front.angles.first());
			back.setHinge(front.path.first());
			front = back;
		}
		setRotation((float) (toAngle / Math.PI * 180));
		// Beans are checked only when the head was on screen at the last draw.
		if (head.isVisible)
			collision(beans);
	}

	/**
	 * Drives the AI target end. It first chooses a random point 100 to 400 away. After that, each
	 * frame aims at it and probes with a 300-unit feeler ahead of the head, retargeting when the
	 * feeler leaves the world, meets another snake, or a big bean is near.
	 */
	private void AI() {
		Vector2 center = head.getCenter();
		float x = center.x;
		float y = center.y;
		if (!isWalk) {
			isWalk = true;
			isSpeedUp = false;
			double d = MathUtils.random(MathUtils.PI2);
			int l = MathUtils.random(100, 400);
			end.x = (float) (x - Math.cos(d) * l);
			end.y = (float) (y - Math.sin(d) * l);
			intervalTime = MathUtils.random(120, 240);
		} else {
			angle = getAngle(x, y, end.x, end.y);
			double d = angle - Math.PI / 2;
			// d is the heading rotated back by PI/2. For example, angle 0 gives d = -PI/2 and tmp
			// 300 above the head, the direction updateAI moves for angle 0.
			tmp.x = (float) (x - Math.cos(d) * tentacleLength);
			tmp.y = (float) (y - Math.sin(d) * tentacleLength);

			if (!game.isContains(world, tmp.x + world.getX(), tmp.y + world.getY())) {
				end.set(MathUtils.random(AcBg.getW()), MathUtils.random(AcBg.getH()));
				intervalTime = MathUtils.random(30, 50);
			} else {
				boolean hit = false;
				if (def_Obstacle-- < 0) {
					def_Obstacle = 15;
					for (Snake snake : snakes) {
						if (snake != this) {
							if (snake.lineHit(center, tmp)) {
								end.set(x - (float) Math.cos(-d), y - (float) Math.sin(-d));
								intervalTime = MathUtils.random(30, 50);
								hit = true;
								break;
							}
							// tmp0 is a 100-unit offset across the heading, so the two side lines
							// run parallel to the feeler; a hit on one side sends end 1000 units
							// toward the other side.
							tmp0.set((float) Math.cos(angle) * 100, (float) Math.sin(angle) * 100);
							tmp1.set(tmp.x + tmp0.x, tmp.y + tmp0.y);
							tmp2.set(x + tmp0.x, y + tmp0.y);
							if (snake.lineHit(tmp2, tmp1)) { // 右角碰撞
								end.set(x - tmp0.x * 10, y - tmp0.y * 10);
								intervalTime = MathUtils.random(30, 50);
								hit = true;
								break;
							}
							tmp1.set(tmp.x - tmp0.x, tmp.y - tmp0.y);
							tmp2.set(x - tmp0.x, y - tmp0.y);
							if (snake.lineHit(tmp2, tmp1)) { // 左角碰撞
								end.set(x + tmp0.x * 10, y + tmp0.y * 10);
								intervalTime = MathUtils.random(30, 50);
								hit = true;
								break;
							}
						}
					}
				}
				// Right after an obstacle hit, the search runs only half the time. Big beans (type
				// 2) within sqrt(60000), about 245 units, become the target and trigger speed-up;
				// break leaves only the current cell, so a match in a later cell replaces an
				// earlier one.
				if (def_eatBigBean-- < 0) {
					def_eatBigBean = DEFAULT_LENGTH;
					if (!hit || MathUtils.randomBoolean(0.5f)) {
						for (int i = -1; i < 2; i++) { // 寻找大水果
							for (int j = -1; j < 2; j++) {
								int c = (int) (x / 300f + i);
								int r = (int) (y / 300f + j);
								Array<AcBean> temp = beans.get(c + "x" + r);
								if (temp != null)
									for (AcBean bean : temp) {
										if (bean.type == 2) {
											if (Vector2.dst2(x, y, bean.getX(Align.center), bean.getY(Align.center)) < 60000) {
												isSpeedUp = true;
												end.set(bean.getX(Align.center), bean.getY(Align.center));
												intervalTime = MathUtils.random(30, 50);
												break;
											}
										}
									}
							}
						}
					}
				}

				// The walk ends when its frame budget runs out or the head's bounding box reaches
				// end, so the next call picks a new random walk.
				if (intervalTime-- < 0) {
					intervalTime = MathUtils.random(120, 240);
					isWalk = false;
				} else if (head.getBoundingRectangle().contains(end.x, end.y)) {
					intervalTime = MathUtils.random(120, 240);
					isWalk = false;
				}
			}
		}
	}

	/**
	 * Every second call, the head is tested against each other snake, and the first one reporting
	 * a hit kills this snake. A dead player ends the game. A dead AI is replaced by a new one and
	 * counts as a kill when the other snake is the player.
	 */
	private void isDead() {
		if (isImmortal)
			return;
		if (def_dead-- <= 0) {
			def_dead = 1;
			for (Snake snake : snakes) {
				if (snake != this && snake.pointHit(head.getCenter(), head.getRadius(), lenth)) {
					die();
					if (!isAI)
						stageGame.showGameOver();
					else {
						if (!stageGame.isGameOver) {
							game.playSound(R2.music_kill);
						}
						stageGame.createSnakeAI(false);
						if (!snake.isAI) { // 刷新击杀
							stageGame.refushKill();
						}
					}
					break;
				}
			}
		}
	}

	public void userDead() {
		// Tests tmp, the feeler point last computed by AI, shifted by the game center.
		if (!game.isContains(world, tmp.x + game.getCenterX(), tmp.y + game.getCenterY())) {
			die();
			stageGame.showGameOver();
		}
	}

	/**
	 * The snake leaves the world, drops a bean per non-head segment, loses its actions and name
	 * label, and leaves the shared snake list that isDead and AI loop over.
	 */
	public void die() {
		world.removeActor(this);
		createDeathBeans();
		clear();
		remove();
		snakes.removeValue(this, true);
	}

	/**
	 * Every 12th call drops a type 1 bean at the tail segment and costs one length unit.
	 */
	public void createSpeedUpBeans() {
		if (def_speedUpBean-- < 0) {
			def_speedUpBean = 10;
			AcBean bean = new AcBean(game, 1);
			bean.setPosition(bodys.peek().getCenter().x, bodys.peek().getCenter().y, Align.center);
			world.addActorAt(1, bean);
			Array<AcBean> tmp = beans.get((int) (bean.getX(Align.center) / 300f) + "x" + (int) (bean.getY(Align.center) / 300f));
			if (tmp != null) {
				tmp.add(bean);
			}
			lenth--;
			refushLenth();
		}
	}

	public void createDeathBeans() {
		for (SnakeBody body : bodys) {
			if (!body.isHead)
				createBean(body);
		}
	}

	private void createBean(final SnakeBody body) {
		final AcBean bean = new AcBean(game, body);
		bean.setPosition(body.getCenter().x + MathUtils.random(-5, 5), body.getCenter().y + MathUtils.random(-5, 5), Align.center);
		final Array<AcBean> tmp = beans.get((int) (bean.getX(Align.center) / 300f) + "x" + (int) (bean.getY(Align.center) / 300f));
		// Death beans disappear after existDeathBeanDuration seconds (6), from the world and
		// their cell.
		bean.addAction(Actions.delay(existDeathBeanDuration, new Action() {
			@Override
			public boolean act(float delta) {
				if (bean != null) {
					if (tmp != null)
						tmp.removeValue(bean, true);
					bean.clear();
					bean.remove();
				}
				return true;
			}
		}));
		// Index 1 puts the bean near the start of the world's children, so it draws beneath actors
		// that follow it.
		world.addActorAt(1, bean);
		if (tmp != null) {
			tmp.add(bean);
		}
	}

	/**
	 * Tests the segment from linePoint0 to linePoint1 against every body's center with
	 * Intersector.intersectSegmentCircle, passing the body height as the radius argument; any
	 * touch returns true.
	 */
	public boolean lineHit(Vector2 linePoint0, Vector2 linePoint1) {
		for (SnakeBody body : bodys) {
			if (Intersector.intersectSegmentCircle(linePoint0, linePoint1, body.getCenter(), body.getHeight())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the first overlapping segment, checked from the head, decides. A body segment returns
	 * true. A head-to-head touch returns true when this snake is a speeding AI or is longer than
	 * the caller's lenth.
	 */
	public boolean pointHit(Vector2 pointVec, float radius, int lenth) {
		for (SnakeBody body : bodys) {
			Vector2 v = body.getCenter();
			if (Vector2.dst(pointVec.x, pointVec.y, v.x, v.y) < body.radius + radius)
				return !body.isHead || body.owner.isSpeedUp && body.owner.isAI || this.lenth > lenth;
		}
		return false;
	}

	/**
	 * Angle from point 1 to point 2, measured from +y; for example, a target straight to the right
	 * gives -PI/2.
	 */
	public double getAngle(float x1, float y1, float x2, float y2) {
		return (float) (Math.atan2(x1 - x2, y2 - y1));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Cleared here and set again by each segment that draws on screen.
		isVisibleAnyPart = false;
		Array<SnakeBody> bodys = this.bodys;
		// Drawn tail first so the head lies on top.
		for (int i = bodys.size - 1; i > -1; i--) {
			bodys.get(i).draw(batch, parentAlpha);
		}
		if (!isAI) {
			lab_name.setPosition(head.getCenter().x, head.getCenter().y + 40, Align.center);
		}
		lab_name.draw(batch, parentAlpha);
	}

	/**
	 * Immortal and flickering for i seconds. The closing action clears all actions, which stops
	 * the flicker, and restores full alpha.
	 */
	public void setImmortalFor(int i) {
		setImmortal(true);
		startFlickering();
		addAction(Actions.sequence(Actions.delay(i), new Action() {
			@Override
			public boolean act(float delta) {
				clearActions();
				setImmortal(false);
				setVisible();
				return true;
			}
		}));
	}

	class FadeAction extends TemporalAction {// 透明渐变
		private float start, end;
		private Snake snake;

		public FadeAction(Snake snake, float duration, float start, float end) {
			super();
			this.snake = snake;
			this.start = start;
			this.end = end;
			setDuration(duration);
		}

		@Override
		protected void update(float percent) {
			float a = 0;
			if (percent == 0) {
				a = start;
			} else if (percent == 1) {
				a = end;
			} else {
				a = start + (end - start) * percent;
			}
			for (SnakeBody body : snake.bodys) {
				body.setColor(1, 1, 1, a);
			}
		}
	}

}
