package cn.jalsario.view.layout;

import cn.jalsario.view.base.LayoutParams;

/**
 * 方向盘配置：底图、滑块、四个方向子图的位置与尺寸及索引范围。
 */
public final class ButtonConfig extends LayoutParams {
    // 索引范围
    public float minOffsetX, maxOffsetX, minOffsetY, maxOffsetY;
    // 底图尺寸与中心
    public float outerWidth, outerHeight, x, y;
    // 滑块起点
    public float startX, startY;
    // 子图尺寸
    public float subWidth, subHeight;
    // 滑块尺寸
    public float knobWidth, knobHeight;
    // 上、下、左、右子图中心
    public float topX, topY, bottomX, bottomY, leftX, leftY, rightX, rightY;
    // 滑块图片资源Id
    public int knobResId;
    // 是否由重力拖动，是否随x轴、y轴移动
    public boolean dragging, followX = true, followY = true;
    // 子图数量
    public int subCount;
}
