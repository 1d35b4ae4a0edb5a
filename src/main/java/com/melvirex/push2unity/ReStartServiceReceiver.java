/*
 * Starts PushService for every broadcast it receives and tags the intent with its origin; the
 * incoming intent is not inspected, so any broadcast delivered here starts the service.
 */
package com.melvirex.push2unity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReStartServiceReceiver extends BroadcastReceiver
{
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	Intent startServiceIntent = new Intent(context,PushService.class); 
    	startServiceIntent.putExtra(PushService.IntentKey, "from ReStartServiceReceiver onReceive");
        context.startService(startServiceIntent); 
    }
    

}
