/*
 * Runs a settings screen from the preferences XML and keeps a GPS checkbox ("gpschBox") against a
 * list ("listPref"): while the checkbox is on, the list is disabled. The checkbox is forced off
 * whenever the GPS provider is disabled, both on create and on every resume. Switching it on while
 * GPS is off opens a dialog that either sends the user to location settings or reverts the
 * checkbox. Back returns to MainMenuActivity with firstLoad set to false.
 */
package com.prisavan.ramadan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

public class Preferences extends PreferenceActivity {

	/**
	 * Holds the last Boolean the change listener received. It stays null until the first change.
	 */
	private Boolean boolVal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		final CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("gpschBox");
		final ListPreference listpref = (ListPreference) getPreferenceManager().findPreference("listPref");

		// This runs before the enable check below, so a checkbox forced off here leads to an
		// enabled list.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			checkboxPref.setChecked(false);
		}

		if (checkboxPref.isChecked()) {
			listpref.setEnabled(false);
			listpref.setSelectable(true);
		} else {
			listpref.setEnabled(true);
		}

		checkboxPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue is the value about to be stored. Returning true at the end lets the
				// change go through, so the dialog appears with the box already checked.
				if (newValue instanceof Boolean) {
					boolVal = (Boolean) newValue;
				}
				// Unboxing throws if boolVal is still null, which happens only when the first
				// newValue is not a Boolean.
				if (boolVal) {
					listpref.setEnabled(false);
					listpref.setSelectable(true);
					LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
						buildAlertMessageNoGps();
				} else {
					listpref.setEnabled(true);
				}
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("gpschBox");

		// Only the off direction is applied here; with GPS on, the saved checkbox and list states
		// are left untouched.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			checkboxPref.setChecked(false);
			getPreferenceManager().findPreference("listPref").setEnabled(true);
		}
	}

	private void buildAlertMessageNoGps() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("gpschBox");
		final ListPreference listpref = (ListPreference) getPreferenceManager().findPreference("listPref");

		// Because the dialog cannot be cancelled, the user must pick a button, and Cancel is the
		// only way out that restores the unchecked, list-enabled state.
		builder.setMessage("مکان یاب دستگاه شما غیر فعال است").setCancelable(false)
				.setPositiveButton("فعال کردن", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int id) {
						// The checkbox stays checked here. onResume clears it if the user comes
						// back without enabling GPS.
						startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("لغو", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						checkboxPref.setChecked(false);
						listpref.setEnabled(true);
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainActivity = new Intent(Preferences.this, MainMenuActivity.class);
			// Starts a fresh MainMenuActivity with firstLoad false, slides it in, and finishes
			// this screen. The key event is then still passed to the superclass.
			mainActivity.putExtra("firstLoad", false);
			startActivity(mainActivity);
			Preferences.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
