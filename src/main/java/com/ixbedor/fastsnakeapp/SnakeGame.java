/*
 * Builds the game object: the constructor sets the canvas size and default font size and stores
 * the instance statically, init registers three fonts and names the loading and menu stages, and
 * onBuySuccess reacts to a purchase through the stored instance.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.help.MyUtils;

import var3d.net.center.VGame;
import var3d.net.center.VListener;
import var3d.net.center.freefont.FreeBitmapFont;
import var3d.net.center.freefont.FreePaint;

public class SnakeGame extends VGame
{
    /**
     * Set by the constructor; the static methods need one SnakeGame to have been built first.
     */
    public static SnakeGame mGame;
    public SnakeGame(VListener listener)
    {
        super(listener);
        mGame = this;
        //设置画布尺寸
        setSize(Settings.WIDTH, Settings.HEIGHT);
        //设置全局默认字体大小
        setDefaultFontSize(30);
    }

    public static SnakeGame getMyGame() {
        return mGame;
    }

    /**
     * Sets the purchase flag, hides ads, and credits the BUY_COINS entry at the same index as
     * productId in IOS_IAP_ITEMS. An unmatched id credits nothing, and a null id throws on equals.
     */
    public static void onBuySuccess(String productId) {
        if (!Settings.prefs.getBoolean("has_buy", false)) {
            Settings.prefs.putBoolean("has_buy", true);
            Settings.prefs.flush();
        }
        mGame.var3dListener.hideAds();
        int ix = -1;
        for (int i = 0; i < VListener.IOS_IAP_ITEMS.length; i++) {
            if (productId.equals(VListener.IOS_IAP_ITEMS[i])) {
                ix = i;
                break;
            }
        }
        
        if (ix > -1) {
            MyUtils.updateCoin(VListener.BUY_COINS[ix]);
        }
    }

    @Override
    public Group getWorld() {
        return world;
    }

    @Override
    public void setWorld(Group world) {
        this.world = world;
    }

    @Override
    public void init()
    {
        FreePaint fontPaint = new FreePaint(50);
        fontPaint.setFakeBoldText(true);

        //加载字体资源[设置字体名称，字体大小]
        this.setFont("fontBig", new FreeBitmapFont(var3dListener, fontPaint));
        this.setFont("font1", new FreeBitmapFont(var3dListener, new FreePaint(40)));
        this.setFont("font2", new FreeBitmapFont(var3dListener, new FreePaint(20)));

        //设置开场界面
        setStageLoad("StageLoad");
        //设置菜单主界面
        setStage("StageHead");
    }
}
