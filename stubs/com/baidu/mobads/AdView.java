// Stand-in for the Baidu ad SDK, which no registry serves: a plain banner that names the ad place
// id it was given, and keeps the app id.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
	static String appSid;
	static String appSec;

	public AdView(Context context, String adPlaceId) {
		super(context);
		setText("Ad " + adPlaceId);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public static void setAppSid(Context context, String id) {
		appSid = id;
	}

	public static void setAppSec(Context context, String id) {
		appSec = id;
	}
}
