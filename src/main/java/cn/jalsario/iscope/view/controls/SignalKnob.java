/*
 * Turns the vertical position of a slider knob into a step count and sends it as a signal value.
 * Press, move and drag each map y to a step between -30 and 30 through setValueFromPosition. Mode
 * 2 shifts that step to 0 through 60 and sends it as the channel, and mode 1 sends it as
 * frequency. The mode is fixed at construction, and the knob x is the only position the caller
 * chooses.
 */
package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.ViewConfig;
import cn.jalsario.view.screen.Dimens;
import cn.jalsario.view.screen.ScreenMetrics;
import cn.jalsario.view.settings.CircleConfigProvider;

public final class SignalKnob extends CircleConfigProvider {
	private ViewConfig shape;
	
	/**
	 * Pixel y of the track end at y + span/2. Despite the name, this is the larger y value, and
	 * setValueFromPosition uses it as the upper clamp.
	 */
	private int topPixel;
	
	private int bottomPixel;
	
	private int centerPixel;
	
	private float pixelsPerStep;
	
	private int value;

	private final int baseOffset = 0;
	
	/**
	 * Only 1 or 2, because the constructor maps any value other than 1 to 2.
	 */
	private int mode;
	
	public SignalKnob(float x, int mode) {
		shape = new ViewConfig();
		shape.backgroundResId = R.drawable.caracceleratorbg;
		shape.x = x;
		shape.y = 290.0F;
		shape.innerWidth = 80.0F;
		shape.innerHeight = 350.0F;
		shape.knobResId = R.drawable.yuan;
		shape.originX = shape.x;
		shape.knobWidth = 80.0F;
		shape.knobHeight = 80.0F;
		shape.span = 280.0F;
		if(mode == 1) {
			this.mode = 1;
			shape.returnsToCenter = true;
			shape.centerY = shape.y;
		}
		else {
			this.mode = 2;
			shape.returnsToCenter = false;
			// In mode 2 the resting point is at y + 140, the lower end of the track on screen. In
			// mode 1 the knob rests at the middle and returns to the centre.
			shape.centerY = shape.y + shape.span / 2.0F;
		}
		shape.maxStep = 30;
		shape.minStep = -30;
		value = 0;
		
		// With 1:1 density, topPixel is 430, bottomPixel is 150 and centerPixel is 290.
		topPixel = Dimens.toPxRounded(shape.y + shape.span / 2.0F);
		bottomPixel = Dimens.toPxRounded(shape.y - shape.span / 2.0F);
		centerPixel = Dimens.toPxRounded(shape.y);
		
		// The division is done in float. With 1:1 density, (150-430)/60 gives -4.67, so
		// pixelsPerStep is negative and the step count runs opposite to the screen y.
		pixelsPerStep = (float) (bottomPixel - topPixel) / (shape.maxStep - shape.minStep);
		
	}
	
	/**
	 * Places the knob at x 100.
	 */
	public SignalKnob(int mode) {		
		this(100.0F, mode);		
	}
		
	@Override
	public final boolean onDrag(float x, float y) {
		// The float y is truncated to an int before it is mapped.
		setValueFromPosition((int)y);

    	if(this.mode == 2) {
          SignalUtility.setChannel(this.value);
    	}
    	else {
    		SignalUtility.setFrequency(this.value);
    	}
		
    	return false;
	}

	@Override
	public final boolean onPress(int knobY) {
		setValueFromPosition(knobY);
		if(this.mode == 2) {
          SignalUtility.setChannel(this.value);
		}
		else {
         SignalUtility.setFrequency(this.value);
		}
		return false;
	}

	@Override
	public final boolean onMove(int x, int knobY) {
		setValueFromPosition(knobY);
		if(this.mode == 2) {
          SignalUtility.setChannel(this.value);
		}
		else {
         SignalUtility.setFrequency(this.value);
		}
		return false;
	}

	@Override
	public final boolean onRelease(Target knobImageView, int x, int y) {
		 // Release re-centres only frequency mode; channel mode resends the current value
		 // unchanged.
		 if(this.mode == 1) {
			 this.value = 0;
             SignalUtility.setFrequency(this.value);
		 }
		 else {
			 SignalUtility.setChannel(this.value);
		 }
		 
		 return false;		 
	 }
	@Override
	public final ViewConfig createConfig() {
		return shape;
	}
	
	/**
	 * Works in panel pixels. The screen offset is removed first, then y is clamped to the track
	 * between bottomPixel and topPixel. The distance from the centre is divided by pixelsPerStep
	 * and rounded.
	 */
	private void setValueFromPosition(int knobY) {
		int y = knobY - (int)ScreenMetrics.offsetY;

		if(y < bottomPixel) {
			y = bottomPixel;
		}
		else if(y > topPixel) {
			y = topPixel;
		}
		
		float yOffset = y - centerPixel;		
		// For example, y=330 with centre 290 and -4.67 px per step gives round(40/-4.67) = -9.
		int offSetCount = Math.round((yOffset  / pixelsPerStep));		
		
		this.value = offSetCount;
		// This clamp guards the rounded result. At the track ends, 140 / -4.67 gives exactly -30,
		// and -140 gives 30.
		if(value > shape.maxStep) {
			value = shape.maxStep;
		}
		if(value < shape.minStep) {
			value = shape.minStep;
		}
		// channel mode shifts the step range into positive values
		if(this.mode == 2) {
			// For example, -9 becomes 21, and the track centre sends 30.
			value += 30;
		}
	}
}
