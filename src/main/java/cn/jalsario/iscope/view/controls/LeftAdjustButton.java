/*
 * Moves a level one step down on each release inside the button. The scroll image's shown value is
 * lowered and the signal level is decremented in the same step, and true is returned. A release
 * outside the button does nothing and returns false.
 */
package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ScrollImageView;
import cn.jalsario.view.widget.ToggleButtonView;

public final class LeftAdjustButton extends BitmapConfigProvider {
	private FrameSpec shape = null;
    private ScrollImageView imageView;
	
	public LeftAdjustButton(ScrollImageView imageView) {		
		this.imageView = imageView;
		
	    // A fixed 55 by 55 frame at (275, 428). The press image is used for the selected state,
	    // and the normal image is reused for the disabled state.
	    FrameSpec shape = new FrameSpec();
	    shape.width = 55.0F;
	    shape.height = 55.0F;
	    shape.centerX = 275.0F;
	    shape.centerY = 428.0F;
	    shape.normalResId = R.drawable.adjleftnormal;
	    shape.highlightResId = -99999;
	    shape.selectedResId = R.drawable.adjleftpress;
	    shape.disabledResId = R.drawable.adjleftnormal;
	    shape.backgroundResId = -99999;
	    this.shape = shape;
	}

	@Override
	public final boolean onDrag(float x, float y) {
		return false;
	}

	@Override
	public final boolean onPress(int y) {
		return false;
	}

	@Override
	public final boolean onMove(int x, int y) {
		return false;
	}

	@Override
	public final boolean onRelease(Target control, int x, int y) {
		ToggleButtonView button = (ToggleButtonView)control;
		boolean hit = true;
		// The visible value and the signal level each change by one step on the same hit, so one
		// tap always moves both.
		if(button.hitTest(x, y)) {
		    this.imageView.decreaseValue();
		    SignalUtility.decrementLevel();

		} else {
			hit = false;
		}
		
		return hit;
	}

	@Override
	public final FrameSpec createConfig() {
		return this.shape;
	}
}
