package com.lanbetra.senorbox_plug_in;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. The pro key is stored under "isPro" by ProReceiver, when the pro-key app
 * answers the "com.pro.provider" broadcast.
 */
public class PreferenceHelper {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("sensorbox", Context.MODE_PRIVATE);
	}

	public static boolean isPro(Context context) {
		return preferences(context).getBoolean("isPro", false);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).commit();
	}
}
