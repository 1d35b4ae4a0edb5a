package com.melvirex.push2unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obterex.battlewarships.UnityPlayerActivity;
import com.tfhd.uaa.utils.UaaBase;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/**
 * The game's and Android's parts, played as the tests and the example need them.
 */
final class GameHost
{
	static final String OTHER_PACKAGE = "com.example.launcher";

	private GameHost()
	{
	}

	static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** The game starts: its Unity activity becomes UaaBase.context; no service runs yet. */
	static AndAPIs startGame()
	{
		PushService.dm = null;
		UaaBase.context = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		return AndAPIs.GetInstance();
	}

	static AndAPIs startGame(String account, String service)
	{
		AndAPIs api = startGame();
		api.SetAccountName(account);
		api.SetServiceName(service);
		return api;
	}

	/** A message as the game writes it. */
	static String msg(String key, String ticker, String title, String text, long dueMillis, String ifOpen)
	{
		try
		{
			return new JSONObject()
					.put(KeyStrInterface.JsonKey, key)
					.put(KeyStrInterface.JsonTitle1, ticker)
					.put(KeyStrInterface.JsonTitle2, title)
					.put(KeyStrInterface.JsonContent, text)
					.put(KeyStrInterface.JsonMillis, String.valueOf(dueMillis))
					.put(KeyStrInterface.JsonIfOpen, ifOpen)
					.toString();
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static String msg(int slot, long dueMillis)
	{
		return msg(KeyStrInterface.MsgKey + slot, "ticker" + slot, "title" + slot, "text" + slot, dueMillis, "true");
	}

	/** Android creates PushService from the intent that was started last. */
	static PushService runStartedService()
	{
		Intent intent = shadowOf(app()).getNextStartedService();
		return Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1).get();
	}

	/** Android's task list: the top task belongs to topPackage. */
	static void setTopTask(String topPackage)
	{
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(topPackage, topPackage + ".Main");
		task.baseActivity = task.topActivity;
		shadowOf(activityManager()).setTasks(Collections.singletonList(task));
	}

	/** Android's process list: one process of processPackage at the given importance. */
	static void setProcess(String processPackage, int importance)
	{
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(processPackage, 1, null);
		process.importance = importance;
		shadowOf(activityManager()).setProcesses(Collections.singletonList(process));
	}

	/** The player left the game: another package's task is on top. */
	static void leaveGame()
	{
		setTopTask(OTHER_PACKAGE);
	}

	static void returnToGame()
	{
		setTopTask(app().getPackageName());
	}

	/** Android's once-a-minute broadcast, delivered through the main looper. */
	static void tick()
	{
		app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ActivityManager activityManager()
	{
		return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
	}

	private static ShadowNotificationManager notifications()
	{
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	static Notification notification(int id)
	{
		return notifications().getNotification(id);
	}

	static int notificationCount()
	{
		return notifications().size();
	}

	/** The preference file that holds the messages of account#service. */
	static SharedPreferences store(String account, String service)
	{
		return app().getSharedPreferences(account + "#" + service, Context.MODE_PRIVATE);
	}
}
