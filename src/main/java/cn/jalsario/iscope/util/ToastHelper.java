package cn.jalsario.iscope.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
	/**
	 * Kept for the life of the process and tied to the first context passed in.
	 */
	private static Toast toast = null;
	
	/**
	 * Reuses a single toast so a new message replaces the one shown
	 * **/
	public static void showToast(Context myContext,String msg){
		if(null == toast){
			toast = Toast.makeText(myContext, msg, Toast.LENGTH_SHORT);
		}else{
			toast.setText(msg); 
		}
		toast.show();
		return;
	}
}
