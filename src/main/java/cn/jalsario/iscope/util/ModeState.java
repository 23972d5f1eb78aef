package cn.jalsario.iscope.util;

/**
 * Shared mode selection; plain static fields with no synchronization.
 */
public final class ModeState {
    /** mode selected */
	public static String selectedMode = null;
	/** gravity steering on */
	public static boolean gravityOn = false;
}
