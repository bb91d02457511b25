/*
 * Holds resource locations as public static fields: image paths under image/, sound paths under
 * music/, a few bare names with no folder or extension, and the skin counts. Nothing here loads a
 * file; the class only maps field names to relative path strings. The string fields are not final,
 * so any code can reassign one at runtime and every later reader sees the new value, while the
 * three int counts are compile-time constants that the compiler inlines into callers.
 */
package com.ixbedor.fastsnakeapp;

public class R2 {


    /**
     * Paths are relative, with no leading slash, so they resolve against whatever base the loading
     * code uses; each entry from here through start_hard ends in .png.
     */
    public static String title = "image/title.png";
    public static String title_shop = "image/title_shop.png";
    public static String btn_gift = "image/btn_gift.png";
    public static String btn_set = "image/btn_set.png";
    public static String title_set = "image/title_set.png";
    public static String title_continue = "image/title_continue.png";
    public static String set_bg = "image/set_bg.png";
    public static String btn_retry = "image/btn_retry.png";
    public static String btn_close = "image/btn_close.png";
    /**
     * Field names and file names do not always match: btn_goon points to go_on.png, and
     * btn_revive_free two lines below points to revive.png, so search by path as well as by field
     * when renaming an asset.
     */
    public static String btn_goon = "image/go_on.png";
    public static String btn_revive_coins = "image/revive_coins.png";
    public static String btn_revive_free = "image/revive.png";
    public static String btn_exit = "image/btn_exit.png";
    public static String btn_ok = "image/btn_ok.png";
    public static String change_name = "image/change_name.png";
    /**
     * The four buy buttons share one pattern with a numeric suffix from 0 to 3; buy_item0 to
     * buy_item3 further down follow the same numbering.
     */
    public static String btn_buy0 = "image/btn_buy0.png";
    public static String btn_buy1 = "image/btn_buy1.png";
    public static String btn_buy2 = "image/btn_buy2.png";
    public static String btn_buy3 = "image/btn_buy3.png";
    public static String num_score = "image/num_score.png";
    public static String gameui_direction_in = "image/gameui_direction_in.png";
    public static String gameui_direction_out = "image/gameui_direction_out.png";
    public static String gameui_rank_1_bg = "image/gameui_rank_1_bg.png";
    public static String gameui_rank_2_bg = "image/gameui_rank_2_bg.png";
    public static String gameui_rank_3_bg = "image/gameui_rank_3_bg.png";
    public static String gameui_rank_item_bg = "image/gameui_rank_item_bg.png";
    public static String coin_bar = "image/coin_bar.png";
    public static String num_coin = "image/num_coin.png";
    public static String game_over = "image/game_over.png";
    public static String time_over = "image/time_over.png";
    public static String gameui_speedup = "image/gameui_speedup.png";
    public static String complete = "image/complete.png";
    public static String complete_title = "image/complete_title.png";
    /**
     * load_bg and load_top map to loading0.png and loading1.png, and current_item below maps to
     * current_skin.png, so these names also differ from their files.
     */
    public static String load_bg = "image/loading0.png";
    public static String load_top = "image/loading1.png";
    public static String word_music = "image/word_music.png";
    public static String word_control = "image/word_control.png";
    public static String setting_btn_normal = "image/setting_btn_normal.png";
    public static String setting_btn_select = "image/setting_btn_select.png";
    public static String bg = "image/bg.png";
    public static String menu_bg = "image/menu_bg.png";
    public static String skin_bg = "image/skin_bg.png";
    public static String btn_skin = "image/btn_skin.png";
    public static String btn_rank = "image/btn_rank.png";
    public static String btn_rule = "image/btn_rule.png";
    public static String buy_item0 = "image/buy_item0.png";
    public static String buy_item1 = "image/buy_item1.png";
    public static String buy_item2 = "image/buy_item2.png";
    public static String buy_item3 = "image/buy_item3.png";
    public static String current_item = "image/current_skin.png";
    public static String has_buy = "image/word_has_buy.png";
    public static String buy_item_bg = "image/buy_item_bg.png";
    public static String btn_free = "image/btn_free.png";
    public static String num_price = "image/num_price.png";
    public static String buy_coin = "image/buy_coin.png";
    public static String num_time = "image/num_time.png";
    public static String name_box = "image/name.png";
    public static String reward_title = "image/reward_title.png";
    public static String word_receive = "image/word_receive.png";
    public static String reward_font = "image/reward_font.png";
    public static String num_reward = "image/num_reward.png";
    public static String word_removead = "image/word_removead.png";
    public static String setting_show_right = "image/setting_show_right.png";
    public static String setting_show_left = "image/setting_show_left.png";
    public static String guide = "image/guide.png";
    public static String word_result = "image/word_result.png";
    public static String btn_rateus = "image/btn_rateus.png";

    public static String goon_bg = "image/goon_bg.png";
    public static String zhezhao = "image/zhezhao.png";

    public static String add_time = "image/add_seconds.png";


    public static String start_infinity = "image/start_infinity.png";
    public static String start_limit = "image/start_limit.png";
    public static String start_hard = "image/start_hard.png";


    /**
     * Unlike every entry above, these four hold bare names with no folder or extension, so they
     * cannot be opened as file paths directly and have to be resolved by name.
     */
    public static String left_arrow = "ss_left";
    public static String right_arrow = "ss_right";
    public static String empty_dot = "ss_full";
    public static String full_dot = "ss_empty";


    public static final int SKINROWS = 7;
    /**
     * Computed at compile time from SKINROWS: 6 * 7 gives 42, so changing SKINROWS changes the
     * total, but callers compiled against the old value keep the inlined number until rebuilt.
     */
    public static final int TOTAL_SNAKE = 6*SKINROWS;
    public static final int TOTAL_BEAN_SKINS = 23;

    /**
     * Sound paths live under music/ and all use the mp3 extension.
     */
    public static String music_bg = "music/bg.mp3";
    public static String music_btn = "music/btnDown.mp3";
    public static String music_collect = "music/getDiamond.mp3";
    public static String music_complete = "music/complete.mp3";
    public static String music_kill  = "music/kill.mp3";
    public static String music_killed = "music/killed.mp3";


    /**
     * Plain strings with no folder or extension, kept apart from the asset paths above.
     */
    public static String score_target = "score";
    public static String mission_new = "mission-new";
    public static String mission_open = "mission-open";
    public static String mission_disabled = "mission-closed";
    public static String kill_target = "t-kill";



}
