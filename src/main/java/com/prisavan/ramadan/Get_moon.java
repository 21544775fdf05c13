/*
 * Maps a zero-based day index from 0 to 29 to two display values. get_day returns a day-name label
 * and get_moon returns the name of a moon image. Indexes outside that range give a fixed error
 * label from get_day and the index-0 image name from get_moon.
 */
package com.prisavan.ramadan;

public class Get_moon {

	/**
	 * Index 0 is the first day, so a day number must be reduced by one before it is passed in;
	 * index 9 gives the tenth-day label.
	 */
	public String get_day(int today) {
		String day = null;
		// The range check keeps the result non-null: every value from 0 to 29 has a case, and
		// anything else takes the else branch.
		if (today >= 0 && today < 30) {
			switch (today) {
			case 0: {
				day = "یکم";
				break;
			}
			case 1: {
				day = "دوم";
				break;
			}
			case 2: {
				day = "سوم";
				break;
			}
			case 3: {
				day = "چهارم";
				break;
			}
			case 4: {
				day = "پنجم";
				break;
			}
			case 5: {
				day = "ششم";
				break;
			}
			case 6: {
				day = "هفتم";
				break;
			}
			case 7: {
				day = "هشتم";
				break;
			}
			case 8: {
				day = "نهم";
				break;
			}
			case 9: {
				day = "دهم";
				break;
			}
			case 10: {
				day = "یازدهم";
				break;
			}
			case 11: {
				day = "دوازدهم";
				break;
			}
			case 12: {
				day = "سیزدهم";
				break;
			}
			case 13: {
				day = "چهاردهم";
				break;
			}
			case 14: {
				day = "پانزدهم";
				break;
			}
			case 15: {
				day = "شانزدهم";
				break;
			}
			case 16: {
				day = "هفدهم";
				break;
			}
			case 17: {
				day = "هجدهم";
				break;
			}
			case 18: {
				day = "نوزدهم";
				break;
			}
			case 19: {
				day = "بیستم";
				break;
			}
			case 20: {
				day = "بیست و یکم";
				break;
			}
			case 21: {
				day = "بیست و دوم";
				break;
			}
			case 22: {
				day = "بیست و سوم";
				break;
			}
			case 23: {
				day = "بیست و چهارم";
				break;
			}
			case 24: {
				day = "بیست و پنجم";
				break;
			}
			case 25: {
				day = "بیست و ششم";
				break;
			}
			case 26: {
				day = "بیست و هفتم";
				break;
			}
			case 27: {
				day = "بیست و هشتم";
				break;
			}
			case 28: {
				day = "بیست و نهم";
				break;
			}
			case 29: {
				day = "سی ام";
				break;
			}
			}
		} else {
			day = "خطا";
		}

		return day;
	}

	/**
	 * Returns "moon_" followed by a number from 2 to 23. Several neighbouring days share a number,
	 * so there are fewer image names than days. For example, indexes 3 and 4 both give "moon_5",
	 * and indexes 28 and 29 both give "moon_23".
	 */
	public String get_moon(int day) {
		String moon = "moon_";
		if (day >= 0 && day < 30) {
			switch (day) {

			case 0: {
				moon += ""+2;
				break;
			}

			case 1: {
				moon += ""+3;
				break;
			}

			case 2: {
				moon += ""+4;
				break;
			}

			case 3: {
				moon += ""+5;
				break;
			}

			case 4: {
				moon += ""+5;
				break;
			}

			case 5: {
				moon += ""+6;
				break;
			}

			case 6: {
				moon += ""+7;
				break;
			}

			case 7: {
				moon += ""+7;
				break;
			}

			case 8: {
				moon += ""+8;
				break;
			}

			case 9: {
				moon += ""+9;
				break;
			}

			case 10: {
				moon += ""+10;
				break;
			}

			case 11: {
				moon += ""+11;
				break;
			}

			case 12: {
				moon += ""+12;
				break;
			}

			case 13: {
				moon += ""+13;
				break;
			}

			case 14: {
				moon += ""+14;
				break;
			}

			case 15: {
				moon += ""+15;
				break;
			}

			case 16: {
				moon += ""+16;
				break;
			}

			case 17: {
				moon += ""+17;
				break;
			}

			case 18: {
				moon += ""+17;
				break;
			}

			case 19: {
				moon += ""+18;
				break;
			}

			case 20: {
				moon += ""+19;
				break;
			}

			case 21: {
				moon += ""+19;
				break;
			}

			case 22: {
				moon += ""+20;
				break;
			}

			case 23: {
				moon += ""+20;
				break;
			}

			case 24: {
				moon += ""+21;
				break;
			}

			case 25: {
				moon += ""+21;
				break;
			}

			case 26: {
				moon += ""+22;
				break;
			}

			case 27: {
				moon += ""+22;
				break;
			}

			case 28: {
				moon += ""+23;
				break;
			}

			case 29: {
				moon += ""+23;
				break;
			}

			}
		} else {
			// Out-of-range input gets the same name as index 0.
			moon += ""+2;
		}

		return moon;
	}

}
