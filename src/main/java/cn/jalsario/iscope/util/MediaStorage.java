/*
 * Keeps, in static fields, whether external storage is mounted and the two save directories under
 * its root. initDirectories must run first, as ControlActivity's onCreate does. Until then, or
 * when storage is absent, getDirectory and buildFilePath return null.
 */
package cn.jalsario.iscope.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import cn.jalsario.iscope.activity.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * @param mAvaliable : if SDCard is in writable state 
 * @param mCameraDir : direcory to store pictures
 * @param mVideoDir : direcory to store videos
 */
public final class MediaStorage {
	
	private static boolean mAvaliable = false;
	private static String mCameraDir = null;
	private static String mVideoDir = null;
	
	public static String buildFilePath(Context context, MediaType type) {
		String path = null;
		if (mAvaliable) {
			Resources r = context.getResources();
			String dir = getDirectory(type);
			SimpleDateFormat dateFormatter;
			String typeName;
			if (type == MediaType.SnapShot) {
				// Snapshots add milliseconds, giving a 19-character stamp, so two snapshots taken
				// within one second get different names. Videos use a 15-character stamp that
				// stops at the second.
				dateFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
				typeName = r.getString(R.string.savetype_camera);
			} else {
				dateFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
				typeName = r.getString(R.string.savetype_video);
				
			}
			String datetime = dateFormatter.format(new Date());
			// The directory ends in a slash and typeName follows the stamp directly, so typeName
			// forms the end of the file name.
			path = dir + datetime + typeName;
		}
		return path;
	}

	public static String getDirectory(MediaType type) {
		String dir = null;
		if (mAvaliable) {
			if (type == MediaType.SnapShot) {
				dir = mCameraDir;
			} else {
				dir = mVideoDir;
			}
		}
		return dir;
	}

	public static void initDirectories(Context context) 
	{
		Resources r = context.getResources();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			mAvaliable = true;
			// Both directories end in a slash, which buildFilePath and the file list rely on when
			// they append names.
			mCameraDir = Environment.getExternalStorageDirectory() + "/"
					+ r.getString(R.string.savepath_camera) + "/";
			
			File file1 = new File(mCameraDir);
			if (!file1.exists())
			{
				file1.mkdirs();
			}
			mVideoDir = Environment.getExternalStorageDirectory() + "/"
					+ r.getString(R.string.savepath_video) + "/";
			
			File file2 = new File(mVideoDir);
			if (!file2.exists())
			{
				file2.mkdirs();
			}
		} 
		else
		{
			mAvaliable = false;
			ToastHelper.showToast(context, r.getString(R.string.savemsg_fail_nosdcard));
		}
	}

	public static boolean isAvailable() {
		return mAvaliable;
	}

}
