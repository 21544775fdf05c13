/*
 * Posts one notification that opens the given activity class when tapped, with the title, content
 * text and URL as extras. The constructor's context and the manager fetched in SetNotification are
 * static, so every instance shares them. clearNotification therefore needs SetNotification to have
 * run first. Each call uses notification id 1 and request code 0 with FLAG_UPDATE_CURRENT, so a
 * new call replaces the shown notification and updates the pending intent's extras.
 */
package com.prisavan.ramadan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationData {

	private static Context _context;
	public static NotificationManager mNotificationManager;

	public NotificationData(Context v) {
		_context = v;
	}

	public void clearNotification(int ID_Notification) {
		mNotificationManager.cancel(ID_Notification);
	}

	public void SetNotification(int Drawable_ID, String TitleMessage, String ContentMessage, Class<?> cls, String URL) {

		Notification notifyDetails;
		mNotificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);

		notifyDetails = new Notification(Drawable_ID, TitleMessage, System.currentTimeMillis());

		// The pattern alternates wait and vibrate durations in milliseconds, starting with a 100
		// ms wait.
		notifyDetails.vibrate = new long[] { 100, 100, 200, 300 };
		notifyDetails.ledARGB = 0xFF00FF00;
		notifyDetails.ledOnMS = 300;
		notifyDetails.ledOffMS = 1000;
		// A value of -1 sets every DEFAULT_* bit at once.
		notifyDetails.defaults = -1;

		Intent notifyIntent = new Intent(_context, cls);
		notifyIntent.putExtra("TitleMessage", TitleMessage);
		notifyIntent.putExtra("ContentMessage", ContentMessage);
		notifyIntent.putExtra("URL", URL);

		PendingIntent pendingintent = PendingIntent.getActivity(_context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notifyDetails.setLatestEventInfo(_context, TitleMessage, ContentMessage, pendingintent);
		// FLAG_AUTO_CANCEL removes the notification when it is tapped.
		notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;

		mNotificationManager.notify(1, notifyDetails);

	}
}
