package cn.jalsario.view.settings;

import android.graphics.Rect;
import cn.jalsario.view.base.TouchListenerAdapter;
import cn.jalsario.view.layout.FrameSnapshot;

/**
 * 
 * 控件配置参数提供者的基类。
 * 子类需要实现抽象函数{@link #createConfig()}提供配置，
 * {@link #loadConfig()}同时根据配置计算出对应的范围。
 * 
 */
public abstract class RectConfigProvider extends TouchListenerAdapter {



    protected FrameSnapshot config = null;

    public abstract FrameSnapshot createConfig();

    private Rect bounds;

    /**
     * Falls back to a default FrameSnapshot on null, then rebuilds bounds from its full-screen size,
     * anchored at 0,0.
     */
    public final FrameSnapshot loadConfig() {
        config = createConfig();
        if (config == null) {
            config = new FrameSnapshot();
        }
        int w = config.fullWidth;
        int h = config.fullHeight;
        bounds = new Rect(0, 0, w, h);
        return config;
    }

    /**
     * Null until loadConfig has run once.
     */
    public final Rect getBounds() {
        return bounds;
    }
}
