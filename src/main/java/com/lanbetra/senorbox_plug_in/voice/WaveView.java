/*
 * Draws a scrolling line chart that maps values from 0 to 140 onto the view's full height, over a
 * grid with value labels in a strip on the right. onSizeChanged must run before setData or onDraw,
 * because it creates the paints and sizes the ring buffer so that one sample falls every rateX
 * pixels across the plot width. setData appends a value to that buffer and requests a redraw from
 * any thread. onDraw paints the background, border, grid and labels, then joins consecutive
 * samples through simpleDraw, which keeps the previous point in oldX and oldY.
 */
package com.lanbetra.senorbox_plug_in.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetra.senorbox_plug_in.R;

import lanbetra.androidsensorutil.DataBuf;

public class WaveView extends View {
	private DataBuf dataBuf;
	private Paint mPaintX, mPaintWaveBack, mPaintWord;
	public float rateX = 5;
	public float rateY;

	private float waveWidth;
	private float waveHeight;
	public float bottomBaseLine = 0;
	public float leftBaseLine = 0;

	private Context mContext;
	private static final float maxDB = 140;
	int textSizeWave = 0;
	private String[] axisLabels = new String[8];

	public WaveView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		waveHeight = h;

		textSizeWave = (int) (waveHeight * 0.08);
		mPaintWaveBack = new Paint();
		mPaintWaveBack.setColor(mContext.getResources().getColor(R.color.magn_cell_color));
		mPaintWaveBack.setStrokeWidth(1);
		mPaintWaveBack.setFakeBoldText(true);
		mPaintWaveBack.setTextSize(textSizeWave);
		mPaintWaveBack.setAntiAlias(true);

		// leave room on the right for the axis labels
		waveWidth = w - mPaintWaveBack.measureText("140") - 10;

		bottomBaseLine = waveHeight;
		// For example, a height of 280 gives rateY 2, so a value of 70 is drawn at y = 280 - 140 =
		// 140, which is mid-height.
		rateY = waveHeight / maxDB;
		leftBaseLine = 0;

		// For example, a plot width of 500 and rateX 5 give n = 101, but the buffer keeps at most
		// n - 1 = 100 samples, spanning x from 0 to 495.
		int n = (int) ((waveWidth - leftBaseLine) / rateX) + 1;
		dataBuf = new DataBuf(n);

		mPaintX = new Paint();
		mPaintX.setColor(mContext.getResources().getColor(R.color.magn_wave_color));
		mPaintX.setStrokeWidth(2);
		mPaintX.setAntiAlias(true);

		axisLabels[0] = "0";
		axisLabels[1] = "20";
		axisLabels[2] = "40";
		axisLabels[3] = "60";
		axisLabels[4] = "80";
		axisLabels[5] = "100";
		axisLabels[6] = "120";
		axisLabels[7] = "140";

	}

	public void setData(float temp) {
		dataBuf.setData(temp);
		this.postInvalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(mContext.getResources().getColor(R.color.magn_sfv_wave_background_color));

		canvas.drawLine(0, 0, waveWidth, 0, mPaintWaveBack);
		canvas.drawLine(0, 0, 0, waveHeight, mPaintWaveBack);
		canvas.drawLine(0, waveHeight, waveWidth, waveHeight, mPaintWaveBack);
		canvas.drawLine(waveWidth, 0, waveWidth, waveHeight, mPaintWaveBack);

		// Drawing the top label's baseline at 0.7 of the text size keeps it inside the view at the
		// top edge.
		canvas.drawText(axisLabels[7], waveWidth + 5, (int) (textSizeWave * 0.7), mPaintWaveBack);
		canvas.drawText(axisLabels[0], waveWidth + 5, waveHeight - 1, mPaintWaveBack);

		// Seven bands of 20 units each make up the 140 range, so the six inner lines are labelled
		// 120 down to 20.
		float unitH = waveHeight / 7;
		int i;
		for (i = 1; i < 7; i++) {
			canvas.drawLine(0, unitH * i, waveWidth, unitH * i, mPaintWaveBack);
			canvas.drawText(axisLabels[7 - i], waveWidth + 5, unitH * i + 3, mPaintWaveBack);

		}

		// The ten vertical columns are only a grid and are not tied to the sample spacing.
		float unitW = waveWidth / 10;
		for (i = 1; i < 10; i++) {
			canvas.drawLine(unitW * i, 0, unitW * i, waveHeight, mPaintWaveBack);
		}

		float temp;
		for (int j = 0; j < dataBuf.getLength(); j++) {
			temp = dataBuf.getData(j);
			simpleDraw(canvas, temp, j);

		}

	}

	void simpleDraw(Canvas canvas, float temp, int j) {

		// The first sample only sets the start point, so a single sample draws nothing.
		if (j == 0) {
			oldX = 0;
			oldY = bottomBaseLine - rateY * temp;
		} else {
			float x = rateX * j;
			float y = bottomBaseLine - rateY * temp;

			canvas.drawLine(oldX, oldY, x, y, mPaintX);

			oldX = x;
			oldY = y;
		}
	}

	private float oldX;
	private float oldY;

}
