package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;

/** 调整右键*/
public final class LensRightButton extends BitmapConfigProvider {
	
	/**
	 * Layout returned to the framework on every createConfig call, built once in the constructor.
	 */
	private FrameSpec config;
	private ToggleButtonView screen;
	
	public LensRightButton(ToggleButtonView screen){
		this.screen = screen;
		this.config = new FrameSpec();
		this.config.centerX = 520;
		this.config.centerY = 440;
		this.config.width = 80;
		this.config.height = 80;
		this.config.normalResId = R.drawable.lensrighten;
		this.config.highlightResId = -99999;
		this.config.selectedResId = R.drawable.lensrightpress;
		this.config.disabledResId = -99999;
		this.config.backgroundResId = -99999;
	}

	@Override public FrameSpec createConfig() {
		return config;
	}

	@Override public boolean onDrag(float x, float y) {return false;}

	/**
	 * Pressing raises the highlight and selects channel 8; the matching release in onRelease
	 * lowers it and returns to channel 0.
	 */
	@Override
	public boolean onPress(int y) {
		screen.setHighlighted(true);
		SignalUtility.setChannel(8);
		return false;
	}

	@Override public boolean onMove(int x, int y) {return false;}
	
	/**
	 * Runs without a hit test, so any release resets the channel to 0 and clears the highlight.
	 */
	@Override public boolean onRelease(Target target, int x, int y) {
		screen.setHighlighted(false);
		SignalUtility.setChannel(0);
		return false;
	}

}
