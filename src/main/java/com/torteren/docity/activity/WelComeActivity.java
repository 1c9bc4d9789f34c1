/*
 * Splash screen that waits one second, opens the main screen with a fade where the platform
 * supports it, and closes itself; closing earlier cancels the timer.
 */
package com.torteren.docity.activity;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;

import com.torteren.docity.R;
import com.torteren.docity.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.welcome)
public class WelComeActivity extends BaseActivity{
	private CountDownTimer timer;

	@AfterViews
	protected  void init(){
		timer = new CountDownTimer(1000,1000){
		@Override
		public void onTick(long millisUntilFinished) {
		}
		@Override
		public void onFinish() {
			// 计时结束后进入主界面
			Intent intent = new Intent();
			intent.setClass(WelComeActivity.this, MainActivity_.class);
			startActivity(intent);
			// Build.VERSION.SDK is the API level as a string; the fade transition is used only
			// from level 5 up.
			if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			}
			finish();
		}}.start();
	}

	@Override
	protected void onDestroy() {
		// A splash closed before the second is up opens nothing.
		timer.cancel();
		super.onDestroy();
	}
}
