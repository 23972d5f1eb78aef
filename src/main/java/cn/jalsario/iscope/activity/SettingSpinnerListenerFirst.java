/*
 * Inherits all selection handling and only keeps its own extra reference to the same settings
 * activity.
 */
package cn.jalsario.iscope.activity;

final class SettingSpinnerListenerFirst extends SettingSpinnerListener
{
	SettingSpinnerListenerFirst(SettingActivity activity)
	{
		super(activity, (byte) 0);
		this.settingActivity2 = activity;
	}

	final SettingActivity settingActivity2;
}
