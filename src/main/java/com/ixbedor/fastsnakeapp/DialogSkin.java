/*
 * Everything sits in one group added to the stage: a dimming layer from PopWindow, then the window
 * with its background, a scrolling table of skin cells and a close button. PopWindow's scale
 * actions open and close the window. One marker image is shared by all cells and moves to
 * whichever cell was tapped last.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.help.MyAction;
import com.game.help.MyUtils;

import var3d.net.center.VGame;

/**
 * The skin popup: every skin as a SnakeIcon, six a row, the chosen one marked. A tap chooses a
 * skin and saves it as "selectSnake" for the next game.
 */
public class DialogSkin {
    private static final float CELL_WIDTH = 130, CELL_HEIGHT = 240;

    public DialogSkin(final VGame game, Group stage) {
        final Group all = new Group();
        all.addActor(PopWindow.getZhezhao(game));
        final Group group = new Group();
        all.addActor(group);
        Image bg = new Image(game.getTextureRegion(R2.skin_bg));
        group.setSize(bg.getWidth(), bg.getHeight());
        // Centres the window on the 1280 by 720 design; the centred origin set next makes the
        // scale actions grow and shrink it from the middle.
        group.setPosition(640 - group.getWidth() / 2, 360 - group.getHeight() / 2);
        MyUtils.setCenterOrigin(group);
        group.addActor(bg);

        final Image marker = new Image(game.getTextureRegion(R2.current_item));
        marker.setSize(CELL_WIDTH, CELL_HEIGHT);
        // Skin ids start at 1, so while nothing is saved (0) no cell shows the marker until a tap.
        int selected = game.save.getInteger(Settings.SELECT_SNAKE, 0);
        Table table = new Table();
        for (int id = 1; id <= R2.TOTAL_SNAKE; id++) {
            final Group cell = new Group();
            cell.setSize(CELL_WIDTH, CELL_HEIGHT);
            if (id == selected) cell.addActor(marker);
            SnakeIcon icon = new SnakeIcon(game, id);
            icon.setPosition((CELL_WIDTH - icon.getWidth()) / 2, 10);
            cell.addActor(icon);
            // A final copy of the loop id for the listener, since the loop variable keeps
            // changing.
            final int skinId = id;
            cell.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound(R2.music_btn);
                    game.save.putInteger(Settings.SELECT_SNAKE, skinId);
                    game.save.flush();
                    // Index 0 puts the marker behind the icon; an actor has one parent, so adding
                    // it here takes it away from the cell chosen before.
                    cell.addActorAt(0, marker);
                }
            });
            table.add(cell).size(CELL_WIDTH, CELL_HEIGHT);
            // A row break after every sixth cell: 14 skins would give rows of 6, 6 and 2.
            if (id % 6 == 0) table.row();
        }
        ScrollPane scroll = new ScrollPane(table);
        // 40 pixels inset on the left, right and bottom, and 80 at the top, where the close button
        // sits.
        scroll.setBounds(40, 40, group.getWidth() - 80, group.getHeight() - 120);
        group.addActor(scroll);

        MyScaleButton closeButton = new MyScaleButton(game.getTextureRegion(R2.btn_close));
        closeButton.setPosition(group.getWidth() - closeButton.getWidth() - 10, group.getHeight() - closeButton.getHeight() - 10);
        closeButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.setWindowScaleDownAction(group);
            }
        });
        group.addActor(closeButton);

        PopWindow.setWindowScaleUpAction(group);
        stage.addActor(all);
    }
}
