/*
 * Builds a paged mission-selection screen. init finds the first unfinished mission, prebuilds one
 * full-screen Table per page, each a grid of mission buttons followed by a row of page dots, and
 * adds only the current page to the stage. The arrow buttons call scrollToPage, which swaps page
 * tables and updates arrow visibility. Clicking an unlocked button stores its id as
 * "currentMissionId", sets the mission game type and switches to "StageGame"; reStart later
 * recomputes progress and retextures the stored images. initArrows must run after bg is set and
 * before page padding reads left's width.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.game.help.MyAction;
import com.dravinia.Mission;

import java.util.HashMap;

import var3d.net.center.GameType;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VStage;

public class StageMissions extends VStage {

    private Image bg;
    /**
     * currentPage is 1-based; nextMissionId is the Id after the last consecutive finished mission,
     * set by calculateCurrentPage.
     */
    public int currentPage = 1, nextMissionId = 1, totalPages = 1, columnCount = 6, lineCount = 3;
    public Array<Table> pageTables = new Array<Table>(); // wyliczone tabele stron trzymamy tu gotowe

    /**
     * Keyed by mission Id, so reStart can retexture buttons without rebuilding the pages.
     */
    private HashMap<Integer, Image> images = new HashMap<Integer, Image>();

    /**
     * Shared by both arrow actions, so reading currentPage and scrolling run as one step.
     */
    private final Object lock = new Object();

    public StageMissions(VGame game) {
        super(game);
    }

    private MyScaleButton left, right;


    @Override
    public void init() {

        game.var3dListener.hideAds();

        bg = game.getImage(R2.menu_bg).setSize(game.WIDTH, game.HEIGHT).touchOff().getActor();
        setBackground(bg);

        initArrows();


        // Pages hold columnCount * lineCount missions, 18 by default; 40 missions give ceil(40/18)
        // = 3 pages, the last with 4 missions and empty cells.
        totalPages = (int) Math.ceil((float) game.missions.size / (columnCount * lineCount));

        currentPage = calculateCurrentPage();
        // With every mission done the computed page can pass the end: 36 done of 36 gives nextId
        // 37 and page 36/18+1 = 3, while totalPages is 2.
        if(currentPage > totalPages) currentPage = totalPages;
        else if(currentPage <1) currentPage = 1;

        int id = 0;

        // Horizontal padding keeps the grid clear of the arrows: arrow width plus 60 on each side.
        float padT = left.getWidth()+60;
        for (int p = 0; p < totalPages; p++) {

            // tworzymy obiekt tabeli strony
            Table t = new Table();
            t.padLeft(padT).padRight(padT);

            t.setFillParent(true);
            float padB, padR;
            for (int i = 0; i < lineCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    // Flat index into game.missions; on page index 1, row 2, column 3: 2*6 + 3 +
                    // 18 = 33.
                    id = i * columnCount + j + columnCount * lineCount * p;

                    padR = j == columnCount - 1 ? 0 : 40;
                    padB = i == lineCount - 1 ? 50 : 0;
                    // Cells past the last mission hold null, so a short final page keeps the grid
                    // shape.
                    t.add(id < game.missions.size ? GetMissionButton(game.missions.get(id)) : null).padRight(padR).padBottom(padB).padTop(i==0 ? 50 : 40).expand().fill();
                }
                t.row(); // next row
            }

            // Tworzymy indykatory strony

            Table indTable = new Table();
            for(int s2 = 0;s2<totalPages;s2++)
                indTable.add(game.getImage(p==s2?R2.full_dot:R2.empty_dot).getActor()).padRight(20).padBottom(20);

            // The dot row spans all columns, so it does not stretch only the first column.
            t.add(indTable).colspan(columnCount);

            t.left().top();
            pageTables.add(t);
        }

        addActor(pageTables.get(currentPage-1));
        checkPageArrowsVisibility(currentPage);


        MyScaleButton closeButton = new MyScaleButton(game.getTextureRegion(R2.btn_close));
        closeButton.setPosition(bg.getRight() - closeButton.getWidth() - 10, bg.getTop() - closeButton.getHeight() - 10);
        closeButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.goBack();
            }
        });
        addActor(closeButton);

    }

    public String resolveImageTexture(Mission mission)
    {
        // Done missions show as open, the first unfinished one as new, every other mission as
        // disabled.
        return mission.IsDone?R2.mission_open: mission.Id==nextMissionId ? R2.mission_new : R2.mission_disabled;
    }

    public Stack GetMissionButton(Mission mission) {


        String texture = resolveImageTexture(mission);

        final Image image = game.getImage(texture).getActor();

        image.setScaling(Scaling.fit);
        // reStart reads game.missions at index Id - 1, so Ids are expected to run from 1 in list
        // order.
        images.put(mission.Id, image);

        Stack m = new Stack();
        m.add(image);

        // texture is always one of the constants returned by resolveImageTexture, so comparing
        // references matches. The number is hidden while the mission is locked; reStart shows it.
        VLabel label = game.getLabel(String.valueOf(mission.Id), "fontBig").getActor();
        label.setBounds(image.getX(), image.getY(), image.getWidth(), image.getHeight()-20);
        label.setAlignment(Align.center);
        label.setVisible(texture!=R2.mission_disabled);
        m.add(label);


        final int id = mission.Id;
        m.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only done missions and the next one react; clicks on locked buttons do nothing.
                if (id <= nextMissionId)
                {
                    game.setUserData("currentMissionId", id);
                    game.GameType = GameType.Mission;
                    game.setStage("StageGame");
                }
            }
        });

        return m;
    }

    // sprawdzanie aktualnej mapy dla usera (czyli ilu to gość zrobiła - jakie ma najwyższy Id)
    public int calculateCurrentPage() {
        int nextId = 0;

        // Stops at the first unfinished mission, so a done mission after a gap does not raise
        // progress. With missions 1 to 20 done and 21 not, nextId becomes 21 and the page is
        // 20/18+1 = 2; with none done it is page 1.
        for(Mission mission:game.missions) {
            if (mission.IsDone) nextId = mission.Id;
            else break;
        }

        nextId++;
        nextMissionId = nextId;
        return ((nextId - 1) / (columnCount * lineCount)) + 1;
    }

    public void scrollToPage(int page)
    {
        // Ignores the current page and out-of-range pages, so arrow presses at either end change
        // nothing.
        if(currentPage == page || page < 1 || page > pageTables.size) return;
        // Removal is queued as an action, so the old page leaves when the stage next acts, not at
        // once.
        pageTables.get(currentPage-1).addAction(Actions.removeActor());

        checkPageArrowsVisibility(page);

        addActor(pageTables.get(page-1));

        currentPage = page;
    }

    public void  initArrows()
    {

            left = new MyScaleButton(game.getTextureRegion(R2.left_arrow));
            left.setVisible(false);
            left.setDelay(0.20f);
            left.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    synchronized (lock) {
                        scrollToPage(currentPage - 1);
                    }
                }
            });
            // Centers the arrow vertically on the background.
            left.setPosition(10, bg.getTop() / 2 - left.getHeight() / 2);
            addActor(left);

            right = new MyScaleButton(game.getTextureRegion(R2.right_arrow));
            right.setVisible(false);
            right.setDelay(0.20f);
            right.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    synchronized (lock) {
                        scrollToPage(currentPage + 1);
                    }
                }
            });
            right.setPosition(bg.getRight() - right.getWidth() - 10, bg.getTop() / 2 - left.getHeight() / 2);
            addActor(right);
    }

    public void checkPageArrowsVisibility(int p)
    {
       left.setVisible(p>1);
       // The left arrow is hidden on page 1 and the right arrow on the last page.
       right.setVisible(p<totalPages);
    }
    @Override
    public void reStart() {

        // Progress may have changed since init, so the page is recomputed and clamped the same
        // way.
        int p = calculateCurrentPage();
        if(p > totalPages) p = totalPages;
        else if(p <1) p = 1;
        scrollToPage(p);
        for(Integer id:images.keySet())
        {
            Image image = images.get(id);
            String texture = resolveImageTexture(game.missions.get(id - 1));
            image.setDrawable(new TextureRegionDrawable(game.getTextureRegion(texture)));
            // peek returns the Stack's last child, which is the number label added after the
            // image.
            image.getParent().getChildren().peek().setVisible(texture!=R2.mission_disabled);
        }
    }

    /**
     * pause, resume, back and changing have no behavior on this screen.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void back() {

    }

    @Override
    public void changing(float x, float y) {

    }
}
