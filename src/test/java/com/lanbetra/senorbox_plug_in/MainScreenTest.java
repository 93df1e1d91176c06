/*
 * Tests AndroidSensorBoxActivity under Robolectric. It covers which icons start which screens and
 * what happens without the sensor, the pro-key exchange that hides ads, how often returning from a
 * screen shows the full-screen ad dialog, and the taps on the banner and AdActivity that open the
 * store page.
 */
package com.lanbetra.senorbox_plug_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.lanbetra.senorbox_plug_in.light.SensorLightActivity;
import com.lanbetra.senorbox_plug_in.voice.SensorVoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private static final Uri STORE = Uri.parse("https://play.google.com/store/apps/details?id=com.example.toolbox.full");

	@Test
	public void iconsOpenTheirScreensWhenTheDeviceHasTheSensor() {
		// Only the light sensor exists, so the light icon starts its screen while the
		// accelerometer-based gravity icon must not.
		Host.addSensors(Sensor.TYPE_LIGHT);
		AndroidSensorBoxActivity main = Robolectric.setupActivity(AndroidSensorBoxActivity.class);
		ImageView light = (ImageView) main.findViewById(R.id.iv_light);
		assertEquals(R.drawable.main_light, shadowOf(light.getBackground()).getCreatedFromResId());

		light.performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SensorLightActivity.class.getName(), started.intent.getComponent().getClassName());
		// Sensor screens are started for a result with request code 0, the code onActivityResult
		// later receives.
		assertEquals(0, started.requestCode);

		main.findViewById(R.id.iv_gravity).performClick();
		// Without an accelerometer nothing starts, and the sorry toast appears instead.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertEquals(main.getString(R.string.sorry), ShadowToast.getTextOfLatestToast());

		// The sound screen opens with no sensor added, because it listens to the microphone.
		main.findViewById(R.id.iv_voice).performClick();
		assertEquals(SensorVoiceActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		main.findViewById(R.id.main_info_ll).performClick();
		assertEquals(SensorInfo.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.linear_senor_title).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void theProAnswerUnlocksAndEndsTheAds() throws Exception {
		Host.addSensors(Sensor.TYPE_LIGHT);
		AndroidSensorBoxActivity main = Robolectric.setupActivity(AndroidSensorBoxActivity.class);
		// Creating the main screen sends exactly one com.pro.provider broadcast.
		assertEquals(1, proQuestions());
		assertFalse(PreferenceHelper.isPro(main));

		// Sends the answer broadcast; settle lets its receiver run on the main looper, after which
		// isPro reads true.
		main.sendBroadcast(new Intent("com.pro.provider.result"));
		Host.settle(0);
		assertTrue(PreferenceHelper.isPro(main));

		for (int i = 0; i < 50; i++) {
			// At one dialog in five, fifty returns would show none only with probability 0.8^50 ≈
			// 0.00001. An absent dialog therefore shows that the pro flag suppresses it.
			shadowOf(main).callOnActivityResult(0, Activity.RESULT_OK, null);
		}
		assertNull(ShadowDialog.getLatestDialog());
		Activity light = Host.open(R.id.iv_light);
		Host.settle(0);
		assertEquals(View.GONE, light.findViewById(R.id.adlayout_fl).getVisibility());
		// Host.open creates another main screen, and once the flag is set that screen asks no
		// second time.
		assertEquals(1, proQuestions());
	}

	private static int proQuestions() {
		int count = 0;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.pro.provider".equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void returningFromAScreenShowsTheAdDialogAboutOneTimeInFive() {
		AndroidSensorBoxActivity main = Robolectric.setupActivity(AndroidSensorBoxActivity.class);
		int shown = 0;
		// At one chance in five per return, 200 returns give about 40 dialogs; the bounds of 15
		// and 70 leave room for chance.
		for (int i = 0; i < 200; i++) {
			shadowOf(main).callOnActivityResult(0, Activity.RESULT_OK, null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// getLatestDialog keeps returning the last dialog after it is dismissed, so only a
			// showing one is counted.
			if (dialog != null && dialog.isShowing()) {
				shown++;
				dialog.findViewById(R.id.splash_screen_ad_button).performClick();
				assertFalse(dialog.isShowing());
			}
		}
		assertTrue("shown " + shown, shown > 15 && shown < 70);

		// This dialog is not null, because the count check above required dialogs to have been
		// shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((ViewGroup) dialog.findViewById(R.id.ad_full_screen)).getChildAt(0) instanceof AdView);
		dialog.findViewById(R.id.splash_screen_ad_bg).performClick();
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.brainwavestus&feature=search_result"),
				shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	public void aSensorScreenShowsTheLoadedBannerThatOpensTheStore() throws Exception {
		Host.addSensors(Sensor.TYPE_LIGHT);
		Activity light = Host.open(R.id.iv_light);
		// settle runs what the screen posted to the main thread, so the banner's state is final
		// before it is checked.
		Host.settle(0);
		FrameLayout banner = (FrameLayout) light.findViewById(R.id.adlayout_fl);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);

		banner.performClick();
		assertEquals(STORE, shadowOf(light).getNextStartedActivity().getData());
	}

	@Test
	public void adActivityClosesOnItsButtonAndOpensTheStoreOnItsBackground() {
		// On AdActivity a background tap opens the store without finishing; only the button
		// finishes it.
		AdActivity ad = Robolectric.setupActivity(AdActivity.class);
		ad.findViewById(R.id.splash_screen_ad_bg).performClick();
		assertEquals(STORE, shadowOf(ad).getNextStartedActivity().getData());
		assertFalse(ad.isFinishing());
		ad.findViewById(R.id.splash_screen_ad_button).performClick();
		assertTrue(ad.isFinishing());
	}
}
