/*
 * Checks the options menu of a sensor screen, using the light screen. It has three items with ids
 * 1 to 3, which open a more-apps page, show an about dialog, and close the screen.
 */
package com.lanbetra.senorbox_plug_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.net.Uri;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	@Test
	public void menuOffersMoreAppsAboutAndExit() throws Exception {
		Host.addSensors(Sensor.TYPE_LIGHT);
		Activity light = Host.open(R.id.iv_light);
		// RoboMenu collects the items onCreateOptionsMenu adds, so their count and titles can be
		// checked.
		Menu menu = new RoboMenu(light);
		assertTrue(light.onCreateOptionsMenu(menu));
		assertEquals(3, menu.size());
		assertEquals(light.getString(R.string.moreapps), menu.findItem(1).getTitle());
		assertEquals(light.getString(R.string.about), menu.findItem(2).getTitle());
		assertEquals(light.getString(R.string.close), menu.findItem(3).getTitle());

		// Item 1 opens a developer listing page.
		shadowOf(light).clickMenuItem(1);
		assertEquals(Uri.parse("https://market.android.com/developer?pub=LANBETRA+INC."),
				shadowOf(light).getNextStartedActivity().getData());

		shadowOf(light).clickMenuItem(2);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(about).getMessage().toString();
		assertTrue(message, message.contains(light.getString(R.string.androidsensorbox) + " V1.3"));
		assertTrue(message.contains(light.getString(R.string.copyright) + "2012-2013"));
		assertTrue(message.contains(light.getString(R.string.home) + "\nwww.sensorbox.example"));
		assertTrue(message.contains(light.getString(R.string.email) + "\nsupport@sensorbox.example"));
		// The positive button opens the home page; settle runs what the click posted before the
		// started activity is read.
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(0);
		assertEquals(Uri.parse("http://mobi.sensorbox.example/"), shadowOf(light).getNextStartedActivity().getData());

		shadowOf(light).clickMenuItem(3);
		assertTrue(light.isFinishing());
	}
}
