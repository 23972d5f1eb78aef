/*
 * Keeps the control values shared by the whole app in static fields and hands them to native code,
 * which builds the handshake frame, checks the reply and fills each signal frame. Both kinds of
 * frame go into one 8-byte buffer that is passed in and replaced by whatever the native call
 * returns.
 */
package cn.jalsario.iscope.signal;

public class SignalUtility
{

	private static int channel = 0;
	private static int offset = 0;
	private static int signalLevel = 0;
	private static int frequency = 0;
	/**
	 * level walks 0 to 48 in steps of one and starts at the midpoint 24; signalLevel, the value
	 * sent, stays 0 until resetLevel or a step copies level into it, so incrementLevel from 24
	 * sends 25.
	 */
	private static int level = 24;
	private static byte[] frame = new byte[8];

	public static void resetLevel()
	{
		signalLevel = 24;
		level = 24;
	}

	static
	{
		System.loadLibrary("SignalUtility");
	}

	public static void setFrequency(int freq)
	{
		frequency = freq;
	}

	public static boolean verifyConnection(byte[] response)
	{
		return checkConnectionConfirm(response);
	}

	public static void decrementLevel()
	{
		if (level > 0)
		{
			SignalUtility.signalLevel = --level;
		}
	}

	/* clamps the offset to the range -24..24 */
	public static void setOffset(int off)
	{
		if (off > 24)
		{
			off = 24;
		}

		if (off < -24)
		{
			off = -24;
		}
		offset = off;
	}

	public static void incrementLevel()
	{
		if (level < 48)
		{
			SignalUtility.signalLevel = ++level;
		}
	}

	public static void setChannel(int channel)
	{
		SignalUtility.channel = channel;
	}

	private static native boolean checkConnectionConfirm(byte[] response);

	public static byte[] getConnectionFrame()
	{
		frame = initConnectionFrame(frame);
		return frame;
	}

	public static void startSignal()
	{
		initSignal();
		resetLevel();
	}

	public static void stopSignal()
	{
		finalizeSignal();
	}

	private static native void finalizeSignal();

	public static byte[] nextSignalFrame()
	{
		frame = generateSignal(frame, offset, frequency, signalLevel, channel);
		return frame;
	}

	private static native byte[] generateSignal(
			byte[] buffer,
			int offset,
			int frequency,
			int signalLevel,
			int channel);

	private static native byte[] initConnectionFrame(byte[] buffer);

	private static native void initSignal();
}
