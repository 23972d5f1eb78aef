package cn.jalsario.iscope.view.controls;

import android.content.Intent;

import cn.jalsario.iscope.activity.BaseActivity;
import cn.jalsario.iscope.activity.ModeActivity;
import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.util.ExitState;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;

/**
 * Button that leaves the current screen for ModeActivity; it ignores drag, move and press and
 * acts only on release.
 */
public final class ModeSwitchButton extends BitmapConfigProvider {
	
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

	@Override
	public final boolean onRelease(Target control, int x, int y) {		
		ToggleButtonView button = (ToggleButtonView)control;
		// A tap is ignored while ExitState blocks exit, so the screen cannot be left while
		// ChannelGroup has input running.
		if(button.hitTest(x, y) && !ExitState.isExitBlocked()) {
			Intent intent = new Intent(BaseActivity.getCurrent(), ModeActivity.class);
			BaseActivity.getCurrent().startActivity(intent);
			// The new activity is started before this one finishes, and the transition override
			// follows both calls.
			BaseActivity.getCurrent().finish();
			BaseActivity.getCurrent().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public final FrameSpec createConfig() {
		FrameSpec shape = new FrameSpec();
		shape.centerX = 35.0F;
		shape.centerY = 20.0F;
		shape.width = 81.0F;
		shape.height = 88.0F;
		
		shape.normalResId = R.drawable.back;
		shape.highlightResId = -99999;
		shape.selectedResId = -99999;
		shape.disabledResId = R.drawable.backdis;
		shape.backgroundResId = -99999;
		return shape;
	}
}
