/*
 * Shows a full-screen warning screen whose two lights take turns. onCreate starts a WarningThread
 * that posts a message to handler every 500 ms. Each message runs on the activity's thread and
 * swaps the two images by the parity of switchCount. The thread loops until its Stop() sets a
 * volatile flag, and the close button, the back key and onDestroy each call Stop().
 */
package com.talsalio.shoudiantong;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

/**
 * 警报灯
 */
public class EmergencyActivity extends Activity implements View.OnClickListener {
	private WarningThread warningThread;
	private ImageView warning1;
	private ImageView warning2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or the window rejects the request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.emergency_activity);
		warning1 = (ImageView) findViewById(R.id.w_warning1);
		warning2 = (ImageView) findViewById(R.id.w_warning2);
		// 亮度最大至
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// 1.0f is the top of the 0 to 1 range, and it overrides the system brightness only while
		// this window is showing.
		layoutParams.screenBrightness = 1.0f;
		window.setAttributes(layoutParams);
		ImageView close = (ImageView) findViewById(R.id.warning_close);
		close.setOnClickListener(this);
		warningThread = new WarningThread();
		warningThread.start();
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
		warningThread.Stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the back key skips super, so this finish is what closes the screen.
			warningThread.Stop();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.warning_close) {
			warningThread.Stop();
			finish();
		}
	}

	private int switchCount = 0;
	// Each message swaps the two lights, on the thread that created the activity
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Even counts light the first lamp and dim the second: count 0 turns warning1 on,
			// count 1 turns warning2 on, count 2 turns warning1 on again.
			boolean first = switchCount % 2 == 0;
			warning1.setImageResource(first ? R.drawable.w_warning_light_on : R.drawable.w_warning_light_off);
			warning2.setImageResource(first ? R.drawable.w_warning_light_off : R.drawable.w_warning_light_on);
			switchCount++;
		}
	};

	class WarningThread extends Thread {
		/**
		 * volatile, so the write made by Stop on the UI thread is seen by the loop running on the
		 * worker thread.
		 */
		private volatile boolean isCancelTimer = false;

		public void Stop() {
			isCancelTimer = true;
		}

		public void run() {
			// The flag is checked once per round, so after Stop at most one 500 ms sleep passes
			// before the thread ends.
			while (!isCancelTimer) {
				handler.sendEmptyMessage(1);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
