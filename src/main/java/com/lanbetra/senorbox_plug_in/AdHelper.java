/*
 * Keeps one shared smart-banner ad that moves from activity to activity. getInstance creates the
 * singleton on its first call; later calls only swap in the new activity and ad unit id. The
 * AdView is built with the activity current at that moment and starts loading at once, and its
 * listener places it in the current ad frame on success. pull() is called for each screen: it
 * hides the previous frame, takes the new activity's frame, detaches the ad and, if a load has
 * succeeded, reattaches it. destroy() drops the AdView so the next pull() builds a new one.
 */
package com.lanbetra.senorbox_plug_in;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public class AdHelper implements View.OnClickListener {

	private static final String TAG = AdHelper.class.getSimpleName();
	/**
	 * A weak reference lets a finished activity be collected even though this static singleton
	 * outlives it; getActivity() then returns null.
	 */
	private static WeakReference<Activity> activity_wr;
	private static AdHelper instance;
	private static String admobAdId;
	/**
	 * Ad unit id used by the one-argument getInstance.
	 */
	public static String adID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	private FrameLayout adLayout;

	private AdView adView = null;

	private AdHelper(Activity activity, String admobId) {
		setActivity(activity);
		setAdmobAdId(admobId);
		initAdView();
	}

	public static AdHelper getInstance(Activity activity) {
		return getInstance(activity,adID);
	}

	public static AdHelper getInstance(Activity activity, String admobId) {
		if (instance == null) {
			instance = new AdHelper(activity, admobId);
		} else {
			// The existing AdView keeps the id it was built with, so a new id takes effect only
			// once destroy() has cleared it and initAdView builds another.
			setActivity(activity);
			setAdmobAdId(admobId);
		}
		return instance;
	}

	private static void setActivity(Activity activity) {
		activity_wr = new WeakReference<Activity>(activity);
	}

	private static Activity getActivity() {
		return activity_wr.get();
	}

	private static void setAdmobAdId(String admobAdId) {
		AdHelper.admobAdId = admobAdId;
	}

	private static String getAdmobAdId() {
		return admobAdId;
	}

	private void initAdView() {
		if (adView == null) {
			adView = new AdView(getActivity());
			adView.setAdUnitId(getAdmobAdId());
			adView.setAdSize(AdSize.SMART_BANNER);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);

			adView.setAdListener(new AdListener() {

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// isShow records whether the last load succeeded; pull() reads it to decide
					// whether to reattach the ad.
					isShow = false;
					Log.i("onAdFailedToLoad===", "onAdFailedToLoad==");
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Log.i("onAdLoaded===", "onAdLoaded==");
					// If a load finishes before any pull() has set adLayout, the attach fails
					// inside pushCurrentAd's try block, and the next pull() attaches the ad
					// because isShow is now true.
					AdHelper.this.pushCurrentAd();
					isShow = true;
				}

			});
		}
	}

	private AdHelper push() {
		pushCurrentLayout();
		return this;
	}

	private void pushCurrentLayout() {
		// The current activity's layout must contain a FrameLayout with id adlayout_fl.
		adLayout = (FrameLayout) getActivity()
				.findViewById(R.id.adlayout_fl);
		adLayout.setVisibility(View.VISIBLE);

		adLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Uri uri = Uri
							.parse("https://play.google.com/store/apps/details?id=com.example.toolbox.full");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					getActivity().startActivity(it);
				} catch (Exception e) {
				}

			}
		});
	}

	private FrameLayout getAdLayout() {
		FrameLayout adLayout = new FrameLayout(getActivity());
		adLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return adLayout;
	}

	private void pullPreviousLayout() {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}

	public void pull() {
		Log.i("adview====", adView + "=====================");
		if (adView == null) {
			initAdView();
			push();
		} else {
			// The old frame is hidden before pushCurrentLayout overwrites adLayout with the new
			// activity's frame; after that the old one can no longer be reached.
			pullPreviousLayout();
			pushCurrentLayout();

			pullPreviousAd();

			if (isShow) {
				Log.i("isShow===", "isShow==" + isShow);
				pushCurrentAd();
			}
		}
	}

	private void pullPreviousAd() {
		// A view can have only one parent, and addView throws IllegalStateException for a child
		// that still has one, so the ad is removed from its old frame first.
		ViewGroup previousParent = (ViewGroup) adView.getParent();
		if (previousParent != null) {
			previousParent.removeView(adLayout);
			previousParent.removeView(adView);
		}
	}

	private void pushCurrentAd() {
		Log.i("pushCurrentAd=====", adView + "==============");
		if (adView != null) {
			try {
				// Clearing the frame leaves the ad as its only child.
				adLayout.removeAllViews();

				adLayout.addView(
						adView,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {
			}
		}
	}

	public AdHelper destroy() {
		destroyAdmob();
		return this;
	}

	private void destroyAdmob() {
		if (adView != null) {
			try {
				adView.destroy();
			} catch (Exception e) {
			}
			// Clearing the field makes the next pull() build and load a fresh AdView.
			adView = null;
		}
	}

	boolean isShow;

	private class Ads {
		FrameLayout adLayout;
		AdView adView;
	}

	@Override
	public void onClick(View v) {

	}
}
