/*
 * Runs the full-screen alarm that MyScheduledReceiver starts. The "soundId" extra, parsed as an
 * integer, picks a layout and a raw sound, and playback starts at once. The mute button or the
 * back key stops and releases the player and closes the screen, and onDestroy releases it again.
 */
package com.prisavan.ramadan;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

public class MyScheduledActivity extends Activity {

	private String soundId = null;
	private int id;
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fajr_landscape);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			soundId = extras.getString("soundId");
			// Integer.valueOf throws NumberFormatException when the extra is absent or not
			// numeric. With no extras at all, id stays 0.
			id = Integer.valueOf(soundId);
		}

		// Title - الارم
		if (id == 1) {
			setContentView(R.layout.fajr_landscape);
			player = MediaPlayer.create(this, R.raw.alarm);
		}

		// Title - اذان صبح
		if (id == 2) {
			setContentView(R.layout.fajr_landscape);
			player = MediaPlayer.create(this, R.raw.azan1);
		}

		// Title - اذان ظهر و عصر
		if (id == 3 || id == 7) {
			setContentView(R.layout.zuhr_landscape);
			player = MediaPlayer.create(this, R.raw.azan1);
		}

		// Title - غروب آفتاب
		if (id == 5 || id == 6) {
			setContentView(R.layout.maghrib_landscape);
			player = MediaPlayer.create(this, R.raw.azan2);
		}

		// Title - دعا
		if (id == 4) {
			setContentView(R.layout.maghrib_landscape);
			player = MediaPlayer.create(this, R.raw.rabbana);
		}

		// Only ids 1 to 7 assign a player. Any other id leaves player null when start is called
		// below.
		final ImageButton buttonDismiss = (ImageButton) this
				.findViewById(R.id.btnMute);
		
		player.start();

		buttonDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stop then release order matters: once released, the player must not be used
				// again.
				player.stop();
				player.release();
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			player.stop();
			player.release();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
	}

}
