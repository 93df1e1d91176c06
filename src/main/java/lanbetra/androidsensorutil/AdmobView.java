/*
 * Opens the stored URL with an ACTION_VIEW intent when the clicked view is the one held in
 * imblifeAd. The URL and ID fields are static, so each setter changes them for every instance.
 */
package lanbetra.androidsensorutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdmobView extends FrameLayout implements View.OnClickListener
{
	public AdmobView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;

	}

	View imblifeAd;
	Context mContext;
	private static String _url = "http://ads.example/";
	private static String _admobID = "YOUR_ADMOB_ID";

	public void setAdmobID(String _id)
	{
		_admobID = _id;
	}

	public void setURL(String _url)
	{
		this._url = _url;
	}

	public void destroy()
	{

	}

	@Override
	public void onClick(View v)
	{
		if (v == imblifeAd)
		{
			Intent it = new Intent("android.intent.action.VIEW",
					Uri.parse(_url));
			mContext.startActivity(it);
		}
	}
}
