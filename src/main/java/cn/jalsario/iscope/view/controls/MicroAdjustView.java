/*
 * Builds the fixed layout of a slider thumb for the framework to draw, and resets the shared
 * signal level while doing so. The slider runs from 1 to 49 in steps of 1 and starts at 25. The
 * four touch callbacks do nothing and return false, so any dragging is left to whatever reads
 * createConfig.
 */
package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.ThumbConfig;
import cn.jalsario.view.settings.SimpleConfigProvider;

/**微调条的行为*/
public final class MicroAdjustView extends SimpleConfigProvider {

	private ThumbConfig config;
	
	public MicroAdjustView(){
		// This runs once per instance, so creating the slider restarts the signal level that
		// AdjustRightButton steps up.
		SignalUtility.resetLevel();
		
		this.config = new ThumbConfig();
		this.config.minValue = 1;
		this.config.maxValue = 49;
		this.config.stepSize = 1;
		// (1 + 49) / 2 = 25 is the midpoint of the range, which matches currentX starting at
		// centerX below.
		this.config.initialValue = 25;
		this.config.trackLength = 245;
		this.config.centerX = 420;
		this.config.centerY = 428;
		this.config.width = 340;
		this.config.height = 62;
		this.config.originX = this.config.centerX - this.config.trackLength / 2;
		// With height 62 the vertical bounds are 428 - 31 = 397 and 428 + 31 = 459.
		this.config.originY = this.config.centerY - this.config.height / 2.0F;
		this.config.endX = this.config.centerX + this.config.trackLength / 2;
		this.config.endY = this.config.centerY + this.config.height / 2.0F;
		this.config.backgroundResId = R.drawable.microadjbg;
		this.config.pressedResId = -99999;
		this.config.selectedResId = -99999;
		this.config.disabledResId = -99999;
		this.config.enabledResId = -99999;
		this.config.currentX = this.config.centerX;
		this.config.currentY = this.config.centerY;
		this.config.pointerWidth = 8;
		this.config.pointerHeight = 50;
		this.config.barResId = R.drawable.microadjbar;
		this.config.barPressedResId = R.drawable.microadjbar;
		
	}

	@Override public ThumbConfig createConfig() {
		return config;
	}

	
	@Override public boolean onDrag(float x, float y) {return false;}

	@Override public boolean onPress(int y) {return false;}

	@Override public boolean onMove(int x, int y) {return false;}
	
	@Override public boolean onRelease(Target target, int x, int y) {return false;}
}
