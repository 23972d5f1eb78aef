/*
 * Abstract touch listener that also supplies a ButtonConfig: loadConfig calls the subclass's
 * createConfig, substitutes a default ButtonConfig on null and keeps the result in config.
 */
package cn.jalsario.view.settings;

import cn.jalsario.view.base.TouchListenerAdapter;
import cn.jalsario.view.layout.ButtonConfig;

public abstract class PanelConfigProvider extends TouchListenerAdapter {

    protected ButtonConfig config = null;

    public abstract ButtonConfig createConfig();

    public final ButtonConfig loadConfig() {
        config = createConfig();
        if (config == null) {
            config = new ButtonConfig();
        }
        return config;
    }
}
