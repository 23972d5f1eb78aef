package cn.jalsario.iscope.util;

/**
 * Shared mode selection; plain static fields with no synchronization.
 */
public final class ModeState {
    /** mode selected */
	public static String selectedMode = null;
	/** mode selecting */
	public static boolean pending = false;
}
