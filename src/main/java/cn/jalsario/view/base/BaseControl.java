/*
 * Base for touch controls laid out in points: subclasses set centerX, centerY, width and height,
 * and computeBounds turns them into the pixel Rect used for hit testing and drawing. Touch
 * callbacks either do nothing or forward onDrag to the TouchListener.
 */
package cn.jalsario.view.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import cn.jalsario.view.screen.Dimens;
import cn.jalsario.view.screen.ScreenMetrics;

/**
 * UI控件抽象类
 *
 *
 */

public abstract class BaseControl implements Target
{
    protected float centerX;
    protected float centerY;
    
    protected float width;
    protected float height;

    /**
     * 是否存在值可变
     */
    protected boolean active = false;
    
    /**
     * 默认值，正常值
     */
    protected float initialValue; 
    
    protected float minValue; 

    protected float maxValue; 
    
    protected String label = null;
    
    protected Rect bounds;
    protected Bitmap image;
    protected boolean needsRedraw = true;
    protected TouchListener listener;

    public BaseControl(TouchListener l) {
        listener = l;
    }

    /**
     * Allocates a new Rect on each call and overwrites bounds. Vertical edges use toPxRounded and
     * horizontal edges use toPx, each shifted by the screen offset. Example: centerX 10 and width
     * 4 give left toPx(8) and right toPx(12).
     */
    public final Rect computeBounds() {
        bounds = new Rect();
        bounds.bottom = (int) (Dimens.toPxRounded(centerY + height / 2) + ScreenMetrics.offsetY);
        bounds.left = (int) (Dimens.toPx(centerX - width / 2) + ScreenMetrics.offsetX);
        bounds.right = (int) (Dimens.toPx(centerX + width / 2) + ScreenMetrics.offsetX);
        bounds.top = (int) (Dimens.toPxRounded(centerY - height / 2) + ScreenMetrics.offsetY);
        return bounds;
    }

    /**
     * 通知视图系统需要重绘，一般在数据发生了改变后做的工作，在draw中进行重绘
     */
    public final void invalidate() {
        needsRedraw = true;
    }

    public boolean onDrag(float x, float y) {
        if (listener != null) {
            listener.onDrag(x, y);
        }
        // Forwards to the listener when one is set, but reports the event as unhandled.
        return false;
    }

    public boolean onMove(int x, int y) {
        return false;
    }

    public void reset() {}

    public void release() {
        if (image != null) {
            image.recycle();
        }
    }

    /**
     * Only clears needsRedraw; the subclasses shown call it before painting, so each draw clears
     * the flag.
     */
    public void draw(Canvas canvas) {
        if (needsRedraw) {
            needsRedraw = false;
        }
    }

    public boolean hitTest(int x, int y) {
        return computeBounds().contains(x, y);
    }

    public boolean onTapDown(int x, int y) {
        return hitTest(x, y);
    }

    public boolean onTapUp(int x, int y) {
        return false;
    }
}
