/*
 * A GLSurfaceView that acts as its own renderer. updateGyro stores three angles on the caller's
 * thread. The render thread reads them in each onDrawFrame, rotates the Cube about X, Y and Z, and
 * draws it 4 units in front of the camera.
 */
package com.lanbetra.senorbox_plug_in.gyro;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the Cube turned by the summed gyroscope angles, in degrees, that updateGyro receives.
 */
public class CubeGLSfv extends GLSurfaceView implements GLSurfaceView.Renderer {

	private Cube mCube = new Cube();
	/**
	 * Volatile because updateGyro writes them on the caller's thread while onDrawFrame reads them
	 * on GLSurfaceView's render thread.
	 */
	private volatile float mAngleX, mAngleY, mAngleZ;

	public CubeGLSfv(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRenderer(this);
	}

	/**
	 * Takes the angles in the order the activity passes them: Y, X, Z.
	 */
	public void updateGyro(float angleY, float angleX, float angleZ) {
		mAngleX = angleX;
		mAngleY = angleY;
		mAngleZ = angleZ;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0, 0, 0, 1);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glShadeModel(GL10.GL_SMOOTH);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		float ratio = (float) width / height;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The near plane is 1 and the far plane is 10, so the cube pushed to z = -4 lies inside
		// the view volume.
		gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glTranslatef(0, 0, -4);
		// In this call order the Z turn acts on the cube's vertices first, then Y, then X.
		gl.glRotatef(mAngleX, 1, 0, 0);
		gl.glRotatef(mAngleY, 0, 1, 0);
		gl.glRotatef(mAngleZ, 0, 0, 1);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		mCube.draw(gl);
	}
}
