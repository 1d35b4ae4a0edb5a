/*
 * Tests each job of the plug-in by driving AndAPIs, PushService and PushServiceDataManager through
 * GameHost under Robolectric. The game's calls store JSON messages in a preference file named
 * account#service, the started intent is run as PushService, and each ACTION_TIME_TICK broadcast
 * makes the service check whether the game is away and post any due message. Each test calls
 * startGame first, which clears PushService.dm and sets UaaBase.context. The tests then assert on
 * stored keys, posted notifications, the scheduled alarm, service restarts and how the game's
 * status is read from Android's process and task lists.
 */
package com.melvirex.push2unity;

import static com.melvirex.push2unity.GameHost.app;
import static com.melvirex.push2unity.GameHost.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.obterex.battlewarships.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * One test for each of the plug-in's jobs, as the game and Android run them.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest
{
	/**
	 * Both the offset for messages that must stay undue and the repeat interval that the scheduled
	 * alarm is expected to have.
	 */
	private static final long HOUR = 3600000L;

	private static Set<String> keys(SharedPreferences sp)
	{
		return sp.getAll().keySet();
	}

	private static Set<String> setOf(String... items)
	{
		return new HashSet<String>(Arrays.asList(items));
	}

	/** Takes the next started service's intent and checks that it starts PushService. */
	private static Intent nextStartedPushService()
	{
		Intent started = shadowOf(app()).getNextStartedService();
		assertNotNull(started);
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void accountAndServiceScopeTheStore()
	{
		long now = System.currentTimeMillis();
		AndAPIs api = GameHost.startGame();
		api.AddMsg(msg(0, now));
		api.SetAccountName("a1");
		api.AddMsg(msg(1, now));
		api.SetServiceName("s1");
		api.AddMsg(msg(2, now));
		api.SetServiceName("s2");
		api.AddMsg(msg(3, now));

		// Messages 0 and 1 were added before both names were set, and they appear in no store:
		// each store holds only what was added after its account and service were both known.
		assertEquals(setOf("PushMsgKey2"), keys(GameHost.store("a1", "s1")));
		assertEquals(setOf("PushMsgKey3"), keys(GameHost.store("a1", "s2")));
		// Only the two files that hold the names and the two account#service stores exist, so the
		// early messages were not written to any other file.
		Set<String> files = setOf(new File(app().getDataDir(), "shared_prefs").list());
		assertEquals(setOf("PrefenceNameAccount.xml", "PrefenceNameService.xml", "a1#s1.xml", "a1#s2.xml"), files);
	}

	@Test
	public void addedMessageIsStoredAndReachesRunningService() throws Exception
	{
		long now = System.currentTimeMillis();
		AndAPIs api = GameHost.startGame("a", "s");
		api.StartPushService();
		GameHost.runStartedService();
		GameHost.leaveGame();
		GameHost.tick();
		// With the game away but nothing stored, a tick posts nothing.
		assertEquals(0, GameHost.notificationCount());

		String due = msg(4, now);
		api.AddMsg(due);
		api.AddMsg(msg(7, now + HOUR));
		// AddMsg stores the exact JSON string under the message's key, even while the service is
		// already running.
		assertEquals(due, GameHost.store("a", "s").getString("PushMsgKey4", null));
		assertEquals(setOf("PushMsgKey4", "PushMsgKey7"), keys(GameHost.store("a", "s")));

		// Message 4 is due now and message 7 is an hour ahead, so this tick posts only id 4.
		GameHost.tick();
		assertNotNull(GameHost.notification(4));
		assertEquals(1, GameHost.notificationCount());
	}

	@Test
	public void removedMessageIsGoneAndMissingKeyChangesNothing()
	{
		long now = System.currentTimeMillis();
		AndAPIs api = GameHost.startGame("a", "s");
		api.AddMsg(msg(1, now));
		api.AddMsg(msg(2, now));
		api.StartPushService();
		GameHost.runStartedService();
		GameHost.leaveGame();

		// Removing a key that was never stored throws nothing and changes nothing.
		api.RemoveMsg("PushMsgKey1");
		api.RemoveMsg("PushMsgKey9");
		assertEquals(setOf("PushMsgKey2"), keys(GameHost.store("a", "s")));

		GameHost.tick();
		// The service loaded message 1 before it was removed, yet it is not posted, so RemoveMsg
		// also reaches the running service.
		assertNull(GameHost.notification(1));
		assertNotNull(GameHost.notification(2));
	}

	@Test
	public void updateChangesTheNamedFieldOnly() throws Exception
	{
		long now = System.currentTimeMillis();
		AndAPIs api = GameHost.startGame("a", "s");
		api.AddMsg(msg(1, now));
		String other = msg(2, now + HOUR);
		api.AddMsg(other);
		api.StartPushService();
		GameHost.runStartedService();
		GameHost.leaveGame();

		// The update names the message, the field and the new value.
		api.UpdateMsg(new JSONObject().put("JsonUpdateKey", "PushMsgKey1").put("JsonUpdateSubKey", "JsonTitle2")
				.put("JsonUpdateNewContent", "New title").toString());
		// This update has no new content, so JsonContent keeps "text1", as the next asserts show.
		api.UpdateMsg(new JSONObject().put("JsonUpdateKey", "PushMsgKey1").put("JsonUpdateSubKey", "JsonContent").toString());

		JSONObject stored = new JSONObject(GameHost.store("a", "s").getString("PushMsgKey1", null));
		assertEquals("New title", stored.getString("JsonTitle2"));
		assertEquals("text1", stored.getString("JsonContent"));
		// The other message's JSON is left unchanged, character for character.
		assertEquals(other, GameHost.store("a", "s").getString("PushMsgKey2", null));

		GameHost.tick();
		// The running service posts the updated title, not the one it first loaded.
		assertEquals("New title", GameHost.notification(1).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void startedServiceSchedulesAlarmLoadsMessagesAndListensForTicks() throws Exception
	{
		long now = System.currentTimeMillis();
		AndAPIs api = GameHost.startGame("a", "s");
		api.AddMsg(msg(0, now));
		api.AddMsg(msg(1, now));
		api.StartPushService();
		// Peeking leaves the intent queued, so runStartedService can still take it.
		Intent started = shadowOf(app()).peekNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		GameHost.runStartedService();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Exactly one repeating wakeup alarm is expected, at an hourly interval, and its
		// PendingIntent starts PushService.
		assertEquals(1, scheduled.size());
		ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(3600000L, alarm.getIntervalMs());
		ShadowPendingIntent operation = shadowOf(alarm.operation);
		assertTrue(operation.isServiceIntent());
		assertEquals(PushService.class.getName(), operation.getSavedIntent().getComponent().getClassName());

		// The loaded messages come out in slot order, one per call.
		assertEquals(0, PushService.dm.GetFeatData().getId());
		assertEquals(1, PushService.dm.GetFeatData().getId());
		// Exactly one receiver is registered for the minute tick.
		assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
	}

	@Test
	public void dueMessageIsPostedOnceAndOnlyWhileGameIsAway()
	{
		long now = System.currentTimeMillis();
		AndAPIs api = GameHost.startGame("a", "s");
		api.AddMsg(msg(2, now));
		api.AddMsg(msg(5, now + HOUR));
		api.StartPushService();
		GameHost.runStartedService();

		GameHost.returnToGame();
		// Message 2 is due, but the game's task is on top, so nothing is posted.
		GameHost.tick();
		assertEquals(0, GameHost.notificationCount());

		GameHost.leaveGame();
		GameHost.tick();
		// The notification's id is the message's slot number, and its ticker, title and text come
		// from the message's JSON.
		Notification n = GameHost.notification(2);
		assertEquals("ticker2", n.tickerText.toString());
		assertEquals("title2", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("text2", n.extras.getString(Notification.EXTRA_TEXT));
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		ShadowPendingIntent tap = shadowOf(n.contentIntent);
		assertTrue(tap.isActivityIntent());
		assertEquals(UnityPlayerActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
		// The posted message leaves the store, while the undue message 5 stays.
		assertEquals(setOf("PushMsgKey5"), keys(GameHost.store("a", "s")));

		GameHost.tick();
		// A second tick posts nothing new: the same notification object is still there and the
		// count stays 1.
		assertSame(n, GameHost.notification(2));
		assertEquals(1, GameHost.notificationCount());

		// Newer platforms list only the app's own tasks: with none visible, the game is away.
		api.AddMsg(msg(3, now));
		// An empty task list is read as the game being away.
		shadowOf(GameHost.activityManager()).setTasks(Collections.emptyList());
		GameHost.tick();
		assertNotNull(GameHost.notification(3));
	}

	@Test
	public void bootDestroyAndAlarmStartTheServiceAgain() throws Exception
	{
		GameHost.startGame("a", "s");
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The boot broadcast is delivered on the main looper, and its receiver starts PushService.
		shadowOf(Looper.getMainLooper()).idle();
		Intent fromBoot = nextStartedPushService();

		ServiceController<PushService> service = Robolectric.buildService(PushService.class, fromBoot).create();
		service.destroy();
		// Destroying the service clears dm and starts the service again; each
		// nextStartedPushService call takes one intent, so each step shows its own restart.
		assertNull(PushService.dm);
		nextStartedPushService();

		AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Firing the scheduled alarm's PendingIntent starts the service once more.
		shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		nextStartedPushService();
	}

	@Test
	public void appStatusFollowsProcessAndTasks()
	{
		Context ctx = app();
		// InFront needs both a foreground process and the game's task on top.
		GameHost.setProcess(ctx.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		GameHost.returnToGame();
		assertEquals(PushService.AppStatus.InFront, PushService.GetAppStatus(ctx));

		// With a cached process and the game's task still on top, the status is InBackground and
		// the activity counts as running.
		GameHost.setProcess(ctx.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		assertEquals(PushService.AppStatus.InBackground, PushService.GetAppStatus(ctx));
		assertTrue(PushService.isActivityRunning(ctx));

		// With another package's task on top, the status is Closed whatever the process
		// importance.
		GameHost.leaveGame();
		assertEquals(PushService.AppStatus.Closed, PushService.GetAppStatus(ctx));
		assertFalse(PushService.isActivityRunning(ctx));

		// If the only process listed belongs to another package, the status is Closed even with
		// the game's task on top.
		GameHost.setProcess(GameHost.OTHER_PACKAGE, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		GameHost.returnToGame();
		assertEquals(PushService.AppStatus.Closed, PushService.GetAppStatus(ctx));
	}

	@Test
	public void dateIsFormattedAsYearToSeconds()
	{
		TimeZone saved = TimeZone.getDefault();
		// UTC is set so that the expected string does not depend on the machine's time zone, and
		// the finally block restores the zone for the other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try
		{
			assertEquals("2023-11-14 22:13:20", PushServiceDataManager.GetDateStr(1700000000000L));
		}
		finally
		{
			TimeZone.setDefault(saved);
		}
	}
}
