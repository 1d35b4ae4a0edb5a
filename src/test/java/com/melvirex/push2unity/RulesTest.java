/*
 * Checks which stored messages count as due, open and valid, and in what order they come out. Each
 * test starts the game as account a and service s, adds messages relative to now, then reads them
 * through a fresh PushServiceDataManager.
 */
package com.melvirex.push2unity;

import static com.melvirex.push2unity.GameHost.app;
import static com.melvirex.push2unity.GameHost.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.ActivityManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The rules that choose which stored message is shown, and when.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	private static final long DAY = 86400000L;

	private AndAPIs api;
	private long now;

	@Before
	public void startGame()
	{
		api = GameHost.startGame("a", "s");
		now = System.currentTimeMillis();
	}

	/**
	 * A new manager loads the store. The listed ids must come out in order, and then a null must
	 * show that no other message was loaded.
	 */
	private static void assertNextIds(int... ids)
	{
		PushServiceDataManager dm = new PushServiceDataManager(app());
		for (int id : ids)
			assertEquals(id, dm.GetFeatData().getId());
		assertNull(dm.GetFeatData());
	}

	@Test
	public void dueWindowIsFiveSecondsAheadToOneDayOverdue()
	{
		// The window runs from five seconds ahead to one day overdue. Message 2 (+4 s) and message
		// 3 (one day less a minute late) are inside it. Message 0 (+60 s) and message 1 (one day
		// plus a minute late) are outside it.
		api.AddMsg(msg(0, now + 60000));
		api.AddMsg(msg(1, now - DAY - 60000));
		api.AddMsg(msg(2, now + 4000));
		api.AddMsg(msg(3, now - DAY + 60000));

		assertNextIds(2, 3);
		// After the due messages are handed out, only the two outside the window remain stored.
		assertEquals(2, GameHost.store("a", "s").getAll().size());
		assertNotNull(GameHost.store("a", "s").getString("PushMsgKey0", null));
		assertNotNull(GameHost.store("a", "s").getString("PushMsgKey1", null));
	}

	@Test
	public void onlyExactlyTrueOpensAMessage()
	{
		api.AddMsg(msg("PushMsgKey1", "t", "t", "t", now, "false"));
		// "false" and "TRUE" are both refused, so nothing loads and both messages stay stored.
		api.AddMsg(msg("PushMsgKey2", "t", "t", "t", now, "TRUE"));

		assertNextIds();
		assertEquals(2, GameHost.store("a", "s").getAll().size());
	}

	@Test
	public void firstMatchInSlotOrderWins()
	{
		api.AddMsg(msg(7, now));
		api.AddMsg(msg(3, now));

		// Message 7 was added first, but message 3 comes out first.
		assertNextIds(3, 7);
	}

	@Test
	public void onlySlotsZeroToNinetyNineAreLoaded()
	{
		api.AddMsg(msg("PushMsgKey100", "t", "t", "t", now, "true"));
		api.AddMsg(msg("OtherKey1", "t", "t", "t", now, "true"));
		api.AddMsg(msg(99, now));

		// Slot 100 and keys without the PushMsgKey prefix are not loaded, and 99 is the highest
		// slot read.
		assertNextIds(99);
	}

	@Test
	public void malformedOrIncompleteEntriesAreSkipped() throws Exception
	{
		GameHost.store("a", "s").edit().putString("PushMsgKey0", "{not json").putString("PushMsgKey1", "").commit();
		JSONObject noContent = new JSONObject(msg(2, now));
		noContent.remove("JsonContent");
		api.AddMsg(noContent.toString());
		api.AddMsg(new JSONObject(msg(3, now)).put("JsonMillis", "").toString());
		api.AddMsg(msg(4, now));

		// Bad JSON, an empty string, a missing content field and empty millis are each skipped,
		// and only message 4 loads.
		assertNextIds(4);
	}

	@Test
	public void gameCountsAsInFrontOnlyWhenForegroundAndOnTop()
	{
		GameHost.setProcess(app().getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		api.AddMsg(msg(1, now));
		api.StartPushService();
		GameHost.runStartedService();
		GameHost.returnToGame();

		GameHost.tick();
		// A cached process counts as away even with the game's task on top, so the due message is
		// posted.
		assertNotNull(GameHost.notification(1));
	}
}
