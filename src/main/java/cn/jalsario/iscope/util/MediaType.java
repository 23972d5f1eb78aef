package cn.jalsario.iscope.util;

/** 
 * Media files type
 */
public enum MediaType {
	/**
	 * Picks the directory, timestamp format and name suffix in MediaStorage.
	 */
	SnapShot, Video
}
