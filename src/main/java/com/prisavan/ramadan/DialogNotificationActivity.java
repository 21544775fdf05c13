/*
 * Opens the link from the launching intent's "URL" extra with ACTION_VIEW and closes itself at
 * once, so it acts as a pass-through with no screen of its own. If no installed activity can
 * handle that link, it opens a fixed fallback web address instead.
 */
package com.prisavan.ramadan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class DialogNotificationActivity extends Activity {

	private Intent intent;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		intent = new Intent(Intent.ACTION_VIEW);
		try {

			// The fallback only covers ActivityNotFoundException. A missing "URL" extra or missing
			// extras raise other exceptions that this catch does not handle.
			intent.setData(Uri.parse(extras.getString("URL")));
			startActivity(intent);
			finish();

		} catch (ActivityNotFoundException ex) {

			intent.setData(Uri.parse("http://getbazaar.com/fa/index.html"));
			startActivity(intent);
			finish();

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
