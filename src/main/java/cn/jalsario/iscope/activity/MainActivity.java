package cn.jalsario.iscope.activity;

import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: shows the start screen, then hands over to the connecting screen after a short delay.
 */
public class MainActivity extends BaseActivity {

	private static final long START_DELAY = 1500;

	Handler handler = new ToConnectingHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainlayout);
		handler.postDelayed(new SendMessageRunnable(this), START_DELAY);
	}
}
