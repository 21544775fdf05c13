/*
 * Checks the prayer-times screen against times computed directly with PrayTime for Mashhad. It
 * also checks the toast that counts days since the configured first day, and that Back from this
 * screen and from the prayers menu returns to the main menu.
 */
package com.prisavan.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeActivityTest {

	/**
	 * Shared check: after App.back the screen must have started the main menu and be finishing.
	 */
	private static void backGoesToMainScreen(Activity screen) {
		App.back(screen);
		assertEquals(MainMenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void timesAndDaysSinceRamadansFirstDay() {
		App.settings("firstDay", "21");
		TimeActivity time = Robolectric.buildActivity(TimeActivity.class).setup().get();
		// The offset depends on the Jalali month: 3.5 hours for months above 6, otherwise 4.5;
		// month 7 gives 3.5 and month 6 gives 4.5.
		double iranTime = new JalaliCalander().getDate(Calendar.MONTH) > 6 ? 3.5 : 4.5;
		ArrayList<String> mashhad = new PrayTime().setLocation(36.2958333, 59.6119444, iranTime);
		assertEquals("Azan Sobh : " + mashhad.get(0), ((TextView) time.findViewById(R.id.tv_azan_sobh)).getText().toString());
		assertEquals("Azan Maghreb :" + mashhad.get(5), ((TextView) time.findViewById(R.id.tv_azan_maghreb)).getText().toString());
		// The count is whole days from the fixed date built here up to today, so it grows by one
		// for each day later the test runs. The expected toast puts it after the fixed prefix.
		long passed = ChronoUnit.DAYS.between(LocalDate.of(2013, 7, 21), LocalDate.now());
		assertEquals(" روز گذشته " + passed, ShadowToast.getTextOfLatestToast());
		backGoesToMainScreen(time);
	}

	@Test
	public void prayMenuBackGoesToMainScreen() {
		backGoesToMainScreen(Robolectric.buildActivity(PraysActivity.class).setup().get());
	}
}
