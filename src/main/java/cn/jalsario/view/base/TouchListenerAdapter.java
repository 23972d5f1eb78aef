package cn.jalsario.view.base;

/**
 * 
 * Control触屏事件适配器
 * <br>为{@link cn.jalsario.view.base.TouchListener}的空的实现类
 * 
 * @see cn.jalsario.view.base.TouchListener
 * 
 */

public abstract class TouchListenerAdapter implements TouchListener
{



}
