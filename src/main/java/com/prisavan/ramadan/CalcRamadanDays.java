/*
 * Counts whole days between now and the given day of a hard-coded year and month, stepping one day
 * at a time until the two calendars meet. The result is negative before that day and zero or
 * positive after it; three days before, the loop runs three times and returns -3.
 */
package com.prisavan.ramadan;

import java.sql.Date;
import java.util.Calendar;

public class CalcRamadanDays {

	public int calcDay(int firstDay) {

		Date dat = new Date(System.currentTimeMillis());
		Calendar cal_firstday = Calendar.getInstance();
		Calendar cal_now = Calendar.getInstance();

		int D1 = 0;

		cal_now.setTime(dat);
		cal_firstday.set(2013, Calendar.JULY, firstDay);

		if (cal_now.before(cal_firstday)) {
			while (cal_now.before(cal_firstday)) {
				cal_now.add(Calendar.DATE, 1);
				D1++;

			}
			D1 = D1 * -1;
		} else {
			while (cal_firstday.before(cal_now)) {
				cal_firstday.add(Calendar.DATE, 1);
				D1++;

			}
		}
		return D1;
	}
}
