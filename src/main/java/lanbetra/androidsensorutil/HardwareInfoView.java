package lanbetra.androidsensorutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetra.senorbox_plug_in.R;
import com.lanbetra.senorbox_plug_in.ViewUtil;

/**
 * Shows the hardware facts of one sensor as lines of text. A null sensor, as on a device without
 * it, shows nothing.
 */
public class HardwareInfoView extends View {

	private String[] lines = new String[0];
	private Paint mPaintText;
	private float textSize;

	public HardwareInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Opaque, so the facts stay readable over the screen it covers.
		setBackgroundColor(context.getResources().getColor(R.color.background));
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setColor(context.getResources().getColor(R.color.hardinfo_text_left));
	}

	public void setSensorData(Sensor sensor) {
		if (sensor == null) {
			lines = new String[0];
		} else {
			lines = new String[] {
					"Name: " + sensor.getName(),
					"Vendor: " + sensor.getVendor(),
					"Version: " + sensor.getVersion(),
					"Type: " + sensor.getType(),
					"Maximum range: " + sensor.getMaximumRange(),
					"Resolution: " + sensor.getResolution(),
					"Power: " + sensor.getPower() + " mA",
					"Minimum delay: " + sensor.getMinDelay() + " us" };
		}
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Nine rows fit the height: the eight facts and a margin.
		textSize = Math.min(h / 9f, ViewUtil.dpi(getContext(), 16));
		mPaintText.setTextSize(textSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], textSize * 0.5f, textSize * (i + 1.5f), mPaintText);
		}
	}

	public void destroy() {
		lines = new String[0];
	}
}
