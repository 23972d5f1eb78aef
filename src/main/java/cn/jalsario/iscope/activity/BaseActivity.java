/*
 * Common base for the app's screens. onCreate makes the window untitled, full screen and kept
 * awake, and the back key opens a confirm dialog instead of leaving. onResume records the resumed
 * instance in a static field that getCurrent returns. Other static fields hold a stream and an
 * exit flag that every screen shares through their setters and getters.
 */
package cn.jalsario.iscope.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.jalsario.mjpeg.stream.MjpegInputStream;

/**
 * Base of the app's activities: full screen, keeps the screen on, asks
 * before exiting on back and remembers the activity last resumed.
 */

public class BaseActivity extends Activity {
    /**
     * Builds a two-button dialog where confirm goes to ExitConfirmListener and cancel goes to
     * DismissListener, which only closes the dialog. Subclasses may override this to suppress the
     * dialog.
     */
    protected void showExitDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(R.string.msg_exitapp);
        alertBuilder.setTitle(R.string.dia_caption);
        alertBuilder.setPositiveButton(R.string.btn_confirm, new ExitConfirmListener(this));
        alertBuilder.setNegativeButton(R.string.btn_cancel, new DismissListener(this));
        AlertDialog diag = alertBuilder.create();
        diag.show();
    }
	/**
	 * Replaced by each activity in onResume, so it names the screen resumed most recently.
	 */
	private static BaseActivity mActivity = new BaseActivity();
	/**
	 * Static, so a stream set by one screen is seen by every other screen until it is replaced.
	 */
	private static MjpegInputStream mConnection = null;
	private static boolean mDisableExit = false;

	/**
	 * Returns the current top-level activity.
	 */
	public static BaseActivity getCurrent() {
		return mActivity;
	}

	/**
	 * Sets the shared stream.
	 * 
	 * @param conn
	 *            - The stream to save.
	 */
	public static void setConnection(MjpegInputStream conn) {
		mConnection = conn;
	}

	public static void setExitDisabled(boolean value)
	{
		mDisableExit = value;
	}

	/**
	 * Returns the shared stream.
	 * 
	 * @return The saved stream.
	 */
	public static MjpegInputStream getConnection() {
		return mConnection;
	}

	public BaseActivity() {
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				int requestedOrienation = getResources().getConfiguration().orientation;
			}
		} else if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES
				&& getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int requestedOrientation = getResources().getConfiguration().orientation;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which subclasses call only after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Back is always consumed, so the key alone never finishes the activity. A held key (repeat
	 * count above 0) still returns true but opens no second dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
				showExitDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		synchronized (mActivity){
			mActivity = this;
		}
	}

}
