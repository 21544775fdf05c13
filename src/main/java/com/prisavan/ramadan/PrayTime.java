package com.prisavan.ramadan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

//prayer times from the sun's position, by the Tehran (Institute of Geophysics) method
public class PrayTime {

	/**
	 * All angles are degrees below the horizon. 0.833 is the usual allowance for refraction plus
	 * the sun's radius.
	 */
	private static final double FAJR_ANGLE = 17.7;
	private static final double ISHA_ANGLE = 14;
	private static final double MAGHRIB_ANGLE = 4.5;
	private static final double SUNRISE_ANGLE = 0.833;

	private double lat;
	private double jDate; //julian date of the day, at local midnight of the longitude

	//today's times: Fajr, sunrise, Dhuhr, Asr, sunset, Maghrib, Isha
	public ArrayList<String> setLocation(double lat, double lon, double timeZone) {
		return getTimes(Calendar.getInstance(), lat, lon, timeZone);
	}

	//tomorrow's times, in the same order
	public ArrayList<String> setNextDayTime(double lat, double lon, double timeZone) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		return getTimes(cal, lat, lon, timeZone);
	}

	ArrayList<String> getTimes(Calendar date, double lat, double lon, double timeZone) {
		this.lat = lat;
		// Longitude divided by 15 × 24 is the longitude as a fraction of a day. For example,
		// 51.4167 gives about 0.143 day.
		jDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE)) - lon / (15 * 24);

		//first guesses as fractions of the day, refined once from the sun's position at that time
		double fajr = sunAngleTime(FAJR_ANGLE, 5 / 24.0, true);
		double sunrise = sunAngleTime(SUNRISE_ANGLE, 6 / 24.0, true);
		double dhuhr = midDay(12 / 24.0);
		// Asr is first guessed at 13:00. The other first guesses are 5, 6, 12 and 18.
		double asr = asrTime(13 / 24.0);
		double sunset = sunAngleTime(SUNRISE_ANGLE, 18 / 24.0, false);
		double maghrib = sunAngleTime(MAGHRIB_ANGLE, 18 / 24.0, false);
		double isha = sunAngleTime(ISHA_ANGLE, 18 / 24.0, false);

		ArrayList<String> times = new ArrayList<String>();
		for (double t : new double[] { fajr, sunrise, dhuhr, asr, sunset, maghrib, isha }) {
			// The results are in local solar time. Adding timeZone minus lon/15 gives clock time.
			// For Tehran that is 3.5 - 3.4278 = +0.072 h, about 4 minutes.
			times.add(format(t + timeZone - lon / 15));
		}
		return times;
	}

	private static double julianDate(int year, int month, int day) {
		// January and February count as months 13 and 14 of the previous year. b is the Gregorian
		// calendar correction.
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		double b = 2 - a + Math.floor(a / 4);
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
	}

	//sun's declination [0] and equation of time in hours [1] at the day fraction
	private double[] sunPosition(double dayFraction) {
		// d is days since the J2000.0 epoch (JD 2451545.0).
		double d = jDate + dayFraction - 2451545.0;
		double g = Math.toRadians(fixAngle(357.529 + 0.98560028 * d));
		double q = fixAngle(280.459 + 0.98564736 * d);
		double l = Math.toRadians(fixAngle(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g)));
		double e = Math.toRadians(23.439 - 0.00000036 * d);
		// Right ascension is converted to hours, so eqt comes out in hours.
		double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
		double eqt = q / 15 - fixHour(ra);
		double decl = Math.asin(Math.sin(e) * Math.sin(l));
		return new double[] { decl, eqt };
	}

	private double midDay(double dayFraction) {
		return fixHour(12 - sunPosition(dayFraction)[1]);
	}

	//time at which the sun is the given angle below the horizon, before (ccw) or after noon
	private double sunAngleTime(double angle, double dayFraction, boolean beforeNoon) {
		double decl = sunPosition(dayFraction)[0];
		double latRad = Math.toRadians(lat);
		// If cosT falls outside [-1, 1], the sun never reaches the angle that day. acos then gives
		// NaN, and format prints 00:00.
		double cosT = (-Math.sin(Math.toRadians(angle)) - Math.sin(decl) * Math.sin(latRad))
				/ (Math.cos(decl) * Math.cos(latRad));
		double t = Math.toDegrees(Math.acos(cosT)) / 15;
		double noon = midDay(dayFraction);
		return beforeNoon ? noon - t : noon + t;
	}

	//Asr: a shadow equal to the object plus its noon shadow
	private double asrTime(double dayFraction) {
		double decl = sunPosition(dayFraction)[0];
		// The angle is negated because sunAngleTime treats its angle as below the horizon. Here it
		// is the Asr altitude above it.
		double angle = -Math.toDegrees(Math.atan(1 / (1 + Math.tan(Math.abs(Math.toRadians(lat) - decl)))));
		return sunAngleTime(angle, dayFraction, false);
	}

	private static String format(double hours) {
		// Adding half a minute rounds to the nearest minute. For example, 11.9583 h (717.5 min)
		// prints 11:58. fixHour maps a negative hour such as -0.25 to 23:45.
		int minutes = (int) Math.floor(fixHour(hours + 0.5 / 60) * 60);
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}

	private static double fixAngle(double a) {
		// floor keeps the result in [0, 360) even for negative input, which % would not.
		return a - 360 * Math.floor(a / 360);
	}

	private static double fixHour(double h) {
		return h - 24 * Math.floor(h / 24);
	}
}
