/*
 * Drives the zekr counter through the main menu as a user would, with the network off before each
 * test. It checks that the count and chosen zekr survive closing and reopening. It also checks
 * that tap 33 plays the zekr sound and rotates both patterns, and that reset asks first, with only
 * the positive answer zeroing the stored count.
 */
package com.prisavan.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ZekrCounterTest {

	@Before
	public void offline() {
		// Every test opens the main screen while offline.
		App.offline();
	}

	private static ZekrCounter open() {
		MainMenuActivity main = App.openMainScreen();
		main.findViewById(R.id.btnZekrCounter).performClick();
		// Each call builds a new main menu and a new counter, so reopened values come from what
		// the earlier counter stored.
		return Robolectric.buildActivity(ZekrCounter.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static ZekrCounter tap(ZekrCounter counter, int times) {
		for (int i = 0; i < times; i++)
			counter.findViewById(R.id.btnCounter).performClick();
		return counter;
	}

	private static String text(ZekrCounter counter, int id) {
		return ((TextView) counter.findViewById(id)).getText().toString();
	}

	@Test
	public void countAndChosenZekrAreKeptAcrossStarts() {
		ZekrCounter counter = tap(open(), 3);
		assertEquals("3", text(counter, R.id.tvCounter));
		counter.findViewById(R.id.btnDoa).performClick();
		// Item 2 is the third entry of the zekr list; its text is expected in tvDoaShow.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("سبحان الله", text(counter, R.id.tvDoaShow));
		counter.findViewById(R.id.btnBack).performClick();
		assertTrue(counter.isFinishing());

		ZekrCounter again = open();
		assertEquals("3", text(again, R.id.tvCounter));
		assertEquals("سبحان الله", text(again, R.id.tvDoaShow));
		// Leaving with Back after a fourth tap must keep the count too, so the next open shows 4.
		App.back(tap(again, 1));
		assertTrue(again.isFinishing());
		assertEquals("4", text(open(), R.id.tvCounter));
	}

	@Test
	public void every33rdTapPlaysTheSoundAndTurnsThePatterns() {
		List<MediaPlayer> players = App.sounds();
		// After 32 taps no player exists; the 33rd tap is the first to create and start one with
		// the zekr sound.
		ZekrCounter counter = tap(open(), 32);
		assertEquals(0, players.size());
		tap(counter, 1);
		assertEquals(App.raw(R.raw.zekr), shadowOf(players.get(0)).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		assertTrue(counter.findViewById(R.id.imgPattern1).getAnimation() instanceof RotateAnimation);
		assertTrue(counter.findViewById(R.id.imgPattern2).getAnimation() instanceof RotateAnimation);
	}

	@Test
	public void resetAsksAndOnlyYesClearsTheCount() {
		ZekrCounter counter = tap(open(), 5);
		counter.findViewById(R.id.btnRefresh).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ذکر شمار صفر شود ؟", shadowOf(ask).getMessage());
		// The negative answer leaves 5 on screen; the looper is drained so any work posted by the
		// click has run before the check.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5", text(counter, R.id.tvCounter));

		counter.findViewById(R.id.btnRefresh).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", text(counter, R.id.tvCounter));
		// A freshly opened counter also shows 0, so the reset reaches the stored count, not just
		// the view.
		assertEquals("0", text(open(), R.id.tvCounter));
	}
}
