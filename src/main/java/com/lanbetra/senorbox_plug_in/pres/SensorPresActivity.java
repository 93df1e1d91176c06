/*
 * Shows the pressure sensor's latest value as text in hectopascals. The listener is registered
 * once in onCreate and removed only in onDestroy, so the text keeps updating while the screen is
 * paused. A button toggles a HardwareInfoView describing the pressure sensor, and onStart calls
 * AdHelper unless the pro flag is set.
 */
package com.lanbetra.senorbox_plug_in.pres;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanbetra.senorbox_plug_in.AdHelper;
import com.lanbetra.senorbox_plug_in.PreferenceHelper;
import com.lanbetra.senorbox_plug_in.R;

import lanbetra.androidsensorutil.HardwareInfoView;

/**
 * Shows the air pressure reading in hPa.
 */
public class SensorPresActivity extends Activity {

	private TextView tvPresNumber = null;

	private Button btnHardinfo = null;
	private boolean isClicked = false;

	private HardwareInfoView mHardInfo = null;

	private SensorManager sensorManager = null;
	private Sensor mSensorPressure;

	private SensorEventListener mPressureListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// The type check ignores events from any other sensor the listener might receive.
			if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
				// Float concatenation turns a reading of 1013.25f into "1013.25(hPa)".
				tvPresNumber.setText(event.values[0] + "(hPa)");
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_pres);

		tvPresNumber = (TextView) findViewById(R.id.tv_pres_number);
		btnHardinfo = (Button) findViewById(R.id.btn_pres_hardwareinfo);
		btnHardinfo.setOnClickListener(new BtnOnClickListener());
		isClicked = false;

		mHardInfo = (HardwareInfoView) findViewById(R.id.pres_hardinfo);
		mHardInfo.setVisibility(View.INVISIBLE);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The sensor is null on a device without a barometer; setSensorData then shows an empty
		// panel.
		mSensorPressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
		sensorManager.registerListener(mPressureListener, mSensorPressure,
				SensorManager.SENSOR_DELAY_UI);

		mHardInfo.setSensorData(mSensorPressure);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!PreferenceHelper.isPro(this)) {
			AdHelper.getInstance(this).pull();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This call pairs with the registration in onCreate; afterwards the SensorManager holds no
		// listener from this screen.
		sensorManager.unregisterListener(mPressureListener);
		mHardInfo.destroy();
	}

	class BtnOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// isClicked tracks the panel state: the first click shows the panel with the pressed
			// button picture, and the next click hides it.
			if (!isClicked) {
				isClicked = true;
				btnHardinfo.setBackgroundResource(R.drawable.btn_hard_clicked);
				mHardInfo.setVisibility(View.VISIBLE);
			} else {
				isClicked = false;
				btnHardinfo.setBackgroundResource(R.drawable.btn_hard_normal);
				mHardInfo.setVisibility(View.INVISIBLE);
			}
		}
	}
}
