// Stand-in for the Umeng analytics SDK, which no registry serves: it records the start and end
// of each page to the log instead of sending them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "page start: " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "page end: " + context.getClass().getSimpleName());
	}
}
