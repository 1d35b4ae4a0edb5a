/*
 * Stores push messages as JSON strings in a preference file named after the saved account and
 * service, and keeps an in-memory list of them for the service. Static methods add, remove and
 * change stored entries directly. An instance rebuilds its list with RefushList and hands out one
 * due, open message per GetFeatData call, deleting it from both list and storage. The storage
 * methods depend on GetPrefenceName: with no account or service name saved they log and return
 * without effect.
 */
package com.melvirex.push2unity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PushServiceDataManager implements KeyStrInterface
{
	public Context context;
	
	/**
	 * Null only until the constructor calls RefushList; after that it is reused and cleared on
	 * each rebuild.
	 */
	private ArrayList<PushData> dataList = null;
	public PushServiceDataManager(Context pcontext)
	{
		context = pcontext;
		RefushList();
	}
	
	private static String GetPrefenceName(Context context)
	{
		SharedPreferences acc_sp = context.getSharedPreferences(PrefenceNameAccount, Context.MODE_PRIVATE);
		String accStr = acc_sp.getString(PrefenceKeyAccount, "");
		SharedPreferences ser_sp = context.getSharedPreferences(PrefenceNameService, Context.MODE_PRIVATE);
		String serStr = ser_sp.getString(PrefenceKeyService, "");
		String preName = "";
		// For account "a" and service "s" the file name is "a#s"; if either is empty the result is
		// empty.
		if(!accStr.equals("") && !serStr.equals(""))
			preName = accStr + "#" + serStr;
		return preName;
	}
	
	public static void AddData(Context context, String dataStr)
	{
		if(context == null)
		{
			Log.d(PushService.TAG, "Error!! in PushServiceDataManager AddData context == null");
			return;
		}
		
		String preName = GetPrefenceName(context);
		if(preName.equals(""))
		{
			Log.d(PushService.TAG, "preName == null in AddData..");
			return;
		}
		
    	JSONObject jsonObj;
		try 
		{
			jsonObj = new JSONObject(dataStr);
			SharedPreferences sp = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
			SharedPreferences.Editor localEditor = sp.edit();
			// The entry is saved under the value of its JsonKey field, so a second message with
			// the same key replaces the first; RefushList only reads keys of the form PushMsgKey0
			// to PushMsgKey99.
			String key = jsonObj.getString(JsonKey);
			localEditor.putString(key, dataStr);
			localEditor.commit();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	public static void RemoveData(Context context, String key)
	{
		if(context == null)
		{
			Log.d(PushService.TAG, "Error!! in PushServiceDataManager RemoveData context == null");
			return;
		}
		
		String preName = GetPrefenceName(context);
		if(preName.equals(""))
		{
			Log.d(PushService.TAG, "preName == null in RemoveData..");
			return;
		}
		
		SharedPreferences sp = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
		if(sp.contains(key))
		{
			SharedPreferences.Editor localEditor = sp.edit();
			localEditor.remove(key);
			localEditor.commit();
		}
	}
	
	public static void UpdateData(Context context, String key, String subKey, String newContent)
	{
		String preName = GetPrefenceName(context);
		if(preName.equals(""))
		{
			Log.d(PushService.TAG, "preName == null in UpdateData..");
			return;
		}
		
		SharedPreferences sp = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
		if(sp.contains(key))
		{
			String str = sp.getString(key, "");
			if(str.equals(""))
			{
				Log.d(PushService.TAG, "Error!! in UpdateData key == " + key + " Str == kong");
				return;
			}
			
			JSONObject jsonObj = null;
			try 
			{
				jsonObj = new JSONObject(str);
				jsonObj.put(subKey, newContent);
				SharedPreferences.Editor localEditor = sp.edit();
				// The updated entry is written under the JsonKey value inside the stored JSON, not
				// under the key argument, so the two must match for the entry to be replaced in
				// place.
				localEditor.putString(jsonObj.getString(JsonKey), jsonObj.toString());
				localEditor.commit();
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			Log.d(PushService.TAG, "UpdateData False key == " + key + " subKey == " + subKey + " newContent == " + newContent);
		}
	}
	
	/**
	 * Rebuilds the list from storage. The list is cleared first, so with no account or service set
	 * it stays empty. Entries that are empty, malformed, missing a field or whose millis is not a
	 * number are skipped.
	 */
	public void RefushList()
	{
		if(dataList == null)
			dataList = new ArrayList<PushData>(); 
		else
			dataList.clear();
		
		String preName = GetPrefenceName(context);
		if(preName.equals(""))
		{
			Log.d(PushService.TAG, "preName == null in RefushList..");
			return;
		}
			
		SharedPreferences sp = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
		// Slot i becomes the message's id, which MakeNotification uses as the notification id.
		for(int i = 0; i < MaxNum; i++)
		{
			String key = MsgKey + i;
			if(sp.contains(key))
			{
				String str = sp.getString(key, "");
				if(str.equals(""))
				{
					Log.d(PushService.TAG, "Error!! in RefrushList key == " + key + " Str == kong");
					continue;
				}
				
				JSONObject jsonObj;
				try 
				{
					jsonObj = new JSONObject(str);
					String key_ = jsonObj.getString(JsonKey);
					String tip_ = jsonObj.getString(JsonTitle1);
					String title_ = jsonObj.getString(JsonTitle2);
					String content_ = jsonObj.getString(JsonContent);
					String millis_ = jsonObj.getString(JsonMillis);
					String ifopen_ = jsonObj.getString(JsonIfOpen);
					PushData pushData = new PushData(context, key_, tip_, title_, content_, millis_, i, ifopen_);
					dataList.add(pushData);
				} 
				catch (JSONException | NumberFormatException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	public PushData GetFeatData()
	{
		if(dataList == null || dataList.size() == 0)
		{
			Log.d(PushService.TAG, "in GetFeatData " + (dataList == null ? "dataList == null" : "dataList.size == 0"));
			return null;
		}
		
		long nowTime = System.currentTimeMillis()/1000;
		for(int i = 0; i < dataList.size(); i++)
		{
			PushData pushData = dataList.get(i);
			long pushMills = pushData.millis/1000;
			long dMill = nowTime - pushMills;
			boolean ifequ = nowTime == pushMills;
			// With now at 1000 s, a message at 1003 s is due (3 s ahead, within 5) and one at 1010
			// s is not yet due. One more than 86400 s old is skipped but stays in the list.
			boolean ifLow = nowTime < pushMills && -dMill <= PushTimeLowerlimit;
			boolean ifHigh = nowTime > pushMills && dMill <= PushTimeUpperlimit;
			boolean ifOpen = pushData.isIfOpen();
			
			// The first match in slot order wins; closed messages are never returned and stay
			// stored.
			if((ifequ || ifLow || ifHigh) && ifOpen )
			{
				// Removing and returning at once keeps the loop index from shifting over the
				// removed entry.
				dataList.remove(i);
				pushData.UnloadSP();
				return pushData;
			}
		}
		
		return null;
	
	}
	
	public class PushData
	{
		private String tipsStr = "";
		private String titleStr = "";
		private String contentStr = "";
		private long millis;
		private String key = "";
		private Context context;
		private int id;
		private boolean ifOpen = true;
		
		public int getId() {
			return id;
		}
		
		public PushData(Context context, String key_, String tips, String title,
									String content, String millis, int index, String ifopen)
		{
			this.context = context;
			// Parsing as a double first accepts values such as 1.7E12 or 1700000000000.0 before
			// truncating to whole milliseconds; a non-number throws NumberFormatException, which
			// RefushList catches.
			this.millis = (long) Double.parseDouble(millis);
			this.key = key_;
			this.id = index;
			this.tipsStr = tips;
			this.titleStr = title;
			this.contentStr = content;
			// Only the exact text "true" opens the message; anything else, including "True",
			// closes it.
			this.ifOpen = ifopen.equals("true");
		}
		
		public String getTipsStr() 
		{
			return tipsStr;
		}
		public void setTipsStr(String tipsStr) 
		{
			this.tipsStr = tipsStr;
		}
		public String getTitleStr() 
		{
			return titleStr;
		}
		public void setTitleStr(String titleStr) 
		{
			this.titleStr = titleStr;
		}
		public String getContentStr() 
		{
			return contentStr;
		}
		public void setContentStr(String contentStr) 
		{
			this.contentStr = contentStr;
		}

		public boolean isIfOpen() {
			return ifOpen;
		}

		/**
		 * Deletes this message's stored entry under its JsonKey value, so a message that has been
		 * shown is not loaded again on the next rebuild.
		 */
		public void UnloadSP() 
		{
			String preName = GetPrefenceName(context);
			if(preName.equals(""))
			{
				Log.d(PushService.TAG, "preName == null in UnloadSP..");
				return;
			}
				
			SharedPreferences sp = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
			SharedPreferences.Editor localEditor = sp.edit();
			localEditor.remove(key);
			localEditor.commit();
		}
	}
	
	public static String GetDateStr(Long millis)
	{

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Uses the device's default locale and time zone.
		return formatter.format(new Date(millis));
	}
}
