package cn.jalsario.mjpeg;

/**
 * the video thread: while running, reads a frame from the stream,
 * passes it to TimerVideoView and refreshes it; frame errors are reported
 * **/
final class FrameLoop implements Runnable {

    final MjpegViewer mjpegviewer;
    /** frames counted in the current second */
    int framecount;
    Long lasttime;

    FrameLoop(MjpegViewer mjpegviewer) {
        this.mjpegviewer = mjpegviewer;
        framecount = 0;
        lasttime = Long.valueOf(0L);
    }

    @Override
    public final void run() {
        while (mjpegviewer.running) {
            // Resets the count once at least 1000 ms have passed since the last reset; the first
            // pass always resets because lasttime starts at 0.
            if(System.currentTimeMillis() - lasttime.longValue() >= 1000L){
                lasttime = Long.valueOf(System.currentTimeMillis());
                framecount = 0;
            } else {
                framecount++;
            }
            // A failure while reading or showing a frame is reported and the loop goes on with
            // the next one after the same pause, so a dead stream does not spin.
            try{
            	//get video stream and decode 
                mjpegviewer.frame = mjpegviewer.input.readFrame();
                //refresh the view
                mjpegviewer.view.setData(mjpegviewer.input.getData());
                mjpegviewer.view.setRotatedFrame(mjpegviewer.frame);
                if(mjpegviewer.view.isRunning()){
                    mjpegviewer.view.startPlayback();
                }
                //about 60 frames/second
                Thread.sleep(1000/60);
            }catch (Exception exception){
                System.out.println("FrameLoop frame exception=" + exception);
                try{
                    Thread.sleep(1000/60);
                }catch (InterruptedException interrupted){
                }
            }
        }
        // Runs only once running is false; the recycled bitmap must not be drawn again after this.
        if(mjpegviewer.frame != null){
            mjpegviewer.frame.recycle();
        }
        mjpegviewer.view.reset();
    }
}
