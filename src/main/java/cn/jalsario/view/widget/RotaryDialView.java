/*
 * Knob that follows touch input but stays inside a circle around its start point. onMove (normal
 * mode) or onDrag (drag mode, scaled by sensitivity) produces a screen point, and updateKnob
 * clamps that point to the pixel radius. updateKnob also picks a direction image for each axis and
 * stores the knob centre in currentX/currentY. The index values from getIndex and getMaxIndex are
 * then passed through clamp and handed to the listener. In normal mode, onTapUp snaps the knob
 * back and reports the release, and the six rect getters map inherited centres plus
 * offsetX/offsetY to screen pixels.
 */
package cn.jalsario.view.widget;

import android.content.Context;
import android.graphics.Rect;
import cn.jalsario.view.screen.Dimens;
import cn.jalsario.view.screen.ScreenMetrics;
import cn.jalsario.view.settings.PanelConfigProvider;

public final class RotaryDialView extends MultiImageView {

    /**
     * 拖拽灵敏度
     */
    private float sensitivity;

    /**
     * 水平排的点A的坐标，即为向上时的x坐标，初始状态时的起点
     */
    float anchorX = 0;

    /**
     * 水平排的点E的坐标,即为向上时的y坐标，初始状态时的起点
     */
    float anchorY = 0;

    /**
     * 该轮盘的半径
    */
    private float radius;

    /**
     * 按钮的半径
    */
    private float innerRadius;

    /**
     * 控件在x轴中心位置
     */
    private float centerX3;

    /**
     * 控件在y轴中心位置
     */
    private float centerY3;

    /**
     * 点击后是否允许拖动
     */
    private boolean dragging = false;

    /**
     * 该轮盘是否随x轴转动
     */
    private boolean followX = true;
    /**
     * 该轮盘是否随y轴转动
     */
    private boolean followY = true;

    float offsetX  = 0;
    float offsetY  = 0;

    /**
     * 换算成像素后的半径及其平方
     */
    private float  scaledRadius;
    private float  scaledRadiusSquared;
    private float  outerRadiusSquared;
    private float  outerRadius;

    public RotaryDialView(Context context, PanelConfigProvider provider) {
        super(context, provider);
        dragging = provider.loadConfig().dragging;
        followX = provider.loadConfig().followX;
        followY = provider.loadConfig().followY;
        // Radius is half the width in layout points; sensitivity is 6 divided by the pixel radius.
        radius = (rightEdge - leftEdge) / 2.0F;
        scaledRadius = Dimens.toPx(radius);
        scaledRadiusSquared = scaledRadius * scaledRadius;
        sensitivity = 6 / scaledRadius;
        innerRadius = 0;
        active = true;
        maxValue = 474;
        minValue = 0;
        // anchorX/anchorY include the screen offset because they are fed to updateKnob as screen
        // coordinates. centerX3/centerY3 leave the offset out because updateKnob compares against
        // them after stripping it.
        anchorX = Dimens.toPx(startX) + ScreenMetrics.offsetX;
        anchorY = Dimens.toPxRounded(startY) + ScreenMetrics.offsetY;
        centerX3 = Dimens.toPx(startX);
        centerY3 = Dimens.toPxRounded(startY);
        // With innerRadius set to 0 above, the outer radius equals the pixel radius scaledRadius.
        outerRadiusSquared = (innerRadius + scaledRadius) * (innerRadius + scaledRadius);
        outerRadius = innerRadius + scaledRadius;
    }

    /**
     * 根据触点坐标计算轮盘的位置与平移量 <br>
     * 因为坐标是相对该图的其实坐标计算，而平移是通过滑动事件的结束坐标相对其实坐标计算，<br>
     * 二者是不等的
     */

    private void updateKnob(int threshX, int threshY) {
        // e点坐标
        threshX = (int) (threshX - ScreenMetrics.offsetX);
        // Strips the screen offset so the touch point shares the origin of centerX3/centerY3. In
        // the slopes below, a zero diffY or diffX is float division, giving Infinity rather than
        // an exception. Infinity squared plus 1 is still Infinity, so r²/Infinity is 0 and that
        // coordinate lands on the centre line. Example: a touch straight to the right gives Y
        // equal to centerY3.
        threshY = (int) (threshY - ScreenMetrics.offsetY);
        // 从e到左上角的x轴长度
        float diffX = threshX - centerX3;
        // 从e到左上角的Y轴长度，垂直原点向下为正
        float diffY = centerY3 - threshY;
        // 角度x
        float kX = diffX / diffY;

        // 角度y
        float kY = diffY / diffX;

        // X and Y keep the touch point when it lies inside the circle. Otherwise they become the
        // point on the circle along the same line from the centre. Example: centre 200,300, radius
        // 100 and touch 360,420 give diffX 160, diffY -120 and d2 40000. Then X = 100/√1.5625 +
        // 200 = 280 and Y = 100/√2.7778 + 300 = 360, a point 100 px from the centre.
        float X = threshX;
        float Y = threshY;
        // 计算从原始位置执行该操作时的结束坐标到点左上角的距离
        float d2 = (diffX * diffX) + (diffY * diffY);
        // 如果该距离大于设定的点O最大距离
        if (d2 > scaledRadiusSquared) {
            // x轴平移坐标为点o到点c的距离求平方根，垂直点o方向为正
            X = (float) (Math.sqrt(scaledRadiusSquared / (kY * kY + 1)) + centerX3);
            Y = (float) (Math.sqrt(scaledRadiusSquared / (kX * kX + 1)) + centerY3);
            // The square roots only give positive distances, so a touch left of or above the
            // centre mirrors the coordinate to the other side: X - 2(X - c) equals 2c - X. In the
            // example, a touch on the left would turn 280 into 120.
            if (threshX < centerX3) {
                X = X - 2 * (X - centerX3);
            }
            if (threshY < centerY3) {
                Y = Y - 2 * (Y - centerY3);
            }

            // Caps d2 at the outer radius squared, so the offset terms below measure at most
            // outerRadius along the touch direction.
            if (Math.sqrt(d2) > outerRadius) {
                d2 = outerRadiusSquared;
            }

            // 平移值为平移后得到的x、y轴坐标到点b、点a绝对坐标之差
            if (threshX > centerX3) {
                // Each offset is the point at distance √d2 along the touch direction, on the
                // touch's side of the centre, minus the clamped X or Y found above.
                offsetX = (float) (Math.sqrt(d2 / ((kY * kY) + 1)) + centerX3) - X;
            } else {
                offsetX = (float) (centerX3 - Math.sqrt(d2 / ((kY * kY) + 1))) - X;
            }

            if (threshY > centerY3) {
                offsetY = (float) (Math.sqrt(d2 / ((kX * kX) + 1)) + centerY3) - Y;
            } else {
                offsetY = (float) (centerY3 - Math.sqrt(d2 / ((kX * kX) + 1))) - Y;
            }
        } else {
            // A touch inside the circle leaves the knob unshifted.
            offsetX = 0;
            offsetY = 0;
        }
        // 平移后的坐标
        int mX = Dimens.toPx(startX + offsetX);
        // mX/mY are the shifted knob centre in pixels without the screen offset, matching
        // threshX/threshY after the offset was stripped.
        int mY = Dimens.toPxRounded(startY + offsetY);

        // With no alternate images, frameBitmaps is left as is. For each axis, exactly one slot of
        // the pair gets its alternate image and the other gets its sprite image, one element per
        // copy. A touch right of mX lights slot 3, otherwise slot 2. A touch with y greater than
        // mY lights slot 1, otherwise slot 0.
        if (altBitmaps != null) {
        /* 如果e>x值，水平向右的值是偶数，否则是奇数；e>y值，垂直向上是偶数*/
            if (threshX > mX) {

                System.arraycopy(altBitmaps, 3, frameBitmaps, 3, 1);
                System.arraycopy(spriteBitmaps, 2, frameBitmaps, 2, 1);
            } else {

                System.arraycopy(altBitmaps, 2, frameBitmaps, 2, 1);
                System.arraycopy(spriteBitmaps, 3, frameBitmaps, 3, 1);
            }
        /* 如果e>x值，水平向右的值是偶数，否则是奇数；e>y值，垂直向上是偶数*/
            if (threshY > mY) {
                System.arraycopy(altBitmaps, 1, frameBitmaps, 1, 1);
                System.arraycopy(spriteBitmaps, 0, frameBitmaps, 0, 1);
            } else {
                System.arraycopy(altBitmaps, 0, frameBitmaps, 0, 1);
                System.arraycopy(spriteBitmaps, 1, frameBitmaps, 1, 1);
            }

        }

        // 转换成logical屏上的对应位置
        currentX = (int) X / ScreenMetrics.scale;
        // The cast applies to X before the division by the scale. Example: X 280.7 with scale 2
        // gives 280 / 2 = 140.
        currentY = (int) Y / ScreenMetrics.scale;
        needsRedraw = true;

    }

    public final void setDragging(boolean drag)
    {
        dragging = drag;
    }

    @Override
    public final boolean onDrag(float threshX, float threshY)
    {
        // Only in drag mode. The axes cross: tempX comes from threshY and tempY from threshX. An
        // axis that is not followed stays at its anchor.
        if(dragging)
        {
            int tempX = (int) anchorX;
            int tempY = (int) anchorY;
            if(followX)
            {
                // Dividing by sensitivity multiplies by scaledRadius/6. Example: scaledRadius 120
                // gives sensitivity 0.05, so threshY 2 moves tempX 40 px from anchorX.
                tempX = (int) (threshY/sensitivity + anchorX);
            }
            if(followY)
            {
                tempY = (int) (threshX/sensitivity + anchorY);
            }
            updateKnob(tempX, tempY);
            int currIndex = getIndex();
            int maxIndex = getMaxIndex();
            // Both values go through clamp with the inherited minY/maxY and minX/maxX pairs before
            // reaching the listener. The listener is called without a null check, so this control
            // needs one.
            currIndex = clamp(currIndex, (int) minY, (int) maxY);
            maxIndex = clamp(maxIndex, (int) minX, (int) maxX);
            listener.onDrag(currIndex, maxIndex);
        }
        // Reports the event as handled in both modes.
        return true;
    }

    /**
     * 重设控件到初始状态
     */
    @Override
    public final void reset()
    {
        super.reset();
        if (spriteBitmaps != null)
        {
            // Copies the first four sprite images back into frame slots 0 to 3, undoing the
            // direction images chosen by updateKnob.
            System.arraycopy(spriteBitmaps, 0, frameBitmaps, 0, 4);
        }
        offsetX = 0;
        offsetY = 0;

    }

    /**
     * 释放资源，防隐含内存泄漏.
     */
    @Override
    public final void release()
    {
        super.release();
    }

    @Override
    public final boolean onMove(int threshX, int threshY)
    {
        // Only outside drag mode. An axis that is not followed is pinned to its anchor before
        // updateKnob runs.
        if(!dragging)
        {
            if(!followX)
            {
                threshX = (int) anchorX;
            }
            if(!followY)
            {
                threshY =  (int) anchorY;
            }
            updateKnob(threshX, threshY);
            int currIndex = getIndex();
            int maxIndex = getMaxIndex();
            currIndex = clamp(currIndex, (int) minY, (int) maxY);
            maxIndex = clamp(maxIndex, (int) minX, (int) maxX);
            listener.onMove(currIndex, maxIndex);
        }
        return true;
    }

    @Override
    public final boolean onTapUp(int x, int y)
    {
        // In drag mode a release does nothing. Otherwise the knob position, images and offsets are
        // restored, and onRelease receives getIndex and getMaxIndex as its two int arguments.
        if(!dragging)
        {
            // 重置滑块位置
            resetPosition();
            if (spriteBitmaps != null)
            {
                System.arraycopy(spriteBitmaps, 0, frameBitmaps, 0, 4);
            }
            offsetX = 0;
            offsetY = 0;
            // 调用回调
            listener.onRelease(this, getIndex(), getMaxIndex());
        }
        return true;
    }

    /**
     * 获取索引值，不超过maxY
     */
    @Override
    public final int getIndex()
    {
        int index = super.getIndex();
        // Values at or below maxY pass through unchanged; there is no lower bound here.
        if (index > maxY)
        {
            index = (int) maxY;
        }
        return index;
    }

    /**
     * 获取插值索引值
     */
    @Override
    public final int getMaxIndex()
    {
        // Vertical displacement from the start, in scaleX units, with up counting as negative;
        // DirectionController flips the sign into its frequency.
        return -(Math.round((startY - currentY) / scaleX));
    }


    @Override
    public final Rect getCurrentRect()
    {
        // This and the five getters below share one pattern. Centre plus half size plus
        // offsetX/offsetY becomes pixels, with toPxRounded for y and toPx for x and the screen
        // offset added. Each call returns a fresh Rect.
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(currentY + itemHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(currentX - itemWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(currentX + itemWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(currentY - itemHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        return rect;
    }
    @Override
    public final Rect getBaseRect()
    {
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(baseCenterY + boundsHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(baseCenterX - boundsWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(baseCenterX + boundsWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(baseCenterY - boundsHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        return rect;
    }

    @Override
    public final Rect getTopRect()
    {
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(yA + subHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(xA - subWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(xA + subWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(yA - subHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        return rect;
    }

    @Override
    public final Rect getBottomRect()
    {
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(yB + subHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(xB - subWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(xB + subWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(yB - subHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        return rect;
    }

    @Override
    public final Rect getLeftRect()
    {
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(yC + subHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(xC - subWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(xC + subWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(yC - subHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        return rect;
    }

    @Override
    public final Rect getRightRect()
    {
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(yD + subHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(xD - subWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(xD + subWidth / 2.0F+offsetX) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(yD - subHeight / 2.0F+offsetY) + ScreenMetrics.offsetY);
        return rect;
    }

}
