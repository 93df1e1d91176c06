/*
 * Drives each sensor screen through Host with chosen readings and checks what it shows: texts, one
 * pixel of a picture, and the drawing operations Host.drawn records. Native graphics mode makes
 * bitmaps hold real pixels, which pictureColour and the recorded bitmap colours rely on. The last
 * two tests loop over several screens: timers must stop on pause and listeners be gone after
 * destroy, and the hardware button must toggle a panel with the sensor's facts.
 */
package com.lanbetra.senorbox_plug_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SensorScreensTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int pictureColour(Activity activity, int id) {
		ImageView picture = (ImageView) activity.findViewById(id);
		// Reading the pixel at 32,32 of the picture's bitmap is enough to tell which picture is
		// shown.
		return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(32, 32);
	}

	private static boolean has(List<String> drawn, String prefix) {
		for (String op : drawn) {
			if (op.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	private static float[] ballAt(View ball) {
		// The ball's first draw op is a bitmap recorded as "bitmap colour x,y size"; field 2 holds
		// its place.
		String[] place = Host.drawn(ball).get(0).split(" ")[2].split(",");
		return new float[] { Float.parseFloat(place[0]), Float.parseFloat(place[1]) };
	}

	@Test
	public void accelerometerMovesTheBallAndTogglesDataWaveAndHardware() throws Exception {
		// Twice the pixels per inch down as across: the ball covers twice the pixels down.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setXdpi(80);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setYdpi(160);
		Host.addSensors(Sensor.TYPE_ACCELEROMETER);
		Activity acce = Host.open(R.id.iv_gravity);
		View ball = acce.findViewById(R.id.acce_simulaview);
		float[] start = ballAt(ball);
		for (int i = 0; i < 5; i++) {
			Host.deliver(Sensor.TYPE_ACCELEROMETER, 5f, 5f, 0f);
			Thread.sleep(20);
			Host.drawn(ball);
		}
		float[] moved = ballAt(ball);
		// A positive x reading moves the ball left and a positive y reading moves it down, hence
		// these differences.
		float across = start[0] - moved[0];
		float down = moved[1] - start[1];
		// With y dpi twice x dpi, down/across should be near 2; the range 1.5 to 2.5 allows for
		// rounding.
		assertTrue(across + "," + down, across > 1 && down / across > 1.5 && down / across < 2.5);

		View data = acce.findViewById(R.id.tv_acce_data);
		View wave = acce.findViewById(R.id.acce_wave);
		View hardware = acce.findViewById(R.id.acce_hardinfo);
		acce.findViewById(R.id.btn_data).performClick();
		Host.deliver(Sensor.TYPE_ACCELEROMETER, 9.87f, -0.36f, 0f);
		assertEquals(View.VISIBLE, data.getVisibility());
		// 9.87 and -0.36 must show as 9.8 and -0.3, cut to one decimal rather than rounded.
		assertTrue(text(acce, R.id.tv_acce_data), text(acce, R.id.tv_acce_data).matches("\\s*X:\t9.8\t+Y:\t-0.3\t+Z:\t0.0"));

		acce.findViewById(R.id.btn_wave).performClick();
		// Two readings give the wave two points, so a red line can join them.
		Host.deliver(Sensor.TYPE_ACCELEROMETER, 1f, 2f, 3f);
		Host.deliver(Sensor.TYPE_ACCELEROMETER, 1f, 2f, 3f);
		assertEquals(View.VISIBLE, wave.getVisibility());
		assertEquals(View.INVISIBLE, data.getVisibility());
		assertTrue(has(Host.drawn(wave), "line ffff0000"));

		// Each panel button hides the other panels; a second press hides the hardware panel again.
		acce.findViewById(R.id.btn_hardware).performClick();
		assertEquals(View.VISIBLE, hardware.getVisibility());
		assertEquals(View.INVISIBLE, wave.getVisibility());
		assertTrue(Host.drawn(hardware).contains("Type: " + Sensor.TYPE_ACCELEROMETER));
		acce.findViewById(R.id.btn_hardware).performClick();
		assertEquals(View.INVISIBLE, hardware.getVisibility());

		View buttons = acce.findViewById(R.id.rl_acce_view);
		long now = SystemClock.uptimeMillis();
		// A tap (down then up) on the screen hides the button row; another up event shows it
		// again.
		acce.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		acce.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.INVISIBLE, buttons.getVisibility());
		acce.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.VISIBLE, buttons.getVisibility());
	}

	@Test
	public void lightShowsTheLuxAndThePictureOfItsBand() throws Exception {
		Host.addSensors(Sensor.TYPE_LIGHT);
		Activity light = Host.open(R.id.iv_light);
		Host.deliver(Sensor.TYPE_LIGHT, 250f);
		// settle waits 250 ms so the screen's timer can post the update to the main thread.
		Host.settle(250);
		assertEquals("250.0(luxes)", text(light, R.id.tv_light_number));
		assertEquals(0xFF8C8C3C, pictureColour(light, R.id.tv_light_picture));
	}

	@Test
	public void magneticFieldShowsTheStrengthCappedAt200OnTheBarAndTheWave() throws Exception {
		Host.addSensors(Sensor.TYPE_MAGNETIC_FIELD);
		Activity magn = Host.open(R.id.iv_magn);
		// The field strength is |(30, 40, 0)| = √(900 + 1600) = 50, shown as an integer.
		Host.deliver(Sensor.TYPE_MAGNETIC_FIELD, 30f, 40f, 0f);
		Host.settle(400);
		assertEquals("50", text(magn, R.id.tv_magn_number));
		List<String> bar = Host.drawn(magn.findViewById(R.id.magn_barview));
		// Host.drawn records both the bar bitmap's colour and its label with the three components.
		assertTrue(bar.toString(), has(bar, "bitmap ff40c040"));
		assertTrue(bar.contains("X=30, Y=40, Z=0"));
		assertTrue(has(Host.drawn(magn.findViewById(R.id.magn_waveview)), "line ffffd700"));

		Host.deliver(Sensor.TYPE_MAGNETIC_FIELD, 300f, 0f, 0f);
		Host.settle(400);
		// A 300 µT field is shown as 200, and its bar takes another colour.
		assertEquals("200", text(magn, R.id.tv_magn_number));
		assertTrue(has(Host.drawn(magn.findViewById(R.id.magn_barview)), "bitmap ffe04040"));

		// On a narrow screen a weak field is still a bar of at least one pixel.
		RuntimeEnvironment.setQualifiers("w100dp-h400dp");
		// The qualifiers apply to activities created after them, so a fresh screen is opened at
		// 100 dp wide.
		Activity narrow = Host.open(R.id.iv_magn);
		Host.deliver(Sensor.TYPE_MAGNETIC_FIELD, 1f, 0f, 0f);
		Host.settle(400);
		assertTrue(has(Host.drawn(narrow.findViewById(R.id.magn_barview)), "bitmap ff40c040"));
	}

	@Test
	public void proximityStepsThePictureTowardTheFarFrameAtTheLearnedThreshold() throws Exception {
		Host.addSensors(Sensor.TYPE_PROXIMITY);
		Activity proxi = Host.open(R.id.iv_proxi);
		Host.deliver(Sensor.TYPE_PROXIMITY, 0f);
		Host.deliver(Sensor.TYPE_PROXIMITY, 5f);
		// The screen has seen both 0 and 5 cm before the checks, and 800 ms lets the picture step
		// through to its final frame.
		Host.settle(800);
		assertEquals("5.0(cm)", text(proxi, R.id.tv_proxi_number));
		assertEquals(0xFF20D030, pictureColour(proxi, R.id.tv_proxi_picture));

		Host.deliver(Sensor.TYPE_PROXIMITY, 0f);
		Host.settle(800);
		// Back at 0 cm the picture settles on a different frame.
		assertEquals(0xFFC03030, pictureColour(proxi, R.id.tv_proxi_picture));
	}

	@Test
	public void temperatureShowsCelsiusFahrenheitAndTheColumn() throws Exception {
		Host.addSensors(Sensor.TYPE_AMBIENT_TEMPERATURE);
		Activity tempe = Host.open(R.id.iv_tempe);
		Host.deliver(Sensor.TYPE_AMBIENT_TEMPERATURE, 25f);
		// 25 °C is 25 × 9 / 5 + 32 = 77 °F, shown without decimals.
		assertEquals("25.0(°C)/77(°F)", text(tempe, R.id.tv_tempe_number));
		assertTrue(has(Host.drawn(tempe.findViewById(R.id.tempeview)), "bitmap ff3060e0"));

		// At -10°C and below, frame, tube, ball and highlight with no column above the ball.
		for (float cold : new float[] { -15f, -9.9f }) {
			Host.deliver(Sensor.TYPE_AMBIENT_TEMPERATURE, cold);
			List<String> drawn = Host.drawn(tempe.findViewById(R.id.tempeview));
			// Only bitmap ops are kept, so the count is the number of picture pieces drawn.
			drawn.removeIf(op -> !op.startsWith("bitmap"));
			assertEquals(drawn.toString(), 4, drawn.size());
		}
	}

	@Test
	public void pressureShowsTheReadingInHectopascals() throws Exception {
		Host.addSensors(Sensor.TYPE_PRESSURE);
		Activity pres = Host.open(R.id.iv_pressure);
		Host.deliver(Sensor.TYPE_PRESSURE, 1013.25f);
		// Float.toString gives 1013.25 exactly, because the value is exact in binary.
		assertEquals("1013.25(hPa)", text(pres, R.id.tv_pres_number));
	}

	@Test
	public void soundLevelShowsTheMicrophoneOnTheDialTheWaveAndTheText() throws Exception {
		// Every sample the microphone returns has amplitude 1000; settle lets the recording loop
		// run for 2.5 s.
		Host.microphone((short) 1000);
		Activity voice = Host.open(R.id.iv_voice);
		Host.settle(2500);
		assertEquals("69.07(dB)", text(voice, R.id.tv_voice_number));
		assertTrue(Host.drawn(voice.findViewById(R.id.voice_dialview)).contains("rotate -2.0"));
		assertTrue(has(Host.drawn(voice.findViewById(R.id.voice_waveview)), "line ffffd700"));

		Host.microphone((short) 0);
		Host.settle(400);
		// Silence must show 0.0(dB).
		assertEquals("0.0(dB)", text(voice, R.id.tv_voice_number));
	}

	@Test
	public void leavingAScreenStopsItsTimerAndClosingItStopsItsListener() throws Exception {
		Host.addSensors(Sensor.TYPE_LIGHT, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_PROXIMITY, Sensor.TYPE_GYROSCOPE);
		Host.microphone((short) 1000);
		for (int icon : new int[] { R.id.iv_light, R.id.iv_magn, R.id.iv_proxi, R.id.iv_voice, R.id.iv_gyro }) {
			// These are the threads alive before the screen opens, so only new ones are judged.
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			ActivityController<? extends Activity> screen = Host.screen(icon);
			for (int i = 0; i < 3; i++) {
				// Repeated cycles require each pause to stop the timer that its resume started.
				screen.pause().resume();
			}
			screen.pause();
			Thread.sleep(300);
			List<String> timers = new ArrayList<String>();
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// java.util.Timer names its threads Timer-N; VOICE is matched by name too.
				if (!before.contains(thread) && thread.getName().matches("Timer.*|VOICE")) {
					timers.add(thread.getName());
				}
			}
			assertEquals(timers.toString(), 0, timers.size());
			screen.stop().destroy();
			// After destroy, no screen may leave a sensor listener registered.
			assertEquals(0, shadowOf(Host.sensorManager()).getListeners().size());
		}
	}

	@Test
	public void hardwareInfoButtonTogglesThePanelWithTheSensorsFacts() throws Exception {
		// Each row holds the sensor type, main-screen icon, hardware button and panel id.
		int[][] screens = {
				{ Sensor.TYPE_LIGHT, R.id.iv_light, R.id.btn_light_hardwareinfo, R.id.light_hardinfo },
				{ Sensor.TYPE_MAGNETIC_FIELD, R.id.iv_magn, R.id.btn_magn_hardwareinfo, R.id.magn_hardinfo },
				{ Sensor.TYPE_PROXIMITY, R.id.iv_proxi, R.id.btn_proxi_hardwareinfo, R.id.proxi_hardinfo },
				{ Sensor.TYPE_AMBIENT_TEMPERATURE, R.id.iv_tempe, R.id.btn_tempe_hardwareinfo, R.id.tempe_hardinfo },
				{ Sensor.TYPE_GYROSCOPE, R.id.iv_gyro, R.id.btn_gyro_hardwareinfo, R.id.gyro_hardinfo },
				{ Sensor.TYPE_ORIENTATION, R.id.iv_orien, R.id.btn_orien_hardwareinfo, R.id.orien_hardinfo },
				{ Sensor.TYPE_PRESSURE, R.id.iv_pressure, R.id.btn_pres_hardwareinfo, R.id.pres_hardinfo } };
		for (int[] screen : screens) {
			// Sensors pile up across rows within this test; each screen needs only its own.
			Host.addSensors(screen[0]);
			Activity activity = Host.open(screen[1]);
			View panel = activity.findViewById(screen[3]);
			assertEquals(View.INVISIBLE, panel.getVisibility());
			activity.findViewById(screen[2]).performClick();
			assertEquals(View.VISIBLE, panel.getVisibility());
			List<String> facts = Host.drawn(panel);
			// Host named the sensor "Sensor <type>", which the panel draws as its Name line.
			assertTrue(facts.toString(), facts.contains("Name: Sensor " + screen[0]));
			assertTrue(facts.contains("Type: " + screen[0]));
			activity.findViewById(screen[2]).performClick();
			assertEquals(View.INVISIBLE, panel.getVisibility());
		}
	}
}
