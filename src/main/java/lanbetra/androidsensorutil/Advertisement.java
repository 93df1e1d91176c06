/*
 * Keeps a weak reference to an activity in a static field, so each new instance replaces the
 * activity that initAdmob reads display metrics from.
 */
package lanbetra.androidsensorutil;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;

public class Advertisement {

	private static WeakReference<Activity> activity_wr;

	public static String TAG = "Advertisement";
	private static Advertisement instance = null;

	public Advertisement(Activity activity) {
		activity_wr = new WeakReference<Activity>(activity);
	}

	private Advertisement initAdmob() {
		DisplayMetrics dm = new DisplayMetrics();
		activity_wr.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return this;
	}
}
