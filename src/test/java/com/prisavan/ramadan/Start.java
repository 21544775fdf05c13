package com.prisavan.ramadan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.FileReader;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
			for (String key : settings.stringPropertyNames()) {
				String value = settings.getProperty(key);
				if (value.equals("true") || value.equals("false"))
					editor.putBoolean(key, Boolean.parseBoolean(value));
				else
					editor.putString(key, value);
			}
			editor.commit();
		}

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash hands over to: " + next.getComponent().getClassName() + " firstLoad="
				+ next.getBooleanExtra("firstLoad", false) + (splash.isFinishing() ? " (splash finished)" : ""));
	}
}
