/*
 * Draws a spirit level with a horizontal top tube, a vertical left tube and a round centre vial,
 * each holding a ball placed by tilt angles. onSizeChanged scales a 480-unit-wide layout to the
 * view: it sets rate, the per-degree distances and a vertical centring offset, then scales the
 * bitmaps and computes rest positions. setData moves the balls and requests a redraw through
 * postInvalidate. onDraw paints tubes, balls, tick lines, the scale, a centre circle and a
 * highlight overlay, in that order. Bitmaps exist only after onSizeChanged has run, and destroy
 * recycles them.
 */
package com.lanbetra.senorbox_plug_in.orien;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetra.senorbox_plug_in.R;

public class GradienterView extends View{
	
	Paint mPaint = new Paint();
	
	Bitmap upBitmapRect;//倾斜仪上方
	Bitmap upBitmapBall;
	
	Bitmap leftBitmapRect;//倾斜仪左方
	Bitmap leftBitmapBall;
	
	Bitmap middleBitmapRect;//倾斜仪中方
	Bitmap middleBitmapBall;
	Bitmap middleBitmapRectHL;
	
	Bitmap middleBitmapScale;//刻度
	Bitmap middleBitmapPointer;//指针
	
	Bitmap bp_sfv_hardinfo;//硬件信息
	
	
	//绘图初始坐标
	int up_x,up_y;
	int left_x,left_y;
	int middle_x,middle_y;
	
	int up_ball_x,up_ball_y;
	int left_ball_x,left_ball_y;
	int middle_ball_x,middle_ball_y;

	private float eLength;//上、左小球每度的移动距离
	private float eMLen;//中间小球每度的移动距离
	
	private float eR = 149;//中间小球的最大移动半径
	
	float degrees = 0;
	float rate;
	
	private float dY = 0;
	
	Context context;
	public GradienterView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		//计算比率
		rate = w/480f;
		// For example, w = 720 gives rate 1.5, eLength 3.6 px and eMLen about 4.97 px per degree,
		// and eR 195 px.
		eLength = rate * 2.4f;
		
		eMLen = rate * 3.31f;		
		// Taking 19 (half of the 38-unit ball) from 149 keeps the whole ball inside the vial, not
		// just its corner.
		eR = (149 - 19)*rate;
		// Centres the 460-unit-tall layout vertically: with rate 1.5 and h = 1280, dY = (1280 -
		// 690) / 2 = 295. dY is negative when the view is shorter than the layout.
		dY = (h-460*rate) / 2f;
		
		// Both init steps read rate and dY, so they must run after those are computed above.
		initBitmap();
		initLocation();
		initCanvas();
	}
	
	/**
	 * 初始化图片资源
	 */
	private void initBitmap(){
		// Each bitmap is decoded at resource size and then replaced by a copy scaled to its layout
		// size times rate.
		upBitmapRect = BitmapFactory.decodeResource(getResources(),R.drawable.orien_up_pipe);
		upBitmapRect = Bitmap.createScaledBitmap(upBitmapRect,(int)(298*rate),(int)(82*rate),true);
		
		upBitmapBall = BitmapFactory.decodeResource(getResources(),R.drawable.orien_up_ball);
		upBitmapBall = Bitmap.createScaledBitmap(upBitmapBall,(int)(56*rate),(int)(36*rate),true);
		
		leftBitmapRect = BitmapFactory.decodeResource(getResources(),R.drawable.orien_left_pipe);
		leftBitmapRect = Bitmap.createScaledBitmap(leftBitmapRect,(int)(82*rate),(int)(298*rate),true);
		
		leftBitmapBall = BitmapFactory.decodeResource(getResources(),R.drawable.orien_middle_ball);
		leftBitmapBall = Bitmap.createScaledBitmap(leftBitmapBall,(int)(38*rate),(int)(38*rate),true);
		
		middleBitmapRect = BitmapFactory.decodeResource(getResources(),R.drawable.orien_middle_pipe);
		middleBitmapRect = Bitmap.createScaledBitmap(middleBitmapRect,(int)(318*rate),(int)(318*rate),true);
		
		middleBitmapBall = BitmapFactory.decodeResource(getResources(),R.drawable.orien_middle_ball);
		middleBitmapBall = Bitmap.createScaledBitmap(middleBitmapBall,(int)(38*rate),(int)(38*rate),true);
		
		middleBitmapRectHL = BitmapFactory.decodeResource(getResources(),R.drawable.orien_middle_pipe_highlihgt);
		middleBitmapRectHL = Bitmap.createScaledBitmap(middleBitmapRectHL,(int)(318*rate),(int)(318*rate),true);
		
		middleBitmapScale = BitmapFactory.decodeResource(getResources(),R.drawable.orien_middle_scale);
		middleBitmapScale = Bitmap.createScaledBitmap(middleBitmapScale,(int)(318*rate),(int)(318*rate),true);
		
		middleBitmapPointer = BitmapFactory.decodeResource(getResources(),R.drawable.orien_middle_pointer);
		middleBitmapPointer = Bitmap.createScaledBitmap(middleBitmapPointer,(int)(318*rate),(int)(318*rate),true);
	}
	
	/**
	 * 初始化初始坐标
	 */
	private void initLocation(){
		// Layout offsets are multiplied by rate, and dY is added only to y values.
		up_x = (int) (130*rate);
		up_y = (int) (20*rate+dY);
		
		left_x = (int) (20*rate);
		left_y = (int) (130*rate+dY);
		
		middle_x = (int) (130*rate);
		middle_y = (int) (130*rate+dY);
		
		// Rest positions centre each ball in its tube: (298 - 56) / 2 = 121 for the top tube, (298
		// - 38) / 2 = 130 for the left tube and (318 - 38) / 2 = 140 for the vial.
		up_ball_x = up_x + (int)(121*rate);
		up_ball_y = up_y + (int)(21*rate);
		
		left_ball_x = left_x + (int)(21*rate);
		left_ball_y = left_y + (int)(130*rate);
		
		middle_ball_x = middle_x+(int)(140*rate);
		middle_ball_y = middle_y+(int)(140*rate);
	}
	
	private void initCanvas(){
		mPaint.setColor(Color.BLACK);
		mPaint.setAntiAlias(true);
	}
	
	/**
	 * data[1] moves the left ball and the centre ball vertically. The negated data[2] moves the
	 * top ball and the centre ball horizontally. Within 45 degrees a ball moves eLength px per
	 * degree from the centre of its tube; from 45 on it sits at the end stop.
	 */
	public void setData(float[] data){
		double x = data[1];
		double y = -data[2];
		
		
		if(Math.abs(y) < 45){
			// At rate 1, y = 20 puts the ball at 121 + 48 = 169 units from the tube's left edge.
			up_ball_x = up_x + (int)(121*rate + eLength*y);
		}else if(y >= 45){
			// 230 and 14 are the end stops for tilts of 45 degrees or more either way; the left
			// tube uses 248 and 14.
			up_ball_x = up_x + (int)(230*rate);
		}else{
			up_ball_x = up_x + (int)(14*rate);
		}
		
		
		if(Math.abs(x) < 45){
			left_ball_y = left_y + (int)(130*rate + eLength*x);
		}else if(x >=45){
			left_ball_y = left_y + (int)(248*rate);
		}else{
			left_ball_y = left_y + (int)(14*rate);
		}
		
		//计算理论距离
		float mDlsX = (float) (eMLen*y);
		float mDlsY = (float) (eMLen*x);
		
		//计算实际距离
		float tempDls = (float) Math.sqrt(Math.pow(mDlsX, 2)+Math.pow(mDlsY, 2));
		
		float dlsX ;
		float dlsY ;
		
		// Past eR the offset is scaled back to the circle edge with its direction kept: at rate 1,
		// x = y = 40 gives 132.4 px per axis and a length of about 187, so each axis drops to
		// about 91.9 px.
		if(tempDls > eR){
			dlsX = (mDlsX / tempDls)*eR;
			dlsY = (mDlsY / tempDls)*eR;
		}else{
			dlsX = mDlsX;
			dlsY = mDlsY;
		}
		
		// The int casts truncate toward zero, so offsets under one pixel are dropped.
		middle_ball_x = middle_x+(int)(140*rate)+(int)dlsX;
		middle_ball_y = middle_y+(int)(140*rate)+(int)dlsY;

		// postInvalidate rather than invalidate, so setData may be called from a thread other than
		// the UI thread.
		postInvalidate();//刷新
		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Later draws cover earlier ones, so the highlight overlay drawn last sits on top of the
		// centre ball and the scale.
		super.onDraw(canvas);
		
		//上 倾斜仪
		canvas.drawBitmap(upBitmapRect, up_x, up_y,mPaint);
		//左 倾斜仪
		canvas.drawBitmap(leftBitmapRect, left_x, left_y, mPaint);
		//中 倾斜仪
		canvas.drawBitmap(middleBitmapRect, middle_x, middle_y, mPaint);
		
		//上 倾斜仪球
		canvas.drawBitmap(upBitmapBall, up_ball_x, up_ball_y, mPaint);
		//左 倾斜仪球
		canvas.drawBitmap(leftBitmapBall, left_ball_x, left_ball_y,mPaint);
		//中 倾斜仪球
		canvas.drawBitmap(middleBitmapBall, middle_ball_x, middle_ball_y,mPaint);
		
		// The same pair of values marks two ticks across the top tube and, with the axes swapped,
		// two ticks along the left tube.
		int x1 = (int)(119*rate),x2 = (int)(179*rate);
		int y1 = (int)(12*rate),y2 = (int)(71*rate);
		
		//上倾斜仪的刻度
		canvas.drawLine(up_x + x1, up_y + y1, up_x + x1, up_y + y2, mPaint);
		canvas.drawLine(up_x + x2, up_y + y1, up_x + x2, up_y + y2, mPaint);
				
		//左倾斜仪的刻度
		canvas.drawLine(left_x + y1, left_y + x1, left_x + y2, left_y + x1, mPaint);
		canvas.drawLine(left_x + y1, left_y + x2, left_x + y2, left_y + x2, mPaint);
				
		//中倾斜仪
		//绘制刻度
		canvas.drawBitmap(middleBitmapScale, middle_x, middle_y, mPaint);
		
		//绘制中心圆圈
		mPaint.setStyle(Paint.Style.STROKE);
		// The STROKE style stays set on mPaint after this, so every later line and circle is drawn
		// as an outline. The circle's centre at 159 is the middle of the 318-unit vial.
		canvas.drawCircle(middle_x + (int)(rate * 159), middle_y + (int)(rate * 159), 27*rate, mPaint);
		
		//绘制管子
		canvas.drawBitmap(middleBitmapRectHL, middle_x, middle_y, mPaint);
	}

	/**
	 * Call this only once the view will not draw again; the bitmaps are rebuilt only by the next
	 * onSizeChanged.
	 */
	public void destroy(){
		if(upBitmapRect!=null && !upBitmapRect.isRecycled()){
			upBitmapRect.recycle();
		}
		if(upBitmapBall!=null && !upBitmapBall.isRecycled()){
			upBitmapBall.recycle();
		}
		if(leftBitmapRect!=null && !leftBitmapRect.isRecycled()){
			leftBitmapRect.recycle();
		}
		if(leftBitmapBall!=null && !leftBitmapBall.isRecycled()){
			leftBitmapBall.recycle();
		}
		if(middleBitmapRect!=null && !middleBitmapRect.isRecycled()){
			middleBitmapRect.recycle();
		}
		if(middleBitmapBall!=null && !middleBitmapBall.isRecycled()){
			middleBitmapBall.recycle();
		}
		if(middleBitmapRectHL!=null && !middleBitmapRectHL.isRecycled()){
			middleBitmapRectHL.recycle();
		}
		if(middleBitmapScale!=null && !middleBitmapScale.isRecycled()){
			middleBitmapScale.recycle();
		}
		if(middleBitmapPointer!=null && !middleBitmapPointer.isRecycled()){
			middleBitmapPointer.recycle();
		}
		if(bp_sfv_hardinfo!=null && !bp_sfv_hardinfo.isRecycled()){
			bp_sfv_hardinfo.recycle();
		}
	}

}
