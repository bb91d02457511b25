/*
 * Background service that polls every 30 seconds and posts return reminders while the game is
 * closed. It counts only while SHOW_PROMPT is true in the "hero" preferences; MainActivity sets it
 * on exit and clears it on resume. PROMPT_TIME holds when the current wait began and PROMPT_DAY
 * indexes DAYS, so reminders come after 2, 2 and 4 days, then every 4 days.
 */
package com.ixbedor.fastsnakeapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {

	/**
	 * Days to wait before each reminder; once the index caps at the last entry, that gap repeats.
	 */
	public static final int[] DAYS = new int[] { 2, 2, 4, 4 };

	public static final String SHOW_PROMPT = "lock_hp_prompt";
	public static final String PROMPT_DAY = "prompt_day";
	public static final String PROMPT_TIME = "prompt_time";
	/**
	 * Read by MainActivity.onResume so the service is not started again within the same process.
	 */
	public static boolean has_start = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it only runs when started.
		return null;
	}

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	// The one running timer: a new start replaces it and destroy cancels it.
	Timer timer;

	public int onStartCommand(Intent intent, int flags, int startId) {

		int ret = super.onStartCommand(intent, flags, startId);

		has_start = true;

		sharedPreferences = this.getSharedPreferences("hero", MODE_PRIVATE);
		editor = sharedPreferences.edit();

		if (timer != null)
			timer.cancel();
		timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				int h_day = 0;
				if (sharedPreferences.getBoolean(SHOW_PROMPT, false)) {

					long now = System.currentTimeMillis();
					long last = sharedPreferences.getLong(PROMPT_TIME, 0);

					// On the first tick with no stored time, the count starts now.
					if (last == 0) {
						last = now;

						editor.putLong(PROMPT_TIME, last);
						editor.commit();

					}

					// Whole days since the last reminder; integer division drops the part of a
					// day.
					int day = (int) ((now - last) / (1000 * 60 * 60 * 24));
					h_day = sharedPreferences.getInt(PROMPT_DAY, 0);

					// A negative stored index restarts the count from now at the first entry.
					if (h_day < 0) {

						last = now;

						editor.putLong(PROMPT_TIME, last);
						editor.commit();

						h_day = 0;

					}

					// Example: index 0 needs 2 days, so the index moves to 1; then 2 days move it
					// to 2, and 4 days move it to 3. After that the index stays at 3 and each
					// reminder follows 4 days later.
					if (day >= DAYS[h_day]) {

						h_day++;

						if (h_day > DAYS.length - 1)
							h_day = DAYS.length - 1;

						editor.putInt(PROMPT_DAY, h_day);
						editor.putLong(PROMPT_TIME, now);
						editor.commit();

						addNotificaction();

					}

				}

			}

		}, new Date(), 30000);

		return ret;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Tapping the notification opens MainActivity and auto-cancel removes it. It always uses id 1,
	 * so a new reminder replaces the one still shown.
	 */
	public void addNotificaction() {
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = getString(R.string.app_name) + "!";
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		notification.contentView = new RemoteViews(getPackageName(), R.layout.custom);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(1, notification);
	}
}
