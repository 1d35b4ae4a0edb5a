/*
 * Entry points that add, remove or update push messages kept in preferences and then refresh the
 * running service's in-memory list through the static PushService.dm, plus calls that start that
 * service and save the account and service names. Both names must be saved and non-empty before
 * any message call has an effect, because the storage file is named from them. GetInstance lazily
 * creates one shared instance.
 */
package com.melvirex.push2unity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tfhd.uaa.utils.UaaBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AndAPIs extends UaaBase implements KeyStrInterface
{
	private static AndAPIs mInstance = null;
	public static AndAPIs GetInstance()
	{
		if (mInstance == null)
			mInstance = new AndAPIs();
		return mInstance;
	}
	
	public void AddMsg(String jsonStr)
	{
		PushServiceDataManager.AddData(UaaBase.context, jsonStr);
        // dm is null until the service's onCreate runs, so before that the message is only saved
        // and is picked up when the list is next built.
        if(PushService.dm != null)
        	PushService.dm.RefushList();
	}
	
	public void RemoveMsg(String key)
	{
		PushServiceDataManager.RemoveData(UaaBase.context, key);
        if(PushService.dm != null)
        	PushService.dm.RefushList();
	}
	
	public void UpdateMsg(String jsonStr)
	{

    	try 
    	{
			JSONObject jsonObj = new JSONObject(jsonStr);
			// A missing field throws here, so nothing is changed and the error is only printed.
			String key = jsonObj.getString(JsonUpdateKey);
			String subKey = jsonObj.getString(JsonUpdateSubKey);
			String newContent = jsonObj.getString(JsonUpdateNewContent);
			PushServiceDataManager.UpdateData(UaaBase.context, key, subKey, newContent);
			//刷新一下
	        if(PushService.dm != null)
	        	PushService.dm.RefushList();
		}
    	catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
    
	public void StartPushService()
	{
		//开始本地推送
		Intent intent=new Intent();  
	    intent.putExtra(PushService.IntentKey, "from StartPushService");
	    intent.setClass(UaaBase.context, PushService.class);  
	    UaaBase.context.startService(intent); 
	}
	
	public void SetAccountName(String Name)
	{
		SharedPreferences sp = context.getSharedPreferences(PrefenceNameAccount, Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = sp.edit();
		localEditor.putString(PrefenceKeyAccount, Name);
		localEditor.commit();
	}
	
	public void SetServiceName(String Name)
	{
		SharedPreferences sp = context.getSharedPreferences(PrefenceNameService, Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = sp.edit();
		localEditor.putString(PrefenceKeyService, Name);
		localEditor.commit();
	}

}
