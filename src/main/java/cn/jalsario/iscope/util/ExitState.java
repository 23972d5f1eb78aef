package cn.jalsario.iscope.util;

public final class ExitState {
	/**
	 * Set while the controls are sending; ControlActivity then skips the exit dialog.
	 */
	private static boolean exitBlocked = false;
	
	public static void setExitBlocked(boolean blocked) {
		exitBlocked = blocked;
	}

	public static boolean isExitBlocked() {
		
		return exitBlocked;
	}

}
