package com.lanbetra.senorbox_plug_in;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;

/**
 * The phone's part, for the tests and the start: its sensors, the microphone, a finger on the main
 * screen, and a look at what a view draws.
 */
public final class Host {

	/** Every sensor type that the main screen checks. */
	public static final int[] ALL_SENSORS = { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LIGHT,
			Sensor.TYPE_ORIENTATION, Sensor.TYPE_PROXIMITY, Sensor.TYPE_AMBIENT_TEMPERATURE,
			Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_PRESSURE };

	public static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	public static void addSensors(int... types) {
		for (int type : types) {
			Sensor sensor = ShadowSensor.newInstance(type);
			shadowOf(sensor).setName("Sensor " + type);
			shadowOf(sensorManager()).addSensor(sensor);
		}
	}

	/** Taps the main screen's icon and starts the screen that it asks for, as Android would. */
	public static Activity open(int iconId) throws ClassNotFoundException {
		return screen(iconId).get();
	}

	/** As open, but gives the screen's controller, to pause, resume or close it. */
	public static ActivityController<? extends Activity> screen(int iconId) throws ClassNotFoundException {
		Activity main = Robolectric.setupActivity(AndroidSensorBoxActivity.class);
		main.findViewById(iconId).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup();
	}

	/** One reading of the given sensor, to the listeners that registered for it. */
	public static void deliver(int type, float... values) {
		Sensor sensor = sensorManager().getDefaultSensor(type);
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build(), sensor);
	}

	/** The microphone hears samples of this amplitude from now on. */
	public static void microphone(final short amplitude) {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				Arrays.fill(buffer, offset, offset + size, amplitude);
				return size;
			}
		});
	}

	/** Lets the screens' timers run for a while, then runs what they posted to the main thread. */
	public static void settle(int millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a view draws: its texts, and for lines and bitmaps their colour and place. */
	public static List<String> drawn(View view) {
		final List<String> ops = new ArrayList<String>();
		view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				ops.add(text);
			}

			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
				ops.add(String.format("line %08x %.0f,%.0f %.0f,%.0f", paint.getColor(), x0, y0, x1, y1));
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float x, float y, Paint paint) {
				ops.add(String.format("bitmap %08x %.1f,%.1f %dx%d", bitmap.getPixel(bitmap.getWidth() / 2,
						bitmap.getHeight() - 1), x, y, bitmap.getWidth(), bitmap.getHeight()));
			}

			@Override
			public void rotate(float degrees) {
				ops.add("rotate " + degrees);
			}
		});
		return ops;
	}
}
