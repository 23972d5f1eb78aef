/*
 * Defines a 110 by 50 button on the top row at y 50, with its horizontal position supplied by the
 * caller. A release that lands on it opens SettingActivity, finishes the current activity and
 * slides the transition. Unlike PlayButton, it does not check ExitState. The other touch callbacks
 * do nothing.
 */
package cn.jalsario.iscope.view.controls;

import android.content.Intent;

import cn.jalsario.iscope.activity.BaseActivity;
import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.activity.SettingActivity;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;

public final class SettingButton extends BitmapConfigProvider {
	
	private FrameSpec layout = null;
	
	/**
	 * centerX is the only field the caller supplies; the size, row and drawables are fixed.
	 */
	public SettingButton(int centerX){
		this.layout = new FrameSpec();
		this.layout.centerX = centerX;
		this.layout.centerY = 50;
		this.layout.width = 110;
		this.layout.height = 50;
		this.layout.normalResId = R.drawable.settingbtnen;
		this.layout.highlightResId = -99999;
		this.layout.selectedResId = -99999;
		this.layout.disabledResId = R.drawable.settingbtndis;
		this.layout.backgroundResId = -99999;
	}

	@Override public FrameSpec createConfig() {
		return this.layout;
	}

	@Override public boolean onDrag(float x, float y) {return false;}

	@Override public boolean onPress(int y) { return false; }

	@Override public boolean onMove(int x, int y) {return false;}
	
	@Override public boolean onRelease(Target target, int x, int y) {
		if(((ToggleButtonView)target).hitTest(x, y)){
			Intent intent = new Intent(BaseActivity.getCurrent(), SettingActivity.class);
			BaseActivity.getCurrent().startActivity(intent);
			BaseActivity.getCurrent().finish();
			BaseActivity.getCurrent().overridePendingTransition(android.R.anim.slide_in_left,	android.R.anim.slide_out_right);
			return true;
		}
		// A release off the button returns false and leaves the activity open.
		return false;
	}
}
