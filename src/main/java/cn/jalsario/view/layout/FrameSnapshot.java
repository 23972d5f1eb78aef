package cn.jalsario.view.layout;

import cn.jalsario.view.base.LayoutParams;

/**
 * 视频区配置：计时文字位置与全屏尺寸。
 */
public final class FrameSnapshot extends LayoutParams {
    // 计时文字 X 坐标
    public int textX;
    // 计时文字 Y 坐标
    public int textY;
    // 全屏宽度
    public int fullWidth;
    // 全屏高度
    public int fullHeight;
}
