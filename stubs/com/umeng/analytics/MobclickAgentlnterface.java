// Stand-in for the ad-configuration service, which can't be had here: it reports 0 (show ads from
// the stored id) to the handler it was given.
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;

public class MobclickAgentlnterface extends Thread {
	private final Handler handler;

	public MobclickAgentlnterface(Context context, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(0);
	}
}
