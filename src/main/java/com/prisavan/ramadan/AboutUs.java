/*
 * Shows an about screen with three buttons: update check, contact by email, and back. The update
 * button first tests connectivity with the static isOnline, then asks the appupdater built in
 * onCreate whether an update exists and calls its matching method. When offline it shows the
 * no-connection dialog instead. Back, by button or by hardware key, finishes the activity with the
 * same rotating exit transition. CheckInternet is a separate connectivity check based on network
 * type.
 */
package com.prisavan.ramadan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

public class AboutUs extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws when the
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);

		final appupdater appupdate;

		// One appupdater is created per screen, and every click of the update button uses it.
		appupdate = new appupdater(this);

		final ImageButton btnUpdate = (ImageButton) findViewById(R.id.btnUpdate);
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This uses the active network through isOnline, not the per-type check in
				// CheckInternet.
				if (isOnline(AboutUs.this)) {
					if (appupdate.CheckUpdate()) {
						appupdate.UpdateAvailable();
					} else {
						appupdate.NoNewUpdate();
					}
				} else {
					NoInternetDialog();
					return;
				}
			}
		});

		final ImageButton btnContactUs = (ImageButton) findViewById(R.id.btnContactUs);

		btnContactUs.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Both catch blocks show the same toast, so a device with no app that handles
				// ACTION_SEND for text/plain gets a message instead of a crash.
				try {

					Intent emailIntent = new Intent(Intent.ACTION_SEND);

					String aEmailList[] = { "info@feedback.example" };

					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);

					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Re: Ramazan Feedback");

					emailIntent.setType("text/plain");

					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

					startActivity(emailIntent);

				} catch (android.content.ActivityNotFoundException ex) {

					Toast.makeText(AboutUs.this, "هیچ ایمیلی تعریف نشده است", Toast.LENGTH_SHORT).show();

				} catch (Exception e) {

					Toast.makeText(AboutUs.this, "هیچ ایمیلی تعریف نشده است", Toast.LENGTH_SHORT).show();
				}
			}
		});

		final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
				// overridePendingTransition runs right after finish so the closing uses the
				// rotating animations rather than the default one.
				AboutUs.this.overridePendingTransition(R.anim.rotate3d_in_left, R.anim.rotate3d_out_right);

			}
		});
	}

	/**
	 * Returns true when the Wi-Fi info reports connected, or else when the mobile info does.
	 * getNetworkInfo returns null for a type the device lacks, and the resulting exception lands
	 * in the catch and yields false.
	 */
	public boolean CheckInternet() {
		boolean state = false;
		// ---- Checking for internet connection
		try {
			ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			android.net.NetworkInfo wifi = connec
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			android.net.NetworkInfo mobile = connec
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (wifi.isConnected()) {
				state = true;
			} else if (mobile.isConnected()) {
				if (mobile.isConnected()) {
					state = true;
				}
			} else {
				state = false;
			}
		} catch (Exception ex) {
			state = false;
		}
		return state;
	}

	/**
	 * The dialog body comes from the dialog_no_connection layout. The positive button opens the
	 * system wireless settings screen, and the negative button only cancels the dialog.
	 */
	public void NoInternetDialog() {
		CharSequence title = getString(R.string.error);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_no_connection, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(layout)
				.setTitle(title)
				.setIcon(R.drawable.ic_dialog)
				.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();

		alert.show();
	}

	/**
	 * Static so any Context can use it. It returns false when there is no active network, and it
	 * counts a network that is still connecting as online.
	 */
	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return ni.isConnectedOrConnecting();
		} else
			return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same transition as the back button, and the event is then still
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AboutUs.this.overridePendingTransition(R.anim.rotate3d_in_left, R.anim.rotate3d_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

}
