/*
 * Start and end are equal only when the buffer is empty, so it holds at most n - 1 values in order
 * from oldest to newest.
 */
package lanbetra.androidsensorutil;

// Ring buffer; once full, the oldest value is dropped.
public class DataBuf {
	private float data[];
	private int n, start,end ;
		
	public DataBuf(int n0) {	
		n=n0;
		data = new float[n];
		start =0;
		end = 0;
	}	
	
	public void setData(float temp){
		data[end] = temp;
		end++;
		end = end % n;
		
		if (end == start ){
			start++;
			start =start % n;
		}
		
	}
	
	public float getData(int i){	
		// With n = 5, start = 3 and end = 1, the length is (1 + 5 - 3) % 5 = 3.
		int len = (end+n-start) % n;
		if (i<len) {
			int j = (start +i) % n ;
			return data[j];
		} else {
			// An index at or past the length returns this sentinel.
			return -999999;
		}
	}
	public int getLength(){
		return  (end+n-start) % n;
	}
			
}
