/*
 * Main-thread receiver for the connecting screen's messages: the what value selects the action,
 * and other values only reach the base Handler.
 */
package cn.jalsario.iscope.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ConnectingHandler extends Handler
{

	final ConnectingActivity activity;

	ConnectingHandler(ConnectingActivity connectingactivity) {

		super();
		activity = connectingactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		// Draws frame frameIndex from all three arrays, which works because each array has four
		// entries and the timer wraps the index at leftImages.length.
		case 0:
			activity.leftView.setImageResource(activity.leftImages[activity.frameIndex]);
			activity.rightView
					.setImageResource(activity.rightImages[activity.frameIndex]);
			activity.connectView
					.setImageResource(activity.connectingImages[activity.frameIndex]);
			break;

		case 1:
			// Opens the mode screen and finishes this one, so back does not return here.
			Intent intent = new Intent(activity, ModeActivity.class);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
			
		case 2:
			activity.resultView1.setImageResource(R.drawable.imgwififail01);
			activity.resultView2.setImageResource(R.drawable.imgwififail02);
			break;
			
		case 3:
			activity.resultView1.setImageDrawable(null);
			activity.resultView2.setImageDrawable(null);
			break;
		}

		super.handleMessage(message);
	}

}
