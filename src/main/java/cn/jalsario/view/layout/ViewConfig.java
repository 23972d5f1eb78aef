package cn.jalsario.view.layout;

import cn.jalsario.view.base.LayoutParams;

/**
 * 滑条配置：轨道中心、轨道与滑块尺寸、行程与步数范围。
 */
public final class ViewConfig extends LayoutParams {
    // 轨道中心
    public float x, y;
    // 轨道尺寸
    public float innerWidth, innerHeight;
    // 滑块尺寸
    public float knobWidth, knobHeight;
    // 滑块行程
    public float span;
    // 滑块图片资源Id
    public int knobResId;
    // 步数范围
    public int maxStep, minStep;
    // 松开后是否回到中心
    public boolean returnsToCenter;
}
