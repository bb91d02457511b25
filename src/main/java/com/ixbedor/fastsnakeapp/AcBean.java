package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dravinia.FruitType;

import var3d.net.center.VGame;

/**
 * Something a snake eats. type 0: a field bean, moved elsewhere once eaten; 1: dropped while
 * boosting; 2: a dead snake's segment, the big bean; 3: a mission fruit of FruitType.
 */
public class AcBean extends Image {
    public int type;
    public FruitType FruitType;

    public AcBean(VGame game, int type) {
        super(game.getTextureRegion("image/node" + MathUtils.random(1, 22) + ".png"));
        this.type = type;
        setTouchable(Touchable.disabled);
        if (type == 1) setSize(getWidth() * 0.8f, getHeight() * 0.8f);
    }

    public AcBean(VGame game, SnakeBody body) {
        super(new TextureRegion(body));
        this.type = 2;
        setTouchable(Touchable.disabled);
    }

    public AcBean(VGame game, FruitType fruitType) {
        super(game.getTextureRegion(fruitType.toString().toLowerCase()));
        this.type = 3;
        this.FruitType = fruitType;
        setTouchable(Touchable.disabled);
    }
}
