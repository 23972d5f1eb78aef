/*
 * Timer task for the connecting screen: each run posts message 0 so the handler draws frame
 * frameIndex, then steps the index 0, 1, 2, 3 and back to 0 for the four-entry image arrays.
 */
package cn.jalsario.iscope.activity;

import android.os.Message;

import java.util.TimerTask;

final class AnimationTask extends TimerTask
{

    final ConnectingActivity activity;

    AnimationTask(ConnectingActivity connectingactivity)
    {
        super();
        activity = connectingactivity;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        message.what = 0;
        activity.handler.sendMessage(message);
        if(activity.frameIndex < -1 + activity.leftImages.length)
            activity.frameIndex = 1 + activity.frameIndex;
        else
            activity.frameIndex = 0;
    }
    
}
