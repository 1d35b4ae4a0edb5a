/*
 * Runs one message from the game's AddMsg through the started PushService and a minute tick, while
 * the game is away, to a posted notification. It then checks the notification's title and text,
 * and that its sound opens as real data.
 */
package com.melvirex.push2unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.net.Uri;

import com.tfhd.uaa.utils.UaaBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/**
 * The whole way: the game's calls, Android's service and tick, the posted notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushFlowTest
{
	@Test
	public void gameMessageIsPostedOnTickWhileGameIsAway() throws Exception
	{
		AndAPIs api = GameHost.startGame("player", "world1");
		api.AddMsg(GameHost.msg("PushMsgKey3", "Fleet ready", "Battle", "Your fleet awaits", System.currentTimeMillis(), "true"));
		api.StartPushService();

		GameHost.runStartedService();
		GameHost.leaveGame();
		GameHost.tick();

		Notification n = GameHost.notification(3);
		assertNotNull(n);
		assertEquals("Battle", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your fleet awaits", n.extras.getString(Notification.EXTRA_TEXT));
		// The sound URI must end in this number and open through the content resolver to a stream
		// whose first four bytes read "RIFF".
		assertTrue(n.sound.toString().endsWith("/2131034112"));
		try (InputStream in = UaaBase.context.getContentResolver().openInputStream(n.sound))
		{
			byte[] head = new byte[4];
			assertEquals(4, in.read(head));
			assertEquals("RIFF", new String(head, "US-ASCII"));
		}
	}
}
