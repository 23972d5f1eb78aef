/*
 * Abstract touch listener that also supplies a FrameSpec: loadConfig calls the subclass's
 * createConfig, substitutes a default FrameSpec on null and keeps the result in config.
 */
package cn.jalsario.view.settings;

import cn.jalsario.view.base.TouchListenerAdapter;
import cn.jalsario.view.layout.FrameSpec;

public abstract class BitmapConfigProvider extends TouchListenerAdapter
{




    protected FrameSpec config = null;

    public abstract FrameSpec createConfig();

    public final FrameSpec loadConfig()
    {
        config = createConfig();
        if (config == null)
        {
            config = new FrameSpec();
        }
        return config;
    }
}
