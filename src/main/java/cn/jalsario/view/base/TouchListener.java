package cn.jalsario.view.base;

/**
 * 
 * Control的事件监听接口。
 * 
 */
public interface TouchListener
{
	/**
	 * 当松开Control时调用此方法
	 * @param control 对应的Control
	 */
	public boolean onRelease(Target control, int physicalX, int physicalY);

	/**
	 * 当拖动Control时调用此方法
	 */
	public boolean onDrag(float x, float y);

	/**
	 * 当移动Control时调用此方法
	 * @param offsetX x值
	 * @param offsetY y值
	 */
	public boolean onMove(int offsetX , int offsetY);

	/**
	 * 当按下Control时调用此方法
	 * @param y 按下位置的y坐标
	 */
	public boolean onPress(int y);
}
