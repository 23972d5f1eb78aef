package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ScrollImageView;
import cn.jalsario.view.widget.ToggleButtonView;

/**调整右按钮*/
public final class AdjustRightButton extends BitmapConfigProvider {
	
	private FrameSpec layout = null;
	private ScrollImageView controller;
	
	public AdjustRightButton(ScrollImageView controller){
		this.controller = controller;
		this.layout = new FrameSpec();
		this.layout.width = 55;
		this.layout.height = 55;
		this.layout.centerX = 565;
		this.layout.centerY = 428;
		this.layout.normalResId = R.drawable.adjrightnormal;
		this.layout.highlightResId = -99999;
		this.layout.selectedResId = R.drawable.adjrightpress;
		this.layout.disabledResId = R.drawable.adjrightnormal;
		this.layout.backgroundResId = -99999;
	}

	@Override public FrameSpec createConfig() {
		return this.layout;
	}

	@Override public boolean onDrag(float x, float y) {return false;}

	@Override public boolean onPress(int y) {return false;}

	@Override public boolean onMove(int x, int y) {return false;}
	
	/**
	 * Only a release that lands on the button moves the scroller and the signal level together,
	 * one step each.
	 */
	@Override public boolean onRelease(Target target, int x, int y) {
		if(((ToggleButtonView)target).hitTest(x, y)){
			this.controller.increaseValue();
			SignalUtility.incrementLevel();
			// True reports the release as handled; a miss returns false and changes nothing.
			return true;
		}
		return false;
	}
}
