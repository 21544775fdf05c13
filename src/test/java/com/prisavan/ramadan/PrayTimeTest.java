package com.prisavan.ramadan;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;

public class PrayTimeTest {

	//Tehran, 1405/09/19 (2026-12-10), UTC+3:30: Fajr, sunrise, Dhuhr, Asr, sunset, Maghrib, Isha by the Tehran method,
	//the same to the minute as an independent implementation (the adhan library's Tehran method)
	@Test
	public void tehranTimesByTheTehranMethod() {
		assertEquals(Arrays.asList("05:33", "07:03", "11:57", "14:33", "16:51", "17:11", "18:02"),
				new PrayTime().getTimes(new GregorianCalendar(2026, 11, 10), 35.6833, 51.4167, 3.5));
	}
}
