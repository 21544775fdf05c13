package com.prisavan.ramadan;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class JalaliCalanderTest {

	@Test
	public void gregorianToJalali() {
		// Gregorian months here count from 1, unlike Calendar.MONTH.
		assertArrayEquals(new int[] { 1405, 9, 19 }, JalaliCalander.toJalali(2026, 12, 10));
		//across the Gregorian year's end
		assertArrayEquals(new int[] { 1404, 10, 10 }, JalaliCalander.toJalali(2025, 12, 31));
		// The Jalali month and day carry straight across the Gregorian new year.
		assertArrayEquals(new int[] { 1404, 10, 11 }, JalaliCalander.toJalali(2026, 1, 1));
		//1403 is a leap year: Esfand has 30 days, and Nowruz follows it
		assertArrayEquals(new int[] { 1403, 12, 30 }, JalaliCalander.toJalali(2025, 3, 20));
		assertArrayEquals(new int[] { 1404, 1, 1 }, JalaliCalander.toJalali(2025, 3, 21));
		//1402 is not: Nowruz comes after Esfand 29
		assertArrayEquals(new int[] { 1402, 12, 29 }, JalaliCalander.toJalali(2024, 3, 19));
		assertArrayEquals(new int[] { 1403, 1, 1 }, JalaliCalander.toJalali(2024, 3, 20));
		//the first half-year's months have 31 days, the second's 30
		assertArrayEquals(new int[] { 1404, 6, 31 }, JalaliCalander.toJalali(2025, 9, 22));
		// Mehr 1 follows Shahrivar 31, where the 30-day months begin.
		assertArrayEquals(new int[] { 1404, 7, 1 }, JalaliCalander.toJalali(2025, 9, 23));
	}
}
