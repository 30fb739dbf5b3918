package com.melviren.fuelPushManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// The game's part with the notification service, Robolectric standing in for Android: saves the six timers,
// starts the service and lets the clock run a second at a time, printing each notification as it is posted.
// Run: mvn -q test -Dtest=MyServiceExample
@RunWith(RobolectricTestRunner.class)
public class MyServiceExample {

	@Test
	public void run() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("TimeToNotify", Context.MODE_PRIVATE).edit()
				.putInt("TimeInMilis", 3500)
				.putInt("ReminderCallDuration", 1)
				.putInt("healthTimer", 5)
				.putInt("dailyLeaderBoardTimer", 2)
				.putInt("weaklyLeaderBoardTimer", 4)
				.putInt("MonthlyLeaderBoardTimer", 6)
				.commit();
		MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
		NotificationManager manager = context.getSystemService(NotificationManager.class);
		for (int second = 1; !shadowOf(service).isStoppedBySelf(); second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			for (int id = 1; id <= 6; id++) {
				Notification notification = shadowOf(manager).getNotification(id);
				if (notification != null) {
					System.out.println("second " + second + ": notification " + id + " \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
							+ "\": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
							+ " (opens " + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName() + ")");
					manager.cancel(id);
				}
			}
			if (shadowOf(service).isStoppedBySelf())
				System.out.println("second " + second + ": the service stopped itself");
		}
	}
}
