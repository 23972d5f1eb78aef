package cn.jalsario.view.screen;

/**
 * 基于 {@link ScreenMetrics#scale} 的 DIP↔像素转换器，使用
 * {@code (int)(value * scale + 0.5f)} 取整。
 */
public final class Dimens {

    /**
     * 将基线 (854×480) 下的 dp 值转换为设备像素并取整。
     *
     * @param dp 以基线定义的 dp 值
     * @return 经缩放的像素值
     */
    public static int toPx(float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to nearest, e.g. scale 1.5,
        // dp 3 gives 4.5+0.5 → 5.
        return (int) (ScreenMetrics.scale * dp + 0.5f);
    }

    /** 同义方法，与 {@link #toPx(float)} 结果相同 */
    public static int toPxRounded(float dp) {
        return (int) (ScreenMetrics.scale * dp + 0.5f);
    }

    /**
     * 浮点变体，不做整型截断。
     *
     * @param dp 以基线定义的 dp 值
     * @return 经缩放的像素值加 0.5，作为浮点数返回
     */
    public static float toPxFloat(float dp) {
        // The 0.5 rounding bias is kept in the float result, so callers get value+0.5, not the
        // exact product.
        return ScreenMetrics.scale * dp + 0.5f;
    }
}
