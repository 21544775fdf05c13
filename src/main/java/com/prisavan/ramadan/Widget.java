/*
 * Fills the home-screen widget with a moon image and a day title and text, chosen by today's Hijri
 * day as shifted by a user offset preference. Each update request starts UpdateService, which
 * builds the RemoteViews, applies them to the widget's component, and stops itself. Tapping the
 * widget background opens MainMenuActivity.
 */
package com.prisavan.ramadan;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.util.Calendar;

import org.joda.time.Chronology;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

public class Widget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The passed widget ids are not used; the service updates by ComponentName, which covers
		// every placed instance.
		context.startService(new Intent(context, UpdateService.class));
	}

	/**
	 * Updates the widget and makes a click on it start the Main Menu Activity
	 */
	public static class UpdateService extends Service {

		@Override
		public void onStart(Intent intent, int startId) {
			RemoteViews updateViews = buildUpdate(this);
			ComponentName thisWidget = new ComponentName(this, Widget.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(this);
			manager.updateAppWidget(thisWidget, updateViews);
			// The work finishes synchronously in onStart, so the service can stop right after
			// pushing the views.
			stopSelf();

		}

		public RemoteViews buildUpdate(Context context) {
			Get_moon moon = new Get_moon();
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					R.layout.widget);

			// get position for doa
			Resources res = context.getResources();
			String[] doa = res.getStringArray(R.array.doa);
			String[] rooze_doa = res.getStringArray(R.array.rooze_doa);

			Chronology iso = ISOChronology.getInstance();
			Chronology hijri = IslamicChronology.getInstance();

			Calendar cal = Calendar.getInstance();

			// Calendar months are zero-based, LocalDate months start at 1
			LocalDate todayIso = new LocalDate(cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), iso);

			// Today's ISO date is converted through a Date into Joda's Islamic chronology to get
			// the Hijri day of month.
			LocalDate todayHijri = new LocalDate(todayIso.toDate(), hijri);

			System.out.println(todayHijri);
			int hijryDay = todayHijri.getDayOfMonth();
			int today = calculateHijriDay(hijryDay);

			// get moon name and convert it to resource id
			String moon_state = moon.get_moon(today);
			// The moon name becomes a drawable resource name, and getIdentifier returns 0 when no
			// drawable matches. It is looked up with the index before the clamp below, so it can
			// receive up to 31.
			int moon_id = getResources().getIdentifier(moon_state,
					"drawable", getPackageName());

			// Indexes above 30 become 29; for example day 30 with offset 2 gives 32 - 1 = 31,
			// which then becomes 29.
			if (today > 30)
				today = 29;

			String pagename;
			String pageContent;
			// A negative index only arises from offsets the wrap cases do not handle; for example
			// day 1 with offset -3 gives -3, which falls back to entry 0.
			if (today >= 0) {
				pagename = rooze_doa[today];
				pageContent = "" + doa[today];
			} else {
				pagename = rooze_doa[0];
				pageContent = "" + doa[0];

			}

			updateViews.setImageViewResource(R.id.widget_moon, moon_id);
			updateViews.setTextViewText(R.id.title_widget_textview, pagename);
			updateViews.setTextViewText(R.id.widget_textview, pageContent);

			Intent intent = new Intent(context, MainMenuActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context,
					0, intent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget_bg_layout,
					pendingIntent);

			return updateViews;
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		// calculate hijri day by user preference
		public int calculateHijriDay(int hijriday) {

			// Returns a zero-based array index, not a day number. Offsets of ±1 and ±2 wrap around
			// the month edges: day 30 with +1 becomes day 1, which is index 0, and day 1 with -1
			// becomes 30, which is index 29. Any other case adds the offset directly, so day 5
			// with +1 gives index 5.
			SharedPreferences SP = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			int day = hijriday;
			String dayMovementString = SP.getString("monthDayMovementKey",
					"0");
			// A preference value that is not an integer makes Integer.valueOf throw
			// NumberFormatException.
			int dayMovement = Integer.valueOf(dayMovementString);

			if (hijriday == 30 && dayMovement == 1) {
				day = 1;
			} else if (hijriday == 29 && dayMovement == 2) {
				day = 1;
			} else if (hijriday == 1 && dayMovement == -1) {
				day = 30;
			} else if (hijriday == 1 && dayMovement == -2) {
				day = 29;
			} else if (hijriday == 2 && dayMovement == -2) {
				day = 30;
			} else {
				day = day + dayMovement;
			}

			day = day - 1;

			return day;
		}
	}
}
