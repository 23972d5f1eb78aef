/*
 * Advances the elapsed-time counters of a TimerVideoView each time its Timer runs it, which
 * startPlayback schedules every 100 ms. While the view's running flag is set, each run adds one
 * tenth and carries into seconds and minutes. Once the flag is clear, the run calls stopTimer,
 * which zeroes the counters and cancels the timer.
 */
package cn.jalsario.view.widget;

import java.util.TimerTask;

final class ElapsedTimerTask extends TimerTask {
    final TimerVideoView owner;

    ElapsedTimerTask(TimerVideoView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.running) {
            ++this.owner.tenths;

            // The tenths field wraps after 9 into seconds, and minutes wrap to 0 after 59.
            if (this.owner.tenths > 9) {
                this.owner.tenths = 0;
                ++this.owner.seconds;

                if (this.owner.seconds > 59) {
                    this.owner.seconds = 0;
                    ++this.owner.minutes;

                    // Tracing the carries from 59:59.9, one more tick takes tenths to 0, seconds
                    // to 0 and minutes to 0, so the readout wraps to 00:00.0.
                    if (this.owner.minutes > 59) {
                        this.owner.minutes = 0;
                    }
                }
            }
        } else {
            owner.stopTimer();
        }

    }
}
