/*
 * Builds and posts one notification for a chosen message, using its tips, title and content, the
 * app icon and a bundled sound, and opening the given intent when tapped.
 */
package com.melvirex.push2unity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obterex.battlewarships.R;

public class MakeNotification 
{
	public void CreateNotificationMsg(Context context, Intent intent, PushServiceDataManager.PushData data)
	{
		NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id comes from the message's slot index, so a later message from the same slot
        // replaces the shown one; with no extra it is 1.
        int id = intent.getIntExtra("NotificationID", 1);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        
        Notification notificaiton = new Notification.Builder(context)
				        	.setSmallIcon(R.drawable.app_icon)
				        	.setTicker(data.getTipsStr())
				        	.setContentTitle(data.getTitleStr())
				        	.setContentText(data.getContentStr())
				        	.setContentIntent(pi)
				        	.setNumber(1)
				        	.setWhen(System.currentTimeMillis())
				        	.getNotification();
        
        //提示音资源 id
        String soundPath = "android.resource://" + context.getPackageName() + "/" + R.raw.push_sound;
        notificaiton.sound = Uri.parse(soundPath);
        // Sound and flags are set on the already built object, and they take effect when notify
        // posts it.
        notificaiton.flags |= Notification.FLAG_AUTO_CANCEL; //点击后自动清除
        notificaiton.flags |= Notification.FLAG_SHOW_LIGHTS; //显示指示灯
        mNM.notify(id, notificaiton);
	}
}
