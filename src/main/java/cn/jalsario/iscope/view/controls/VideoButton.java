/*
 * Toggles MJPEG recording of the stream shown in a TimerVideoView, using the button's highlighted
 * state as the recording flag. A release on the button while it is highlighted stops the view's
 * player and clears the highlight. Otherwise it creates a new MjpegPlayer on a fresh file path,
 * starts it with the shared StreamConfig frame rate and resolution, and sets the highlight.
 * Failures and a finished recording are reported by toast, and a sound plays when recording starts
 * or stops successfully.
 */
package cn.jalsario.iscope.view.controls;

import android.content.Context;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.util.MediaStorage;
import cn.jalsario.iscope.util.MediaType;
import cn.jalsario.iscope.util.StreamConfig;
import cn.jalsario.iscope.util.ToastHelper;
import cn.jalsario.mjpeg.recorder.FrameFormat;
import cn.jalsario.mjpeg.recorder.MjpegPlayer;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.TimerVideoView;
import cn.jalsario.view.widget.ToggleButtonView;

import java.io.File;
import java.io.IOException;

public final class VideoButton extends BitmapConfigProvider {

	private FrameSpec layout = null;
	/**
	 * This view supplies the data being recorded and holds the current player between the start
	 * release and the stop release.
	 */
	private TimerVideoView camera;
	
	public VideoButton(TimerVideoView timerView){
		this.layout = new FrameSpec();
		this.layout.centerX = 230;
		this.layout.centerY = 50;
		this.layout.width = 110;
		this.layout.height = 50;
		this.layout.normalResId = R.drawable.videobtnen;
		this.layout.highlightResId = R.drawable.videobtnsel;
		this.layout.selectedResId = -99999;
		this.layout.disabledResId = R.drawable.videobtndis;
		this.layout.backgroundResId = -99999;
		// The button starts disabled.
		this.layout.startsDisabled = true;
		this.camera = timerView;
	}

	@Override public FrameSpec createConfig() { return this.layout; }

	@Override public boolean onDrag(float x, float y) {return false;}

	@Override public boolean onPress(int y) {return false;}

	@Override public boolean onMove(int x, int y) {return false;}
	
	@Override public boolean onRelease(Target target, int x, int y) {
		
		ToggleButtonView screen = (ToggleButtonView)target;
		Context context = screen.getContext();
		Resources res = context.getResources();
		// The sound is looked up on every release, even a miss. It may be null, so both play calls
		// check it.
		Ringtone sound = RingtoneManager.getRingtone(screen.getContext(),	Uri.parse(res.getString(R.string.soundpath_video)));
		
		if (screen.hitTest(x, y)) {
			
			if (screen.isHighlighted()) {// 当前正在录像
				// The running flag is cleared before stop is called, and it stays cleared even if
				// stop throws.
				this.camera.setRunning(false);
				try {
					this.camera.getPlayer().stop();
					if(sound != null) sound.play();
					ToastHelper.showToast(context, res.getString(R.string.savemsg_success_video) + " " + MediaStorage.getDirectory(MediaType.Video));
				} catch (IOException e) {
					ToastHelper.showToast(context, res.getString(R.string.savemsg_fail_unexpect_video));
					e.printStackTrace();
				}
				// This is outside the try, so the highlight is cleared even when saving fails, and
				// the next tap starts a new recording.
				screen.setHighlighted(false);

			} else {// 当前没在录像
				try {
					// Whichever precondition fails, the highlight stays off, so the next hit tries
					// to start again.
					if(this.camera.getData() != null){
						if (MediaStorage.isAvailable()) {// 是否有SDCard
							String path = MediaStorage.buildFilePath(screen.getContext(),MediaType.Video);// 创建录像文件夹
							if(path != null){
								this.camera.setPlayer(new MjpegPlayer(new File(path), FrameFormat.JPG));
								// Frame rate and resolution are set after start, from the shared
								// stream settings.
								this.camera.getPlayer().start();
								this.camera.getPlayer().setFrameRate(StreamConfig.frameRate);
								this.camera.getPlayer().setResolution(StreamConfig.width, StreamConfig.height);
								this.camera.setRunning(true);
								screen.setHighlighted(true);
								if(sound != null) sound.play();
							}
							else ToastHelper.showToast(context, res.getString(R.string.savemsg_fail_io));// IO异常
						} 
						else ToastHelper.showToast(context, res.getString(R.string.savemsg_fail_nosdcard));// 没有SDCard
					}
					else ToastHelper.showToast(context, res.getString(R.string.savemsg_fail_connect_video));// 未获得视频流
					
				} catch (IOException e) {
					ToastHelper.showToast(context, res.getString(R.string.savemsg_fail_unexpect_video));
					e.printStackTrace();
				}
			}
			// Any hit returns true, whether recording started, stopped or failed.
			return true;
		}
		return false;
	}
}
