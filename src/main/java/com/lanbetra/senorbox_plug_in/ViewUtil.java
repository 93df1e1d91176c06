/*
 * Static view helpers for the sensor screens: an empty-list message, the shared options menu and
 * dp-to-pixel conversion.
 */
package com.lanbetra.senorbox_plug_in;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class ViewUtil {
	public static void setEmptyText(Context context,ListView listView,int resId){
		TextView emptyText = new TextView(context);
		// The message copies the list's layout params and is inserted at the list's index in the
		// same parent, so the list must already be attached to a ViewGroup.
		emptyText.setLayoutParams(listView.getLayoutParams());
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setVisibility(View.GONE);
		emptyText.setText(context.getString(resId));
		ViewGroup parent = (ViewGroup) listView.getParent();
		parent.addView(emptyText, parent.indexOfChild(listView));
		// Once set as the empty view, the list shows or hides the message by its adapter's
		// contents, so it starts out GONE.
		listView.setEmptyView(emptyText);
	}
	
	/**
	 * The sensor screens' options menu: more apps, about and exit, with the ids 1 to 3 that their
	 * onMenuItemSelected handles.
	 */
	public static void addOptionsMenu(Menu menu){
		menu.add(0, Menu.FIRST, 0, R.string.moreapps);
		menu.add(0, Menu.FIRST + 1, 0, R.string.about);
		menu.add(0, Menu.FIRST + 2, 0, R.string.close);
	}
	
	public static float density(Context context){
		return context.getResources().getDisplayMetrics().density;
	}
	
	public static int dpi(Context context,int dpi){
		// Multiplies by the display density and truncates; for example, 3 dp at density 1.5 gives
		// 4.5, which the cast turns into 4.
		return (int) (dpi * density(context));
	}
	
}
