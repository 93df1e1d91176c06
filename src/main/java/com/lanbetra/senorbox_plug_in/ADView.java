/*
 * Shows a full-screen translucent dialog holding a medium-rectangle banner ad, which starts
 * loading as soon as the object is built. The constructor builds the dialog and sends the ad
 * request. show() then decodes a background bitmap and opens the dialog, and dismiss() or
 * release() recycle that bitmap. Tapping the background opens a store page, while the close button
 * cancels the dialog, which runs any Runnable passed to setOnCancel.
 */
package com.lanbetra.senorbox_plug_in;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ADView {

	/**
	 * Package-visible so the host activity can destroy the banner itself when it is torn down.
	 */
	AdView adView;
	Activity mActivity;
	Dialog mDialog;
	String mAdId;
	/**
	 * True only between show() and dismiss(), so dismiss() does nothing before the first show() or
	 * when called twice.
	 */
	boolean mIsShow;
	Bitmap mBack;

	public ADView(Activity activity, String AdId) {
		this.mActivity = activity;
		this.mAdId = AdId;
		createAd();
	}

	private void createAd() {
		mDialog = new Dialog(mActivity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.setContentView(R.layout.ad_admob);
		LinearLayout full_screen = (LinearLayout) mDialog
				.findViewById(R.id.ad_full_screen);

		// The ad is requested before it is added to the layout; the banner fills in whenever the
		// response arrives.
		adView = new AdView(mActivity);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(mAdId);

		AdRequest request = (new AdRequest.Builder())
				.setGender(AdRequest.GENDER_UNKNOWN)
				.build();

		adView.loadAd(request);

		full_screen.addView(adView);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

		});
		mDialog.findViewById(R.id.splash_screen_ad_bg).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity
								.startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=com.example.brainwavestus&feature=search_result")));
					}
				});

		mDialog.findViewById(R.id.splash_screen_ad_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// cancel() rather than dismiss() is used so that the listener set through
						// setOnCancel is run.
						mDialog.cancel();
					}
				});
		// With cancelling off, the back key and outside touches leave the dialog open, so the
		// close button is the way the shown code cancels it.
		mDialog.setCancelable(false);
	}

	public void show() {
		// The bitmap is decoded again on each show() and kept in mBack so that dismiss() or
		// release() can recycle it later.
		mBack = BitmapFactory.decodeResource(mDialog.getContext()
				.getResources(), R.drawable.splash_screen_ad_bg);
		mDialog.findViewById(R.id.splash_screen_ad_bg)
				.setBackgroundDrawable(new BitmapDrawable(mBack));
		mIsShow = true;
		mDialog.show();

	}

	public void dismiss() {
		if (mIsShow) {
			mDialog.dismiss();
			mIsShow = false;
			if (mBack != null) {
				mBack.recycle();
			}
		}

	}

	public void setOnCancel(final Runnable runnable) {
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				runnable.run();
			}
		});
	}

	public void release() {
		// Nulling the field after recycling makes a second release() skip the recycle.
		if (mBack != null) {
			mBack.recycle();
			mBack = null;
		}
	}

}
