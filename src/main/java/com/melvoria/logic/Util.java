/*
 * isGoogleMarketExisted tells the caller which opener to use. Both openers build a store address
 * from a package name and start a view intent on it.
 */
package com.melvoria.logic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Opens the game's store page, in the store app when it is installed, else in a browser. */
public class Util {
    public static final String MARKET_PACKAGE = "com.android.vending";

    public static boolean isGoogleMarketExisted(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void invokeURLOnMarket(Context context, String packageName) {
        open(context, "market://details?id=" + packageName);
    }

    public static void invokeURLOnWeb(Context context, String packageName) {
        open(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context need not be an activity, and starting an activity from any other context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
