package cn.jalsario.iscope.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jalsario.iscope.activity.BaseActivity;
import cn.jalsario.iscope.activity.ControlActivity;
import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.util.ModeState;
import cn.jalsario.iscope.view.controls.AdjustRightButton;
import cn.jalsario.iscope.view.controls.ChannelGroup;
import cn.jalsario.iscope.view.controls.DirectionController;
import cn.jalsario.iscope.view.controls.ExchangeButton;
import cn.jalsario.iscope.view.controls.GravityButton;
import cn.jalsario.iscope.view.controls.LeftAdjustButton;
import cn.jalsario.iscope.view.controls.LensDownButton;
import cn.jalsario.iscope.view.controls.LensLeftButton;
import cn.jalsario.iscope.view.controls.LensRightButton;
import cn.jalsario.iscope.view.controls.LensUpButton;
import cn.jalsario.iscope.view.controls.LensUpButton2;
import cn.jalsario.iscope.view.controls.MicroAdjustView;
import cn.jalsario.iscope.view.controls.ModeSwitchButton;
import cn.jalsario.iscope.view.controls.PlayButton;
import cn.jalsario.iscope.view.controls.SettingButton;
import cn.jalsario.iscope.view.controls.SignalKnob;
import cn.jalsario.iscope.view.controls.SnapshotButton;
import cn.jalsario.iscope.view.controls.VideoBackground;
import cn.jalsario.iscope.view.controls.VideoButton;
import cn.jalsario.iscope.view.controls.ZoomButton;
import cn.jalsario.view.panel.ControlPanel;
import cn.jalsario.view.widget.RotaryDialView;
import cn.jalsario.view.widget.ScrollImageView;
import cn.jalsario.view.widget.SeekBarView;
import cn.jalsario.view.widget.TimerVideoView;
import cn.jalsario.view.widget.ToggleButtonView;

/**
 * 
 * The panel holding the video view and the remote control widgets
 * 
 */
public class IScopeControlPanel extends ControlPanel
{
	
	
	/**
	 * Registers itself with the control activity during construction, before initialize runs.
	 */
	public IScopeControlPanel(
			Context context, AttributeSet attrs)
	{

	    super(context, attrs, R.drawable.controlbg);
		ControlActivity.setPanel(this);					
		this.context = context ;

		/* set up sensors*/
		requestSensor();
	}
	
	/**
	 * Builds the sprites; getWidth and getHeight must already be known, so this runs after layout.
	 */
	@Override
	public final void initialize()
	{
		try
		{
			/* create the background for the video */
			VideoBackground back = new VideoBackground(getWidth(), getHeight());
			
			/* create the video view */
			videoView = new TimerVideoView(context, back);			

			addSprite(videoView);			
			
			// Binds the stream held by BaseActivity to the video view; it may be null if no
			// connection was made.
			setInput(BaseActivity.getConnection(), videoView);

			/* set up mode switch button */
			ModeSwitchButton modeSwitchButton = new ModeSwitchButton();
			modeSwitchView = new ToggleButtonView(context, modeSwitchButton);
			addSprite(modeSwitchView);


			/* set up the take picture button */
			SnapshotButton takePictureButton = new SnapshotButton(videoView);
			snapshotView = new ToggleButtonView(context, takePictureButton);
			addSprite(snapshotView);


			/* set up the taking video button */
			VideoButton videoButton = new VideoButton(videoView);	    
			recordView = new ToggleButtonView(context, videoButton);
			addSprite(recordView);

			/* set up the play button */
			PlayButton playButton = new PlayButton();
			playView = new ToggleButtonView(context, playButton);
			addSprite(playView);


			// A mode name ending in "MY" gets the lens layout and gravity sensor; any other name
			// gets the adjust layout and the sensor turned off.
			if (ModeState.selectedMode.endsWith("MY"))
			{

				/* set up direction dial */
				DirectionController directionController = new DirectionController(730, 1);
				directionDial = new RotaryDialView(context,directionController);
				addSprite(directionDial);
				
				/* set up level seek bar */
				
                SignalKnob signalKnob = new SignalKnob(1);
                seekBar = new SeekBarView(context,signalKnob);
                addSprite(seekBar);

				/* set up gravity toggle button */

				GravityButton gravityButton = new GravityButton(
						this, 
						ModeState.gravityOn);


				gravityView = new ToggleButtonView(context, gravityButton);
				addSprite(gravityView);

				/* set up setting button */
				SettingButton settingButton = new SettingButton(530);

				settingView = new ToggleButtonView(context, settingButton);
				addSprite(settingView);

				/* set up zoom button */

				ZoomButton zoomButton = new ZoomButton(videoView);
				zoomView = new ToggleButtonView(context, zoomButton);
				addSprite(zoomView);

				/* set up channel button */
				channelGroup = new ChannelGroup(this, 
						R.drawable.carbtnen, 
						R.drawable.carbtndis);
				
				channelView = new ToggleButtonView(context, channelGroup);
				addSprite(channelView);
				
				/* set up lens movement buttons */
				
				/* set up lens up button */
				LensUpButton lensUpButton = new LensUpButton();

				ToggleButtonView lensUpButtonView = new ToggleButtonView(context, lensUpButton);

				addSprite(lensUpButtonView);

				/* set up lens left button */

				LensLeftButton lensLeftButton = new LensLeftButton(lensUpButtonView);

				addSprite(new ToggleButtonView(context, lensLeftButton));

				/* set up lens right button */
				LensRightButton lensRightButton = new LensRightButton(lensUpButtonView);

				addSprite(new ToggleButtonView(context, lensRightButton));

				/* set up lens up button 2 */
				LensUpButton2 lensUpButton2 = new LensUpButton2(lensUpButtonView);

				addSprite(new ToggleButtonView(context, lensUpButton2));

				/* set up lens down button */
				LensDownButton lensDownButton = new LensDownButton(lensUpButtonView);

				addSprite(new ToggleButtonView(context, lensDownButton));

				/* register sensor */

				registerSensor();
			}
			else
			{
				
				/* set up direction dial */
								
				DirectionController directionController = new DirectionController(730, 2);
				directionDial = new RotaryDialView(context,directionController);
				addSprite(directionDial);

				/* set up level seek bar */
				SignalKnob signalKnob = new SignalKnob(2);
				seekBar = new SeekBarView(context,signalKnob);
				addSprite(seekBar);
				
				/* set up setting button */
				SettingButton settingButton = new SettingButton(430);
				settingView = new ToggleButtonView(context, settingButton);
				addSprite(settingView);
				
				/* set up exchange button */
				ExchangeButton exchangeButton = new ExchangeButton(context,this,seekBar,directionDial, videoView);
				exchangeView = new ToggleButtonView(context, exchangeButton);
				addSprite(exchangeView);

				/* set up zoom button */
				ZoomButton zoomButton = new ZoomButton(videoView);
				zoomView = new ToggleButtonView(context, zoomButton);
				addSprite(zoomView);

				/* set up channel button */
				channelGroup = new ChannelGroup(this, 
						R.drawable.helibtnen, 
						R.drawable.helibtndis);
				
				channelView = new ToggleButtonView(context, channelGroup);
				addSprite(channelView);
				
				/* set up base movement buttons */
				
				/* set up direction control button */
				MicroAdjustView microAdjustView = new MicroAdjustView();
				microAdjustBar = new ScrollImageView(context, microAdjustView);
				addSprite(microAdjustBar);
				
				/* set up left adjust button */
				LeftAdjustButton leftAdjustButton = new LeftAdjustButton(microAdjustBar);
				leftAdjustView = new ToggleButtonView(context, leftAdjustButton);
				addSprite(leftAdjustView);				

				/* set up right adjust button */				
				AdjustRightButton adjustRightButton = new AdjustRightButton(microAdjustBar);
 				rightAdjustView = new ToggleButtonView(context, adjustRightButton);
				addSprite(rightAdjustView);
				
				/* unregister sensor */
				unregisterSensor();

			}
		     
			//register the buttons with the channel group
            channelGroup.addToGroupB(snapshotView);
            channelGroup.addToGroupB(recordView);
            channelGroup.addToGroupA(playView);
            channelGroup.addToGroupA(modeSwitchView);

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * setRunState always returns true and requires initialize to have set seekBar and directionDial.
	 */
	public final boolean setRunState(boolean running)
	{
		seekBar.setDragging(running);
		seekBar.reset();
		directionDial.setDragging(running);
		directionDial.reset();
		return true;
	}
	
	private SeekBarView seekBar;
	private RotaryDialView directionDial;
	private ToggleButtonView modeSwitchView;
	private ToggleButtonView snapshotView;
	private ToggleButtonView recordView;
	private ToggleButtonView playView;
	private ToggleButtonView gravityView;
	private ToggleButtonView zoomView;
	private ToggleButtonView channelView;
	private ToggleButtonView settingView;
	private ToggleButtonView exchangeView;
	private ChannelGroup channelGroup;
	private TimerVideoView videoView;
	private Context context;
	private ScrollImageView microAdjustBar;
	private ToggleButtonView leftAdjustView;
	private ToggleButtonView rightAdjustView;
}
