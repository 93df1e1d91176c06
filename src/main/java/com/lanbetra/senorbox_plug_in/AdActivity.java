/*
 * Builds the same full-screen ad screen as an activity. onCreate inflates the ad layout and adds a
 * medium-rectangle banner that fills the ad container, then requests an ad. The close button
 * finishes the activity, a tap on the background opens a store page, and onDestroy releases the
 * banner.
 */
package com.lanbetra.senorbox_plug_in;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdActivity extends Activity implements View.OnClickListener {

	private AdView adView;

	private AdRequest adRequest;

	private Button close;

	private FrameLayout bg;

	@Override
	public void onDestroy() {
		if (adView != null) {
			// Any exception from destroy() is ignored so that super.onDestroy() is still reached,
			// and the field is then cleared.
			try {
				adView.destroy();
			} catch (Exception e) {
			}

			adView = null;

		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_admob);

		// Views are looked up and given listeners before the ad loads, so both close and bg are
		// set before any click can arrive.
		findView();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		loadAd();

	}

	private void loadAd() {
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_full_screen);
		// The banner is sized to fill the container from the ad layout, unlike the dialog version,
		// which adds it with default parameters.
		layout.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		adView.loadAd(new AdRequest.Builder().build());
	}



	private void findView() {

		close = (Button) findViewById(R.id.splash_screen_ad_button);
		close.setOnClickListener(this);

		bg = (FrameLayout) findViewById(R.id.splash_screen_ad_bg);
		bg.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The click is matched against the two views stored in findView; any other view does
		// nothing.
		if (v.equals(close)) {
			finish();
		} else if (v.equals(bg)) {
			Uri uri = Uri
					.parse("https://play.google.com/store/apps/details?id=com.example.toolbox.full");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

}
