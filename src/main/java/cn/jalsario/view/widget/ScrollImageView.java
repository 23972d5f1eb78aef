/*
 * Draws a slider: a background bar scaled to the control bounds and a pointer image that slides
 * horizontally along it. The value and the pointer's x position move together one step at a time
 * through increaseValue and decreaseValue. Each of these pins the value at min or max and redraws
 * only when the value changes. The step width comes from the track length split over the count of
 * values, and reset returns both value and pointer to their starting state.
 */
package cn.jalsario.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.jalsario.view.base.BaseControl;
import cn.jalsario.view.layout.ThumbConfig;
import cn.jalsario.view.screen.Dimens;
import cn.jalsario.view.screen.ScreenMetrics;
import cn.jalsario.view.settings.SimpleConfigProvider;

/**
 * 展示条
 *
 */
public final class ScrollImageView extends BaseControl {
    private Bitmap backgroundBitmap;                 //背景图片
    private Bitmap pointerBitmap;                    //滚动图片
    private Bitmap pressedPointerBitmap;            // 按压后的图片
    /**
     * The pointer image that draw shows; the constructor sets it to pointerBitmap.
     */
    private Bitmap currentBitmap;

    private float itemWidth;                                //图片宽
    private float itemHeight;                             //图片高
    private float originX;                                //位置x
    private float originY;                               //位置y
    /**
     * Pointer center x in layout units; the pointer's y stays at originY.
     */
    private float currentX;                  // x坐标轴

    private int defaultValue;            //默认值

    private int minStep;            //最小值
    private int maxStep;            //最大值
    /**
     * Length of the track; stepSize is derived from it and the min/max span.
     */
    private int trackLength;              //轨道长度

    private int currentValue;                 //当前值
    private float stepSize;                             //步长

    public ScrollImageView(Context context, SimpleConfigProvider configProvider) {
        super(configProvider);

        ThumbConfig cfg = configProvider.createConfig();

        this.maxStep = cfg.maxValue;              // max
        this.minStep = cfg.minValue;              // min
        this.defaultValue = cfg.initialValue;      // 移动滚动条的默认值
        // Value and position are tracked separately: currentX starts at originX for the initial
        // value, and each step then moves both together.
        this.currentValue = this.defaultValue;
        // The stepSize below splits the track into max - min + 1 equal parts. For example, length
        // 200 with min 0 and max 9 gives 20, so going from min to max moves the pointer 9 × 20 =
        // 180. If max - min + 1 is 0, the float division gives infinity.
        this.trackLength = cfg.trackLength;
        // 浮点除法
        this.stepSize = (float) trackLength / (maxStep - minStep + 1);

        this.centerX = cfg.centerX;
        this.centerY = cfg.centerY;
        this.width = cfg.width;
        this.height = cfg.height;
        this.originX = cfg.currentX;
        this.originY = cfg.currentY;
        this.itemWidth = cfg.pointerWidth;
        this.itemHeight = cfg.pointerHeight;
        // Must be set before computePointerBounds() below, which places the pointer rectangle
        // around currentX.
        this.currentX = this.originX;

        //背景条
        Rect bounds = computeBounds();

        // Both bitmaps are scaled to the pixel sizes of the rectangles that draw later targets, so
        // draw only places them.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                cfg.backgroundResId);
        this.backgroundBitmap = Bitmap.createScaledBitmap(bitmap,
                bounds.width(), bounds.height(), true);

        //滚动块
        Rect rect1 = computePointerBounds();
        Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(),
                cfg.barResId);
        this.pointerBitmap = Bitmap.createScaledBitmap(bitmap2,
                rect1.width(), rect1.height(), true);

        Bitmap bitmap3 = BitmapFactory.decodeResource(context.getResources(),
                cfg.barPressedResId);
        this.pressedPointerBitmap = Bitmap.createScaledBitmap(bitmap3,
                rect1.width(), rect1.height(), true);
        bitmap3.recycle();

        this.currentBitmap = this.pointerBitmap;
    }


    /**
     * 获得滚动块的矩形
     */
    private Rect computePointerBounds() {
        // The rectangle is centered on currentX and the fixed originY with size itemWidth by
        // itemHeight; x edges go through Dimens.toPx and y edges through Dimens.toPxRounded, then
        // the ScreenMetrics offsets are added.
        Rect bounds = new Rect();
        bounds.bottom = (int) (Dimens.toPxRounded(originY + (itemHeight / 2.0f)) + ScreenMetrics.offsetY);
        bounds.left = (int) (Dimens.toPx(currentX - (itemWidth / 2.0f)) + ScreenMetrics.offsetX);
        bounds.right = (int) (Dimens.toPx(currentX + (itemWidth / 2.0f)) + ScreenMetrics.offsetX);
        bounds.top = (int) (Dimens.toPxRounded(originY - (itemHeight / 2.0f)) + ScreenMetrics.offsetY);

        return bounds;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        Rect srcRect = new Rect();

        srcRect.top = 0;
        srcRect.left = 0;
        srcRect.bottom = this.backgroundBitmap.getHeight();
        srcRect.right = this.backgroundBitmap.getWidth();

        Rect dest = computeBounds();
        canvas.drawBitmap(this.backgroundBitmap, srcRect, dest, null);

        Rect indicatorDest = computePointerBounds();
        // A null source rectangle draws the whole bitmap, the same as the explicit full rectangle
        // used for the background.
        canvas.drawBitmap(this.currentBitmap, null, indicatorDest, null);
    }

    @Override
    public final void reset() {
        // Unlike the step methods, this method does not call invalidate().
        this.currentValue = this.defaultValue;
        this.currentX = this.originX;
    }

    @Override
    public final void release() {
        if (this.backgroundBitmap != null) {
            this.backgroundBitmap.recycle();
        }
        if (this.pointerBitmap != null) {
            this.pointerBitmap.recycle();
        }
        if (this.pressedPointerBitmap != null) {
            this.pressedPointerBitmap.recycle();
        }

        super.release();
    }

    public final void increaseValue() {
        // At or above max, the value is pinned to max and the pointer stays put; with max 9 and
        // value 9, nothing moves and no redraw is requested.
        if (this.currentValue >= this.maxStep) {
            this.currentValue = this.maxStep;
        } else {
            ++this.currentValue;
            this.currentX += this.stepSize;

            this.invalidate();
        }
    }

    public final void decreaseValue() {
        // Mirror of increaseValue: at or below min, the value is pinned to min without moving the
        // pointer or redrawing.
        if (this.currentValue <= this.minStep) {
            this.currentValue = this.minStep;
        } else {
            --this.currentValue;
            this.currentX -= this.stepSize;

            this.invalidate();
        }
    }

}
