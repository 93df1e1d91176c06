/*
 * Draws a ball bitmap that rolls across the view according to the latest accelerometer x and y
 * values. The activity supplies readings with their sensor and CPU timestamps through setData, and
 * the pixel scale through setMetersToPixels. onSizeChanged sizes the bitmap, sets the bounds and
 * creates the BallSystem, all of which onDraw needs. Each onDraw estimates the current sensor
 * time, steps the physics, clamps the ball inside the view, draws it, and invalidates so drawing
 * repeats continuously. Y positions are stored as zero or negative values and negated when drawn.
 */
package com.lanbetra.senorbox_plug_in.acce;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetra.senorbox_plug_in.R;
import com.lanbetra.senorbox_plug_in.ViewUtil;

public class SimulationView extends View {
    /**
     * A view 720 pixels wide gives a scale of 720/480 = 1.5 for the ball size.
     */
    private static final float REFERENCE_WIDTH = 480;// 480
    private static final float REFERENCE_HEIGHT = 800;// 800

    private float viewWidth;// width of the view
    private float viewHeight;// height of the view
    private float mHorizontalBound;
    private float mVerticalBound;
    /**
     * Static, so it is shared by every instance; the Ball field initializers read it.
     */
    private static float mBallDiameter;// diameter of the ball
    
    private BallSystem mBallSystem;
    private Bitmap mBitmap;
    
    /**
     * A zero value means no step has been taken yet. The first update only records the time, the
     * second records dT, and physics runs from the third onward.
     */
    private long mLastT;
    private float mLastDeltaT;

    private float mMetersToPixelsX;// pixels per meter along x
    private float mMetersToPixelsY;// pixels per meter along y

    private float acce[] = { 0, 0, 0 };
    private long mTimeSensor = 0;
    private long mTimeCpu = 0;
    private Context mContext;

    public SimulationView(Context context) {
	super(context);
	mContext = context;
    }
    
    public SimulationView(Context context, AttributeSet attrs) {
	super(context, attrs);
	mContext = context;
    }

    // The displayed objects
    class BallSystem {
	private Ball mBall;
	BallSystem() {
		mBall = new Ball();
	}
		
	private void updatePositions(float dx, float dy, long timestamp) {
		if (mLastT != 0) {
			// Nanoseconds to seconds: timestamps 16,000,000 ns apart give dT = 0.016.
			final float dT = (timestamp - mLastT) * (1.0f / 1000000000.0f);
			if (mLastDeltaT != 0) {
				final float dTC = dT / mLastDeltaT;
				mBall.computePhysics(dx, dy, dT, dTC);
			}
			mLastDeltaT = dT;
		}
		mLastT = timestamp;
	}
	
	public void update(float dx, float dy, long now) {
		updatePositions(dx, dy, now);
		mBall.resolveCollisionWithBounds();
	}
		
	public int getBallCount() {
		return 1;
	}
		
	public float getPosX() {
		return mBall.mPosX;
	}

	public float getPosY() {
		return mBall.mPosY;
	}
	
	public float getVX() {
		return mBall.vx;
	}
	
	public float getVY() {
		return mBall.vy;
	}
    }

    class Ball {
		private float vx = 0;
		private float vy = 0;
		private float mAccelX;
		private float mAccelY;
		/**
		 * Starts centered. With a view width of 480 and a ball of 60, x = 240 - 30 = 210. This
		 * relies on viewWidth and mBallDiameter being set before onSizeChanged builds the
		 * BallSystem.
		 */
		private float mPosX = viewWidth * (1 - 1 / 2f) - mBallDiameter * (1 - 1/2f);
		private float mPosY = -viewHeight * (1 - 1/ 2f) + mBallDiameter * (1 - 1/2f);
		
		Ball() {
		}

		public void computePhysics(float sx, float sy, float dT, float dTC) {

		final float friction = 0.95f;
		final float gravity = 1000.0f;
		final float sensitivity = 0.001f;
		// gravity times sensitivity is 1, so ax = -sx; a reading of 9.8 gives -9.8.
		final float rx = -sx * gravity;
		final float ry = -sy * gravity;
		final float ax = rx * sensitivity;
		final float ay = ry * sensitivity;

		final float dTdT = dT * dT;
		// Position uses the previous step's acceleration in 0.5·a·dT²; velocity then takes the new
		// acceleration. Friction multiplies velocity by 0.95 per step, whatever dT is.
		final float x = 0.5f * mAccelX * dTdT * mMetersToPixelsX;
		final float y = 0.5f * mAccelY * dTdT * mMetersToPixelsY;
		mPosX = mPosX + vx * dT * mMetersToPixelsX + x;
		mPosY = mPosY + vy * dT * mMetersToPixelsY + y;
		vx += ax * dT;
		vy += ay * dT;
		vx *= friction;
		vy *= friction;
		mAccelX = ax;
		mAccelY = ay;
		}
		
		/**
		 * Keeps x in [0, mHorizontalBound] and y in [-mVerticalBound, 0]. On contact it reverses
		 * that velocity component and keeps 40% of it.
		 */
		public void resolveCollisionWithBounds() {
			final float xmax = mHorizontalBound;
			final float ymax = -mVerticalBound;
			final float x = mPosX;
			final float y = mPosY;
			if (x > xmax) {
				mPosX = xmax;
				vx *= -0.4f;
			} else if (x < 0) {
				mPosX = 0;
				vx *= -0.4f;
			}
			if (y > 0) {
				mPosY = 0;
				vy *= -0.4f;
			} else if (y < ymax) {
				mPosY = ymax;
				vy *= -0.4f;
			}
		}
	}

	public void destroy() {
		if(mBitmap!=null && !mBitmap.isRecycled()){
			mBitmap.recycle();
		}
	}
    
    // called when the size of the view changes
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    viewWidth = w;
    viewHeight = h;
   
    Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.acce_ball);
   
    // With a scale of 1.5 and a bitmap 100 wide, dstWidth = 90, which is then divided by
    // ViewUtil.density.
    float at = viewWidth/REFERENCE_WIDTH;
    int dstWidth = (int)(b.getWidth()*0.6f*at);
    mBallDiameter = (int)(dstWidth/ViewUtil.density(mContext));
    mBitmap = Bitmap.createScaledBitmap(b, (int)mBallDiameter,(int)mBallDiameter, true);
    // The diameter is subtracted so that the bitmap's top-left corner stays where the whole ball
    // fits on screen.
    mHorizontalBound = w - mBallDiameter;
    mVerticalBound = h - mBallDiameter;
    // Rebuilt on every size change, which puts a new ball back at the center.
    mBallSystem = new BallSystem();
    }

    public void setData(float[] temp, long timeSensor, long timeCpu) {
		acce = temp;
		mTimeSensor= timeSensor;
		mTimeCpu = timeCpu;
	}

    public void setMetersToPixels(float x, float y) {
		mMetersToPixelsX = x;
		mMetersToPixelsY = y;
	}

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	// Extrapolated sensor time. If a reading stamped 5,000,000,000 arrived at CPU time
	// 1,000,000,000 and it is now 1,016,000,000, then now = 5,016,000,000.
	final long now = mTimeSensor + (System.nanoTime() - mTimeCpu);
	mBallSystem.update(acce[0], acce[1], now);
	final float x = mBallSystem.getPosX();
	// Negated because positions are kept at zero or below.
	final float y = -mBallSystem.getPosY();
	canvas.drawBitmap(mBitmap,x,y,null);
	// Requests the next frame at once, so the simulation redraws continuously.
	invalidate();
    }
}
