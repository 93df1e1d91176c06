/*
 * Uses the same circular indexing as the single-value buffer, keeping at most n - 1 rows, but each
 * slot holds three floats.
 */
package lanbetra.androidsensorutil;

// Ring buffer of three-component samples; once full, the oldest is dropped.
public class ThreeDataBuf {
	private float data[][];
	private int n, start,end ;
	
	
	public ThreeDataBuf(int n0) {	
		n=n0;
		data = new float[n][3];
		start =0;
		end = 0;
	}	
	
	public void setData(float[] temp){
		// Only the first three elements of temp are copied, so it needs a length of at least
		// three.
		data[end][0] = temp[0];
		data[end][1] = temp[1];
		data[end][2] = temp[2];
		end++;
		end = end % n;
		
		if (end == start ){
			start++;
			start =start % n;
		}
		
	}
	
	public float[] getData(int i){	
		int len = (end+n-start) % n;
		if (i<len) {
			int j = (start +i) % n ;
			// The stored row itself is returned, so writing to it changes the buffer's contents.
			return data[j];
		} else {
			// An index at or past the length returns null.
			return null;
		}
	}
	public int getLength(){
		return  (end+n-start) % n;
	}
			
}
