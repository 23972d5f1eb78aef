package cn.jalsario.iscope.util;

public final class ExitState {
	/**
	 * Read by ControlActivity to skip the exit dialog while exiting.
	 */
	private static boolean exiting = false;
	
	public static void setExiting(boolean isExiting) {
		exiting = isExiting;
	}

	public static boolean isExiting() {
		
		return exiting;
	}

}
