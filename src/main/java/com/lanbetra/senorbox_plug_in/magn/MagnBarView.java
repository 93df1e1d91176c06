/*
 * Draws the overall magnetic field strength as a horizontal bar over a scaled background image,
 * with the value at the bar's tip and the X, Y, Z readings below it. The caller passes values
 * through setData, which stores them and asks for a redraw from any thread. onSizeChanged must run
 * before onDraw, because it scales the background to the view and works out the bar's position,
 * size and pixels per μT. destroy recycles the bitmaps once the view is no longer needed.
 */
package com.lanbetra.senorbox_plug_in.magn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetra.senorbox_plug_in.R;
import com.lanbetra.senorbox_plug_in.ViewUtil;

public class MagnBarView extends View {

	private float barHeight;
	/**
	 * 视图中线的y坐标
	 */
	public float barMiddleLine;
	/**
	 * Pixels per μT, so 200 μT fills the whole bar width.
	 */
	public float barRateX ;
	public float barRateY ;
	private float magnNum; //存储磁场数值
	private float barBgWidth,barBgHeight;//bar背景的宽、高度
	private float viewWidth, viewHeight;//视图宽、高度
	private float[] arrMagnNum = new float[3]; //存储三个轴的磁场数值
	private Bitmap[] arrBar = new Bitmap[4]; //显示不同范围数值bar的四种颜色
	private Bitmap bitmapBarBackground; //bar背景图片
	private float barX = 14f,barY = 4f;
	private float barBgX = 0,barBgY = 0;//bar背景左上角的x,y坐标
	private int textSizeBar;
	private Paint mPaintBmp,mPaintBarBack,mPaintBarBackRight;//Paint
	private float barWidth;
	public final float wOBackgroundBar = 430f; //背景长度
	public final float hOBackgroundBar = 134f; //背景宽度
	public final float widthBar = 411f;   //bar长度
	public final float heightBar = 112f;  //bar宽度
	/**
	 * A value at or below which the "200uT" label still fits at the right edge without the value
	 * label taking its place.
	 */
	private float guard = 0;
	private float oldValue = 0;
	
	private Context mContext;
	public MagnBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;		
	}
	/**
	 * 传递磁场值
	 * @param nums 对于三个轴的磁场强度
	 * @param sum 合向量的模
	 */
	public void setData(float[] nums, float sum){
		// Copies the three axis values rather than keeping the caller's array. nums must have at
		// least three elements.
		arrMagnNum[0] = nums[0];
		arrMagnNum[1] = nums[1];
		arrMagnNum[2] = nums[2];
		magnNum = sum;
		// postInvalidate, unlike invalidate, can be called from a sensor callback that is not on
		// the UI thread.
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		barBgWidth = viewWidth;
		// The background takes the full width and 44% of the height, and is centred on the middle
		// line. For h=300 it is 132 px tall, with its top at 150 - 66 = 84.
		barBgHeight = viewHeight * 0.44f;
		barMiddleLine = viewHeight * 0.5f;//从中间画x轴
		barBgX = 0f;//背景图片左上角x坐标,相对长度（背景图的宽度）
		barBgY = barMiddleLine - barBgHeight * 0.5f;//背景图片左上角y坐标
		// 14 and 4 are the bar's offset inside the 430×134 background artwork, scaled to the drawn
		// size. For w=860 the scale is 2, so barX=28 and barWidth=822, which gives barRateX=4.11.
		barX = barBgX + 14f * (barBgWidth / wOBackgroundBar);//磁场bar的x坐标
		barY = barBgY + 4f * (barBgHeight / hOBackgroundBar);//磁场bar的y坐标
		barWidth = (int) (widthBar / wOBackgroundBar * barBgWidth);//磁场bar的长度,相对长度（背景图的宽度）
		barHeight = (int) (heightBar / hOBackgroundBar * barBgHeight);//磁场bar的宽度
		barRateX = barWidth / 200f;//磁场bar的x坐标增长的比例
		mPaintBmp = new Paint();
		mPaintBmp.setAntiAlias(true);
		textSizeBar = (int) (viewHeight / 18);
		mPaintBarBack = new Paint();
		mPaintBarBack.setColor(mContext.getResources().getColor(R.color.magn_cell_color));
		mPaintBarBack.setStrokeWidth(2);
		mPaintBarBack.setTextSize(ViewUtil.dpi(mContext,20));
		mPaintBarBack.setAntiAlias(true);
		mPaintBarBackRight = new Paint();
		mPaintBarBackRight.setColor(mContext.getResources().getColor(R.color.magn_cell_color));
		mPaintBarBackRight.setStrokeWidth(2);
		mPaintBarBackRight.setTextSize(ViewUtil.dpi(mContext,20));
		mPaintBarBackRight.setTextAlign(Paint.Align.RIGHT);
		mPaintBarBackRight.setAntiAlias(true);
		bitmapBarBackground = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.magn_bar_background);
		bitmapBarBackground = Bitmap.createScaledBitmap(bitmapBarBackground, (int) barBgWidth,
				(int) barBgHeight, true);
		arrBar[0] = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.magn_bar_50);
		arrBar[1] = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.magn_bar_100);
		arrBar[2] = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.magn_bar_150);
		arrBar[3] = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.magn_bar_200);
		// For w=860, if "200uT" measures 80 px, then guard = 780/860 × 200 ≈ 181.4 μT.
		guard = (barBgWidth - mPaintBarBackRight.measureText("200uT")) / barBgWidth * 200;//200uT所在范围和磁场范围的比例
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float newValue = magnNum ;
		// Nothing is drawn, not even the background, when the new total is within 0.1 of oldValue.
		if (!(Math.abs(oldValue - newValue) >= 0.1)) return;		
		canvas.drawBitmap(bitmapBarBackground, barBgX, barBgY, mPaintBmp);
		int barIndex;
		// Colour bands: [0,50] → 0, (50,100] → 1, (100,150) → 2. Everything else, including
		// exactly 150 and any negative value, uses index 3.
		if(0f<=newValue&&newValue<=50f)//0-50uT
			barIndex = 0;
		else if(50f<newValue&&newValue<=100f)//50-100uT
			barIndex = 1;
		else if(100f<newValue&&newValue<150f)//100-150uT
			barIndex = 2;
		else//>=150uT
			barIndex = 3;
		Bitmap barMap = arrBar[barIndex];
		// The bar length follows the value. With barRateX=4.11, a value of 50 μT gives 205.5 px,
		// and a value of 0 or less is held to 1 px.
		float tempW = (newValue * barRateX);
		// A new bitmap is scaled for every frame, with its length proportional to the value and at
		// least one pixel.
		barMap = Bitmap.createScaledBitmap(barMap, Math.max(1, (int) (tempW)),
				(int) (barHeight), true);//根据生成Bitmap生成不同比例的Bitmap
		canvas.drawBitmap(barMap, barX, barY, null);
		if(newValue <=guard){
			// The right-aligned value text is drawn ending at the bar tip, 15 px above the bar's
			// top.
			canvas.drawText("200uT", barBgWidth,barY-15, mPaintBarBackRight);//画右上角
			canvas.drawText(""+(int)newValue, barX + tempW, barY-15, mPaintBarBackRight);//画磁场值
		}
		else
			canvas.drawText(""+(int)newValue, barX + tempW, barY-15, mPaintBarBackRight);
		String str = "";
		str += "X=" + (int)arrMagnNum[0] + ", ";
		str += "Y=" + (int)arrMagnNum[1] + ", ";
		str += "Z=" + (int)arrMagnNum[2] ;
		// The axis values are cut to whole numbers and drawn 10 px below the background's height,
		// measured down from barY.
		canvas.drawText(str, barX, barY + barBgHeight+10, mPaintBarBack);
		
	}
	/**
	 * 使Bitmap能被回收
	 */
	public void destroy(){
		// Bitmaps that are null or already recycled are skipped, so calling this twice does no
		// harm.
		for(int i=0; i<4; i++)
			if(arrBar[i] != null && !arrBar[i].isRecycled() ) arrBar[i].recycle();			
		if(bitmapBarBackground != null && !bitmapBarBackground.isRecycled() ) bitmapBarBackground.recycle();	
	}
}
