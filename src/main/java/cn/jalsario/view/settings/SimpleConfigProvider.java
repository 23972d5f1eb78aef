/*
 * Abstract touch-listener base whose subclasses return a ThumbConfig from createConfig, with a
 * protected field to hold it.
 */
package cn.jalsario.view.settings;

import cn.jalsario.view.base.TouchListenerAdapter;
import cn.jalsario.view.layout.ThumbConfig;

public abstract class SimpleConfigProvider extends TouchListenerAdapter
{
    /**
     * 该控件的全部设置参数
     */
    protected ThumbConfig config = null;

    public abstract ThumbConfig createConfig();


}
