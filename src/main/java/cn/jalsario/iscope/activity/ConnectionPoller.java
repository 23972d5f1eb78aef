package cn.jalsario.iscope.activity;

import android.os.Message;

import cn.jalsario.mjpeg.stream.MjpegInputStream;

/**
 * Polls for a stream connection on a worker thread and reports the outcome to the activity's
 * handler: what 1 on success, what 2 after three failed tries.
 */
final class ConnectionPoller implements java.lang.Runnable
{

    ConnectionPoller(ConnectingActivity activity)
    {
        super();
        _activity = activity;
    }

    public final void run()
    {
        final int connectionPollTime = 2000;
        
        //counter used to track the total number of trials for connection
        int polllingTimes = 1;
        // Tries are counted from 1 and the check is "> max", so with 3 the stream is opened three
        // times, each after a 2000 ms wait, about 6 s before giving up.
        final int maxPolllingTimes = 3;

        //set the flags
        _activity.busy = false;        
        _activity.ready = true;
        
        //the message sent to the activity's handler
        final Message msg = new Message();
        
        while (_activity.ready)
        {
            //wait "connectionPollTime" before each try to connect
            try
			{
				// An interrupt is only logged; the loop goes on and still opens the stream.
				Thread.sleep(connectionPollTime) ;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
            
            //try to get a new connection
            BaseActivity.setConnection(MjpegInputStream.open(_activity.streamUrl));

            //jump out of the loop if it is a successful connection
            if (BaseActivity.getConnection() != null)
            {
            	_activity.ready = false;
            	_activity.busy = true;
            	msg.what = 1;
            	// Exit stays disabled while a live connection is held; it is enabled again only on
            	// failure.
            	BaseActivity.setExitDisabled(true);
            }
            else
            {
            	//if not a successful connection, increase the trial number
            	polllingTimes ++;
            	
            	//stop polling when the trial number is bigger than the max number
            	if (polllingTimes > maxPolllingTimes)
            	{
	                _activity.ready = false;
	                msg.what = 2;
	                BaseActivity.setExitDisabled(false);
            	}
            }
        }

        //stop animation and send the message
        _activity.stopAnimation();
        // One Message object is sent once; its what stays 0 if ready was cleared from outside
        // before any outcome.
        _activity.handler.sendMessage(msg);
    }

	final ConnectingActivity _activity;
}
