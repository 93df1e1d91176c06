/*
 * Runs a spirit-level screen. One listener feeds GradienterView with azimuth, pitch and roll in
 * degrees, taken either straight from the orientation sensor or computed from the latest
 * accelerometer and magnetic field readings, as the boolean extra read in onCreate chooses.
 * onResume registers the listener for the chosen sensors and onPause unregisters it, so readings
 * arrive only while the screen is in front. A button toggles the hardware panel, and onStart calls
 * AdHelper unless the pro flag is set.
 */
package com.lanbetra.senorbox_plug_in.orien;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanbetra.senorbox_plug_in.AdHelper;
import com.lanbetra.senorbox_plug_in.PreferenceHelper;
import com.lanbetra.senorbox_plug_in.R;

import lanbetra.androidsensorutil.HardwareInfoView;

/**
 * Spirit level. With the extra MERGE_SENSOR the angles are computed from the accelerometer and
 * the magnetic field; without it they are the orientation sensor's.
 */
public class SensorOrienActivity extends Activity {

	private GradienterView mGradienter = null;
	private Button btnHardinfo = null;
	private boolean isClicked = false;
	private HardwareInfoView mHardInfo = null;

	private SensorManager sm = null;
	private boolean merge = false;
	/**
	 * The latest accelerometer and magnetic readings are kept between events, because each event
	 * carries only one of the two.
	 */
	private float[] mAcceValues = new float[3];
	private float[] mMagnValues = new float[3];
	/**
	 * A 3 × 3 rotation matrix filled by getRotationMatrix; getOrientation then writes azimuth,
	 * pitch and roll in radians into mOrien.
	 */
	private float[] mRotation = new float[9];
	private float[] mOrien = new float[3];

	private SensorEventListener mOrienListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION:
				mGradienter.setData(event.values);
				// Orientation readings already hold degrees, so they skip the matrix step below.
				return;
			case Sensor.TYPE_ACCELEROMETER:
				System.arraycopy(event.values, 0, mAcceValues, 0, 3);
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				System.arraycopy(event.values, 0, mMagnValues, 0, 3);
				break;
			}
			// False until both readings have arrived.
			if (SensorManager.getRotationMatrix(mRotation, null, mAcceValues, mMagnValues)) {
				// Radians become degrees to match what the orientation sensor delivers. For
				// example, a 5° tilt with the right edge down gives a roll of about +0.087 rad,
				// which ends as -5 after the negation.
				SensorManager.getOrientation(mRotation, mOrien);
				// The orientation sensor's roll turns the other way.
				mGradienter.setData(new float[] { (float) Math.toDegrees(mOrien[0]),
						(float) Math.toDegrees(mOrien[1]), (float) -Math.toDegrees(mOrien[2]) });
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_orien);

		mGradienter = (GradienterView) findViewById(R.id.orien_view);
		btnHardinfo = (Button) findViewById(R.id.btn_orien_hardwareinfo);
		btnHardinfo.setOnClickListener(new BtnOnClickListener());
		mHardInfo = (HardwareInfoView) findViewById(R.id.orien_hardinfo);
		mHardInfo.setVisibility(View.INVISIBLE);

		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor orien = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		merge = getIntent().getBooleanExtra("MERGE_SENSOR", false);
		// The panel shows the orientation sensor's facts even in merged mode; a null sensor leaves
		// the panel empty.
		mHardInfo.setSensorData(orien);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!PreferenceHelper.isPro(this)) {
			AdHelper.getInstance(this).pull();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (merge) {
			sm.registerListener(mOrienListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
			sm.registerListener(mOrienListener, sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
					SensorManager.SENSOR_DELAY_UI);
		} else {
			sm.registerListener(mOrienListener, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This call removes the listener from every sensor it was registered for, whichever mode
		// registered it.
		sm.unregisterListener(mOrienListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mGradienter.destroy();
		mHardInfo.destroy();
	}

	class BtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// isClicked mirrors the panel's visibility, so each click flips both the button
			// picture and the panel.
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
