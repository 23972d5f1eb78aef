/*
 * Defines a fixed 110 by 50 button at (330, 50) that acts only on release. A release that lands on
 * it, while ExitState does not block exit, starts FileListActivity from the current activity,
 * finishes that activity and slides the transition. Press, move and drag return false and change
 * nothing.
 */
package cn.jalsario.iscope.view.controls;

import android.content.Intent;

import cn.jalsario.iscope.activity.BaseActivity;
import cn.jalsario.iscope.activity.FileListActivity;
import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.util.ExitState;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;

/**播放按钮*/
public final class PlayButton extends BitmapConfigProvider {
	
	private FrameSpec config = null;
	
	public PlayButton(){
		this.config = new FrameSpec();
		this.config.centerX = 330;
		this.config.centerY = 50;
		this.config.width = 110;
		this.config.height = 50;
		this.config.normalResId = R.drawable.playbtnen;
		this.config.highlightResId = R.drawable.playbtnen;
		this.config.selectedResId = -99999;
		this.config.disabledResId = R.drawable.playbtndis;
		this.config.backgroundResId = -99999;
	}

	@Override public FrameSpec createConfig() {
		return config;
	}

	@Override public boolean onDrag(float x, float y) {return false;}

	@Override public boolean onPress(int y) {return false;}

	@Override public boolean onMove(int x, int y) {return false;}
	
	@Override public boolean onRelease(Target target, int x, int y) {
		ToggleButtonView screen = (ToggleButtonView)target;
		// Navigation is skipped while exit is blocked, so the screen is not left while the
		// controls are sending.
		if(screen.hitTest(x, y) && !ExitState.isExitBlocked()){
			// The new activity starts before the current one finishes, and
			// overridePendingTransition comes after both calls, which is where Android expects it.
			Intent intent = new Intent(BaseActivity.getCurrent(), FileListActivity.class);
			BaseActivity.getCurrent().startActivity(intent);
			BaseActivity.getCurrent().finish();
			BaseActivity.getCurrent().overridePendingTransition(android.R.anim.slide_in_left,	android.R.anim.slide_out_right);
			return true;
		}
		// False covers both a miss and a blocked exit.
		return false;
	}
}
