/*
 * Launch screen that asks for write access to external storage through the parent's permission
 * flow and shows the start layout. About 2.5 seconds after permissions are settled, it opens
 * AppActivity and closes itself.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zenderia.galaxy.shark.R;

import org.cocos2dx.lib.RequestPermissionActivity;

public class LanuchActivity extends RequestPermissionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// permiss is static and outlives this activity, so the check stops a second launch from
		// adding the same permission again.
		if (permiss.isEmpty()) {
			permiss.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		title = getString(R.string.permission_title);
		tips = getString(R.string.permission_tips);
		setting = getString(R.string.permission_setting);
		exitString = getString(R.string.permission_exit);
		// The list and strings must be set before this call, because the parent's onCreate starts
		// the check immediately.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
	}

	@Override
	public void enterGame() {
		Runnable r = new Runnable(){
			@Override
			public void run() {
				Intent intent = new Intent(LanuchActivity.this, AppActivity.class);
				startActivity(intent);
				finish();
			}
		};
		// The Handler uses the current thread's looper; enterGame is reached from onCreate or the
		// permission result, so the delay runs on the main thread.
		new Handler().postDelayed(r, 2500);
	}
}
