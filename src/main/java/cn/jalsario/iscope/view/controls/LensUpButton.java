/*
 * Supplies only the look and position of a lens button and ignores all touch input: every handler
 * returns false and does nothing else. The frame is centred at (420, 430), 100 by 100, with
 * separate normal, highlight and selected images.
 */
package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;

public final class LensUpButton extends BitmapConfigProvider {
	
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
		return false;
	}

	@Override
	public final FrameSpec createConfig() {
		// A new frame is built on every call instead of being kept in a field.
		FrameSpec shape = new FrameSpec();
		shape.centerX = 420.0F;
		shape.centerY = 430.0F;
		shape.width = 100.0F;
		shape.height = 100.0F;
		
		shape.normalResId = R.drawable.lensbtnen;
		shape.highlightResId = R.drawable.lensbtndown;
		shape.selectedResId = R.drawable.lensbtnup;
		shape.disabledResId = R.drawable.lensbtndown;
		shape.backgroundResId = -99999;
		return shape;
	}
}
