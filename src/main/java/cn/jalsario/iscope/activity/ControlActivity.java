package cn.jalsario.iscope.activity;

import android.os.Bundle;

import cn.jalsario.iscope.util.ExitState;
import cn.jalsario.iscope.util.MediaStorage;
import cn.jalsario.iscope.view.IScopeControlPanel;

public class ControlActivity extends BaseActivity {
	/**
	 * Static field set by the panel; not cleared here when the activity goes away.
	 */
	private static IScopeControlPanel panel = null;

	public static void setPanel(IScopeControlPanel controlPanel) {	
		panel = controlPanel;
	}
	
	@Override
	protected final void showExitDialog() {
		if (!ExitState.isExitBlocked()) {
			super.showExitDialog();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.controllayout);
		// Run on every create, so the storage state follows the current mount state.
		MediaStorage.initDirectories(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sending stops before the sensor flag is reset; activate runs again on return.
		IScopeControlPanel.deactivate();
		IScopeControlPanel.resetSensorFlag();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IScopeControlPanel.activate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The panel's frame thread would otherwise outlive the screen, with nothing left to stop it.
		panel.stopInput();
	}

}
