package com.prisavan.ramadan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

//the app started as a phone starts it, for the tests and the start command
final class App {

	/**
	 * "lat,lon", the form the city list stores as the listPref value.
	 */
	static final String MASHHAD = "36.2958333,59.6119444";

	//writes settings as the settings screen stores them: Boolean for boxes, String for lists
	static void settings(Object... keysAndValues) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		// Arguments come in key/value pairs. An odd count runs past the array end. A value that is
		// neither Boolean nor String fails the cast.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			if (keysAndValues[i + 1] instanceof Boolean)
				editor.putBoolean((String) keysAndValues[i], (Boolean) keysAndValues[i + 1]);
			else
				editor.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
		}
		// commit writes synchronously, so the next screen opened reads these values.
		editor.commit();
	}

	//takes the phone off the network; returns the network it had
	static NetworkInfo offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network is what the app sees as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		return network;
	}

	//the phone's back key
	static void back(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	//launches the splash from the launcher and returns the intent it hands over with after 2 s
	static Intent splashHandOver() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
		// The splash hands over only after 2 s of looper time. Idling for less leaves no started
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(splash).getNextStartedActivity();
	}

	//what a phone's decoder gives: each sound opens and plays; returns the players the app creates
	static List<MediaPlayer> sounds() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every data source reports 1000 ms of length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Both hooks are static on ShadowMediaPlayer. They affect every player created afterwards
		// in the test.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	static DataSource raw(int id) {
		// Raw resources are compared by this android.resource URI built from the package name and
		// id.
		return DataSource.toDataSource("android.resource://com.prisavan.ramadan/" + id);
	}

	static MainMenuActivity openMainScreen() {
		// The main screen gets the splash's hand-over intent, as after a real launch.
		return Robolectric.buildActivity(MainMenuActivity.class, splashHandOver()).setup().get();
	}
}
