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
		this.context2 = context ;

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
			scaleModel = new TimerVideoView(context2, back);			

			addSprite(scaleModel);			
			
			// Binds the stream held by BaseActivity to the video view; it may be null if no
			// connection was made.
			setInput(BaseActivity.getConnection(), scaleModel);

			/* set up mode switch button */
			ModeSwitchButton modeSwitchButton = new ModeSwitchButton();
			throttleView = new ToggleButtonView(context2, modeSwitchButton);
			addSprite(throttleView);


			/* set up the take picture button */
			SnapshotButton takePictureButton = new SnapshotButton(scaleModel);
			gaugeView = new ToggleButtonView(context2, takePictureButton);
			addSprite(gaugeView);


			/* set up the taking video button */
			VideoButton videoButton = new VideoButton(scaleModel);	    
			dialView = new ToggleButtonView(context2, videoButton);
			addSprite(dialView);

			/* set up the play button */
			PlayButton playButton = new PlayButton();
			indicatorView = new ToggleButtonView(context2, playButton);
			addSprite(indicatorView);


			// A mode name ending in "MY" gets the lens layout and gravity sensor; any other name
			// gets the adjust layout and the sensor turned off.
			if (ModeState.selectedMode.endsWith("MY"))
			{

				/* set up direction dial */
				DirectionController directionController = new DirectionController(730, 1);
				sensorB = new RotaryDialView(context2,directionController);
				addSprite(sensorB);
				
				/* set up level seek bar */
				
                SignalKnob signalKnob = new SignalKnob(1);
                sensorA = new SeekBarView(context2,signalKnob);
                addSprite(sensorA);

				/* set up gravity toggle button */

				GravityButton gravityButton = new GravityButton(
						this, 
						ModeState.gravityOn);


				switchView = new ToggleButtonView(context2, gravityButton);
				addSprite(switchView);

				/* set up setting button */
				SettingButton settingButton = new SettingButton(530);

				sliderView = new ToggleButtonView(context2, settingButton);
				addSprite(sliderView);

				/* set up zoom button */

				ZoomButton zoomButton = new ZoomButton(scaleModel);
				meterView = new ToggleButtonView(context2, zoomButton);
				addSprite(meterView);

				/* set up channel button */
				buttonGroup = new ChannelGroup(this, 
						R.drawable.carbtnen, 
						R.drawable.carbtndis);
				
				buttonView = new ToggleButtonView(context2, buttonGroup);
				addSprite(buttonView);
				
				/* set up lens movement buttons */
				
				/* set up lens up button */
				LensUpButton lensUpButton = new LensUpButton();

				ToggleButtonView lensUpButtonView = new ToggleButtonView(context2, lensUpButton);

				addSprite(lensUpButtonView);

				/* set up lens left button */

				LensLeftButton lensLeftButton = new LensLeftButton(lensUpButtonView);

				addSprite(new ToggleButtonView(context2, lensLeftButton));

				/* set up lens right button */
				LensRightButton lensRightButton = new LensRightButton(lensUpButtonView);

				addSprite(new ToggleButtonView(context2, lensRightButton));

				/* set up lens up button 2 */
				LensUpButton2 lensUpButton2 = new LensUpButton2(lensUpButtonView);

				addSprite(new ToggleButtonView(context2, lensUpButton2));

				/* set up lens down button */
				LensDownButton lensDownButton = new LensDownButton(lensUpButtonView);

				addSprite(new ToggleButtonView(context2, lensDownButton));

				/* register sensor */

				registerSensor();
			}
			else
			{
				
				/* set up direction dial */
								
				DirectionController directionController = new DirectionController(730, 2);
				sensorB = new RotaryDialView(context2,directionController);
				addSprite(sensorB);

				/* set up level seek bar */
				SignalKnob signalKnob = new SignalKnob(2);
				sensorA = new SeekBarView(context2,signalKnob);
				addSprite(sensorA);
				
				/* set up setting button */
				SettingButton settingButton = new SettingButton(430);
				sliderView = new ToggleButtonView(context2, settingButton);
				addSprite(sliderView);
				
				/* set up exchange button */
				ExchangeButton exchangeButton = new ExchangeButton(context2,this,sensorA,sensorB, scaleModel);
				extraView = new ToggleButtonView(context2, exchangeButton);
				addSprite(extraView);

				/* set up zoom button */
				ZoomButton zoomButton = new ZoomButton(scaleModel);
				meterView = new ToggleButtonView(context2, zoomButton);
				addSprite(meterView);

				/* set up channel button */
				buttonGroup = new ChannelGroup(this, 
						R.drawable.helibtnen, 
						R.drawable.helibtndis);
				
				buttonView = new ToggleButtonView(context2, buttonGroup);
				addSprite(buttonView);
				
				/* set up base movement buttons */
				
				/* set up direction control button */
				MicroAdjustView microAdjustView = new MicroAdjustView();
				sensorC = new ScrollImageView(context2, microAdjustView);
				addSprite(sensorC);
				
				/* set up left adjust button */
				LeftAdjustButton leftAdjustButton = new LeftAdjustButton(sensorC);
				pitchView = new ToggleButtonView(context2, leftAdjustButton);
				addSprite(pitchView);				

				/* set up right adjust button */				
				AdjustRightButton adjustRightButton = new AdjustRightButton(sensorC);
 				rollView = new ToggleButtonView(context2, adjustRightButton);
				addSprite(rollView);
				
				/* unregister sensor */
				unregisterSensor();

			}
		     
			//register the buttons with the channel group
            buttonGroup.addToGroupB(gaugeView);
            buttonGroup.addToGroupB(dialView);
            buttonGroup.addToGroupA(indicatorView);
            buttonGroup.addToGroupA(throttleView);

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * setRunState always returns true and requires initialize to have set sensorA and sensorB.
	 */
	public final boolean setRunState(boolean running)
	{
		sensorA.setDragging(running);
		sensorA.reset();
		sensorB.setDragging(running);
		sensorB.reset();
		return true;
	}
	
	private SeekBarView sensorA;
	private RotaryDialView sensorB;
	private ToggleButtonView throttleView;
	private ToggleButtonView gaugeView;
	private ToggleButtonView dialView;
	private ToggleButtonView indicatorView;
	private ToggleButtonView switchView;
	private ToggleButtonView meterView;
	private ToggleButtonView buttonView;
	private ToggleButtonView sliderView;
	private ToggleButtonView extraView;
	private ChannelGroup buttonGroup;
	private TimerVideoView scaleModel;
	private Context context2;
	private ScrollImageView sensorC;
	private ToggleButtonView pitchView;
	private ToggleButtonView rollView;
}
