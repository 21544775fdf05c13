/*
 * Follows the gallery path offline: the main screen's gallery button finishes that screen and
 * starts the gallery. Clicking position 3 previews wall_4, and the button makes wall_4 the
 * wallpaper. The back key finishes the gallery and starts MainMenuActivity again.
 */
package com.prisavan.ramadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewActivityTest {

	@Test
	public void setsTheChosenWallpaperAndGoesBackToMainScreen() {
		App.offline();
		MainMenuActivity main = App.openMainScreen();
		main.findViewById(R.id.btnGallery).performClick();
		assertTrue(main.isFinishing());
		GalleryViewActivity gallery = Robolectric.buildActivity(GalleryViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Gallery list = (Gallery) gallery.findViewById(R.id.Gallery01);
		assertEquals(11, list.getAdapter().getCount());

		// Passes a null view with position 3 and id 3 to the item click listener. Index 3 of walls
		// is wall_4.
		list.performItemClick(null, 3, 3);
		ImageView chosen = (ImageView) gallery.findViewById(R.id.ImageView01);
		assertEquals(R.drawable.wall_4, shadowOf(chosen.getDrawable()).getCreatedFromResId());

		WallpaperManager wallpapers = WallpaperManager.getInstance(gallery);
		// Checked before the click, to show that the button is what sets the wallpaper.
		assertFalse(wallpapers.hasResourceWallpaper(R.drawable.wall_4));
		gallery.findViewById(R.id.btnSetAsWallpaper).performClick();
		assertTrue(wallpapers.hasResourceWallpaper(R.drawable.wall_4));

		App.back(gallery);
		assertEquals(MainMenuActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}
}
