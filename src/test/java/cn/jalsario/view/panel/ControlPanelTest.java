/*
 * Drives ControlActivity through AppDriver under Robolectric and checks what ControlPanel sends
 * and shows in the "carMY" and "heli" modes. setUp starts the device HTTP server from
 * DeviceStandIn, clears the static ExitState and ModeState flags and registers an accelerometer;
 * each test then calls open to pick a mode and, if it needs video, connect the MJPEG stream.
 * Touches go through app.touch or tap in screen pixels, and control values are read back from the
 * byte frames that SignalUtility.nextSignalFrame builds. tearDown stops a running session with the
 * START button before resetting the stream and connection statics and stopping the server.
 */
package cn.jalsario.view.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import cn.jalsario.iscope.AppDriver;
import cn.jalsario.iscope.activity.BaseActivity;
import cn.jalsario.iscope.activity.ControlActivity;
import cn.jalsario.iscope.activity.FileListActivity;
import cn.jalsario.iscope.activity.ModeActivity;
import cn.jalsario.iscope.activity.SettingActivity;
import cn.jalsario.iscope.signal.SignalUtility;
import cn.jalsario.iscope.util.ExitState;
import cn.jalsario.iscope.util.MediaStorage;
import cn.jalsario.iscope.util.MediaType;
import cn.jalsario.iscope.util.ModeState;
import cn.jalsario.iscope.util.StreamConfig;
import cn.jalsario.iscope.view.controls.DirectionController;
import cn.jalsario.mjpeg.stream.MjpegInputStream;
import cn.jalsario.view.base.BaseControl;
import cn.jalsario.view.widget.RotaryDialView;
import cn.jalsario.view.widget.ScrollImageView;
import cn.jalsario.view.widget.SeekBarView;
import cn.jalsario.view.widget.TimerVideoView;
import cn.jalsario.view.widget.ToggleButtonView;

import com.sun.net.httpserver.HttpServer;

import device.DeviceStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {

    /**
     * Center of the start/stop button, the rightmost in topBar's list (x 730); each tap toggles
     * ExitState.isExitBlocked, which the tests read as running or stopped.
     */
    private static final int[] START = { 730, 50 };
    private HttpServer device;
    private AppDriver app;
    private ControlPanel panel;
    private Sensor accelerometer;

    @Before
    public void setUp() throws IOException {
        // Binds port 80 on StreamConfig.host, the same host open builds its stream URL from; the
        // server runs in every test, even those that never connect.
        device = DeviceStandIn.startHttp(new InetSocketAddress(StreamConfig.host, DeviceStandIn.HTTP_PORT));
        // These flags are static, so a value left by an earlier test would otherwise carry into
        // this one.
        ExitState.setExitBlocked(false);
        ModeState.gravityOn = false;
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before AppDriver opens any screen; gravitySteersByTiltOnlyWhileOn
        // sends its tilt events to this one.
        shadowOf(sensors()).addSensor(accelerometer);
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // A test that ends while running still has frames being read; tapping START stops that
        // before the stream statics are reset and the server goes away.
        if (ExitState.isExitBlocked()) {
            tap(START);
        }
        MjpegInputStream.initialize();
        BaseActivity.setConnection(null);
        device.stop(0);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private void open(String mode, boolean connected) {
        ModeState.selectedMode = mode;
        // rate=1 is the code DeviceStandIn maps to 20 frames a second; with connected false the
        // connection is null and no video arrives.
        BaseActivity.setConnection(connected ? MjpegInputStream.open("http://" + StreamConfig.host
                + "/videostream.cgi?resolution=1&rate=1") : null);
        app.start(ControlActivity.class);
        panel = app.panel();
    }

    private void tap(int... xy) {
        app.tap(xy[0], xy[1]);
    }

    /**
     * DeviceStandIn's printout names the frame bytes, index 2 offset, 3 frequency, 4 level and 5
     * channel, which is how the tests below pick the index to check.
     */
    private static byte[] frame() {
        return SignalUtility.nextSignalFrame();
    }

    private TimerVideoView video() {
        // Relies on the video view being the first sprite; a ClassCastException here means the
        // sprite order changed.
        return (TimerVideoView) panel.sprites.get(0);
    }

    private void awaitFrame() {
        // Waits up to 10 s, since frames come over HTTP on another thread.
        assertTrue("a frame reaches the video view", app.await(() -> video().getData() != null, 10000));
    }

    private List<Integer> topBar() {
        List<Integer> centers = new ArrayList<>();
        for (Object sprite : panel.sprites) {
            BaseControl control = (BaseControl) sprite;
            // Only toggle buttons centered at y 50 or above count, so the lower toggle buttons
            // such as the lens buttons drop out; sorting by x makes the list independent of sprite
            // order.
            if (control instanceof ToggleButtonView && control.computeBounds().centerY() <= 50) {
                centers.add(control.computeBounds().centerX());
            }
        }
        centers.sort(null);
        return centers;
    }

    private <T> T sprite(Class<T> type) {
        for (Object sprite : panel.sprites) {
            if (type.isInstance(sprite)) {
                return type.cast(sprite);
            }
        }
        // Gives the first match in sprite order, or null when no sprite has the type.
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException here.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void carPanelControlsSendTheirValues() throws Exception {
        open("carMY", false);
        // Both panels put eight top-bar buttons at the same x positions.
        assertEquals(List.of(35, 130, 230, 330, 430, 530, 630, 730), topBar());
        assertEquals(16, panel.sprites.size());

        // throttle: 150..430 around 290, 4.67 px a step; released, it springs back to 0
        app.touch(MotionEvent.ACTION_DOWN, 100, 250);
        // Touching down at y 250 is 40 px above the 290 center: 40 / 4.67 = 8.6, expected as 9.
        assertEquals(9, frame()[3]);
        app.touch(MotionEvent.ACTION_MOVE, 100, 120);
        // y 120 lies above the track's top at 150, so the thumb stops there: 140 px / 4.67 = 30,
        // the largest value.
        assertEquals(30, frame()[3]);
        app.touch(MotionEvent.ACTION_UP, 100, 120);
        assertEquals(0, frame()[3]);
        // The thumb itself is checked back at its center, not only the value sent.
        assertEquals(290f, field(sprite(SeekBarView.class), "thumbCenterY"));

        // direction pad, x only: 5 px an index, at most 24
        app.touch(MotionEvent.ACTION_DOWN, 730, 330);
        app.touch(MotionEvent.ACTION_MOVE, 790, 200);
        // 60 px right of the touch-down at x 730 gives 60 / 5 = 12, even though the move also goes
        // 130 px up.
        assertEquals(12, frame()[2]);
        app.touch(MotionEvent.ACTION_MOVE, 900, 330);
        // 170 px would give 34, so this checks the cap at 24.
        assertEquals(24, frame()[2]);
        app.touch(MotionEvent.ACTION_UP, 900, 330);
        assertEquals(0, frame()[2]);

        // Each row is x, y and the channel value frame[5] should carry while that lens button is
        // held; release must bring it back to 0.
        int[][] lens = { { 320, 440, 4 }, { 520, 440, 8 }, { 420, 380, 1 }, { 420, 470, 2 } };
        for (int[] button : lens) {
            app.touch(MotionEvent.ACTION_DOWN, button[0], button[1]);
            assertEquals(button[2], frame()[5]);
            app.touch(MotionEvent.ACTION_UP, button[0], button[1]);
            assertEquals(0, frame()[5]);
        }
    }

    @Test
    public void heliPanelControlsSendTheirValues() throws Exception {
        open("heli", false);
        assertEquals(List.of(35, 130, 230, 330, 430, 530, 630, 730), topBar());
        assertEquals(14, panel.sprites.size());
        ScrollImageView trim = sprite(ScrollImageView.class);
        assertEquals(420f, field(trim, "currentX"));
        assertEquals(25, field(trim, "currentValue"));

        // throttle sends a channel 0..60 and stays where released
        tap(100, 250);
        // Both throttle values here agree with a track running from 430 (value 0) up to 150 (value
        // 60): (430 - 250) * 60 / 280 = 38.6, expected as 39, and after the exchange (430 - 330) *
        // 60 / 280 = 21.4, expected as 21.
        assertEquals(39, frame()[5]);
        assertEquals(250f, field(sprite(SeekBarView.class), "thumbCenterY"));

        // direction pad: up is a positive frequency
        app.touch(MotionEvent.ACTION_DOWN, 730, 330);
        app.touch(MotionEvent.ACTION_MOVE, 730, 270);
        byte[] moved = frame();
        assertEquals(0, moved[2]);
        // 60 px up at the 5 px step gives 12 in frequency, byte 3, while byte 2 stays 0 since x
        // did not change.
        assertEquals(12, moved[3]);
        app.touch(MotionEvent.ACTION_UP, 730, 270);
        assertEquals(0, frame()[3]);

        // trim: one step is 5 px and one level; both stop at their ends together
        tap(565, 428);
        assertEquals(25, frame()[4]);
        assertEquals(425f, field(trim, "currentX"));
        // 30 taps are more than the 25 steps from x 425 down to 300, so the last taps check that
        // neither x nor the value goes past its end.
        for (int i = 0; i < 30; i++) {
            tap(275, 428);
        }
        assertEquals(0, frame()[4]);
        assertEquals(1, field(trim, "currentValue"));
        assertEquals(300f, field(trim, "currentX"));

        // exchange puts the throttle on the right and the pad on the left
        tap(530, 50);
        tap(730, 330);
        assertEquals(21, frame()[5]);
        app.touch(MotionEvent.ACTION_DOWN, 120, 330);
        // 30 px right of the touch-down gives 30 / 5 = 6, the same scale the pad had on the right.
        app.touch(MotionEvent.ACTION_MOVE, 150, 330);
        assertEquals(6, frame()[2]);
        app.touch(MotionEvent.ACTION_UP, 150, 330);
    }

    private static void assertDraws(String what, BaseControl control) {
        // The new bitmap is fully transparent, so alpha 0xFF at the center of the control's bounds
        // shows it painted there; the bounds are clipped to the 854x480 screen first so a control
        // reaching past an edge is still sampled on screen.
        Bitmap screen = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
        control.draw(new Canvas(screen));
        Rect bounds = control.computeBounds();
        bounds.intersect(0, 0, 854, 480);
        assertEquals(what + " at " + bounds, 0xFF, screen.getPixel(bounds.centerX(), bounds.centerY()) >>> 24);
    }

    @Test
    public void everyButtonOfBothPanelsDraws() {
        for (String mode : new String[] { "carMY", "heli" }) {
            open(mode, false);
            for (Object sprite : panel.sprites) {
                if (sprite instanceof ToggleButtonView) {
                    ToggleButtonView button = (ToggleButtonView) sprite;
                    assertDraws(mode + " button", button);
                    // the lens buttons have no disabled image and keep the one they show
                    button.setEnabled(false);
                    assertDraws(mode + " disabled button", button);
                }
            }
        }
        // four sub images configured, though nothing loads them: the pad still builds and draws
        DirectionController pad = new DirectionController(730, 2);
        pad.createConfig().subCount = 4;
        assertDraws("pad", new RotaryDialView(app.current(), pad));
    }

    @Test
    public void surfaceMadeAgainDrawsAndKeepsOneFrameThreadTillTheScreenCloses() throws Exception {
        open("carMY", true);
        panel.startInput();
        awaitFrame();
        Field controller = ControlPanel.class.getDeclaredField("controller");
        controller.setAccessible(true);
        // controller holds the panel's frame thread object; keeping the first one lets the test
        // see it stop.
        Object first = controller.get(panel);

        // as Android does when the screen stops and comes back
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(panel).getFakeSurfaceHolder();
        panel.surfaceDestroyed(surface);
        panel.surfaceCreated(surface);
        // After destroy and create, the thread from before must have stopped rather than keep
        // running beside a new one.
        assertEquals(false, field(first, "running"));

        Bitmap screen = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // The proxy hands out the test's canvas for lockCanvas and returns null for every other
        // call, so drawFrame paints into screen.
        panel.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] { SurfaceHolder.class },
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
        // Drawn once before and once after surfaceChanged reports 854x480; the pixel at x 5, near
        // the left edge, must be opaque afterwards.
        ControlPanel.drawFrame(panel);
        surface.emitSurfaceChanged(PixelFormat.RGBA_8888, 854, 480);
        ControlPanel.drawFrame(panel);
        assertEquals(0xFF, screen.getPixel(5, 240) >>> 24);

        // Starting input again gives a second controller; while stopped, 530,50 opens the settings
        // screen, and moving there with app.next must stop it.
        panel.startInput();
        Object second = controller.get(panel);
        tap(530, 50);
        app.next();
        assertEquals(false, field(second, "running"));
    }

    @Test
    @Config(qualifiers = "w854dp-h520dp-land-mdpi")
    public void gravitySteersByTiltOnlyWhileOn() {
        // a screen 40 px taller than the layout, which sits 20 px down
        open("carMY", false);
        // With the layout 20 px down, y 70 on screen hits the top-bar button at x 430, y 50 of the
        // layout, which turns gravity on.
        tap(430, 70);
        assertTrue(ModeState.gravityOn);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] { 2f, 2.4f, 9.8f }).build());
        byte[] tilted = frame();
        assertEquals(10, tilted[2]);
        assertEquals(-9, tilted[3]);

        tap(430, 70);
        assertFalse(ModeState.gravityOn);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] { -3f, -3f, 9.8f }).build());
        // frame[2] still holds the 10 sent while gravity was on, so the second tilt changed
        // nothing.
        assertEquals(10, frame()[2]);
    }

    @Test
    public void startShowsTheVideoAndStopEndsIt() throws Exception {
        open("carMY", true);
        // Connected but not yet started, so no frame has reached the view.
        assertNull(video().getData());
        tap(START);
        assertTrue(ExitState.isExitBlocked());
        awaitFrame();
        byte[] first = video().getData();
        // Compares references, so it waits for a new byte array, proving frames keep arriving.
        assertTrue(app.await(() -> video().getData() != first, 5000));

        // the device goes away: each failed read is reported, at the frame pace
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Failed reads are counted from standard output, so it is swapped for a buffer only while
        // the server is down.
        System.setOut(new PrintStream(log, true));
        device.stop(0);
        Thread.sleep(500);
        System.setOut(out);
        long failures = log.toString().lines().filter(line -> line.startsWith("FrameLoop frame exception")).count();
        // At 20 frames a second, 500 ms holds about 10 frame periods; the upper bound of 40 fails
        // a reader that retries much faster than the frame pace, the lower bound one that reports
        // nothing.
        assertTrue(failures + " failed reads", failures > 0 && failures <= 40);

        tap(START);
        assertFalse(ExitState.isExitBlocked());
        // The first wait lets a read in progress finish; the same reference after 300 more ms
        // means no frame replaced the data after stop.
        Thread.sleep(200);
        byte[] last = video().getData();
        Thread.sleep(300);
        assertTrue("no frame arrives after stop", last == video().getData());
    }

    @Test
    public void snapshotSavesTheFrameAsJpg() throws Exception {
        open("carMY", true);
        tap(START);
        awaitFrame();
        // 130,50 is the snapshot button.
        tap(130, 50);
        File[] saved = new File(MediaStorage.getDirectory(MediaType.SnapShot)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals("Picture saved in " + MediaStorage.getDirectory(MediaType.SnapShot),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void snapshotAndRecordingNeedAFrameAndStorage() {
        open("carMY", false);
        // Started without a connection, so there is no frame to save and no stream to record.
        tap(START);
        tap(130, 50);
        assertEquals("No video frame to save", ShadowToast.getTextOfLatestToast());
        tap(230, 50);
        assertEquals("No video stream to record", ShadowToast.getTextOfLatestToast());
        tap(START);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        open("carMY", true);
        // The missing card is reported as soon as the connected screen opens.
        assertEquals("No storage card", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can only pass on a toast from the snapshot tap, not the
        // one left from opening.
        ShadowToast.reset();
        tap(START);
        awaitFrame();
        tap(130, 50);
        assertEquals("No storage card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingWritesAnAviOfTheFramesReceived() throws Exception {
        open("carMY", true);
        tap(START);
        awaitFrame();
        tap(230, 50);
        // 800 ms at 20 frames a second leaves room for more than the 3 frames asserted below.
        Thread.sleep(800);
        tap(230, 50);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video saved in"));

        File[] saved = new File(MediaStorage.getDirectory(MediaType.Video)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".avi"));
        ByteBuffer avi = ByteBuffer.wrap(Files.readAllBytes(saved[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size at offset 4 counts the whole file except its 8-byte RIFF header.
        assertEquals(avi.capacity() - 8, avi.getInt(4));
        // Offsets follow an AVI header with one stream: in avih, 32 is microseconds per frame, 48
        // total frames, 64 and 68 width and height; in strh, 132 is the rate and 140 the length.
        int frames = avi.getInt(48);
        assertTrue(frames > 3);
        assertEquals(1000000 / StreamConfig.frameRate, avi.getInt(32));
        // 320x240 is the size DeviceStandIn draws its frames at.
        assertEquals(320, avi.getInt(64));
        assertEquals(240, avi.getInt(68));
        assertEquals(StreamConfig.frameRate, avi.getInt(132));
        assertEquals(frames, avi.getInt(140));
        // The movi LIST size sits at 216 and counts from the "movi" tag at 220, so adding them
        // gives where idx1 begins; its size at moviEnd + 4 must be 16 bytes per frame.
        int moviEnd = 220 + avi.getInt(216);
        assertEquals(16 * frames, avi.getInt(moviEnd + 4));
        for (int i = 0; i < frames; i++) {
            // Each 16-byte idx1 entry holds chunk id, flags, offset and size; the offset counts
            // from the "movi" tag at 220, and the chunk found there must repeat the id and size
            // and begin its data with a JPEG 0xFF.
            int entry = moviEnd + 8 + 16 * i;
            int chunk = 220 + avi.getInt(entry + 8);
            assertEquals(avi.getInt(entry), avi.getInt(chunk));
            assertEquals(avi.getInt(entry + 12), avi.getInt(chunk + 4));
            assertEquals((byte) 0xFF, avi.get(chunk + 8));
        }
    }

    @Test
    public void zoomTogglesFullScreen() throws Exception {
        open("carMY", false);
        // 630,50 is the zoom button; no connection is needed to toggle it.
        tap(630, 50);
        assertEquals(true, field(video(), "fullScreen"));
        tap(630, 50);
        assertEquals(false, field(video(), "fullScreen"));
    }

    @Test
    public void topBarLeavesTheScreenOnlyWhenStopped() {
        // active is static, so it is cleared first to make the next assertion depend on this open.
        ControlPanel.deactivate();
        open("carMY", true);
        assertTrue(ControlPanel.active);
        tap(START);
        // While running, the mode button (35,20) and the file list button (330,50) must start no
        // screen, and Back must show no dialog.
        tap(35, 20);
        tap(330, 50);
        assertNull(app.nextIntent());
        app.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tap(START);
        tap(330, 50);
        // Once stopped, the same buttons and 530,50 each open their screen, and Back raises a
        // dialog.
        assertEquals(FileListActivity.class.getName(), app.nextScreen());
        tap(35, 20);
        assertEquals(ModeActivity.class.getName(), app.nextScreen());
        tap(530, 50);
        assertEquals(SettingActivity.class.getName(), app.nextScreen());
        app.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // Leaving for another screen through an intent clears active.
        app.follow(new android.content.Intent(app.current(), FileListActivity.class));
        assertFalse(ControlPanel.active);
    }
}
