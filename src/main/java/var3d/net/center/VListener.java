package var3d.net.center;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;

import var3d.net.center.freefont.FreePaint;

/**
 * What the game asks of the platform it runs on: ads, videos, purchases, scores and the drawing
 * of font glyphs.
 */
public interface VListener {
    /** Product ids of the four coin packs, in shop order. */
    String[] IOS_IAP_ITEMS = {"coins_100", "coins_300", "coins_800", "coins_2000"};
    /** Coins each pack gives, at the same index as IOS_IAP_ITEMS. */
    int[] BUY_COINS = {100, 300, 800, 2000};

    void setGame(VGame game);

    void initAd();

    void showAds();

    void hideAds();

    /** Plays a rewarded video; the runnable is the reward, null for the default coins. */
    void playVideoAd(Runnable runnable);

    void playVideoAd();

    boolean isVideoAvaiable();

    void rate();

    void esc();

    void submitScore(int score, String id);

    void showLeadBoard();

    void purchase(String productId, Actor btn);

    void share();

    void gamePause(int level);

    void runOnUiThread(Runnable runnable);

    /** Draws txt with paint into a pixmap one line high; paint's ascent is set to the baseline. */
    Pixmap getFontPixmap(String txt, FreePaint paint);
}
