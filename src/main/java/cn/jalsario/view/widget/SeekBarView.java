/*
 * Vertical slider. The constructor loads a ViewConfig, decodes the track and thumb images and
 * precomputes the pixel range minY..maxY around centerY together with pixelsPerStep. Tap down,
 * move (normal mode) or drag (drag mode) feed a screen y to updateValue, which clamps it, converts
 * it to a step value and moves the thumb. draw stretches the track over the control bounds and the
 * thumb over getThumbBounds. onTapUp snaps the thumb back when returnsToCenter is set.
 */
package cn.jalsario.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import cn.jalsario.view.base.BaseControl;
import cn.jalsario.view.layout.ViewConfig;
import cn.jalsario.view.screen.Dimens;
import cn.jalsario.view.screen.ScreenMetrics;
import cn.jalsario.view.settings.CircleConfigProvider;

public final class SeekBarView extends BaseControl {

    /**
     * 轨道图片
     */
    private Bitmap trackBitmap;

    /**
     * 滑块图片
     */
    private Bitmap thumbBitmap;

  /**
     * 轨道长度的一半
     */
    private float halfTravel;

    /**
     * 最小Y坐标
     */
    private float minY;

    /**
     * 最大Y坐标
     */
    private float maxY;

    /**
     * 原点Y坐标
     */
    private float originY;

    /**
     * 每个粒度对应的点
     */
    private float pixelsPerStep;

    /**
     * 滑块中心x坐标
     */
    private float thumbCenterX;

    /**
     * 滑块中心y坐标
     */
    private float thumbCenterY;

    /**
     * 滑块宽度
     */
    private float thumbWidth;

     /**
     * 滑块高度
     */
    private float thumbHeight;

    /**
     * 最大值
     */
    private int maxStep;

    /**
     * 最小值
     */
    private int minStep;

    /**
     * 松开后是否回到中心
     */
    private boolean returnsToCenter;

    /**
     * 控件点击后一次所拖动的值
     */
    private final int baseValue;

   /**
     * 当前值
     */
    private int currentValue;
   /**
     * 是否允许拖动
     */
    private boolean dragging;

   /**
     * 拖动的放大倍数
     */
    private float dragSensitivity;

    public SeekBarView(Context context, CircleConfigProvider provider) {
        super(provider);
        baseValue = 0;
        returnsToCenter = true;
        dragging = false;
        dragSensitivity = 20f;

        ViewConfig config = provider.loadConfig();
        // 得到滑块中心坐标
        thumbCenterX = config.originX;
        thumbCenterY = config.centerY;

        thumbWidth = config.knobWidth;
        thumbHeight = config.knobHeight;

        // 得到滑块图片
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), config.knobResId);
        // 取得视图的宽高
        height = config.innerHeight;
        width = config.innerWidth;

        centerX = config.x;
        centerY = config.y;
        // 得到轨道图片
        trackBitmap = BitmapFactory.decodeResource(context.getResources(), config.backgroundResId);
        // 取得轨道位置长度
        halfTravel = config.span / 2.0F;
        // The range is in pixels without the screen offset, which is why updateValue subtracts
        // ScreenMetrics.offsetY first. minY is the top end.
        minY = Dimens.toPxRounded(centerY - halfTravel);
        maxY = Dimens.toPxRounded(centerY + halfTravel);
        originY = Dimens.toPxRounded(centerY);

        // 取得值范围
        maxStep = config.maxStep;
        minStep = config.minStep;

        // 取得松开后是否回到中心
        returnsToCenter = config.returnsToCenter;
        // 计算出每个粒度对应的点
        pixelsPerStep = (maxY - minY) / (maxStep - minStep);

        //默认值
        currentValue = 0;

        // 滑块拖拽位置的标记
        active = true;

        initialValue = -606;
    }

    /**
     * 更新滑块位置，计算出值
     *
     */
    private void updateValue(int y) {
        // After the offset is stripped, y is clamped to the track. The value grows as the thumb
        // moves up. Example: originY 200, y 150 and 10 pixels per step give round(50/10) = 5. That
        // value is then bounded to minStep..maxStep, and y divided by the scale becomes the thumb
        // centre.
        y = (int) (y - ScreenMetrics.offsetY);
        if (y > maxY) {
            y = (int) maxY;
        } else if (y < minY) {
            y = (int) minY;
        }
        // 记住当前值
        currentValue = (int) Math.round((originY - y) / pixelsPerStep);
        if (currentValue > maxStep) {
            currentValue = maxStep;
        }
        if (currentValue < minStep) {
            currentValue = minStep;
        }

        //动态计算滑块的相对位置
        thumbCenterY = (y) / ScreenMetrics.scale;

    }

    @Override
    public final void draw(Canvas canvas)
    {
        super.draw(canvas);

        //绘制轨道
        Rect rect = new Rect();
        rect.top = 0;
        rect.left = 0;
        rect.bottom = trackBitmap.getHeight(); // 属性可能会变，实时计算
        rect.right = trackBitmap.getWidth(); // 属性可能会变，实时计算
        canvas.drawBitmap(trackBitmap, rect,this.computeBounds(), null);

        //绘制滑块
         rect.bottom = thumbBitmap.getHeight(); // 属性可能会变，实时计算
         rect.right = thumbBitmap.getWidth(); // 属性可能会变，实时计算
         canvas.drawBitmap(thumbBitmap,rect,
         getThumbBounds(),null);

    }

    public final void setDragging(boolean canDrag)
    {
        dragging = canDrag;
    }

    @Override
    public final boolean onDrag(float x, float y)
    {
        // In drag mode the x delta sets the position. Example: x 2 with sensitivity 20 gives 40
        // points below centerY. The listener gets the original x and the computed screen y, and is
        // called without a null check.
        if(dragging)
        {
                // In drag mode only the x delta matters: it is scaled by dragSensitivity and added
                // to centerY to make a vertical position, which is then turned into a screen point.
                y = x * dragSensitivity;
                y = (int) (Dimens.toPxRounded(y + centerY) + ScreenMetrics.offsetY);
            // 更新滑块位置
            updateValue((int) y);
            // 调用回调
            listener.onDrag(x, y); // 把屏幕点传给句柄
        }
        return true;
    }

    @Override
    public final boolean onMove(int x, int y)
    {
        // Only outside drag mode. Only y moves the thumb; x is just passed on to the listener.
        if(!dragging)
        {
        // 更新滑块位置
        updateValue((int) y);
        // 调用回调
        listener.onMove(x, y); // 把屏幕点传给句柄
        }
        return true;
    }

    /**
     * 释放资源，防隐含内存泄漏.
     */
    @Override
    public final void release()
    {
        if (trackBitmap != null)
        {
            trackBitmap.recycle();
        }
        if (thumbBitmap != null)
        {
            thumbBitmap.recycle();
        }
        super.release();
    }

    /**
     * 获得滑块的范围
     */
    private Rect getThumbBounds()
    {
        Rect bounds = new Rect();
        bounds.bottom = (int) (Dimens.toPxRounded(thumbCenterY+ thumbHeight / 2) + ScreenMetrics.offsetY);
        bounds.left = (int) (Dimens.toPx(thumbCenterX - thumbWidth / 2) + ScreenMetrics.offsetX);
        bounds.right = (int) (Dimens.toPx(thumbCenterX+ thumbWidth / 2) + ScreenMetrics.offsetX);
        bounds.top = (int) (Dimens.toPxRounded(thumbCenterY - thumbHeight / 2) + ScreenMetrics.offsetY);
        return bounds;
    }

    @Override
    public final void reset()
    {
        // Puts the thumb back at the control's centre in points and zeroes the value without going
        // through updateValue.
        thumbCenterY = centerY;
        currentValue = 0;
    }

    @Override
    public final boolean onTapDown(int x, int y)
    {
        // In drag mode taps are never handled. Otherwise only a hit inside computeBounds moves the
        // thumb and calls onPress.
        if (!dragging)
        {
            boolean inside = hitTest(x, y);
            if (inside)
            {
                // 更新滑块位置
                updateValue(y);
                // 调用回调
                listener.onPress(y); // 把屏幕点传给句柄
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onTapUp(int x, int y)
    {
        // 如果松开后回到中心
        if (returnsToCenter)
        {
            // 重置滑块位置
            reset();
            listener.onRelease(this, x, y);
        }
        return true;
    }

}
