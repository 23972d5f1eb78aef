/*
 * Watches connectivity broadcasts and, once Wi-Fi is no longer connected, sends the user from
 * whatever screen is current to the connecting screen.
 */
package cn.jalsario.iscope.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jalsario.iscope.activity.BaseActivity;
import cn.jalsario.iscope.activity.ConnectingActivity;

public class WifiStateReceiver extends BroadcastReceiver
{
	private ConnectivityManager cm;
	private NetworkInfo ni;
	
	
	@Override
	public void onReceive(
			final Context context, 
			final Intent intent)
	{
		// Other actions are ignored, and the action must be non-null.
		if(intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION))
		{
			cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			ni = cm
					.getNetworkInfo(
							ConnectivityManager.TYPE_WIFI);
			
			if (!ni.isConnected())
			{
				// The received broadcast intent itself is reused: setClass makes it explicit for
				// ConnectingActivity, and it keeps the action and extras it arrived with.
				intent.setClass(context, ConnectingActivity.class);

				BaseActivity.getCurrent().startActivity(intent);
				BaseActivity.getCurrent().finish();
				BaseActivity.getCurrent().overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		}
		
	}
}
