/*
 * Shows proximity sensor readings as a number in centimetres and as a six-frame picture. The
 * picture steps toward the last frame while the reading counts as far and toward the first frame
 * otherwise. The sensor listener only records the latest value and sets the shared flags change
 * and big. A Timer started in onResume and stopped in onPause runs updateUIInfo every 100 ms,
 * which posts the view changes to the UI thread. A button toggles a hardware info panel, and the
 * options menu opens links, shows an about dialog or closes the screen.
 */
package com.lanbetra.senorbox_plug_in.proxi;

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
import android.view.View.OnClickListener;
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

public class SensorProxiActivity extends Activity {

	/**
	 * Equals Menu.FIRST, the id onMenuItemSelected matches for the more-apps entry.
	 */
	private static final int MENU_ITEM = Menu.FIRST;

	// picture
	private final int picNum = 6;
	/**
	 * Animation frames indexed 0 to picNum - 1; updateUIInfo moves picIndex one slot per tick, and
	 * onDestroy recycles each non-null entry.
	 */
	Bitmap[] bmpProxi = new Bitmap[picNum];
	/**
	 * Set by the listener when the latest reading is at or above high, and read by the
	 * timer-driven UI runnable to choose the step direction.
	 */
	private boolean big = false;
	private int picIndex = 0;
	// whether a sensor reading has arrived
	private boolean change = false;

	private TextView tvProxiNumber = null;

	private Button btnHardinfo = null;
	private boolean isClicked = false;

	private ImageView ivProxiPic = null;

	private HardwareInfoView mHardInfo = null;
	
	// the first two readings set the "far" threshold
	private boolean first = true;
	/**
	 * Until the second reading arrives, high stays 999, so big is false unless a reading reaches
	 * 999. Example: readings 0 then 5 give little 0 and high 5, so later readings of 5 or more set
	 * big.
	 */
	private float little = 0,high = 999;
	private boolean second = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this runs ahead of the
		// layout inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// set pictures
		bmpProxi[0] = BitmapFactory.decodeResource(SensorProxiActivity.this
				.getResources(), R.drawable.proximity00);
		// Frames are stored in ascending resource suffix order, 00 to 10, which is the order
		// updateUIInfo steps through.
		bmpProxi[1] = BitmapFactory.decodeResource(SensorProxiActivity.this
				.getResources(), R.drawable.proximity02);
		bmpProxi[2] = BitmapFactory.decodeResource(SensorProxiActivity.this
				.getResources(), R.drawable.proximity04);
		bmpProxi[3] = BitmapFactory.decodeResource(SensorProxiActivity.this
				.getResources(), R.drawable.proximity06);
		bmpProxi[4] = BitmapFactory.decodeResource(SensorProxiActivity.this
				.getResources(), R.drawable.proximity08);
		bmpProxi[5] = BitmapFactory.decodeResource(SensorProxiActivity.this
				.getResources(), R.drawable.proximity10);

		setContentView(R.layout.layout_proxi);

		tvProxiNumber = (TextView) findViewById(R.id.tv_proxi_number);

		btnHardinfo = (Button) findViewById(R.id.btn_proxi_hardwareinfo);
		btnHardinfo.setOnClickListener(new BtnOnClickListener());
		isClicked = false;

		ivProxiPic = (ImageView) findViewById(R.id.tv_proxi_picture);

		mHardInfo = (HardwareInfoView) findViewById(R.id.proxi_hardinfo);
		// The panel starts hidden, matching isClicked being false; BtnOnClickListener flips both
		// together.
		mHardInfo.setVisibility(View.INVISIBLE);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorProximity = sensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// The listener stays registered from here until onDestroy, across pause and resume.
		sensorManager.registerListener(mProximityListener, mSensorProximity,
				SensorManager.SENSOR_DELAY_UI);

		mHardInfo.setSensorData(mSensorProximity);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (!PreferenceHelper.isPro(this)) 
		{
			AdHelper.getInstance(this).pull();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A cancelled Timer cannot be rescheduled, so each resume builds a fresh Timer and task;
		// onPause cancels both.
		updateTimer = new Timer();
		refreshTask = new TimerTask() {
			public void run() {
				updateUIInfo();
			}
		};
		// Runs at once, then every 100 ms. With six frames, a full sweep from one end to the other
		// takes five ticks, about 500 ms.
		updateTimer.scheduleAtFixedRate(refreshTask, 0, 100);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (refreshTask != null) {
			refreshTask.cancel();
			updateTimer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// onPause has already cancelled the timer by the time onDestroy runs, so no refresh
		// touches the bitmaps once they are recycled below.
		sensorManager.unregisterListener(mProximityListener);
		mHardInfo.destroy();

		for (int i = 0; i < picNum; i++) {
			if (null != bmpProxi[i]) {
				bmpProxi[i].recycle();
			}
		}
	}

	

	/**
	 * isClicked records whether the hardware panel is shown; each click flips it and swaps the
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
	 * Called on the Timer thread, so it only posts a Runnable, because views may be changed only
	 * on the UI thread. The number text is left untouched until the first reading sets change.
	 */
	private void updateUIInfo() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (change) {
					tvProxiNumber.setText(mProximityNumber + "(cm)");
				}
				// picIndex stays within 0..picNum-1. When big, it rises one step per tick up to 5;
				// otherwise it falls to 0. The frame is set again on every tick, even at an end.
				if (big) {
					if (picIndex < picNum - 1)
						picIndex++;
					ivProxiPic.setImageBitmap(bmpProxi[picIndex]);
				} else {
					if (picIndex > 0)
						picIndex--;
					ivProxiPic.setImageBitmap(bmpProxi[picIndex]);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtil.addOptionsMenu(menu);
		return true;
	}

	// options menu
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		// Ids 2 and 3 are matched as literals against the items added by ViewUtil.addOptionsMenu;
		// any other id returns false, so the event is not reported as handled.
		boolean result = true;
		switch (item.getItemId()) {
		// more apps
		case MENU_ITEM: {
			String _url = "https://market.android.com/developer?pub=Example+Publisher";
			// ACTION_VIEW on a web address lets the system choose an app to open it.
			Intent in_moreapp = new Intent(Intent.ACTION_VIEW,
					Uri.parse(_url));
			startActivity(in_moreapp);
			break;
		}
		// about dialog
		case 2:
			String title = getResources().getString(R.string.about);
			String message = "";
			message += getResources().getString(R.string.androidsensorbox);
			// The about text joins localized strings with fixed version and year text, separated
			// by blank lines.
			message += " V1.3" + "\n\n";
			message += getResources().getString(R.string.copyright) + "2012-2013"
					+ "\n\n";
			message += getResources().getString(R.string.downloadandroidinfo)
					+ "\n\n";
			message += getResources().getString(R.string.home)
					+ "\nwww.vendor-home.example" + "\n\n";
			message += getResources().getString(R.string.email)
					+ "\nsupport@vendor-home.example";

			String button1String = getResources().getString(R.string.homepage);
			String button2String = getResources().getString(R.string.close);

			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(title);
			ad.setMessage(message);
			ad.setPositiveButton(button1String,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String _url = "http://mobi.vendor-home.example/";
							Intent in_url = new Intent(
									Intent.ACTION_VIEW, Uri.parse(_url));
							startActivity(in_url);
						}
					});
			// Close has an empty listener; the dialog dismisses itself on a button press.
			ad.setNegativeButton(button2String,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			ad.show();
			break;
		case 3:
			finish();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	private SensorManager sensorManager;
	private Sensor mSensorProximity;
	private SensorEventListener mProximityListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Checks the type even though only the proximity sensor is registered with this
			// listener.
			if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
				change = true;
				
				// The first event sets little, and the second sets high to the larger of the two
				// readings. Later events leave both unchanged.
				if(first){
					little = event.values[0];
					first = false;
				}else if(second){
					high = event.values[0];
					if(little > high)
						high = little;
					second = false;
				}
					
				
				mProximityNumber = event.values[0];
				// A reading at or above high counts as far and sets big, so the next UI tick moves
				// the picture toward the last frame.
				if(mProximityNumber >= high)
						big = true;
				else
						big = false;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	};

	/**
	 * Latest reading in centimetres, written by the listener and shown by updateUIInfo once change
	 * is set.
	 */
	private float mProximityNumber = 0;

	private Timer updateTimer = null;
	private TimerTask refreshTask = null;

}
