package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;

/**
 * Momentary button. Select sends channel 0 and clears the linked button's highlight; release sends
 * channel 2 and highlights it.
 */
public final class LensDownButton extends BitmapConfigProvider {
	private ToggleButtonView button;
	private FrameSpec shape;
	
	public LensDownButton(ToggleButtonView button) {
		this.button = button;
		FrameSpec shape = new FrameSpec();
		shape.centerX = 420.0F;
		shape.centerY = 480.0F;
		shape.width = 70.0F;
		shape.height = 40.0F;
		
		shape.originX2 = R.drawable.lensdownen;
		shape.spanWidth = -99999;
		shape.originY2 = R.drawable.lensdownpress;
		shape.spanHeight = -99999;
		shape.backgroundResId = -99999;
		this.shape = shape;
	}
	
	@Override
	public final boolean onDrag(float x, float y) {
		return false;
	}

	@Override
	public final boolean onRelease(int index) {
		this.button.setHighlighted(true);
		// Release sends channel 2 even when onSelect did not hit, because no hit test is done.
		SignalUtility.setChannel(2);
		return false;
	}
	
	@Override
	public final boolean onMove(int x, int y) {
		return false;
	}

	@Override
	public final boolean onSelect(Target control, int x, int y) {		
		this.button.setHighlighted(false);
		SignalUtility.setChannel(0);
		return false;
	}

	@Override
	public final FrameSpec createConfig() {
		return this.shape;
	}
}
