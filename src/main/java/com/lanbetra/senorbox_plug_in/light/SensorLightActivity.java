/*
 * Shows the ambient light level as a lux reading and as one of five pictures, and can show or hide
 * a panel with details about the light sensor. The sensor listener only stores the latest reading
 * and sets a flag. A timer started in onResume calls setLightPic every 100 ms, and setLightPic
 * posts the text and picture update to the UI thread. onPause stops the timer, and onDestroy
 * unregisters the listener and recycles the five bitmaps that onCreate decoded. The options menu
 * opens a web page, shows an about dialog, or closes the screen.
 */
package com.lanbetra.senorbox_plug_in.light;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.senorbox_plug_in.AdHelper;
import com.lanbetra.senorbox_plug_in.PreferenceHelper;
import com.lanbetra.senorbox_plug_in.R;
import com.lanbetra.senorbox_plug_in.ViewUtil;

import lanbetra.androidsensorutil.HardwareInfoView;

import java.util.Timer;
import java.util.TimerTask;

public class SensorLightActivity extends Activity{
	/**
	 * Set by the sensor callback and read by the UI runnable. It starts false so no text is
	 * written before the first reading, and nothing here resets it.
	 */
	private boolean change = false;
	private TextView tvLightNumber = null;	
	private Button btnHardinfo = null;
	/**
	 * Whether the hardware info panel is showing; BtnOnClickListener flips it on every click.
	 */
	private boolean isClicked = false;
	private ImageView ivLightPic = null;
	private HardwareInfoView mHardInfo = null;	
	private SensorManager sm = null;			
		/**
		 * Keeps only the newest light value. Redrawing is left to the timer, so a burst of sensor
		 * events costs no extra UI work.
		 */
		private SensorEventListener mLightListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				if (event.sensor.getType() == Sensor.TYPE_LIGHT) {					
					mLightNumber = event.values[0];							
					change = true;					
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
	private Sensor mSensorLight;	
	/**
	 * The start value of -10 is at most 10, so the darkest picture is shown until the first
	 * reading arrives.
	 */
	private float mLightNumber = -10;	
	
	/**
	 * Picture slots ordered from dark (index 0) to bright (index 4), matching the lux ranges in
	 * setLightPic.
	 */
	private Bitmap[] bmpLight = new Bitmap[5];
	private static final int MENU_ITEM = Menu.FIRST;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		bmpLight[0] = BitmapFactory.decodeResource(getResources(),R.drawable.light_0);
		bmpLight[1] = BitmapFactory.decodeResource(getResources(),R.drawable.light_1);
		bmpLight[2] = BitmapFactory.decodeResource(getResources(),R.drawable.light_2);
		bmpLight[3] = BitmapFactory.decodeResource(getResources(),R.drawable.light_3);
		bmpLight[4] = BitmapFactory.decodeResource(getResources(),R.drawable.light_4);
		
		setContentView(R.layout.layout_light);
		
		tvLightNumber = (TextView) findViewById(R.id.tv_light_number);
		
		btnHardinfo = (Button) findViewById(R.id.btn_light_hardwareinfo);
		btnHardinfo.setOnClickListener(new BtnOnClickListener());
		isClicked = false;
		
		ivLightPic = (ImageView) findViewById(R.id.tv_light_picture);
				
		mHardInfo = (HardwareInfoView) findViewById(R.id.light_hardinfo);
		
		mHardInfo.setVisibility(View.INVISIBLE);
		
		sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);		
		
		mSensorLight = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
		
		// Registered once for the activity's whole lifetime, so readings keep arriving while
		// paused. It is unregistered only in onDestroy.
		sm.registerListener(mLightListener, mSensorLight,
				SensorManager.SENSOR_DELAY_UI);
		mHardInfo.setSensorData(mSensorLight);		
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// PreferenceHelper.isPro decides whether AdHelper is asked to pull, each time the screen
		// starts.
		if(!PreferenceHelper.isPro(this)){
			AdHelper.getInstance(this).pull();
		}
	}
	

	private Timer updateTimer = null;
	private TimerTask tt = null;
	private boolean transparent = false;
	@Override
	protected void onResume() 
	{
		super.onResume();
		// A new Timer and task are made on every resume, because onPause cancels them and a
		// cancelled Timer cannot be scheduled again.
		updateTimer = new Timer();
		tt = new TimerTask() 	
	       {
	          @Override
	          public void run() 	
	          {
	                 setLightPic();	
	          }
	  }; 	
	   // Runs at once, then every 100 ms on the timer's own thread. That is why setLightPic hands
	   // its view work to the UI thread.
	   updateTimer.scheduleAtFixedRate(tt, 0, 100);  
	   transparent = false;
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// tt is set only in onResume, so this guard skips cancelling when no timer was ever made.
		if(tt != null) {
			tt.cancel();
			updateTimer.cancel();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		sm.unregisterListener(mLightListener);
		// Recycling comes after the listener is unregistered. The timer was already cancelled in
		// onPause, so no later update should draw a recycled bitmap.
		bmpLight[0].recycle();
		bmpLight[0] = null;
		
		bmpLight[1].recycle();
		bmpLight[1] = null;
		
		bmpLight[2].recycle();
		bmpLight[2] = null;
		
		bmpLight[3].recycle();
		bmpLight[3] = null;
		
		bmpLight[4].recycle();
		bmpLight[4] = null;	
	}
	

	private void setLightPic() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (change) {
					// After the first reading this rewrites the text on every tick, even when the
					// value has not changed.
					tvLightNumber.setText(mLightNumber + "(luxes)");					
				}
				// Chooses a picture by range: up to 10, up to 100, up to 400, up to 10000, and
				// above that. For example, 250 lux is over 100 and at most 400, so bmpLight[2] is
				// shown.
				if (mLightNumber <= 10) {
					ivLightPic.setImageBitmap(bmpLight[0]);					
				} else if (mLightNumber > 10 && mLightNumber <= 100) {
					ivLightPic.setImageBitmap(bmpLight[1]);
				} else if (mLightNumber > 100 && mLightNumber <= 400) {
					ivLightPic.setImageBitmap(bmpLight[2]);
				} else if (mLightNumber > 400 && mLightNumber <= 10000) {
					ivLightPic.setImageBitmap(bmpLight[3]);
				} else if (mLightNumber > 10000) {
					ivLightPic.setImageBitmap(bmpLight[4]);
				}
			}
		});
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtil.addOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		// The superclass is called first, but its result is ignored. The switch alone decides the
		// return value.
		super.onMenuItemSelected(featureId, item);
		switch(item.getItemId()) 
		{
			// MENU_ITEM equals Menu.FIRST. Ids 2 and 3 are matched as plain numbers, so they must
			// match the ids that ViewUtil.addOptionsMenu assigns.
			case MENU_ITEM:

				String _url = "https://market.android.com/developer?pub=LANBETRA+INC.";
				Intent in_moreapp = new Intent(Intent.ACTION_VIEW,Uri.parse(_url));
				startActivity(in_moreapp);
				break;
				
			case 2:
				String title = getResources().getString(R.string.about);
				String message = "";
				
				// Builds the about text from string resources plus fixed text, with each part
				// separated by blank lines.
				message = message + getResources().getString(R.string.androidsensorbox) + " V1.3" + "\n\n";
				message = message + getResources().getString(R.string.copyright) + "2012-2013" + "\n\n";
				message = message + getResources().getString(R.string.downloadandroidinfo) + "\n\n";
				message = message + getResources().getString(R.string.home) + "\n" + "www.sensorbox.example" + "\n\n";		
				message = message + getResources().getString(R.string.email) + "\n" + "support@sensorbox.example";
				
				
				String button1String = getResources().getString(R.string.homepage);
				String button2String = getResources().getString(R.string.close);				
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setTitle(title);
				ad.setMessage(message);
				ad.setPositiveButton(button1String, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						String _url = "http://mobi.sensorbox.example/";
						Intent in_url = new Intent(Intent.ACTION_VIEW,Uri.parse(_url));
						startActivity(in_url);
					}
				});
				ad.setNegativeButton(button2String, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
					}
				});
				ad.show();
				break;
			
			case 3:
				finish();
				break;
				
			default:				
				// Returning false tells the framework this item was not handled here.
				return false;				
		}
		return true;
	}
	
	
	class BtnOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Each click switches between shown and hidden. The button background and the panel's
			// visibility change together.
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
