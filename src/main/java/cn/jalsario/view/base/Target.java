package cn.jalsario.view.base;

/**
 * 游戏控件接口，游戏页面添加的控件都需要实现该接口
 */
public interface Target
{    

}
