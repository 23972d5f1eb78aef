/*
 * Behaves exactly as the base listener; it only stores one more reference to the same settings
 * activity.
 */
package cn.jalsario.iscope.activity;

final class SettingSpinnerListenerSecond extends SettingSpinnerListener
{
	SettingSpinnerListenerSecond(SettingActivity activity)
	{
		super(activity, (byte) 0);
		this.settingActivity3 = activity;
	}

	final SettingActivity settingActivity3;
}
