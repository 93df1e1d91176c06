/*
 * Plots three float channels as red, blue and green polylines over a scaled background picture,
 * with a vertical axis at x=40 and the zero line at mid-height. onSizeChanged must run before any
 * data or drawing, because it sets baseLine, the number of points that fit across, the buffer
 * holding them and the vertical scale. setData stores a sample under the buffer's lock, widens the
 * symmetric range when a value exceeds it, and asks for a redraw. onDraw then, under the same
 * lock, paints axes, labels and legend and walks the buffer, joining consecutive points through
 * simpleDraw.
 */
package com.lanbetra.senorbox_plug_in.acce;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetra.senorbox_plug_in.R;

import lanbetra.androidsensorutil.ThreeDataBuf;

public class ThreeAxisWaveView extends View {

	private ThreeDataBuf dataBuf;
	private Context mContext;
	Bitmap acce_red;
	Bitmap acce_blue;
	Bitmap acce_green;
	private float viewWidth;
	private float viewHeight;
	/**
	 * Half-range of the Y axis in data units; it starts at 30 and setData only ever raises it.
	 */
	private int maxAcce=30;
	private int pointCount;
	/**
	 * Horizontal pixels between neighbouring data points.
	 */
	private float rateX=5f;
	/**
	 * Pixels per data unit, always recomputed as half the view height divided by maxAcce.
	 */
	private float rateY;
	 public float baseLine=0; //the curve y=0 location line
	private Paint mPaintX;
	 private Paint mPaintY;
	 private Paint mPaintZ;
	 private Paint mPaintBack;
	 private Paint mPaintMark;
	 private Paint mPaintBg =null;
	 private Bitmap bgBmp=null;
	
	
	public ThreeAxisWaveView(Context context,   AttributeSet attrs){
		super(context, attrs);
		mContext=context;
		
		//load pictures and init paints
		acce_red=BitmapFactory.decodeResource(mContext.getResources(),R.drawable.acce_red);
		acce_blue=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.acce_blue);
		acce_green=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.acce_green);
		
		
		
		mPaintX =new Paint();
		mPaintX.setColor(Color.RED);
		mPaintX.setStrokeWidth(2);
		mPaintX.setAntiAlias(true);
		mPaintY =new Paint();
		mPaintY.setColor(Color.BLUE);
		mPaintY.setStrokeWidth(2);
		mPaintY.setAntiAlias(true);
		mPaintZ=new Paint();
		mPaintZ.setColor(Color.GREEN);
		mPaintZ.setStrokeWidth(2);
		mPaintZ.setAntiAlias(true);
				
		mPaintBack =new Paint();
		mPaintBack.setColor(Color.WHITE);
		mPaintBack.setStrokeWidth(2);
		mPaintBack.setTextSize(15);
		mPaintBack.setAntiAlias(true);
		
		mPaintMark =new Paint();
		mPaintMark.setColor(Color.WHITE);
		mPaintMark.setStrokeWidth(2);
		mPaintMark.setAntiAlias(true);
		// Legend letters are sized to the red icon's height so they line up with the icons.
		int textSize=acce_red.getHeight();
		mPaintMark.setTextSize(textSize);
		
		
		mPaintBg=new Paint();
		mPaintBg.setAntiAlias(true);
		
	}
	
	/**
	 * Frees the scaled background bitmap; call it once the view will no longer be drawn.
	 */
	public void destroy(){
		if(bgBmp!=null&&!bgBmp.isRecycled()){
			bgBmp.recycle();
		}
	}
	
	
	 @Override
     protected void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth=w;
		viewHeight=h;
		baseLine=viewHeight*0.5f;
		// For a width of 540, (540-40)/5 = 100, plus 2 gives 102 points spanning the plot area
		// right of the axis.
		pointCount=(int)((viewWidth-40)/rateX)+2; //the number of data points on the screen
		dataBuf=new ThreeDataBuf(pointCount); //memory for data points
		// For a height of 600 and maxAcce 30, rateY = 300/30 = 10 pixels per unit.
		rateY=(float) (viewHeight*0.5)/maxAcce; //calc current max of Y axis
		
		bgBmp=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.background_threewave), w, h, true);
	}
	
	public void setData(float[] data){
		synchronized(dataBuf){
			dataBuf.setData(data);
			// Truncating then adding 1 keeps the new range strictly above the value; for -42.7,
			// maxAcce becomes 43 and rateY for a 600-pixel view becomes 300/43 ≈ 6.98.
			if(Math.abs(data[0])>maxAcce){
				maxAcce=(int)Math.abs(data[0])+1;
				rateY=(float) (viewHeight*0.5)/maxAcce;
			}
			if(Math.abs(data[1])>maxAcce){
				maxAcce=(int)Math.abs(data[1])+1;
				rateY=(float) (viewHeight*0.5)/maxAcce;
			}
			if(Math.abs(data[2])>maxAcce){
				maxAcce=(int)Math.abs(data[2])+1;
				rateY=(float) (viewHeight*0.5)/maxAcce;
			}
		}
		// Redraw is requested outside the lock so onDraw can take it.
		invalidate();
		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		// The same lock as setData, so a sample cannot be written while the curves are being
		// walked.
		synchronized(dataBuf){
			canvas.drawBitmap(bgBmp, 0, 0, mPaintBg);
			canvas.drawLine(40, 3,40, viewHeight , mPaintBack); //y axis
			canvas.drawLine(40, viewHeight*0.5f,viewWidth, viewHeight*0.5f , mPaintBack); //x axis
			canvas.drawText("0", 10, viewHeight*0.5f+5, mPaintBack); //0
			canvas.drawText(String.valueOf(maxAcce), 10, 20, mPaintBack);  //max y axis value
			canvas.drawText("-"+maxAcce, 10, viewHeight-10, mPaintBack); //min y axis value
			// All three icons are positioned using the red icon's height, sitting 20 pixels above
			// the bottom at 100, 70 and 40 pixels from the right edge.
			canvas.drawBitmap(acce_red, viewWidth-100,viewHeight-20-acce_red.getHeight(), null);//icon for x axis
			canvas.drawText("X", viewWidth-100+acce_red.getWidth(), viewHeight-20, mPaintMark);
			canvas.drawBitmap(acce_blue,viewWidth-70, viewHeight-20-acce_red.getHeight(), null);//icon for y axis
			canvas.drawText("Y", viewWidth-70+acce_blue.getWidth(), viewHeight-20, mPaintMark);
			
			canvas.drawBitmap(acce_green, viewWidth-40, viewHeight-20-acce_red.getHeight(), null);//icon for z axis
			canvas.drawText("Z", viewWidth-40+acce_green.getWidth(), viewHeight-20, mPaintMark);
			
			// Indices must run upward from 0, because simpleDraw seeds its start points at j=0 and
			// joins each later point to the previous one.
			for(int j=0;j<dataBuf.getLength();j++){
				float[] temp=dataBuf.getData(j);
				simpleDraw(canvas,temp,j);
			}
			
		}
		
	}
	
	//draw wave
	private float[] oldX_Y=new float[6];  // last x and y of each axis curve
	/**
	 * At j=0 it only records each axis's starting point at x=40 and draws nothing. For later j it
	 * draws one segment per axis from the stored point to the new one and stores the new one. With
	 * j=3, baseLine 300, rateY 10 and temp[0]=2, the X segment ends at (55, 280), because positive
	 * values go up.
	 */
	void simpleDraw(Canvas canvas, float[] temp,int j){
		if(j==0){
			for(int i=0;i<oldX_Y.length;i+=2){
				oldX_Y[i]=40; //x
				oldX_Y[i+1]=baseLine-temp[i/2]*rateY; //y
				
			}
		}else{
			float x=40+j*rateX;
			float y=baseLine-temp[0]*rateY;
			canvas.drawLine(oldX_Y[0], oldX_Y[1], x, y, mPaintX);
			oldX_Y[0]=x;
			oldX_Y[1]=y;
			y=baseLine-temp[1]*rateY;
			canvas.drawLine(oldX_Y[2], oldX_Y[3], x, y, mPaintY);
			oldX_Y[2]=x;
			oldX_Y[3]=y;
			y=baseLine-temp[2]*rateY;
			canvas.drawLine(oldX_Y[4], oldX_Y[5], x, y, mPaintZ);
			oldX_Y[4]=x;
			oldX_Y[5]=y;
		}
	}
}
