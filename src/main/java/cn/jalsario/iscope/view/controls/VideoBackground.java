package cn.jalsario.iscope.view.controls;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSnapshot;
import cn.jalsario.view.settings.RectConfigProvider;

/**视频背景*/
public final class VideoBackground extends RectConfigProvider {
	
	private FrameSnapshot layout;
	
	/**
	 * The frame size goes into the full-screen fields, while the position and size of the
	 * background drawable are fixed.
	 */
	public VideoBackground(int frameWidth, int frameHeight){
		this.layout = new FrameSnapshot();
		this.layout.centerX = 418;
		this.layout.centerY = 240;
		this.layout.width = 378;
		this.layout.height = 278;
		// The time label has a fixed position; it does not change with the frame passed
		// in.
		this.layout.textX = 670;
		this.layout.textY = 150;
		this.layout.backgroundResId = R.drawable.videobg;
		this.layout.fullHeight = frameHeight;
		this.layout.fullWidth = frameWidth;
	}

	@Override public FrameSnapshot createConfig() {
		return this.layout;
	}

	@Override public boolean onDrag(float x, float y) {return false;}

	@Override public boolean onPress(int y) { return false; }

	@Override public boolean onMove(int x, int y) {return false;}
	
	@Override public boolean onRelease(Target target, int x, int y) {return false;}
}
