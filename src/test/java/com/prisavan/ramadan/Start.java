/*
 * Runs the app as a phone would under Robolectric and prints what a user would see instead of
 * asserting anything. Settings from an optional properties file are written first. The splash
 * hand-over intent is taken, and the main menu is built from it. Then every flipper page, the text
 * under the moon, any showing dialog and each posted notification are printed. The update checks
 * are forced to run inline before the looper is drained, so their results exist when the screen is
 * read.
 */
package com.prisavan.ramadan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.FileReader;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app under Robolectric as a phone would: `mvn -q test -Dtest=Start`, optionally with
 * -Dprefs=FILE, a properties file of settings (true/false for boxes, text for lists) written first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		String prefs = System.getProperty("prefs");
		if (prefs != null) {
			Properties settings = new Properties();
			settings.load(new FileReader(prefs));
			for (String key : settings.stringPropertyNames()) {
				String value = settings.getProperty(key);
				// Only the exact lowercase strings true and false become Booleans; any other
				// value, such as True or 30, is stored as text.
				App.settings(key, value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
			}
		}

		// The main menu is built from the splash screen's own hand-over intent, so it sees the
		// same firstLoad extra as on a first launch.
		Intent next = App.splashHandOver();
		System.out.println("splash hands over to: " + next.getComponent().getClassName() + " firstLoad="
				+ next.getBooleanExtra("firstLoad", false));

		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); //the update checks, finished before the screen is read
		MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
		// Drains work posted to the main thread, including what the inline update checks posted,
		// before any view is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewFlipper pages = (ViewFlipper) main.findViewById(R.id.vfMain);
		for (int page = 0; page < pages.getChildCount(); page++) {
			System.out.println("page " + (page + 1) + ":");
			print(pages.getChildAt(page), "  ");
		}
		System.out.println("under the moon: " + text(main, R.id.tvUnderMoon));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification news : shadowOf(notifications).getAllNotifications())
			System.out.println("notification: " + news.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ news.extras.getCharSequence(Notification.EXTRA_TEXT) + ", tap opens "
					+ shadowOf(news.contentIntent).getSavedIntent().getComponent().getShortClassName() + " for "
					+ shadowOf(news.contentIntent).getSavedIntent().getStringExtra("URL"));
	}

	//prints each text on the page, and marks the highlighted table row
	private static void print(View view, String indent) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			Drawable bg = view.getBackground();
			// A group counts as highlighted when its background was created from the orange hover
			// drawable. Every text below it then gets one more "> " prefix, and nested highlighted
			// groups add one each.
			boolean highlighted = bg != null && shadowOf(bg).getCreatedFromResId() == R.drawable.time_hover_orange_w;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), highlighted ? indent + "> " : indent);
		}
	}

	private static CharSequence text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
