/*
 * Static fields that hold sensor readings, timestamps and a rate, shared across the process and
 * all starting at zero.
 */
package lanbetra.androidsensorutil;

public class GlobalVariable
{
	public static float value0 = 0;
	public static float value1 = 0;
	public static float value2 = 0;
	public static float value_n = 0;
	public static long mSensorTimeStamp = 0;
	public static long mCpuTimeStamp = 0;
	public static float rate = 0;
}
