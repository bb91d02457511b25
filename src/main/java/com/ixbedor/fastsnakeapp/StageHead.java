/*
 * Runs the main menu: the constructor registers the sounds, music and images used by later
 * screens, and init builds the menu buttons, the free-video button, the daily reward widget, the
 * coin display and the player name box. The reward widget is driven by three fields that
 * initReward loads from prefs and that updateRewardGroup checks once a second; collecting a reward
 * writes them back. The coin label redraws from the static coin_num every frame, so any change to
 * coin_num shows here. reStart reloads the reward state.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.help.ImageFont;
import com.game.help.MyAction;
import com.game.help.MyUtils;

import var3d.net.center.GameType;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VStage;

public class StageHead extends VStage {
    /**
     * Read from MyUtils.getCoin once, when the class loads; the coin label in init shows its
     * current value every frame.
     */
    public static int coin_num = MyUtils.getCoin();//钻石数量

    /**
     * Consecutive login days; used with last_reward_num to pick the diamond amount, and set by
     * initReward.
     */
    int continueLoginDay = 1;
    /**
     * Count of rewards already collected; once it exceeds 3, that is after four claims at counts 0
     * to 3, the reward widget is hidden.
     */
    int last_reward_num;
    /**
     * Time in milliseconds of the last claim, passed to MyUtils.getNeedSecond to compute the
     * remaining wait.
     */
    long last_reward_time;
    Group parent;
    ImageFont num_time, num_reward;
    Group rewardGroup;

    Image textCollect;
    public VLabel lab_nicName;

    public StageHead(VGame game) {
        super(game);
        parent = getRoot();

        game.loadToPackAll(R2.gameui_direction_in,
                R2.gameui_direction_out,
                R2.gameui_rank_item_bg,
                R2.gameui_speedup);
        // Starts at 1 and stops before TOTAL_BEAN_SKINS, so node images 1 to TOTAL_BEAN_SKINS - 1
        // are packed.
        for (int i = 1; i < R2.TOTAL_BEAN_SKINS; i++) {
            game.loadToPack("image/node" + i + ".png");
        }

        // Inclusive range: packs the head and first body image for skins 1 to TOTAL_SNAKE.
        for (int i = 1; i <= R2.TOTAL_SNAKE; i++) {
            game.loadToPack("image/skin" + i + "_head.png");
            game.loadToPack("image/skin" + i + "_body1.png");
        }

        game.loadAll(Sound.class, R2.music_btn, R2.music_complete, R2.music_collect, R2.music_kill, R2.music_killed);
        game.load(Music.class, R2.music_bg);

        game.loadToPackAll(R2.bg,
                R2.gameui_rank_1_bg,
                R2.gameui_rank_2_bg,
                R2.gameui_rank_3_bg);

        game.loadAll(Texture.class, R2.num_coin,
                R2.num_price,
                R2.num_reward,
                R2.num_score,
                R2.num_time,
                R2.setting_btn_normal,
                R2.setting_btn_select,
                R2.setting_show_left,
                R2.setting_show_right,
                R2.add_time,
                R2.btn_revive_coins,
                R2.btn_revive_free,
                R2.reward_title,
                R2.reward_font);

        game.loadAll(Texture.class,
                R2.complete,
                R2.complete_title,
                R2.change_name,
                R2.name_box,
                R2.btn_goon,
                R2.goon_bg);

        game.loadAll(Texture.class,
                R2.title_continue,
                R2.time_over,
                R2.game_over,
                R2.title_set,
                R2.title_shop);
    }

    @Override
    public void init() {
        // Initialises ads before asking to show them.
        game.var3dListener.initAd();
        game.var3dListener.showAds();

        setBackground(game.getImage(R2.menu_bg).setSize(game.WIDTH, game.HEIGHT).touchOff().getActor());

        //创建无尽模式按钮并添加
        MyScaleButton btn_Infinity = new MyScaleButton(game.getTextureRegion(R2.start_infinity));
        btn_Infinity.setPosition(225, 325);
        btn_Infinity.setScale(1.15f);
        // Sets the game's mode to Infinite before switching to StageGame; the Timed button below
        // does the same with Timed.
        btn_Infinity.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.GameType = GameType.Infinite;
                game.setStage("StageGame");
            }
        });
        addActor(btn_Infinity);


        MyScaleButton btn_Limit = new MyScaleButton(game.getTextureRegion(R2.start_limit));
        btn_Limit.setPosition(505, 325);
        btn_Limit.setScale(1.15f);
        btn_Limit.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.GameType = GameType.Timed;
                game.setStage("StageGame");
            }
        });
        addActor(btn_Limit);

        MyScaleButton btn_Hard = new MyScaleButton(game.getTextureRegion(R2.start_hard));
        btn_Hard.setPosition(775, 325);
        btn_Hard.setScale(1.15f);
        // Opens StageMissions without changing the game mode.
        btn_Hard.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.setStage("StageMissions");
            }
        });
        addActor(btn_Hard);

        MyScaleButton rateus = new MyScaleButton(game.getTextureRegion(R2.btn_rateus));
        rateus.setPosition(1047, 163);
        rateus.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.var3dListener.rate();
            }
        });
        addActor(rateus);


        MyScaleButton rank = new MyScaleButton(game.getTextureRegion(R2.btn_rank));
        rank.setPosition(47, 488);
        rank.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.var3dListener.showLeadBoard();
            }
        });
        addActor(rank);

        MyScaleButton btn_info = new MyScaleButton(game.getTextureRegion(R2.btn_rule));
        btn_info.setPosition(47, 188);
        btn_info.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.showRuleDialog(game, parent);
            }
        });
        addActor(btn_info);

        MyScaleButton btn_setting = new MyScaleButton(game.getTextureRegion(R2.btn_set));
        btn_setting.setPosition(47, 338);
        btn_setting.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Passes the stage itself, while the rule and skin dialogs receive the root group.
                PopWindow.showSettingDialog(game, StageHead.this);
            }
        });
        addActor(btn_setting);

        MyScaleButton btn_skin = new MyScaleButton(game.getTextureRegion(R2.btn_skin));
        btn_skin.setPosition(450, 122);
        btn_skin.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.showSkinDialog(game, parent);
            }
        });
        addActor(btn_skin);

        // Final so that the tap handler and the polling action below can show or hide it.
        final MyScaleButton btn_free = new MyScaleButton(game.getTextureRegion(R2.btn_free));
        btn_free.setPosition(1090, rank.getY());
        btn_free.setAction(new MyAction() {
            @Override
            public void doSomething() {
            	// Runs on the platform UI thread; hides the button and clears isVideoReady before
            	// starting the video, so the poll below checks availability again afterwards.
            	game.var3dListener.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                    	btn_free.setVisible(false);
                    	game.isVideoReady = false;
                        game.var3dListener.playVideoAd();
                    }
                });
            }
        });

        // Polls every 1.5 seconds: returning true ends the inner action, so forever restarts the
        // delay. While isVideoReady is true the check is skipped; otherwise the listener is asked
        // on the UI thread, and the button is shown only if a video is available.
        btn_free.addAction(Actions.forever(Actions.delay(1.5f, new Action(){
            @Override
            public boolean act(float delta) {
                if (game.isVideoReady) return true;

                game.var3dListener.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        boolean isAvaiable = game.var3dListener.isVideoAvaiable();
                        btn_free.setVisible(isAvaiable);
                        game.isVideoReady = isAvaiable;
                    }
                });
                return true;
            }
        })));

        addActor(btn_free);
        //每日奖励控件
        rewardGroup = new Group();
        initReward();
        Image bg = new Image(game.getTextureRegion(R2.btn_gift));
        rewardGroup.setSize(bg.getWidth(), bg.getHeight());
        // Sets the origin used by the press scaling in the touch listener below.
        MyUtils.setCenterOrigin(rewardGroup);
        rewardGroup.addActor(bg);
        rewardGroup.setPosition(1100, 320);

        num_reward = new ImageFont(game.getTextureRegion(R2.num_reward), 0.8f);
        // Amount for the next claim, derived from login days and the number of claims so far.
        num_reward.setText("" + RewardDefine.getDamonds(continueLoginDay, last_reward_num));
        num_reward.setPosition(40, 90);

        textCollect = new Image(game.getTextureRegion(R2.word_receive));
        textCollect.setPosition(12, 4);
        // Hidden until updateRewardGroup finds no time left.
        textCollect.setVisible(false);

        rewardGroup.addActor(num_reward);
        rewardGroup.addActor(textCollect);

        //时间
        num_time = new ImageFont(game.getTextureRegion(R2.num_time), 11, 0.7f);
        updateRewardGroup();
        // Re-runs updateRewardGroup every second, so the countdown ticks and the collect label
        // appears when the wait ends.
        num_time.addAction(Actions.forever(Actions.delay(1, new Action() {
            @Override
            public boolean act(float delta) {
                updateRewardGroup();
                return true;
            }
        })));
        rewardGroup.addActor(num_time);

        rewardGroup.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.playSound(R2.music_btn);
                rewardGroup.addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
                rewardGroup.addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
                // A claim happens only while the collect label is visible, that is, once the wait
                // has run out.
                if (textCollect.isVisible()) {
                    game.playSound(R2.music_collect);
                    int damonds = RewardDefine.getDamonds(continueLoginDay, last_reward_num);
                    MyUtils.updateCoin(damonds);

                    // Records the claim time and the new count and flushes both, so the next wait
                    // starts now and survives a restart. Example: a claim at count 3 makes it 4,
                    // which exceeds 3 and hides the widget.
                    last_reward_time = System.currentTimeMillis();
                    last_reward_num++;
                    Settings.prefs.putLong("last_reward_time", last_reward_time);
                    Settings.prefs.putInteger("last_reward_num", last_reward_num);
                    Settings.prefs.flush();

                    if (last_reward_num > 3) {
                        rewardGroup.setVisible(false);
                        return;
                    }

                    // Otherwise swaps back to the countdown and shows the next amount.
                    textCollect.setVisible(false);
                    num_time.setVisible(true);
                    num_reward.setText("" + RewardDefine.getDamonds(continueLoginDay, last_reward_num));
                    updateRewardGroup();
                }
            }
        });

        addActor(rewardGroup);

        // Repeats initReward's check now that the group is filled.
        if (last_reward_num > 3) rewardGroup.setVisible(false);

        //钻石框
        MyScaleButton coins_bar = new MyScaleButton(game.getTextureRegion(R2.coin_bar));
        coins_bar.setScale(1.3f);
        coins_bar.setPosition(76, 640);
        addActor(coins_bar);

        //钻石数量
        final ImageFont gold_num = new ImageFont(game.getTextureRegion(R2.num_coin), 0.7f);
        gold_num.setText("" + coin_num);
        gold_num.setPosition(177 - gold_num.getWidth() / 2, 650);
        addActor(gold_num);
        // Returns false so the action never finishes; it re-reads coin_num each frame and
        // recentres the label as the digit count changes.
        gold_num.addAction(new Action(){
            @Override
            public boolean act(float delta) {
                gold_num.setText(""+coin_num);
                gold_num.setPosition(177 - gold_num.getWidth() / 2, 650);
                return false;
            }
        });

        coins_bar.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.showShop(game, getRoot());
            }
        });

        //玩家名字框
        MyScaleButton player_name= new MyScaleButton(game.getTextureRegion(R2.name_box));
        player_name.setPosition(game.getCenterX() - player_name.getWidth() / 2 - 20, coins_bar.getY() - 25);
        player_name.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Prefills the dialog with the current label text. A confirmed entry is saved as
                // nicName and shown, while cancel leaves both unchanged. lab_nicName is assigned
                // later in init, but this code runs only on a tap.
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        lab_nicName.clearActions();
                        game.save.putString("nicName", text);
                        game.save.flush();
                        lab_nicName.setText(text);
                    }

                    @Override
                    public void canceled() {

                    }
                }, "Enter Name", lab_nicName.getText().toString(), "");
            }
        });
        addActor(player_name);

        // An empty stored name is replaced by the default and saved, so the label never starts
        // blank.
        String nicName = game.save.getString("nicName", "");
        if (nicName.equals("")){
            nicName = "Awesome Snake";
            game.save.putString("nicName", nicName);
            game.save.flush();
        }

        lab_nicName = game.getLabel(nicName).touchOff().setColor(Color.RED).getActor();
        // Placed 105 units into the name box and centred vertically; the 342 width with ellipsis
        // shortens long names.
        lab_nicName.setPosition(player_name.getX() + 105, player_name.getY() + (player_name.getHeight() - lab_nicName.getHeight()) / 2);
        lab_nicName.setAlignment(Align.center);
        lab_nicName.setWidth(342);
        lab_nicName.setEllipsis(true);
        addActor(lab_nicName);
    }

    @Override
    public void changing(float width, float height) {

    }

    /**
     * Does nothing after the last claim or while the group is hidden. A wait of zero or less
     * switches to the collect label; otherwise the remaining seconds are formatted and centred on
     * x = 44.
     */
    public void updateRewardGroup() {
        if (last_reward_num > 3 || !rewardGroup.isVisible()) return;
        int needSeconds = MyUtils.getNeedSecond(last_reward_time, last_reward_num);

        if (needSeconds <= 0) {
            textCollect.setVisible(true);
            num_time.setVisible(false);
        } else {
            num_time.setText("" + MyUtils.getTimeFormatHour(needSeconds));
            num_time.setPosition(44 - num_time.getWidth() / 2, 8);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void reStart()
    {
        // Reloads the reward state from prefs and shows ads again.
        initReward();
        game.var3dListener.showAds();
    }

    @Override
    public void back()
    {
        game.var3dListener.esc();
    }

    /**
     * Takes the login-day count from MyUtils when it reports that an update is due, otherwise the
     * stored continue_login_days, default 1. The claim time and count default to 0, so the first
     * reward is the next one.
     */
    public void initReward() {
        if (MyUtils.shouldUpdateLoginDays())
            continueLoginDay = MyUtils.getContinueLoginDays();
        else continueLoginDay = Settings.prefs.getInteger("continue_login_days", 1);

        last_reward_time = Settings.prefs.getLong("last_reward_time", 0);
        last_reward_num = Settings.prefs.getInteger("last_reward_num", 0);

        if (last_reward_num > 3) rewardGroup.setVisible(false);
    }
}
