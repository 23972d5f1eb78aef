/*
 * Works as an on/off switch drawn at (430, 50). A release inside the button inverts the enabled
 * field and applies the new value to all linked states. A release outside changes nothing and
 * returns false, so the caller can tell a hit from a miss.
 */
package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.util.ModeState;
import cn.jalsario.iscope.view.IScopeControlPanel;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;

/**
 * Toggle that flips ModeState.gravityOn and the panel run state together with the button highlight.
 */
public final class GravityButton extends BitmapConfigProvider {
	/**
	 * Taken from the constructor, so the first release turns gravity off if true was passed and on
	 * if false was passed.
	 */
	private boolean enabled = false;

	private FrameSpec shape = null;
	
	private IScopeControlPanel panel;
	
    public GravityButton(IScopeControlPanel panel,boolean enabled) {
        FrameSpec shape = new FrameSpec();
        shape.centerX = 430.0F;
        shape.centerY = 50.0F;
    	shape.width = 110.0F;
    	shape.height = 50.0F;
    	
    	// When the button starts enabled, its normal image is the same one used for the highlight
    	// and disabled states; otherwise the enabled image is used.
    	if(enabled) {
    		shape.normalResId = R.drawable.gravitybtndis;
    	}
    	else {
    		shape.normalResId = R.drawable.gravitybtnen;
    	}
    	
    	shape.highlightResId = R.drawable.gravitybtndis;
    	shape.selectedResId = -99999;
    	shape.disabledResId = R.drawable.gravitybtndis;
    	shape.backgroundResId = -99999;
    	
    	this.shape = shape;
    	this.enabled = enabled;
    	this.panel = panel;    	
    }
	
	
	
	@Override
	public FrameSpec createConfig() {
		return shape;
	}

	@Override
	public boolean onDrag(float x, float y) {
		return false;
	}

	@Override
	public boolean onPress(int y) {
		return false;
	}

	@Override
	public boolean onMove(int x, int y) {
		return false;
	}

	@Override
	public boolean onRelease(Target control, int x, int y) {
		// Stays true only when the release falls inside the button.
		boolean hit = true;
		ToggleButtonView button = (ToggleButtonView)control;
		if(button.hitTest(x, y)) {
			if(this.enabled) {
				// ModeState.gravityOn, the enabled field, the highlight and the run state are always
				// changed together, so they stay in step.
				ModeState.gravityOn = false;
				this.enabled = false;
				button.setHighlighted(false);
				this.panel.setRunState(false);
			}
			else {
				ModeState.gravityOn = true;
				this.enabled = true;
				button.setHighlighted(true);
				this.panel.setRunState(true);				
			}
		}
		else {
			hit = false;
		}
		
		return hit;
	}
}
