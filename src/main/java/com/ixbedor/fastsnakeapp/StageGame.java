/*
 * Runs one round of the snake game: the player's snake is pinned to the screen centre while the
 * world group scrolls under it, AI snakes roam and beans fill the map. Each frame, act calls
 * update, which steers the heading toward the touchpad angle, shifts the world, re-centres the
 * player and tests bean collisions against a 300-pixel grid of bean buckets. Per-second actions
 * drive the countdown timer, the top-ten or mission-target panel, and AI growth and respawning.
 * Game over sets isGameOver, stores score and kills as user data and opens a popup. The popup's
 * choice leads to ressurect, which rebuilds the player from that data, or to reStart, which
 * rebuilds the whole round.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravinia.FruitType;
import com.dravinia.Mission;
import com.dravinia.Target;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import var3d.net.center.GameType;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VStage;

public class StageGame extends VStage implements MyStage
{
	public Mission currentMission;
	/**
	 * Beans bucketed by 300x300 map cell under keys such as "2x1" (column x row), so a collision
	 * test can look only at nearby cells; buckets are created by initBeansStorage and must exist
	 * before any bean is added.
	 */
	public HashMap<String,Array<AcBean>> beans=new HashMap<String,Array<AcBean>>();
	public Array<Snake> snakes=new Array<Snake>();
	
	/**
	 * Orders snakes by length, longest first; the rank panel sorts with it and shows the first
	 * ten.
	 */
	Comparator<Snake> comp=new Comparator<Snake>(){
		@Override
		public int compare(Snake o1, Snake o2)
		{
			if(o1.lenth>o2.lenth){
				return -1;
			}else if(o1.lenth<o2.lenth){
				return 1;
			}else{
				return 0;
			}
		}
	};
	/**
	 * Set once a round ends and cleared by ressurect or reStart; while set, per-frame movement and
	 * mission updates stop, and the show* methods do nothing a second time.
	 */
	public boolean isGameOver=false;
	
	public Touchpad touchpad;
	private Image speedUp;
	private Snake man;
	/**
	 * Number of AI snakes created per round, on top of the player.
	 */
	private int max_snake=24;
	
	/**
	 * Distance the world scrolls per update call; speeding up calls update twice a frame, so the
	 * speed doubles.
	 */
	private float heroSpeed=8.5f;
	private float vx,vy;
	public double angle;
	/**
	 * Equals -(PI/2)^2, about -2.467; update compares the product of the current and target
	 * headings against it to spot a turn across the +/-PI seam.
	 */
	private final double squarePI=-Math.pow(Math.PI/2, 2);
	/**
	 * Heading the snake actually faces, in radians; it eases toward angle rather than jumping to
	 * it.
	 */
	private double toAngle=0;
	/**
	 * How many revive offers were used: up to two continues after a death, and one added-time
	 * offer after the timer runs out.
	 */
	private int reviveCount=0,timeOverReviveCount=0;
	/**
	 * Upper bound on the starting length of a new AI snake.
	 */
	private int maxLength=800;
	public AcBg bg;	

	private VLabel lab_lenth,lab_kill;
	
	/**
	 * Group holding the map, beans and snakes; moving it scrolls the view, so world coordinates
	 * equal screen coordinates minus its position.
	 */
	private Group world;							
	public StageGame(VGame game)
	{
		super(game);
	}
	
	/**
	 * Creates one empty bucket for each 300-pixel cell of the background, so it needs bg to be
	 * shown and sized first.
	 */
	private void initBeansStorage(){
		for (int i = 0; i<bg.getWidth(); i+=300)
		{
			for (int q = 0; q<bg.getHeight(); q+=300)
			{
				beans.put(i/300+"x"+q/300,new Array<AcBean>());
			}
		}
	}
	
	/**
	 * Mission rounds get 200 plain beans and 80 fruit beans; all other modes get 300 plain beans.
	 */
	public void initBeans(){
		switch (game.GameType)
		{
			case Mission:
				for (int i=0;i<200;i++)
				createBean();
				for (int q=0;q<80;q++)
				createFruitBean();
				break;
			default:
				for (int i=0;i<300;i++)
				createBean();
		}
	}

	/**
	 * Builds a round in dependency order: background before bean buckets, player before AI snakes
	 * (AI spawn points avoid the player's head), and mission selection before the dashboard and
	 * timer that read it.
	 */
	@Override
	public void init()
	{
				
		game.var3dListener.hideAds();
		game.playMusic(R2.music_bg);
		
		
		setBackground(new Color(0.07f,0.07f,0.1f,0));
		world = game.getGroup().show();
		// Starts with the world shifted left and down by half the map size, which places the
		// screen centre near the middle of the map.
		world.setPosition(-AcBg.getW()/2, -AcBg.getH()/2);
		game.setWorld(world);		
		
		// The background is the world's first child, so beans inserted at index 1 draw above it
		// and below the snakes.
		bg = game.getUI(new AcBg(game)).show(world);
		
		world.setSize(bg.getWidth(), bg.getHeight());
		reviveCount=0;
		timeOverReviveCount=0;	
		
		lab_lenth = game.getLabel("Length:" + 30, "font1").setColor(Color.WHITE).setPosition(30-this.getCutWidth(),680+this.getCutHeight()).touchOff().show();
		
		lab_kill = game.getLabel("Killed:" + 0, "font1").setColor(Color.WHITE).setPosition(30-this.getCutWidth(),630+this.getCutHeight()).touchOff().show();
		
		initTouchPadLogic();
		
		initBeansStorage();
		initBeans();
		initAllSnakes();
		trySetCurrentMission();
		
		statsDashboard = initDashboard();
		
		// Timed rounds last 240 seconds, shown as "04:00"; mission rounds take their limit from
		// the mission; other modes have no timer.
		if(game.GameType == GameType.Timed)
		{
			initAndSubscribeLabel(240);
			}
		else if(game.GameType == GameType.Mission){
			//init time
			initAndSubscribeLabel(currentMission.GetMissionTimeout());
		}
	}	
	
	private Group statsDashboard;
	
	/**
	 * Removes any earlier dashboard before building a new one, so reStart can call it again
	 * without stacking panels.
	 */
	private Group initDashboard(){
		Group result;
		
		if(statsDashboard != null){
			statsDashboard.clear();
			statsDashboard.remove();
		}
		
		switch (game.GameType)
		{
			case Mission:
				result = initMissionGoals(currentMission);
				break;	
			default:
				result = initRankDashboard();
				
		}
		return result;
	}
	
	/**
	 * Puts the speed button in the corner opposite the touchpad: with isLeftTool true (the
	 * default), the pad sits bottom-left and the button bottom-right.
	 */
	private void initTouchPadLogic(){
		boolean isLeftTool = game.save.getBoolean("isLeftTool", true);
		initTouchPad(isLeftTool);
		
		speedUp = game.getImage(R2.gameui_speedup).setPosition(isLeftTool ? game.WIDTH + this.getCutWidth() - 100: 100 - this.getCutWidth(), 100 - this.getCutHeight(), isLeftTool ? Align.bottomRight : Align.bottomLeft).addClicAction().show();
		
		InputListener speedUpListener = new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Stops the press from bubbling up to parent listeners; holding the button keeps
				// isSpeedUp true until release.
				event.setBubbles(false);
				man.isSpeedUp = true;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				man.isSpeedUp = false;
			}

		};		
		speedUp.addListener(speedUpListener);
	}
	
	/**
	 * The player must exist before createSnakeAI runs, because AI length and spawn points are
	 * computed from man; the player is added last, so it draws above the AI snakes.
	 */
	private void initAllSnakes(){
		//create player snake
		man = new Snake(this, game.save.getInteger("selectSnake", MathUtils.random(1, 3)));
		man.setIsDefault(true);
		man.isAI = false;
		man.setNicName(game.save.getString("nicName"));
		// Converts the screen centre into world coordinates by subtracting the world's offset.
		man.setPosition(game.getCenterX() - world.getX(), game.getCenterY() - world.getY());
		man.setImmortalFor(4);
		man.isSpeedUp = false;
		for(int i = 0; i < max_snake; i++)
			createSnakeAI(false);
		
		world.addActor(man);
		snakes.add(man);
		
	}
	
	/**
	 * Draws a header and one label per target, 50 pixels apart. With three targets the backing
	 * panel is 3*50+25 = 175 high. Labels are named "Label0", "Label1" and so on, so the
	 * per-second update and forceMissionRedraw can find them again.
	 */
	private Group initMissionGoals(Mission mission){
		Group result = new Group();
		Image back = game.getImage(R2.gameui_rank_item_bg)
				.setPosition(game.WIDTH+this.getCutWidth()-30,680+this.getCutHeight(),Align.bottomRight)
				.touchOff().getActor();
		result.addActor(back);
		
		VLabel title = game.getLabel("TARGET")
			.setColor(Color.BLACK)
			.setPosition(back.getX(Align.center),back.getY(Align.center)-5,Align.center)
			.touchOff().getActor();
		result.addActor(title);
		
		int tempHeight = (mission.Targets.size * 50)+25;
		Image tempBack = game.getUI(new Image(game.getNinePatch(R2.gameui_rank_item_bg, 10))).setHeight(tempHeight)
			.setPosition(back.getX(),back.getY()-5,Align.topLeft)
			.touchOff().getActor();
		result.addActor(tempBack);
		
		int i = 0;

		for(Target t : mission.Targets){
			float posy=tempBack.getTop()-30 - i * 50;
			
			VLabel tempLabel = game.getLabel(t.GetCurrentTargetText())
			.touchOff()
			.setColor(Color.BLACK)
			.setName("Label"+ i)
			.setPosition(title.getX() + 10, posy, Align.left)
			.getActor();
			
			result.addActor(tempLabel);
			
			if(t.hasIcon()){
				Image tempIcon = game.getImage(t.getIconImage()).touchOff().getActor();
				// Centres the icon vertically on its label, then shifts it by the target's own
				// offset.
				tempIcon.setPosition(tempBack.getX() + 12, t.getYoffset() + tempLabel.getY() +  ((tempLabel.getHeight()-tempIcon.getHeight())/2));
				result.addActor(tempIcon);
			}
			
			i++;
		}
		
		//start update the logic
		SubscribeToMissionUpdate(result);
		addActor(result);
		return result;
	}
	
	/**
	 * Each second, feeds the player's length and kill count into the mission, refreshes each
	 * target label, and ends the round once every target is met. It does nothing after game over,
	 * and nothing at all when no mission is set.
	 */
	public void SubscribeToMissionUpdate(final Group goalDashboard){
		
		final Mission current = currentMission;
		
		if(current != null){
			//update every second
			goalDashboard.addAction(Actions.forever(Actions.delay(1, new Action(){
				@Override
					public boolean act(float delta)
					{
						if(isGameOver)
							return true;
						
						current.UpdateScore(man.lenth);
						current.UpdateKill(num_kill);
						
						int i = 0;
						for(Target tg : current.Targets){
							VLabel tempLabel = goalDashboard.findActor("Label"+ i);
							if(tempLabel != null){
								tempLabel.setText(tg.GetCurrentTargetText());
							}
							i++;
						}

						if(current.IsAllTargetsDone()){
							//MISSION comes to the end
							showMissionComplete();
						}
						
						return true;
					}
				})));
		}
	}
	//in some cases we need to force redraw mission stats
	public void forceMissionRedraw(){
		// Refreshes the target labels at once instead of waiting for the next one-second tick.
		final Mission current = currentMission;
		
		if(current != null && statsDashboard != null){
			
			int i = 0;
			for(Target tg : current.Targets){
				VLabel tempLabel = statsDashboard.findActor("Label"+ i);
				if(tempLabel != null){
					tempLabel.setText(tg.GetCurrentTargetText());
				}
				i++;
			}
			
		}
		
	}

	/**
	 * Builds the non-mission panel: a made-up "Today Best" entry (a random name from game.names
	 * and a random score of 10000-50000 in Timed mode, or up to 1000000 otherwise) plus ten rank
	 * rows named rank_name0..9 and rank_score0..9.
	 */
	private Group initRankDashboard(){
		Group result = new Group();
		String[] names=game.names;
		
		Image back = game.getImage(R2.gameui_rank_item_bg)
			.setPosition(game.WIDTH+this.getCutWidth()-30,680+this.getCutHeight(),Align.bottomRight)
			.touchOff().getActor();
		result.addActor(back);
		result.addActor(game.getLabel("HIGHSCORE")
			.setColor(Color.WHITE)
			.setPosition(back.getX(Align.center),back.getY(Align.center),Align.center)
			.touchOff().getActor());
		
		Image tempBack = game.getUI(new Image(game.getNinePatch(R2.gameui_rank_item_bg, 10))).setHeight(80)
			.setPosition(back.getX(),back.getY()-5,Align.topLeft)
			.touchOff().getActor();
		result.addActor(tempBack);


		result.addActor(game.getLabel("Today Best", "font2")
			.setColor(Color.WHITE)
			.setPosition(back.getX()+20,tempBack.getY()+40)
			.touchOff().getActor());

		VLabel bestName=game.getLabel(names[MathUtils.random(names.length-1)], "font2")
			.touchOff()
			.setColor(Color.YELLOW)
			.setPosition(back.getX()+20,tempBack.getY()+12)	
			.getActor();
		bestName.setWidth(150);
		bestName.setEllipsis(true);
		result.addActor(bestName);

		int rand=MathUtils.random(10000,game.GameType == GameType.Timed ?50000:1000000);

		VLabel bestLenth=game.getLabel(String.valueOf(rand), "font2")
			.setColor(Color.YELLOW)
			.touchOff()
			.setName("bestscore")
			.setPosition(tempBack.getRight()-10,bestName.getY(),Align.bottomRight)
			.getActor();
		bestLenth.setAlignment(Align.bottomRight);
		result.addActor(bestLenth);

		tempBack = game.getUI(new Image(game.getNinePatch(R2.gameui_rank_item_bg, 10))).setHeight(300)
			.setPosition(back.getX(),tempBack.getY()-5,Align.topLeft)
			.touchOff().getActor();
		result.addActor(tempBack);

		for (int i=0; i<10; i++)
		{
			// The first three rows get a badge image; the first badge sits 20 pixels down rather
			// than 23.
			if (i < 3)
				result.addActor(game.getImage("image/gameui_rank_" + (i + 1) + "_bg.png")
					.setPosition(back.getX()+30,tempBack.getTop()-(i == 0 ?20: 23)-i * 28,Align.center)
					.touchOff().getActor());			

			VLabel rankNumber=game.getLabel("" + (i + 1), "font2")
				.touchOff()
				.setColor(Color.WHITE)
				.setPosition(back.getX()+30,tempBack.getTop()-25-i * 28,Align.center)
				.getActor();

			VLabel personName=game.getLabel(".", "font2")
				.setColor(Color.WHITE)
				.touchOff()
				.setPosition(rankNumber.getX(Align.center)+25,rankNumber.getY())
				.setName("rank_name" + i)
				.getActor();
			personName.setWidth(120);
			personName.setEllipsis(true);

			VLabel personScore=game.getLabel("", "font2")
				.setColor(Color.WHITE).touchOff().setName("rank_score" + i)
				.setPosition(tempBack.getRight()-10,rankNumber.getY(),Align.bottomRight)
				.getActor();
			personScore.setAlignment(Align.bottomRight);
			result.addActor(rankNumber);
			result.addActor(personName);
			result.addActor(personScore);
		}
		
		// Each second, re-sorts snakes by length and copies the top ten names and lengths into the
		// rows, drawing the player in red and AI snakes in white; snakes.get reads ten entries,
		// which the 24 AI snakes plus the player provide.
		result.addAction(Actions.forever(Actions.delay(1, new Action(){
			@Override
				public boolean act(float delta)
				{
					
					snakes.sort(comp);

					for (int i=0; i < 10; i++)
					{
						Snake data=snakes.get(i);
						VLabel rank_name=result.findActor("rank_name" + i);
						rank_name.setText(data.lab_name.getText());

						VLabel rank_score=result.findActor("rank_score" + i);
						rank_score.setText("" + data.lenth);

						if (data.isAI)
						{
							rank_name.setColor(Color.WHITE);
							rank_score.setColor(Color.WHITE);
						}
						else
						{
							rank_name.setColor(Color.RED);
							rank_score.setColor(Color.RED);
						}
					}
					return true;
				}
			})));
		
		addActor(result);
		
		return result;
	}
	
	public VLabel lab_time;
	public int int_time;
	//create timer
	private void initAndSubscribeLabel(int timeout){
		if(lab_time != null){
			lab_time.clear();
			lab_time.remove();
		}
		int_time = timeout;
		lab_time = game.getLabel(convertIntToTimeString(timeout), "font1")
		.setPosition(game.getCenterX(),680+this.getCutHeight(),Align.bottom)
		.touchOff().setColor(Color.BLACK).show();
		
		lab_time.setAlignment(Align.center);
		lab_time.addAction(Actions.forever(Actions.delay(1, new Action(){
			@Override
				public boolean act(float delta)
				{
					int_time--;
					lab_time.setText(convertIntToTimeString(int_time));
					if (int_time < 1)
					{
						man.die();
						showTimeOver();
					}
					return true;
				}
			})));
	}
	/**
	 * Takes minutes from int_time and seconds from the argument, so int_time must already equal
	 * it. For 240 that gives m=4 and s=0, shown as "04:00"; for 65, "01:05".
	 */
	private String convertIntToTimeString(int time){
		int s;
		int m = int_time / 60;
		s = time % 60;
		return "0" + m + ":" + ((s < 10) ? "0" + s: s);
	}
	
	/**
	 * Drops the earlier touchpad if it is still attached, then places the pad bottom-left when
	 * isLeftTool is true and bottom-right otherwise.
	 */
	private void initTouchPad(boolean isLeftTool){
		if(touchpad != null && touchpad.getParent() != null){
			touchpad.remove();
			touchpad = null;
		}
		touchpad = game.getTouchpad(30,R2.gameui_direction_out,R2.gameui_direction_in).setPosition(isLeftTool ? 100 - this.getCutWidth(): game.WIDTH + this.getCutWidth() - 100, 100 - this.getCutHeight(), isLeftTool ? Align.bottomLeft :Align.bottomRight).getActor();
		
		addActor(touchpad);
		touchpad.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					event.setBubbles(false);
					// Turns the knob offset into a heading; update steers toward it over the
					// following frames.
					angle = getAngle(0, 0, touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){}

				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer)
				{
					angle = getAngle(0, 0, touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
				}
			});
	}

	@Override
	public void back()
	{	
	}
	
	@Override
	public void ressurect(int addTime)
	{
		int score=(Integer) game.getUserData("score");
		num_kill=(Integer) game.getUserData("kill");

		if (game.GameType == GameType.Timed ||
			game.GameType == GameType.Mission)
		{

			initAndSubscribeLabel(int_time + addTime);
		}

		lab_kill.setText("Killed:" + num_kill);
		world.setPosition(-AcBg.getW()/2, -AcBg.getH()/2);
		man = new Snake(this, game.save.getInteger("selectSnake", MathUtils.random(1, 3)));
		man.setLength(score);
		man.isAI = false;
		man.setNicName(game.save.getString("nicName"));
		man.setPosition(game.getCenterX() - world.getX(), game.getCenterY() - world.getY());
		man.setImmortalFor(4);
		man.checkBodyScale();
		
		world.addActor(man);
		snakes.add(man);

		isGameOver = false;
		
		game.playMusic(R2.music_bg);
	}	
	/**
	 * Picks a random x in [0, width-50] at least 250 plus head-radius pixels from the player's
	 * head, retrying until one qualifies; getY does the same vertically.
	 */
	public float getX()
	{
		float mx=bg.getWidth()-50;
		float x=man.getHeadX();
		float radius=man.getHeadRadius();
		float targetX;
		do
		{
			targetX = MathUtils.random(mx);
		}
		while (Math.abs(x - targetX) < 250 + radius);
		return targetX;
	}

	public float getY()
	{
		float my=bg.getHeight()-50;
		float y=man.getHeadY();
		float radius=man.getHeadRadius();
		float targetY;
		do
		{
			targetY = MathUtils.random(my);
		}
		while (Math.abs(y - targetY) < 250 + radius);
		return targetY;
	}
	
	/**
	 * Runs only once per round: it stops the timer, stores score and kills as user data, and shows
	 * the completion popup for the current mission.
	 */
	public void showMissionComplete(){
		if (!isGameOver)
		{
			isGameOver = true;
			game.playSound(R2.music_complete);
			if(lab_time != null)
				lab_time.clearActions();

			game.setUserData("score", man.lenth);
			game.setUserData("kill", num_kill);
			
			PopWindow.showComplete(game,getRoot(), currentMission);
		}
	}

	public void showTimeOver(){		
		showGameOver(true);
	}
	
	public void showGameOver(){
		showGameOver(false);
	}
	
	/**
	 * A time-out offers added time once and then shows the result; a death offers a continue twice
	 * and then shows the result. Each counter resets once the result is shown, and isGameOver
	 * stops a second call from opening another popup.
	 */
	public void showGameOver(boolean isTimeOver)
	{
		if (!isGameOver)
		{
			game.playSound(R2.music_killed);
			isGameOver = true;			
			if(lab_time != null)
			lab_time.clearActions();

			game.setUserData("score", man.lenth);
			game.setUserData("kill", num_kill);
			
			if(isTimeOver){
				if(timeOverReviveCount < 1){
					timeOverReviveCount++;
					PopWindow.showAddTimeProposal(game,getRoot());
					
				}else{
					timeOverReviveCount = 0;
					PopWindow.showResult(game,getRoot(), true);
				}
			}else{

				if (reviveCount < 2)
				{
					reviveCount++;
					PopWindow.showContinue(game,getRoot());
				}
				else
				{
					reviveCount = 0;
					PopWindow.showResult(game,getRoot(), false);
				}
			}
		}
	}

	/**
	 * Spawns an AI snake away from the player. Unless withDefaultLength is set, its length is
	 * 15-25% of the player's length, capped at maxLength: a player of 2000 at 20% gives 400, while
	 * a player of 5000 at 25% gives 1250, cut to 800.
	 */
	public void createSnakeAI(boolean withDefaultLength)
	{
		final Snake npc=new Snake(this, MathUtils.random(1, R2.TOTAL_SNAKE));
		if(!withDefaultLength){
			int per=MathUtils.random(15, 25);
			npc.setLength(Math.min(man.lenth * per / 100, maxLength));
		}		
		npc.setPosition(getX(), getY());
		npc.updateAI();
		world.addActor(npc);
		snakes.add(npc);

		// While the player is shorter than 5000, a new snake is marked justBorn for its first 3
		// seconds.
		if (man.lenth < 5000)
		{
			npc.justBorn = true;
			npc.addAction(Actions.delay(3, new Action(){
					@Override
					public boolean act(float delta)
					{
						npc.justBorn = false;
						return true;
					}
				}));
		}
		
		// Once a second, an AI snake whose head is not visible grows by 1-4. One fully off-screen
		// has a 0.7% chance to die and be replaced by a new one, which keeps the AI count steady.
		npc.addAction(Actions.forever(Actions.delay(1, new Action(){
					@Override
					public boolean act(float delta)
					{
						if (!npc.head.isVisible)
						{
							npc.lenth +=MathUtils.random(1, 4);
						}
						if(!npc.isVisibleAnyPart){
							if (MathUtils.randomBoolean(0.007f))
							{
								npc.die();
								createSnakeAI(false);
							}
						}
						return true;
					}
				})));
	}
	public void createFruitBean(){
		createFruitBean(false);
	}
	/**
	 * With addingOnMan true, the fruit is placed by getX and getY, away from the player's head and
	 * not centre-aligned; otherwise it is centred at a random point at least 50 pixels inside the
	 * map edge.
	 */
	public void createFruitBean(boolean addingOnMan){
		AcBean bean= new AcBean(game, FruitType.randomValue());
		if(addingOnMan){
			bean.setPosition(getX(), getY());
		}else{
		bean.setPosition(MathUtils.random(50,bg.getWidth()-50), MathUtils.random(50,bg.getHeight()-50), Align.center);
		}
		world.addActorAt(1, bean);
		// Files the bean in the bucket of its centre cell: a centre of (650, 320) goes to "2x1".
		beans.get((int)(bean.getX(Align.center) / 300) + "x" + (int)(bean.getY(Align.center) / 300)).add(bean);		
	}
	
	private void createBean()
	{
		AcBean bean= new AcBean(game, 0);
		bean.setPosition(MathUtils.random(50,bg.getWidth()-50), MathUtils.random(50,bg.getHeight()-50), Align.center);
		world.addActorAt(1, bean);
		beans.get((int)(bean.getX(Align.center) / 300) + "x" + (int)(bean.getY(Align.center) / 300)).add(bean);
	}
	
	/**
	 * Returns atan2(p1x-p2x, p2y-p1y), with 0 meaning straight up and positive turning left.
	 * Called with p1 at the origin, a knob pushed up (0,1) gives 0 and a knob pushed right (1,0)
	 * gives -PI/2.
	 */
	public double getAngle(float p1x, float p1y, float p2x, float p2y)
	{
		float dis_x=p1x - p2x;
		float dis_y=p2y - p1y;
		return (float)Math.atan2(dis_x, dis_y);
	}

	
	@Override
	public void changing(float delta, float current)
	{

	}

	/**
	 * When speeding up and longer than the default length, the snake moves twice per frame and
	 * sheds beans; userDead is checked every frame while the round is live.
	 */
	@Override
	public void act(float delta)
	{
		super.act(delta);

		if (!isGameOver)
		{
			update();
			
			if(man.isSpeedUp && man.lenth > Snake.DEFAULT_LENGTH){				
				update();
				man.createSpeedUpBeans();
			}
			man.userDead();
		}
	}

	/**
	 * Steers toAngle toward angle by 0.14 radians per call, snapping once they are within 0.1. A
	 * negative sign turns the other way across the seam: for toAngle 3.0 and angle -3.0 the
	 * product is -9, below -2.467, so toAngle rises to 3.14, then to 3.28, which wraps to about
	 * -3.003 and snaps to -3.0.
	 */
	private void update()
	{
		if (Math.abs(angle - toAngle) < 0.1f)
		{
			toAngle = angle;
		}
		else
		{
			int sign= (toAngle * angle < squarePI) ?-1: 1;
			toAngle = (toAngle < angle) ?toAngle + sign * 0.14f: toAngle - sign * 0.14f;
			if (toAngle > Math.PI)
				toAngle -= 2 * Math.PI;
			else if (toAngle < -Math.PI)
				toAngle += 2 * Math.PI;
		}
		// At heading 0, vx is 0 and vy is 8.5; the world then moves down 8.5, so the snake appears
		// to travel up.
		vx = (float)(-Math.sin(toAngle) * heroSpeed);
		vy = (float)(Math.cos(toAngle) * heroSpeed);
		
		world.moveBy(-vx, -vy);

		// Keeps the player at the screen centre in world coordinates after the scroll, rotated to
		// match the heading in degrees.
		float dx = game.getCenterX() - world.getX();
		float dy = game.getCenterY() - world.getY();
		man.setPosition(dx, dy);
		man.setRotation((float)(toAngle / Math.PI * 180));
		
		man.collision(beans);		
		
		lab_lenth.setText("Length:" + man.lenth);

		
	}

	//new killed count
	public int num_kill;
	/**
	 * Counts a kill and updates the on-screen counter.
	 */
	public void refushKill()
	{
		num_kill++;
		lab_kill.setText("Killed:" + num_kill);
	}

	@Override
	public void reStart()
	{		
		game.var3dListener.hideAds();
		game.playMusic(R2.music_bg);
		boolean isLeftTool = game.save.getBoolean("isLeftTool",true);
		reviveCount = 0;
		timeOverReviveCount = 0;
		num_kill = 0;
		if(lab_time != null){
			lab_time.clear();
			lab_time.remove();
		}
		
		lab_lenth.setText("Length:" + man.lenth);
		lab_kill.setText("Killed:" + num_kill);
		
		world.setPosition(-AcBg.getW()/2, -AcBg.getH()/2);
		
		initTouchPad(isLeftTool);
		
		speedUp.setPosition(isLeftTool ? game.WIDTH + this.getCutWidth() - 100: 100 - this.getCutWidth(), 100 - this.getCutHeight(), isLeftTool ? Align.bottomRight : Align.bottomLeft);
		
		trySetCurrentMission();
		statsDashboard = initDashboard();
		removeSnakes();
		clearBeansStorage();
		initBeans();
		initAllSnakes();

		if(game.GameType == GameType.Timed){
			initAndSubscribeLabel(240);
		}
		else if(game.GameType == GameType.Mission){
			//init time
			initAndSubscribeLabel(currentMission.GetMissionTimeout());
		}
	
		isGameOver = false;
	}
	public void startMissionWithId(int missionId){
	}
	
	/**
	 * Resets the previous mission's progress before choosing the next one; outside mission mode,
	 * currentMission becomes null.
	 */
	private void trySetCurrentMission(){
		if(currentMission != null){
			currentMission.Reset();
		}
		if(game.GameType == GameType.Mission){
			// Mission ids are 1-based; ids of 0 or below or past the last one fall back to mission 1.
			int mid = (Integer)game.getUserData("currentMissionId");
			if(mid <= 0 || mid > game.missions.size){mid = 1;}
			currentMission = game.missions.get(mid - 1);
		}else{
			currentMission = null;
		}
	}
	
	/**
	 * Clears each snake's actions before removing it, so its per-second growth and respawn action
	 * cannot create new snakes.
	 */
	private void removeSnakes(){
		for(Snake s : snakes){			
			s.clearActions();
			s.remove();
		}
		snakes.clear();
	}
	
	/**
	 * Empties each bucket but keeps its key, so initBeans can refill the same grid.
	 */
	private void clearBeansStorage(){
		for(Map.Entry<String,Array<AcBean>> entry : beans.entrySet()){
			for(AcBean bean : entry.getValue()){
				bean.clearActions();
				bean.remove();
			}
			entry.getValue().clear();
		}
	}
	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{

	}
}
