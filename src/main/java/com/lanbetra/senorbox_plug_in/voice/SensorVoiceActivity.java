/*
 * Measures the microphone level and shows it on a dial, a wave view and a text label. onCreate
 * starts an AudioRecord for 16-bit mono PCM at 11025 Hz. While the activity is resumed, a Timer
 * thread reads a buffer every 200 ms after a 1.5 s delay, caps the level at 140 and signals
 * MyHandler, which updates the views on the main thread. The timer is created in onResume and
 * cancelled in onPause, and the recorder is stopped and released in onDestroy. The options menu
 * opens a web page or an about dialog, or closes the activity.
 */
package com.lanbetra.senorbox_plug_in.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanbetra.senorbox_plug_in.AdHelper;
import com.lanbetra.senorbox_plug_in.PreferenceHelper;
import com.lanbetra.senorbox_plug_in.R;
import com.lanbetra.senorbox_plug_in.ViewUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SensorVoiceActivity extends Activity {
	
	private Timer updateTimer = null;
	private TimerTask tt = null;
	
	private int frequency = 11025;
	private int channelConfiguration  = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private int audioEncoding  = AudioFormat.ENCODING_PCM_16BIT;
	
	private AudioRecord mAudioRec = null;
	private int bufferSize;
	
	
	private VoiceDialView viewDial = null;
	private WaveView viewWave = null;
	
	private TextView tvVoiceNumber;
	
	private final static int MENU_ITEM = Menu.FIRST;
	
	/**
	 * Created with the activity on the main thread, so its messages are handled there and may
	 * touch views.
	 */
	private MyHandler handler = new MyHandler();
	
	/**
	 * Written by the timer thread and read by MyHandler on the main thread.
	 */
	private float voicedB = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.layout_voice);
		
		viewDial = (VoiceDialView) findViewById(R.id.voice_dialview);
		viewWave = (WaveView) findViewById(R.id.voice_waveview);
		tvVoiceNumber = (TextView) findViewById(R.id.tv_voice_number);
		// Smallest buffer the platform accepts for this rate, channel layout and encoding;
		// record() sizes its read array from it.
		bufferSize = AudioRecord.getMinBufferSize(frequency,  
				channelConfiguration, audioEncoding);
        mAudioRec =  
        	new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,
                channelConfiguration, audioEncoding, 
                bufferSize);
        mAudioRec.startRecording();
		
		// Takes one reading right after recording starts; the result is discarded.
		record();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (! PreferenceHelper.isPro(this)) {
			AdHelper.getInstance(this).pull();
		}
		
	}
	
	@Override
	protected void onResume() 
	{
		Log.d("myDebug", "SensorVoiceActivity onResume()");
		super.onResume();
		// A cancelled Timer cannot schedule again, so each resume creates a new Timer and task.
		updateTimer = 
			new Timer("VOICE");
		
		tt = new TimerTask() {
			public void run() {
				voicedB = record();
				if (voicedB >= 140.0f) {
					voicedB = 140.0f;
				}
				handler.sendEmptyMessage(0);
			}
		}; 
		
		updateTimer.scheduleAtFixedRate(tt, 1500, 200);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// tt is set only in onResume, so this check also covers a pause before any resume.
		if (tt != null) 
		{
			tt.cancel();
			updateTimer.cancel();
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		viewDial.destroy();
		
		if (mAudioRec != null) 
		{
			// The recorder is stopped before it is released, and the field is cleared afterwards.
			mAudioRec.stop();
			mAudioRec.release();
			mAudioRec = null;
		}
	}
	
	private void updateGUI(){
		runOnUiThread(new Runnable(){
			public void run() {
				
			}
		});
	}
	
	/**
	 * Returns 10 * ln(mean absolute amplitude) over the first half of the samples read, and 0 for a
	 * mean below 1, as in silence. For example, a mean of 1000 gives about 69.1.
	 */
	private float record()
	{  
		short[] buffer = new short[bufferSize];  
		int numSize = mAudioRec.read(buffer, 0, bufferSize);
		float sum = 0;  
		int i = 0;
		do
		{
			sum += Math.abs(buffer[i]);
			i++;
		} while (i < numSize/2);
		float dB = 10 * (float) Math.log(Math.max(1, sum/(numSize/2)));
		return dB;
	} 
	
	class MyHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) 
			{
				case 0:
				{
					viewDial.setData(voicedB);
					viewWave.setData(voicedB);
					// The views get the full value first; the label then shows it cut to two
					// decimals, e.g. 69.0776 becomes 6907 / 100f = 69.07, and the field keeps the
					// cut value.
					voicedB = ((int)(voicedB * 100)) / 100f;
					tvVoiceNumber.setText(voicedB + "(dB)");
				}
					break;
				default:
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
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		super.onMenuItemSelected(featureId, item);
		// Ids MENU_ITEM, MENU_ITEM + 1 and MENU_ITEM + 2 are handled and return true; any other id
		// returns false.
		switch(item.getItemId())
		{
		case MENU_ITEM:
			{
				String _url = "https://market.android.com/developer?pub=SAMPLE+SOFT"; 
	        	// Opens the page in whichever app handles ACTION_VIEW for the URL.
	        	Intent in_moreapp = new Intent(Intent.ACTION_VIEW,
		            	Uri.parse(_url));
	        	startActivity(in_moreapp);
			}	
			break;
		case MENU_ITEM+1:
			{
				String button1String = getResources().getString(R.string.homepage);
				String button2String = getResources().getString(R.string.close);
				String title = getResources().getString(R.string.about);
				String message = "";
				message += getResources().getString(R.string.androidsensorbox);
				message += " V1.3"+"\n\n";
				message += getResources().getString(R.string.copyright);
				message += "2012-2013"+"\n\n"; 
				message += getResources().getString(R.string.downloadandroidinfo);
				message += "\n\n";

				message += getResources().getString(R.string.home);
				message += "\nwww.toolbox.example\n\n";	
				message += getResources().getString(R.string.email) + "\n";  				
				message += "Support@toolbox.example";		
				// The about dialog is built from string resources; the positive button opens the
				// home page, and the negative button does nothing beyond closing the dialog.
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setTitle(title);
				ad.setMessage(message);
				ad.setPositiveButton(button1String,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) 
						{
							String _url = "http://mobi.toolbox.example/"; 
							Intent in_url = new Intent(Intent.ACTION_VIEW,
					            	Uri.parse(_url));
							startActivity(in_url);
						}
					});
				ad.setNegativeButton(button2String,
	        	    new DialogInterface.OnClickListener() {
		        	    public void onClick(DialogInterface dialog, int i){}
	        	    }
	    		);
				ad.show();
			}
			break;
		case MENU_ITEM+2:
			{
				finish();
			}
			break;
			default:
				return false;
		}
		return true;
	}
}
