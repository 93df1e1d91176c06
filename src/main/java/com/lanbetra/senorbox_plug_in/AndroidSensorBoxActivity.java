/*
 * Home screen of a sensor toolbox: each tile opens the screen for one sensor, but only if the
 * device reports that sensor. onCreate gives every tile a shared-style click listener and reads
 * the full sensor list. initOnClickList then lights each tile and sets its flag when the default
 * sensor of that type is in the list. Sensor screens are started with request code 0, so
 * onActivityResult can open the full-screen ad dialog on return for users who are not pro. Unless
 * PreferenceHelper already reports pro, onCreate also sends the com.pro.provider broadcast.
 */
package com.lanbetra.senorbox_plug_in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanbetra.senorbox_plug_in.acce.SensorAcceActivity;
import com.lanbetra.senorbox_plug_in.gyro.SensorGyroActivity;
import com.lanbetra.senorbox_plug_in.light.SensorLightActivity;
import com.lanbetra.senorbox_plug_in.magn.SensorMagnActivity;
import com.lanbetra.senorbox_plug_in.orien.SensorOrienActivity;
import com.lanbetra.senorbox_plug_in.pres.SensorPresActivity;
import com.lanbetra.senorbox_plug_in.proxi.SensorProxiActivity;
import com.lanbetra.senorbox_plug_in.tempe.SensorTempeActivity;
import com.lanbetra.senorbox_plug_in.voice.SensorVoiceActivity;

import java.util.List;
import java.util.Random;

public class AndroidSensorBoxActivity extends Activity{
	
	private final static int MENU_ITEM = Menu.FIRST;
	
	/**
	 * Built in onCreate, so the ad request starts before any sensor screen is opened.
	 */
	ADView adView;
	
	
	LinearLayout info_ll;
	
	private LinearLayout linearLayout_title;
	
	
	private ImageView iv_gravity = null;
	/**
	 * Each availability flag stays false unless initOnClickList finds the sensor; the click
	 * listener then shows the sorry toast instead of starting that screen.
	 */
	private boolean isGravityHave = false;
	
	private ImageView iv_light = null;
	private boolean isLightHave = false;
	
	private ImageView iv_orien = null;
	private boolean isOrienHave = false;
	
	private ImageView iv_proxi = null;
	private boolean isProxiHave = false;
	
	private ImageView iv_tempe = null;
	private boolean isTempeHave = false;

	private ImageView iv_gyro = null;
	private boolean isGyroHave = false;
	
	private ImageView iv_voice = null;
	private boolean isVoiceHave = false;
	
	private ImageView iv_magnt = null;
	private boolean isMagntHave = false;
	
	private ImageView iv_pressure = null;
	private boolean isPressHave = false;

	
	private SensorManager sm = null;
	private List<Sensor> lsSensor = null;
	
	
	/**
	 * API level of the running device; initOnClickList uses it to choose which temperature sensor
	 * type to look for.
	 */
	int sysVersion = Build.VERSION.SDK_INT;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		adView = new ADView(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		iv_gravity = (ImageView) findViewById(R.id.iv_gravity);
		// Each tile's listener dispatches on the view id, so every view wired here must have an id
		// handled in its switch.
		iv_gravity.setOnClickListener(new IVOnClickListener());
		
		iv_light = (ImageView) findViewById(R.id.iv_light);
		iv_light.setOnClickListener(new IVOnClickListener());
		
		iv_orien = (ImageView) findViewById(R.id.iv_orien);
		iv_orien.setOnClickListener(new IVOnClickListener());
		
		iv_proxi = (ImageView) findViewById(R.id.iv_proxi);
		iv_proxi.setOnClickListener(new IVOnClickListener());

		iv_tempe = (ImageView) findViewById(R.id.iv_tempe);
		iv_tempe.setOnClickListener(new IVOnClickListener());
		
		iv_gyro = (ImageView) findViewById(R.id.iv_gyro);
		iv_gyro.setOnClickListener(new IVOnClickListener());
		
		iv_voice = (ImageView) findViewById(R.id.iv_voice);
		iv_voice.setOnClickListener(new IVOnClickListener());
		
		iv_magnt = (ImageView) findViewById(R.id.iv_magn);
		iv_magnt.setOnClickListener(new IVOnClickListener());
		
		iv_pressure = (ImageView) findViewById(R.id.iv_pressure);
		iv_pressure.setOnClickListener(new IVOnClickListener());
		
		sm = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		// initOnClickList reads both sm and lsSensor, so it must run after this line.
		lsSensor = sm.getSensorList(Sensor.TYPE_ALL);
		initOnClickList();
				
		linearLayout_title=(LinearLayout) findViewById(R.id.linear_senor_title);
		linearLayout_title.setOnClickListener(new IVOnClickListener());
		
		// Runs once per creation of the home screen, not on each return from a sensor screen.
		checkPro();
		
		info_ll = (LinearLayout) findViewById(R.id.main_info_ll);


		info_ll.setOnClickListener(new IVOnClickListener());

	
	}
	
	public void checkPro(){
		 // Returns before broadcasting when PreferenceHelper already reports pro, so the broadcast
		 // goes out only for users who are not yet pro.
		 if (PreferenceHelper.isPro(AndroidSensorBoxActivity.this))
				return;
			AndroidSensorBoxActivity.this.sendBroadcast(new Intent("com.pro.provider"));
	}
	
	
	private void initOnClickList() {
		// getDefaultSensor gives null when the device lacks that type, and null is not in the
		// list, so the tile keeps its layout background and its flag stays false.
		if (lsSensor.contains(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))) {
			iv_gravity.setBackgroundResource(R.drawable.main_gravity);
			isGravityHave = true;
		}
		
		if (lsSensor.contains(sm.getDefaultSensor(Sensor.TYPE_LIGHT))) {
			iv_light.setBackgroundResource(R.drawable.main_light);
			isLightHave = true;
		
		}
		if (lsSensor.contains(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION))) {
			iv_orien.setBackgroundResource(R.drawable.main_orien);
			isOrienHave = true;

		}
		if (lsSensor.contains(sm.getDefaultSensor(Sensor.TYPE_PROXIMITY))) {
			iv_proxi.setBackgroundResource(R.drawable.main_dist);
			isProxiHave = true;
		
		}
		// From API 14 on, the ambient temperature type is checked, and older devices check
		// TYPE_TEMPERATURE; either match lights the same tile and sets the same flag.
		if(sysVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			if (lsSensor.contains(sm.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE))) {
				iv_tempe.setBackgroundResource(R.drawable.main_tempe);
				isTempeHave = true;
			}
		}else{
			if (lsSensor.contains(sm.getDefaultSensor(Sensor.TYPE_TEMPERATURE))) {
				iv_tempe.setBackgroundResource(R.drawable.main_tempe);
				isTempeHave = true;
			}
		}
		
		if (lsSensor.contains(sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE))) {
			iv_gyro.setBackgroundResource(R.drawable.main_gyro);
			isGyroHave = true;
		}
		
		if (lsSensor.contains(sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))) {
			iv_magnt.setBackgroundResource(R.drawable.main_magn);
			isMagntHave = true;
		}
		if (lsSensor.contains(sm.getDefaultSensor(Sensor.TYPE_PRESSURE))) {
			iv_pressure.setBackgroundResource(R.drawable.main_pressure);
			isPressHave = true;
		}
		
			// The voice meter is always available
			iv_voice.setBackgroundResource(R.drawable.main_voice);
			isVoiceHave = true;

		

	}
	
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Non-pro users see the ad on about one in five returns
			if (requestCode == 0) {
				if (!PreferenceHelper.isPro(this))
					if (getRandomPercent() < 20) {
						// The dialog's bitmap is decoded on each show, and onDestroy dismisses it
						// and recycles that bitmap.
						adView.show();
					}
			}

	}


	
	
	private int getRandomPercent() {
		Random random = new Random();
		// The unsigned shift clears the sign bit, so the remainder is 0 to 99 rather than possibly
		// negative; for example, nextInt() of -5 shifts to 2147483645, which gives 45 and shows no
		// ad, since only 0 to 19 pass.
		return (random.nextInt() >>> 1) % 100;
	}




	/**
	 * One dispatcher for the tiles, the title bar and the info row, chosen by view id.
	 */
	private class IVOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the title bar closes the home screen.
			case R.id.linear_senor_title:
				finish();
				break;
			case R.id.main_info_ll:
				Intent intent = new Intent(AndroidSensorBoxActivity.this,SensorInfo.class);
				startActivity(intent);
				break;
				
			case R.id.iv_gravity:
				if (isGravityHave) {
					Intent inAcce = new Intent(AndroidSensorBoxActivity.this, SensorAcceActivity.class);
					startActivityForResult(inAcce, 0);
				} else {
					Toast.makeText(AndroidSensorBoxActivity.this,getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.iv_light:
				if (isLightHave) {
					Intent inLight = new Intent(AndroidSensorBoxActivity.this, SensorLightActivity.class);
					startActivityForResult(inLight, 0);
				} else { 
					Toast.makeText(AndroidSensorBoxActivity.this,getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.iv_orien:
				if (isOrienHave) {
					Intent inOrien = new Intent(AndroidSensorBoxActivity.this, SensorOrienActivity.class);
					// MERGE_SENSOR is true only when both the accelerometer and magnetic-field
					// flags were set by initOnClickList.
					if (isGravityHave && isMagntHave){
						inOrien.putExtra("MERGE_SENSOR", true);
					}else{
						inOrien.putExtra("MERGE_SENSOR", false);
					}
					startActivityForResult(inOrien, 0);
				} else { 
					Toast.makeText(AndroidSensorBoxActivity.this,getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.iv_proxi:
				if (isProxiHave) {
					Intent inProxi = new Intent(AndroidSensorBoxActivity.this, SensorProxiActivity.class);
					startActivityForResult(inProxi, 0);
				} else {
					Toast.makeText(AndroidSensorBoxActivity.this,getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.iv_pressure:
				if (isPressHave) {
					Intent inPres = new Intent(AndroidSensorBoxActivity.this, SensorPresActivity.class);
					startActivityForResult(inPres, 0);
				} else {
					Toast.makeText(AndroidSensorBoxActivity.this,getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.iv_gyro:
				if (isGyroHave) {
					Intent inGyro = new Intent(AndroidSensorBoxActivity.this, SensorGyroActivity.class);
					startActivityForResult(inGyro, 0);
				} else {
					Toast.makeText(AndroidSensorBoxActivity.this,getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
				}
				break;

				
			case R.id.iv_voice:
				if (isVoiceHave) {
					Intent inVoice = new Intent(AndroidSensorBoxActivity.this, SensorVoiceActivity.class);
					startActivityForResult(inVoice, 0);
				} else {
					Toast.makeText(AndroidSensorBoxActivity.this,getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.iv_magn:
				if (isMagntHave) {
					Intent inMagn = new Intent(AndroidSensorBoxActivity.this, SensorMagnActivity.class);
					startActivityForResult(inMagn, 0);
				} else {
					Toast.makeText(AndroidSensorBoxActivity.this,getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.iv_tempe:
				if (isTempeHave) {
					Intent inTempe = new Intent(AndroidSensorBoxActivity.this, SensorTempeActivity.class);
					startActivityForResult(inTempe, 0);
				} else {
					Toast.makeText(AndroidSensorBoxActivity.this,getResources().getString(R.string.sorry), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed first, which closes it only if it was shown, and then its banner
		// is destroyed; any exception is printed and not rethrown.
		super.onDestroy();
		try{
		if (adView != null) {
			adView.dismiss();
			adView.adView.destroy();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
