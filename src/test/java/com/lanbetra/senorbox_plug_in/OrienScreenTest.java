/*
 * Checks that the spirit level's centre ball moves right for a 5° roll with the right edge down,
 * and returns exactly to its start when level again. This is tested once from accelerometer and
 * magnetic readings and once from the orientation sensor alone.
 */
package com.lanbetra.senorbox_plug_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Sensor;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrienScreenTest {

	private static final float G = 9.81f;
	private static final double TILT = Math.toRadians(5);

	/** Where the level draws its centre ball, the sixth of its bitmaps. */
	private static float centreBallX(View level) {
		// Host.drawn records bitmaps as "bitmap colour x,y size", so the third space-separated
		// field holds x,y.
		String ball = Host.drawn(level).get(5);
		return Float.parseFloat(ball.split(" ")[2].split(",")[0]);
	}

	@Test
	public void accelerometerAndMagneticFieldMoveTheLevel() throws Exception {
		Host.addSensors(Host.ALL_SENSORS);
		Activity orien = Host.open(R.id.iv_orien);
		View level = orien.findViewById(R.id.orien_view);
		Host.deliver(Sensor.TYPE_MAGNETIC_FIELD, 0f, 22f, -40f);
		// The matrix needs both readings, so the level first moves when this flat accelerometer
		// reading follows the magnetic one.
		Host.deliver(Sensor.TYPE_ACCELEROMETER, 0f, 0f, G);
		float centre = centreBallX(level);

		// The right edge down, as in the orientation sensor's test below.
		Host.deliver(Sensor.TYPE_ACCELEROMETER, (float) (-Math.sin(TILT) * G), 0f, (float) (Math.cos(TILT) * G));
		// For this gravity, getOrientation gives a roll of about +5°, which the screen negates to
		// -5, the value the second test sends.
		assertTrue(centreBallX(level) > centre);
		Host.deliver(Sensor.TYPE_ACCELEROMETER, 0f, 0f, G);
		assertEquals(centre, centreBallX(level), 0);
	}

	@Test
	public void orientationSensorMovesTheLevelWithoutTheOthers() throws Exception {
		Host.addSensors(Sensor.TYPE_ORIENTATION);
		Activity orien = Host.open(R.id.iv_orien);
		View level = orien.findViewById(R.id.orien_view);
		Host.deliver(Sensor.TYPE_ORIENTATION, 0f, 0f, 0f);
		float centre = centreBallX(level);

		Host.deliver(Sensor.TYPE_ORIENTATION, 0f, 0f, -5f);
		assertTrue(centreBallX(level) > centre);
		Host.deliver(Sensor.TYPE_ORIENTATION, 0f, 0f, 0f);
		assertEquals(centre, centreBallX(level), 0);
	}
}
