/*
 * Robolectric tests of the main screen, all run offline. Expected times come from PrayTime with
 * the same coordinates and time zone as the stored preferences, and are compared with the six text
 * views on each page. Further tests cover the zone chosen by Jalali month, the highlighted row,
 * the Hijri day index and its month shift, swiping between the four ViewFlipper pages, and the
 * paths with and without a GPS fix.
 */
package com.prisavan.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	/**
	 * Both arrays follow table()'s order, so view i pairs with time i.
	 */
	private static final int[] TODAY = { R.id.tvFajrTime, R.id.tvIshraaqTime, R.id.tvZuhrTime, R.id.tvAsrTime, R.id.tvMaghribTime, R.id.tvIshaTime };
	private static final int[] TOMORROW = { R.id.tvFajrTimeTomorrow, R.id.tvIshraaqTimeTomorrow, R.id.tvZuhrTimeTomorrow,
			R.id.tvAsrTimeTomorrow, R.id.tvMaghribTimeTomorrow, R.id.tvIshaTimeTomorrow };
	/**
	 * Stored in listPref in the same "lat,lon" form as App.MASHHAD.
	 */
	private static final String SHIRAZ = "29.6100,52.5425";

	@Before
	public void offline() {
		App.offline();
	}

	private static List<String> shown(MainMenuActivity main, int[] ids) {
		List<String> times = new ArrayList<String>();
		for (int id : ids)
			times.add(text(main, id));
		return times;
	}

	private static String text(MainMenuActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	//Fajr, sunrise, Dhuhr, Asr, Maghrib, Isha of PrayTime's seven (sunset is not shown)
	private static List<String> table(List<String> seven) {
		// PrayTime's seven are Fajr 0, sunrise 1, Dhuhr 2, Asr 3, sunset 4, Maghrib 5 and Isha 6.
		// Removing index 4 leaves the six shown.
		List<String> six = new ArrayList<String>(seven);
		six.remove(4);
		return six;
	}

	private static int minutes(String hhmm) {
		// For example, "17:11" gives 17 * 60 + 11 = 1031.
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
	}

	@Test
	public void todaysTimesForTheChosenCityAndTimeZone() {
		App.settings("listPref", App.MASHHAD, "timezonecheckbox", true, "timeZoneListPref", "4.5");
		MainMenuActivity mashhad = App.openMainScreen();
		assertEquals("مشهد", text(mashhad, R.id.tvCityName));
		assertEquals(JalaliCalander.getCurrentShamsidate(), text(mashhad, R.id.tvTodayDate));
		// These coordinates must equal those in the App.MASHHAD string.
		assertEquals(table(new PrayTime().setLocation(36.2958333, 59.6119444, 4.5)), shown(mashhad, TODAY));

		App.settings("listPref", SHIRAZ);
		MainMenuActivity shiraz = App.openMainScreen();
		assertEquals("شیراز", text(shiraz, R.id.tvCityName));
		assertEquals(table(new PrayTime().setLocation(29.61, 52.5425, 4.5)), shown(shiraz, TODAY));

		// The screen already built for Shiraz keeps its UTC+4:30 text, so each of its times must
		// be 60 minutes later than the UTC+3:30 screen's.
		App.settings("timeZoneListPref", "3.5");
		List<String> hourEarlier = shown(App.openMainScreen(), TODAY);
		for (int i = 0; i < TODAY.length; i++)
			assertEquals(60, (minutes(shown(shiraz, TODAY).get(i)) - minutes(hourEarlier.get(i)) + 1440) % 1440);
	}

	@Test
	public void withoutTheTimeZoneBoxTheJalaliMonthChoosesIranTime() {
		App.settings("listPref", App.MASHHAD, "timezonecheckbox", false, "timeZoneListPref", "2.5");
		// With the box off, the stored 2.5 is ignored. Jalali months 7 to 12 use 3.5 and months 1
		// to 6 use 4.5.
		double iranTime = new JalaliCalander().getDate(Calendar.MONTH) > 6 ? 3.5 : 4.5;
		assertEquals(table(new PrayTime().setLocation(36.2958333, 59.6119444, iranTime)), shown(App.openMainScreen(), TODAY));
	}

	@Test
	public void theRowOfTheCurrentPrayerIsHighlighted() {
		App.settings("listPref", App.MASHHAD);
		MainMenuActivity main = App.openMainScreen();
		int[] rows = { R.id.tblRowFajr, R.id.tblRowSunrise, R.id.tblRowDhuhr, R.id.tblRowAsr, R.id.tblRowMaghrib, R.id.tblRowIsha };
		//the current prayer's row is the first whose time's hour the current hour has not passed; after Isha, Isha's
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Isha is the default. The loop runs downward, so the lowest index whose hour is not
		// passed wins. At hour 13 with hours 05, 07, 11, 14, 17 and 18, that is Asr, index 3.
		int current = rows.length - 1;
		for (int i = rows.length - 1; i >= 0; i--)
			if (hour <= Integer.parseInt(text(main, TODAY[i]).substring(0, 2)))
				current = i;
		for (int i = 0; i < rows.length; i++) {
			int bg = shadowOf(main.findViewById(rows[i]).getBackground()).getCreatedFromResId();
			// Only the current row has the orange background. Every other row has the plain one.
			assertEquals(i == current ? R.drawable.time_hover_orange_w : R.drawable.time_nullbg_w, bg);
		}
	}

	@Test
	public void tomorrowsTimes() {
		App.settings("listPref", App.MASHHAD, "timezonecheckbox", true, "timeZoneListPref", "3.5");
		MainMenuActivity main = App.openMainScreen();
		assertEquals(table(new PrayTime().setNextDayTime(36.2958333, 59.6119444, 3.5)), shown(main, TOMORROW));
		assertEquals("مشهد", text(main, R.id.tvCityNameTommorrow));
	}

	/**
	 * Index i selects the title, the dua and its translation from the three string arrays. The
	 * label text and the moon drawable name come from Get_moon for the same i, and the drawable is
	 * looked up by that name.
	 */
	private static void assertDayShown(MainMenuActivity main, int index) {
		String[] titles = main.getResources().getStringArray(R.array.rooze_doa);
		assertEquals(titles[index], text(main, R.id.tvTodayDoaTitle));
		assertEquals(main.getResources().getStringArray(R.array.doa)[index], text(main, R.id.tvTodayDoa));
		assertEquals(main.getResources().getStringArray(R.array.doa_translate)[index], text(main, R.id.tvTodayDoaTranslate));
		assertEquals(" روز " + new Get_moon().get_day(index), text(main, R.id.tvUnderMoon));
		int moon = main.getResources().getIdentifier(new Get_moon().get_moon(index), "drawable", main.getPackageName());
		assertEquals(moon, shadowOf(main.findViewById(R.id.imgMoon).getBackground()).getCreatedFromResId());
	}

	@Test
	public void hijriDayMoonAndDuaFollowTheMonthDayShift() {
		int hijriDay = new LocalDate(IslamicChronology.getInstance()).getDayOfMonth();
		MainMenuActivity fresh = App.openMainScreen();
		// With no shift, the index is the Hijri day minus one, capped at 29, so day 30 also maps
		// to 29.
		assertDayShown(fresh, Math.min(hijriDay - 1, 29));
		//no settings written yet: the default city, Tehran, is named on both pages
		assertEquals("تهران", text(fresh, R.id.tvCityName));
		assertEquals("تهران", text(fresh, R.id.tvCityNameTommorrow));

		//a day later: after the 30th comes the 1st
		App.settings("monthDayMovementKey", "1");
		// With a shift of 1, day 5 gives index 5 and day 30 wraps to index 0.
		assertDayShown(App.openMainScreen(), hijriDay % 30);
	}

	@Test
	public void monthDayShiftWrapsAroundTheMonth() {
		MainMenuActivity main = App.openMainScreen();
		// Each case is {Hijri day, stored shift, expected index}. For example, day 1 shifted by -1
		// gives index 29, and day 15 shifted by 2 gives index 16.
		int[][] cases = { { 30, 1, 0 }, { 29, 2, 0 }, { 1, -1, 29 }, { 1, -2, 28 }, { 2, -2, 29 }, { 15, 2, 16 }, { 15, -1, 13 } };
		for (int[] c : cases) {
			App.settings("monthDayMovementKey", String.valueOf(c[1]));
			assertEquals(c[2], main.calculateHijriDay(c[0]));
		}
	}

	/**
	 * Sends down, move to the midpoint, then up, 10 ms apart on the line y = 100, so a single call
	 * makes one horizontal gesture.
	 */
	private static void fling(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void swipingMovesBetweenTheFourPages() {
		ViewFlipper pages = (ViewFlipper) App.openMainScreen().findViewById(R.id.vfMain);
		assertEquals(4, pages.getChildCount());
		// A right-to-left swipe moves forward and a left-to-right swipe moves back. Going back
		// from page 0 wraps to page 3.
		fling(pages, 400, 50);
		assertEquals(1, pages.getDisplayedChild());
		fling(pages, 400, 50);
		assertEquals(2, pages.getDisplayedChild());
		fling(pages, 50, 400);
		assertEquals(1, pages.getDisplayedChild());
		fling(pages, 50, 400);
		fling(pages, 50, 400);
		assertEquals(3, pages.getDisplayedChild());
		//too short a swipe does not turn the page
		fling(pages, 200, 150);
		assertEquals(3, pages.getDisplayedChild());
	}

	/**
	 * Enables the GPS provider on the shadow LocationManager and returns it. Shadow state carries
	 * over between calls within a test, so later calls see the same listeners.
	 */
	private static LocationManager gps() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return lm;
	}

	@Test
	public void gpsFixGivesItsOwnTimesAndIsSaved() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(38.08);
		fix.setLongitude(46.2919);
		// The last known fix must be set before the screen opens, so that the screen finds it at
		// start.
		shadowOf(gps()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		App.settings("gpschBox", true, "listPref", App.MASHHAD, "timezonecheckbox", true, "timeZoneListPref", "3.5");

		// The controller is kept so the screen can be destroyed later in the test.
		ActivityController<MainMenuActivity> screen = Robolectric.buildActivity(MainMenuActivity.class, App.splashHandOver()).setup();
		MainMenuActivity main = screen.get();
		assertEquals("مکان یاب", text(main, R.id.tvCityName));
		assertEquals(table(new PrayTime().setLocation(38.08, 46.2919, 3.5)), shown(main, TODAY));
		// The fix is saved as "lat,lon" under gpslocation in the private MyPref preferences.
		assertEquals("38.08,46.2919", main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("gpslocation", null));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		//the gps updates asked for end with the screen
		assertEquals(1, shadowOf(gps()).getLocationUpdateListeners().size());
		screen.destroy();
		assertTrue(shadowOf(gps()).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void gpsWithoutAFixWarnsOfAWeakSignalAndUsesTheCity() {
		// GPS is enabled but has no last known location, so the screen gets no fix.
		gps();
		App.settings("gpschBox", true, "listPref", App.MASHHAD, "timezonecheckbox", true, "timeZoneListPref", "3.5");

		MainMenuActivity main = App.openMainScreen();
		assertEquals("سیگنال ارتباطی برای پیدا کردن موقعیت ضعیف می باشد", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("مشهد", text(main, R.id.tvCityName));
		assertEquals(table(new PrayTime().setLocation(36.2958333, 59.6119444, 3.5)), shown(main, TODAY));
		// Without a fix, nothing is saved, and the city's coordinates give the times.
		assertFalse(main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).contains("gpslocation"));
	}
}
