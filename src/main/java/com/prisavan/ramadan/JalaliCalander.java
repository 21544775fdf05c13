package com.prisavan.ramadan;

import java.util.Calendar;
import java.util.Locale;

//today's date in the Jalali (Shamsi) calendar
public class JalaliCalander {

	/**
	 * Computed once, at construction. An instance kept past midnight still reports the earlier
	 * day.
	 */
	private final int[] date = toJalali(Calendar.getInstance());

	//field as in java.util.Calendar: YEAR (1), MONTH (2, Jalali month 1-12), DATE (5)
	public int getDate(int field) {
		switch (field) {
		case Calendar.YEAR:
			return date[0];
		case Calendar.MONTH:
			return date[1];
		// Any field other than YEAR or MONTH returns the day, not only DATE.
		default:
			return date[2];
		}
	}

	//e.g. 1405/09/19
	public static String getCurrentShamsidate() {
		int[] d = toJalali(Calendar.getInstance());
		return String.format(Locale.US, "%d/%02d/%02d", d[0], d[1], d[2]);
	}

	static int[] toJalali(Calendar cal) {
		// Calendar.MONTH counts from 0, so 1 is added to give 1-12.
		return toJalali(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}

	//Gregorian year, month (1-12), day to Jalali {year, month, day}, by the 33-year cycle
	static int[] toJalali(int gy, int gm, int gd) {
		int[] daysBeforeMonth = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
		// From March on, the following year is used for the leap-day count, so this year's Feb 29
		// is counted.
		int gy2 = gm > 2 ? gy + 1 : gy;
		int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + daysBeforeMonth[gm - 1];
		// 12053 days is one 33-year cycle (33 × 365 + 8). 1461 is one 4-year block (4 × 365 + 1).
		int jy = -1595 + 33 * (days / 12053);
		days %= 12053;
		jy += 4 * (days / 1461);
		days %= 1461;
		// The first year of a block has 366 days (0-365). The -1 removes that extra day before
		// counting whole 365-day years.
		if (days > 365) {
			jy += (days - 1) / 365;
			days = (days - 1) % 365;
		}
		// 186 = 6 × 31. For example, days 185 gives month 6, day 31, and days 186 gives month 7,
		// day 1.
		if (days < 186) {
			return new int[] { jy, 1 + days / 31, 1 + days % 31 };
		}
		return new int[] { jy, 7 + (days - 186) / 30, 1 + (days - 186) % 30 };
	}
}
