/*
 * Drives the settings screen opened from the main menu. Ticking the GPS box disables the city
 * list, and unticking enables it again. With the GPS provider off, ticking raises an alert. Its
 * positive button opens the system location settings, and returning from them with GPS still off
 * unticks the box. Its negative button unticks the box as well. Finally, the chosen city and time
 * zone must reach the main screen that back starts.
 */
package com.prisavan.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Test
	public void gpsBoxCityAndTimeZoneReachTheMainScreen() {
		Context app = RuntimeEnvironment.getApplication();
		App.offline();
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled first so that the first ticks raise no alert.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		MainMenuActivity main = App.openMainScreen();
		main.findViewById(R.id.btnSetting).performClick();
		assertTrue(main.isFinishing());
		ActivityController<Preferences> screen = Robolectric.buildActivity(Preferences.class, shadowOf(main).getNextStartedActivity()).setup();
		Preferences settings = screen.get();
		CheckBoxPreference gps = (CheckBoxPreference) settings.findPreference("gpschBox");
		ListPreference city = (ListPreference) settings.findPreference("listPref");

		assertTrue(city.isEnabled());
		// Clicking through the preference screen toggles the box as a user tap would, so its
		// change handling runs.
		gps.performClick(settings.getPreferenceScreen());
		assertTrue(gps.isChecked());
		assertFalse(city.isEnabled());
		gps.performClick(settings.getPreferenceScreen());
		assertTrue(city.isEnabled());

		//GPS off: the alert offers the location settings; back from them with GPS still off, or on its cancel, the box is unticked
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		gps.performClick(settings.getPreferenceScreen());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("مکان یاب دستگاه شما غیر فعال است", shadowOf(alert).getMessage());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
		// Pausing and resuming stands for coming back from the location settings with GPS still
		// off, which clears the box.
		screen.pause().resume();
		assertFalse(gps.isChecked());
		assertTrue(city.isEnabled());
		gps.performClick(settings.getPreferenceScreen());
		assertFalse(city.isEnabled());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(gps.isChecked());
		assertTrue(city.isEnabled());

		// Values are set directly rather than through the list dialogs.
		city.setValue(App.MASHHAD);
		((CheckBoxPreference) settings.findPreference("timezonecheckbox")).setChecked(true);
		((ListPreference) settings.findPreference("timeZoneListPref")).setValue("3.5");
		// Back finishes the settings screen and starts the main screen, which is then built from
		// that intent.
		App.back(settings);
		assertTrue(settings.isFinishing());
		Intent back = shadowOf(settings).getNextStartedActivity();
		MainMenuActivity again = Robolectric.buildActivity(MainMenuActivity.class, back).setup().get();
		assertEquals("مشهد", ((TextView) again.findViewById(R.id.tvCityName)).getText().toString());
		// Only Fajr, index 0, is compared, using Mashhad's coordinates and the 3.5 zone stored
		// above.
		assertEquals(new PrayTime().setLocation(36.2958333, 59.6119444, 3.5).get(0),
				((TextView) again.findViewById(R.id.tvFajrTime)).getText().toString());
	}
}
