/*
 * Exercises the About screen's update check and contact button, and the main screen's first-start
 * update and news handling, against a local HTTP server. Before each test a fresh server starts
 * over a temporary folder and the JVM's HTTP proxy is pointed at it, so the app's own update URLs
 * are answered from files that serve writes. After each test the proxy settings are cleared and
 * the server stopped.
 */
package com.prisavan.ramadan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import updateserver.UpdateServer;

//the About screen and the first start against the update server's stand-in, reached through a proxy setting
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {

	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private HttpServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back for the proxy setting.
		server = UpdateServer.start(served.getRoot().toPath(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void serve(String name, String content) throws Exception {
		// Overwrites any earlier file of the same name, so serving ver.txt again changes what the
		// next check reads.
		Files.write(served.getRoot().toPath().resolve(name), content.getBytes(StandardCharsets.UTF_8));
	}

	private static AlertDialog clickForDialog(android.app.Activity screen, int button) {
		screen.findViewById(button).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Intent press(AlertDialog dialog, int which, android.app.Activity screen) {
		dialog.getButton(which).performClick();
		// The looper is drained after the click so work the handler posted has run before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	private AboutUs openAbout() {
		MainMenuActivity main = App.openMainScreen();
		main.findViewById(R.id.btnAboutUs).performClick();
		return Robolectric.buildActivity(AboutUs.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aboutChecksForUpdatesAndContacts() throws Exception {
		// The main screen opens while offline. The returned network info is then set active again,
		// so the About screen's check can reach the server.
		NetworkInfo online = App.offline();
		AboutUs about = openAbout();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);

		// With 1.1 served, the check offers an update whose message names that version, and the
		// positive button opens the store page for this package.
		serve("ver.txt", "1.1");
		AlertDialog update = clickForDialog(about, R.id.btnUpdate);
		assertTrue(shadowOf(update).getMessage().toString().contains("1.1"));
		Intent store = press(update, DialogInterface.BUTTON_POSITIVE, about);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://cafebazaar.ir/app/?id=com.prisavan.ramadan", store.getDataString());

		// Serving 1.0 instead makes the same button show the up-to-date message rather than an
		// offer.
		serve("ver.txt", "1.0");
		assertEquals("نسخه نصب شده آخرین نسخه موجود می باشد", shadowOf(clickForDialog(about, R.id.btnUpdate)).getMessage());

		about.findViewById(R.id.btnContactUs).performClick();
		Intent email = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "info@feedback.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		about.findViewById(R.id.btnBack).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void offlineUpdateOffersWirelessSettings() {
		App.offline();
		AboutUs about = openAbout();
		AlertDialog noConnection = clickForDialog(about, R.id.btnUpdate);
		// This dialog shows its text in a custom view, so the text is looked up in that view, not
		// read as the dialog message.
		TextView text = (TextView) shadowOf(noConnection).getView().findViewById(R.id.no_connection);
		assertEquals(app.getString(R.string.no_connection), text.getText().toString());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, press(noConnection, DialogInterface.BUTTON_POSITIVE, about).getAction());
	}

	@Test
	public void firstStartShowsTheUpdateAndPostsTheNewsOncePerId() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		serve("ver.txt", "1.1");
		// The news config carries ID 7; the second start below must post nothing for that same ID.
		serve("config.txt", "{\"NotificationURL\":\"http://news.example/1\",\"Notification\":\"خبر\",\"NotificationID\":7}");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		App.openMainScreen();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.1"));
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification news = shadowOf(notifications).getAllNotifications().get(0);

		// The PendingIntent starts its activity from the application, so the intent is read from
		// the application's shadow and then built into the dialog activity, which opens the news
		// URL.
		news.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		DialogNotificationActivity dialog = Robolectric.buildActivity(DialogNotificationActivity.class, tapped).setup().get();
		assertEquals("http://news.example/1", shadowOf(dialog).getNextStartedActivity().getDataString());

		// Cancelling first means the zero count below holds only if the second start posts nothing
		// new.
		notifications.cancelAll();
		App.openMainScreen();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
