/*
 * Relays an alarm broadcast to MyScheduledActivity and copies its "soundId" extra across.
 * FLAG_ACTIVITY_NEW_TASK is required because the start comes from a receiver's context, not from
 * an activity. With no extras, the field keeps its earlier value, which is null on a fresh
 * instance.
 */
package com.prisavan.ramadan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MyScheduledReceiver extends BroadcastReceiver {
	String soundId;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();

		if (extras != null) {
			soundId = extras.getString("soundId");

		}

		Intent scheduledIntent = new Intent(context,
				MyScheduledActivity.class);
		scheduledIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("soundId", soundId);
		scheduledIntent.putExtras(bundle);
		context.startActivity(scheduledIntent);

	}
}
