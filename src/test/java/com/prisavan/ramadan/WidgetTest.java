/*
 * Sends a widget update broadcast, runs the update service it starts, and checks the views that
 * service builds. Those views should show the title, dua and moon for the Hijri day one after
 * today, and a tap on them should open the main menu. Finally it checks that opening the main
 * screen while offline also starts the update service.
 */
package com.prisavan.ramadan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@Test
	public void updateBroadcastShowsTheDaysMoonAndDuaAndATapOpensTheMainScreen() {
		Application app = RuntimeEnvironment.getApplication();
		App.settings("monthDayMovementKey", "1");

		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 }));
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals(Widget.UpdateService.class.getName(), update.getComponent().getClassName());
		Widget.UpdateService service = Robolectric.buildService(Widget.UpdateService.class, update).create().startCommand(0, 1).get();

		//a day after today's Hijri day: after the 30th comes the 1st
		int index = new LocalDate(IslamicChronology.getInstance()).getDayOfMonth() % 30;
		//Robolectric drops updateAppWidget(ComponentName, views), so the views the service sends are applied here
		View view = service.buildUpdate(service).apply(app, null);
		// On Hijri day 12 the index is 12, the thirteenth entry of the zero-based arrays; on day
		// 30 it wraps to 0, the first entry.
		assertEquals(app.getResources().getStringArray(R.array.rooze_doa)[index],
				((TextView) view.findViewById(R.id.title_widget_textview)).getText().toString());
		assertEquals(app.getResources().getStringArray(R.array.doa)[index],
				((TextView) view.findViewById(R.id.widget_textview)).getText().toString());
		// The expected moon is found by name through Get_moon and getIdentifier. It is compared
		// with the resource the ImageView's drawable was created from.
		int moon = app.getResources().getIdentifier(new Get_moon().get_moon(index), "drawable", app.getPackageName());
		assertEquals(moon, shadowOf(((ImageView) view.findViewById(R.id.widget_moon)).getDrawable()).getCreatedFromResId());

		view.findViewById(R.id.widget_bg_layout).performClick();
		assertEquals(MainMenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		App.offline();
		App.openMainScreen();
		assertEquals(Widget.UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
