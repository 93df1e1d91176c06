/*
 * Draws a round dial whose pointer turns with the value passed to setData. onSizeChanged scales
 * the 366 by 366 design art by one factor so it fits, centred in the view. onDraw draws the dial,
 * then rotates the canvas about the centre to draw the pointer and screw. destroy recycles the
 * three bitmaps.
 */
package com.lanbetra.senorbox_plug_in.voice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetra.senorbox_plug_in.R;

public class VoiceDialView extends View
{
	private Context mContext = null;
	private Paint mPaint = null;
	
	Bitmap bmpVoiceDial = null;
	Bitmap bmpVoicePointer = null;
	Bitmap bmpVoiceScrew = null;
	
	private float viewWidth;
	private float viewHeight;
	
	private float rate;
	
	private int viewCenterX = 0;
	private int viewCenterY = 0;
	
	private int dialWidth;
	
	private int screwWidth;
	private int screwHeight;
	
	private int pointerWidth;
	private int pointerHeight;
	
	/**
	 * Last reading, truncated to an integer, e.g. 69.9 is kept as 69.
	 */
	private int sum = 0;
	
	public VoiceDialView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void destroy()
	{
		if (bmpVoiceDial != null && ! bmpVoiceDial.isRecycled()) 
		{
			bmpVoiceDial.recycle();
		}
		
		if (bmpVoicePointer != null && ! bmpVoicePointer.isRecycled()) 
		{
			bmpVoicePointer.recycle();
		}
		
		if (bmpVoiceScrew != null && ! bmpVoiceScrew.isRecycled()) 
		{
			bmpVoiceScrew.recycle();
		}
	}
	
	public void setData(float _d)
	{
		sum = (int) _d;
		postInvalidate();
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
        super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
        viewHeight = h;
        float rateX = viewWidth / 366.0f;
        float rateY = viewHeight / 366.0f;
        // The smaller of the two ratios keeps the dial square and inside the view; a 400 by 300
        // view gives a rate of about 0.82 and a 300-pixel dial.
        if (rateX < rateY) 
        {
			rate = rateX;
		} else {
			rate = rateY;
		}
        dialWidth = (int) (366.0f * rate);
        
        viewCenterX = (int) (viewWidth * 0.5f);
        viewCenterY = (int) (viewHeight * 0.5f);
        
        screwWidth = (int) (34.0f * rate);
        screwHeight = (int) (34.0f * rate);
        
        pointerWidth = (int) (34.0f * rate);
        pointerHeight = (int) (134.0f * rate);
        
        bmpVoiceDial = BitmapFactory.decodeResource(getResources(), R.drawable.voice_dial);
        bmpVoicePointer = BitmapFactory.decodeResource(getResources(), R.drawable.voice_pointer);
        bmpVoiceScrew = BitmapFactory.decodeResource(getResources(), R.drawable.voice_screw);
        
        bmpVoiceDial = Bitmap.createScaledBitmap(bmpVoiceDial, dialWidth, dialWidth, true);
        bmpVoicePointer = Bitmap.createScaledBitmap(bmpVoicePointer, pointerWidth, pointerHeight, true);
        bmpVoiceScrew = Bitmap.createScaledBitmap(bmpVoiceScrew, screwWidth, screwHeight, true);
        
        mPaint = new Paint();
		mPaint.setAntiAlias(true);
    }
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		canvas.drawBitmap(bmpVoiceDial, 
				viewCenterX - dialWidth * 0.5f, viewCenterY - dialWidth * 0.5f, null);
		// The rotation comes after the dial is drawn, so only the pointer and screw turn; positive
		// angles turn clockwise.
		canvas.rotate(calcRotateDegree(sum), viewCenterX, viewCenterY);
		// The pointer's bottom edge sits on the centre, so at 0 degrees it points straight up and
		// turns about its base.
		canvas.drawBitmap(bmpVoicePointer, 
				viewCenterX - pointerWidth * 0.5f, viewCenterY - pointerHeight, null);
		// The screw is centred on the pivot, so the rotation leaves its position unchanged.
		canvas.drawBitmap(bmpVoiceScrew, 
				viewCenterX - screwWidth * 0.5f, viewCenterY - screwHeight * 0.5f, null);
	}
	
	private float calcRotateDegree(float num)
	{
		// A reading of 70 maps to 0 degrees, and offsets beyond 50 either way become 51, so the
		// pointer stops at (int) (2.07 * 51) = 105 degrees to each side; e.g. 100 gives 30 * 2.07
		// = 62.1, truncated to 62.
		float temp = num - 70.0f;
		
		if (temp > 50.0f) 
		{
			temp = 51.0f;
		} else if (temp < -50.0f) 
		{
			temp = -51.0f;
		}
		float degrees = 2.07f * temp;
		degrees = (int) degrees;
		return degrees;
	}

}
