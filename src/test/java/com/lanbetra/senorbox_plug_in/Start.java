package com.lanbetra.senorbox_plug_in;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app on Robolectric's simulated phone, which has every sensor that the main
 * screen checks, and writes what the screen shows to a PNG, printing its path. Arguments: an icon
 * id of the main screen to tap, then the numbers of one reading for the sensors that the opened
 * screen listens to (for the sound screen, the microphone's sample amplitude).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		System.setProperty("start.args", String.join(" ", args));
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String[] args = System.getProperty("start.args", "").trim().split("\\s+");
		String icon = args[0];
		float[] reading = new float[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			reading[i - 1] = Float.parseFloat(args[i]);
		}
		Host.addSensors(Host.ALL_SENSORS);
		if (icon.equals("iv_voice") && reading.length > 0) {
			Host.microphone((short) reading[0]);
		}
		Activity activity = icon.isEmpty() ? Robolectric.setupActivity(AndroidSensorBoxActivity.class)
				: Host.open(R.id.class.getField(icon).getInt(null));
		if (reading.length > 0) {
			for (int type : Host.ALL_SENSORS) {
				Sensor sensor = Host.sensorManager().getDefaultSensor(type);
				for (SensorEventListener listener : shadowOf(Host.sensorManager()).getListeners()) {
					if (shadowOf(Host.sensorManager()).hasListener(listener, sensor)) {
						Host.deliver(type, Arrays.copyOf(reading, 3));
						break;
					}
				}
			}
		}
		Host.settle(icon.equals("iv_voice") ? 2000 : 300);

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target", "screen" + (icon.isEmpty() ? "" : "-" + icon) + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(png.getAbsolutePath());
	}
}
