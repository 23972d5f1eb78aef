/*
 * Saves the camera view's current frame to a file when the button is released inside it. onRelease
 * reads the frame bytes, checks media storage and builds a snapshot path. It then writes the
 * bytes, plays the camera sound and shows a toast naming the directory; each failed check shows
 * its own toast instead. The frame sits at (130, 50) and starts disabled.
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
import cn.jalsario.iscope.util.ToastHelper;
import cn.jalsario.view.base.Target;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;
import cn.jalsario.view.widget.ToggleButtonView;
import cn.jalsario.view.widget.TimerVideoView;

import java.io.FileOutputStream;
import java.io.IOException;

public final class SnapshotButton extends BitmapConfigProvider {
	
	private TimerVideoView cameraView;

	public SnapshotButton(TimerVideoView cameraView) {
		this.cameraView = cameraView;
	}
	
	@Override
	public boolean onPress(int y) {
		return false;
	}

	@Override
	public boolean onMove(int x, int y) {
		return false;
	}

	@Override
	public boolean onDrag(float x, float y) {
		return false;
	}
	
	@Override
	public final boolean onRelease(Target control, int x, int y) {				
		ToggleButtonView button = (ToggleButtonView)control;
		// The context and resources come from the button itself. They, and the sound path, are
		// read on every release, before the hit test.
		Context context = button.getContext();
		Resources resources = context.getResources();
		
		String soundPath = resources.getString(R.string.soundpath_camera);
		
		boolean hit = false;
		if(button.hitTest(x, y)) {
			hit = true;			
			// Null data means the camera has no frame; it is reported with the connect-failure
			// message and nothing is written.
			byte[] data = cameraView.getData();		
			FileOutputStream fileOutputStream = null;		
			try {
				if(data != null) {
					if(MediaStorage.isAvailable()) {
						String path = MediaStorage.buildFilePath(context, MediaType.SnapShot);
						if(path != null) {
							// Passing false overwrites any file already at that path instead of
							// appending to it.
							fileOutputStream = new FileOutputStream(path, false);
							fileOutputStream.write(data);
							// The sound plays only after the write has returned. If no ringtone is
							// found, it is skipped without a message.
							Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(soundPath));
							if (ringtone != null) {
							   ringtone.play();
							}
							String message = resources.getString(R.string.savemsg_success_camera) 
									+ " "
									+ MediaStorage.getDirectory(MediaType.SnapShot);
							
							ToastHelper.showToast(context, message);							
						}
						else {
							ToastHelper.showToast(context, resources.getString(R.string.savemsg_fail_io));
						}
					}
					else {
						ToastHelper.showToast(context, resources.getString(R.string.savemsg_fail_nosdcard));						
					}
				}
				else {
					ToastHelper.showToast(context, resources.getString(R.string.savemsg_fail_connect_camera));
				}
			}
			catch(Exception e) {				
				// Any exception from opening, writing or the later steps shows the
				// unexpected-failure toast. The method still returns true because the hit was
				// already recorded.
				String message = resources.getString(R.string.savemsg_fail_unexpect_camera);
				ToastHelper.showToast(context, message);
				e.printStackTrace();
			}	
			finally{
	            // The stream is closed whenever it was opened, including after a failed write. A
	            // failure to close is only printed.
	            if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }	            
	        }		
		}
		
		return hit;
		
	}

	@Override
	public FrameSpec createConfig() {
		FrameSpec shape = new FrameSpec();
		shape.centerX = 130.0F;
		shape.centerY = 50.0F;
		shape.width = 110.0F;
		shape.height = 50.0F;

		shape.normalResId = R.drawable.camerabtnen;
		shape.highlightResId = -99999;
		// The selected and disabled states share the same image.
		shape.selectedResId = R.drawable.camerabtndis;
		shape.disabledResId = R.drawable.camerabtndis;
		shape.backgroundResId = -99999;
		shape.startsDisabled = true;
		return shape;
	}

	
}
