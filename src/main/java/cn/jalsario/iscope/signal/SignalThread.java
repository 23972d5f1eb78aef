/*
 * Runs the control link to the device: up to three handshake attempts, each waiting up to 3000 ms
 * for an 8-byte reply, then a loop that sends a freshly generated frame about every 5 ms while the
 * control panel is active. The native signal is started only after a verified handshake and
 * stopped when the panel goes inactive, which clears connected and ends the loop; the socket is
 * then closed.
 */
package cn.jalsario.iscope.signal;

import cn.jalsario.iscope.util.StreamConfig;
import cn.jalsario.iscope.view.IScopeControlPanel;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Sends control frames over UDP to the device address on port 60000, first after a handshake.
 */
public final class SignalThread extends Thread
{
	private DatagramPacket packet;
	private DatagramSocket socket;
	private InetAddress address;
	private boolean connected;

	public SignalThread()
	{
		this.socket = null;
		this.address = null;
		this.connected = false;

		try
		{
			this.address = InetAddress.getByName(StreamConfig.host);

		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
		}
		try
		{
			// Binds local port 60000 as well; if binding fails the socket stays null and connect
			// returns false without sending.
			this.socket = new DatagramSocket(60000);

		}
		catch (SocketException e)
		{
			e.printStackTrace();
		}
	}

	public static SignalThread create()
	{
		return new  SignalThread() ;
	}

	private boolean connect()
	{
		int packetSize = 8;

		byte[] signal = SignalUtility.getConnectionFrame();
		byte[] response = new byte[packetSize];

		DatagramPacket responsePacket = new DatagramPacket(response, response.length);

		this.connected = false;

		if (socket == null)
		{
			return connected;
		}

		// Set before sending so the reply check only has to overwrite it; any exception, including
		// a receive timeout, turns it back to false.
		this.connected = true;

		this.packet = new DatagramPacket(signal,
				signal.length,
				this.address,
				60000);
		try
		{
			this.socket.send(this.packet);
			int timeout = 3000;
			this.socket.setSoTimeout(timeout);

			this.socket.receive(responsePacket);

			byte[] data = responsePacket.getData();
			this.connected = SignalUtility.verifyConnection(data);

		}

		catch (Exception e)
		{
			this.connected = false;
		}

		return this.connected;
	}

	public final void stopSending()
	{
		this.connected = false;

		SignalUtility.stopSignal();
	}

	@Override
	public final void run()
	{
		final int maxRetries = 3;
		final int startingAttempt = 0;

		// the attempt counter advances by one each round
		for (int i = startingAttempt; i < maxRetries; i++)
		{
			if (connect())
			{
				SignalUtility.startSignal();
				break;
			}
		}
		int sendingInterval = 5;

		while (connected)
		{
			if (IScopeControlPanel.active)
			{

				byte[] frame = SignalUtility.nextSignalFrame();
				// Reuses the handshake packet, so the address and port stay as set in connect.
				this.packet.setData(frame);
				try
				{
					this.socket.send(this.packet);

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					Thread.sleep(sendingInterval);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				stopSending();
			}
		}
		if (this.socket != null)
		{
			this.socket.close();
		}
	}
}
