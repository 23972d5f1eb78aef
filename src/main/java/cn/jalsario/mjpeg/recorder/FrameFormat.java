package cn.jalsario.mjpeg.recorder;

/**
 * Encoding of the frames MjpegPlayer writes.
 */
public enum FrameFormat {
	/** JPEG frames, stored as an MJPG video stream */
	JPG
}
