/*
 * Collects preference key names and fixed display values, and opens one shared libGDX Preferences
 * store named by pref_file.
 */
package com.ixbedor.fastsnakeapp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
    public final static String COIN = "coin";
    public static final String NICK_NAME = "nicName";
    public final static String SCORE_TIME = "score_time";
    public final static String SCORE_ENDLESS = "score_endless";
    public static final String SELECT_SNAKE = "selectSnake";
    public final static String SOUND_ON = "sound_on";
    public final static String MUSIC_ON = "music_on";
    public final static String HAS_BUY = "has_buy";

    public static final String bgpath = "bg/";
    /**
     * A 1280 by 720 size, a 16:9 ratio.
     */
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    public static final float[] starNumRate = new float[]{1.0f, 1.5f, 2.2f};
    public static final String CONTINUE_LOGIN_DAYS = "continue_login_days";
    public static final String LAST_LOGIN_TIME = "last_login_time";
    public static final String LAST_REWARD_TIME = "last_reward_time";
    public static final String LAST_REWARD_NUM = "last_reward_num";

    public static final String SHARED = "shared";



    public static final String pref_file = "hero";
    /**
     * Initialized when the class is first loaded, so Settings must not be touched before the
     * libGDX application is created, because Gdx.app is still null then.
     */
    public static Preferences prefs = Gdx.app.getPreferences(pref_file);






}
