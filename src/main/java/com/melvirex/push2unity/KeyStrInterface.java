/*
 * Shared names for the JSON fields of a stored message and for the preference files holding the
 * account and service names, plus the timing and count limits used when choosing which message to
 * show.
 */
package com.melvirex.push2unity;

public interface KeyStrInterface 
{
	public static final String MsgKey = "PushMsgKey";
	public static final String JsonKey = "JsonKey";
	public static final String JsonTitle1 = "JsonTitle1";
	public static final String JsonTitle2 = "JsonTitle2";
	public static final String JsonContent = "JsonContent";
	public static final String JsonMillis = "JsonMillis";
	public static final String JsonIfOpen = "JsonIfOpen";
	public static final String JsonUpdateKey = "JsonUpdateKey";
	public static final String JsonUpdateSubKey = "JsonUpdateSubKey";
	public static final String JsonUpdateNewContent = "JsonUpdateNewContent";
	
    /**
     * A message dated up to 5 seconds in the future still counts as due.
     */
    static final long PushTimeLowerlimit = 5;					//单位s,推送和客户端生命同一时间的时候，可能会有一定的延迟，所以设置了一个范围
    /**
     * 24*60*60 = 86400 seconds, so a message more than one day overdue is not shown.
     */
    static final long PushTimeUpperlimit = 24*60*60;			//单位s,设置最大的延迟,超过了这个值，则不再处理
    public static final int MaxNum = 100;						//一个游戏最多的本地推送信息。
    public static final String PrefenceNameAccount = "PrefenceNameAccount"; //账号的Pre
    public static final String PrefenceKeyAccount = "PrefenceKeyAccount"; 
    public static final String PrefenceNameService = "PrefenceNameService"; //服务的Pre
    public static final String PrefenceKeyService = "PrefenceKeyService"; 
}
