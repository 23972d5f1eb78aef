/*
 * Answers any message, whatever its what code, by starting the connecting screen, finishing the
 * main activity and applying a slide-in-left, slide-out-right transition.
 */
package cn.jalsario.iscope.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ToConnectingHandler extends Handler
{

	ToConnectingHandler(MainActivity activity)
	{
		super();
		this.mainActivity = activity;
	}

	public final void handleMessage(final Message msg)
	{
		super.handleMessage(msg);

		Intent connectingIntent = new Intent(this.mainActivity,
				ConnectingActivity.class);

		mainActivity.startActivity(connectingIntent);
		mainActivity.finish();
		mainActivity.overridePendingTransition(
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	final MainActivity mainActivity;
}
