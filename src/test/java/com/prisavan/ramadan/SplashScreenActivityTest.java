/*
 * Launches the splash screen as the launcher would, advances the main looper's clock by hand, and
 * checks two things: nothing starts before the two-second mark, and at that mark the main menu
 * starts with the firstLoad flag and the splash finishes.
 */
package com.prisavan.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	@Test
	public void handsOverToMainScreenAfterTwoSeconds() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();

		// 1900 ms is just short of the hand-over, so no activity may have started yet; the next
		// idle of 100 ms brings the clock to exactly 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("firstLoad", false));
		assertTrue(splash.isFinishing());
	}
}
