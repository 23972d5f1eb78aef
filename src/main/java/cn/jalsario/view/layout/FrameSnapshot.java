package cn.jalsario.view.layout;

import cn.jalsario.view.base.LayoutParams;

/**
 * 区域快照：原点与跨距。
 */
public final class FrameSnapshot extends LayoutParams {
    // 起始点 X 坐标
    public int originX3;
    // 起始点 Y 坐标
    public int originY3;
    // 宽度
    public int spanWidth;
    // 高度
    public int spanHeight;
}
