package cn.jalsario.view.screen;

/**
 * 屏幕缩放与偏移度量的全局存储，供 {@link Dimens} 在 DIP↔像素转换时引用。
 *
 * <p>由 {@link cn.jalsario.view.panel.ControlPanel#ControlPanel(android.content.Context, android.util.AttributeSet, int)}
 * 在构造时写入，基线为 854×480。
 */
public final class ScreenMetrics {

    // 相对 854×480 基线的缩放因子（取长边、短边比例中较小者）
    public static float scale;
    // 短边方向的居中偏移量
    public static float offsetY;
    // 长边方向的居中偏移量
    public static float offsetX;
}
