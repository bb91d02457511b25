/*
 * Hosts the libGDX snake game in an Android activity and answers the game's calls for ads,
 * billing, leaderboards, sharing and rating. Calls that touch views, dialogs or other activities
 * are turned into messages on the handler so they run on the main thread. Rewarded videos are
 * tried through Unity, then AdMob, then Vungle. Whichever video completes runs the stored callback
 * or, without one, grants 20 coins. Best scores live in the "hero" preferences and are pushed to
 * Play Games leaderboards after sign-in. The same file carries the exit flag that
 * NotificationService polls to time return reminders.
 */
package com.ixbedor.fastsnakeapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.help.MyUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.games.Games;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.InitCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.melvoria.logic.AdBannerType;
import com.melvoria.logic.OnExitListener;
import com.melvoria.logic.SDK;
import com.melvoria.logic.Util;

import java.util.Date;
import java.util.List;

import var3d.net.center.VGame;
import var3d.net.center.VListener;

public class MainActivity extends AndroidLauncher implements BillingUpdatesListener {
	/**
	 * Read from R.string.app_name in onCreate; used as the log tag and inside the share text.
	 */
	String app_name;

	VGame mGame;

	public static final String vungle_id = "YOUR_VUNGLE_APP_ID";
	public static final String unityId = "YOUR_UNITY_GAME_ID";
	public static final String vunglePlacement = "YOUR_VUNGLE_PLACEMENT_ID";
	public static final String rewardAd = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
	public static final String bannerAd = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static final String fullAd = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

	RelativeLayout layout;

	/**
	 * Threshold that gamePause compares pause_count against for level 1.
	 */
	public final int COUNT_2 = 0;
	public final int COUNT_3 = 0;

	String TAG;

	/**
	 * Message codes handled by handler; each value must stay distinct or two requests would share
	 * one switch case.
	 */
	private final int HIDE_ADS = 2;
	private final int PURCHAS = 5;
	private final int RATE = 3;
	private final int SHARE = 7;
	private final int SHOW_ADS = 1;
	private final int SHOW_LEADERBOARD = 4;
	private final int SHOW_MSG = 6;

	boolean enterAfterSignIn = false;

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * handleMessage runs there whatever thread sent the message.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_ADS:

				// The banner overlay shows only while "has_buy" is false, so after a purchase
				// SHOW_ADS hides the overlay just as HIDE_ADS does.
				if (!Settings.prefs.getBoolean("has_buy", false)) {
					layout.setVisibility(View.VISIBLE);
				} else {
					layout.setVisibility(View.GONE);
				}
				break;
			case HIDE_ADS:
				layout.setVisibility(View.GONE);
				break;
			case PURCHAS:
				// msg.obj carries the product id string that purchase() put there.
				billingManager.launchPurchaseFlow(msg.obj.toString());
				break;
			case RATE:
				// Opens this package's listing in the Play Store app when it is installed,
				// otherwise in a web browser.
				if (Util.isGoogleMarketExisted(MainActivity.this))
					Util.invokeURLOnMarket(MainActivity.this, mContext.getPackageName());
				else
					Util.invokeURLOnWeb(MainActivity.this, mContext.getPackageName());
				break;
			case SHOW_LEADERBOARD:
				try {
					// Reached from onSignInSucceeded after showLeadBoard; if the client is not
					// signed in, an alert is shown instead of the leaderboard list.
					if (isSignedIn()) {
						// Request code 5001 comes back to onActivityResult, which only logs it and
						// passes it to super.
						startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 5001);
					} else {
						showAlert("Please sign in to view leaderboards.");
					}
				} catch (Exception e) {
					Log.e(TAG, "error message=" + e.getMessage());
				}
				break;
			case SHOW_MSG:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case SHARE: {

				Intent it = new Intent();
				it.setAction(Intent.ACTION_SEND);
				// The text combines the app name with a market link built from the package name.
				it.putExtra(Intent.EXTRA_TEXT, "I Love This Game:" + app_name + "." + "\nSearch \"" + app_name + "\" on Google Play."
						+ "\nmarket://details?id=" + mContext.getPackageName());
				it.setType("text/plain");
				// The chooser lets the user pick the receiving app, titled by R.string.send_to.
				startActivity(Intent.createChooser(it, getResources().getText(R.string.send_to)));
				break;
			}
			default:
				break;
			}
		}
	};
	private RewardedAd rewardedAd;

	/**
	 * Replaces rewardedAd with a new instance and starts loading it; runs at startup and again
	 * after each AdMob video closes, since a shown RewardedAd cannot be shown again.
	 */
	public void initRewardedAd() {
		rewardedAd = new RewardedAd(this, rewardAd);
		RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdLoaded() {
			}

			@Override
			public void onRewardedAdFailedToLoad(int errorCode) {
				// failedCount is a field that no shown code resets, so failures 1 and 2 trigger a
				// reload and failure 3 stops them; once it reaches 3, loads started after later
				// closes get no retries either.
				failedCount++;
				if (failedCount < 3) {
					// Passing this makes the retry report back to the same callback, so the count
					// keeps growing across retries.
					rewardedAd.loadAd(new AdRequest.Builder().build(), this);
				}
			}
		};

		rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first because the handler, mOutbox.loadLocal and the Toast calls all use mContext.
		mContext = this;

		// Turns url into the store details link for this package.
		url += getPackageName();
		app_name = getResources().getString(R.string.app_name);
		TAG = app_name;

		// The game view is added first and the full-screen overlay after it, so banners drawn in
		// the overlay sit above the game.
		RelativeLayout game = new RelativeLayout(mContext);
		setContentView(game);

		View view = initializeForView(new SnakeGame(this));

		game.addView(view);

		layout = new RelativeLayout(this);
		game.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		// SDK places its banner in the overlay layout; requestAd passes the banner and
		// interstitial ids with the banner centred at the bottom.
		sdk = new SDK(this, layout);
		sdk.requestAd(bannerAd, fullAd, AdBannerType.CENTER_BOTTOM);

		// onCreate already runs on the UI thread, so runOnUiThread executes initRewardedAd at
		// once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initRewardedAd();
			}
		});

		Vungle.init(vungle_id, getApplicationContext(), new InitCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(Throwable throwable) {
			}

			@Override
			public void onAutoCacheAdAvailable(String s) {
			}
		});

		// Must be opened before getDate reads it and before onResume and esc write through editor;
		// it is the same "hero" file that holds the scores and that NotificationService polls.
		sharedPreferences = getSharedPreferences("hero", MODE_PRIVATE);
		editor = sharedPreferences.edit();

		// Loads the saved best scores before sign-in, so the submitScores call in
		// onSignInSucceeded pushes stored values.
		mOutbox.loadLocal(mContext);
		initUnity();
		beginUserInitiatedSignIn();

		getDate();

		initIAP();

	}

	/**
	 * The "rewardedVideo" placement id must match the one in showUnity.
	 */
	public boolean isUnityReady() {

		return UnityAds.isReady("rewardedVideo");

	}

	@Override
	public void playVideoAd(Runnable runnable) {
		// current is shared by all three providers: whichever finishes runs it, and null means the
		// 20-coin default. A second call before a video ends replaces the stored callback.
		current = runnable;
		if (isUnityReady()) {
			showUnity();
		} else if (rewardedAd.isLoaded()) {
			RewardedAdCallback adCallback = new RewardedAdCallback() {
				@Override
				public void onRewardedAdOpened() {

				}

				@Override
				public void onRewardedAdClosed() {
					// Reloads whenever the video closes, whether or not a reward was earned.
					initRewardedAd();

				}

				@Override
				public void onUserEarnedReward(@NonNull RewardItem reward) {

					if (current != null)
						current.run();
					else {
						GetReward(20);
					}
				}

				@Override
				public void onRewardedAdFailedToShow(int errorCode) {

				}
			};
			rewardedAd.show(this, adCallback);
		} else if (Vungle.canPlayAd(vunglePlacement)) {

			Vungle.playAd(vunglePlacement, null, new PlayAdCallback() {

				@Override
				public void onAdStart(String placementReferenceId) {

				}

				@Override
				public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

					// Vungle grants the reward for a full view or a click-through; a skipped view
					// gets nothing.
					if (wasSuccessfulView || wasCallToActionClicked) {

						if (current != null)
							current.run();
						else {
							GetReward(20);
						}
					}
				}

				@Override
				public void onError(String placementReferenceId, Throwable throwable) {

				}
			});
		} else {
			// None of the three providers is ready; the toast goes through the handler so it shows
			// on the main thread.
			Message msg = new Message();
			msg.what = SHOW_MSG;
			msg.obj = "Video is not ready!";
			handler.sendMessage(msg);
		}
	}

	@Override
	public void playVideoAd() {
		// With no callback, a finished video falls back to GetReward(20).
		playVideoAd(null);
	}

	private void GetReward(Integer rew) {

		// Credits the coins first, then posts the toast through the handler.
		MyUtils.updateCoin(rew);

		Message msg = new Message();
		msg.what = SHOW_MSG;
		msg.obj = "You got " + rew + " coins!";
		handler.sendMessage(msg);
	}

	public void initUnity() {

		UnityAds.initialize(this, unityId, new IUnityAdsListener() {

			@Override
			public void onUnityAdsReady(String s) {

			}

			@Override
			public void onUnityAdsStart(String s) {

			}

			@Override
			public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
				// Only COMPLETED grants the reward; skipped or failed views do nothing.
				if (finishState == UnityAds.FinishState.COMPLETED) {
					if (current != null)
						current.run();
					else {
						GetReward(20);
					}
				}
			}

			@Override
			public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

			}
		});
	}

	@Override
	public boolean isVideoAvaiable() {

		// Checks the same three providers as playVideoAd, so true means that at this moment
		// playVideoAd would not show the "not ready" toast.
		if (Vungle.canPlayAd(vunglePlacement) || isUnityReady() || rewardedAd.isLoaded()) {
			return true;
		}

		return false;
	}

	public void showUnity() {
		UnityAds.show(this, "rewardedVideo");
	}

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	/**
	 * In-memory copy of the two best scores. The ids "score_endless" and "score_time" double as
	 * preference keys in "hero"; an unknown id reads as 0 and is ignored on write.
	 */
	class AccomplishmentsOutbox {
		int best_score_normal = 0;
		int best_score_limit = 0;

		public int getScore(String id) {
			if (id.equals("score_endless"))
				return best_score_normal;
			else if (id.equals("score_time"))
				return best_score_limit;
			else
				return 0;
		}

		public void setScore(int score, String id) {
			if (id.equals("score_endless"))
				best_score_normal = score;
			else if (id.equals("score_time"))
				best_score_limit = score;
		}

		public void saveLocal(Context context) {
			SharedPreferences.Editor ed = context.getSharedPreferences("hero", MODE_PRIVATE).edit();
			ed.putInt("score_endless", best_score_normal);
			ed.putInt("score_time", best_score_limit);
			// commit writes synchronously, so the score is on disk before submitScore goes on.
			ed.commit();
		}

		public void loadLocal(Context context) {
			SharedPreferences sp = context.getSharedPreferences("hero", MODE_PRIVATE);
			best_score_normal = sp.getInt("score_endless", 0);
			best_score_limit = sp.getInt("score_time", 0);

		}
	}

	AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {
		// Submitting on every sign-in uploads best scores earned while signed out.
		submitScores();

		// The flag is set only by showLeadBoard, so the automatic sign-in in onCreate does not
		// open the leaderboard.
		if (enterAfterSignIn) {
			enterAfterSignIn = false;
			handler.sendEmptyMessage(SHOW_LEADERBOARD);
		}
	}

	@Override
	public void setGame(VGame game) {

		mGame = game;

	}

	private String url = "https://play.google.com/store/apps/details?id=";

	private int failedCount = 0;

	@Override
	public void onDestroy() {

		// Releases the ad SDK before the activity is torn down in super.onDestroy.
		sdk.onDestroy();

		super.onDestroy();

		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {

			mHelper = null;

		}

	}

	Context mContext;
	SDK sdk;

	@Override
	public void rate() {
		handler.sendEmptyMessage(RATE);
	}

	@Override
	public void esc() {

		// On the SDK's exit event, SHOW_PROMPT is committed as true so NotificationService starts
		// counting reminder days. It has to be written before System.exit ends the process.
		sdk.exit(new OnExitListener() {
			@Override
			public void onExitEvent() {
				editor.putBoolean(NotificationService.SHOW_PROMPT, true);
				editor.commit();
				Gdx.app.exit();
				MainActivity.this.finish();
				System.exit(0);
			}
		});

	}

	/**
	 * Maps a score id to its leaderboard id resource; any unknown id falls back to the normal
	 * board.
	 */
	public String getLeaderboard(String score) {
		if (score.equals("score_endless"))
			return getString(R.string.leadboard_normal);
		else if (score.equals("score_time"))
			return getString(R.string.leadboard_limit);
		else
			return getString(R.string.leadboard_normal);
	}

	@Override
	public void submitScore(int best, String id) {
		// The local best only rises: with 50 stored, a call with 30 leaves 50 in place and still
		// submits 50.
		if (best > mOutbox.getScore(id)) {
			mOutbox.setScore(best, id);
			mOutbox.saveLocal(mContext);

		}

		Log.e(TAG, "submit to google ---->");

		try {
			// Nothing is sent while the stored best is 0 or less, as on a first run.
			if (mOutbox.getScore(id) <= 0)
				return;

		} catch (Exception e) {
			Log.e(TAG, "error message=" + e.getMessage());
			return;
		}

		try {
			// Failures from the Games call are ignored; the score stays saved locally and is sent
			// again by submitScores at the next sign-in.
			Games.Leaderboards.submitScore(getApiClient(), getLeaderboard(id), mOutbox.getScore(id));
		} catch (Exception e) {
		}
	}

	public void submitScores() {

		submitScore(mOutbox.best_score_normal, "score_endless");
		submitScore(mOutbox.best_score_limit, "score_time");

	}

	@Override
	public void showLeadBoard() {
		// Set before sign-in starts so that onSignInSucceeded sees it and posts SHOW_LEADERBOARD.
		enterAfterSignIn = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				beginUserInitiatedSignIn();
			}
		});

	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + intent);

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void showAds() {
		handler.sendEmptyMessage(SHOW_ADS);
	}

	@Override
	public void hideAds() {
		handler.sendEmptyMessage(HIDE_ADS);
	}

	private BillingManager billingManager;

	/**
	 * Static counters for gamePause, kept for the whole process across activity instances.
	 */
	static int pause_count = 0, pass_count = 0, fail_count = 0;

	public void initIAP() {
		billingManager = new BillingManager(this);
	}

	private Runnable current;

	@Override
	public void purchase(String str, Actor btn) {
		// Routed through the handler so the billing flow is launched from the main thread.
		Message msg = new Message();
		msg.what = PURCHAS;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	@Override
	public void onPurchasesUpdated(List<Purchase> list) {

	}

	@Override
	public void onPurchaseInfo(String str) {
		complain(str);
	}

	@Override
	public void onPurchasesConsumed(BillingResult billingResult, String s) {
		// On OK, the game is told of the purchase, then the product id's index in IOS_IAP_ITEMS
		// selects the coin count at the same index of BUY_COINS, so the two arrays must stay
		// aligned. An unknown id still reaches onBuySuccess but shows no toast.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			SnakeGame.onBuySuccess(s);
			int selectedId = -1;
			for (int i = 0; i < VListener.IOS_IAP_ITEMS.length; i++) {
				if (s.equals(VListener.IOS_IAP_ITEMS[i])) {
					selectedId = i;
					break;
				}
			}
			if (selectedId > -1) {
				Message msg = new Message();
				msg.what = SHOW_MSG;
				msg.obj = "You got " + VListener.BUY_COINS[selectedId] + " coins!";
				handler.sendMessage(msg);

			}
			Log.d(TAG, "Consumption successful. Provisioning.");
		} else {
			complain("Error while consuming. Please try to restart application");
		}
	}

	@Override
	public void onBillingClientSetupFinished() {

	}

	public void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert(message);
	}

	public void alert(String message) {
		// Skips the dialog when the activity is closing, because a dialog cannot attach to a
		// window that is going away.
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setPositiveButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Levels 1, 2 and 4 each keep their own static counter, and every other level does nothing. A
	 * full-screen ad shows only while "has_buy" is false, and the counter returns to 0 whenever
	 * the ad branch runs.
	 */
	public void gamePause(final int level) {
		switch (level) {
		case 1:
			if (pause_count >= COUNT_2) {
				if (!Settings.prefs.getBoolean("has_buy", false))
					showFullAd();
				pause_count = 0;
			} else {
				pause_count++;
				sdk.gamePause();
			}
			break;
		case 2:
			if (pass_count >= 0) {
				if (!Settings.prefs.getBoolean("has_buy", false))
					showFullAd();
				pass_count = 0;
			} else {
				pass_count++;
				sdk.gamePause();
			}
			break;
		case 4:
			if (fail_count >= 0) {
				if (!Settings.prefs.getBoolean("has_buy", false))
					showFullAd();
				fail_count = 0;
			} else {
				fail_count++;
				sdk.gamePause();
			}
			break;
		default:
			break;
		}
	}

	public void showFullAd() {
		sdk.showFullAd();
	}

	@Override
	public void share() {

		handler.sendEmptyMessage(SHARE);

	}

	public void gameResume() {

		sdk.gameAgain();
	}

	@Override
	public void onResume() {
		super.onResume();

		sdk.onResume();

		// Clearing SHOW_PROMPT while the app is in the foreground stops NotificationService from
		// counting reminder days.
		editor.putBoolean(NotificationService.SHOW_PROMPT, false);
		editor.commit();

		try {
			// The service is started only below Android 9 and only if has_start shows it has not
			// run in this process; any exception from starting it is ignored.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && !NotificationService.has_start) {
				startService(new Intent(this, NotificationService.class));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Without a call to super, the back key does nothing; leaving the game goes through esc.
	 */
	public void onBackPressed() {
	}

	long nowTime = -1;

	/**
	 * Sets nowTime to the start of today, in epoch seconds, when at least one whole day has passed
	 * since "last_login_time"; otherwise nowTime stays -1. For example, a stored value equal to
	 * yesterday's start gives 86400 / 86400 = 1 and sets it, while a value from earlier today
	 * gives 0.
	 */
	public void getDate() {
		// 获取当前日期对象
		long timestamp = System.currentTimeMillis();
		Date _date = new Date(timestamp);
		// start of today, in seconds
		long sd = timestamp / 1000 - _date.getHours() * 3600 - _date.getMinutes() * 60 - _date.getSeconds();
		long now = (sd - sharedPreferences.getLong("last_login_time", 0)) / 60 / 60 / 24;
		if (now >= 1) {
			nowTime = sd;
		}
	}

	@Override
	public void onPause() {
		// The ad SDK is paused before super.onPause runs.
		sdk.onPause();
		super.onPause();

	}
}
