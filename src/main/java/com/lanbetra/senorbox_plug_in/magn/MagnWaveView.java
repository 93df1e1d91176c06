/*
 * Draws a scrolling line graph of magnetic field strength from 0 to 200 μT on a 4×10 grid, with a
 * scale of values on the right. setData appends each value to a DataBuf and asks for a redraw.
 * onDraw walks the buffer from first to last and joins the points with lines. onSizeChanged
 * creates the paints and the DataBuf, with its length set from the view width, so it must run
 * before setData or onDraw is called.
 */
package com.lanbetra.senorbox_plug_in.magn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetra.senorbox_plug_in.R;

import lanbetra.androidsensorutil.DataBuf;

public class MagnWaveView extends View{

	private float waveWidth, waveHeight;//波形图（包括一个背景）的宽、高
	private int textSizeWave;
	/**
	 * Horizontal spacing in pixels between samples that follow one another.
	 */
	public float rateX = 5f;
	private Paint mPaintWaveBackRight, mPaintWaveBackLeft, mPaintWaveBack, mPaintX;
	public float rateY;//x,y增长的比例
	public float bottomBaseLine = 0, leftBaseLine = 0; //波形图左下角的坐标  
	/**
	 * The previous point drawn, carried from one simpleDraw call to the next within a pass of
	 * onDraw.
	 */
	private float oldY, oldX;
	private float maxMagn = 200;//最大的磁场值 
	private String[] strConstant = new String[5];
	private DataBuf dataBuf;//处理数据需要的动态数组
	private Context mContext;

	public MagnWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;		
	}
	
	public void setData(float magnX){
		dataBuf.setData(magnX);
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		waveHeight = h;
		// Text is about 12.1% of the view height, and never smaller than 10.
		textSizeWave = (int) (waveHeight * 0.12105263f);
		if (textSizeWave <= 10)
			textSizeWave = 10;		
		mPaintX = new Paint();
		mPaintX.setColor(mContext.getResources().getColor(R.color.magn_wave_color));
		mPaintX.setStrokeWidth(2);
		mPaintX.setAntiAlias(true);
		mPaintWaveBack = new Paint();
		mPaintWaveBack.setAntiAlias(true);
		mPaintWaveBack.setColor(mContext.getResources().getColor(R.color.magn_cell_color));
		mPaintWaveBack.setStrokeWidth(2);
		mPaintWaveBack.setTextSize(textSizeWave);
		mPaintWaveBackLeft = new Paint();
		mPaintWaveBackLeft.setAntiAlias(true);
		mPaintWaveBackLeft.setColor(mContext.getResources().getColor(R.color.magn_cell_color));
		mPaintWaveBackLeft.setStrokeWidth(2);
		mPaintWaveBackLeft.setTextSize(textSizeWave);
		mPaintWaveBackLeft.setTextAlign(Paint.Align.LEFT);
		mPaintWaveBackRight = new Paint();
		mPaintWaveBackRight.setAntiAlias(true);
		mPaintWaveBackRight.setColor(mContext.getResources().getColor(R.color.magn_cell_color));
		mPaintWaveBackRight.setStrokeWidth(2);
		mPaintWaveBackRight.setTextSize(textSizeWave);
		mPaintWaveBackRight.setTextAlign(Paint.Align.RIGHT);
		// Leaves room at the right for the widest scale label, "200", plus 4 px.
		waveWidth = w - mPaintWaveBackLeft.measureText("200") - 4;
		bottomBaseLine = waveHeight;
		leftBaseLine = 0;
		// Pixels per μT, so 200 μT reaches the top. For h=380 this is 1.9, and 100 μT is drawn at
		// y = 380 - 190 = 190.
		rateY = (waveHeight) / maxMagn;
		// As many samples as fit at 5 px each, plus 2. For waveWidth=466 this is 93 + 2 = 95. A
		// resize replaces the buffer, so earlier samples are dropped.
		int bufferLength = (int)((waveWidth - leftBaseLine)/rateX)+2;
		dataBuf = new DataBuf(bufferLength);
		strConstant[0]="0";
		strConstant[1]="50";
		strConstant[2]="100";
		strConstant[3]="150";
		strConstant[4]="200";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		//画外框		
		canvas.drawLine(0, 0, waveWidth, 0, mPaintWaveBack);
		canvas.drawLine(0, 0, 0, waveHeight, mPaintWaveBack);
		canvas.drawLine(0, waveHeight, waveWidth, waveHeight, mPaintWaveBack);
		canvas.drawLine(waveWidth, 0, waveWidth, waveHeight, mPaintWaveBack);
		//最高和最低刻度
		canvas.drawText(strConstant[4], waveWidth + 2, textSizeWave-1, mPaintWaveBack);
		canvas.drawText(strConstant[0], waveWidth + 2, waveHeight-1, mPaintWaveBack);
		//画出三条水平分隔线及刻度
		float unitH = waveHeight/4;
		// The lines at quarter heights are labelled strConstant[4-i]: the first is at height/4
		// with "150", and the last is at 3/4 with "50".
		for (int i = 1; i < 4; i++) {
			canvas.drawLine(0, unitH*i, waveWidth, unitH*i, mPaintWaveBack);
			canvas.drawText(strConstant[4-i], waveWidth + 2, unitH*i+5, mPaintWaveBack);
		}
		//画出九条竖直分隔线
		float unitW = waveWidth/10;
		for (int i = 1; i < 10; i++) {
			canvas.drawLine(unitW*i, 0, unitW*i, waveHeight, mPaintWaveBack);
		}
		canvas.drawText("1μT=10mG", 5, textSizeWave + 5, mPaintWaveBackLeft);
		canvas.drawText("time(s)", 5, waveHeight - 5, mPaintWaveBackLeft);
		canvas.drawText("(μT)", waveWidth - 5, textSizeWave + 5,
				mPaintWaveBackRight);
		//画出折现图
		for (int j=0; j<dataBuf.getLength(); j++){
			float temp = dataBuf.getData(j);
			simpleDraw(canvas, temp, j);
		}
	}
	/**
	 * 画波形图
	 * @param canvas
	 * @param temp  反映磁感应强度（uT）的数据
	 * @param j  数据序号,横坐标为rateX*j
	 */
	void simpleDraw(Canvas canvas, float temp, int j) {
		// The first sample only sets the starting point. Each later sample draws a segment from
		// the previous point and then becomes the new previous point.
		if (j == 0){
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

}
