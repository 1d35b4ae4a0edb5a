// Stand-in for the outside Unity-Android bridge library's UaaBase: only the static context that the
// game sets before it calls AndAPIs.
package com.tfhd.uaa.utils;

import android.content.Context;

public class UaaBase
{
	public static Context context;
}
