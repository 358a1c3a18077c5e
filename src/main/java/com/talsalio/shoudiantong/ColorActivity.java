/*
 * Shows a full-screen panel of one solid colour, at full window brightness, kept on and shown over
 * the keyguard. Tapping one of seven colour swatches replaces the background of the colour layout
 * with the matching drawable, and the close image finishes the activity. onCreate makes this
 * activity the single click listener for all eight images, and onClick picks the action from the
 * clicked view's id. Resume and pause are passed to MobclickAgent so that it sees each period the
 * screen is visible.
 */
package com.talsalio.shoudiantong;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

public class ColorActivity extends Activity implements View.OnClickListener{
	final Intent intent = getIntent();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, or the platform throws; the
		// window flags set around it take effect either way.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	setContentView(R.layout.color_activity);
		
		// Each image view is bound to this same listener, so a new swatch also needs a case in
		// onClick; an id without a case is ignored.
		ImageView colorCloseBtn = (ImageView) this.findViewById(R.id.color_close);
		colorCloseBtn.setOnClickListener(this);
		
		ImageView darkRedBtn = (ImageView) this.findViewById(R.id.dark_red);
		darkRedBtn.setOnClickListener(this);
		
		ImageView yellowBtn = (ImageView) this.findViewById(R.id.yellow);
		yellowBtn.setOnClickListener(this);
		
		ImageView orangeBtn = (ImageView) this.findViewById(R.id.orange);
		orangeBtn.setOnClickListener(this);
		
		ImageView blueBtn = (ImageView) this.findViewById(R.id.blue);
		blueBtn.setOnClickListener(this);
		
		ImageView greenBtn = (ImageView) this.findViewById(R.id.green);
		greenBtn.setOnClickListener(this);
		
		ImageView lavenderBtn = (ImageView) this.findViewById(R.id.lavender);
		lavenderBtn.setOnClickListener(this);
		
		ImageView darkorchidBtn = (ImageView) this.findViewById(R.id.darkorchid);
		darkorchidBtn.setOnClickListener(this);

		
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Brightness 1F is the top of the 0 to 1 range and overrides the system setting for this
		// window only.
		layoutParams.screenBrightness =1F;
		window.setAttributes(layoutParams);
	}
	
	@Override
	public void onClick(View v) {
		Resources res =getResources();
		 // The layout is looked up again on every click instead of being kept in a field.
		 RelativeLayout colorRelativeLayout = (RelativeLayout)this.findViewById(R.id.colorRelativeLayout);
		switch (v.getId()) {
		
		case R.id.color_close:
			this.finish();
			break;
			
		case R.id.dark_red:
			// This variable is declared in the first case and reused by the later ones, because
			// all cases of a switch share one scope; each case assigns it before use.
			Drawable drawable = res.getDrawable(R.drawable.dark_red);
			colorRelativeLayout.setBackgroundDrawable(drawable);
			break;
			
		case R.id.yellow:
			drawable = res.getDrawable(R.drawable.yellow);
			colorRelativeLayout.setBackgroundDrawable(drawable);
			break;
			
		case R.id.orange:
			drawable = res.getDrawable(R.drawable.orange);
			colorRelativeLayout.setBackgroundDrawable(drawable);
			break;
			
		case R.id.green:
			drawable = res.getDrawable(R.drawable.green);
			colorRelativeLayout.setBackgroundDrawable(drawable);
			break;
			
		case R.id.blue:
			drawable = res.getDrawable(R.drawable.blue);
			colorRelativeLayout.setBackgroundDrawable(drawable);
			break;
			
		case R.id.lavender:
			drawable = res.getDrawable(R.drawable.lavender);
			colorRelativeLayout.setBackgroundDrawable(drawable);
			break;
			
		case R.id.darkorchid:
			drawable = res.getDrawable(R.drawable.darkorchid);
			colorRelativeLayout.setBackgroundDrawable(drawable);
			break;
			
		}
	}
	@Override
	public void onResume() {  
	    super.onResume();
	    // Each onResume is paired with the onPause below, so that each visible period is reported.
	    MobclickAgent.onResume(this);
	}
		   
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	}
