package com.prisavan.ramadan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

//the app started as a phone starts it, for the tests and the start command
final class App {

	//writes settings as the settings screen stores them: Boolean for boxes, String for lists
	static void settings(Object... keysAndValues) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			if (keysAndValues[i + 1] instanceof Boolean)
				editor.putBoolean((String) keysAndValues[i], (Boolean) keysAndValues[i + 1]);
			else
				editor.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
		}
		editor.commit();
	}

	//launches the splash from the launcher and returns the intent it hands over with after 2 s
	static Intent splashHandOver() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(splash).getNextStartedActivity();
	}

	static MainMenuActivity openMainScreen() {
		return Robolectric.buildActivity(MainMenuActivity.class, splashHandOver()).setup().get();
	}
}
