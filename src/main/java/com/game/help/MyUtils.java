package com.game.help;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ixbedor.fastsnakeapp.RewardDefine;
import com.ixbedor.fastsnakeapp.Settings;
import com.ixbedor.fastsnakeapp.StageHead;

import java.util.Calendar;

public class MyUtils {
    private static final long DAY_SECONDS = 24 * 60 * 60;

    public static int getCoin() {
        return Settings.prefs.getInteger(Settings.COIN, 0);
    }

    /** Adds delta coins; false, and nothing changes, when the coins would fall below 0. */
    public static boolean updateCoin(int delta) {
        int coins = getCoin() + delta;
        if (coins < 0) return false;
        Settings.prefs.putInteger(Settings.COIN, coins);
        Settings.prefs.flush();
        StageHead.coin_num = coins;
        return true;
    }

    public static void setCenterOrigin(Actor actor) {
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** Seconds until claim lastRewardNum opens, RewardDefine.piggyTime hours after the last one. */
    public static int getNeedSecond(long lastRewardTime, int lastRewardNum) {
        long opens = lastRewardTime + RewardDefine.piggyTime[lastRewardNum] * 3600 * 1000L;
        return (int) Math.ceil((opens - System.currentTimeMillis()) / 1000.0);
    }

    public static String getTimeFormatHour(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The start of today in seconds, as MainActivity.getDate stores "last_login_time". */
    private static long today() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    public static boolean shouldUpdateLoginDays() {
        return Settings.prefs.getLong(Settings.LAST_LOGIN_TIME, 0) != today();
    }

    /**
     * Counts today's login: one more day after a login yesterday, else a new streak of 1. A new
     * day opens its daily claims again.
     */
    public static int getContinueLoginDays() {
        long today = today();
        long days = (today - Settings.prefs.getLong(Settings.LAST_LOGIN_TIME, 0) + DAY_SECONDS / 2) / DAY_SECONDS;
        int continued = days == 1 ? Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS, 1) + 1 : 1;
        Settings.prefs.putInteger(Settings.CONTINUE_LOGIN_DAYS, continued);
        Settings.prefs.putLong(Settings.LAST_LOGIN_TIME, today);
        Settings.prefs.putInteger(Settings.LAST_REWARD_NUM, 0);
        Settings.prefs.flush();
        return continued;
    }
}
