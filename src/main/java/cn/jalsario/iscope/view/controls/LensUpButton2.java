package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;

/**调整升起按钮*/
public final class LensUpButton2 extends BitmapConfigProvider {

	private FrameSpec config;
	private ToggleButtonView screen;
	
	public LensUpButton2(ToggleButtonView screen){
		this.screen = screen;
		this.config = new FrameSpec();
		this.config.centerX = 420;
		this.config.centerY = 380;
		this.config.width = 70;
		this.config.height = 40;
		this.config.normalResId = R.drawable.lensupen;
		this.config.highlightResId = -99999;
		this.config.selectedResId = R.drawable.lensuppress;
		this.config.disabledResId = -99999;
		this.config.backgroundResId = -99999;
	}

	@Override public FrameSpec createConfig() {
		return config;
	}

	@Override public boolean onDrag(float x, float y) {return false;}

	/**
	 * Press checks the view and sets channel 1; onRelease undoes both by returning to channel 0.
	 */
	@Override
	public boolean onPress(int y) {
		screen.setChecked(true);
		SignalUtility.setChannel(1);
		return false;
	}

	@Override public boolean onMove(int x, int y) {return false;}
	
	/**
	 * No hit test here, so the reset to channel 0 happens wherever the touch is released.
	 */
	@Override public boolean onRelease(Target target, int x, int y) {
		screen.setChecked(false);
		SignalUtility.setChannel(0);
		return false;
	}
}
