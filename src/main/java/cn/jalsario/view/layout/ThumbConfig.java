package cn.jalsario.view.layout;

import cn.jalsario.view.base.LayoutParams;

/**
 * 微调条配置：值范围、轨道长度、指针位置与尺寸及各状态图片。
 */
public final class ThumbConfig extends LayoutParams {
    // 最小值、最大值、步长、默认值、轨道长度
    public int minValue, maxValue, stepSize, initialValue, trackLength;
    // 各状态图片资源Id
    public int pressedResId, selectedResId, disabledResId, enabledResId, barResId, barPressedResId;
    // 轨道终点
    public float endX, endY;
    // 指针中心
    public float currentX, currentY;
    // 指针尺寸
    public float pointerWidth, pointerHeight;
}
