/*
 * Manages ads and an exit dialog for an Android activity. The constructor loads ad switches and
 * the interstitial show rate from shared preferences into static fields. requestAd then creates
 * the banner, placed by setBannerParams, and the interstitial. showFullAd and gameAgain read those
 * switches later. View work is posted to the UI thread, and the lifecycle methods reach the banner
 * only once requestAd has created it.
 */
package com.melvoria.logic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixbedor.fastsnakeapp.Settings;

public class SDK {
    /**
     * Preference file and keys for the ad switches and the rate that the constructor reads.
     */
    public final static String SHARE_FILE = "mysdk_recored";
    public final static String myBannerTag = "mybanner";
    public final static String admobFullTag = "admobfull";
    public final static String admobFullRateTag = "admobfullrate";
    public final static String admobBanner = "admobbanner";
    /**
     * These are static, so every SDK instance and any other class share the values loaded last.
     */
    public static boolean openMyBanner;
    public static boolean openAdmobFull;
    public static boolean openAdmobBanner;
    public static float admobRate;


    AdView adView;
    Activity mActivity;
    RelativeLayout mLayout;
    Application application;
    boolean fullAdRequestSuccess = false;
    InterstitialAd interstitialAd = null;
    public static String PACKAGE_NAME;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Defaults apply when a key is absent: every switch is on and the rate is 0.55. PACKAGE_NAME
     * stays null until an SDK is constructed.
     */
    public SDK(Activity mActivity, RelativeLayout mLayout) {
        this.mActivity = mActivity;
        this.mLayout = mLayout;
        application = this.mActivity.getApplication();
        PACKAGE_NAME = this.mActivity.getPackageName();
        sharedPreferences = this.mActivity.getSharedPreferences(SHARE_FILE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        openMyBanner = sharedPreferences.getBoolean(myBannerTag, true);
        openAdmobFull = sharedPreferences.getBoolean(admobFullTag, true);
        admobRate = sharedPreferences.getFloat(admobFullRateTag, 0.55f);
        openAdmobBanner = sharedPreferences.getBoolean(admobBanner, true);
    }

    public void exit(final OnExitListener listener) {
        // The dialog is posted to the UI thread, where Android requires view work to run.
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                new ExitDialog(mActivity, listener).show();
            }
        });
    }

    /**
     * The banner exists only after requestAd has run with has_buy not set, so each lifecycle call
     * checks for null.
     */
    public void onResume() {
        if (adView != null)
            adView.resume();
    }

    public void onPause() {
        if (adView != null)
            adView.pause();
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

    }

    public void gameAgain() {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // This clears every child of the layout, not just the banner, then re-adds the
                // banner only when it exists and its switch is on.
                mLayout.removeAllViews();
                if (openAdmobBanner&&adView != null) {
                    mLayout.addView(adView);
                }
            }
        });

    }

    public void gamePause() {

    }

    public void requestAd(String bannerAdID, String interstitialAdID, AdBannerType type) {
        // A stored has_buy of true skips the banner, but the interstitial is still created.
        if (!Settings.prefs.getBoolean("has_buy",false))
        {
            adView = new AdView(mActivity);
            adView.setAdUnitId(bannerAdID);
            adView.setAdSize(AdSize.BANNER);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // mType must be set before setBannerParams, which switches on it.
            mType = type;
            setBannerParams(adParams);
            adView.setLayoutParams(adParams);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The banner is loaded even when its switch is off; it is just not added to the
            // layout.
            if(openAdmobBanner) mLayout.addView(adView);
        }
        interstitialAd = new InterstitialAd(mActivity);
        interstitialAd.setAdUnitId(interstitialAdID);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Load the next interstitial once this one is closed.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Shared by all instances, it holds the placement chosen in the last requestAd call.
     */
    public static AdBannerType mType;

    public static void setBannerParams(RelativeLayout.LayoutParams adParams) {
        // A null mType throws NullPointerException here, and any value without its own case is
        // placed at centre bottom, like CENTER_BOTTOM.
        switch (mType) {
            case LEFT_BOTTOM:
                adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case LEFT_TOP:
                adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case RIGHT_BOTTOM:
                adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case RIGHT_TOP:
                adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case CENTER_BOTTOM:
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case CENTER_TOP:
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            default:
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
    }

    public void showFullAd() {
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Math.random is in [0, 1), so with rate 0.55 a roll of 0.3 goes on and a roll of
                // 0.7 returns. A rate of 0 never shows an ad and a rate of 1 always tries.
                if((float) Math.random()>=admobRate)
                {
                    return;
                }
                // If the interstitial has not finished loading, showUnity is called instead.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }else{
                    showUnity();
                }
            }
        });
    }

    public void showUnity(){

    }

    public void LOGI(String str) {
        // Tags the message with the package name captured by the constructor.
        Log.i(SDK.PACKAGE_NAME, str);
    }

}
