/*
 * Shows the device temperature sensor reading in Celsius and Fahrenheit and passes it to a
 * TempeView. onCreate picks the ambient temperature type on API 14 and later and the older
 * temperature type below that. The listener applies the same version test, so only events of the
 * chosen type are used. Each accepted event stores the value, refreshes the text through
 * updateUIInfo and hands the view the reading plus 10. A button toggles a hardware info panel.
 */
package com.lanbetra.senorbox_plug_in.tempe;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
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

public class SensorTempeActivity extends Activity {

	private static final int MENU_ITEM = Menu.FIRST;
	
	// from API 14 the ambient temperature sensor type is used
	int sysVersion = Build.VERSION.SDK_INT;
	
	private TempeView mTempeView = null;
	private TextView tvTempeNumber = null;

	private Button btnHardinfo = null;
	private boolean isClicked = false;
	
	private HardwareInfoView mHardInfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_tempe);
		
		mTempeView = (TempeView)findViewById(R.id.tempeview);
		
		tvTempeNumber = (TextView) findViewById(R.id.tv_tempe_number);
		btnHardinfo = (Button) findViewById(R.id.btn_tempe_hardwareinfo);
		btnHardinfo.setOnClickListener(new BtnOnClickListener());
		isClicked = false;
		
		mHardInfo = (HardwareInfoView) findViewById(R.id.tempe_hardinfo);
		mHardInfo.setVisibility(View.INVISIBLE);
		
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// This branch must agree with the one in onSensorChanged, since the listener ignores
		// events whose type differs from the one chosen here.
		if(sysVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			mSensorTemperature = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
		else
			mSensorTemperature = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
		
		sensorManager.registerListener(mTemperatureListener, mSensorTemperature,
				SensorManager.SENSOR_DELAY_UI);
		
		mHardInfo.setSensorData(mSensorTemperature);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener stays registered from onCreate until here, so readings keep arriving while
		// paused; onPause and onResume only call through to the superclass.
		sensorManager.unregisterListener(mTemperatureListener);
		mHardInfo.destroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (!PreferenceHelper.isPro(this)) 
		{
			AdHelper.getInstance(this).pull();
		}
	}

	/**
	 * isClicked tracks whether the hardware panel is shown; each click flips it and swaps the
	 * button background to match.
	 */
	class BtnOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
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
	
	/**
	 * Called from the listener; posting through runOnUiThread keeps view changes on the UI thread.
	 * Fahrenheit is C × 1.8 + 32, truncated by the int cast: 36.6 °C gives 97.88 and shows 97,
	 * while Celsius prints as the raw float.
	 */
	private void updateUIInfo() {
		this.runOnUiThread(new Runnable() {
			public void run() {				
				int temp = (int)(mTemperatureNumber * 1.8f + 32.0f);
				tvTempeNumber.setText(mTemperatureNumber + "(°C)" + "/" + temp + "(°F)");				
			}

		});
	}

	private SensorManager sensorManager = null;
	private Sensor mSensorTemperature;
	
	private SensorEventListener mTemperatureListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {			
			if(sysVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				if(event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE)
				{				
					mTemperatureNumber = event.values[0];
					updateUIInfo();
					// setData receives the reading offset by 10, so 25 °C arrives as 35.
					mTempeView.setData(mTemperatureNumber + 10);     
				}
			}
			else
			{
				if(event.sensor.getType() == Sensor.TYPE_TEMPERATURE)
				{				
					mTemperatureNumber = event.values[0];
					updateUIInfo();   
					mTempeView.setData(mTemperatureNumber + 10);
				}
			}
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	};
	
	/**
	 * Holds -10 until the first accepted event; updateUIInfo is only reached after an event has
	 * overwritten it.
	 */
	private float mTemperatureNumber = -10;
	
    
}
