/*
 * Shows the wall_1 to wall_11 drawables as thumbnails in a Gallery strip above a large preview.
 * Tapping a thumbnail stores its position in chosen and redraws the preview. The button hands that
 * same drawable to WallpaperManager and shows a toast for success or for an IOException. The back
 * key starts MainMenuActivity with firstLoad false, slides it in and finishes this screen. chosen
 * is the only state the listeners share, and it starts at 0, so before any tap both the preview
 * and the button use wall_1.
 */
package com.prisavan.ramadan;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

public class GalleryViewActivity extends Activity {

	/**
	 * The array order is the gallery order, because adapter positions index it directly: position
	 * 3 is wall_4.
	 */
	private final int[] walls = { R.drawable.wall_1, R.drawable.wall_2, R.drawable.wall_3, R.drawable.wall_4,
			R.drawable.wall_5, R.drawable.wall_6, R.drawable.wall_7, R.drawable.wall_8, R.drawable.wall_9,
			R.drawable.wall_10, R.drawable.wall_11 };
	/**
	 * Index into walls. The item click listener writes it and the wallpaper button reads it.
	 */
	private int chosen = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_view);

		// Declared final so the anonymous item click listener can capture it and update the
		// preview.
		final ImageView imgChosen = (ImageView) findViewById(R.id.ImageView01);
		imgChosen.setImageResource(walls[chosen]);

		Gallery gallery = (Gallery) findViewById(R.id.Gallery01);
		// The adapter is positional: the count is walls.length, each item is the drawable resource
		// id and each item id is the position itself.
		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return walls.length;
			}

			public Object getItem(int position) {
				return walls[position];
			}

			public long getItemId(int position) {
				return position;
			}

			// Every call builds a new 150 by 100 pixel thumbnail for the drawable at that
			// position.
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView img = new ImageView(GalleryViewActivity.this);
				img.setImageResource(walls[position]);
				img.setLayoutParams(new Gallery.LayoutParams(150, 100));
				return img;
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Because items and ids are positional, the clicked position is already the index
				// into walls.
				chosen = position;
				imgChosen.setImageResource(walls[chosen]);
			}
		});

		ImageButton btnSetAsWallpaper = (ImageButton) findViewById(R.id.btnSetAsWallpaper);
		btnSetAsWallpaper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// On an IOException, chosen and the preview stay as they are and only the
					// failure toast appears.
					WallpaperManager.getInstance(GalleryViewActivity.this).setResource(walls[chosen]);
					Toast.makeText(getBaseContext(), "تصویر زمینه تنظیم شد", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(getBaseContext(), "خطا در تنظیم تصویر زمینه", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here. Every other key goes straight to the default handling
		// below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainActivity = new Intent(GalleryViewActivity.this, MainMenuActivity.class);
			mainActivity.putExtra("firstLoad", false);
			startActivity(mainActivity);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
