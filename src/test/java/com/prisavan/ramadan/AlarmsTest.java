/*
 * Robolectric tests of the alarms the main screen schedules, run offline with Mashhad as the city.
 * A pending alarm is found by its MyScheduledReceiver intent and soundId extra. Its expected
 * trigger minute is recomputed from the prayer time the screen shows, less any advance. Firing an
 * alarm is followed through to MyScheduledActivity, whose picture and sound are checked, and whose
 * player must end on mute or on back.
 */
package com.prisavan.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	/**
	 * Every test starts with no active network and Mashhad stored as listPref.
	 */
	@Before
	public void offline() {
		App.offline();
		App.settings("listPref", App.MASHHAD);
	}

	/**
	 * Returns the first scheduled alarm whose saved intent targets MyScheduledReceiver and carries
	 * this soundId, or null if none is pending. The tests use "2" for the Fajr azan, "1" for
	 * sahar, "4" for rabbana and "5" for Maghrib.
	 */
	private ScheduledAlarm alarm(String soundId) {
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent().getClassName().equals(MyScheduledReceiver.class.getName())
					&& soundId.equals(intent.getStringExtra("soundId")))
				return alarm;
		}
		return null;
	}

	//the minute of the next HH:MM shown in the view, less the advance
	private static long nextMinute(MainMenuActivity main, int view, int advance) {
		// Characters 0 to 1 are the hour and characters from 3 on are the minute of "HH:MM".
		String time = ((TextView) main.findViewById(view)).getText().toString();
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
		// A lenient Calendar rolls a negative minute back into the previous hour: "05:10" with
		// advance 15 sets minute -5, which gives 04:55.
		at.set(Calendar.MINUTE, Integer.parseInt(time.substring(3)) - advance);
		at.set(Calendar.SECOND, 0);
		// A time already passed today is taken from tomorrow, matching the next firing.
		if (at.before(Calendar.getInstance()))
			at.add(Calendar.DATE, 1);
		// Comparing whole epoch minutes ignores the seconds and milliseconds in the alarm's
		// trigger time.
		return at.getTimeInMillis() / 60000;
	}

	@Test
	public void soundBoxSetsTheAzanAlarmAndUntickingCancelsIt() {
		MainMenuActivity main = App.openMainScreen();
		CheckBox fajr = (CheckBox) main.findViewById(R.id.chkFajrSound);
		assertNull(alarm("2"));

		// The first click ticks the box, saves the preference and schedules the alarm. The second
		// click undoes all three and shows a toast.
		fajr.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("checkboxPrefAzanSob", false));
		assertEquals(nextMinute(main, R.id.tvFajrTime, 0), alarm("2").triggerAtTime / 60000);

		fajr.performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("checkboxPrefAzanSob", true));
		assertNull(alarm("2"));
		assertEquals("پخش اذان صبح غیر فعال شد", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saharAlarmComesTimesetMinutesBeforeFajrAndRabbanaSixBeforeMaghrib() {
		// timeset is written as a String, as the settings list stores it.
		App.settings("checkboxPrefSahar", true, "timeset", "15");
		MainMenuActivity main = App.openMainScreen();
		assertEquals(nextMinute(main, R.id.tvFajrTime, 15), alarm("1").triggerAtTime / 60000);
		assertEquals(nextMinute(main, R.id.tvMaghribTime, 6), alarm("4").triggerAtTime / 60000);
		assertEquals(nextMinute(main, R.id.tvMaghribTime, 0), alarm("5").triggerAtTime / 60000);
	}

	/**
	 * Returns the resource id of the background of the content view's first child, which is the
	 * screen's picture.
	 */
	private static int picture(Activity screen) {
		View layout = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(layout.getBackground()).getCreatedFromResId();
	}

	@Test
	public void alarmOpensTheAlarmScreenWhichPlaysUntilMutedOrBack() {
		// Called before any screen opens, so that the create listener collects every player the
		// app makes.
		List<MediaPlayer> players = App.sounds();
		App.openMainScreen();
		shadowOf(alarms).fireAlarm(alarm("5"));
		// Idling the main looper lets the fired alarm's receiver run and start its activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyScheduledActivity.class.getName(), opened.getComponent().getClassName());

		MyScheduledActivity maghrib = Robolectric.buildActivity(MyScheduledActivity.class, opened).setup().get();
		assertEquals(R.drawable.maghrib_landscape, picture(maghrib));
		// The last player created is the one the new screen just made.
		MediaPlayer azan = players.get(players.size() - 1);
		assertEquals(App.raw(R.raw.azan2), shadowOf(azan).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(azan).getState());
		maghrib.findViewById(R.id.btnMute).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(azan).getState());
		assertTrue(maghrib.isFinishing());

		// The sahar screen is built straight from an intent with soundId "1", not from a fired
		// alarm.
		MyScheduledActivity sahar = Robolectric.buildActivity(MyScheduledActivity.class,
				new Intent(app, MyScheduledActivity.class).putExtra("soundId", "1")).setup().get();
		assertEquals(R.drawable.fajr_landscape, picture(sahar));
		MediaPlayer alarm = players.get(players.size() - 1);
		assertEquals(App.raw(R.raw.alarm), shadowOf(alarm).getDataSource());
		App.back(sahar);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).getState());
		assertTrue(sahar.isFinishing());
	}
}
