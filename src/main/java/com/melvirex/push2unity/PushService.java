/*
 * Background service that, once created, schedules an hourly repeating alarm that starts itself
 * again, builds the shared message manager in the static dm, and listens for the system's
 * once-a-minute time tick. On each tick it checks whether the app is showing, and if not, asks dm
 * for one due message and posts it as a notification that opens the player activity. Other classes
 * read dm, so it is set in onCreate and cleared in onDestroy, which also starts the service again.
 */
package com.melvirex.push2unity;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.obterex.battlewarships.UnityPlayerActivity;

import java.util.List;

public class PushService extends Service
{
	public static final String TAG = "StartPushService";  
	public static String IntentKey = "KEY_FROM";
    /**
     * In milliseconds: 1 * 60 * 60 * 1000 = 3,600,000, used as both the first delay and the repeat
     * interval of the alarm.
     */
    public static long millis = 1 * 60 * 60 * 1000;			//1个小时执行一次									
    public static PushServiceDataManager dm = null;			//本地推送信息的管理器
	//广播接收者
    private DataChangeReceiver receiver;
    
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	@Override  
	public void onCreate() 
	{  
		Log.d(TAG, "in "+ getClass().getSimpleName() +" onCreate");
		
		StartAlarmManager();
		dm = new PushServiceDataManager(this);
		if (receiver != null)
        {
            this.unregisterReceiver(receiver);
        }
        receiver = new DataChangeReceiver();
        receiver.con = this;
        // ACTION_TIME_TICK is sent once a minute and only to receivers registered in code, which
        // is why it is registered here.
        this.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		
		super.onCreate();
	}  
	
	private void StartAlarmManager()
	{
		// Cancels any alarm with a matching intent first so only one repeating alarm stays
		// scheduled; failures are ignored.
		try{StopAlarmManager();}catch(Exception e){}
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);  
	    
	    long triggerAtTime = SystemClock.elapsedRealtime()+millis;
	    // ELAPSED_REALTIME_WAKEUP counts from boot, so changing the wall clock does not move the
	    // alarm, and it may wake the device.
	    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, PushService.millis, GetIntent());
	}
	
	private void StopAlarmManager()
	{
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);  
		alarmManager.cancel(GetIntent());
	}
	
	private PendingIntent GetIntent()
	{
		Intent intent = new Intent(this, PushService.class);  
	    intent.putExtra(IntentKey, "from AlarmManager");
	    return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
	}
     
	@Override  
	public int onStartCommand(Intent intent, int flags, int startId) 
	{  	
		// The base implementation decides the return value; START_STICKY is passed in the flags
		// argument, not returned directly.
		return super.onStartCommand(intent, START_STICKY,startId);  
	}  
     
	@Override  
	public void onDestroy() 
	{
		// Unregisters the tick receiver and clears dm so AndAPIs stops refreshing this manager,
		// then asks for a new instance, whose onCreate registers its own receiver and builds a
		// fresh dm.
		unregisterReceiver(receiver);
		dm = null;
		Intent localintent = new Intent();
		localintent.setClass(this, getClass());
		startService(localintent);
	}  
     
    public enum AppStatus { InFront, InBackground, Closed };  
    
    public void MakeNotificationForActivity()
    {
    	AppStatus curAppStatus = GetAppStatus(this);
		boolean ifProcessInFront = (curAppStatus == AppStatus.InFront);
		boolean ifTopActivity = isTopActivity(this);
		// The notification is skipped only when the app's process is in the foreground and its
		// package owns the top task.
		boolean ifInfont = ifProcessInFront && ifTopActivity;
		if(!ifInfont)
		{
			if(PushService.dm != null)
			{
				// Each call takes at most one due message and removes it from dm and from storage,
				// so several due messages go out one per tick.
				PushServiceDataManager.PushData data = dm.GetFeatData();
									
				if(data != null)
				{
					Log.d(TAG, "data != null");
					Intent intent = new Intent();  
					intent.setClass(this, UnityPlayerActivity.class);
			        intent.putExtra("NotificationID", data.getId());
			        
					MakeNotification mn = new MakeNotification();
			        mn.CreateNotificationMsg(this, intent, data);
				}
			}
			else
			{
				Log.d(TAG, "in MakeNotificationForActivity PushService.dm == null");
			}
		}
    }
     
    private boolean isTopActivity(Context context) 
    {  
        String packageName = context.getPackageName();  
        ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningTaskInfo> tasksinfo = aManager.getRunningTasks(1);  
        // Newer platforms list only the app's own tasks, so the list may be empty.
        if (tasksinfo.isEmpty())
            return false;
        String topAcPName = tasksinfo.get(0).topActivity.getPackageName();  
        if (packageName.equals(topAcPName))  
            return true;  
          
        return false;  
    }  
     
    public static boolean isActivityRunning(Context ctx)
    {  
        String packageName = ctx.getPackageName();  
        ActivityManager activityManager =(ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);  
        // Scans up to 100 tasks and reports true if any has a base activity from this package.
        List<ActivityManager.RunningTaskInfo> list =activityManager.getRunningTasks(100);  
         
        boolean isApp = false;  
        for(ActivityManager.RunningTaskInfo taskInfo :list)
        {  
            if(taskInfo.baseActivity.getPackageName().equals(packageName))
            {  
                isApp = true;  
            }  
        }  
        return isApp;  
    }  
     
    public static AppStatus GetAppStatus(Context ctx)
    {  
         ActivityManager activityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);  
         List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
         for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
         {  
             if(appProcess.processName.equals(ctx.getPackageName()))
             {  
                 // A matching process that is not in the foreground is InBackground while one of
                 // its tasks remains, otherwise Closed; no matching process also gives Closed.
                 if(appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                 {  
                     return isActivityRunning(ctx)? AppStatus.InBackground : AppStatus.Closed;  
                 } 
                 else 
                 {  
                     return AppStatus.InFront;  
                 }  
             }  
         }  
        return AppStatus.Closed;  
     }  
}
