/*
 * Toggles full-screen display of a TimerVideoView with a 110 by 50 button at (630, 50). The
 * button's highlighted state mirrors the full-screen state. A release on the button flips both
 * together, so they stay in step as long as nothing else changes either one.
 */
package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.TimerVideoView;
import cn.jalsario.view.widget.ToggleButtonView;

/** 全屏按钮 */
public final class ZoomButton extends BitmapConfigProvider {

	private FrameSpec layout;
	private TimerVideoView zoomController;

	public ZoomButton(TimerVideoView zoomController) {
		this.layout = new FrameSpec();
		this.layout.centerX = 630;
		this.layout.centerY = 50;
		this.layout.width = 110;
		this.layout.height = 50;
		this.layout.normalResId = R.drawable.zoombtnen;
		// The highlighted state reuses the disabled drawable, so in full-screen mode the button
		// shows zoombtndis.
		this.layout.highlightResId = R.drawable.zoombtndis;
		this.layout.selectedResId = -99999;
		this.layout.disabledResId = R.drawable.zoombtndis;
		this.layout.backgroundResId = -99999;
		this.zoomController = zoomController;
	}

	@Override public FrameSpec createConfig() {
		return this.layout;
	}

	@Override public boolean onDrag(float x, float y) {
		return false;
	}

	@Override public boolean onPress(int y) {
		return false;
	}

	@Override public boolean onMove(int x, int y) {
		return false;
	}

	@Override public boolean onRelease(Target target, int x, int y) {
		ToggleButtonView screen = (ToggleButtonView) target;
		if (screen.hitTest(x, y)) {
			// Highlighted means full screen is on, so this branch turns it off.
			if (screen.isHighlighted()) {
				screen.setHighlighted(false);
				this.zoomController.setFullScreen(false);
			} else {
				screen.setHighlighted(true);
				this.zoomController.setFullScreen(true);
			}
		}
		// Returns true even on a miss, so every release routed here counts as handled.
		return true;
	}
}
