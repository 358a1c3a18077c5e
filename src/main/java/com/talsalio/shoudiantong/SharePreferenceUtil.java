package com.talsalio.shoudiantong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 帮助操作SharedPreference
 * 
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;
	/**
	 * A single editor is created once and reused for every write.
	 */
	private SharedPreferences.Editor editor;

	@SuppressLint("CommitPrefEdits")
	public SharePreferenceUtil(Context cont, String name) {
		sp = cont.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public String getAdId(String defaultId) {
		return sp.getString("googleid",defaultId);
	}
	
	public void setAdId(String adid) {
		editor.putString("googleid", adid);
		// commit writes synchronously on the calling thread. Here that is the main thread, through
		// adHandler.
		editor.commit();
	}

}
