/*
 * Builds a cube spanning -1 to 1 on each axis in 16.16 fixed point, with one colour per vertex,
 * and draws it as 12 indexed triangles. In the colour table each channel is full where the
 * matching coordinate is +1, so vertex 1 at (1,-1,-1) is red. The data is copied once into direct
 * buffers, and draw only points OpenGL at them; those pointers take effect only if the caller has
 * enabled the vertex and colour client arrays.
 */
package com.lanbetra.senorbox_plug_in.gyro;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

class Cube
{
	private IntBuffer mVertexBuffer,mColorBuffer;
	private ByteBuffer mIndexBuffer;
	 
	
	public Cube()
	{  
		
		//fixed point 1.0
		int one = 0x10000;
		
	//8 vertices
		int[] vertices = new int[]
				{
		        -one, -one, -one,
		        one, -one, -one,
		        one, one, -one,
		        -one, one, -one,
		        -one, -one, one,
		        one, -one, one,
		        one, one, one,
		        -one, one, one
				};
		
		//one RGBA color per vertex
		int[] colors = new int[]
				{
				  0,  0, 0,  one,
				  one,  0,  0,  one,
				   one, one,  0,  one,
				   0,  one, 0,  one,
				   0,  0, one,  one,
				   one,  0, one,  one,
				   one,  one, one,  one,
				   0,  one, one,  one,
				}; 
		
		//two triangles per face
		byte[] indices = new byte[] {
				0,4,5,0,5,1,
				1,5,6,1,6,2,
				2,6,7,2,7,3,
				3,7,4,3,4,0,
				4,7,6,4,6,5,
				3,0,1,3,1,2,
		};//36 indices
		
		
		// Direct, native-ordered storage lets OpenGL read the ints as laid out; each int takes 4
		// bytes.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(vertices);
		((Buffer) mVertexBuffer).position(0);
		
		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length*4);
		cbb.order(ByteOrder.nativeOrder());
		mColorBuffer = cbb.asIntBuffer();
		mColorBuffer.put(colors);
		((Buffer) mColorBuffer).position(0);
		
		// Single-byte indices need no byte order; position is reset to 0 so drawing starts at the
		// first index.
		mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
		mIndexBuffer.put( indices);
		((Buffer) mIndexBuffer).position(0);
	}
	
	public void draw(GL10 gl)
	{	
		// Clockwise triangles count as front faces, which matters only when face culling is
		// enabled.
		gl.glFrontFace(GL10.GL_CW);
		gl.glVertexPointer( 3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glColorPointer( 4, GL10.GL_FIXED, 0, mColorBuffer);
	// 36 indices are 6 faces × 2 triangles × 3 corners, read as unsigned bytes with values 0 to 7.
	gl.glDrawElements(GL10.GL_TRIANGLES,36, GL10.GL_UNSIGNED_BYTE,mIndexBuffer);
		
		
		
	}
}
