/*
 * Shows the strength of the magnetic field. onCreate registers a listener on the default
 * magnetic-field sensor, and that listener keeps the latest reading in mArrFMagn. onResume starts
 * a timer that every 100 ms posts work to the UI thread: the work turns the reading into a clamped
 * magnitude and passes it to a text view, a bar view and a wave view. onPause cancels the timer
 * and onDestroy unregisters the listener. A button shows or hides a hardware-info panel, and the
 * options menu handles three item ids.
 */
package com.lanbetra.senorbox_plug_in.magn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanbetra.senorbox_plug_in.AdHelper;
import com.lanbetra.senorbox_plug_in.PreferenceHelper;
import com.lanbetra.senorbox_plug_in.R;
import com.lanbetra.senorbox_plug_in.ViewUtil;

import lanbetra.androidsensorutil.HardwareInfoView;

import java.util.Timer;
import java.util.TimerTask;

public class SensorMagnActivity extends Activity
{
	private TextView tvMagnNumber = null;
	private Button btnHardinfo = null;
	/**
	 * True while the hardware-info panel is shown; BtnOnClickListener flips it and sets the button
	 * background to match.
	 */
	private boolean isClicked = false;
	private MagnBarView viewBar = null;
	private MagnWaveView viewWave = null;
	private HardwareInfoView mHardInfo = null;

	private SensorManager sm = null;
	private Sensor mSensorMagn = null;
	/**
	 * Acts only on magnetic-field events and points mArrFMagn at the event's values array;
	 * accuracy changes are ignored.
	 */
	private SensorEventListener mMagnListener = new SensorEventListener()
	{

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD )
				mArrFMagn = event.values;
		}

	};
	/**
	 * Starts as zeros, so the displayed magnitude is 0 until the first sensor event arrives.
	 */
	private float[] mArrFMagn = new float[3];
	/**
	 * A new Timer and TimerTask are made in every onResume because a cancelled Timer cannot
	 * schedule work again.
	 */
	private Timer updateTimer = null;
	private TimerTask tt = null;
	
	//震动
	private Vibrator vibrator = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layout_magn);

		tvMagnNumber = (TextView)findViewById(R.id.tv_magn_number);
		btnHardinfo = (Button)findViewById(R.id.btn_magn_hardwareinfo);
		btnHardinfo.setOnClickListener(new BtnOnClickListener());

		isClicked = false;

		viewBar = (MagnBarView)findViewById(R.id.magn_barview);
		viewWave = (MagnWaveView)findViewById(R.id.magn_waveview);

		//初始化硬件信息显示视图
		mHardInfo = (HardwareInfoView)findViewById(R.id.magn_hardinfo);
		mHardInfo.setVisibility(View.INVISIBLE);

		//磁场传感器
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorMagn = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// Registered here and unregistered only in onDestroy, so readings keep arriving while the
		// activity is paused; only the display updates stop.
		sm.registerListener(mMagnListener, mSensorMagn, SensorManager.SENSOR_DELAY_UI);

		//获取硬件信息
		mHardInfo.setSensorData(mSensorMagn);
		
		//震动
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// Ads are pulled on every start unless the pro flag is set.
		if (!PreferenceHelper.isPro(this)) {
			AdHelper.getInstance(this).pull();
		}
	}

	@Override
	protected void onResume()
	{
		Log.d("myDebug", "SensorMagnActivity onResume()");
		super.onResume();

		updateTimer = new Timer("TimerMagn");    

		tt = new TimerTask()
		{
			@Override
			public void run()
			{
				updateInterfaceInfo();
			}
		};        
		// The first run comes after 100 ms and then every 100 ms, about ten refreshes a second.
		updateTimer.scheduleAtFixedRate(tt, 100, 100);
	}
	
	private void updateInterfaceInfo()
	{
		// The timer runs on its own thread and views may only be touched on the UI thread, so the
		// update is posted there.
		runOnUiThread(
			new Runnable()
			{
				@Override
				public void run()
				{
					//获取磁场强度
					int temp = 
						(int)Math.sqrt(Math.pow(mArrFMagn[0], 2) + Math.pow(mArrFMagn[1], 2) + Math.pow(mArrFMagn[2], 2));

					// The magnitude is the Euclidean length, truncated by the int cast, then
					// capped at 200: (30, 40, 0) gives 50, while (150, 150, 50) gives sqrt(47500)
					// ≈ 217 and is capped at 200.
					if(temp > 200)
						temp = 200;
					
					//显示磁场强度数值
					tvMagnNumber.setText(temp+"");
					
					//视图绘制 
					viewBar.setData(mArrFMagn, temp);
					// The bar view gets the raw axis values plus the capped magnitude; the wave
					// view gets only the magnitude.
					viewWave.setData(temp);
				}
			}
		);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Both the task and the timer are stopped here; onResume builds fresh ones.
		tt.cancel();
		updateTimer.cancel();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		sm.unregisterListener(mMagnListener);
	}


	/**
	 * The switch below maps MENU_ITEM to a store page, MENU_ITEM+1 to the about dialog and
	 * MENU_ITEM+2 to closing the activity.
	 */
	static private final int MENU_ITEM = Menu.FIRST;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtil.addOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The superclass result is ignored; the return value comes only from the switch.
		super.onMenuItemSelected(featureId, item);

		boolean handled = true;
		Intent in_moreapp;

		switch (item.getItemId())
		{
			case MENU_ITEM:
				String _url="https://market.android.com/developer?pub=SAMPLE+PUBLISHER";
				in_moreapp=new Intent(Intent.ACTION_VIEW,Uri.parse(_url));
				startActivity(in_moreapp);
				break;
			case MENU_ITEM+1:
				//弹出对话框，显示“关于”
				String title = getResources().getString(R.string.about);
				String message = "";
				// The about text joins string resources with fixed suffixes, each part separated
				// by blank lines.
				message = message + getResources().getString(R.string.androidsensorbox) + " V1.3\n\n";
				message = message + getResources().getString(R.string.copyright) + "2012-2013\n\n";
				message = message + getResources().getString(R.string.downloadandroidinfo) + "\n\n";
				message = message + getResources().getString(R.string.home) + "\n" + "www.sensorapp.example\n\n";
				message = message + getResources().getString(R.string.email) + "\n" + "support@sensorapp.example";

				String button1String = getResources().getString(R.string.homepage);
				String button2String = getResources().getString(R.string.close);
				AlertDialog.Builder ad=new AlertDialog.Builder(this);
				ad.setTitle(title);
				ad.setMessage(message);
				ad.setPositiveButton(button1String, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int i)
					{
						String _url="http://mobi.sensorapp.example/";
						Intent in_url=new Intent(Intent.ACTION_VIEW,Uri.parse(_url));
						startActivity(in_url);
					}   
				});

				// The empty handler still closes the dialog, because an AlertDialog dismisses
				// itself when a button is clicked.
				ad.setNegativeButton(button2String, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int i)
					{

					}
				});  
				ad.show();
				break;

			case MENU_ITEM+2:
				finish();
				break;

			default:
				// Returning false for unknown ids leaves those items for other handlers.
				handled = false;
				break;
		}

		return handled;
	}

	/**
	 * Each click toggles isClicked, the button background and the panel visibility together.
	 */
	class BtnOnClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			if(!isClicked)
			{
				isClicked = true;
				btnHardinfo.setBackgroundResource(R.drawable.btn_hard_clicked);
				mHardInfo.setVisibility(View.VISIBLE);
			}
			else
			{
				isClicked = false;
				btnHardinfo.setBackgroundResource(R.drawable.btn_hard_normal);
				mHardInfo.setVisibility(View.INVISIBLE);
			}
		}
	}
}
