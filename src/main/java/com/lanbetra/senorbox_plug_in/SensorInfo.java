/*
 * Builds one row per sensor that the SensorManager reports, with name, vendor and numeric type on
 * three lines, and gives the rows to a plain ArrayAdapter. When the device reports no sensors, the
 * list shows the nosensor string instead.
 */
package com.lanbetra.senorbox_plug_in;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every sensor of the device with its name, vendor and type.
 */
public class SensorInfo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sensorinfo);

		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		List<String> items = new ArrayList<String>();
		// TYPE_ALL asks for every sensor type at once, so the rows follow the order the
		// SensorManager lists them in.
		for (Sensor sensor : sm.getSensorList(Sensor.TYPE_ALL)) {
			items.add(sensor.getName() + "\n" + sensor.getVendor() + "\nType: " + sensor.getType());
		}

		ListView listView = (ListView) findViewById(R.id.lv_sensorinfo);
		ViewUtil.setEmptyText(this, listView, R.string.nosensor);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}
}
