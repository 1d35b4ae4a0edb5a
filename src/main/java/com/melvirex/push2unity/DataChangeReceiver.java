/*
 * Passes each received broadcast to the service in con, which may post a due notification; without
 * con it does nothing.
 */
package com.melvirex.push2unity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataChangeReceiver extends BroadcastReceiver 
{
	public PushService con;
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if(con != null)
			con.MakeNotificationForActivity();
	}

}
