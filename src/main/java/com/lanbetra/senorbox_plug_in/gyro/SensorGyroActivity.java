/*
 * Full-screen screen that shows a GL cube rotated by gyroscope readings, plus a hardware-info
 * panel the button toggles. The gyroscope listener is registered in onCreate and removed in
 * onDestroy, and the GL view is resumed and paused with the activity. Each reading is scaled and
 * added to running totals, which go to the GL view with the first two axes swapped. Unless the
 * user is pro, an ad is pulled on each start.
 */
package com.lanbetra.senorbox_plug_in.gyro;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanbetra.senorbox_plug_in.AdHelper;
import com.lanbetra.senorbox_plug_in.PreferenceHelper;
import com.lanbetra.senorbox_plug_in.R;

import lanbetra.androidsensorutil.HardwareInfoView;

public class SensorGyroActivity extends Activity {
	
	private static final int MENU_ITEM = Menu.FIRST;
	
	//gl surface view
	private CubeGLSfv mGLSfv = null;
	
	//btn hard info
	private Button btnHardinfo = null;
	
	//hard info view
	private HardwareInfoView mHardInfo = null;
	
	//state for btn
	private boolean isClicked = false;
	//sensor
	private SensorManager sm = null;
	
	
	private SensorEventListener mSensorGyroscope = new SensorEventListener(){
		
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		
		@Override
		public void onSensorChanged(SensorEvent event) {	
			if(Sensor.TYPE_GYROSCOPE==event.sensor.getType()){	
				//accumulate angular speed into rotation
				mGyroFloat[0] = mGyroFloat[0] + event.values[0] * 5;
				mGyroFloat[1] = mGyroFloat[1] + event.values[1] * 5;
				mGyroFloat[2] = mGyroFloat[2] + event.values[2] * 5;
				
				// The totals grow per event rather than per elapsed time: a reading of 0.2 adds
				// 1.0 each time it arrives. Index 1 is passed first, then 0, then 2.
				mGLSfv.updateGyro(mGyroFloat[1], mGyroFloat[0], mGyroFloat[2]);	
			}			
		}};
	private Sensor mGyroscope = null;
	
	/**
	 * Running rotation totals that start at zero and are never reset.
	 */
	private float[] mGyroFloat = new float[3];
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.layout_gyro);
		
		//btn
		btnHardinfo = (Button) findViewById(R.id.btn_gyro_hardwareinfo);
		btnHardinfo.setOnClickListener(new BtnOnClickListener());		
		// The button starts unpressed, matching the panel hidden below.
		isClicked = false;
		
		//gl surface view
		mGLSfv = (CubeGLSfv) findViewById(R.id.sfv_gyro);
		
		//for hard info
		mHardInfo = (HardwareInfoView) findViewById(R.id.gyro_hardinfo);
		mHardInfo.setVisibility(View.INVISIBLE);
		
		
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		mGyroscope = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		// The listener stays registered across pause and resume until onDestroy.
		sm.registerListener(mSensorGyroscope, mGyroscope, SensorManager.SENSOR_DELAY_NORMAL);
		mHardInfo.setSensorData(mGyroscope);
	}
	
	
	
	 @Override
	 protected void onStart() {
	 	super.onStart();
	 	
	 	if(!PreferenceHelper.isPro(this)){
	 		AdHelper.getInstance(this).pull();
	 	}
	 }
	
	@Override
	protected void onResume() {
		super.onResume();		
		mGLSfv.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mGLSfv.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sm.unregisterListener(mSensorGyroscope);
	}
	
	
	/**
	 * Each click flips isClicked, swapping the button background and showing or hiding the panel
	 * to match.
	 */
	class BtnOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(!isClicked){
				isClicked = true;	
				btnHardinfo.setBackgroundResource(R.drawable.btn_hard_clicked);
				mHardInfo.setVisibility(View.VISIBLE);			
			}else{
				isClicked = false;	
				btnHardinfo.setBackgroundResource(R.drawable.btn_hard_normal);
				mHardInfo.setVisibility(View.INVISIBLE);
			}
		}
		
	}
}
