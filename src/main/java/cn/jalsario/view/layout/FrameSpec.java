package cn.jalsario.view.layout;

import cn.jalsario.view.base.LayoutParams;

/**
 * 区域规格：四个整型字段初始为 -99999，另带两个标志位。
 */
public final class FrameSpec extends LayoutParams {
    // X 原点
    public int originX2 = -99999;
    // Y 原点
    public int originY2 = -99999;
    // 宽度跨距
    public int spanWidth = -99999;
    // 高度跨距
    public int spanHeight = -99999;
    // 脏标志
    public boolean dirty = false;
    // 锁定标志
    public boolean locked = false;
}
