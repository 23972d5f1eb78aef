package cn.jalsario.iscope.signal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.jalsario.iscope.util.StreamConfig;
import cn.jalsario.iscope.view.IScopeControlPanel;
import cn.jalsario.mjpeg.stream.MjpegInputStream;

import com.sun.net.httpserver.HttpServer;

import device.DeviceStandIn;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignalTest {

    private static byte[] withChecksum(int... bytes) {
        byte[] frame = new byte[8];
        for (int i = 0; i < 7; i++) {
            frame[i] = (byte) bytes[i];
            frame[7] ^= frame[i];
        }
        return frame;
    }

    @Test
    public void framesFollowTheDeviceProtocol() {
        assertArrayEquals(withChecksum(0xA5, 1, 0, 0, 0, 0, 0), SignalUtility.getConnectionFrame());

        SignalUtility.startSignal();
        SignalUtility.setOffset(-7);
        SignalUtility.setFrequency(12);
        SignalUtility.setChannel(40);
        assertArrayEquals(withChecksum(0xA5, 3, -7, 12, 24, 40, 0), SignalUtility.nextSignalFrame().clone());
        assertArrayEquals(withChecksum(0xA5, 3, -7, 12, 24, 40, 1), SignalUtility.nextSignalFrame().clone());
        SignalUtility.stopSignal();
        SignalUtility.startSignal();
        assertEquals(0, SignalUtility.nextSignalFrame()[6]);
    }

    @Test
    public void onlyAWellFormedConfirmIsAccepted() {
        assertTrue(SignalUtility.verifyConnection(withChecksum(0xA5, 2, 0, 0, 0, 0, 0)));
        assertFalse(SignalUtility.verifyConnection(withChecksum(0xA5, 1, 0, 0, 0, 0, 0)));
        assertFalse(SignalUtility.verifyConnection(withChecksum(0x5A, 2, 0, 0, 0, 0, 0)));
        byte[] corrupt = withChecksum(0xA5, 2, 0, 0, 0, 0, 0);
        corrupt[7] ^= 1;
        assertFalse(SignalUtility.verifyConnection(corrupt));
        assertFalse(SignalUtility.verifyConnection(new byte[4]));
    }

    @Test
    public void offsetAndLevelStayInTheirRanges() {
        SignalUtility.setOffset(99);
        assertEquals(24, SignalUtility.nextSignalFrame()[2]);
        SignalUtility.setOffset(-99);
        assertEquals(-24, SignalUtility.nextSignalFrame()[2]);
        SignalUtility.resetLevel();
        for (int i = 0; i < 30; i++) {
            SignalUtility.incrementLevel();
        }
        assertEquals(48, SignalUtility.nextSignalFrame()[4]);
    }

    @Test
    public void threadEndsAndFreesItsPortWhenNoConfirmComes() throws Exception {
        IScopeControlPanel.activate();
        SignalThread thread = SignalThread.create();
        thread.start();
        thread.join(10000);
        assertFalse(thread.isAlive());
        new DatagramSocket(60000).close();
    }

    @Test
    public void streamIsNullWhenTheDeviceAnswersNo() throws Exception {
        assertNull(MjpegInputStream.open("http://" + StreamConfig.host + "/videostream.cgi"));
        HttpServer device = DeviceStandIn.startHttp(new InetSocketAddress(StreamConfig.host, DeviceStandIn.HTTP_PORT));
        try {
            assertNull(MjpegInputStream.open("http://" + StreamConfig.host + "/missing.cgi"));
        } finally {
            device.stop(0);
        }
    }
}
