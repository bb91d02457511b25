/*
 * Drives NotificationService through Robolectric using preset "hero" preferences: SHOW_PROMPT
 * marks that the app exited, PROMPT_DAY picks the gap and PROMPT_TIME holds the time the count
 * started. Each case calls check, which commits those values, starts the service and waits until
 * its timer thread has finished its first run. The case then reads the posted notifications and
 * the rewritten preferences. The cases cover a prompt after two days at index 0, nothing while the
 * app is in use, a zero time that only starts the count, and index 3 needing four days.
 */
package com.ixbedor.fastsnakeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashSet;
import java.util.Set;

/** The reminder service posts its notification only after the app exited and the day gap passed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("hero", Context.MODE_PRIVATE);
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * create() runs once for each test instance; each check then sends a new start command to the
     * same service.
     */
    private final ServiceController<NotificationService> service =
            Robolectric.buildService(NotificationService.class).create();

    @Test
    public void promptsOnceTheGapHasPassedAndOpensTheGame() throws Exception {
        long before = System.currentTimeMillis();
        // At index 0, with the last time two days and a minute back, the gap has passed:
        // notification id 1 is posted with the custom layout, and the index moves to 1.
        check(true, 0, before - 2 * DAY - 60000);
        Notification n = notifications.getNotification(1);
        assertEquals(R.layout.custom, n.contentView.getLayoutId());
        // The content intent is a PendingIntent for an activity; its saved intent names
        // MainActivity as the component.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, prefs.getInt(NotificationService.PROMPT_DAY, 0));
        // After a prompt, PROMPT_TIME is set to the current time, so it is at least the time read
        // before check.
        assertTrue(prefs.getLong(NotificationService.PROMPT_TIME, 0) >= before);
    }

    @Test
    public void nothingWhileTheAppIsInUseAndTheFirstCheckStartsTheCount() throws Exception {
        // While the app is in use nothing is posted, and the stored time 1000 is left as it was.
        check(false, 0, 1000);
        assertEquals(0, notifications.size());
        assertEquals(1000, prefs.getLong(NotificationService.PROMPT_TIME, 0));

        long before = System.currentTimeMillis();
        // A stored time of 0 counts as the first check: nothing is posted, and PROMPT_TIME becomes
        // the current time.
        check(true, 0, 0);
        assertEquals(0, notifications.size());
        assertTrue(prefs.getLong(NotificationService.PROMPT_TIME, 0) >= before);
    }

    @Test
    public void gapGrowsToFourDaysAndTheIndexStaysAtTheLast() throws Exception {
        // At index 3, three days and a minute is too short; four days and a minute posts, and the
        // index stays at 3 instead of moving past the last gap.
        check(true, 3, System.currentTimeMillis() - 3 * DAY - 60000);
        assertEquals(0, notifications.size());

        check(true, 3, System.currentTimeMillis() - 4 * DAY - 60000);
        assertEquals(1, notifications.size());
        assertEquals(3, prefs.getInt(NotificationService.PROMPT_DAY, 0));
    }

    /** Stores the prefs, starts the service and waits until its timer's immediate run is over. */
    private void check(boolean exited, int day, long time) throws InterruptedException {
        prefs.edit().putBoolean(NotificationService.SHOW_PROMPT, exited)
                .putInt(NotificationService.PROMPT_DAY, day)
                .putLong(NotificationService.PROMPT_TIME, time).commit();
        // A snapshot of the live threads, so only a timer thread started by this command is
        // matched below.
        Set<Thread> old = new HashSet<>(Thread.getAllStackTraces().keySet());
        service.startCommand(0, 1);
        // Polls for up to 10 s, scanning every thread and sleeping 10 ms between scans.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // After the task, the timer thread sleeps until the next run 30 s later.
                if (!old.contains(t) && t.getName().startsWith("Timer")
                        && t.getState() == Thread.State.TIMED_WAITING) {
                    // A new timer thread in timed wait has finished its first run, so its
                    // notification and preference writes can be read now.
                    return;
                }
            }
            Thread.sleep(10);
        }
        // Reached when no new timer thread settled into its wait within the 10 s.
        fail("the timer task did not run");
    }
}
