/*
 * Builds the game's modal pop-up windows on scene2d groups: settings, shop, rules, resume, mission
 * complete, the extra-time and continue offers, and the result screen. Each show method puts a
 * dimming backdrop and a content group into an outer group, sizes the content group to its
 * background image, centres it on x 640, sets a centre origin and plays the scale-up entrance.
 * Closing plays the scale-down action, which removes the outer group when it ends. Handlers chain
 * the dialogs: a paid or ad revive leads to showGoOn, a failed coin spend opens the shop with a
 * callback that reopens the offer, and closing an offer leads to showResult. Settings and progress
 * go to vGame.save and Settings.prefs, flushed after each write.
 */
package com.ixbedor.fastsnakeapp;

import android.text.TextUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.game.help.ImageFont;
import com.game.help.MyAction;
import com.game.help.MyUtils;
import com.dravinia.Mission;

import java.util.ArrayList;
import java.util.Arrays;

import var3d.net.center.GameType;
import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VListener;

/**
 * Has only static methods and no fields, so dialogs share no state except what they write to
 * vGame.save, Settings.prefs and the game's user data.
 */
public class PopWindow {


    /**
     * Unlike the other dialogs, this one attaches to stage.parent rather than to the passed stage.
     * It needs a StageHead because a nickname change also updates that stage's lab_nicName label.
     */
    public static void showSettingDialog(final VGame vGame, final StageHead stage) {
        final Group all = new Group();
        all.addActor(getZhezhao(vGame));
        final Group group = new Group();
        all.addActor(group);
        Image bg = new Image(vGame.getTextureRegion(R2.set_bg));
        group.setSize(bg.getWidth(), bg.getHeight());
        // Centres the window horizontally on x 640. For example, a 900-wide background would land
        // at x 190. The vertical position is a fixed bottom edge.
        group.setPosition(640 - group.getWidth() / 2, 125);
        // The origin is set after setSize so it matches the final size, and the scale animations
        // pivot on it.
        MyUtils.setCenterOrigin(group);
        group.addActor(bg);

        Image title_set = new Image(vGame.getTextureRegion(R2.title_set));
        title_set.setPosition(group.getWidth() / 2 - title_set.getWidth() / 2, 428);
        group.addActor(title_set);

        final Image wordControl = new Image(vGame.getTextureRegion(R2.word_control));
        wordControl.setPosition(477, 282);
        group.addActor(wordControl);

        Image wordMusic = new Image(vGame.getTextureRegion(R2.word_music));
        wordMusic.setPosition(129, 148);
        group.addActor(wordMusic);

        // Each click stores the box's current checked state as the music setting. The sound box
        // below works the same way.
        final CheckBox che_music = vGame.getCheckBox(R2.setting_btn_normal, R2.setting_btn_select).setPosition(220, 230).show(group);
        che_music.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                vGame.playSound(R2.music_btn);
                vGame.setIsMusic(che_music.isChecked());
            }
        });

        final CheckBox che_sound = vGame.getCheckBox(R2.setting_btn_normal, R2.setting_btn_select).setPosition(220, 150).show(group);
        che_sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                vGame.playSound(R2.music_btn);
                vGame.setIsSound(che_sound.isChecked());
            }
        });

        vGame.getImage(1, 308).touchOff().setColor(Color.GRAY).setPosition(group.getWidth() / 2, 100).setAlpha(0.3f).show(group);

        final CheckBox che_left = vGame.getCheckBox(R2.setting_btn_normal, R2.setting_btn_select).setPosition(545, 284).show(group);
        final CheckBox che_right = vGame.getCheckBox(R2.setting_btn_normal, R2.setting_btn_select).setPosition(717, 284).show(group);

        // Display-only indicator: touch is disabled, so only the left and right boxes change it.
        // It is checked for the left layout and unchecked for the right.
        final CheckBox show = vGame.getCheckBox(R2.setting_show_right, R2.setting_show_left).setPosition(443, 98).show(group);
        show.setTouchable(Touchable.disabled);

        // The left and right boxes act as a radio pair. Each handler forces its own box on and the
        // other off, so clicking an already checked box cannot clear it.
        che_left.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                vGame.playSound(R2.music_btn);
                che_left.setChecked(true);
                show.setChecked(true);
                che_right.setChecked(false);
                // The "isLeftTool" key is flushed at once, so the choice survives even if the
                // window is never closed with OK.
                vGame.save.putBoolean("isLeftTool", true);
                vGame.save.flush();
            }
        });

        che_right.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                vGame.playSound(R2.music_btn);
                che_right.setChecked(true);
                show.setChecked(false);
                che_left.setChecked(false);
                vGame.save.putBoolean("isLeftTool", false);
                vGame.save.flush();
            }
        });

        // Restores the saved layout, defaulting to left when the key is missing. setChecked fires
        // a change event, not a click, so the ClickListeners above do not run here: no sound plays
        // and nothing is re-saved.
        if (vGame.save.getBoolean("isLeftTool", true)) {
            che_left.setChecked(true);
            che_right.setChecked(false);
            show.setChecked(true);
        } else {
            che_left.setChecked(false);
            che_right.setChecked(true);
            show.setChecked(false);
        }

        // The same applies here: setting the initial states does not call setIsSound or
        // setIsMusic.
        che_sound.setChecked(vGame.isSound());
        che_music.setChecked(vGame.isMusic());

        MyScaleButton okButton = new MyScaleButton(vGame.getTextureRegion(R2.btn_ok));
        okButton.setPosition(group.getWidth() / 2 - okButton.getWidth() / 2, 30);
        okButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.setWindowScaleDownAction(group);
            }
        });
        group.addActor(okButton);

        Image change_name = new Image(vGame.getTextureRegion(R2.change_name));
        change_name.setPosition(90, 340);
        change_name.setScale(1.2f);
        change_name.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                vGame.playSound(R2.music_btn);

                // Opens the platform text-input dialog, prefilled with the current nickname and
                // with an empty hint. Any submitted text, including an empty string, is saved as
                // "nicName" and shown. Cancelling changes nothing.
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        vGame.save.putString("nicName", text);
                        vGame.save.flush();
                        stage.lab_nicName.setText(text);
                    }

                    @Override
                    public void canceled() {
                        //Don't do anything
                    }
                }, "Enter Nick", stage.lab_nicName.getText().toString(), "");

            }
        });
        group.addActor(change_name);

        // The entrance animation is put on the content group, not on all. The backdrop shows at
        // once while the window pops in, and the later scale-down removes the group's parent,
        // which is all.
        PopWindow.setWindowScaleUpAction(group);
        stage.parent.addActor(all);
    }

    public static void showShop(final VGame vGame, final Group stage) {
        // Overload for callers that need nothing to happen when the shop closes.
        showShop(vGame,stage,null);
    }

    public static void showShop(final VGame vGame, final Group stage,Runnable runnable) {
        final Group all = new Group();
        all.addActor(getZhezhao(vGame));
        final Group group = new Group();
        all.addActor(group);
        Image bg = new Image(vGame.getTextureRegion(R2.set_bg));
        group.setSize(bg.getWidth(), bg.getHeight());
        group.setPosition(640 - group.getWidth() / 2, 125);
        MyUtils.setCenterOrigin(group);
        group.addActor(bg);

        Image title_shop = new Image(vGame.getTextureRegion(R2.title_shop));
        title_shop.setPosition(group.getWidth() / 2 - title_shop.getWidth() / 2, 428);
        group.addActor(title_shop);


        String[] src = new String[]{R2.buy_item0, R2.buy_item1, R2.buy_item2, R2.buy_item3};
        String[] btn = new String[]{R2.btn_buy0, R2.btn_buy1, R2.btn_buy2, R2.btn_buy3};
        // Lays out four item images 178 apart from x 80, so the last one sits at x 614. Each has a
        // buy button at the same x beneath it.
        for (int i = 0; i < src.length; i++) {
            UI<Image> item = vGame.getImage(src[i]);
            float x = 80 + i * 178;
            item.setPosition(x, 170).show(group);

            final MyScaleButton buyButton = new MyScaleButton(vGame.getTextureRegion(btn[i]));
            // The loop counter changes after each pass, so the anonymous action captures this
            // final copy. Button i then purchases IOS_IAP_ITEMS[i], and null is passed as the
            // second argument.
            final int index = i;
            buyButton.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    vGame.var3dListener.purchase(VListener.IOS_IAP_ITEMS[index], null);
                }
            });

            buyButton.setPosition(x, 75);
            group.addActor(buyButton);
        }

        // The remove-ads caption is shown only while the "has_buy" preference is false or missing.
        if (!Settings.prefs.getBoolean("has_buy", false)) //if IAP has not been purchased
            vGame.getImage(R2.word_removead).setPosition(244, 3).show(group);


        MyScaleButton closeButton = new MyScaleButton(vGame.getTextureRegion(R2.btn_close));
        closeButton.setPosition(787, 408);
        closeButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.setWindowScaleDownAction(group);
                // The callback runs right after the close animation starts, not when it ends. A
                // dialog reopened by it appears while the shop is still shrinking away.
                if(runnable !=null)runnable.run();
            }
        });
        group.addActor(closeButton);

        PopWindow.setWindowScaleUpAction(group);

        stage.addActor(all);
    }


    public static void showRuleDialog(final VGame vGame, final Group stage) {
        final Group all = new Group();
        all.addActor(getZhezhao(vGame));
        final Group group = new Group();
        all.addActor(group);

        Image complete = new Image(vGame.getTextureRegion(R2.complete));
        // Forces the panel to 550 high and lets fillY scale the texture within those bounds. The
        // group then takes the image's width and this 550 height.
        complete.setHeight(550);
        complete.setScaling(Scaling.fillY);
        group.setSize(complete.getWidth(), complete.getHeight());
        group.setPosition(640 - group.getWidth() / 2, 120);
        group.addActor(complete);
        MyUtils.setCenterOrigin(group);
        PopWindow.setWindowScaleUpAction(group);
        stage.addActor(all);

        // The listener sits on the content group, so tapping anywhere on the panel closes it,
        // while taps on the backdrop outside it do nothing.
        group.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                vGame.playSound(R2.music_btn);
                PopWindow.setWindowScaleDownAction(group);
            }
        });

        Image guide = new Image(vGame.getTextureRegion(R2.guide));
        guide.setPosition(group.getWidth() / 2 - guide.getWidth() / 2, group.getHeight() / 2 - guide.getHeight() / 2);
        group.addActor(guide);
    }

    /**
     * addtime is passed on to MyStage.ressurect when the player taps resume. The time offer passes
     * 30 and the continue offer passes 0.
     */
    public static void showGoOn(final VGame vGame, final Group stage, final int addtime) {
        final Group all = new Group();
        all.addActor(getZhezhao(vGame));
        final Group group = new Group();
        all.addActor(group);
        Image bg = new Image(vGame.getTextureRegion(R2.goon_bg));

        group.setSize(bg.getWidth(), bg.getHeight());
        group.setPosition(640 - group.getWidth() / 2, 230);
        group.addActor(bg);
        MyUtils.setCenterOrigin(group);
        PopWindow.setWindowScaleUpAction(group);
        stage.addActor(all);

        MyScaleButton goOnButton = new MyScaleButton(vGame.getTextureRegion(R2.btn_goon));
        goOnButton.setPosition(bg.getWidth() / 2 - goOnButton.getWidth() / 2, 60);
        goOnButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.setWindowScaleDownAction(group);
                ((MyStage) vGame.getStage()).ressurect(addtime);
            }
        });
        group.addActor(goOnButton);
    }

    public static void showComplete(final VGame vGame, final Group stage, final Mission mission) {
        vGame.stopMusic();
        // The reward is computed before setMissionDone runs further down, so IsDone still reflects
        // earlier clears. Reversing that order would give even a first clear the smaller repeat
        // reward.
        final int reward=calculateReward(mission);

        final Group all = new Group();
        all.addActor(getZhezhao(vGame));
        final Group group = new Group();
        all.addActor(group);
        stage.addActor(all);
        Image complete = new Image(vGame.getTextureRegion(R2.complete));

        group.setSize(complete.getWidth(), complete.getHeight());
        group.setPosition(640 - group.getWidth() / 2, 150);
        group.addActor(complete);
        MyUtils.setCenterOrigin(group);
        PopWindow.setWindowScaleUpAction(group);

        Image complete_title = new Image(vGame.getTextureRegion(R2.complete_title));
        complete_title.setPosition(group.getWidth() / 2 - complete_title.getWidth() / 2, complete.getTop() - 100);
        group.addActor(complete_title);

        MyScaleButton exitButton = new MyScaleButton(vGame.getTextureRegion(R2.btn_exit));
        exitButton.setHeight(90);
        exitButton.setScaling(Scaling.fillY);
        group.addActor(exitButton);
        exitButton.setPosition(complete.getX() + 120, 40);
        exitButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Exit and continue remove the whole overlay at once, with no closing animation.
                all.remove();
                vGame.setStage("StageHead");
            }
        });

        MyScaleButton goOnButton = new MyScaleButton(vGame.getTextureRegion(R2.btn_goon));
        goOnButton.setHeight(90);
        goOnButton.setScaling(Scaling.fillY);
        group.addActor(goOnButton);
        goOnButton.setPosition(complete.getRight() - 120 - goOnButton.getWidth(), 40);
        goOnButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                all.remove();
                int nextId = mission.Id + 1;//continue to next level
                // The next mission id is stored in user data before reStart is called. For
                // example, finishing mission 4 stores 5.
                vGame.setUserData("currentMissionId", nextId);
                ((MyStage) vGame.getStage()).reStart();
            }
        });

        // calculateReward returns at least 1, so this branch credits coins through
        // MyUtils.updateCoin and shows the amount next to the reward title.
        if (reward > 0) {
            Image reward_title = new Image(vGame.getTextureRegion(R2.reward_title));
            reward_title.setScale(1.3f);
            reward_title.setPosition(group.getWidth() / 2 - reward_title.getWidth()*1.3f / 2-40, 220);
            group.addActor(reward_title);

            MyUtils.updateCoin(reward);
            ImageFont reward_font = new ImageFont(vGame.getTextureRegion(R2.reward_font));
            reward_font.setText("" + reward);
            reward_font.setPosition(reward_title.getRight()+80, 230);
            group.addActor(reward_font);
        } else {
            Image word_result = new Image(vGame.getTextureRegion(R2.word_result));
            word_result.setScale(1.3f, 1.3f);
            word_result.setPosition(complete.getWidth() / 2 - word_result.getWidth() / 2-100, 190);
            group.addActor(word_result);
            int score = (int) vGame.getUserData("score");
            int kill = (int) vGame.getUserData("kill");
            ImageFont font_score = new ImageFont(vGame.getTextureRegion(R2.num_score));
            font_score.setPosition(complete.getWidth() / 2 - word_result.getWidth() / 2+50, 279);
            font_score.setText("" + score);
            group.addActor(font_score);
            ImageFont font_kill = new ImageFont(vGame.getTextureRegion(R2.num_score));
            font_kill.setText("" + kill);
            font_kill.setPosition(complete.getWidth() / 2 - word_result.getWidth() / 2+50, 201);
            group.addActor(font_kill);
        }
        setMissionDone(mission, vGame); //update mission info

        mission.Reset();
    }

    //mark the mission as done in the saved data
    private static void setMissionDone(Mission mission, VGame vGame) {
        // Returns early for a mission already marked done, so each Mission object adds its id at
        // most once while IsDone stays true.
        if (mission.IsDone)
            return;

        mission.IsDone = true;

        // The saved value is a comma-separated id list. For example, "1,2" plus mission 5 becomes
        // "1,2,5", and an empty value becomes just "5".
        String ids = vGame.save.getString("missions");
        if (!ids.isEmpty()) {
            String[] arr = ids.split(",");
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(arr));
            list.add("" + mission.Id);
            vGame.save.putString("missions", TextUtils.join(",", list));
        } else {
            vGame.save.putString("missions", "" + mission.Id);
        }

        vGame.save.flush();
    }

    /**
     * MathUtils.random(int, int) includes both ends. A first clear of a mission below id 10 yields
     * 4 to 7 coins and later ones 6 to 12. A repeat clear yields 1 to 2 or 2 to 4.
     */
    private static int calculateReward(Mission mission) {
        if(mission.IsDone){
            //repeat mission will get luckless reward
            if(mission.Id <10 )
                return MathUtils.random(1,2);
            else
                return MathUtils.random(2,4);
        }

        if(mission.Id <10 )
            return MathUtils.random(4,7);
        else
            return MathUtils.random(6,12);
    }


    public static void showAddTimeProposal(final VGame vGame, final Group stage) {
        vGame.stopMusic();

        final Group all = new Group();
        all.addActor(getZhezhao(vGame));
        final Group group = new Group();
        all.addActor(group);
        Image complete = new Image(vGame.getTextureRegion(R2.complete));

        group.setSize(complete.getWidth(), complete.getHeight());
        group.setPosition(640 - group.getWidth() / 2, 150);
        group.addActor(complete);
        MyUtils.setCenterOrigin(group);
        PopWindow.setWindowScaleUpAction(group);
        stage.addActor(all);

        // With a video ad ready, the paid button goes on the left and the free button on the
        // right, both 90 high. Otherwise only the paid button is shown, 100 high and centred.
        if (vGame.isVideoReady) {
            MyScaleButton addtime_coin = new MyScaleButton(vGame.getTextureRegion(R2.btn_revive_coins));
            addtime_coin.setHeight(90);
            addtime_coin.setScaling(Scaling.fillY);
            group.addActor(addtime_coin);
            addtime_coin.setPosition(complete.getX() + 120, 40);
            addtime_coin.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    PopWindow.setWindowScaleDownAction(group);
                    // A true result from updateCoin(-30) is treated as a paid revive with 30 extra
                    // seconds. Otherwise the shop opens, and closing it reopens this offer so the
                    // player returns here.
                    if (MyUtils.updateCoin(-30))
                        PopWindow.showGoOn(vGame, stage, 30);
                    else
                        PopWindow.showShop(vGame, stage,new Runnable() {
                            @Override
                            public void run() {
                                showAddTimeProposal(vGame, stage);
                            }
                        });
                }
            });
            group.addActor(addtime_coin);

            MyScaleButton addtime_free = new MyScaleButton(vGame.getTextureRegion(R2.btn_revive_free));
            addtime_free.setHeight(90);
            addtime_free.setScaling(Scaling.fillY);
            group.addActor(addtime_free);
            addtime_free.setPosition(complete.getRight() - 120 - addtime_free.getWidth(), 40);

            // Completion callback handed to playVideoAd. Because the ad is started from the
            // platform UI thread, the callback uses Gdx.app.postRunnable to get back to the render
            // thread before touching actors. The offer window stays open until this callback runs.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            PopWindow.setWindowScaleDownAction(group);
                            PopWindow.showGoOn(vGame, stage, 30);
                        }
                    });
                }
            };
            addtime_free.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    // The ad call is moved onto the platform UI thread through
                    // var3dListener.runOnUiThread before it is made.
                    vGame.var3dListener.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vGame.var3dListener.playVideoAd(runnable);
                        }
                    });
                }
            });
            group.addActor(addtime_free);
        } else {
            MyScaleButton addtime_coin = new MyScaleButton(vGame.getTextureRegion(R2.btn_revive_coins));
            addtime_coin.setHeight(100);
            addtime_coin.setScaling(Scaling.fillY);
            addtime_coin.setPosition(complete.getRight() / 2 - addtime_coin.getWidth() / 2, 45);
            addtime_coin.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    PopWindow.setWindowScaleDownAction(group);
                    if (MyUtils.updateCoin(-30))
                        PopWindow.showGoOn(vGame, stage, 30);
                    else
                        PopWindow.showShop(vGame, stage,new Runnable() {
                            @Override
                            public void run() {
                                showAddTimeProposal(vGame, stage);
                            }
                        });
                }
            });
            group.addActor(addtime_coin);
        }


        MyScaleButton closeButton = new MyScaleButton(vGame.getTextureRegion(R2.btn_close));
        // Places the close button over the panel's top-right corner, 32 units in from each edge.
        closeButton.setPosition(complete.getRight() - 32, complete.getTop() - 32);
        closeButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.setWindowScaleDownAction(group);
                // Declining the extra time leads to the result screen with the time-over title.
                showResult(vGame, stage, true);
            }
        });
        group.addActor(closeButton);

        Image time_over = new Image(vGame.getTextureRegion(R2.time_over));
        time_over.setPosition(group.getWidth() / 2 - time_over.getWidth() / 2, complete.getTop() - 100);
        group.addActor(time_over);

        Image add_time = new Image(vGame.getTextureRegion(R2.add_time));
        add_time.setScale(1.3f);
        add_time.setPosition(group.getWidth() / 2 - add_time.getWidth()*1.3f / 2, 220);
        group.addActor(add_time);
    }

    /**
     * Same layout and flow as showAddTimeProposal, but a revive passes 0 extra time. The panel
     * shows the current score and kill count, and declining leads to the game-over result.
     */
    public static void showContinue(final VGame vGame, final Group stage) {
        vGame.stopMusic();

        final Group all = new Group();
        all.addActor(getZhezhao(vGame));
        final Group group = new Group();
        all.addActor(group);
        Image complete = new Image(vGame.getTextureRegion(R2.complete));

        group.setSize(complete.getWidth(), complete.getHeight());
        group.setPosition(640 - group.getWidth() / 2, 150);
        group.addActor(complete);
        MyUtils.setCenterOrigin(group);
        PopWindow.setWindowScaleUpAction(group);
        stage.addActor(all);

        if (vGame.isVideoReady) {
            MyScaleButton addtime_coin = new MyScaleButton(vGame.getTextureRegion(R2.btn_revive_coins));
            addtime_coin.setHeight(90);
            addtime_coin.setScaling(Scaling.fillY);
            group.addActor(addtime_coin);
            addtime_coin.setPosition(complete.getX() + 120, 40);
            addtime_coin.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    PopWindow.setWindowScaleDownAction(group);
                    if (MyUtils.updateCoin(-30))
                        PopWindow.showGoOn(vGame, stage, 0);
                    else
                        PopWindow.showShop(vGame, stage,new Runnable() {
                            @Override
                            public void run() {
                                showContinue(vGame, stage);
                            }
                        });
                }
            });
            group.addActor(addtime_coin);

            MyScaleButton addtime_free = new MyScaleButton(vGame.getTextureRegion(R2.btn_revive_free));
            addtime_free.setHeight(90);
            addtime_free.setScaling(Scaling.fillY);
            group.addActor(addtime_free);
            addtime_free.setPosition(complete.getRight() - 120 - addtime_free.getWidth(), 40);

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            PopWindow.setWindowScaleDownAction(group);
                            PopWindow.showGoOn(vGame, stage, 0);
                        }
                    });
                }
            };
            addtime_free.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    vGame.var3dListener.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vGame.var3dListener.playVideoAd(runnable);
                        }
                    });
                }
            });
            group.addActor(addtime_free);
        } else {
            MyScaleButton addtime_coin = new MyScaleButton(vGame.getTextureRegion(R2.btn_revive_coins));
            addtime_coin.setHeight(100);
            addtime_coin.setScaling(Scaling.fillY);
            addtime_coin.setPosition(complete.getRight() / 2 - addtime_coin.getWidth() / 2, 45);
            addtime_coin.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    PopWindow.setWindowScaleDownAction(group);
                    if (MyUtils.updateCoin(-30))
                        PopWindow.showGoOn(vGame, stage, 0);
                    else
                        PopWindow.showShop(vGame, stage,new Runnable() {
                            @Override
                            public void run() {
                                showContinue(vGame, stage);
                            }
                        });
                }
            });
            group.addActor(addtime_coin);
        }


        MyScaleButton closeButton = new MyScaleButton(vGame.getTextureRegion(R2.btn_close));
        closeButton.setPosition(complete.getRight() - 32, complete.getTop() - 32);
        closeButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.setWindowScaleDownAction(group);
                // false selects the game_over title in showResult, not time_over.
                showResult(vGame, stage, false);
            }
        });
        group.addActor(closeButton);

        Image title_continue = new Image(vGame.getTextureRegion(R2.title_continue));
        title_continue.setScale(1.25f, 1.25f);
        title_continue.setPosition(group.getWidth() / 2 - title_continue.getWidth()*1.25f / 2, complete.getTop() - 110);
        group.addActor(title_continue);

        Image word_result = new Image(vGame.getTextureRegion(R2.word_result));
        word_result.setScale(1.3f, 1.3f);
        word_result.setPosition(complete.getWidth() / 2 - word_result.getWidth() / 2-60, 190);
        group.addActor(word_result);

        int score = (int) vGame.getUserData("score");
        int kill = (int) vGame.getUserData("kill");

        ImageFont num_score = new ImageFont(vGame.getTextureRegion(R2.num_score));
        num_score.setPosition(complete.getWidth() / 2 - word_result.getWidth() / 2+90, 279);
        num_score.setText("" + score);
        group.addActor(num_score);

        ImageFont num_kill = new ImageFont(vGame.getTextureRegion(R2.num_score));
        num_kill.setText("" + kill);
        num_kill.setPosition(complete.getWidth() / 2 - word_result.getWidth() / 2+90, 201);
        group.addActor(num_kill);
    }

    public static void showResult(final VGame vGame, final Group stage, boolean timeOver) {
        vGame.stopMusic();
        // Pauses through the platform listener and asks it to show ads before the result panel is
        // built.
        vGame.var3dListener.gamePause(4);
        vGame.var3dListener.showAds();

        final Group all = new Group();
        all.addActor(getZhezhao(vGame));

        final Group group = new Group();
        all.addActor(group);
        Image complete = new Image(vGame.getTextureRegion(R2.complete));

        group.setSize(complete.getWidth(), complete.getHeight());
        group.setPosition(640 - group.getWidth() / 2, 150);
        group.addActor(complete);
        MyUtils.setCenterOrigin(group);
        PopWindow.setWindowScaleUpAction(group);

        stage.addActor(all);

        Image title = new Image(vGame.getTextureRegion(timeOver ? R2.time_over : R2.game_over));
        title.setPosition(group.getWidth() / 2 - title.getWidth() / 2, complete.getTop() - 100);
        group.addActor(title);

        MyScaleButton exitButton = new MyScaleButton(vGame.getTextureRegion(R2.btn_exit));
        exitButton.setHeight(90);
        exitButton.setScaling(Scaling.fillY);
        group.addActor(exitButton);
        exitButton.setPosition(complete.getX() + 120, 40);
        exitButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                all.remove();
                vGame.setStage("StageHead");
            }
        });

        MyScaleButton retryButton = new MyScaleButton(vGame.getTextureRegion(R2.btn_retry));
        retryButton.setHeight(90);
        retryButton.setScaling(Scaling.fillY);
        group.addActor(retryButton);
        retryButton.setPosition(complete.getRight() - 120 - retryButton.getWidth(), 40);
        retryButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Retry removes the overlay immediately and restarts the current stage. Unlike
                // showComplete, it leaves currentMissionId unchanged.
                all.remove();
                ((MyStage) vGame.getStage()).reStart();
            }
        });

        Image word_result = new Image(vGame.getTextureRegion(R2.word_result));
        word_result.setScale(1.3f, 1.3f);
        word_result.setPosition(complete.getWidth() / 2 - word_result.getWidth() / 2-60, 190);
        group.addActor(word_result);

        int score = (int) vGame.getUserData("score");
        int kill = (int) vGame.getUserData("kill");

        //save high score of the current mode
        if (score > Settings.prefs.getInteger((vGame.GameType == GameType.Timed) ? "score_time" : "score_endless", 0)) {
            Settings.prefs.putInteger((vGame.GameType == GameType.Timed) ? "score_time" : "score_endless", score).flush();
            //upload score
            vGame.var3dListener.submitScore(score, (vGame.GameType != GameType.Timed) ? "score_endless" : "score_time");
        }

        ImageFont num_score = new ImageFont(vGame.getTextureRegion(R2.num_score));
        num_score.setPosition(complete.getWidth() / 2 - word_result.getWidth() / 2+90, 279);
        num_score.setText("" + score);
        group.addActor(num_score);

        ImageFont num_kill = new ImageFont(vGame.getTextureRegion(R2.num_score));
        num_kill.setText("" + kill);
        num_kill.setPosition(complete.getWidth() / 2 - word_result.getWidth() / 2+90, 201);
        group.addActor(num_kill);
    }


    public static void showSkinDialog(final VGame vGame, final Group stage) {
        new DialogSkin(vGame, stage);
    }


    //获取每个弹窗的遮罩面板
    public static Image getZhezhao(final VGame vGame) {
        // Covers 2560×1440 from (-640, -360), which is centred on (640, 360). It is tinted black
        // at half alpha. As a touchable Image on top of earlier actors, it takes every touch
        // inside its bounds, so the screen behind the window cannot be tapped.
        Image zhezhao = new Image(vGame.getTextureRegion(R2.zhezhao));
        zhezhao.setSize(2560, 1440);
        zhezhao.setColor(new Color(0, 0, 0, 0.5f));
        zhezhao.setPosition(-640, -360);
        return zhezhao;
    }

    //按钮动画：放大-》缩小
    public static void setButtonScaleUpAction(Actor actor, float offsetAction) {
        MyUtils.setCenterOrigin(actor);
        actor.setScale(0.1f);
        actor.setVisible(false);
        actor.addAction(
                Actions.sequence(
                        Actions.delay(offsetAction),
                        Actions.visible(true),
                        Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                        Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)
                )
        );
    }

    /**
     * Same pop as setButtonScaleUpAction but with no delay, about 0.3 s in total. It does not set
     * the origin, so callers must call setCenterOrigin first or the window grows from its
     * lower-left corner.
     */
    public static void setWindowScaleUpAction(Actor actor) {
        actor.setVisible(false);
        actor.addAction(
                Actions.sequence(
                        Actions.scaleTo(0.1f, 0.1f),
                        Actions.visible(true),
                        Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                        Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)
                ));
    }


    public static void setWindowScaleDownAction(final Actor actor) {
        // Touch is disabled first so no button in the window can fire again during the 0.35 s
        // exit.
        actor.setTouchable(Touchable.disabled);
        actor.addAction(
                Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, 0.1f, Interpolation.sineOut),
                        Actions.scaleBy(-1.2f, -1.2f, 0.25f, Interpolation.sineIn),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                // Removes the actor's parent, which is the outer group with the
                                // backdrop in every dialog here, so the actor must have a parent.
                                // Returning true ends the action after a single step.
                                actor.getParent().remove();
                                return true;
                            }
                        }
                ));
    }
}
