package cn.jalsario.view.base;

/**
 * <br>定义控件如何在屏幕上布局。
 * <br>单位为点，点为屏幕大小的百分比。
 * 屏幕大小为虚拟大小，不是实际大小。
 * 之所以使用点，是为了布局与屏幕分辨率无关。
 * 
 * 
 */

public class LayoutParams 
{

    /**
     * 左上角x坐标
     */
    public float originX; 
    
    /**
     * 左上角y坐标
     */
    public float originY; 
    
    /**
     * 周长width，y轴逆方向方向为正，即是向上
     */
    public float extentY; 
    
    /**
     * 宽度height，x轴正方向为正，即是向右
     */
    public float extentX; 
   
    /**
     * 版式，可以多个版式组合
     */
    public int mode;
    
    /**
     * UI布局文件标签名
     */
    public String tag;

    /**
     * 中心坐标与尺寸，单位为点
     */
    public float centerX, centerY, width, height;

    /**
     * 背景图片资源Id
     */
    public int backgroundResId;

    /**
     * 控件名称
     */
    public String label;
}
