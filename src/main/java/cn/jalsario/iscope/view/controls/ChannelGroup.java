/*
 * Starts and stops input as a toggle. Each release inside the button flips its highlight, swaps
 * which of two registered button groups is enabled, resets the non-null entries of the buttons
 * list, and starts or stops the panel's input. When input starts, a SignalThread is created and
 * started and the shared ExitState exit block is set, unless the block is already set. When input
 * stops, that thread stops sending and the block is cleared. Because signalThread is static, every
 * ChannelGroup shares the thread most recently started by any of them.
 */
package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.signal.SignalThread;
import cn.jalsario.iscope.util.ExitState;
import cn.jalsario.view.base.BaseControl;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.panel.ControlPanel;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;

import java.util.ArrayList;
import java.util.List;

public final class ChannelGroup extends BitmapConfigProvider {
	
	private ControlPanel controlPanel;
	
	/**
	 * Buttons that are enabled while input is stopped and disabled while it runs. Entries are
	 * unique because addToGroupA checks contains before adding.
	 */
	private List groupA;
	
	/**
	 * Buttons that are enabled while input runs and disabled while it is stopped; the opposite of
	 * groupA.
	 */
	private List groupB;
	
	/**
	 * Controls reset on every toggle in either direction; null entries are skipped.
	 */
	private List buttons;
	
	private FrameSpec style;
	
	/**
	 * Shared by all instances. It is assigned only in the start branch, and only when ExitState
	 * shows no exit block; the stop branch then uses it.
	 */
	private static SignalThread signalThread;
	
	/**
	 * resId is the normal image, and resId2 serves as both the highlight and the disabled image.
	 * The frame is fixed at centre (730, 50), 110 by 50.
	 */
	public ChannelGroup(ControlPanel panel, int resId, int resId2) {
		this.groupA = new ArrayList();
	    this.groupB = new ArrayList();
	    this.buttons = new ArrayList();
	    controlPanel = panel;
	    
	    FrameSpec shape = new FrameSpec();
		shape.centerX = 730.0F;
		shape.centerY = 50.0F;
		shape.width = 110.0F;
		shape.height = 50.0F;
		
		shape.normalResId = resId;
		shape.highlightResId = resId2;
		shape.selectedResId = -99999;
		shape.disabledResId = resId2;
		shape.backgroundResId = -99999;
		
		style = shape;
	}
	
	/**
	 * Returns this so calls can be chained. Adding the same button twice leaves a single entry.
	 */
	public final ChannelGroup addToGroupA(ToggleButtonView toggleButton) {
	   if(!groupA.contains(toggleButton)) {
		  groupA.add(toggleButton);
	   }		   
	   return this;
	}
	
	public final ChannelGroup addToGroupB(ToggleButtonView toggleButton) {
		if(!groupB.contains(toggleButton)) {
			   groupB.add(toggleButton);
		}		  
		return this;
    }
	
	@Override
	public FrameSpec createConfig() {
		return style;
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
	   ToggleButtonView button = (ToggleButtonView)control;
	   if(button.hitTest(x, y)) {		   
		     if(button.isHighlighted()) {		    	 
		    	 button.setHighlighted(false);
		    	 for(ToggleButtonView btn:(List<ToggleButtonView>)groupA) {
			    	 if(btn != null) {
			    		 btn.setEnabled(true);	    
			    	 }	    	 
			     }
			     for(ToggleButtonView btn:(List<ToggleButtonView>)groupB) {
			    	 if(btn != null) {
			    	    btn.setEnabled(false);	    	    
			    	 }	    	
			     }			     
			     for(BaseControl c:(List<BaseControl>)buttons) {
			    	 if(c != null) {
			    	    c.reset();	    	    
			    	 }	    	
			     }
			     // A failure in stopInput is only printed, so the thread is still told to stop and
			     // the exit block is still cleared.
			     try {
			    	 controlPanel.stopInput();
			     }
			     catch(Exception e) {
			       e.printStackTrace();	      
			     }
			     signalThread.stopSending();
			     ExitState.setExitBlocked(false);
		     }
		     else
		     {
		    	 button.setHighlighted(true);
		    	 for(ToggleButtonView btn:(List<ToggleButtonView>)groupA) {
		    		 if(btn != null) {
				    	btn.setEnabled(false);	 
		    		 }
				     	    	 
			     }
			     for(ToggleButtonView btn:(List<ToggleButtonView>)groupB) {
			    	 if(btn != null) {
			    	    btn.setEnabled(true);	    
			    	 }
				     	    	
			     }
			     
			     for(BaseControl c:(List<BaseControl>)buttons) {
			    	 if(c != null) {
			    	    c.reset();	    	    
			    	 }	    	
			     }
			     try {
				     controlPanel.startInput();
			     }
			     catch(Exception e) {
			    	 e.printStackTrace();
			     }
			     // If the exit block is already set, no second thread is created, but the groups
			     // are still swapped and input is still started.
			     if(!ExitState.isExitBlocked()) {		            	
		            	signalThread = SignalThread.create();		            
		            	signalThread.start();		            	
		            	ExitState.setExitBlocked(true);
		            }		            
		     }	   
	   }
	   return false;
	}
}
