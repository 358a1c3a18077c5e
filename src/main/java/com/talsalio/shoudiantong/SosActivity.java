/*
 * Flashes a full-screen layout between white and black backgrounds as a signalling light. A
 * background SosThread runs the timing pattern and posts a message to the main-thread handler for
 * each step. The handler swaps the layout background and advances the shared switchCount. The
 * window is made fullscreen, shown over the keyguard, kept awake and set to full brightness. The
 * back key, the close image and onDestroy each set the thread's stop flag.
 */
package com.talsalio.shoudiantong;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * 求救闪光灯
 */
public class SosActivity extends Activity implements View.OnClickListener {
	final int CODE = 3;
	private SosThread sosThread;
	private LinearLayout sosLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// This must come before setContentView, because the framework rejects window features
			// requested after the content is set.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			this.setContentView(R.layout.sos_activity);
			sosLayout = (LinearLayout) findViewById(R.id.sosLayout);
			// 亮度最大至
			Window window = getWindow();
			WindowManager.LayoutParams layoutParams = window
					.getAttributes();
			
			// 1.0f is the top of the 0 to 1 brightness range, and it overrides the user's
			// brightness setting for this window only.
			layoutParams.screenBrightness = 1.0f;	
			window.setAttributes(layoutParams);
			ImageView close = (ImageView) findViewById(R.id.sos_close);
			close.setOnClickListener(this);
			sosThread = new SosThread();
			sosThread.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sosThread.Stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sosThread.Stop();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void openLight() {
		// Both this method and closeLight post what 1, so every call flips the background once;
		// the handler, not the caller, decides the colour.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	private void closeLight() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sos_close:
			sosThread.Stop();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	private int switchCount = 0;
	// Each message toggles the background between white and black
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Resources res = getResources();
			switch (msg.what) {
			case 1: {
				// An even count shows white and an odd count shows black: count 0 gives white and
				// count 1 gives black, so openLight followed by closeLight makes one white flash.
				if(switchCount%2==0){
					Drawable drawable = res.getDrawable(R.drawable.white);
					sosLayout.setBackgroundDrawable(drawable);
				} else {
					Drawable drawable = res.getDrawable(R.drawable.black);
					sosLayout.setBackgroundDrawable(drawable);
				}
				
				switchCount++;
			}
				break;
			default:
				break;
			}
		}
	};

	class SosThread extends Thread {

		public SosThread() {
		}

		private boolean isCancelTimer = false;

		/**
		 * The flag is only read after a flash or a group, so the thread first finishes its current
		 * sleep and may still post further toggles before it exits.
		 */
		public void Stop() {
			isCancelTimer = true;
		}

		public void run() {
			// One pass is three 500 ms flashes, a 700 ms gap, three 800 ms flashes, a 200 ms gap,
			// three 300 ms flashes and a 700 ms gap, about 11.2 s in all.
			while (!isCancelTimer) {
				
				try {
					for (int num = 0; num < 3; num++) {
						openLight();
						Thread.sleep(500);
						closeLight();
						Thread.sleep(500);
						if (isCancelTimer)
							break;
					}
					if (isCancelTimer)
						break;
					Thread.sleep(700);
					for (int num = 0; num < 3; num++) {
						openLight();
						Thread.sleep(800);
						closeLight();
						Thread.sleep(800);
						if (isCancelTimer)
							break;

					}
					if (isCancelTimer)
						break;
					Thread.sleep(200);
					for (int num = 0; num < 3; num++) {
						openLight();
						Thread.sleep(300);
						closeLight();
						Thread.sleep(300);
						if (isCancelTimer)
							break;

					}
					if (isCancelTimer)
						break;
					Thread.sleep(700);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
