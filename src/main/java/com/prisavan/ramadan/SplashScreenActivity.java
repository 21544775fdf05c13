/*
 * Shows a full-screen splash layout, then after two seconds opens MainMenuActivity with a
 * firstLoad flag and finishes itself, so the splash is not left on the back stack.
 */
package com.prisavan.ramadan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreenActivity extends Activity {

	private final Handler mHandler = new Handler();

	private final Runnable mPendingLauncherRunnable = new Runnable() {
		public void run() {
			final Intent intent = new Intent(SplashScreenActivity.this,
					MainMenuActivity.class);
			intent.putExtra("firstLoad", true);
			startActivity(intent);

			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The title-bar request has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash_screen);

		mHandler.postDelayed(mPendingLauncherRunnable, 2000);

	}

	@Override
	protected void onPause() {

		super.onPause();

		// Pausing during the delay cancels the launch, and it is only posted in onCreate, so
		// resuming does not post it again.
		mHandler.removeCallbacks(mPendingLauncherRunnable);

	}

}
