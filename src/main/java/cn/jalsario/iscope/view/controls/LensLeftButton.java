package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;

/**
 * Momentary button. A press sends channel 4 and checks the linked button; the release sends channel
 * 0 and unchecks it.
 */
public final class LensLeftButton extends BitmapConfigProvider {
	
	private ToggleButtonView button;
	private FrameSpec shape;
	
	public LensLeftButton(ToggleButtonView button) {
		this.button = button;
		FrameSpec shape = new FrameSpec();
		shape.centerX = 320.0F;
		shape.centerY = 440.0F;
		shape.width = 80.0F;
		shape.height = 80.0F;
		
		shape.normalResId = R.drawable.lensleften;
		shape.highlightResId = -99999;
		shape.selectedResId = R.drawable.lensleftpress;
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
		this.button.setChecked(true);
		// Like LensDownButton, this has no hit test, so any press sets channel 4.
		SignalUtility.setChannel(4);
		return false;
	}

	@Override
	public final boolean onMove(int x, int y) {
		return false;
	}

	@Override
	public final boolean onRelease(Target control, int x, int y) {		
		this.button.setChecked(false);
		SignalUtility.setChannel(0);
		return false;
	}

	@Override
	public final FrameSpec createConfig() {
		return this.shape;
	}
}
