/*
 * Stores reward tables and looks up a diamond count by login day and slot index.
 */
package com.ixbedor.fastsnakeapp;

public class RewardDefine {
    public static final int[][] damonds   = new int[][]{
            {5, 5, 10, 10},
            {10, 10, 15, 15},
            {15, 15, 20, 20},
    };

    public static final int[][] days = new int[][]{
            {1, 3},
            {4, 6},
            {7, 9},
    };
    public static final int[] piggyTime = new int[]{0, 2, 4, 6};


    /**
     * Returns 0 for an index above 3 or a day below 1; days of 9 and up clamp to 9. Example: day
     * 5, index 2 falls in 4..6, giving 15.
     */
    public static int getDamonds(int day, int damondsIndex){
        if(damondsIndex > 3)
            return 0;
        if(day >=9){
            day = 9;
        }
        for(int i=0; i<days.length; i++){
            if(day>=days[i][0] && day<=days[i][1]){
                return damonds[i][damondsIndex];
            }
        }
        return 0;
    }


}
