/*
 * Holds one static boolean shared across the process; reset() sets it back to false.
 */
package cn.jalsario.view.screen;

/**
 * 可复位的全局标志位。
 */
public final class ResettableFlag {

    private static boolean pending = false;

    /**
     * 将标志位复位为 false；由 ControlPanel#resetSensorFlag() 调用。
     */
    public static void reset() {
        pending = false;
    }
}
