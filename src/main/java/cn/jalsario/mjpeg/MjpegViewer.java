package cn.jalsario.mjpeg;

import android.graphics.Bitmap;

import cn.jalsario.mjpeg.stream.MjpegInputStream;
import cn.jalsario.view.widget.TimerVideoView;

/**
 * use MjpegInputStream to video and TimerVideoView 
 * to show video stream
 * */

public final class MjpegViewer {
	boolean running;
	MjpegInputStream input;
	TimerVideoView view;
	Bitmap frame;
	private Thread thread;
	
	/**
	 * @param input:MjpegInputStream 
	 * @param view: show video to this view
	 * **/
	public MjpegViewer(MjpegInputStream input, TimerVideoView view) {
		this.input = input;
		this.view = view;
		this.running = false;
	}

	/**
	 * start video thread 
	 * **/

	public final void start() {
		// Throws the checked exception unchecked, so start() needs no throws clause; the thread is
		// never created when the stream is null.
		if (input == null) {
			throw MjpegViewer.<RuntimeException>sneakyThrow(
					new Exception("MjpegInputStream is null, please set mInput in controlPanel"));
		}
		running = true;
		// A new thread is created on each call; a second start() without stop() leaves two loops
		// sharing the same frame and view.
		thread = new Thread(new FrameLoop(this));
		thread.start();
	}
	

	/**
	 * stop to play video
	 */

	public final void stop() {
		// Only clears the flag; the loop ends after its current frame and sleep, then recycles the
		// last frame itself.
		running = false;
	}

	/** Throws a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
