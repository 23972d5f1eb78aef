/*
 * Shows a frame area with an elapsed-time readout. A caller sets the stream bytes with setData,
 * the player with setPlayer and the flag with setRunning(true); startPlayback then hands the bytes
 * to the player and schedules an ElapsedTimerTask every 100 ms. That task shares running and the
 * minutes, seconds and tenths counters with this view from the Timer's thread, and draw formats
 * the counters as text. reset and release stop the player if it is running, clear the flag and
 * call stopTimer.
 */
package cn.jalsario.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import cn.jalsario.mjpeg.recorder.MjpegPlayer;
import cn.jalsario.view.base.BaseControl;
import cn.jalsario.view.layout.FrameSnapshot;
import cn.jalsario.view.screen.Dimens;
import cn.jalsario.view.screen.ScreenMetrics;
import cn.jalsario.view.settings.RectConfigProvider;

public final class TimerVideoView extends BaseControl {
    private Bitmap currentFrame;
    private byte[] streamData;
    /**
     * Package-private so ElapsedTimerTask can read it; clearing it makes the next tick stop the
     * timer.
     */
    boolean running;
    private MjpegPlayer player;

    private Rect fullRect;
    private Rect normalRect;
    private boolean fullScreen;
    /**
     * Transform that setRotatedFrame applies to each frame; this class creates it and never
     * changes it.
     */
    private Matrix matrix;

    private float textX;
    private float textY;
    /**
     * Elapsed time, advanced by ElapsedTimerTask and zeroed by stopTimer.
     */
    int minutes;
    int seconds;
    int tenths;

    private Paint textPaint;
    private Timer timer;
    private TimerTask tickTask;


    public TimerVideoView(Context context, RectConfigProvider configProvider) {
        super(configProvider);

        FrameSnapshot cfg = configProvider.loadConfig();

        this.centerX = cfg.centerX;
        this.centerY = cfg.centerY;
        this.width = cfg.width;
        this.height = cfg.height;
        this.fullScreen = false;

        // normalRect is the control box; fullRect comes from the provider and is what draw uses
        // while fullScreen is set.
        this.normalRect = computeBounds();
        this.fullRect = configProvider.getBounds();

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                cfg.backgroundResId);
        // The background image, scaled to normalRect, is the frame shown until setRotatedFrame
        // replaces it, and again after reset.
        this.image = Bitmap.createScaledBitmap(bitmap, normalRect.width(),
                normalRect.height(), true);
        this.currentFrame = this.image;
        this.running = false;
        this.player = null;

        this.matrix = new Matrix();

        this.textX = Dimens.toPxFloat(cfg.textX)
                + ScreenMetrics.offsetX;
        this.textY = Dimens.toPxFloat(cfg.textY)
                + ScreenMetrics.offsetY;
        this.minutes = 0;
        this.seconds = 0;
        this.tenths = 0;
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(35.0f * ScreenMetrics.scale);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTypeface(Typeface.SANS_SERIF);

    }



    final void stopTimer() {
        // Zeroes the readout, then cancels the timer. ElapsedTimerTask also calls this from the
        // Timer's thread once running is clear.
        this.minutes = 0;
        this.seconds = 0;
        this.tenths = 0;

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.tickTask != null) {
            this.tickTask = null;
        }
    }

    public final void setTextPosition(int x) {
        // Only x comes from the argument; y is fixed at 150 layout units.
        this.textX = Dimens.toPxFloat(x)
                + ScreenMetrics.offsetX;
        this.textY = Dimens.toPxFloat(150f)
                + ScreenMetrics.offsetY;
    }

    public final void setRotatedFrame(Bitmap bitmap) {
        // Replaces the displayed frame with a new bitmap made from the given one through matrix.
        this.currentFrame = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        if (this.fullScreen) {
            canvas.drawBitmap(this.currentFrame, null, this.fullRect, null);
        } else {
            canvas.drawBitmap(this.currentFrame, null, this.normalRect, null);
        }

        String text = "";

        // Minutes and seconds are zero-padded to two digits; tenths is not padded and shows one
        // digit 0..9.
        if (this.minutes < 10) {
            text = "0" + this.minutes + ":";
        } else {
            text = this.minutes + ":";
        }

        if (this.seconds < 10) {
            text += "0" + this.seconds + ".";
        } else {
            text += "" + this.seconds + ".";
        }

        // For 5 minutes, 7 seconds and 3 tenths, the text reads 05:07.3.
        text = text + "" + this.tenths;

        canvas.drawText(text, this.textX, this.textY, this.textPaint);
    }

    public final void setPlayer(MjpegPlayer mjpegPlayer) {
        this.player = mjpegPlayer;
    }

    /**
     * 设定是否全屏播放
     */
    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }


    public final void setData(byte[] data) {
        this.streamData = data;
    }

    @Override
    public final void reset() {
        this.currentFrame = this.image;
        this.fullScreen = false;

        // The player is stopped only while running, so a view that never started playback needs no
        // player; an IOException from stop is printed and the reset continues.
        if (this.running) {
            try {
                this.player.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.running = false;
        this.stopTimer();

        super.reset();
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public final void release() {
        if (this.image != null) {
            this.image.recycle();
        }

        // Same stop sequence as reset, run after the background image is recycled.
        if (this.running) {
            try {
                this.player.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.running = false;
        this.stopTimer();

        super.release();
    }

    public final byte[] getData() {
        return this.streamData;
    }

    public final MjpegPlayer getPlayer() {
        return this.player;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void startPlayback() {
        // Does nothing unless running is already set, and by then the player must be set.
        if (this.running) {
            try {
                // Each call starts the player on a new stream that reads the same bytes from the
                // beginning.
                this.player.start(new ByteArrayInputStream(this.streamData));

                // A timer is created only when none exists, so repeated calls add no second tick
                // task; stopTimer clears it, which allows a new one.
                if (this.timer == null) {
                    this.tickTask = new ElapsedTimerTask(this);
                    this.timer = new Timer();
                    // The first tick runs at once, then one every 100 ms, each adding one tenth of
                    // a second.
                    this.timer.schedule(this.tickTask, 0L, 100L);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
