package cn.jalsario.iscope.util;

/**
 * stream and connection settings
 * **/
public final class StreamConfig {
	//device address, set by the system property iscope.host
	public static String host = System.getProperty("iscope.host", "192.168.0.1");
	//video sample rate
	public static int rate = 1;
	/**
	 * Values read by the stream URL and settings screen; changes apply only to URLs built
	 * afterwards.
	 */
	public static int frameRate = 20; 
	public static int resolution = 1;
	public static int width = 320;
	public static int height = 240;
}
