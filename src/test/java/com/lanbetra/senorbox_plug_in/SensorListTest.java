/*
 * Checks the sensor list screen reached from the main screen's info row: one row per sensor, and
 * the empty text when the device reports none.
 */
package com.lanbetra.senorbox_plug_in;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensorListTest {

	private static ListView openList() {
		// Sensors must be added before this call, since the list is built in onCreate.
		AndroidSensorBoxActivity main = Robolectric.setupActivity(AndroidSensorBoxActivity.class);
		main.findViewById(R.id.main_info_ll).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return (ListView) Robolectric.buildActivity(SensorInfo.class, intent).setup().get()
				.findViewById(R.id.lv_sensorinfo);
	}

	@Test
	public void listsEverySensorOfTheDevice() {
		Host.addSensors(Sensor.TYPE_LIGHT, Sensor.TYPE_PRESSURE);
		ListView list = openList();
		assertEquals(2, list.getAdapter().getCount());
		// Host names sensors "Sensor <type>" and sets no vendor, so the vendor concatenates as
		// "null"; 5 and 6 are the light and pressure types.
		assertEquals("Sensor 5\nnull\nType: 5", list.getAdapter().getItem(0));
		assertEquals("Sensor 6\nnull\nType: 6", list.getAdapter().getItem(1));
		// The empty view is hidden once the adapter has rows.
		assertEquals(View.GONE, list.getEmptyView().getVisibility());
	}

	@Test
	public void aDeviceWithoutSensorsShowsTheEmptyText() {
		ListView list = openList();
		TextView empty = (TextView) list.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(list.getContext().getString(R.string.nosensor), empty.getText().toString());
	}
}
