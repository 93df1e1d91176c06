/*
 * Shows a full-screen accelerometer screen: a ball simulation driven by live readings, plus three
 * overlays (a numeric readout, a three-axis wave and hardware info) that buttons switch between.
 * onCreate wires the views and looks up the default accelerometer. onResume registers the listener
 * and onPause unregisters it, so readings arrive only while the screen is in the foreground. Each
 * reading is stored in the public fields and pushed to the simulation view. It goes to the wave or
 * the text overlay only when the flag set by the button handler allows. Tapping the screen hides
 * or shows the button panel, and the options menu opens a link, an about dialog, or closes the
 * screen.
 */
package com.lanbetra.senorbox_plug_in.acce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.senorbox_plug_in.AdHelper;
import com.lanbetra.senorbox_plug_in.PreferenceHelper;
import com.lanbetra.senorbox_plug_in.R;
import com.lanbetra.senorbox_plug_in.ViewUtil;

import lanbetra.androidsensorutil.HardwareInfoView;

public class SensorAcceActivity extends Activity {

	public Display mDisplay;
	/**
	 * Replaced by the event's own values array on each reading, so this three-element array is
	 * only what is held before the first reading.
	 */
	public float[] mAcceValues = new float[3];
	/**
	 * Sensor timestamp paired with the CPU nanoTime taken when the reading arrived.
	 */
	public long mAcceTimeStamp;
	public long mAcceCpuTimeStamp;

	/**
	 * The menu handler compares item ids against this constant and against the literals 2 and 3.
	 */
	private static final int          MENU_ITEM               = Menu.FIRST;
	
	private RelativeLayout          raAcceView= null;
   
    private Button 		            btnData = null;
    private Button 		            btnWave = null;
    private Button 		            btnHardware = null;
    private Drawable                drawable_btn_clicked = null;
    private Drawable                drawable_btn_normal = null;

    private TextView 	            tvAccedata = null;
    /**
     * Starts true because the panel is shown at launch; flipped on each touch release.
     */
    private boolean			        rlIsVisible = true;
    /**
     * Read by the sensor listener so that text is formatted only while the readout is switched on.
     */
    private boolean 	            isShowAcceData = false;
    private HardwareInfoView        mHardInfo = null;
    private boolean                 isShowHardInfo = false;
    private ThreeAxisWaveView       mThreeWave = null;
	/**
	 * Read by the sensor listener so that the wave view is fed only while it is switched on.
	 */
	private boolean 	            isShowThreeWave = false;
    
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private WindowManager       mWindowManager;
    private SimulationView mSimulationView;
    
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Loaded once and reused by all three buttons to mark which overlay is active.
		drawable_btn_clicked = getResources().getDrawable(R.drawable.acce_btn_clicked);
		drawable_btn_normal = getResources().getDrawable(R.drawable.acce_btn_normal);

		//set full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,         
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// getDefaultSensor returns null on a device without an accelerometer, and that value is
		// passed on unchanged below.
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		 mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		
		setContentView(R.layout.layout_acce);
		mSimulationView = (SimulationView) findViewById(R.id.acce_simulaview); 
		// The pixels-per-meter scale is each axis's dots per inch divided by the same constant, so
		// the ball covers equal physical distances on both axes.
		mSimulationView.setMetersToPixels(metrics.xdpi/0.554f, metrics.ydpi/0.554f);
		
		//init layout
		raAcceView = (RelativeLayout)findViewById(R.id.rl_acce_view);
		btnData = (Button) findViewById(R.id.btn_data);
		btnData.setOnClickListener(new BtnClickListener());
		btnWave = (Button) findViewById(R.id.btn_wave);
		btnWave.setOnClickListener(new BtnClickListener());
		btnHardware = (Button) findViewById(R.id.btn_hardware);
		btnHardware.setOnClickListener(new BtnClickListener());
		tvAccedata = (TextView) findViewById(R.id.tv_acce_data);
		mThreeWave = (ThreeAxisWaveView) findViewById(R.id.acce_wave);
		// The wave and hardware overlays start hidden; the button handler later decides their
		// state from this visibility.
		mThreeWave.setVisibility(View.INVISIBLE);
		mHardInfo = (HardwareInfoView) findViewById(R.id.acce_hardinfo);
		mHardInfo.setVisibility(View.INVISIBLE);
		mHardInfo.setSensorData(mAccelerometer);
	}
	
	@Override 
	protected void onStart() { 		
	    super.onStart();  
	    // Ads are pulled on every start unless the pro check passes.
	    if(!PreferenceHelper.isPro(this)){
	    	AdHelper.getInstance(this).pull();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister call in onPause, so sensor delivery stops whenever the screen
		// is not in the foreground.
		mSensorManager.registerListener(mSensorListener, 
				mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(mSensorListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private SensorEventListener mSensorListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				// Keeps a reference to the event's array itself, not a copy, and the same array is
				// handed to the simulation view.
				mAcceValues = event.values;
				mAcceTimeStamp = event.timestamp;
				mAcceCpuTimeStamp = System.nanoTime();
				// nanoTime is read again here, so this CPU time can differ slightly from
				// mAcceCpuTimeStamp.
				mSimulationView.setData(event.values,event.timestamp,System.nanoTime());
				if(isShowThreeWave){
					mThreeWave.setData(mAcceValues);
				}
				if(isShowAcceData){
					float temp = 0f;
					String str = "";		
					// Casting to int truncates toward zero, giving one decimal: 9.87 becomes 98.7,
					// then 98, then 9.8; -0.26 becomes -2.6, then -2, then -0.2.
					temp = ((int)(mAcceValues[0] * 10)) / 10.0f;
					str += "  X:\t" + temp + "\t\t";
					temp = ((int)(mAcceValues[1] * 10)) / 10.0f;
					str += "Y:\t" + temp + "\t\t";
					temp = ((int)(mAcceValues[2] * 10)) / 10.0f;
					str += "Z:\t" + temp;
					tvAccedata.setText(str);
					}//end of if
				break;
				}
			}
		};
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtil.addOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The superclass result is ignored. The method returns true for the three known ids and
		// false for any other.
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case MENU_ITEM:
			String _url = "https://market.android.com/developer?pub=Example+Publisher";
			// startActivity throws ActivityNotFoundException if no app can handle this view
			// intent.
			Intent in_moreapp = new Intent(Intent.ACTION_VIEW,Uri.parse(_url));
			startActivity(in_moreapp);
			return true;
		case 2:
		    // The about text is built from string resources, each followed by fixed text and blank
		    // lines.
		    String title = getResources().getString(R.string.about);
		    String message = "";
		    message += getResources().getString(R.string.androidsensorbox)+" V1.3\n\n";
		    message += getResources().getString(R.string.copyright)+"2012-2013\n\n";
		    message += getResources().getString(R.string.downloadandroidinfo)+"\n\n";
		    message += getResources().getString(R.string.home)+"\nwww.app.example\n\n";
		    message += getResources().getString(R.string.email)+"\nsupport@app.example";
		    String button1String = getResources().getString(R.string.homepage);
		    String button2String = getResources().getString(R.string.close);
		    new AlertDialog.Builder(SensorAcceActivity.this)  
		 		  .setTitle(title)  
		 		  .setMessage(message)  
		 		  .setPositiveButton(button1String, 
		 				  new DialogInterface.OnClickListener() {  
		 		         public void onClick(DialogInterface dialog,int which)  
		 		         {  
		 		        	 String _url = "http://mobi.app.example/";
		 					Intent in_url = new Intent(Intent.ACTION_VIEW,Uri.parse(_url));
		 					startActivity(in_url);
		 		         }  
		 		  })  
		 		  .setNegativeButton(button2String, 
		 				  new DialogInterface.OnClickListener() {  
		 		         // This does nothing more; the dialog dismisses itself when the button is
		 		         // pressed.
		 		         public void onClick(DialogInterface dialog,int which)  
		 		         {  
		 		         }  
		 		  }).show();
			return true;
		case 3:
			// Id 3 closes this screen.
			finish();
			return true;
		}
		return false;
	}	
	
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only ACTION_UP toggles the panel, so one tap flips it once and not on both press and
		// release. Touches that child views such as the buttons consume never reach this method.
		if ( event.getAction() == MotionEvent.ACTION_UP){
			if(rlIsVisible){
				raAcceView.setVisibility(View.INVISIBLE);
				rlIsVisible = false;
			}else{
				raAcceView.setVisibility(View.VISIBLE);
				rlIsVisible = true;
			}
		}
		return super.onTouchEvent(event);
	}
    
    /**
     * One instance is attached to each button, and onClick dispatches on the view id. Each case
     * toggles its own overlay from that overlay's current visibility. It then hides the other two
     * overlays and resets their buttons, so at most one overlay is visible at a time.
     */
    class BtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.btn_data:
				// The toggle decides from the view's visibility, not from isShowAcceData.
				if(tvAccedata.getVisibility() == View.INVISIBLE){
					btnData.setBackgroundDrawable(drawable_btn_clicked);
					tvAccedata.setVisibility(View.VISIBLE);
					isShowAcceData = true;
				}else{
					btnData.setBackgroundDrawable(drawable_btn_normal);
					tvAccedata.setVisibility(View.INVISIBLE);
					isShowAcceData = false;
				}
				mThreeWave.setVisibility(View.INVISIBLE);
				btnWave.setBackgroundDrawable(drawable_btn_normal);
				mHardInfo.setVisibility(View.INVISIBLE);
				btnHardware.setBackgroundDrawable(drawable_btn_normal);
				break;
			case R.id.btn_wave:
				if(mThreeWave.getVisibility() == View.INVISIBLE){
					mThreeWave.setVisibility(View.VISIBLE);
					btnWave.setBackgroundDrawable(drawable_btn_clicked);
					isShowThreeWave = true;
				}else{
					mThreeWave.setVisibility(View.INVISIBLE);
					btnWave.setBackgroundDrawable(drawable_btn_normal);
					isShowThreeWave = false;
				}
				tvAccedata.setVisibility(View.INVISIBLE);
				btnData.setBackgroundDrawable(drawable_btn_normal);
				mHardInfo.setVisibility(View.INVISIBLE);
				btnHardware.setBackgroundDrawable(drawable_btn_normal);
				break;
			case R.id.btn_hardware:
				if(mHardInfo.getVisibility() == View.INVISIBLE){
					mHardInfo.setVisibility(View.VISIBLE);
					btnHardware.setBackgroundDrawable(drawable_btn_clicked);
					isShowHardInfo = true;
				}else{
					mHardInfo.setVisibility(View.INVISIBLE);
					btnHardware.setBackgroundDrawable(drawable_btn_normal);
					isShowHardInfo = false;
				}
				tvAccedata.setVisibility(View.INVISIBLE);
				btnData.setBackgroundDrawable(drawable_btn_normal);
				mThreeWave.setVisibility(View.INVISIBLE);
				btnWave.setBackgroundDrawable(drawable_btn_normal);
				break;
			}//end of switch
		}//end of onClick
    }//end of BtnClickListener
}
