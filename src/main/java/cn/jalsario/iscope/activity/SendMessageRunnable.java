/*
 * Sends an empty message, what = 1, to the main activity's handler when run.
 */
package cn.jalsario.iscope.activity;

final class SendMessageRunnable
	implements java.lang.Runnable
{

	SendMessageRunnable(MainActivity activity)
	{
		super();
		this.mainActivity = activity;
	}

	public final void run()
	{
		mainActivity.handler.sendEmptyMessage(1);
	}

	final MainActivity mainActivity;
}
