/*
 * Turns the knob position of a directional pad into signal values. The constructor fills a single
 * ButtonConfig with fixed geometry, and createConfig returns that same object. Movement goes
 * through onMove, and release sends zeros to the same setters. onDrag sends the offset only in
 * mode 1.
 */
package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.ButtonConfig;
import cn.jalsario.view.settings.PanelConfigProvider;

/**
 * Directional pad. Mode 2 maps x to offset and -y to frequency; in other modes only x is used, and
 * the knob follows x only.
 */
public final class DirectionController extends PanelConfigProvider {
    
	/**
	 * The constructor overwrites the default only at its end, so its own checks read the mode
	 * parameter, not this field.
	 */
	private int mode = 2;

	private ButtonConfig buttonConfig = new ButtonConfig();
	
	public DirectionController(int centerX, int mode)	{
		
		// The knob's offset runs from -24 to 24 on each axis.
		buttonConfig.minOffsetX = -24.0F;
		buttonConfig.maxOffsetX = 24.0F;
		buttonConfig.minOffsetY = -24.0F;
		buttonConfig.maxOffsetY = 24.0F;
		
		buttonConfig.label = "DirectionController";
		buttonConfig.centerX = centerX;
		buttonConfig.centerY = 330.0F;
		buttonConfig.outerWidth = 240.0F;
		buttonConfig.outerHeight = 260.0F;
	    buttonConfig.x = buttonConfig.centerX;
	    buttonConfig.y = buttonConfig.centerY;
	    buttonConfig.width = 240.0F;
	    buttonConfig.height = 240.0F;
	    buttonConfig.startX = buttonConfig.centerX;
	    buttonConfig.startY = buttonConfig.centerY;
	    buttonConfig.subWidth = 80.0F;
	    buttonConfig.subHeight = 80.0F;
	    buttonConfig.knobResId = R.drawable.yuan;

	    if(mode == 2) {
	    	buttonConfig.backgroundResId = R.drawable.dirctrlbg;
	    }
	    else {
	    	buttonConfig.backgroundResId = R.drawable.dirctrlbg1;
		    buttonConfig.followY = false;
	    }
	    
	    buttonConfig.knobWidth = 48.0F;
	    buttonConfig.knobHeight = 48.0F;
	    buttonConfig.topX = buttonConfig.centerX;
	    // Each end point sits inside the outer box by three quarters of the knob size. With
	    // centerY 330, outerHeight 260 and knob 48, topY is 330 - 130 + 36 = 236 and bottomY is
	    // 330 + 130 - 36 = 424.
	    buttonConfig.topY = buttonConfig.centerY - buttonConfig.outerHeight / 2.0F
	      + buttonConfig.knobWidth * 3.0F / 4.0F;
	    buttonConfig.bottomX = buttonConfig.centerX;
	    buttonConfig.bottomY = buttonConfig.centerY + buttonConfig.outerHeight / 2.0F
	      - buttonConfig.knobWidth * 3.0F / 4.0F;

	    // With outerWidth 240 and knob 48, leftX is centerX - 120 + 36 = centerX - 84, and rightX
	    // is centerX + 84.
	    buttonConfig.leftX = buttonConfig.centerX - buttonConfig.outerWidth / 2.0F
	      + buttonConfig.knobHeight * 3.0F / 4.0F;
	    buttonConfig.leftY = buttonConfig.centerY;
	    buttonConfig.rightX = buttonConfig.centerX + buttonConfig.outerWidth / 2.0F
	      - buttonConfig.knobHeight * 3.0F / 4.0F;
	    buttonConfig.rightY = buttonConfig.centerY;
	    
	    this.mode = mode;
	}
	
	@Override
	public boolean onDrag(float x, float y) {
		// In mode 2, drag sends nothing; the values come only from onMove.
		if(mode == 1) {
			SignalUtility.setOffset((int)x);
		}
		return false;
	}

	@Override
	public boolean onPress(int y) {
		return false;
	}

	@Override
	public boolean onMove(int x, int y) {
        if(this.mode == 2) {
    		SignalUtility.setOffset(x);
    		SignalUtility.setFrequency(-y);
    	}
    	else {
    		SignalUtility.setOffset(x);
    	}
		return false;
	}

	/**
	 * Release sends zero for every value that onMove sets in the same mode, so no offset or
	 * frequency is left behind after letting go.
	 */
	@Override
	public boolean onRelease(Target knobImageView, int x, int y) {
		if(this.mode == 2) {
			SignalUtility.setOffset(0);
		    SignalUtility.setFrequency(0);
		}
		else {
			SignalUtility.setOffset(0);
		}
		return false;
	}

	@Override
	public ButtonConfig createConfig() {
		return buttonConfig;
	}

}
