package com.melvirex.push2unity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

/**
 * Example, not a test: plays the Unity game's and Android's part once and prints what the plug-in
 * did. Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run()
	{
		// The game: its activity is UaaBase.context, then it calls AndAPIs.
		AndAPIs api = GameHost.startGame();
		api.SetAccountName("player1");
		api.SetServiceName("server1");
		long now = System.currentTimeMillis();
		api.AddMsg(GameHost.msg("PushMsgKey0", "Your fleet is repaired", "Fleet ready",
				"Your ships are back in service.", now, "true"));
		api.AddMsg(GameHost.msg("PushMsgKey1", "Daily reward", "Reward waiting",
				"Come back for your daily reward.", now + 3600000L, "true"));
		api.StartPushService();

		// Android: runs the started service, the player leaves the game, a minute passes.
		GameHost.runStartedService();
		GameHost.leaveGame();
		GameHost.tick();

		NotificationManager nm = (NotificationManager) GameHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : nm.getActiveNotifications())
		{
			Notification n = posted.getNotification();
			System.out.println("notification " + posted.getId()
					+ ": ticker \"" + n.tickerText + "\""
					+ ", title \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\""
					+ ", text \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\""
					+ ", sound " + n.sound);
		}
		System.out.println("still stored: " + new TreeSet<String>(GameHost.store("player1", "server1").getAll().keySet()));
	}
}
