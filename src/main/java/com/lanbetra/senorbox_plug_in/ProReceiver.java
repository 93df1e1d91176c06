/*
 * Stores pro status: an intent with the action com.pro.provider.result sets isPro to true through
 * PreferenceHelper, and any other action is ignored.
 */
package com.lanbetra.senorbox_plug_in;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.pro.provider.result")){
			PreferenceHelper.setBoolean(context, "isPro",true);
		}
		
	}

}
