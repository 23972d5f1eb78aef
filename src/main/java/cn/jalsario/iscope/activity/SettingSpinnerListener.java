/*
 * Handles spinner picks on the settings screen: the spinner's tag, compared case-insensitively
 * with the activity's tag strings, picks the setting, and the position indexes the matching value
 * array.
 */
package cn.jalsario.iscope.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.jalsario.iscope.util.StreamConfig;

class SettingSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener
{

	private SettingSpinnerListener(SettingActivity activity)
	{
		super();
		this.settingActivity = activity;
	}

	/**
	 * The byte argument is unused; subclasses reach the private constructor through it.
	 */
	SettingSpinnerListener(SettingActivity activity, byte ignored)
	{
		this(activity);
	}

	@Override
	public void onItemSelected(AdapterView spn, View arg1, int pos, long arg3)
	{

		// The spinner must carry a non-null tag, and a tag matching neither setting is ignored.
		String spnTag = spn.getTag().toString();

		if (spnTag.equalsIgnoreCase(settingActivity.channelTag))
		{
			settingActivity.channel = settingActivity.channelValues[pos];

		}
		else if (spnTag.equalsIgnoreCase(settingActivity.framerateTag))
		{

			StreamConfig.rate = settingActivity.framerateValues[pos];
			// The pick also sets the frames per second from a second, parallel array.
			StreamConfig.frameRate = settingActivity.framerates[pos];
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0)
	{
	}

	final SettingActivity settingActivity;
	
}
