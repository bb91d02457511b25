/*
 * Shows the loading screen: the constructor loads four textures synchronously with its own
 * AssetManager, gives them linear filtering and positions the progress bar sprites, act resizes
 * the bar each frame, and draw paints the background, logo and bar over the stage. dispose
 * releases that manager along with the stage.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageLoad extends VStage
{
    private AssetManager assets = new AssetManager();
    private Texture logo;		//Logo
    private Texture bg;			//背景
    private Sprite spr_top;		//进度条
    private Sprite spr_bg;		//进度条背景
    private Batch batch;


    public StageLoad(VGame game)
    {
        super(game);

        //加载进度条和背景
        assets.load(R2.title, Texture.class);
        assets.load(R2.menu_bg, Texture.class);
        assets.load(R2.load_bg, Texture.class);
        assets.load(R2.load_top, Texture.class);
        // Blocks until all four textures are loaded, so the get calls below succeed.
        assets.finishLoading();

        //设置纹理过滤模式
        Array<Texture> array = new Array<Texture>();
        assets.getAll(Texture.class, array);
        for (Texture texture:array) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        //Logo
        logo = assets.get(R2.title, Texture.class);
        //背景
        bg = assets.get(R2.menu_bg, Texture.class);
        //进度条背景
        spr_bg = new Sprite(assets.get(R2.load_bg, Texture.class));
        // The bar background and the bar share one centre point, at mid-width and y 250.
        spr_bg.setCenter(getWidth()/2, 250);
        //进度条
        spr_top = new Sprite(assets.get(R2.load_top, Texture.class));
        // With the origin at the bottom-left corner, horizontal scaling in act stretches the bar
        // from its left edge.
        spr_top.setOrigin(0, 0);
        spr_top.setCenter(getWidth()/2, 250);
        batch = getBatch();
    }

    @Override
    public void changing(float width, float height)
    {

    }

    @Override
    public void init()
    {

    }

    @Override
    public void act(float delta)
    {
        spr_top.setScale(delta, 1);
    }

    @Override
    public void draw()
    {
        // Stage actors are drawn first, so the textures drawn here appear on top of them.
        super.draw();
        batch.begin();
        batch.draw(bg, 0, 0);
        batch.draw(logo, getWidth()/2-logo.getWidth()/2, getHeight()/2+100);
        spr_bg.draw(batch);
        spr_top.draw(batch);
        batch.end();
    }

    @Override
    public void pause()
    {

    }

    @Override
    public void back()
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void reStart()
    {

    }

    @Override
    public void dispose()
    {
        super.dispose();
        assets.dispose();
    }

}
