/*
 * Swaps the sides of the screen held by the seek bar and the rotary dial. Each release builds a
 * new SignalKnob seek bar and a DirectionController dial at the opposite positions, removes the
 * current pair from the panel, adds the new pair and moves the scope's text. The controls list
 * always holds the pair currently added, so the next release knows what to remove.
 */
package cn.jalsario.iscope.view.controls;

import android.content.Context;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.view.IScopeControlPanel;
import cn.jalsario.view.base.BaseControl;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.RotaryDialView;
import cn.jalsario.view.widget.SeekBarView;
import cn.jalsario.view.widget.TimerVideoView;

import java.util.ArrayList;
import java.util.List;

public final class ExchangeButton extends BitmapConfigProvider {
	
	/**
	 * In state 0 the next release places the knob at x 110 and the pad at 730, then sets the state
	 * to 1. In state 1 it places them at 730 and 120 and sets the state to 0.
	 */
	private int state = 1;
	
	private FrameSpec shape;
	
	private IScopeControlPanel panel;
	
	/**
	 * The dial and the seek bar now on the panel, in that order; the list is cleared and refilled
	 * on each release.
	 */
	private List controls = new ArrayList();
	
	private Context context;
	
	private TimerVideoView scope;
	
	public ExchangeButton(Context context, IScopeControlPanel panel, SeekBarView seekbar, RotaryDialView rotaryDial, TimerVideoView scope) {
		controls.add(rotaryDial);
		controls.add(seekbar);
		this.scope = scope;
		this.context = context;
		this.panel = panel;
		
		FrameSpec shape = new FrameSpec();
		shape.centerX = 530.0F;
		shape.centerY = 50.0F;
		shape.width = 110.0F;
		shape.height = 50.0F;

		shape.normalResId = R.drawable.exchangebtnen;
		shape.highlightResId = R.drawable.exchangebtnen;
		shape.selectedResId = -99999;
		shape.disabledResId = R.drawable.exchangebtndis;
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

	/**
	 * No hit test is made, so any release swaps the layout. Both new controls are built in mode 2,
	 * so the knob sends channel values and the pad sends offset and frequency.
	 */
	@Override
	public final boolean onRelease(Target control, int x, int y) {
		try{
			SignalKnob spinKnobView = null;
		    SeekBarView seekBar = null;
		    DirectionController dc = null;
		    RotaryDialView rotarySignalButtonView = null;
		    if(state == 0) {		    	
		    	spinKnobView = new SignalKnob(110.0F, 2);
		    	seekBar =  new SeekBarView(context, spinKnobView);
		    	
		    	dc = new DirectionController(730, 2);
		    	rotarySignalButtonView = new RotaryDialView(context, dc);
		    	state = 1;
		    	scope.setTextPosition(670);
		    }
		    else {
		    	spinKnobView = new SignalKnob(730.0F, 2);
		    	seekBar = new SeekBarView(context, spinKnobView);
		    	
		    	dc = new DirectionController(120, 2);
		    	rotarySignalButtonView =  new RotaryDialView(context,dc);
		    	state = 0;
		    	scope.setTextPosition(50);
		    }
		    // The old controls are removed before the new pair is added. Clearing the list
		    // afterwards leaves it holding just the new pair.
		    for(int i = controls.size() - 1; i >= 0; i--) {
		    	panel.removeSprite((BaseControl)controls.get(i));
		    }
		    controls.clear();
		    
		    panel.addSprite(seekBar);
		    panel.addSprite(rotarySignalButtonView);
			controls.add(rotarySignalButtonView);
			controls.add(seekBar);
			
		}
		catch(Exception e){
			// An exception is only printed. If it comes after the state flip, the flip and the new
			// text position remain.
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public final FrameSpec createConfig() {
		return this.shape;
	}
}
