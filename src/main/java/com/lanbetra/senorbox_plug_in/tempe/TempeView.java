/*
 * Draws a thermometer gauge whose column rises to the reading given through setData, over a frame
 * with Celsius and Fahrenheit scales. onSizeChanged fits a 257 by 520 design layout into the view
 * with one uniform scale and centres it. It also decodes and scales the bitmaps and builds the
 * text paints, so it must run before onDraw can draw. onDraw places every element from that same
 * scale and those offsets, and picks the column colour by range. destroy recycles the bitmaps once
 * the owner is done with the view.
 */
package com.lanbetra.senorbox_plug_in.tempe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetra.senorbox_plug_in.R;

public class TempeView extends View
{
	private Context mContext;
	
	Bitmap bp_sfv_hardinfo = null;
	Bitmap tempe_frame = null;
	Bitmap thermo_num[] = new Bitmap[3];
	Bitmap thermo_ball[] = new Bitmap[3];
	Bitmap thermo_highlight = null;
	Bitmap thermometer = null;
	
	/**
	 * Reading plotted against the Celsius scale; onDraw may replace it with 70.
	 */
	private float num;
	
	private int sfvWidth = 0;
	private int sfvHeight = 0;
	
	private float rateX = 0;
	private float rateY = 0;
	/**
	 * Offsets that centre the scaled design area in the view; each design coordinate is multiplied
	 * by the scale and then shifted by these.
	 */
	private int dX = 0;
	private int dY = 0;
	/**
	 * Top-left of the thermometer tube and of the highlight, design point (78, 72).
	 */
	private int x1, y1;
	/**
	 * Top-left of the bulb; the column's bottom edge also sits at y2.
	 */
	private int x2, y2;
	/**
	 * Column height in pixels per degree, set in onSizeChanged.
	 */
	private float e_length = 0;
	
	private Paint mPaint = null;
	
	private Paint mPaintThermoLeftBig;
	private Paint mPaintThermoRightBig;
	private int textSizeBig = 0;
	
	private Paint mPaintThermoLeftSmall;
	private Paint mPaintThermoRightSmall;
	private int textSizeSmall = 0;
	
	public TempeView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		sfvWidth = w;
		sfvHeight = h;
		rateX = sfvWidth / 257.0f;
		rateY = sfvHeight / 520.0f;
		// The smaller ratio is used for both axes so the art keeps its aspect and fits; e.g. a 514
		// by 520 view gives ratios 2 and 1, so both become 1.
		if (rateX < rateY) {
			rateY = rateX;
		} else {
			rateX = rateY;
		}
		
		// Centres the design area along the axis with spare room: for that view dX = (514 - 257) /
		// 2 = 128 and dY = 0.
		dX = (int) ((w - 257.0f * rateX) / 2);
		dY = (int) ((h - 520.0f * rateY) / 2);
		x1 = (int) (78.0f * rateX) + dX;
		y1 = (int) (72.0f * rateY) + dY;
		x2 = (int) (78.0f * rateX) + dX;
		y2 = (int) (350.0f * rateY) + dY;
		
		// 3.5 design pixels per degree, matching the scale's 35.3 pixels per 10 degrees; at scale
		// 1 a reading of 30 gives (int) (3.5 * 30) = 105 pixels, the height thermo_num[0] is
		// scaled to, and 50 gives 175 for thermo_num[1].
		e_length = 7.0f * rateY * 0.5f;
		
		// Each bitmap is decoded at resource size and then replaced by a copy scaled to its design
		// size times the scale; the column images are scaled again to the live height in onDraw.
		tempe_frame = BitmapFactory.decodeResource(getResources(), R.drawable.tempe_frame);
		tempe_frame = Bitmap.createScaledBitmap(tempe_frame, (int)(rateX * 257.0f), (int)(rateY * 520.0f), true);
		
		thermo_highlight = BitmapFactory.decodeResource(getResources(), R.drawable.thermo_highlight);
		thermo_highlight = Bitmap.createScaledBitmap(thermo_highlight, (int) (rateX * 101), (int) (rateY * 379), true);
		
		thermometer = BitmapFactory.decodeResource(getResources(), R.drawable.thermometer);
		thermometer = Bitmap.createScaledBitmap(thermometer, (int) (rateX * 101), (int) (rateY * 379), true);
		
		thermo_num[0] = BitmapFactory.decodeResource(getResources(), R.drawable.thermo_green_num);
		thermo_num[0] = Bitmap.createScaledBitmap(thermo_num[0], (int) (rateX * 101), (int) (rateY * 105), true);
		
		thermo_num[1] = BitmapFactory.decodeResource(getResources(), R.drawable.thermo_blue_num);
		thermo_num[1] = Bitmap.createScaledBitmap(thermo_num[1], (int) (rateX * 101), (int) (rateY * 175), true);	
		
		thermo_num[2] = BitmapFactory.decodeResource(getResources(), R.drawable.thermo_red_num);
		thermo_num[2] = Bitmap.createScaledBitmap(thermo_num[2], (int) (rateX * 101), (int) (rateY * 248), true);
		
		thermo_ball[0] = BitmapFactory.decodeResource(getResources(), R.drawable.thermo_green_ball);
		thermo_ball[0] = Bitmap.createScaledBitmap(thermo_ball[0], (int) (rateX * 101), (int) (rateY * 101), true);
		
		thermo_ball[1] = BitmapFactory.decodeResource(getResources(), R.drawable.thermo_blue_ball);
		thermo_ball[1] = Bitmap.createScaledBitmap(thermo_ball[1], (int) (rateX * 101), (int) (rateY * 101), true);
		
		thermo_ball[2] = BitmapFactory.decodeResource(getResources(), R.drawable.thermo_red_ball);
		thermo_ball[2] = Bitmap.createScaledBitmap(thermo_ball[2], (int) (rateX * 101), (int) (rateY * 101), true);	
	
		// Label sizes follow the view height: 4% for the unit headings and 3% for the scale
		// numbers. Left paints align right so left labels end at their x, and right paints align
		// left so right labels start at theirs.
		textSizeBig = (int) (sfvHeight * 0.04f);
		mPaintThermoLeftBig = new Paint();
		mPaintThermoLeftBig.setAntiAlias(true);
		mPaintThermoLeftBig.setTextSize(textSizeBig);
		mPaintThermoLeftBig.setStrokeWidth(2);
		mPaintThermoLeftBig.setColor(getResources().getColor(R.color.hardinfo_text_left));
		mPaintThermoLeftBig.setTextAlign(Align.RIGHT);
		
		mPaintThermoRightBig = new Paint();
		mPaintThermoRightBig.setAntiAlias(true);
		mPaintThermoRightBig.setTextSize(textSizeBig);
		mPaintThermoRightBig.setStrokeWidth(2);
		mPaintThermoRightBig.setColor(getResources().getColor(R.color.hardinfo_text_left));
		mPaintThermoRightBig.setTextAlign(Align.LEFT);
		
		textSizeSmall = (int) (sfvHeight * 0.03f);
		mPaintThermoLeftSmall = new Paint();
		mPaintThermoLeftSmall.setAntiAlias(true);
		mPaintThermoLeftSmall.setTextSize(textSizeSmall);
		mPaintThermoLeftSmall.setStrokeWidth(2);
		mPaintThermoLeftSmall.setColor(getResources().getColor(R.color.hardinfo_text_left));
		mPaintThermoLeftSmall.setTextAlign(Align.RIGHT);
		
		mPaintThermoRightSmall = new Paint();
		mPaintThermoRightSmall.setAntiAlias(true);
		mPaintThermoRightSmall.setTextSize(textSizeSmall);
		mPaintThermoRightSmall.setStrokeWidth(2);
		mPaintThermoRightSmall.setColor(getResources().getColor(R.color.hardinfo_text_left));
		mPaintThermoRightSmall.setTextAlign(Align.LEFT);
	} 
	
	public void destroy()
	{
		// The isRecycled checks let destroy run more than once without recycling a bitmap twice.
		if (bp_sfv_hardinfo != null && ! bp_sfv_hardinfo.isRecycled()) 
		{
			bp_sfv_hardinfo.recycle();
		}
		
		if (tempe_frame != null && ! tempe_frame.isRecycled()) 
		{
			tempe_frame.recycle();
		}
		
		for (int i = 0; i < 3; i ++)
		{
			if (thermo_num[i] != null && ! thermo_num[i].isRecycled()) 
			{
				thermo_num[i].recycle();
			}			
			if (thermo_ball[i] != null && ! thermo_ball[i].isRecycled()) 
			{
				thermo_ball[i].recycle();
			}
		}
		
		if (thermo_highlight != null && ! thermo_highlight.isRecycled()) 
		{
			thermo_highlight.recycle();
		}
		
		if (thermometer != null && ! thermometer.isRecycled()) 
		{
			thermometer.recycle();
		}
	}
	
	/**
	 * Stores the reading and requests a redraw; postInvalidate may be called from a thread other
	 * than the UI thread.
	 */
	public void setData(float _tempeNum)
	{
		num = _tempeNum;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setStrokeWidth(2);
		// Drawing order sets the layering: frame, empty thermometer, labels, column and bulb, and
		// the highlight last so it lies over the column.
		canvas.drawBitmap(tempe_frame, dX, dY, null);
		canvas.drawBitmap(thermometer, x1, y1, null);
		
		int x3, y3; 
		x3 = (int) (60.0f * rateX) + dX;
		y3 = (int) (57.0f * rateY) + dY;
		// "°C" uses the right-aligned paint, so the text ends at x3 + textSizeBig.
		canvas.drawText("°C", x3 + textSizeBig, y3 + textSizeBig, mPaintThermoLeftBig);	
		
		x3 = (int) (173.0f * rateX) + dX;
		y3 = (int) (57.0f * rateY) + dY;
		canvas.drawText("°F", x3, y3 + textSizeBig, mPaintThermoRightBig);
		
		x3 = (int) (86.0f * rateX) + dX;
		y3 = (int) (102.0f * rateY) + dY;
		// Pixel spacing of one 10-degree step on both scales.
		int unit = (int) (35.3f * rateY);
		// Half the text size is added to each baseline to lower the number toward its tick; rows
		// run from 60 down to -10, one unit apart.
		canvas.drawText("60 ", x3, y3 + textSizeSmall * 0.5f, mPaintThermoLeftSmall);
		canvas.drawText("50 ", x3, y3 + textSizeSmall * 0.5f + unit * 1, mPaintThermoLeftSmall);
		canvas.drawText("40 ", x3, y3 + textSizeSmall * 0.5f + unit * 2, mPaintThermoLeftSmall);
		canvas.drawText("30 ", x3, y3 + textSizeSmall * 0.5f + unit * 3, mPaintThermoLeftSmall);
		canvas.drawText("20 ", x3, y3 + textSizeSmall * 0.5f + unit * 4, mPaintThermoLeftSmall);
		canvas.drawText("10 ", x3, y3 + textSizeSmall * 0.5f + unit * 5, mPaintThermoLeftSmall);
		canvas.drawText("0 ", x3, y3 + textSizeSmall * 0.5f + unit * 6, mPaintThermoLeftSmall);
		canvas.drawText("-10 ", x3, y3 + textSizeSmall * 0.5f + unit * 7, mPaintThermoLeftSmall);
				
		x3 = (int) (173.0f * rateX) + dX;
		y3 = (int) (102.0f * rateY) + dY;
		// Fahrenheit labels line up with the Celsius rows by F = C * 9 / 5 + 32, so 60 gives 140
		// and -10 gives 14.
		canvas.drawText("140", x3, y3 + textSizeSmall * 0.5f, mPaintThermoRightSmall);
		canvas.drawText("122", x3, y3 + textSizeSmall * 0.5f + unit * 1, mPaintThermoRightSmall);
		canvas.drawText("104", x3, y3 + textSizeSmall * 0.5f + unit * 2, mPaintThermoRightSmall);
		canvas.drawText("86", x3, y3 + textSizeSmall * 0.5f + unit * 3, mPaintThermoRightSmall);
		canvas.drawText("68", x3, y3 + textSizeSmall * 0.5f + unit * 4, mPaintThermoRightSmall);
		canvas.drawText("50", x3, y3 + textSizeSmall * 0.5f + unit * 5, mPaintThermoRightSmall);
		canvas.drawText("32", x3, y3 + textSizeSmall * 0.5f + unit * 6, mPaintThermoRightSmall);
		canvas.drawText("14", x3, y3 + textSizeSmall * 0.5f + unit * 7, mPaintThermoRightSmall);
		
				
		// Colour bands: a column under one pixel, as at 0 and below, shows only the green ball;
		// (0, 30) is green; [30, 50) is blue; [50, 70) is red. Every other value is drawn as 70.
		if ((int) (e_length * num) <= 0) 
		{
			// The column is left out here because createScaledBitmap rejects a height of zero or
			// less; a NaN reading also lands here, since (int) NaN is 0.
			canvas.drawBitmap(thermo_ball[0], x2, y2, null);
		}
		else if (num < 30.0f && num > 0) 
		{
			int length = (int) (e_length * num);
			// The column image is stretched to the computed height and drawn with its bottom at
			// y2, so it rises upward from the bulb; the bulb is drawn afterwards over its base.
			Bitmap temp = Bitmap.createScaledBitmap(thermo_num[0], thermo_num[0].getWidth(), length, true);
			canvas.drawBitmap(temp, x2, y2 - length, null);
			canvas.drawBitmap(thermo_ball[0], x2, y2, null);
		}
		else if (num >= 30.0f && num < 50.0f)
		{
			int length = (int) (e_length * num);
			Bitmap temp = Bitmap.createScaledBitmap(thermo_num[1], thermo_num[1].getWidth(), length, true);
			canvas.drawBitmap(temp, x2, y2 - length, null);
			canvas.drawBitmap(thermo_ball[1], x2, y2, null);
		}
		else if (num >= 50.0f && num < 70.0f)
		{
			int length = (int) (e_length * num);
			Bitmap temp = Bitmap.createScaledBitmap(thermo_num[2], thermo_num[2].getWidth(), length, true);
			canvas.drawBitmap(temp, x2, y2 - length, null);
			canvas.drawBitmap(thermo_ball[2], x2, y2, null);
		} else {
			// Storing 70 in the field keeps the clamp for later draws until setData supplies a new
			// value; at scale 1 the column is then (int) (3.5 * 70) = 245 pixels.
			num = 70.0f;
			int length = (int) (e_length * num);
			Bitmap temp = Bitmap.createScaledBitmap(thermo_num[2], thermo_num[2].getWidth(), length, true);
			canvas.drawBitmap(temp, x2, y2 - length, null);
			canvas.drawBitmap(thermo_ball[2], x2, y2, null);
		}
		
		canvas.drawBitmap(thermo_highlight, x1, y1, null);		
	}	
	
	
}
