/*
 * Turns the camera flash into a torch and links to the SOS, colour and warning screens, shows the
 * version and channel, and quits on a second back press. onCreate opens the camera and creates a
 * 1×1 preview surface; surfaceChanged attaches the preview to it. Mybutton toggles a steady light,
 * and SoSButton starts and stops a SosThread that blinks the flash through openLight and
 * closeLight, which share one parameters object. When the window first gains focus, two delayed
 * tasks mark the light as on and then switch the torch on. A worker started in onCreate reports
 * through adHandler, which stores an ad id and may build the ad view.
 */
package com.talsalio.shoudiantong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentlnterface;

import java.io.IOException;

public class MainActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * SurfaceView
	 */
	SurfaceHolder holder;
	
	/**
	 * TAG
	 */
	static final String TAG = "MainActivity";

	private Mybutton myButton;

	private SoSButton SoSListener;

	/**
	 * 亮灯的button
	 */
	private Button lightBtn = null;

	/**
	 * SOS的button
	 */
	private Button sosBtn = null;

	/**
	 * 控制灯背景
	 */
	private RelativeLayout bgLight = null;

	/**
	 * 摄像头引用
	 */
	private Camera camera = null;

	/**
	 * 摄像头参数
	 */
	private Camera.Parameters parameters = null;

	/**
	 * 退出计数
	 */
	private int back = 0;

	private boolean startPreview = false;

	/**
	 * 是否已执行首次自动开灯
	 */
	private boolean hasOpen = false;
	
	/**
	 * 百度广告条
	 */
	private AdView adView;
	
	private LinearLayout layout;
	
	private SharePreferenceUtil util;
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// 常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);
	
		// 数据初始化
		processIbSos();
		processIbColor();
		processIbEmergency();
		
		// The camera is held from here until onDestroy or Myback releases it; parameters is one
		// copy, which openLight and closeLight edit and push back to the camera.
		camera = Camera.open();
		parameters = camera.getParameters();

		// 以下是surfaceView的处理
		SurfaceView sfPreview = (SurfaceView) findViewById(R.id.sfPreview);
		ViewGroup.LayoutParams previewParams = sfPreview.getLayoutParams();
		// The preview surface is shrunk to 1×1 pixel and drawn transparent on top, so the camera
		// has a display to preview into while nothing visible appears.
		previewParams.width = 1;
		previewParams.height = 1;
		sfPreview.setLayoutParams(previewParams);
		sfPreview.setZOrderOnTop(true);
		sfPreview.setBackgroundColor(0xfffffffe);
		holder = sfPreview.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);

		int screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		int screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();

		bgLight = (RelativeLayout) findViewById(R.id.btn_light);
		RelativeLayout.LayoutParams sosLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams lightLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Top margins are fractions of the screen height: on a 1280-pixel screen the SOS button
		// sits 716 px down (0.56×1280 = 716.8, truncated) and the light button sits 857 px down
		// (0.67×1280 = 857.6).
		sosLayoutParam.setMargins(0, (int)(0.56f*screenHeight), 0, 0);
		lightLayoutParam.setMargins(0, (int)(0.67f*screenHeight), 0, 0);
		sosLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);  
		lightLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
	
		lightBtn = (Button) findViewById(R.id.button1);
		// Mybutton(false) runs CloseIt at once, which sets the off images and turns the flash off,
		// so lightBtn and bgLight must already be found here.
		myButton = new Mybutton(false);
		lightBtn.setOnClickListener(myButton);
		lightBtn.setLayoutParams(lightLayoutParam);

		sosBtn = (Button) findViewById(R.id.button2);
		// SoSButton(false) runs CloseIt; with no thread yet, it only sets the off images. sosBtn
		// must be assigned before this.
		SoSListener = new SoSButton(false);
		sosBtn.setOnClickListener(SoSListener);
		sosBtn.setLayoutParams(sosLayoutParam);
		
		// The static flag starts as true and is set to false each time this screen is created.
		kaiguan = false;

		Log.d(TAG, "open");
		
		util = new SharePreferenceUtil(this,"setting");
		//处理百度广告
		MobclickAgentlnterface thread = new MobclickAgentlnterface(this,adHandler);
	    // The worker reports back through adHandler, which may call initAd.
	    thread.start();
	}
	
	/**
	 * 初始化广告
	 */
	private void initAd() {
		// The stored value holds two parts joined by '&'. For a part ending in 12345678 before the
		// '&', ids becomes 56781234 and is used as both app secret and app sid, while the text
		// after the '&' becomes the ad view's id. Without '&' no ad is shown, and the part before
		// it needs at least 8 characters for the substring calls.
		String ids = util.getAdId("ca-app-pub-00000000000000000000000000&0000000");
		int index = ids.indexOf('&');
		if(index>=0){
			String baiduid = ids.substring(index+1);
			ids = ids.substring(0,index);
			// 取末8位，前后4位互换
			ids = ids.substring(ids.length()-8);
			String end = ids.substring(4);
			String start = ids.substring(0,4);
			ids = end+start;
			adView = new AdView(this, baiduid);
			AdView.setAppSec(this, ids);
			AdView.setAppSid(this, ids);

			// The container is made visible only after the ad view has been added to it.
			layout = (LinearLayout)findViewById(R.id.ads);
			layout.addView(adView);
			layout.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * The handler is created while the activity is constructed, so it handles messages on the main
	 * thread. Codes 2 and 3 store msg.obj as the new id; codes 0 and 2 then build the ad; code 3
	 * only stores the id; any other code is only logged.
	 */
	Handler adHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
            	break;
            case 2:
            	util.setAdId((String)msg.obj);
            	break;
            case 3:
            	util.setAdId((String)msg.obj);
            	break;
            }
            // For code 2 the id is stored first, so initAd reads back the new value and not the
            // old one.
            if(msg.what==0||msg.what==2){
            	initAd();
            }
            Log.d("smsg", msg.what+"");
            super.handleMessage(msg);
        }

    };

	/**
	 * 手电筒关闭
	 */
	public synchronized void closeLight() {
		// Both light methods are synchronized on the activity, so SosThread and the main thread
		// take turns editing the shared parameters. Once camera has been cleared, calls do
		// nothing.
		if (camera != null) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}

	}

	/**
	 * 手电筒开启
	 */
	public synchronized void openLight() {
		if (camera != null) {
			// Torch mode keeps the flash lit until the mode is set back to off.
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// SOS stops first, so its thread no longer uses the camera once it is released.
		SoSListener.Close();
		// Myback may already have released and cleared the camera, so it is released only if still
		// set.
		if(camera != null){
			camera.stopPreview();
			camera.release();
			camera = null;
		}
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
	
	// 主要用于退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isClick = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isClick = true;
			// The first back press shows a hint and the second one quits. The count is not reset
			// by time, so any two presses quit.
			back++;
			switch (back) {
			case 1:
				Toast.makeText(MainActivity.this, 
						getString(R.string.again_exit), 
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				back = 0;
				Myback();
				break;

			default:
				break;
			}
		}
		// Back presses are consumed here; all other keys go to the default handling.
		return isClick ? true : super.onKeyDown(keyCode, event);
	}

	/**
	 * SOS stops first, and Stop waits for its thread, so no blink touches the camera after
	 * release. The process is ended right after finish.
	 */
	public void Myback() {
		SoSListener.Close();
		camera.stopPreview();
		camera.release();
		camera = null;
		finish();
	    android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		try {
			// The preview is attached again on each surface change; an IOException is only logged,
			// which leaves the preview off.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	// ----------------------------------呼救界面跳转------------------------------------------------------------------------------
	private void processIbSos() {
		Button ibSwitchBtn = (Button) findViewById(R.id.button_sos);
		ibSwitchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SosActivity.class);
				startActivity(intent);
			}
		});
		Button versionBtn = (Button) findViewById(R.id.version);
		versionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The toast reads the version text, "--" and the channel, cut to its first 2
				// characters: a channel "abcd" gives "--ab". Shorter channels are used whole.
				String text = getVersion();
				String channel = getAppMetaData();
				if(channel.length()>2){
					channel = channel.substring(0,2);
					text=text+"--"+channel;
				}else{
					text=text+"--"+channel;
					
				}
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show(); 
			}
		});
	}

	
	/**
	 * 得到应用程序的 版本名称版本号
	 */
	public String getVersion() {
		// Any exception while reading package info gives "Version: error" instead of a name.
		String version = null;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName; 
			version = "Version: "+version;
		} catch (Exception e) {
			e.printStackTrace();
			version = "Version: error" ;
		}
		return version;
	}
	
	
	/**
	 * 得到应用程序的渠道号（UMENG_CHANNEL）
	 */
	public String getAppMetaData() {
		String channel = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						// The empty-string prefix turns a missing key into the text "null";
						// channel stays null only when there is no metadata or the lookup fails.
						channel = "" + applicationInfo.metaData.getString("UMENG_CHANNEL");
						}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	// ----------------------------------彩灯界面跳转------------------------------------------------------------------------------
	private void processIbColor() {

		Button ibSwitchBtn = (Button) findViewById(R.id.button_caideng);
		ibSwitchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, ColorActivity.class);
				startActivity(intent);
			}
		});
	}

	// ----------------------------------警报界面跳转------------------------------------------------------------------------------
	private void processIbEmergency() {

		Button ibSwitchBtn = (Button) findViewById(R.id.button_jinggao);
		ibSwitchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, EmergencyActivity.class);
				startActivity(intent);
			}
		});
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus){

        super.onWindowFocusChanged(hasFocus);
        // hasOpen limits this to the first focus change. After 300 ms the light is shown as on and
        // marked open; after 600 ms the torch itself is switched on. Both results run on the main
        // thread in onPostExecute.
        if(!hasOpen){
            OpenLightTask task = new OpenLightTask();
            task.execute((Void[]) null);
            
            OpenTorchTask torchTask = new OpenTorchTask();
            torchTask.execute((Void[]) null);
            hasOpen = true;
        }
    }
    
    
    class OpenLightTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lightBtn.setBackgroundResource(R.drawable.turn_on);
            bgLight.setBackgroundResource(R.drawable.shou_on);
            // open is set without calling OpenIt, so the next tap on the light button closes the
            // light.
            myButton.open = true;
        }
    }
    class OpenTorchTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            openLight();
        }
    }
    
	/**
	 * 亮灯按钮
	 */
	class Mybutton implements View.OnClickListener {
		/**
		 * open tells whether the steady light is on; SoSButton.OpenIt clears it when blinking
		 * starts.
		 */
		public boolean open;

		public Mybutton(boolean flag) {
			open = flag;
			if (open)
				OpenIt();
			else
				CloseIt();
		}

		public void OpenIt() {
			// The SOS thread is stopped before the torch goes on, so two threads never drive the
			// flash at once; the null check covers calls made before SoSListener exists.
			if (SoSListener != null) SoSListener.Close();
			lightBtn.setBackgroundResource(R.drawable.turn_on);
			bgLight.setBackgroundResource(R.drawable.shou_on);
			openLight();
		}

		/**
		 * Close also clears open, while onClick sets open itself around CloseIt and OpenIt.
		 */
		public void Close() {
			CloseIt();
			open = false;
		}

		public void CloseIt() {
			lightBtn.setBackgroundResource(R.drawable.turn_off);
			bgLight.setBackgroundResource(R.drawable.shou_off);
			closeLight();
		}

		public void onClick(View v) {
			if (open) {
				CloseIt();
				open = false;
			}
			else {
				open = true;
				OpenIt();
			}

		}
	}

	/**
	 * SOS按钮
	 */
	class SoSButton implements View.OnClickListener {

		public boolean open;

		public SoSButton(boolean flag) {
			open = flag;
			if (open) 
				OpenIt();
			else
				CloseIt();
		}
		
		public void Close(){
			CloseIt();
			open = false;
		}
		
		public void OpenIt(){
			bgLight.setBackgroundResource(R.drawable.shou_on);
			lightBtn.setBackgroundResource(R.drawable.turn_off);
			sosBtn.setBackgroundResource(R.drawable.sos_on);
			// The steady light is marked off, so after SOS the next tap on the light button opens
			// it again.
			myButton.open = false;
			sosThread = new SosThread();
			sosThread.start();
		}

		public void CloseIt() {
			bgLight.setBackgroundResource(R.drawable.shou_off);
			sosBtn.setBackgroundResource(R.drawable.sos_off);
			// closeLight runs only when a thread was running, and only after Stop has joined it,
			// so the thread cannot light the flash again afterwards.
			if (sosThread != null) {
				sosThread.Stop();
				sosThread = null;
				closeLight();
			}
		}

		private SosThread sosThread = null;

		public void onClick(View v) {
			if (open) {
				CloseIt();
				open = false;
			} else {
				open = true;
				OpenIt();
			}
		}
	}

	class SosThread extends Thread {
		/**
		 * Set by Stop on the calling thread and read by run between steps.
		 */
		private boolean stopFlag = false;

		public SosThread() {
		}

		public void Stop() {
			// The flag is set before the interrupt, so the woken thread sees it on its next check
			// and leaves the loop.
			stopFlag = true;
			interrupt();
			try {
				// Waits for the thread to end, so it no longer switches the flash after this.
				join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {

			// One cycle is 3 short flashes (300/300), a 700 ms pause, 3 long flashes (800/800), a
			// 200 ms pause, 3 short flashes and a 700 ms pause: 10000 ms in total. Stop interrupts
			// the sleep and waits for the thread to end, so it takes effect at once.
			while (!stopFlag) {
				// An interrupt during any sleep lands in the catch below, which ends the current
				// cycle; the while check then exits if stopFlag is set.
				try {

					for (int i = 0; i < 3; i++) {
						openLight();
						Thread.sleep(300);
						closeLight();
						Thread.sleep(300);
						// This break leaves only the inner loop, and the check after the loop
						// leaves the while.
						if (stopFlag)
							break;
					}
					if (stopFlag)
						break;
					Thread.sleep(700);
					for (int i = 0; i < 3; i++) {
						openLight();
						Thread.sleep(800);
						closeLight();
						Thread.sleep(800);
						if (stopFlag)
							break;
					}
					if (stopFlag)
						break;
					Thread.sleep(200);
					for (int i = 0; i < 3; i++) {
						openLight();
						Thread.sleep(300);
						closeLight();
						Thread.sleep(300);
						if (stopFlag)
							break;
					}
					if (stopFlag)
						break;
					Thread.sleep(700);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * MainActivity创建时重置
	 */
	public static boolean kaiguan = true;
}
