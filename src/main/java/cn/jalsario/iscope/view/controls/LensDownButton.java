/*
 * Holds channel 2 only while the button is pressed down. The toggle button passed to the
 * constructor, not the control handed to onRelease, is the one whose highlight changes.
 */
package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;

/**
 * Momentary button. A press sends channel 2 and highlights the linked button; the release sends
 * channel 0 and clears its highlight.
 */
public final class LensDownButton extends BitmapConfigProvider {
	private ToggleButtonView button;
	private FrameSpec shape;
	
	/**
	 * The linked button is called on every press and release with no null check.
	 */
	public LensDownButton(ToggleButtonView button) {
		this.button = button;
		FrameSpec shape = new FrameSpec();
		shape.centerX = 420.0F;
		shape.centerY = 480.0F;
		shape.width = 70.0F;
		shape.height = 40.0F;
		
		shape.normalResId = R.drawable.lensdownen;
		shape.highlightResId = -99999;
		shape.selectedResId = R.drawable.lensdownpress;
		shape.disabledResId = -99999;
		shape.backgroundResId = -99999;
		this.shape = shape;
	}
	
	@Override
	public final boolean onDrag(float x, float y) {
		return false;
	}

	@Override
	public final boolean onPress(int y) {
		this.button.setHighlighted(true);
		// No hit test is done, so every press sends channel 2.
		SignalUtility.setChannel(2);
		return false;
	}
	
	@Override
	public final boolean onMove(int x, int y) {
		return false;
	}

	/**
	 * Release is not hit-tested either, so channel 0 is sent wherever the touch ends.
	 */
	@Override
	public final boolean onRelease(Target control, int x, int y) {		
		this.button.setHighlighted(false);
		SignalUtility.setChannel(0);
		return false;
	}

	@Override
	public final FrameSpec createConfig() {
		return this.shape;
	}
}
