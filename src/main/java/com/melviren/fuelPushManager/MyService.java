/*
 * Runs a once-per-second countdown on a Handler that tracks six timers saved in the "TimeToNotify"
 * preferences, and posts a notification for another installed package when each timer drops below
 * zero. onCreate clears the static flags and posts the first tick. Each tick reloads the timers
 * from preferences if isServiceActive is false, decrements and saves them all, and notifies for
 * any timer that has just gone negative. It then posts the next tick, or stops the service once
 * every timer is past its window. Setting StopService from outside makes the next tick write -1 to
 * every timer and stop.
 */
package com.melviren.fuelPushManager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class MyService extends Service {

	/**
	 * Created in the constructor, so it binds to the looper of the thread that builds the service,
	 * and every tick runs on that thread.
	 */
	private final Handler mHandler;
	/**
	 * Every notification uses the launcher icon and launch intent of this package.
	 */
	public final String PackageName = "com.aag.underworld.stickmafia";
	/**
	 * Static, so it outlives a service instance; false means the next tick must reload the timers
	 * from preferences.
	 */
	public static boolean isServiceActive = false; 
	public static boolean StopService = false; 
	/**
	 * Working copies of the saved timers, written back to preferences on every tick.
	 */
	int energyPushTimeLeft;
	int reminderTimeLeft;
	int healthTimeLeft;
	int dailyTimeLeft;
	int monthlyTimeLeft;
	int weaklyTimeLeft;

	public static String EnergyText;
	public static String ReminderText;


	public MyService(){
		mHandler = new Handler();
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// Both statics can hold values left from an earlier instance, so they are reset here; this
		// forces the first tick to reload the timers and drops any old stop request.
		isServiceActive = false;
		StopService = false;
		// Removes any tick already queued, so only one tick chain runs.
		stopTimer();

		Log.e("", " Service Start");
		mHandler.postDelayed(mUpdateTime, 1000);        

	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId){


		// START_STICKY asks the system to recreate the service after its process is killed;
		// onCreate then reloads the saved timers.
		return Service.START_STICKY;


	}

	@Override
	public void onDestroy() {

		// Dropping the pending tick ends this instance's tick chain with the service.
		stopTimer();
		super.onDestroy();

	}

	Runnable mUpdateTime = new Runnable() {

		public void run() {

			try {

				updateTime();

			} catch (Exception e) {
				// An exception in a tick skips the repost at the end of updateTime, so the chain
				// ends with the service.
				stopSelf();
			}

		}
	};


	void showPush(CharSequence title, CharSequence body, int id) {

		Log.e("showPush", title.toString());
		int icon;

		NotificationManager mNotificationManager = 
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Resources r = getResources();

		try {
			icon = getPackageManager().getApplicationInfo(PackageName, 0).icon;

		} catch (PackageManager.NameNotFoundException e) {
			// Used when the package is not installed; getIdentifier returns 0 if no drawable named
			// app_icon exists there.
			icon = r.getIdentifier("app_icon", "drawable", PackageName);
			e.printStackTrace();
		}

		Notification notification = new Notification(icon, title, System.currentTimeMillis());


		Intent notificationIntent =
				getPackageManager().getLaunchIntentForPackage(PackageName);

		// Using id as the request code keeps one PendingIntent per notification kind, and
		// FLAG_CANCEL_CURRENT replaces an older one with the same id.
		PendingIntent contentIntent = PendingIntent.getActivity(MyService.this, id,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT); 

		notification.setLatestEventInfo(this, title, body, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		if (mNotificationManager != null) {
			// A repeat push of the same kind reuses its id and replaces the notification already
			// shown.
			mNotificationManager.notify(id, notification);
		}
	}


	public void stopTimer() {

		try {

			mHandler.removeCallbacks(mUpdateTime);  			


		} catch (Exception e) {}

	}


	void updateTime() {

		Log.e("", " timer started ");

		// A stop request saves every timer as -1, past its firing window, before the service ends, so
		// the next start posts nothing for them.
		if (StopService) {            
			mHandler.removeCallbacks(mUpdateTime);
			Log.e("",	 " pause service called");
			SharedPreferences prefs = getApplicationContext().getSharedPreferences("TimeToNotify", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editorManager = prefs.edit();

			editorManager.putInt("TimeInMilis", -1);
			editorManager.commit();
			editorManager.putInt("ReminderCallDuration", -1);
			editorManager.commit();
			editorManager.putInt("healthTimer", -1);
			editorManager.commit();
			editorManager.putInt("dailyLeaderBoardTimer", -1);
			editorManager.commit();
			editorManager.putInt("weaklyLeaderBoardTimer", -1);
			editorManager.commit();
			editorManager.putInt("MonthlyLeaderBoardTimer", -1);
			editorManager.commit();

			isServiceActive = false;
			stopSelf();

		} else {

			if (!isServiceActive) {
				isServiceActive = true;

				SharedPreferences prefs = getSharedPreferences("TimeToNotify", Activity.MODE_PRIVATE);
				// A missing key reads as 0, so a timer that was never saved goes to -1 on the
				// first tick and fires at once.
				int timeEnergy = prefs.getInt("TimeInMilis", 0);
				Log.e("", " energyPushTime = " + timeEnergy);
				int timeReminder = prefs.getInt("ReminderCallDuration", 0);
				Log.e("", " timeReminder = " + timeReminder);
				energyPushTimeLeft = timeEnergy;
				reminderTimeLeft = timeReminder;
				healthTimeLeft = prefs.getInt("healthTimer", 0);
				dailyTimeLeft = prefs.getInt("dailyLeaderBoardTimer", 0);
				weaklyTimeLeft = prefs.getInt("weaklyLeaderBoardTimer", 0);
				monthlyTimeLeft = prefs.getInt("MonthlyLeaderBoardTimer", 0);
			}
			// Energy timer counts milliseconds, the other timers count seconds
			energyPushTimeLeft -= 1000;
			Log.e("",""+energyPushTimeLeft);
			SharedPreferences prefs = getApplicationContext().getSharedPreferences("TimeToNotify", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editorManager = prefs.edit();
			editorManager.putInt("TimeInMilis", energyPushTimeLeft);
			editorManager.commit();

			reminderTimeLeft -= 1;
			Log.e("",""+reminderTimeLeft);
			editorManager.putInt("ReminderCallDuration", reminderTimeLeft);
			editorManager.commit();

			healthTimeLeft -= 1;
			Log.e("Health Time Left", ""+healthTimeLeft);
			editorManager.putInt("healthTimer", healthTimeLeft);
			editorManager.commit();

			dailyTimeLeft -= 1; 
			Log.e("Daily Time Left", ""+dailyTimeLeft);
			editorManager.putInt("dailyLeaderBoardTimer", dailyTimeLeft);
			editorManager.commit();

			weaklyTimeLeft -= 1;
			Log.e("Weekly Time Left", ""+weaklyTimeLeft);
			editorManager.putInt("weaklyLeaderBoardTimer", weaklyTimeLeft);
			editorManager.commit();

			monthlyTimeLeft -= 1;
			Log.e("Monthly Time Left", ""+monthlyTimeLeft);
			editorManager.putInt("MonthlyLeaderBoardTimer", monthlyTimeLeft);
			editorManager.commit();

			// The window is one tick wide, so the push fires once. For example, 2500 goes to 1500,
			// then 500, then -500, which fires; the next tick gives -1500, which is outside the
			// window. A value saved as -1 becomes -1001 and does not fire.
			if(energyPushTimeLeft<0 && energyPushTimeLeft>= -1000) {
				showPush("Energy is Full","Your energy is full. Time to stick some stick bullets in dubious stickmen!", 1);
			}

			// The seconds timers fire only at exactly -1. For example, 2 goes to 1, then 0, then
			// -1, which fires once; -2 and below stay silent.
			if(reminderTimeLeft<0 && reminderTimeLeft>=-1) {
				showPush("Come Back!", "Come on let's get on with our vigilante missions. StickMan to the rescue!", 2);
			}


			if(healthTimeLeft<0 && healthTimeLeft>=-1) {
				showPush("Your purchase is complete", "Your purchase is complete", 3);
			}


			if(dailyTimeLeft<0 && dailyTimeLeft>=-1) {
				showPush("Your upgrade is complete", "Your upgrade is complete", 4);
			}


			if(weaklyTimeLeft<0 && weaklyTimeLeft>=-1) {
				showPush("Weekly competition has ended", "Click to Claim Your Rewards", 5);
			}

			if(monthlyTimeLeft<0 && monthlyTimeLeft>=-1) {
				showPush("Monthly competition has ended", "Click to Claim Your Rewards", 6);
			}

			// A timer past its window keeps counting down while any other timer is still inside
			// its window. The service ends only when all six are past.
			if(monthlyTimeLeft < -1 && weaklyTimeLeft < -1 && dailyTimeLeft < -1 && healthTimeLeft < -1 && reminderTimeLeft < -1 && energyPushTimeLeft < -1000){
				Log.e("", " Stopping Service ");
				stopSelf();
			} else {
				mHandler.postDelayed(mUpdateTime, 1000);  
			}

		}
	}
}
