package cn.jalsario.view.layout;

import cn.jalsario.view.base.LayoutParams;

/**
 * 按钮配置：四个状态图片资源Id初始为 -99999（无图），另带两个标志位。
 */
public final class FrameSpec extends LayoutParams {
    // 普通图片资源Id
    public int normalResId = -99999;
    // 选中图片资源Id
    public int selectedResId = -99999;
    // 高亮图片资源Id
    public int highlightResId = -99999;
    // 不可用图片资源Id
    public int disabledResId = -99999;
    // 状态锁定标志
    public boolean locked = false;
    // 初始禁用标志
    public boolean startsDisabled = false;
}
