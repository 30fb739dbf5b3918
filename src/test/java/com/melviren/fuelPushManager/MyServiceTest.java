/*
 * Checks the notification service under Robolectric. Each test writes the six timers into the
 * TimeToNotify preferences, starts a service and advances the main looper one second per tick. It
 * then reads the timers back, or inspects the notification manager and whether the service stopped
 * itself. The first timer counts in milliseconds, 1000 per tick, and the other five count in
 * seconds, one per tick.
 */
package com.melviren.fuelPushManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	/**
	 * Order matters: save and saved pair values with keys by position, and the timer at index i is
	 * expected to post notification id i + 1.
	 */
	private static final String[] KEYS = {"TimeInMilis", "ReminderCallDuration", "healthTimer", "dailyLeaderBoardTimer", "weaklyLeaderBoardTimer", "MonthlyLeaderBoardTimer"};
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final SharedPreferences mPrefs = mContext.getSharedPreferences("TimeToNotify", Context.MODE_PRIVATE);

	private void save(int... timers) {
		SharedPreferences.Editor editor = mPrefs.edit();
		for (int i = 0; i < timers.length; i++)
			editor.putInt(KEYS[i], timers[i]);
		editor.commit();
	}

	/**
	 * The -99 default marks a key the service never wrote, so a missing key shows up plainly in a
	 * failed comparison.
	 */
	private int[] saved() {
		int[] timers = new int[KEYS.length];
		for (int i = 0; i < KEYS.length; i++)
			timers[i] = mPrefs.getInt(KEYS[i], -99);
		return timers;
	}

	/**
	 * Each call builds a new instance and runs onCreate and then onStartCommand on it, as Android
	 * would when the service starts.
	 */
	private static MyService start() {
		return Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
	}

	/**
	 * Runs every main-looper task due within the next second, so the countdown advances exactly
	 * one step per call.
	 */
	private static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void countsDownTheSavedTimersAndResumesFromThem() {
		save(10000, 10, 20, 30, 40, 50);
		MyService service = start();
		tick();
		tick();
		// 10000 - 2 × 1000 = 8000 for the millisecond timer, and each seconds timer drops by 2.
		assertArrayEquals(new int[] {8000, 8, 18, 28, 38, 48}, saved());

		service.onDestroy();
		// After onDestroy a tick changes nothing, so a destroyed service no longer counts down.
		tick();
		assertArrayEquals(new int[] {8000, 8, 18, 28, 38, 48}, saved());
		// A new instance resumes from the saved values, so 8000 becomes 7000 after one tick.
		start();
		tick();
		assertArrayEquals(new int[] {7000, 7, 17, 27, 37, 47}, saved());
	}

	@Test
	public void postsEachNotificationOnceOnTheTickThatRunsItsTimerOut() {
		String[][] pushes = {
				{"Energy is Full", "Your energy is full. Time to stick some stick bullets in dubious stickmen!"},
				{"Come Back!", "Come on let's get on with our vigilante missions. StickMan to the rescue!"},
				{"Your purchase is complete", "Your purchase is complete"},
				{"Your upgrade is complete", "Your upgrade is complete"},
				{"Weekly competition has ended", "Click to Claim Your Rewards"},
				{"Monthly competition has ended", "Click to Claim Your Rewards"}};
		// getIdentifier gives 0 when no such drawable exists, which is why the assertion also
		// demands icon != 0.
		int icon = mContext.getResources().getIdentifier("app_icon", "drawable", mContext.getPackageName());
		NotificationManager manager = mContext.getSystemService(NotificationManager.class);
		// 500 ms drops below zero on tick 1, 1 s on tick 2 and 5 s on tick 6, so notification id k
		// is due on tick k.
		save(500, 1, 2, 3, 4, 5);
		start();
		for (int id = 1; id <= 6; id++) {
			tick();
			assertEquals(1, shadowOf(manager).size());
			Notification notification = shadowOf(manager).getNotification(id);
			assertEquals(pushes[id - 1][0], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(pushes[id - 1][1], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertTrue(icon != 0 && notification.icon == icon);
			assertEquals(UnityPlayerActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
			// Clearing after each check keeps size() counting only what the next tick posts.
			manager.cancelAll();
		}
		// On tick 7 every timer has already fired, and none posts again.
		tick();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void stopsItselfOnlyOnceEveryTimerIsPastItsWindow() {
		// The last timer drops below zero on tick 2, yet the service is expected to stop itself
		// only on tick 3.
		save(0, 0, 0, 0, 0, 1);
		MyService service = start();
		tick();
		tick();
		assertFalse(shadowOf(service).isStoppedBySelf());
		tick();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void stopRequestEndsEveryTimerWithoutAPushOnTheNextStart() {
		save(10000, 10, 20, 30, 40, 50);
		MyService service = start();
		tick();
		// A static flag set while the service runs; the very next tick is expected to stop it.
		MyService.StopService = true;
		tick();
		assertTrue(shadowOf(service).isStoppedBySelf());

		NotificationManager manager = mContext.getSystemService(NotificationManager.class);
		service = start();
		tick();
		assertEquals(0, shadowOf(manager).size());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
