/*
 * Checks that the gyroscope screen turns its cube by the accumulated readings. It sends two
 * identical gyroscope readings, draws one frame into a recording GL10 proxy, and searches the
 * recorded calls.
 */
package com.lanbetra.senorbox_plug_in;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Sensor;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GyroScreenTest {

	@Test
	public void gyroscopeReadingsTurnTheCubeByTheirRunningSums() throws Exception {
		Host.addSensors(Sensor.TYPE_GYROSCOPE);
		Activity gyro = Host.open(R.id.iv_gyro);
		Host.deliver(Sensor.TYPE_GYROSCOPE, 1f, 2f, 3f);
		Host.deliver(Sensor.TYPE_GYROSCOPE, 1f, 2f, 3f);

		final List<String> calls = new ArrayList<String>();
		// The proxy logs each GL call as its name plus arguments and returns null.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					calls.add(method.getName() + Arrays.toString(args));
					return null;
				});
		((GLSurfaceView.Renderer) gyro.findViewById(R.id.sfv_gyro)).onDrawFrame(gl);

		String frame = calls.toString();
		// Two readings of 1, 2, 3 must give rotations of 10, 20 and 30 degrees about X, Y and Z.
		assertTrue(frame, frame.contains("glRotatef[10.0, 1.0, 0.0, 0.0]"));
		assertTrue(frame.contains("glRotatef[20.0, 0.0, 1.0, 0.0]"));
		assertTrue(frame.contains("glRotatef[30.0, 0.0, 0.0, 1.0]"));
		// 36 indices make up a cube's twelve triangles of three corners each.
		assertTrue(frame.matches(".*glDrawElements\\[" + GL10.GL_TRIANGLES + ", 36, .*"));
	}
}
