/*
 * Abstract touch listener that also supplies a ViewConfig: loadConfig calls the subclass's
 * createConfig, substitutes a default ViewConfig on null and keeps the result in config.
 */
package cn.jalsario.view.settings;

import cn.jalsario.view.base.TouchListenerAdapter;
import cn.jalsario.view.layout.ViewConfig;

public abstract class CircleConfigProvider extends TouchListenerAdapter
{

    protected ViewConfig config = null;

    public abstract ViewConfig createConfig();

    public final ViewConfig loadConfig()
    {
        config = createConfig();
        if (config == null)
        {
            config = new ViewConfig();
        }
        return config;
    }
}
